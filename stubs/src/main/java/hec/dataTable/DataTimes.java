/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.heclib.util.HecTime;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Time and value text of the data tables. Times are minutes since 31 Dec 1899 00:00, as the
 * data containers hold them.
 */
final class DataTimes
{
	/** A time not set. */
	static final int UNDEFINED = HecTime.UNDEFINED_TIME;
	/** Value the data store uses for "missing". */
	static final double MISSING = -3.4028234663852886E38;

	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));

	private DataTimes()
	{
	}

	static boolean isMissing(double v)
	{
		return v <= -3.0E38 || v == -901.0 || v == -902.0 || Double.isInfinite(v);
	}

	static String formatValue(double v, int precision)
	{
		if (Double.isNaN(v) || isMissing(v))
		{
			return "";
		}
		if (precision >= 0)
		{
			DecimalFormat f = new DecimalFormat(precision == 0 ? "#,##0" : "#,##0." + "0".repeat(precision),
				DecimalFormatSymbols.getInstance(Locale.US));
			return f.format(v);
		}
		synchronized (FORMAT)
		{
			return FORMAT.format(v);
		}
	}

	/**
	 * @return the value of the text; NaN for empty text; {@link #MISSING} for "M" or "missing".
	 * @throws NumberFormatException when the text is no number.
	 */
	static double parseValue(String text)
	{
		String s = text == null ? "" : text.trim().replace(",", "");
		if (s.isEmpty())
		{
			return Double.NaN;
		}
		if (s.equalsIgnoreCase("m") || s.equalsIgnoreCase("missing"))
		{
			return MISSING;
		}
		return Double.parseDouble(s);
	}

	static String date(int minutes, int style)
	{
		if (minutes == UNDEFINED)
		{
			return "";
		}
		HecTime t = new HecTime();
		t.set(minutes);
		return t.date(style);
	}

	static String time(int minutes)
	{
		if (minutes == UNDEFINED)
		{
			return "";
		}
		HecTime t = new HecTime();
		t.set(minutes);
		return t.time();
	}

	/**
	 * @return the minutes of a date and a time text, or {@link #UNDEFINED} when they cannot be read.
	 */
	static int parse(String date, String time)
	{
		if (date == null || date.trim().isEmpty())
		{
			return UNDEFINED;
		}
		HecTime t = new HecTime();
		int status = time == null || time.trim().isEmpty() ? t.set(date.trim()) : t.set(date.trim(), time.trim().replace(":", ""));
		if (status != 0 || !t.isDefined())
		{
			return UNDEFINED;
		}
		return t.value();
	}

	/**
	 * @return the time one interval (minutes) after the given one; intervals of a month or more
	 * step by calendar months or years.
	 */
	static int next(int minutes, int interval)
	{
		if (interval <= 0 || minutes == UNDEFINED)
		{
			return UNDEFINED;
		}
		if (interval < 40000)
		{
			return minutes + interval;
		}
		LocalDateTime t = BASE.plusMinutes(minutes);
		if (interval >= 500000)
		{
			t = t.plusYears(Math.max(1, interval / 525600));
		}
		else
		{
			t = t.plusMonths(Math.max(1, interval / 43200));
		}
		return (int) ChronoUnit.MINUTES.between(BASE, t);
	}
}
