/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer;

import org.openstreetmap.gui.jmapviewer.interfaces.TileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileLoaderListener;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * Hands out the tiles of one source: from the cache, or new ones that are then loaded by the
 * tile loader in the background.
 */
public class TileController
{
	private final TileSource _source;
	private final TileCache _cache;
	private final TileLoaderListener _listener;
	private OsmFileCacheTileLoader _loader;

	public TileController(TileSource source, TileCache cache, TileLoaderListener listener)
	{
		_source = source;
		_cache = cache != null ? cache : new MemoryTileCache();
		_listener = listener;
	}

	public void setTileLoader(OsmFileCacheTileLoader loader)
	{
		_loader = loader;
	}

	public TileSource getTileSource()
	{
		return _source;
	}

	public TileCache getTileCache()
	{
		return _cache;
	}

	/**
	 * The tile at column x, row y of zoom, or null when it lies outside the tiling. A tile that is
	 * neither loaded nor loading is queued for loading; without a loader it is marked loaded
	 * (empty) at once.
	 */
	public Tile getTile(int x, int y, int zoom)
	{
		int max = 1 << zoom;
		if (y < 0 || y >= max || zoom < _source.getMinZoom() || zoom > _source.getMaxZoom())
		{
			return null;
		}
		x = ((x % max) + max) % max;
		Tile tile;
		synchronized (_cache)
		{
			tile = _cache.getTile(_source, x, y, zoom);
			if (tile == null)
			{
				tile = new Tile(_source, x, y, zoom);
				_cache.addTile(tile);
			}
		}
		synchronized (tile)
		{
			if (!tile.isLoaded() && !tile.isLoading())
			{
				if (_loader != null)
				{
					tile.setLoading(true);
					_loader.loadTile(tile);
				}
				else
				{
					tile.setLoaded(true);
					if (_listener != null)
					{
						_listener.tileLoadingFinished(tile, false);
					}
				}
			}
		}
		return tile;
	}

	/**
	 * Drops the loads that have not started yet.
	 */
	public void cancelOutstandingJobs()
	{
		if (_loader != null)
		{
			_loader.cancelOutstandingTasks();
		}
	}
}
