package hec.map.osm.tilesources;

import org.openstreetmap.gui.jmapviewer.tilesources.AbstractOsmTileSource;

/**
 * Street map tiles. The address pattern is the system property osm.tiles.google.streetmap.url;
 * there is no default.
 */
public class GoogleStreetMapTileSource extends AbstractOsmTileSource
{
	public GoogleStreetMapTileSource()
	{
		super("Google Street Map", "osm.tiles.google.streetmap.url", null);
	}
}
