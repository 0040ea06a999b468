/*
 * Holds the average-over-duration flag and the duration in days, notifies listeners of changes,
 * and writes and reads both values as a text block. saveData writes a header, a version line, one
 * key:value line per setting and a footer. readData consumes lines until that footer, the end of
 * input or an unknown version. Reading goes through the setters, so registered listeners hear
 * every loaded value that differs from the current one.
 */
package hec2.ssp.model.datafilters;

import com.google.common.flogger.FluentLogger;

import hec2.ssp.model.listener.DurationFilterPropertiesChangedListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class DurationFilterProperties
{
	private FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	public static String DURATION_FILTER_PROPERTIES_HEADER = "DurationFilterPropertiesStart";
	private static String VERSION_V1 = "V1";
	private static String VERSION_HEADER = "VERSION:";
	private static String AVERAGE_DATA_OVER_DURATION = "AverageDataOverDuration";
	private static String DURATION_IN_DAYS = "DurationInDays";
	public static String DURATION_FILTER_PROPERTIES_FOOTER = "DurationFilterPropertiesEnd";

	private boolean _averageDataOverDuration;
	private long _durationInDays;
	private List<DurationFilterPropertiesChangedListener> _changeListeners = new ArrayList<>();

	/**
	 * Defaults are no averaging and a one-day duration.
	 */
	public DurationFilterProperties()
	{
		_averageDataOverDuration = false;
		_durationInDays = 1;
	}

	/**
	 * Copies only the two values; the copy starts with an empty listener list.
	 */
	public DurationFilterProperties(DurationFilterProperties other)
	{
		_averageDataOverDuration = other._averageDataOverDuration;
		_durationInDays = other._durationInDays;
	}

	public boolean shouldAverageDataOverDuration()
	{
		return _averageDataOverDuration;
	}

	public long getDurationInDays()
	{
		return _durationInDays;
	}

	public void setShouldAverageDataOverDuration(boolean shouldAverage)
	{
		// Listeners run only on a real change and before the field is updated, so a getter called
		// inside a listener still returns the old value.
		if (_averageDataOverDuration != shouldAverage)
		{
			for (DurationFilterPropertiesChangedListener listener : _changeListeners)
			{
				// Null entries, which addListener accepts, are skipped.
				if (listener != null)
				{
					listener.averageDataOverDurationChanged(shouldAverage);
				}
			}
			this._averageDataOverDuration = shouldAverage;
		}
	}

	public void setDurationInDays(long durationInDays)
	{
		if (_durationInDays != durationInDays)
		{
			for (DurationFilterPropertiesChangedListener listener : _changeListeners)
			{
				if (listener != null)
				{
					// Listeners receive the old value and then the new one; changing 1 to 3 passes
					// (1, 3).
					listener.durationInDaysChanged(this._durationInDays, durationInDays);
				}
			}
			this._durationInDays = durationInDays;
		}
	}

	public void addListener(DurationFilterPropertiesChangedListener listener)
	{
		_changeListeners.add(listener);
	}

	public void removeLisener(DurationFilterPropertiesChangedListener listener)
	{
		_changeListeners.remove(listener);
	}


	public void saveData(BufferedWriter writer)
	{
		RMAIO.fout(writer, DURATION_FILTER_PROPERTIES_HEADER);
		RMAIO.fout(writer, VERSION_HEADER + VERSION_V1);

		RMAIO.fout(writer, AVERAGE_DATA_OVER_DURATION + ":" + shouldAverageDataOverDuration());
		RMAIO.fout(writer, DURATION_IN_DAYS + ":" + getDurationInDays());

		RMAIO.fout(writer, DURATION_FILTER_PROPERTIES_FOOTER);
	}

	public void readData(BufferedReader reader)
	{
		try
		{
			String line;
			// Lines whose key matches none of the branches below are ignored.
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				// VERSION_HEADER already ends with the ':' separator, so ':' is appended to type
				// before the comparison.
				if (VERSION_HEADER.equals(type + ":"))
				{
					if (!VERSION_V1.equals(param))
					{
						LOGGER.atWarning().log(
								"Unknown DurationFilterProperties Version %s! File is possibly corrupt " +
								"or written with a newer application version.", param);
						// Reading stops at an unknown version, which leaves both fields at their
						// prior values.
						break;
					}
				}
				else if (AVERAGE_DATA_OVER_DURATION.equals(type))
				{
					setShouldAverageDataOverDuration(Boolean.parseBoolean(param));
				}
				else if (DURATION_IN_DAYS.equals(type))
				{
					setDurationInDays(RMAIO.parseLong(param));
				}
				else if (DURATION_FILTER_PROPERTIES_FOOTER.equals(type))
				{
					break;
				}
			}
		}
		catch (IOException ioe)
		{
			// A read error is logged rather than thrown, and values set before it remain.
			LOGGER.atWarning().withCause(ioe).log("Error reading!");
		}
	}
}
