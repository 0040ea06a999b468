/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.openstreetmap.gui.jmapviewer.interfaces.TileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * A tile cache in memory that keeps the most recently used tiles.
 */
public class MemoryTileCache implements TileCache
{
	private final Map<String, Tile> _tiles;

	public MemoryTileCache()
	{
		this(1000);
	}

	public MemoryTileCache(final int capacity)
	{
		_tiles = new LinkedHashMap<String, Tile>(capacity, 0.75f, true)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Tile> eldest)
			{
				return size() > capacity;
			}
		};
	}

	@Override
	public synchronized Tile getTile(TileSource source, int x, int y, int z)
	{
		return _tiles.get(Tile.getKey(source, x, y, z));
	}

	@Override
	public synchronized void addTile(Tile tile)
	{
		_tiles.put(tile.getKey(), tile);
	}
}
