/*
 * Menu action that points the project's internet map layer at Bing aerial tiles, or adds one with
 * them.
 */
package hec2.ssp.map.osm;

import hec2.ssp.util.SSPI18n;

import org.openstreetmap.gui.jmapviewer.tilesources.BingAerialTileSource;

public class AddBingMapAction extends AddOsmMapAction
{
	public AddBingMapAction()
	{
		super(SSPI18n.getI18n("MapLayers.Menu.AddBingMap"),"addBingMap",new BingAerialTileSource());
		setNeedsProject(true);
	}
}
