package hec2.gfa.model;

import hec.heclib.util.HecTime;

/**
 * A user-defined period of a duration analysis, from a start date to an end date, both included.
 */
public class TimePeriod
{
	private final HecTime _startDate;
	private final HecTime _endDate;

	public TimePeriod(HecTime startDate, HecTime endDate)
	{
		_startDate = new HecTime(startDate);
		_endDate = new HecTime(endDate);
	}

	public HecTime getStartDate()
	{
		return _startDate;
	}

	public HecTime getEndDate()
	{
		return _endDate;
	}

	/**
	 * @return true if time lies in the period, its ends included
	 */
	public boolean contains(HecTime time)
	{
		return !time.lessThan(_startDate) && !time.greaterThan(_endDate);
	}
}
