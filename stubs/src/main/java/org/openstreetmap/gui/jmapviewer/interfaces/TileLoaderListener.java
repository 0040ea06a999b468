/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.interfaces;

import org.openstreetmap.gui.jmapviewer.Tile;

/**
 * Told when a tile has been loaded, or failed to load.
 */
public interface TileLoaderListener
{
	void tileLoadingFinished(Tile tile, boolean success);
}
