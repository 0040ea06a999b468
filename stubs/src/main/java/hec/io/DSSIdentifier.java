/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import hec.heclib.util.HecTime;

/**
 * Names a record in a DSS file: the file, the pathname and, for time series, an optional time
 * window.
 */
public class DSSIdentifier extends Identifier
{
	private static final long serialVersionUID = 1L;

	private String _fileName;
	private String _dssPath;
	private HecTime _startTime;
	private HecTime _endTime;
	private String _timeWindow;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName)
	{
		_fileName = fileName;
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	@Override
	public String getPath()
	{
		return _dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime time)
	{
		_startTime = time == null ? null : new HecTime(time);
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime time)
	{
		_endTime = time == null ? null : new HecTime(time);
	}

	/** Sets the start and end of the time window. */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		setStartTime(start);
		setEndTime(end);
		_timeWindow = null;
	}

	/**
	 * Sets the time window from text holding a start and an end, e.g. "01Jan1990 31Dec2000" or
	 * "01Jan1990 0000, 31Dec2000 2400". A date with no time starts at 0000 and ends at 2400.
	 */
	public void setTimeWindow(String timeWindow)
	{
		_timeWindow = timeWindow;
		HecTime[] window = parseTimeWindow(timeWindow);
		if (window != null)
		{
			_startTime = window[0];
			_endTime = window[1];
		}
	}

	/** The time window text last set, or the start and end times as text. */
	public String getTimeWindow()
	{
		if (_timeWindow != null)
		{
			return _timeWindow;
		}
		if (_startTime != null && _startTime.isDefined() && _endTime != null && _endTime.isDefined())
		{
			return _startTime.date(4) + " " + _startTime.time().replace(":", "") + ", " + _endTime.date(4) + " "
				+ _endTime.time().replace(":", "");
		}
		return null;
	}

	/**
	 * Splits time window text into its start and end times.
	 *
	 * @return {start, end}, or null when the text can't be read
	 */
	public static HecTime[] parseTimeWindow(String text)
	{
		if (text == null)
		{
			return null;
		}
		String[] tokens = text.trim().split("[\\s,;]+|\\s+-\\s+");
		java.util.List<String> parts = new java.util.ArrayList<>();
		for (String token : tokens)
		{
			if (!token.isEmpty() && !token.equals("-"))
			{
				parts.add(token);
			}
		}
		// Try each split of the tokens into a start text and an end text.
		for (int split = 1; split < parts.size(); split++)
		{
			String first = String.join(" ", parts.subList(0, split));
			String second = String.join(" ", parts.subList(split, parts.size()));
			HecTime start = new HecTime();
			HecTime end = new HecTime();
			if (start.set(first) == 0 && end.set(second) == 0)
			{
				if (!start.isTimeDefined())
				{
					start.setTime("0000");
				}
				if (!end.isTimeDefined())
				{
					end.setTime("2400");
				}
				return new HecTime[] {start, end};
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return _fileName + ":" + _dssPath;
	}
}
