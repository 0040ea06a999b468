/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.interfaces;

import org.openstreetmap.gui.jmapviewer.Tile;

/**
 * Keeps tiles in memory so they are loaded once.
 */
public interface TileCache
{
	/**
	 * The cached tile, or null.
	 */
	Tile getTile(TileSource source, int x, int y, int z);

	void addTile(Tile tile);
}
