package hec2.ssp.map;

import java.util.List;

/**
 * The selection of data points on a data store glyph; registered as the layer selection of
 * DataStoreGlyph.
 */
public class DataGlyphSelection
{
	private final DataStoreGlyph _glyph;

	/**
	 * @param glyph the glyph whose data points are selected
	 */
	public DataGlyphSelection(DataStoreGlyph glyph)
	{
		_glyph = glyph;
	}

	/**
	 * @return the selected data sets
	 */
	public List getSelectedData()
	{
		return _glyph.getSelectedDataObjects();
	}
}
