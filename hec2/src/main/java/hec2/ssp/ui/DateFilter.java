package hec2.ssp.ui;

import hec.heclib.util.HecTime;

/**
 * Tells whether an analysis year lies in a time window. Analysis years start on 1 October, the
 * program's default (so 15 Nov 1950 is in year 1951). A missing or undefined date leaves that
 * side of the window open.
 */
public class DateFilter
{
	/** Month (1-12) and day on which an analysis year starts. */
	private static final int YEAR_START_MONTH = 10;
	private static final int YEAR_START_DAY = 1;

	private HecTime _startDate;
	private HecTime _endDate;

	public DateFilter()
	{
	}

	/**
	 * @param start the start of the window, or null for none
	 */
	public void setStartDate(HecTime start)
	{
		_startDate = start == null ? null : new HecTime(start);
	}

	/**
	 * @param end the end of the window, or null for none
	 */
	public void setEndDate(HecTime end)
	{
		_endDate = end == null ? null : new HecTime(end);
	}

	/**
	 * @param year an analysis year
	 * @return true if the year lies in the window
	 */
	public boolean filter(int year)
	{
		if (isSet(_startDate) && year < analysisYear(_startDate, false))
		{
			return false;
		}
		if (isSet(_endDate) && year > analysisYear(_endDate, true))
		{
			return false;
		}
		return true;
	}

	private static boolean isSet(HecTime time)
	{
		return time != null && time.isDefined() && time.isDateDefined();
	}

	/**
	 * @param time a date
	 * @param isEnd true for the end of a window, false for its start: midnight is both 24:00 of one
	 *        day and 00:00 of the next, so it counts in the window's day
	 * @return the analysis year that holds the date
	 */
	private static int analysisYear(HecTime time, boolean isEnd)
	{
		HecTime t = new HecTime(time);
		if (isEnd)
		{
			t.subtractMinutes(1);
		}
		else
		{
			t.addMinutes(1);
		}
		int year = t.year();
		int month = t.month();
		if (month > YEAR_START_MONTH || (month == YEAR_START_MONTH && t.day() >= YEAR_START_DAY))
		{
			year++;
		}
		return year;
	}
}
