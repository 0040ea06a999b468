/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import hec.map.MapObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The background maps a map manager shows, saved as "map" elements with a "file" attribute.
 */
public class MapsList
{
	private final List<MapObject> _maps = new ArrayList<>();

	public List getMapsList()
	{
		return _maps;
	}

	public void setMapsList(List maps)
	{
		_maps.clear();
		if (maps != null)
		{
			for (Object o : maps)
			{
				if (o instanceof MapObject)
				{
					_maps.add((MapObject) o);
				}
			}
		}
	}

	/**
	 * Writes one "map" child per map that has a file.
	 */
	public void saveData(Element parent)
	{
		for (MapObject map : _maps)
		{
			if (map.getFile() != null)
			{
				Element e = new Element("map");
				e.setAttribute("file", map.getFile().getAbsolutePath());
				parent.addContent(e);
			}
		}
	}

	/**
	 * Reads the "map" children; maps whose file type is unknown are skipped.
	 */
	public void readData(Element parent)
	{
		_maps.clear();
		for (Object o : parent.getChildren("map"))
		{
			String path = ((Element) o).getAttributeValue("file");
			if (path == null)
			{
				continue;
			}
			try
			{
				_maps.add(MapObject.createMapObject(new File(path)));
			}
			catch (IOException ex)
			{
				System.out.println("MapsList.readData: " + ex.getMessage());
			}
		}
	}
}
