/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * A manager that holds a list of background maps, told to its property change listeners as
 * "mapAdded" (new value the map) and "mapRemoved" (new value the map's identifier).
 */
public abstract class MapManager extends AbstractManager implements MapObjectInterface
{
	protected MapsList _mapsList = new MapsList();
	protected boolean _hasMapsSet;
	private transient PropertyChangeSupport _changes;
	private transient MapIdentifier _mapIdentifier;
	private WorldRect _extent;

	public void setMapIdentifier(MapIdentifier id)
	{
		_mapIdentifier = id;
	}

	/**
	 * The identifier, made from the manager's name when none was set.
	 */
	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null)
		{
			_mapIdentifier = new MapIdentifier(getFile() != null ? getFile().getAbsolutePath() : getName());
			_mapIdentifier.setIsManager(true);
		}
		return _mapIdentifier;
	}

	public void setExtent(WorldRect rc)
	{
		_extent = rc;
	}

	public WorldRect getExtent()
	{
		return _extent;
	}

	public void load()
	{
	}

	public void unload()
	{
	}

	/**
	 * @return the study's coordinate system
	 */
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		Project p = getProject();
		return p == null ? null : p.getCoordinateReferenceSystem();
	}

	public List getMapsList()
	{
		return _mapsList.getMapsList();
	}

	/**
	 * Sets the maps; the list then counts as set.
	 */
	public void setMapsList(List maps)
	{
		_mapsList.setMapsList(maps);
		_hasMapsSet = true;
	}

	public boolean hasMapsSet()
	{
		return _hasMapsSet;
	}

	public void setMapsSet(boolean set)
	{
		_hasMapsSet = set;
	}

	private PropertyChangeSupport changes()
	{
		if (_changes == null)
		{
			_changes = new PropertyChangeSupport(this);
		}
		return _changes;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes().removePropertyChangeListener(l);
	}

	protected void fireMapAdded(MapObject map)
	{
		changes().firePropertyChange("mapAdded", null, map);
	}

	protected void fireMapRemoved(MapIdentifier id)
	{
		changes().firePropertyChange("mapRemoved", null, id);
	}
}
