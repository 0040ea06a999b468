/*
 * Menu action that points the project's internet map layer at Google terrain tiles, or adds one
 * with them.
 */
package hec2.ssp.map.osm;

import hec.map.osm.tilesources.GoogleTerrainTileSource;

import hec2.ssp.util.SSPI18n;

public class AddGoogleTerrainMapAction extends AddOsmMapAction {

    public AddGoogleTerrainMapAction() {
        super(SSPI18n.getI18n("MapLayers.Menu.AddGoogleTerrainMap"), "addGoogleTerrainMap", new GoogleTerrainTileSource());
        setNeedsProject(true);
    }
}
