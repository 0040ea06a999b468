/*
 * Keeps the ordered list of line-data entries added to a plot and notifies registered
 * DataChangeListener objects after each single or bulk add. Each notification passes the first
 * data container of every entry, and that list is rebuilt for each listener. clear() empties the
 * list without notifying, so listeners are not told of the clearing. getAddedData returns a copy,
 * so callers cannot change the stored list through it.
 */
package hec2.ssp.model.plot.datamanager;

import hec.io.DataContainer;

import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.EventListenerList;

public class PlotEntryDataManager<T extends LineData> implements PlotDataManager<T>
{
	private final EventListenerList _dataChangeListeners;
	private final List<T> _addedData;

	public PlotEntryDataManager()
	{
		_dataChangeListeners = new EventListenerList();
		_addedData = new ArrayList<>();
	}

	@Override
	public int currentIndex()
	{
		// Index of the last entry, or 0 when empty; for example, 3 entries give 2 and no entries
		// give 0.
		int index = _addedData.size() - 1;
		if(index < 0)
		{
			index = 0;
		}
		return index;
	}

	@Override
	public int getSize()
	{
		return _addedData.size();
	}

	@Override
	public void add(T dataEntry)
	{
		_addedData.add( dataEntry );
		fireDataChanged();
	}

	@Override
	public void add(List<T> dataEntries)
	{
		_addedData.addAll( dataEntries );
		fireDataChanged();
	}

	@Override
	public void clear()
	{
		_addedData.clear();
	}

	@Override
	public List<T> getAddedData()
	{
		return new ArrayList<>( _addedData );
	}

	public void addDataChangeListener(DataChangeListener dataChangeListener)
	{
		_dataChangeListeners.add( DataChangeListener.class, dataChangeListener );
	}

	public List<DataContainer> getDataContainers()
	{
		return _addedData
				.stream()
				.map( data -> data.getDataContainer( 0 ) )
				.collect( Collectors.toList() );
	}

	private void fireDataChanged()
	{
		Arrays.stream( _dataChangeListeners.getListenerList() )
				.filter( DataChangeListener.class :: isInstance )
				.map( DataChangeListener.class :: cast )
				.forEach( listener -> listener.dataChanged( getDataContainers() ) );
	}

}
