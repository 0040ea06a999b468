/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.tilesources;

/**
 * The OpenStreetMap tile sources.
 */
public class OsmTileSource
{
	private OsmTileSource()
	{
	}

	/**
	 * The standard OpenStreetMap rendering. Its address pattern is the system property
	 * osm.tiles.mapnik.url; there is no default.
	 */
	public static class Mapnik extends AbstractOsmTileSource
	{
		public Mapnik()
		{
			super("Mapnik", "osm.tiles.mapnik.url", null);
		}
	}
}
