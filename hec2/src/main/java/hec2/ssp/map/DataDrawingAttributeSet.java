package hec2.ssp.map;

import hec.map.ModelDrawingAttributeSet;

/**
 * The drawing attributes of the data points of one map panel: whether the layer is shown and
 * whether the data icons are drawn.
 */
public class DataDrawingAttributeSet extends ModelDrawingAttributeSet
{
	/** The attribute of the data icons. */
	public static final String ICONS = "Icons";

	private DataStoreGlyph _glyph;

	public DataDrawingAttributeSet()
	{
	}

	/**
	 * @param glyph the glyph drawing with these attributes
	 */
	public void setGlyph(DataStoreGlyph glyph)
	{
		_glyph = glyph;
	}

	/**
	 * @param attribute an attribute name, e.g. {@link #ICONS}
	 * @return whether the attribute is drawn: every attribute is drawn while the layer is shown
	 */
	public boolean isAttributeShown(String attribute)
	{
		return isShown();
	}

	/**
	 * Shows or hides the layer and redraws the glyph's map.
	 */
	@Override
	public void setShown(boolean shown)
	{
		super.setShown(shown);
		if (_glyph != null && _glyph.getMapPanel() != null)
		{
			_glyph.getMapPanel().paintMap();
		}
	}
}
