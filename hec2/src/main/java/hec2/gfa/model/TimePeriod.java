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
	 * @return true if time lies in the period, its ends included; an end given as a date alone
	 *         takes in the whole of that day (a daily value of 1 June is dated 1 June 2400)
	 */
	public boolean contains(HecTime time)
	{
		boolean afterStart = _startDate.isTimeDefined() ? !time.lessThan(_startDate)
				: time.julian() >= _startDate.julian();
		boolean beforeEnd = _endDate.isTimeDefined() ? !time.greaterThan(_endDate)
				: time.julian() <= _endDate.julian();
		return afterStart && beforeEnd;
	}
}
