/*
 * Menu action that points the project's internet map layer at Google street tiles, or adds one
 * with them.
 */
package hec2.ssp.map.osm;

import hec.map.osm.tilesources.GoogleStreetMapTileSource;

import hec2.ssp.util.SSPI18n;

public class AddGoogleStreetMapAction extends AddOsmMapAction {

    public AddGoogleStreetMapAction() {
        super(SSPI18n.getI18n("MapLayers.Menu.AddGoogleStreetMap"), "addGoogleStreetMap", new GoogleStreetMapTileSource());
        setNeedsProject(true);
    }
}
