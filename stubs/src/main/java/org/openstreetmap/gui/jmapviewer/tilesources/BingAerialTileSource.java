/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer.tilesources;

/**
 * Aerial imagery tiles addressed by quadkey. The address pattern is the system property
 * osm.tiles.bing.url (e.g. http://localhost:8080/a{q}.jpeg); there is no default.
 */
public class BingAerialTileSource extends AbstractOsmTileSource
{
	public BingAerialTileSource()
	{
		super("Bing Aerial Maps", "osm.tiles.bing.url", null);
	}

	@Override
	public int getMinZoom()
	{
		return 1;
	}
}
