/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.interfaces;

import java.io.IOException;

/**
 * A source of square map tiles in the Web Mercator tiling: zoom level z has 2^z by 2^z tiles,
 * tile (0, 0) at the north-west corner.
 */
public interface TileSource
{
	String getName();

	int getMinZoom();

	int getMaxZoom();

	/**
	 * Edge length of a tile in pixels.
	 */
	int getTileSize();

	/**
	 * The (fractional) tile row holding latitude lat (degrees) at zoom.
	 */
	double latToTileY(double lat, int zoom);

	/**
	 * The (fractional) tile column holding longitude lon (degrees) at zoom.
	 */
	double lonToTileX(double lon, int zoom);

	/**
	 * The latitude (degrees) of the north edge of tile row y at zoom.
	 */
	double tileYToLat(int y, int zoom);

	/**
	 * The longitude (degrees) of the west edge of tile column x at zoom.
	 */
	double tileXToLon(int x, int zoom);

	/**
	 * The address the tile is loaded from; IOException when the source has none.
	 */
	String getTileUrl(int zoom, int tilex, int tiley) throws IOException;
}
