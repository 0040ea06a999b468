/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.hecmath.computation.ScalarOperable;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Math on a time series.
 */
public class TimeSeriesMath extends HecMath
{
	private TimeSeriesContainer _tsc = new TimeSeriesContainer();

	public TimeSeriesMath()
	{
	}

	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}

	/** Sets the time series (a copy with times in minutes is kept); the times must ascend. */
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer))
		{
			throw new HecMathException("Not a time series: " + dc);
		}
		TimeSeriesContainer in = (TimeSeriesContainer) dc;
		TimeSeriesContainer copy = new TimeSeriesContainer();
		in.clone(copy);
		copy.otherInfo = in.otherInfo;
		int n = in.times == null ? 0 : in.times.length;
		if (in.values != null)
		{
			n = Math.min(n, in.values.length);
		}
		if (in.numberValues > 0)
		{
			n = Math.min(n, in.numberValues);
		}
		copy.times = new int[n];
		copy.values = new double[n];
		for (int i = 0; i < n; i++)
		{
			copy.times[i] = (int) in.getMinutesLong(i);
			copy.values[i] = in.values[i];
			if (i > 0 && copy.times[i] < copy.times[i - 1])
			{
				throw new HecMathException("Times of " + in.fullName + " are not in ascending order");
			}
		}
		copy.numberValues = n;
		copy.timeGranularitySeconds = 60;
		copy.julianBaseDate = 0;
		copy.updateStartEnd();
		_tsc = copy;
	}

	@Override
	public DataContainer getData()
	{
		return _tsc;
	}

	@Override
	protected HecMath copy()
	{
		TimeSeriesMath out = new TimeSeriesMath();
		TimeSeriesContainer c = new TimeSeriesContainer();
		_tsc.clone(c);
		c.otherInfo = _tsc.otherInfo;
		out._tsc = c;
		return out;
	}

	@Override
	protected void apply(ScalarOperable op)
	{
		double[] v = _tsc.values;
		for (int i = 0; v != null && i < v.length; i++)
		{
			if (isValid(v[i]))
			{
				v[i] = op.evaluate(v[i]);
			}
		}
	}

	/**
	 * Pairs valid values of this series with those of another series, over this series' times (x). With no buffer the
	 * times must be equal. With a buffer, a value pairs with the other series' value within the
	 * buffer of its time; more than one value of either series within a buffer of one time is an
	 * error naming that time in minutes.
	 */
	@Override
	public HecMath generateDataPairs(HecMath other, double bufferMinutes) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath))
		{
			throw new HecMathException("A time series can only be paired with another time series");
		}
		TimeSeriesContainer a = _tsc;
		TimeSeriesContainer b = ((TimeSeriesMath) other)._tsc;
		List<Integer> ta = validIndices(a);
		List<Integer> tb = validIndices(b);
		List<double[]> pairs = new ArrayList<>();
		if (bufferMinutes <= 0.0)
		{
			int j = 0;
			for (int i : ta)
			{
				while (j < tb.size() && b.times[tb.get(j)] < a.times[i])
				{
					j++;
				}
				if (j < tb.size() && b.times[tb.get(j)] == a.times[i])
				{
					pairs.add(new double[] {a.times[i], a.values[i], b.values[tb.get(j)]});
				}
			}
		}
		else
		{
			checkSpacing(a, ta, bufferMinutes, "primary");
			checkSpacing(b, tb, bufferMinutes, "secondary");
			int j = 0;
			for (int i : ta)
			{
				long t = a.times[i];
				while (j < tb.size() && b.times[tb.get(j)] < t - bufferMinutes)
				{
					j++;
				}
				if (j < tb.size() && b.times[tb.get(j)] <= t + bufferMinutes)
				{
					pairs.add(new double[] {a.times[i], a.values[i], b.values[tb.get(j)]});
				}
			}
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = a.fullName;
		pdc.fileName = a.fileName;
		pdc.xparameter = a.parameter;
		pdc.yparameter = b.parameter;
		pdc.xunits = a.units;
		pdc.yunits = b.units;
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		pdc.storedAsdoubles = true;
		PairedDataMath.fillPairs(pdc, pairs);
		return PairedDataMath.dataPairs(pdc, a.fullName, b.fullName);
	}

	private static List<Integer> validIndices(TimeSeriesContainer tsc)
	{
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			if (isValid(tsc.values[i]))
			{
				out.add(i);
			}
		}
		return out;
	}

	private static void checkSpacing(TimeSeriesContainer tsc, List<Integer> idx, double buffer, String which)
		throws HecMathException
	{
		for (int k = 1; k < idx.size(); k++)
		{
			if (tsc.times[idx.get(k)] - tsc.times[idx.get(k - 1)] <= buffer)
			{
				throw new HecMathException("Multiple values in the " + which + " data set within the buffer of time "
					+ tsc.times[idx.get(k - 1)]);
			}
		}
	}

	private static final Pattern OFFSET = Pattern.compile("\\s*(-?\\d+)\\s*([A-Za-z]*)\\s*");

	/** Minutes of a time offset text such as "30Minute", "2Hour", "1Day" ("" is 0). */
	static int offsetMinutes(String text) throws HecMathException
	{
		if (text == null || text.trim().isEmpty())
		{
			return 0;
		}
		Matcher m = OFFSET.matcher(text);
		if (!m.matches())
		{
			throw new HecMathException("Cannot read time offset " + text);
		}
		int n = Integer.parseInt(m.group(1));
		String unit = m.group(2).toUpperCase(java.util.Locale.ROOT);
		if (unit.isEmpty() || unit.startsWith("MIN"))
		{
			return n;
		}
		if (unit.startsWith("H"))
		{
			return n * 60;
		}
		if (unit.startsWith("D"))
		{
			return n * 1440;
		}
		if (unit.startsWith("W"))
		{
			return n * 10080;
		}
		throw new HecMathException("Cannot read time offset " + text);
	}

	/**
	 * Moves values onto a regular interval: for each interval time (shifted by the offset), the
	 * value nearest to it within the window from "back" before to "forward" after it; with none,
	 * the value is missing. Monthly and yearly intervals step by calendar months and years.
	 *
	 * @param interval E part of the interval, e.g. "1DAY"
	 * @param offset offset into the interval, e.g. "0Minute"
	 * @param back how far before an interval time a value may lie, e.g. "30Minute"
	 * @param forward how far after it, e.g. "29Minute"
	 */
	public HecMath snapToRegularInterval(String interval, String offset, String back, String forward)
		throws HecMathException
	{
		int step = HecTimeSeriesBase.getIntervalFromEPart(interval);
		if (step <= 0)
		{
			throw new HecMathException("Not a regular interval: " + interval);
		}
		int off = offsetMinutes(offset);
		int before = offsetMinutes(back);
		int after = offsetMinutes(forward);
		TimeSeriesContainer src = _tsc;
		TimeSeriesMath out = (TimeSeriesMath) copy();
		TimeSeriesContainer dst = out._tsc;
		if (src.numberValues == 0)
		{
			throw new HecMathException("No data to snap to an interval in " + src.fullName);
		}
		long first = src.times[0];
		long last = src.times[src.numberValues - 1];
		List<Long> slots = new ArrayList<>();
		boolean calendar = step >= 43200;
		if (calendar)
		{
			HecTime t = new HecTime();
			t.setMinutes(first - after);
			t.showTimeAsBeginningOfDay(true);
			int months = step >= 525600 ? 12 : 1;
			int year = t.year();
			int month = months == 12 ? 1 : t.month();
			HecTime slot = new HecTime();
			while (true)
			{
				slot.setYearMonthDay(year, month, 1, 0);
				long s = slot.getMinutes() + off;
				if (s > last + before)
				{
					break;
				}
				if (s >= first - after)
				{
					slots.add(s);
				}
				month += months;
				while (month > 12)
				{
					month -= 12;
					year++;
				}
			}
		}
		else
		{
			long s = Math.floorDiv(first - after - off, (long) step) * step + off;
			for (; s <= last + before; s += step)
			{
				if (s >= first - after)
				{
					slots.add(s);
				}
			}
		}
		int n = slots.size();
		dst.times = new int[n];
		dst.values = new double[n];
		dst.quality = null;
		int j = 0;
		for (int k = 0; k < n; k++)
		{
			long s = slots.get(k);
			dst.times[k] = (int) s;
			dst.values[k] = UNDEFINED;
			while (j < src.numberValues && src.times[j] < s - before)
			{
				j++;
			}
			long best = Long.MAX_VALUE;
			for (int i = j; i < src.numberValues && src.times[i] <= s + after; i++)
			{
				long d = Math.abs(src.times[i] - s);
				if (d < best && isValid(src.values[i]))
				{
					best = d;
					dst.values[k] = src.values[i];
				}
			}
		}
		dst.numberValues = n;
		dst.interval = step;
		dst.updateStartEnd();
		DSSPathname p = new DSSPathname();
		if (dst.fullName != null && p.setPathname(dst.fullName) == 0)
		{
			p.setEPart(interval.toUpperCase(java.util.Locale.ROOT));
			dst.fullName = p.getPathname();
		}
		return out;
	}
}
