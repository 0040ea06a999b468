/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * One map tile: its source, column, row and zoom, and its image once loaded.
 */
public class Tile
{
	private final TileSource _source;
	private final int _xtile;
	private final int _ytile;
	private final int _zoom;
	private volatile BufferedImage _image;
	private volatile boolean _loaded;
	private volatile boolean _loading;

	public Tile(TileSource source, int xtile, int ytile, int zoom)
	{
		_source = source;
		_xtile = xtile;
		_ytile = ytile;
		_zoom = zoom;
	}

	public TileSource getSource()
	{
		return _source;
	}

	public int getXtile()
	{
		return _xtile;
	}

	public int getYtile()
	{
		return _ytile;
	}

	public int getZoom()
	{
		return _zoom;
	}

	public BufferedImage getImage()
	{
		return _image;
	}

	public void setImage(BufferedImage image)
	{
		_image = image;
	}

	/**
	 * True once loading has finished, whether or not it found an image.
	 */
	public boolean isLoaded()
	{
		return _loaded;
	}

	public void setLoaded(boolean loaded)
	{
		_loaded = loaded;
	}

	public boolean isLoading()
	{
		return _loading;
	}

	public void setLoading(boolean loading)
	{
		_loading = loading;
	}

	/**
	 * Draws the image with its top-left corner at x, y; a tile without an image draws nothing.
	 */
	public void paint(Graphics g, int x, int y)
	{
		BufferedImage img = _image;
		if (img != null)
		{
			int size = _source != null ? _source.getTileSize() : img.getWidth();
			g.drawImage(img, x, y, size, size, null);
		}
	}

	/**
	 * A key naming the tile: source name, zoom, column and row.
	 */
	public String getKey()
	{
		return getKey(_source, _xtile, _ytile, _zoom);
	}

	public static String getKey(TileSource source, int x, int y, int z)
	{
		return (source != null ? source.getName() : "") + "/" + z + "/" + x + "/" + y;
	}

	@Override
	public String toString()
	{
		return "Tile " + getKey();
	}
}
