/*
 * Base menu action that gives the current project an internet map drawn from the tile source
 * passed to its constructor. When triggered, it first scans the project's maps for an
 * OsmMapObject. If it finds one, it swaps that map's tile source and stops, so repeated use
 * retargets the first such map instead of adding another. Otherwise it writes a small OSM map data
 * file that names the tile source, puts it under the project's maps folder and registers it
 * through AddMapCommand.
 */
package hec2.ssp.map.osm;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.commands.AddMapCommand;
import com.rma.model.Project;
import com.rma.util.I18n;

import hec.map.MapObject;
import hec.map.osm.OsmMapData;
import hec.map.osm.OsmMapDataWriter;
import hec.map.osm.OsmMapObject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

import rma.util.RMAIO;

public class AddOsmMapAction extends BrowserAction
{
	private final TileSource mTileSource;

    public AddOsmMapAction(I18n i18n, String methodName, TileSource ts)
    {
		super(i18n, null, methodName);
		mTileSource = ts;
		setNeedsProject(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
	{
        Project p = Project.getCurrentProject();
        if(!p.isNoProject())
        {
            List<MapObject> maps = p.getMaps();
            // Iterates over a copy of the project's map list, so the loop does not walk the
            // project's own list object.
            maps = new ArrayList<MapObject>(maps);
            for(MapObject mapObject: maps)
            {
                if(mapObject instanceof OsmMapObject)
				{
					((OsmMapObject)mapObject).setTileSource(mTileSource);
					return;
				}
            }

            File parentFile = p.getProjectFile().getParentFile();
    		// The path is fixed, and FileOutputStream truncates an existing file, so a later add
    		// replaces any earlier streetmaps.osm.
    		String path = parentFile.getAbsolutePath() +"/maps/streetmaps.osm";
			File f = new File(path);
			try
			{
                File pf = f.getParentFile();
                if(!pf.exists())
                {
                    pf.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(f);
				OsmMapDataWriter writer = new OsmMapDataWriter(fos);
                OsmMapData omd = new OsmMapData();
                omd.setDataSourceName(mTileSource.getName());
				writer.write(omd);
                fos.close();
				// The command is built only after the stream is closed, so the data written above
				// is complete on disk.
				new AddMapCommand(p, f,false,true);
			}
			catch (IOException ex)
			{
				// Any failure while creating or writing the file skips AddMapCommand. It shows the
				// message to the user and logs it.
				RMAIO.postError(Browser.getBrowserFrame(),ex.getMessage());
			    Logger.getLogger(AddOsmMapAction.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
			}

        }
    }
}
