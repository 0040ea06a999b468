/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time at minute resolution. The time is kept as minutes since 31 Dec 1899 00:00 (so
 * julian day 1 is 1 Jan 1900). Midnight is shown as 2400 of the day before unless
 * {@link #showTimeAsBeginningOfDay(boolean)} is set; the day, month and year follow the same rule.
 * A time may have a defined date with no time of day.
 */
public class HecTime implements Comparable<HecTime>, Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	/** The value of an undefined time. */
	public static final int UNDEFINED_TIME = -2147483647;
	/** Default date style of {@link #date()}. */
	public static final int DEFAULT_DATE_STYLE = 2;

	private static final LocalDate BASE = LocalDate.of(1899, 12, 31);
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
		"August", "September", "October", "November", "December"};

	private static final String TIME_RE = "(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?";
	private static final String TAIL_RE = "(?:\\s*[,;]?\\s*(?:T|\\s|:)?\\s*" + TIME_RE + ")?\\s*(?:hours?)?";
	private static final Pattern ISO = Pattern.compile("(-?\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ,]+" + TIME_RE + ")?(?:Z|[+-]\\d{2}:?\\d{2})?", Pattern.CASE_INSENSITIVE);
	private static final Pattern NUMERIC = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})" + TAIL_RE, Pattern.CASE_INSENSITIVE);
	private static final Pattern DAY_MONTH_YEAR = Pattern.compile("(\\d{1,2})[\\s\\-]*([A-Za-z]{3,})\\.?[\\s\\-,]*(\\d{4}|\\d{2})" + TAIL_RE, Pattern.CASE_INSENSITIVE);
	private static final Pattern MONTH_DAY_YEAR = Pattern.compile("([A-Za-z]{3,})\\.?\\s+(\\d{1,2}),?\\s+(\\d{4}|\\d{2})" + TAIL_RE, Pattern.CASE_INSENSITIVE);
	/** A day and month with no year, e.g. "01Jun"; the year is then 1900. */
	private static final Pattern DAY_MONTH = Pattern.compile("(\\d{1,2})[\\s\\-]*([A-Za-z]{3,})\\.?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern MONTH_YEAR = Pattern.compile("([A-Za-z]{3,})\\.?[\\s\\-]*(\\d{4})" + TAIL_RE, Pattern.CASE_INSENSITIVE);
	private static final Pattern TIME_ONLY = Pattern.compile("\\s*" + TIME_RE + "\\s*(?:hours?)?\\s*", Pattern.CASE_INSENSITIVE);

	/** Minutes since the base; for a date with no time, the start of the day. */
	private long _minutes;
	private boolean _dateDefined;
	private boolean _timeDefined;
	private boolean _beginningOfDay;
	private int _granularity;

	/** An undefined time. */
	public HecTime()
	{
	}

	/**
	 * An undefined time with the given granularity code (the program passes 1 or 11), or, for
	 * {@link #UNDEFINED_TIME}, an undefined time.
	 */
	public HecTime(int granularity)
	{
		if (granularity != UNDEFINED_TIME)
		{
			_granularity = granularity;
		}
	}

	/** A time of the given minutes since the base; the second argument is a granularity code. */
	public HecTime(int minutes, int granularity)
	{
		_granularity = granularity;
		set(minutes);
	}

	/** A time parsed from date and time text, e.g. "01Jan2000 2400"; undefined if it can't be read. */
	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	/** A time parsed from text; the second argument is a granularity code. */
	public HecTime(String dateAndTime, int granularity)
	{
		_granularity = granularity;
		set(dateAndTime);
	}

	/** A time parsed from a date and a time of day. */
	public HecTime(String date, String time)
	{
		set(date, time);
	}

	/** A copy of another time. */
	public HecTime(HecTime other)
	{
		set(other);
	}

	/** A time at the given java date (UTC wall time). */
	public HecTime(Date date)
	{
		if (date != null)
		{
			setTimeInMillis(date.getTime());
		}
	}

	/** A time at the given java date (UTC wall time); the second argument is a granularity code. */
	public HecTime(Date date, int granularity)
	{
		this(date);
		_granularity = granularity;
	}

	// ------------------------------------------------------------------ setting

	/** Copies another time (an undefined or null one makes this undefined). */
	public void set(HecTime other)
	{
		if (other == null)
		{
			setUndefined();
			return;
		}
		_minutes = other._minutes;
		_dateDefined = other._dateDefined;
		_timeDefined = other._timeDefined;
		_beginningOfDay = other._beginningOfDay;
		_granularity = other._granularity;
	}

	/** Sets the time to the given minutes since the base ({@link #UNDEFINED_TIME} makes it undefined). */
	public void set(int minutes)
	{
		if (minutes == UNDEFINED_TIME)
		{
			setUndefined();
			return;
		}
		setMinutes((long) minutes);
	}

	/**
	 * Sets the time from a value counted in units of the granularity (seconds per unit) from a
	 * julian base date, as a time series container keeps its times.
	 */
	public void set(int time, int granularitySeconds, int julianBaseDate)
	{
		if (time == UNDEFINED_TIME)
		{
			setUndefined();
			return;
		}
		int seconds = granularitySeconds <= 0 ? 60 : granularitySeconds;
		setMinutes(((long) time * seconds) / 60L + (long) julianBaseDate * 1440L);
	}

	/**
	 * Sets the date and time from text such as "01Jan2000 2400", "01 Jan 2000, 24:00", "2 June 1985",
	 * "June 2, 1985", "1/2/2000 0800", "Jan2000" or "2000-01-02T08:00".
	 *
	 * @return 0 when the text was read, -1 otherwise (the time is then undefined)
	 */
	public int set(String dateAndTime)
	{
		long[] parsed = parse(dateAndTime);
		if (parsed == null)
		{
			setUndefined();
			return -1;
		}
		applyParsed(parsed);
		return 0;
	}

	/** Sets the date and the time of day from two texts; returns 0 when both were read. */
	public int set(String date, String time)
	{
		int status = setDate(date);
		if (status != 0)
		{
			return status;
		}
		if (time == null || time.trim().isEmpty())
		{
			return 0;
		}
		return setTime(time);
	}

	/** Sets the date from text, keeping the time of day; returns 0 when it was read, -1 otherwise. */
	public int setDate(String date)
	{
		long[] parsed = parse(date);
		if (parsed == null)
		{
			return -1;
		}
		if (parsed[1] < 0 && _timeDefined)
		{
			parsed[1] = timeOfDay();
		}
		applyParsed(parsed);
		return 0;
	}

	/**
	 * Sets the time of day from text such as "2400", "0800" or "08:00", keeping the date.
	 *
	 * @return 0 when it was read, -1 otherwise
	 */
	public int setTime(String time)
	{
		if (time == null)
		{
			return -1;
		}
		Matcher m = TIME_ONLY.matcher(time);
		if (!m.matches())
		{
			return -1;
		}
		int mins = toMinutesOfDay(m.group(1), m.group(2));
		if (mins < 0)
		{
			return -1;
		}
		int day = _dateDefined ? julianDay() : 0;
		_minutes = (long) day * 1440L + mins;
		_timeDefined = true;
		return 0;
	}

	/** Sets the date from year, month (1-12) and day, keeping the time of day. */
	public void setYearMonthDay(int year, int month, int day)
	{
		int keep = _timeDefined ? timeOfDay() : -1;
		int julian = toJulian(year, month, day);
		_dateDefined = true;
		if (keep >= 0)
		{
			_minutes = (long) julian * 1440L + keep;
		}
		else
		{
			_minutes = (long) julian * 1440L;
		}
	}

	/** Sets the date from year, month and day, and the time from minutes since midnight. */
	public void setYearMonthDay(int year, int month, int day, int minutesSinceMidnight)
	{
		_minutes = (long) toJulian(year, month, day) * 1440L + minutesSinceMidnight;
		_dateDefined = true;
		_timeDefined = true;
	}

	/** Sets the date to the given julian day (1 is 1 Jan 1900), keeping the time of day. */
	public void setJulian(int julian)
	{
		int keep = _timeDefined ? timeOfDay() : 0;
		_minutes = (long) julian * 1440L + keep;
		_dateDefined = true;
	}

	/** Sets the time from minutes since the base. */
	public void setMinutes(long minutes)
	{
		_minutes = minutes;
		_dateDefined = true;
		_timeDefined = true;
	}

	/** Sets the time from minutes since the base. */
	public void setMinutes(int minutes)
	{
		setMinutes((long) minutes);
	}

	/** Sets the time from minutes since the base; null makes it undefined. */
	public void setMinutes(Long minutes)
	{
		if (minutes == null)
		{
			setUndefined();
		}
		else
		{
			setMinutes(minutes.longValue());
		}
	}

	/** Sets the time from java milliseconds, read as UTC wall time. */
	public void setTimeInMillis(long millis)
	{
		setTimeInMillis(millis, 0);
	}

	/** Sets the time from java milliseconds, shifted by a zone offset in minutes. */
	public void setTimeInMillis(long millis, int offsetMinutes)
	{
		long epochMinutes = Math.floorDiv(millis, 60000L) + offsetMinutes;
		setMinutes(epochMinutes + epochBaseMinutes());
	}

	/** Sets the time to the current time of this computer (local wall time). */
	public void setCurrent()
	{
		LocalDateTime now = LocalDateTime.now();
		setYearMonthDay(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour() * 60 + now.getMinute());
	}

	/** Makes the time undefined. */
	public void setUndefined()
	{
		_minutes = 0;
		_dateDefined = false;
		_timeDefined = false;
	}

	/** Keeps the granularity code; the time stays at minute resolution. */
	public void setTimeGranularity(int granularity)
	{
		_granularity = granularity;
	}

	/** Keeps the increment code; the time stays at minute resolution. */
	public void setTimeIncrement(int increment)
	{
		_granularity = increment;
	}

	/** Whether midnight is shown (and counted in day, month and year) as 0000 of the next day. */
	public void showTimeAsBeginningOfDay(boolean beginningOfDay)
	{
		_beginningOfDay = beginningOfDay;
	}

	// ------------------------------------------------------------------ arithmetic

	/** Adds minutes. */
	public void addMinutes(int minutes)
	{
		if (isDefined())
		{
			_minutes += minutes;
		}
	}

	/** Adds minutes. */
	public void add(int minutes)
	{
		addMinutes(minutes);
	}

	/** Adds days. */
	public void addDays(int days)
	{
		if (isDefined())
		{
			_minutes += days * 1440L;
		}
	}

	/** Subtracts minutes. */
	public void subtractMinutes(int minutes)
	{
		addMinutes(-minutes);
	}

	/** Subtracts minutes. */
	public void subtract(int minutes)
	{
		addMinutes(-minutes);
	}

	/** Subtracts days. */
	public void subtractDays(int days)
	{
		addDays(-days);
	}

	/** Makes this time the difference, in minutes, between it and another time. */
	public void subtract(HecTime other)
	{
		if (other != null)
		{
			_minutes -= other._minutes;
		}
	}

	// ------------------------------------------------------------------ comparison

	/** -1, 0 or 1 as this time is before, at or after the other. */
	public int compareTimes(HecTime other)
	{
		return Long.compare(_minutes, other._minutes);
	}

	@Override
	public int compareTo(HecTime other)
	{
		return compareTimes(other);
	}

	public boolean equalTo(HecTime other)
	{
		return other != null && _minutes == other._minutes;
	}

	public boolean greaterThan(HecTime other)
	{
		return _minutes > other._minutes;
	}

	public boolean greaterThanEqualTo(HecTime other)
	{
		return _minutes >= other._minutes;
	}

	public boolean lessThan(HecTime other)
	{
		return _minutes < other._minutes;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		return _minutes <= other._minutes;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof HecTime))
		{
			return false;
		}
		HecTime other = (HecTime) obj;
		return _minutes == other._minutes && isDefined() == other.isDefined();
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(_minutes);
	}

	@Override
	public Object clone()
	{
		return new HecTime(this);
	}

	// ------------------------------------------------------------------ reading

	/** Whether the date is defined. */
	public boolean isDefined()
	{
		return _dateDefined;
	}

	public boolean isDateDefined()
	{
		return _dateDefined;
	}

	public boolean isTimeDefined()
	{
		return _timeDefined;
	}

	/** Minutes since the base, or {@link #UNDEFINED_TIME}. */
	public int value()
	{
		if (!_dateDefined)
		{
			return UNDEFINED_TIME;
		}
		return (int) _minutes;
	}

	/** Minutes since the base. */
	public long getMinutes()
	{
		return _minutes;
	}

	/** Java milliseconds of this time read as UTC wall time. */
	public long getTimeInMillis()
	{
		return (_minutes - epochBaseMinutes()) * 60000L;
	}

	/** A java date of this time, shifted back by a zone offset in minutes. */
	public Date getJavaDate(int offsetMinutes)
	{
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	/** The julian day shown (1 is 1 Jan 1900). */
	public int julian()
	{
		return julianDay();
	}

	public int year()
	{
		return shownDate().getYear();
	}

	public int month()
	{
		return shownDate().getMonthValue();
	}

	public int day()
	{
		return shownDate().getDayOfMonth();
	}

	public int dayOfYear()
	{
		return shownDate().getDayOfYear();
	}

	public int hour()
	{
		return timeOfDay() / 60;
	}

	public int minute()
	{
		return timeOfDay() % 60;
	}

	public int minutesSinceMidnight()
	{
		return timeOfDay();
	}

	/** The date in the default style, e.g. "2 June 1985"; empty when undefined. */
	public String date()
	{
		return date(DEFAULT_DATE_STYLE);
	}

	/**
	 * The date in a numbered style: 0 "June 2, 1985", 1 "Jun 2, 1985", 2 "2 June 1985", 3 "June 1985",
	 * 4 "02Jun1985", 5 "2Jun1985", 6 "Jun1985", 7 "02 Jun 1985", 8 "2 Jun 1985", 9 "Jun 1985"; 10 to 19
	 * the same with a two-digit year; 100 to 119 the same in capitals; -1 "1985-06-02"; -101 "6/2/1985"; -2
	 * "06/02/1985". Empty when undefined.
	 */
	public String date(int style)
	{
		if (!_dateDefined)
		{
			return "";
		}
		LocalDate d = shownDate();
		boolean upper = style >= 100;
		int s = upper ? style - 100 : style;
		if (style == -101)
		{
			return d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + d.getYear();
		}
		if (s == -1)
		{
			return String.format("%04d-%02d-%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
		}
		if (s == -2 || style == -102)
		{
			return String.format("%02d/%02d/%04d", d.getMonthValue(), d.getDayOfMonth(), d.getYear());
		}
		if (s < 0 || s > 19)
		{
			s = DEFAULT_DATE_STYLE;
		}
		boolean shortYear = s >= 10;
		s = s % 10;
		String full = MONTHS[d.getMonthValue() - 1];
		String abbr = full.substring(0, 3);
		String year = shortYear ? String.format("%02d", Math.floorMod(d.getYear(), 100)) : Integer.toString(d.getYear());
		int day = d.getDayOfMonth();
		String dd = String.format("%02d", day);
		String text;
		switch (s)
		{
			case 0:
				text = full + " " + day + ", " + year;
				break;
			case 1:
				text = abbr + " " + day + ", " + year;
				break;
			case 2:
				text = day + " " + full + " " + year;
				break;
			case 3:
				text = full + " " + year;
				break;
			case 4:
				text = dd + abbr + year;
				break;
			case 5:
				text = day + abbr + year;
				break;
			case 6:
				text = abbr + year;
				break;
			case 7:
				text = dd + " " + abbr + " " + year;
				break;
			case 8:
				text = day + " " + abbr + " " + year;
				break;
			default:
				text = abbr + " " + year;
				break;
		}
		return upper ? text.toUpperCase(Locale.ROOT) : text;
	}

	/** The time of day as "HH:MM" (midnight as "24:00" unless shown as the beginning of day). */
	public String time()
	{
		if (!_dateDefined && !_timeDefined)
		{
			return "";
		}
		int t = timeOfDay();
		return String.format("%02d:%02d", t / 60, t % 60);
	}

	/** Date and time in the default style, e.g. "2 June 1985, 24:00". */
	public String dateAndTime()
	{
		return dateAndTime(DEFAULT_DATE_STYLE);
	}

	/** Date in the given style and the time of day, separated by ", ". */
	public String dateAndTime(int style)
	{
		if (!_dateDefined)
		{
			return "";
		}
		if (!_timeDefined)
		{
			return date(style);
		}
		return date(style) + ", " + time();
	}

	@Override
	public String toString()
	{
		return _dateDefined ? dateAndTime() : "undefined";
	}

	// ------------------------------------------------------------------ helpers

	/** Whether the shown date moves to the day before (midnight shown as 2400). */
	private boolean shownAsEndOfDay()
	{
		return _timeDefined && !_beginningOfDay && Math.floorMod(_minutes, 1440L) == 0;
	}

	private int julianDay()
	{
		long day = Math.floorDiv(_minutes, 1440L);
		if (shownAsEndOfDay())
		{
			day--;
		}
		return (int) day;
	}

	private int timeOfDay()
	{
		if (!_timeDefined)
		{
			return 0;
		}
		int t = (int) Math.floorMod(_minutes, 1440L);
		if (shownAsEndOfDay())
		{
			t = 1440;
		}
		return t;
	}

	private LocalDate shownDate()
	{
		return BASE.plusDays(julianDay());
	}

	private static int toJulian(int year, int month, int day)
	{
		LocalDate d = LocalDate.of(year, 1, 1).plusMonths(month - 1L).plusDays(day - 1L);
		return (int) (d.toEpochDay() - BASE.toEpochDay());
	}

	private static long epochBaseMinutes()
	{
		return -BASE.toEpochDay() * 1440L;
	}

	private void applyParsed(long[] parsed)
	{
		_dateDefined = true;
		if (parsed[1] >= 0)
		{
			_minutes = parsed[0] * 1440L + parsed[1];
			_timeDefined = true;
		}
		else
		{
			_minutes = parsed[0] * 1440L;
			_timeDefined = false;
		}
	}

	private static int toMinutesOfDay(String hours, String minutes)
	{
		int h = Integer.parseInt(hours);
		int m = Integer.parseInt(minutes);
		if (h > 24 || m > 59 || (h == 24 && m != 0))
		{
			return -1;
		}
		return h * 60 + m;
	}

	private static int monthOf(String name)
	{
		String n = name.toLowerCase(Locale.ROOT);
		for (int i = 0; i < MONTHS.length; i++)
		{
			String full = MONTHS[i].toLowerCase(Locale.ROOT);
			if (n.length() >= 3 && full.startsWith(n.substring(0, 3)) && (full.startsWith(n) || n.length() <= 4))
			{
				return i + 1;
			}
		}
		return -1;
	}

	private static int fullYear(String text)
	{
		int y = Integer.parseInt(text);
		if (text.length() <= 2)
		{
			y += y < 50 ? 2000 : 1900;
		}
		return y;
	}

	/**
	 * Reads date and time text.
	 *
	 * @return {julian day, minutes of day or -1 when no time was given}, or null
	 */
	static long[] parse(String text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.trim();
		if (s.isEmpty())
		{
			return null;
		}
		try
		{
			int year;
			int month;
			int day;
			String hh = null;
			String mm = null;
			Matcher m;
			if ((m = ISO.matcher(s)).matches())
			{
				year = Integer.parseInt(m.group(1));
				month = Integer.parseInt(m.group(2));
				day = Integer.parseInt(m.group(3));
				hh = m.group(4);
				mm = m.group(5);
			}
			else if ((m = NUMERIC.matcher(s)).matches())
			{
				month = Integer.parseInt(m.group(1));
				day = Integer.parseInt(m.group(2));
				year = fullYear(m.group(3));
				hh = m.group(4);
				mm = m.group(5);
			}
			else if ((m = DAY_MONTH_YEAR.matcher(s)).matches())
			{
				day = Integer.parseInt(m.group(1));
				month = monthOf(m.group(2));
				year = fullYear(m.group(3));
				hh = m.group(4);
				mm = m.group(5);
			}
			else if ((m = MONTH_DAY_YEAR.matcher(s)).matches())
			{
				month = monthOf(m.group(1));
				day = Integer.parseInt(m.group(2));
				year = fullYear(m.group(3));
				hh = m.group(4);
				mm = m.group(5);
			}
			else if ((m = DAY_MONTH.matcher(s)).matches())
			{
				day = Integer.parseInt(m.group(1));
				month = monthOf(m.group(2));
				year = 1900;
			}
			else if ((m = MONTH_YEAR.matcher(s)).matches())
			{
				month = monthOf(m.group(1));
				day = 1;
				year = Integer.parseInt(m.group(2));
				hh = m.group(3);
				mm = m.group(4);
			}
			else
			{
				return null;
			}
			if (month < 1 || month > 12 || day < 1 || day > LocalDate.of(year, month, 1).lengthOfMonth())
			{
				return null;
			}
			long julian = toJulian(year, month, day);
			long mins = -1;
			if (hh != null)
			{
				mins = toMinutesOfDay(hh, mm);
				if (mins < 0)
				{
					return null;
				}
			}
			return new long[] {julian, mins};
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
