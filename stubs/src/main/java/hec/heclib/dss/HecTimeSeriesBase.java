/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.util.Locale;
import java.util.Vector;

/**
 * Time series access to a DSS file: the time window of the next read, and the standard E parts
 * (intervals) of time series pathnames.
 */
public class HecTimeSeriesBase extends HecDataManager
{
	/** Regular E parts and their intervals in minutes (a month counts 43200, a year 525600). */
	private static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN",
		"15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY", "1WEEK",
		"TRI-MONTH", "SEMI-MONTH", "1MON", "1YEAR"};
	private static final int[] MINUTES = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720,
		1440, 10080, 14400, 21600, 43200, 525600};
	/** Irregular E parts. */
	private static final String[] IR_PARTS = {"IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY"};

	private HecTime _startTime;
	private HecTime _endTime;
	private boolean _retrieveAllTimes = true;

	public HecTimeSeriesBase()
	{
	}

	public HecTimeSeriesBase(String fileName)
	{
		super(fileName);
	}

	/** Sets the start of the time window of the next read. */
	public void setStartTime(HecTime time)
	{
		_startTime = time == null ? null : new HecTime(time);
		_retrieveAllTimes = false;
	}

	/** Sets the end of the time window of the next read. */
	public void setEndTime(HecTime time)
	{
		_endTime = time == null ? null : new HecTime(time);
		_retrieveAllTimes = false;
	}

	/**
	 * Sets the time window of the next read from text such as "01Jan2000 0000, 31Dec2000 2400".
	 *
	 * @return 0, or -1 when the text can't be read
	 */
	public int setTimeWindow(String timeWindow)
	{
		HecTime[] window = hec.io.DSSIdentifier.parseTimeWindow(timeWindow);
		if (window == null)
		{
			return -1;
		}
		setStartTime(window[0]);
		setEndTime(window[1]);
		return 0;
	}

	/** Sets the time window of the next read. */
	public int setTimeWindow(String start, String end)
	{
		HecTime s = new HecTime();
		HecTime e = new HecTime();
		if (s.set(start) != 0 || e.set(end) != 0)
		{
			return -1;
		}
		if (!s.isTimeDefined())
		{
			s.setTime("0000");
		}
		if (!e.isTimeDefined())
		{
			e.setTime("2400");
		}
		setStartTime(s);
		setEndTime(e);
		return 0;
	}

	/** Whether the next read takes every time stored (no window). */
	public void setRetrieveAllTimes(boolean all)
	{
		_retrieveAllTimes = all;
	}

	protected boolean retrieveAllTimes()
	{
		return _retrieveAllTimes || _startTime == null || _endTime == null || !_startTime.isDefined()
			|| !_endTime.isDefined();
	}

	protected HecTime windowStart()
	{
		return _startTime;
	}

	protected HecTime windowEnd()
	{
		return _endTime;
	}

	/**
	 * The interval in minutes of an E part: e.g. 1440 for "1DAY", 0 for an irregular one ("IR-YEAR"),
	 * -1 when it is no interval.
	 */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart == null)
		{
			return -1;
		}
		String e = ePart.trim().toUpperCase(Locale.ROOT);
		for (int i = 0; i < E_PARTS.length; i++)
		{
			if (E_PARTS[i].equals(e))
			{
				return MINUTES[i];
			}
		}
		// Other spellings: "1MINUTE", "1HOURS", "1MONTH", "15MINUTE", ...
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*(MIN|MINUTE|MINUTES|HOUR|HOURS|DAY|DAYS|WEEK|WEEKS|MON|MONTH|MONTHS|YEAR|YEARS)").matcher(e);
		if (m.matches())
		{
			int n = Integer.parseInt(m.group(1));
			String unit = m.group(2);
			if (unit.startsWith("MIN"))
			{
				return n;
			}
			if (unit.startsWith("HOUR"))
			{
				return n * 60;
			}
			if (unit.startsWith("DAY"))
			{
				return n * 1440;
			}
			if (unit.startsWith("WEEK"))
			{
				return n * 10080;
			}
			if (unit.startsWith("MON"))
			{
				return n * 43200;
			}
			return n * 525600;
		}
		if (e.startsWith("IR-") || e.startsWith("~"))
		{
			return 0;
		}
		return -1;
	}

	/** The E part of an interval in minutes, or null when it is no standard interval. */
	public static String getEPartFromInterval(int minutes)
	{
		for (int i = 0; i < MINUTES.length; i++)
		{
			if (MINUTES[i] == minutes)
			{
				return E_PARTS[i];
			}
		}
		return null;
	}

	/** The standard E parts, regular then irregular. */
	public static Vector<String> getListOfEParts()
	{
		Vector<String> list = new Vector<>();
		for (String e : E_PARTS)
		{
			list.add(e);
		}
		for (String e : IR_PARTS)
		{
			list.add(e);
		}
		return list;
	}

	/**
	 * The E part that fits times (minutes since the base): the standard interval when every step
	 * is that interval (whole calendar months or years count as "1MON" or "1YEAR"), otherwise an
	 * irregular E part sized to the span.
	 */
	public static String getAppropriateEPart(int[] times)
	{
		if (times == null || times.length < 2)
		{
			return "IR-YEAR";
		}
		int step = times[1] - times[0];
		boolean constant = step > 0;
		for (int i = 2; i < times.length && constant; i++)
		{
			constant = times[i] - times[i - 1] == step;
		}
		if (constant)
		{
			String e = getEPartFromInterval(step);
			if (e != null && step < 14400)
			{
				return e;
			}
		}
		if (calendarSteps(times, true))
		{
			return "1MON";
		}
		if (calendarSteps(times, false))
		{
			return "1YEAR";
		}
		long span = (long) times[times.length - 1] - times[0];
		if (span <= 1440L)
		{
			return "IR-DAY";
		}
		if (span <= 44640L)
		{
			return "IR-MONTH";
		}
		if (span <= 527040L)
		{
			return "IR-YEAR";
		}
		if (span <= 5270400L)
		{
			return "IR-DECADE";
		}
		return "IR-CENTURY";
	}

	private static boolean calendarSteps(int[] times, boolean months)
	{
		HecTime prev = new HecTime();
		prev.set(times[0]);
		for (int i = 1; i < times.length; i++)
		{
			HecTime t = new HecTime();
			t.set(times[i]);
			if (t.day() != prev.day() || t.minutesSinceMidnight() != prev.minutesSinceMidnight())
			{
				return false;
			}
			int diff = (t.year() - prev.year()) * 12 + t.month() - prev.month();
			if (months ? diff != 1 : diff != 12)
			{
				return false;
			}
			prev = t;
		}
		return true;
	}
}
