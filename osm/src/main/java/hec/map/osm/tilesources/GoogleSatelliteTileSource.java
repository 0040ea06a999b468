package hec.map.osm.tilesources;

import org.openstreetmap.gui.jmapviewer.tilesources.AbstractOsmTileSource;

/**
 * Satellite imagery tiles. The address pattern is the system property
 * osm.tiles.google.satellite.url (e.g. http://localhost:8080/satellite/{z}/{x}/{y}.png); there is
 * no default.
 */
public class GoogleSatelliteTileSource extends AbstractOsmTileSource
{
	public GoogleSatelliteTileSource()
	{
		super("Google Satellite", "osm.tiles.google.satellite.url", null);
	}
}
