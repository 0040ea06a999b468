/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.tilesources;

import java.io.IOException;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * A tile source in the Web Mercator tiling with 256-pixel tiles. Its address is a pattern read
 * from a system property (or a default pattern): {z}, {x}, {y} and {q} (the quadkey) are replaced
 * by the tile's zoom, column, row and quadkey. A value without braces is taken as a base address
 * and the tile is loaded from base/z/x/y.png. Any URL works, e.g. file:/path/tiles or
 * http://localhost:8080/{z}/{x}/{y}.png.
 */
public abstract class AbstractOsmTileSource implements TileSource
{
	/** The largest latitude of the tiling (degrees). */
	private static final double MAX_LAT = 85.05112877980659;

	private final String _name;
	private final String _urlProperty;
	private final String _defaultUrl;

	/**
	 * @param name the source's name
	 * @param urlProperty the system property holding the address pattern
	 * @param defaultUrl the pattern used when the property is not set, or null for none
	 */
	protected AbstractOsmTileSource(String name, String urlProperty, String defaultUrl)
	{
		_name = name;
		_urlProperty = urlProperty;
		_defaultUrl = defaultUrl;
	}

	@Override
	public String getName()
	{
		return _name;
	}

	@Override
	public int getMinZoom()
	{
		return 0;
	}

	@Override
	public int getMaxZoom()
	{
		return 19;
	}

	@Override
	public int getTileSize()
	{
		return 256;
	}

	@Override
	public double lonToTileX(double lon, int zoom)
	{
		return (lon + 180.0) / 360.0 * (1 << zoom);
	}

	@Override
	public double latToTileY(double lat, int zoom)
	{
		lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
		double phi = Math.toRadians(lat);
		return (1.0 - Math.log(Math.tan(phi) + 1.0 / Math.cos(phi)) / Math.PI) / 2.0 * (1 << zoom);
	}

	@Override
	public double tileXToLon(int x, int zoom)
	{
		return x * 360.0 / (1 << zoom) - 180.0;
	}

	@Override
	public double tileYToLat(int y, int zoom)
	{
		double n = Math.PI * (1.0 - 2.0 * y / (1 << zoom));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	/**
	 * The system property that holds this source's address pattern.
	 */
	public String getUrlProperty()
	{
		return _urlProperty;
	}

	@Override
	public String getTileUrl(int zoom, int tilex, int tiley) throws IOException
	{
		String pattern = System.getProperty(_urlProperty, _defaultUrl);
		if (pattern == null || pattern.trim().isEmpty())
		{
			throw new IOException("No tile address for " + _name + "; set the system property " + _urlProperty);
		}
		pattern = pattern.trim();
		if (pattern.indexOf('{') < 0)
		{
			String base = pattern.endsWith("/") ? pattern : pattern + "/";
			return base + zoom + "/" + tilex + "/" + tiley + ".png";
		}
		return pattern.replace("{z}", String.valueOf(zoom)).replace("{zoom}", String.valueOf(zoom))
				.replace("{x}", String.valueOf(tilex)).replace("{y}", String.valueOf(tiley))
				.replace("{q}", quadKey(zoom, tilex, tiley));
	}

	/**
	 * The quadkey of a tile: one digit (0 to 3) per zoom level, from the top level down.
	 */
	public static String quadKey(int zoom, int tilex, int tiley)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = zoom; i > 0; i--)
		{
			int mask = 1 << (i - 1);
			int digit = ((tilex & mask) != 0 ? 1 : 0) + ((tiley & mask) != 0 ? 2 : 0);
			sb.append(digit);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
