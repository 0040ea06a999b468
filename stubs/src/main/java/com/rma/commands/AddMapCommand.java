/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.client.MapSchematic;
import com.rma.model.Project;

import hec.map.MapObject;

import java.io.File;
import java.io.IOException;

/**
 * Adds a background map file to a study when made; the map type comes from the file's extension.
 */
public class AddMapCommand implements Command
{
	private final Project _project;
	private final File _file;
	private final boolean _addToMapWindows;
	private MapObject _map;

	/**
	 * @param project the study
	 * @param file the map file
	 * @param undoable not used: adding a map is not undone
	 * @param addToMapWindows true to show the map in the open map windows at once
	 */
	public AddMapCommand(Project project, File file, boolean undoable, boolean addToMapWindows) throws IOException
	{
		_project = project;
		_file = file;
		_addToMapWindows = addToMapWindows;
		_map = MapObject.createMapObject(file);
		doCommand();
	}

	public boolean doCommand()
	{
		if (_project == null || _map == null)
		{
			return false;
		}
		_project.addMap(_map);
		BrowserFrame frame = Browser.getBrowserFrame();
		if (_addToMapWindows && frame != null)
		{
			for (MapSchematic m : frame.getMapSchematicList())
			{
				m.getMapPanel().addMapGlyph(_map);
				m.getMapPanel().paintMap();
			}
		}
		return true;
	}

	public MapObject getMap()
	{
		return _map;
	}
}
