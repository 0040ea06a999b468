package hec2.ssp.ui;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import rma.util.DoubleArray;
import rma.util.IntArray;

/**
 * Keeps only samples whose month and day fall inside the start-to-end window, both ends included.
 * The year and time of day of both bounds are ignored.
 */
public class SeasonalFilterer implements TimeSeriesDataFilter
{
	private final HecTime _startTime;
	private final HecTime _endTime;
	
	public SeasonalFilterer(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	@Override
	public TimeSeriesContainer filter(TimeSeriesContainer data)
	{
		int[] originalTimes = data.times;
		double[] originalValues = data.values;
		
		IntArray filteredTimes = new IntArray();
		DoubleArray filteredValues = new DoubleArray();
		
		HecTime currentDataTime = new HecTime();
		// The day used for each sample depends on this midnight setting, so changing it can move
		// midnight samples across a window edge.
		currentDataTime.showTimeAsBeginningOfDay(false);
		
		int startMonth = _startTime.month();
		int endMonth = _endTime.month();
		// A start month later than the end month means the season crosses the new year. Example:
		// start Oct 15 and end Mar 10 keep Dec 1 and Mar 10, but reject Mar 11 and Oct 14.
		boolean doesYearWraps = startMonth > endMonth;
		for(int i = 0; i < originalTimes.length; i++)
		{
			int time = originalTimes[i];
			currentDataTime.set(time);
			int currentMonth = currentDataTime.month();
			int currentDay = currentDataTime.day();
			
			//If the date is after the start and before the end, add the value and time.
			if(isAfterStart(currentMonth, currentDay, doesYearWraps) && 
				isBeforeEnd(endMonth, currentMonth, currentDay, doesYearWraps))
			{
				filteredTimes.add(time);
				filteredValues.add(originalValues[i]);
			}
		}
		// When nothing matches, the input's start time is left unchanged.
		if(!filteredTimes.isEmpty())
		{
			HecTime filteredStartTime = new HecTime();
			filteredStartTime.set(filteredTimes.firstElement());
			// This changes the caller's container as well as the result.
			data.setStartTime(filteredStartTime);
		}
		return buildTimeSeriesContainer(data, filteredTimes.toArray(), filteredValues.toArray());
	}
	
	/**
	 * A day equal to the start day counts as inside the season.
	 */
	private boolean isAfterStart(int currentMonth, int currentDay, boolean doesYearWraps)
	{
		boolean isAfterStart = false;
		int startMonth = _startTime.month();
		int startDay = _startTime.day();
		
		//If the start is less than or equal to the current continue.
		if(!doesYearWraps)
		{
			if(startMonth == currentMonth)
			{
				if(startDay <= currentDay)
				{
					isAfterStart = true;
				}
			}
			else if(startMonth < currentMonth)
			{
				isAfterStart = true;
			}
			//Any other test turns isAfterStart to false.
		}
		
		if(doesYearWraps)
		{
			if(startMonth == currentMonth)
			{
				//Start month equals current month so check the day.
				if(startDay <= currentDay)
				{
					isAfterStart = true;
				}
			}
			else
			{
				//If the current Month is after the start month or before the end month then it is within the season.
				//Example start month = 10 (October) end month = 3 (March) current month 12 (December)
				if(startMonth < currentMonth || currentMonth <= _endTime.month())
				{
					isAfterStart = true;
				}
			}
		}
		return isAfterStart;
	}
	
	/**
	 * A day equal to the end day counts as inside the season. The end month comes in as a
	 * parameter, while the end day is read from the field.
	 */
	private boolean isBeforeEnd(int adjustedEndMonth, int currentMonth, int currentDay, boolean doesYearWraps)
	{
		boolean isBeforeEnd = false;
		
		//If the end is greater than the current continue.
		int endMonth = adjustedEndMonth;
		int endDay = _endTime.day();
		if(!doesYearWraps)
		{
			if(endMonth == currentMonth)
			{
				//They have the same month so check the day.
				if(currentDay <= endDay)
				{
					isBeforeEnd = true;
				}
			}
			else if(currentMonth < endMonth)
			{
				//If the current month is before the end month return true
				isBeforeEnd = true;
			}
		}
		
		if(doesYearWraps)
		{
			if(endMonth == currentMonth)
			{
				//End month equals current month so check the day.
				if(currentDay <= endDay)
				{
					isBeforeEnd = true;
				}
			}
			else
			{
				//If the current Month is before the end month or later than the start month then it is within the season.
				//Example start month = 10 (October) end month = 3 (March) current month 12 (December)
				if(currentMonth < endMonth || currentMonth >= _startTime.month())
				{
					isBeforeEnd = true;
				}
			}
		}
		return isBeforeEnd;	
	}
}
