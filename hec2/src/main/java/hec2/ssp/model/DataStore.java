package hec2.ssp.model;

import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Project;

import hec.io.DataContainer;
import hec.map.LayerSelectionFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.ModelDrawingAttributeSetFactory;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.ssp.map.DataDrawingAttributeSet;
import hec2.ssp.map.DataGlyphSelection;
import hec2.ssp.map.DataStoreGlyph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * Holds the Data objects of a project.
 */
public class DataStore extends AbstractManager implements MapObjectInterface
{
	/**
	 * Every entry is kept here, including ones that are not on the map; only readDataEntry and
	 * addData add to it.
	 */
	private List<Data>						_dataList		= new ArrayList<Data>();
	private MapIdentifier					_mapIdentifier;

	/**
	 * Not serialized. A null value makes getExtent rebuild the extent from the entries.
	 */
	private transient WorldRect						_worldRect;
	/**
	 * Not serialized and created only by the first addPropertyChangeListener, so events fire only
	 * once a listener is registered.
	 */
	private transient PropertyChangeSupport			_changeSupport;

	/**
	 * Registers the glyph selection and drawing attribute mappings when the class loads, before
	 * any DataStore glyph is drawn.
	 */
	static
	{
		LayerSelectionFactory.addMapping(DataStoreGlyph.class.getName(), DataGlyphSelection.class.getName());
		ModelDrawingAttributeSetFactory.addMapping("Data", DataDrawingAttributeSet.class.getName());
	}

