package hec2.ssp.model;

import hec.io.TimeSeriesContainer;
import hec.plugins.usgs.UsgsStation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A gauge station whose retrieved data is limited to the flow and/or stage series the user asked
 * to store.
 */
public class SspUsgsStation extends UsgsStation
{
	private boolean _shouldStoreFlow = true;
	private boolean _shouldStoreStage = true;

	/**
	 * @param stationId the station number
	 * @param unitSystem the unit system the values are stored in
	 */
	public SspUsgsStation(String stationId, int unitSystem)
	{
		super(stationId, unitSystem);
	}

	public void setShouldStoreFlow(boolean store)
	{
		_shouldStoreFlow = store;
	}

	public void setShouldStoreStage(boolean store)
	{
		_shouldStoreStage = store;
	}

	/**
	 * @return the retrieved series, without flow series when flow is not to be stored and without
	 * stage series when stage is not to be stored
	 */
	@Override
	public List<TimeSeriesContainer> getTimeSeriesContainers()
	{
		List<TimeSeriesContainer> list = new ArrayList<>();
		for (TimeSeriesContainer tsc : super.getTimeSeriesContainers())
		{
			String param = tsc.parameter == null ? "" : tsc.parameter.toUpperCase(Locale.ROOT);
			if (param.startsWith("FLOW") && !_shouldStoreFlow)
			{
				continue;
			}
			if (param.startsWith("STAGE") && !_shouldStoreStage)
			{
				continue;
			}
			list.add(tsc);
		}
		return list;
	}
}
