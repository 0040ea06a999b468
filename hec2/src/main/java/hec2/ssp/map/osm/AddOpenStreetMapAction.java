/*
 * Menu action that points the project's internet map layer at OpenStreetMap Mapnik tiles, or adds
 * one with them.
 */
package hec2.ssp.map.osm;

import hec2.ssp.util.SSPI18n;

import org.openstreetmap.gui.jmapviewer.tilesources.OsmTileSource;

public class AddOpenStreetMapAction extends AddOsmMapAction
{
	public AddOpenStreetMapAction()
	{
		super(SSPI18n.getI18n("MapLayers.Menu.AddOpenStreetMap"),"addOpenStreetMap", new OsmTileSource.Mapnik());
	}
}
