/*
 * Menu action that walks the current project's maps and removes each OsmMapObject through the
 * browser frame. It makes one removeMaps call per match, each passing a one-element identifier
 * array, and needs an open project to be enabled.
 */
package hec2.ssp.map.osm;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.model.Project;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.osm.OsmMapObject;

import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.util.List;

public class RemoveInternetMapAction extends BrowserAction
{
	public RemoveInternetMapAction()
	{
		super(SSPI18n.getI18n("MapLayers.Menu.RemoveInternetMap"), null, "removeInternetMap");
		setNeedsProject(true);
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		List<MapObject> maps = Project.getCurrentProject().getMaps();

		for(int i = 0; i < maps.size(); ++i)
		{
			MapObject mapObj = maps.get(i);
			if(mapObj instanceof OsmMapObject)
			{
				Browser.getBrowserFrame().removeMaps(new MapIdentifier[]{mapObj.getMapIdentifier()}, Project.getCurrentProject());
			}
		}
	}
}
