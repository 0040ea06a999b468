/*
 * Passes table data or duration data set lists to every DurationTableListener registered with the
 * ChangeListenerHandler. One flag, on at the start and changed by setEnableListener, can turn off
 * both kinds of notification.
 */
package hec2.ssp.model;

import hec2.gfa.model.EmaTableData;
import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

public class DurationTableListenerHandler extends ChangeListenerHandler<DurationTableListener, EmaTableData>
{
	private boolean _shouldNotifyListeners;

	public DurationTableListenerHandler()
	{
		_shouldNotifyListeners = true;
	}
	public void setEnableListener(boolean shouldNotifyListeners)
	{
		_shouldNotifyListeners = shouldNotifyListeners;
	}

	/**
	 * Notify all listeners with new Duration Table data.
	 */
	@Override
	public void notifyDataChanged(EmaTableData data)
	{
		// While notification is off, the update is dropped rather than held back, so listeners see
		// only later changes.
		if(_shouldNotifyListeners)
		{
			for(DurationTableListener listener : getListeners())
			{
				listener.setEmaTableData(data);
			}
		}
	}
	
	public void notifyDataSetChanged(List<DurationDataSet> dataSet, boolean shouldBeVerified)
	{
		if(_shouldNotifyListeners)
		{
			for (DurationTableListener listener : getListeners())
			{
				listener.setDurationDataSet(dataSet, shouldBeVerified);
			}
		}
	}
	
}
