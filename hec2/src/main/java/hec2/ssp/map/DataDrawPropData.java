package hec2.ssp.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;
import java.util.TreeMap;

/**
 * How data points are drawn on the map at a map scale: whether their names are shown, the name
 * font, the icon colors and the icon size. Properties are kept per map scale; a scale without its
 * own properties uses those of the next larger scale that has some, and the defaults beyond the
 * largest one.
 */
public class DataDrawPropData
{
	private static final TreeMap<Integer, DataDrawPropData> _scaleData = new TreeMap<>();
	private static final DataDrawPropData _defaults = new DataDrawPropData();

	/** Whether the data names are drawn. */
	public boolean drawDataName = true;
	/** The font of the data names. */
	public Font nameFont = new Font("default", Font.PLAIN, 10);
	/** The outline color of the icons and the color of the names. */
	public Color outlineColor = Color.BLACK;
	/** The fill color of the icons. */
	public Color fillColor = Color.BLUE;
	/** The icon size in pixels. */
	public int size = 10;

	/**
	 * @param mapScale the map scale
	 * @return the drawing properties used at the map scale
	 */
	public static synchronized DataDrawPropData getData(int mapScale)
	{
		Map.Entry<Integer, DataDrawPropData> entry = _scaleData.ceilingEntry(mapScale);
		return entry == null ? _defaults : entry.getValue();
	}

	/**
	 * Removes the drawing properties kept for the map scale.
	 * @param mapScale the map scale
	 */
	public static synchronized void deleteDPProperties(int mapScale)
	{
		_scaleData.remove(mapScale);
	}

	/**
	 * Keeps a copy of these properties as the properties of the map scale.
	 * @param mapScale the map scale
	 */
	public void createDPData(int mapScale)
	{
		DataDrawPropData data = new DataDrawPropData();
		data.drawDataName = drawDataName;
		data.nameFont = nameFont;
		data.outlineColor = outlineColor;
		data.fillColor = fillColor;
		data.size = size;
		synchronized (DataDrawPropData.class)
		{
			_scaleData.put(mapScale, data);
		}
	}
}
