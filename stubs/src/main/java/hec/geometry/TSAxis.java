/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * A time axis. Values are minutes counted from 31 December 1899 00:00, the time base of the
 * program's time values; tics fall on whole minutes, hours, days, months or years.
 */
public class TSAxis extends Axis
{
	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);

	/** Candidate tic steps in minutes; a negative value is a step in months. */
	private static final long[] STEPS = {1, 5, 15, 30, 60, 120, 180, 360, 720, 1440, 2880, 7 * 1440, 14 * 1440,
		-1, -2, -3, -6, -12, -24, -60, -120, -240, -600, -1200, -2400};

	@Override
	public int getType()
	{
		return TIME;
	}

	public static LocalDateTime toDateTime(double minutes)
	{
		return BASE.plusMinutes((long) Math.floor(minutes));
	}

	public static double toMinutes(LocalDateTime time)
	{
		return ChronoUnit.MINUTES.between(BASE, time);
	}

	@Override
	protected double[] autoRange()
	{
		if (!hasDataRange())
		{
			return new double[] {0, 1440};
		}
		double lo = getDataMin();
		double hi = getDataMax();
		if (lo == hi)
		{
			lo -= 1440;
			hi += 1440;
		}
		return new double[] {lo, hi};
	}

	private long step(int pixels)
	{
		double span = getActMax() - getActMin();
		int count = Math.max(2, pixels / 90);
		for (long s : STEPS)
		{
			double minutes = s > 0 ? s : -s * 30.44 * 1440;
			if (span / minutes <= count)
			{
				return s;
			}
		}
		return STEPS[STEPS.length - 1];
	}

	private List<Double> tics(long step)
	{
		List<Double> list = new ArrayList<>();
		double lo = getActMin();
		double hi = getActMax();
		if (!isUsable(lo) || !isUsable(hi) || hi <= lo)
		{
			return list;
		}
		if (step > 0)
		{
			double first = Math.ceil(lo / step) * step;
			for (double v = first; v <= hi && list.size() < 2000; v += step)
			{
				list.add(v);
			}
			return list;
		}
		int months = (int) -step;
		LocalDateTime t = toDateTime(lo).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS);
		int index = t.getYear() * 12 + t.getMonthValue() - 1;
		int rounded = (index / months) * months;
		t = t.plusMonths(rounded - index);
		while (list.size() < 2000)
		{
			double v = toMinutes(t);
			if (v > hi)
			{
				break;
			}
			if (v >= lo)
			{
				list.add(v);
			}
			t = t.plusMonths(months);
		}
		return list;
	}

	private int pixelLength()
	{
		return (int) Math.abs(getPixelEnd() - getPixelStart());
	}

	@Override
	public List<Double> getMajorTics()
	{
		return tics(step(pixelLength()));
	}

	@Override
	public List<Double> getMinorTics()
	{
		long major = step(pixelLength());
		long minor;
		if (major > 0)
		{
			minor = major >= 1440 ? Math.max(1, major / 7) : Math.max(1, major / 4);
		}
		else
		{
			minor = major <= -12 ? major / 12 : -1;
			if (minor == 0)
			{
				minor = -1;
			}
		}
		return tics(minor);
	}

	@Override
	public String getTicLabel(double v)
	{
		long major = step(pixelLength());
		LocalDateTime t = toDateTime(v);
		String pattern;
		if (major <= -12)
		{
			pattern = "yyyy";
		}
		else if (major < 0)
		{
			pattern = "MMM yyyy";
		}
		else if (major >= 1440)
		{
			pattern = "ddMMMyyyy";
		}
		else
		{
			pattern = "ddMMM HH:mm";
		}
		return t.format(DateTimeFormatter.ofPattern(pattern));
	}
}
