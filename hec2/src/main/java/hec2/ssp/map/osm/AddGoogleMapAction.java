/*
 * Menu action that points the project's internet map layer at Google satellite tiles, or adds one
 * with them.
 */
package hec2.ssp.map.osm;

import hec.map.osm.tilesources.GoogleSatelliteTileSource;

import hec2.ssp.util.SSPI18n;

public class AddGoogleMapAction extends AddOsmMapAction {

    public AddGoogleMapAction() {
        super(SSPI18n.getI18n("MapLayers.Menu.AddGoogleSatelliteMap"), "addGoogleMap", new GoogleSatelliteTileSource());
        setNeedsProject(true);
    }
}