	/**
	 * Reads data for the specified project.
	 * @return true if successful, false if not
	 */
	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}

		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
		{
			return false;
		}
		// Modified events are off while reading, so setModified does not call checkBounds for each
		// entry. The finally block turns them back on, even when the read fails.
		setIgnoreModifiedEvents(true);
		try
		{
			String str;
			while ((str = reader.readLine()) != null)
			{
				String type = RMAIO.getType(str, ":");
				// Lines of any other type are skipped. readDataEntry reads the rest of a "Data"
				// entry from the same reader.
				if ("Data".equalsIgnoreCase(type))
				{
					readDataEntry(reader);
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("IOException "+ e);
			return false;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		// Runs only after a clean read; after an IOException the store is not marked loaded.
		setModified(false);
		setLoaded(true);
		return true;
	}

	/**
	 * Reads and convert one DataStore entry to objects
	 * @param reader file reader
	 * @return success
	 */
	protected boolean readDataEntry(BufferedReader reader)
		throws IOException
	{
		Data data = new Data();
		// The project is set before readData, so the entry has it while it parses.
		data.setProject(getProject());
		data.readData(reader);
		return addDataEntry(data);
	}

	/**
	 * Saves data for the specified project.
	 * @param file file
	 * @return true if successful, false if not
	 */
	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			return false;
		}

		File parent = file.getParentFile();
		if (!parent.exists())
		{
			parent.mkdirs();
		}

		BufferedWriter writer = file.getBufferedWriter();

		if (writer == null)
			return false;

		System.out.println("saveData:writing "+ file.getAbsolutePath());
		// Entries are written in list order, each followed by an empty line.
		for (int i = 0; i < _dataList.size(); i++)
		{
			Data dsData = _dataList.get(i);
			dsData.writeData(writer);
			RMAIO.fout(writer, "");
		}

		try
		{
			writer.close();
		}
		catch (IOException e)
		{
			System.out.println("IOException "+ e);
			return false;
		}
		// The store is marked unmodified only after a clean close.
		setModified(false);
		return true;
	}

	/**
	 * Adds a Data entry to the list of objects.
	 * @param data data object to add
	 * @return true if successful, false if not.
	 */
	private boolean addDataEntry(Data data)
	{
		_dataList.add(data);
		return true;
	}

	/**
	 * Adds a Data object.
	 * @param data Data object to add.
	 */
	public void addData(Data data)
	{
		if (data == null)
		{
			return;
		}

		// Names are unique: a second entry with an existing name is ignored. getData may load the
		// manager file first.
		if (getData(data.getName()) != null)
		{
			return;
		}

		_dataList.add(data);
		WorldPt wpt = DataStoreGlyph.transform(data);
		if (wpt != null && wpt.isValid())
		{
			WorldRect bounds = getExtent();
			if (!bounds.contains(wpt))
			{
				// The event reports a grown copy. _worldRect is cleared so the next getExtent
				// rebuilds it from every entry.
				WorldRect newBounds = new WorldRect(bounds);
				newBounds.grow(wpt);
				_worldRect = null;
				firePropertyChange("extents", bounds, newBounds);
			}
		}
		setModified(true);
	}

	/**
	 * Removes a Data object from the list of Data objects.
	 * @param data Data object to remove.
	 */
	public boolean removeData(Data data)
	{
		// Only an actual removal marks the store modified. The extent is not shrunk here.
		if (_dataList.remove(data))
		{
			setModified(true);
			return true;
		}
		return false;
	}

	/**
	 * Returns a copy of the Data list.
	 */
	public List<Data> getDataList()
	{
		// The caller can change the returned list without changing the store.
		List<Data> list = new ArrayList<Data>(_dataList.size());
		list.addAll(_dataList);
		return list;
	}

	/**
	 * Returns the Data object with the specified name.
	 * @param name Name of Data object.
	 */
	public Data getData(String name)
	{
		if (name == null)
		{
			return null;
		}

		// Lookup loads the manager file on demand, so the list is filled on first access.
		if (!isLoaded())
		{
			getProject().loadManagerFile(this);
		}

		for (int i = 0; i < _dataList.size(); i++)
		{
			Data data = _dataList.get(i);
			if (name.equals(data.getName()))
			{
				return data;
			}
		}
		return null;
	}

	/**
	 * Ignored; getMapIdentifier always builds its identifier from getIdentifier().
	 */
	public void setMapIdentifier(MapIdentifier id)
	{
	}
	
	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null)
		{
			_mapIdentifier = new MapIdentifier(getIdentifier());
			_mapIdentifier.setIsManager(true);
			_mapIdentifier.setMapShown(true);
		}
		return _mapIdentifier;
	}
	
	public void setExtent(WorldRect rc)
	{
	}
	
	/**
	 * Grows the cached extent to cover points it does not hold yet. It never shrinks, and it fires
	 * "extents" only when it grew.
	 */
	protected void checkBounds()
	{
		if (_worldRect == null)
		{
			getExtent();
			return;
		}
		WorldRect oldWorldRect = new WorldRect(_worldRect);
		boolean changed = false;
		for (int i = 0; i < _dataList.size(); i++)
		{
			Data data = _dataList.get(i);
			DataContainer dc = data.getDataContainer();
			if (dc == null)
			{
				// Skip ones with no data yet
			}
			else
			{
				// Entries not registered with the project as a Data manager under their name do
				// not count toward the extent.
				if (getProject().getManager(data.getName(), Data.class) == null)
				{
					continue;
				}
				WorldPt wpt = DataStoreGlyph.transform(data);
				if (wpt != null && wpt.isValid())
				{
					if (!_worldRect.contains(wpt))
					{
						_worldRect.grow(wpt);
						changed = true;
					}
				}
			}
		}
		if (changed)
		{
			firePropertyChange("extents", oldWorldRect, _worldRect);
		}
	}
	
	@Override
	public WorldRect getExtent()
	{
		// Rebuilt from scratch whenever the store is modified, and "extents" fires on every
		// rebuild. Entries with no data container or no valid point are left out.
		if (isModified() || _worldRect == null)
		{
			WorldRect oldWorldRect = null;
			if (_worldRect != null)
			{
				oldWorldRect = _worldRect;
			}
			_worldRect = new WorldRect();
			for (int i = 0; i < _dataList.size(); i++)
			{
				Data data = _dataList.get(i);
				DataContainer dc = data.getDataContainer();
				if (dc == null)
				{
					// Skip ones with no data yet
					continue;
				}
				else
				{
					if (getProject().getManager(data.getName(), Data.class) == null)
					{
						continue;
					}
					WorldPt wpt = DataStoreGlyph.transform(data);
					if (wpt != null && wpt.isValid())
					{
						_worldRect.grow(wpt);
					}
				}
			}
			firePropertyChange("extents", oldWorldRect, _worldRect);
		}
		return _worldRect;
	}

	public void load()
		throws IOException
	{
	}

	public void unload()
	{
	}

	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		// Skipped while reading, because readData turns modified events off.
		if (modified && !getIgnoreModifiedEvents())
		{
			checkBounds();
		}
	}
	
	/**
	 * @return {@inheritDoc}
	 */
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		Project p = getProject();
		// A store with no project has no coordinate reference system.
		return p != null? p.getCoordinateReferenceSystem(): null;
	}

	/**
	 * Adds a PropertyChangeListener.
	 * If the specified listener is null, there is no action.
	 * @param listener property change listener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if (listener == null)
			return;

		if (_changeSupport == null)
			_changeSupport = new PropertyChangeSupport(this);

		_changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener.
	 * If either listener or _changeSupport are null, there is no action.
	 * @param listener property change listener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (listener == null || _changeSupport == null)
			return;

		_changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Notifies listeners that a property has changed.
	 * If _changeSupport is null, there is no action.
	 * @param propertyName Name of property that changed.
	 * @param oldValue Old property value.
	 * @param newValue New property value.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (_changeSupport == null)
			return;

		_changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
