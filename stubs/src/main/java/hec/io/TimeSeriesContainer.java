/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

/**
 * A time series record: values at times kept as whole units of {@link #timeGranularitySeconds}
 * (minutes by default) since {@link #julianBaseDate} (0, so since 31 Dec 1899 00:00).
 */
public class TimeSeriesContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	/** Times of the values. */
	public int[] times;
	/** The values; missing values are {@code -3.4028234663852886E38} (-Float.MAX_VALUE). */
	public double[] values;
	/** Quality flags, or null. */
	public int[] quality;
	/** Number of values. */
	public int numberValues;
	/** Interval in minutes; 0 for irregular data. */
	public int interval;
	/** First time, in the same units as {@link #times}. */
	public int startTime;
	/** Last time, in the same units as {@link #times}. */
	public int endTime;
	/** First time (undefined until times are set). */
	public HecTime startHecTime = new HecTime();
	/** Last time (undefined until times are set). */
	public HecTime endHecTime = new HecTime();
	/** Units of the values. */
	public String units;
	/** Data type, e.g. "INST-VAL", "PER-AVER", "PER-CUM". */
	public String type;
	/** Parameter (C part). */
	public String parameter;
	/** Sub-parameter, or null. */
	public String subParameter;
	/** Decimal places to show, or -1. */
	public int precision = -1;
	/** Seconds per unit of {@link #times}. */
	public int timeGranularitySeconds = 60;
	/** Julian day that the times count from. */
	public int julianBaseDate;
	/** Time zone name, or null. */
	public String timeZoneID;
	/** Time zone offset in milliseconds. */
	public int timeZoneRawOffset;

	public TimeSeriesContainer()
	{
	}

	/** The first time. */
	public HecTime getStartTime()
	{
		if (startHecTime != null && startHecTime.isDefined())
		{
			return new HecTime(startHecTime);
		}
		return numberValues > 0 && times != null ? getHecTime(0) : new HecTime();
	}

	/** The last time. */
	public HecTime getEndTime()
	{
		if (endHecTime != null && endHecTime.isDefined())
		{
			return new HecTime(endHecTime);
		}
		return numberValues > 0 && times != null ? getHecTime(numberValues - 1) : new HecTime();
	}

	public void setStartTime(HecTime time)
	{
		startHecTime = time == null ? new HecTime() : new HecTime(time);
		startTime = toUnits(time);
	}

	public void setEndTime(HecTime time)
	{
		endHecTime = time == null ? new HecTime() : new HecTime(time);
		endTime = toUnits(time);
	}

	/** The time of the value at an index. */
	public HecTime getHecTime(int index)
	{
		HecTime t = new HecTime();
		t.set(times[index], timeGranularitySeconds, julianBaseDate);
		return t;
	}

	/** Minutes since the base of the value at an index. */
	public long getMinutesLong(int index)
	{
		int seconds = timeGranularitySeconds <= 0 ? 60 : timeGranularitySeconds;
		return ((long) times[index] * seconds) / 60L + (long) julianBaseDate * 1440L;
	}

	public int getNumberValues()
	{
		return numberValues;
	}

	public String getParameterName()
	{
		return parameter;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getUnits()
	{
		return units;
	}

	public void setUnits(String units)
	{
		this.units = units;
	}

	public String getVersionName()
	{
		return version;
	}

	public double[] getValues()
	{
		return values;
	}

	/** Sets the values (and their number). */
	public void setValues(double[] values)
	{
		this.values = values;
		numberValues = values == null ? 0 : values.length;
	}

	/** The times as an array of times. */
	public HecTimeArray getTimes()
	{
		int n = times == null ? 0 : times.length;
		HecTimeArray array = new HecTimeArray(n);
		for (int i = 0; i < n; i++)
		{
			array.set(i, getHecTime(i));
		}
		return array;
	}

	/** Sets the times from an array of times, and the start and end times. */
	public void setTimes(HecTimeArray array)
	{
		int n = array == null ? 0 : array.numberElements();
		timeGranularitySeconds = 60;
		julianBaseDate = 0;
		times = new int[n];
		for (int i = 0; i < n; i++)
		{
			times[i] = (int) array.element(i).getMinutes();
		}
		updateStartEnd();
	}

	/** Sets values and times. */
	public void set(double[] values, HecTimeArray array)
	{
		setTimes(array);
		setValues(values);
	}

	/** Sets values and times given as minutes since the base. */
	public void set(double[] values, long[] minutes)
	{
		timeGranularitySeconds = 60;
		julianBaseDate = 0;
		times = new int[minutes == null ? 0 : minutes.length];
		for (int i = 0; i < times.length; i++)
		{
			times[i] = (int) minutes[i];
		}
		setValues(values);
		updateStartEnd();
	}

	/** The largest valid value, or the missing value when there is none. */
	public double maximumValue()
	{
		double max = -Double.MAX_VALUE;
		boolean any = false;
		for (int i = 0; values != null && i < Math.min(numberValues, values.length); i++)
		{
			if (isValid(values[i]) && (!any || values[i] > max))
			{
				max = values[i];
				any = true;
			}
		}
		return any ? max : MISSING;
	}

	/** The smallest valid value, or the missing value when there is none. */
	public double minimumValue()
	{
		double min = Double.MAX_VALUE;
		boolean any = false;
		for (int i = 0; values != null && i < Math.min(numberValues, values.length); i++)
		{
			if (isValid(values[i]) && (!any || values[i] < min))
			{
				min = values[i];
				any = true;
			}
		}
		return any ? min : MISSING;
	}

	/** Missing value marker. */
	public static final double MISSING = -3.4028234663852886E38;

	/** Whether a value is neither missing nor NaN. */
	public static boolean isValid(double value)
	{
		return !Double.isNaN(value) && !Double.isInfinite(value) && value != MISSING && value != -Float.MAX_VALUE
			&& value != -901.0 && value != -902.0;
	}

	/** Sets the start and end times from the first and last entries of {@link #times}. */
	public void updateStartEnd()
	{
		if (times != null && times.length > 0)
		{
			startTime = times[0];
			endTime = times[times.length - 1];
			startHecTime = getHecTime(0);
			endHecTime = getHecTime(times.length - 1);
		}
		else
		{
			startTime = 0;
			endTime = 0;
			startHecTime = new HecTime();
			endHecTime = new HecTime();
		}
	}

	private int toUnits(HecTime time)
	{
		if (time == null || !time.isDefined())
		{
			return HecTime.UNDEFINED_TIME;
		}
		int seconds = timeGranularitySeconds <= 0 ? 60 : timeGranularitySeconds;
		return (int) ((time.getMinutes() - (long) julianBaseDate * 1440L) * 60L / seconds);
	}

	@Override
	public void clone(DataContainer target)
	{
		super.clone(target);
		if (!(target instanceof TimeSeriesContainer) || target == this)
		{
			return;
		}
		TimeSeriesContainer t = (TimeSeriesContainer) target;
		t.times = times == null ? null : times.clone();
		t.values = values == null ? null : values.clone();
		t.quality = quality == null ? null : quality.clone();
		t.numberValues = numberValues;
		t.interval = interval;
		t.startTime = startTime;
		t.endTime = endTime;
		t.startHecTime = startHecTime == null ? null : new HecTime(startHecTime);
		t.endHecTime = endHecTime == null ? null : new HecTime(endHecTime);
		t.units = units;
		t.type = type;
		t.parameter = parameter;
		t.subParameter = subParameter;
		t.precision = precision;
		t.timeGranularitySeconds = timeGranularitySeconds;
		t.julianBaseDate = julianBaseDate;
		t.timeZoneID = timeZoneID;
		t.timeZoneRawOffset = timeZoneRawOffset;
	}
}
