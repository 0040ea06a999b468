package hec.map.osm.tilesources;

import org.openstreetmap.gui.jmapviewer.tilesources.AbstractOsmTileSource;

/**
 * Terrain (shaded relief) tiles. The address pattern is the system property
 * osm.tiles.google.terrain.url; there is no default.
 */
public class GoogleTerrainTileSource extends AbstractOsmTileSource
{
	public GoogleTerrainTileSource()
	{
		super("Google Terrain", "osm.tiles.google.terrain.url", null);
	}
}
