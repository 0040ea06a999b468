/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import hec.io.TimeSeriesContainer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A stream gauge station: its description (from the station list of the web service) and the
 * time series retrieved for it.
 */
public class UsgsStation
{
	/** Unit system: English (cfs, feet). */
	public static final int ENGLISH = 1;
	/** Unit system: SI (cms, metres). */
	public static final int SI = 2;

	private static final LocalDateTime BASE = LocalDate.of(1899, 12, 31).atStartOfDay();
	private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

	public String _stationId = "";
	public String _stationName = "";
	public String _streamName = "";
	public String _agency = "USGS";
	public String _stateCode = "";
	public String _county = "";
	public String _huc = "";
	public String _drainageArea = "";
	public String _drainageUnits = "";
	public String _gageDatum = "";
	public String _elevationDatum = "";
	public String _latitude = "";
	public String _longitude = "";
	public String _qualifier = "";

	protected int _unitSystem = ENGLISH;
	private boolean _selected = true;
	private final List<TimeSeriesContainer> _tscList = new ArrayList<>();

	public UsgsStation()
	{
	}

	/**
	 * @param stationId the station number.
	 */
	public UsgsStation(String stationId)
	{
		this(stationId, ENGLISH);
	}

	/**
	 * @param stationId the station number.
	 * @param unitSystem {@link #ENGLISH} or {@link #SI}, the units the values are stored in.
	 */
	public UsgsStation(String stationId, int unitSystem)
	{
		_stationId = stationId == null ? "" : stationId.trim();
		_unitSystem = unitSystem;
	}

	public String getStationId()
	{
		return _stationId;
	}

	public String getStationName()
	{
		return _stationName;
	}

	public String getStreamName()
	{
		return _streamName;
	}

	public boolean isSelected()
	{
		return _selected;
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
	}

	/**
	 * @return the time series retrieved last (empty before a retrieval).
	 */
	public List<TimeSeriesContainer> getTimeSeriesContainers()
	{
		return new ArrayList<>(_tscList);
	}

	@Override
	public String toString()
	{
		return _stationId + " " + _stationName;
	}

	/**
	 * Takes the description from a record of the station list.
	 */
	void setFromSiteRecord(Map<String, String> rec)
	{
		_stationId = value(rec, "site_no", _stationId);
		_stationName = value(rec, "station_nm", _stationName);
		_agency = value(rec, "agency_cd", _agency);
		_stateCode = value(rec, "state_cd", _stateCode);
		_county = value(rec, "county_cd", _county);
		_huc = value(rec, "huc_cd", _huc);
		_drainageArea = value(rec, "drain_area_va", _drainageArea);
		if (!_drainageArea.isEmpty())
		{
			_drainageUnits = "SQ MI";
		}
		_gageDatum = value(rec, "alt_va", _gageDatum);
		_elevationDatum = value(rec, "alt_datum_cd", _elevationDatum);
		_latitude = value(rec, "dec_lat_va", _latitude);
		_longitude = value(rec, "dec_long_va", _longitude);
		_streamName = streamName(_stationName);
	}

	private static String value(Map<String, String> rec, String key, String dflt)
	{
		String v = rec.get(key);
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The stream part of a station name: the text before " AT ", " A ", " NR ", " NEAR ", " BL ",
	 * " BLW ", " AB ", " ABV ", " ABOVE " or " BELOW ".
	 */
	static String streamName(String stationName)
	{
		String upper = " " + stationName.toUpperCase(Locale.ROOT) + " ";
		int cut = -1;
		for (String sep : new String[] {" AT ", " A ", " NR ", " NEAR ", " BL ", " BLW ", " AB ", " ABV ", " ABOVE ", " BELOW "})
		{
			int i = upper.indexOf(sep);
			if (i > 0 && (cut < 0 || i < cut))
			{
				cut = i;
			}
		}
		return cut > 0 ? stationName.substring(0, cut - 1).trim() : stationName.trim();
	}

	/**
	 * Reads the station's data from the web service into time series.
	 * @param mode 4 annual peaks, 1 daily values, 6 instantaneous values.
	 * @param start first time wanted (null for the whole record).
	 * @param end last time wanted (null for the whole record).
	 * @param timeZoneOption 1 for UTC, 2 for the station's local time.
	 */
	void retrieve(int mode, Date start, Date end, int timeZoneOption) throws IOException
	{
		_tscList.clear();
		if (_stationName.isEmpty())
		{
			List<Map<String, String>> site = UsgsService.readRdbOrEmpty("site/" + _stationId + ".rdb");
			if (!site.isEmpty())
			{
				setFromSiteRecord(site.get(0));
			}
		}
		if (mode == UsgsControlPanel.ANNUAL_PEAK)
		{
			List<Map<String, String>> recs = UsgsService.readRdb("peak/" + _stationId + ".rdb");
			addSeries(recs, "peak_va", "FLOW-ANNUAL PEAK", "IR-CENTURY", "INST-VAL", start, end, timeZoneOption, true);
			addSeries(recs, "gage_ht", "STAGE-ANNUAL PEAK", "IR-CENTURY", "INST-VAL", start, end, timeZoneOption, true);
		}
		else
		{
			boolean daily = mode == UsgsControlPanel.DAILY;
			List<Map<String, String>> recs = UsgsService.readRdb((daily ? "dv/" : "iv/") + _stationId + ".rdb");
			String flowCol = valueColumn(recs, daily ? "_00060_00003" : "_00060");
			String stageCol = valueColumn(recs, daily ? "_00065_00003" : "_00065");
			String e = daily ? "1DAY" : "IR-MONTH";
			String type = daily ? "PER-AVER" : "INST-VAL";
			if (flowCol != null)
			{
				addSeries(recs, flowCol, "FLOW", e, type, start, end, timeZoneOption, false);
			}
			if (stageCol != null)
			{
				addSeries(recs, stageCol, "STAGE", e, type, start, end, timeZoneOption, false);
			}
		}
	}

	private static String valueColumn(List<Map<String, String>> recs, String suffix)
	{
		if (recs.isEmpty())
		{
			return null;
		}
		for (String col : recs.get(0).keySet())
		{
			if (col.endsWith(suffix))
			{
				return col;
			}
		}
		return null;
	}

	private void addSeries(List<Map<String, String>> recs, String column, String cpart, String epart, String type,
		Date start, Date end, int timeZoneOption, boolean peaks)
	{
		boolean stage = cpart.startsWith("STAGE");
		boolean si = _unitSystem == SI;
		double factor = si ? (stage ? 0.3048 : 0.028316846592) : 1.0;
		List<Integer> times = new ArrayList<>();
		List<Double> values = new ArrayList<>();
		long startMin = start == null ? Long.MIN_VALUE : toMinutes(LocalDateTime.ofInstant(start.toInstant(), ZoneOffset.UTC));
		long endMin = end == null ? Long.MAX_VALUE : toMinutes(LocalDateTime.ofInstant(end.toInstant(), ZoneOffset.UTC));
		for (Map<String, String> rec : recs)
		{
			String text = rec.get(column);
			if (text == null || text.isEmpty())
			{
				continue;
			}
			double v;
			try
			{
				v = Double.parseDouble(text.replace(",", ""));
			}
			catch (NumberFormatException ex)
			{
				continue;
			}
			Integer t = peaks ? peakTime(rec) : valueTime(rec, "1DAY".equals(epart), timeZoneOption);
			if (t == null || t < startMin || t > endMin)
			{
				continue;
			}
			times.add(t);
			values.add(v * factor);
		}
		if (times.isEmpty())
		{
			return;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.watershed = _streamName;
		tsc.location = _stationId;
		tsc.parameter = cpart;
		tsc.version = _agency.isEmpty() ? "USGS" : _agency;
		tsc.units = stage ? (si ? "M" : "FEET") : (si ? "CMS" : "CFS");
		tsc.type = type;
		tsc.numberValues = times.size();
		tsc.times = new int[times.size()];
		tsc.values = new double[times.size()];
		for (int i = 0; i < times.size(); i++)
		{
			tsc.times[i] = times.get(i);
			tsc.values[i] = values.get(i);
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tsc.times.length - 1];
		tsc.interval = "1DAY".equals(epart) ? 1440 : 0;
		tsc.fullName = "/" + tsc.watershed + "/" + tsc.location + "/" + cpart + "/" + dpart(tsc.startTime, epart) + "/" + epart
			+ "/" + tsc.version + "/";
		if (timeZoneOption == 1)
		{
			tsc.timeZoneID = "UTC";
		}
		_tscList.add(tsc);
	}

	/**
	 * Peak date yyyy-mm-dd, where an unknown month or day is 00 (taken as 1), with an optional
	 * hh:mm time.
	 */
	private static Integer peakTime(Map<String, String> rec)
	{
		String dt = rec.get("peak_dt");
		if (dt == null || dt.length() < 4)
		{
			return null;
		}
		try
		{
			String[] p = dt.split("-");
			int y = Integer.parseInt(p[0]);
			int m = p.length > 1 ? Math.max(1, Integer.parseInt(p[1])) : 1;
			int d = p.length > 2 ? Math.max(1, Integer.parseInt(p[2])) : 1;
			LocalDateTime t = LocalDate.of(y, m, d).atStartOfDay();
			String tm = rec.get("peak_tm");
			if (tm != null && tm.matches("\\d{1,2}:\\d{2}"))
			{
				String[] hm = tm.split(":");
				t = t.plusHours(Integer.parseInt(hm[0])).plusMinutes(Integer.parseInt(hm[1]));
			}
			else
			{
				t = t.plusDays(1);
			}
			return (int) toMinutes(t);
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	/**
	 * Daily values take the end of their day; instantaneous ones "yyyy-mm-dd hh:mm" in the
	 * station's zone (tz_cd), shifted to UTC for time-zone option 1.
	 */
	private static Integer valueTime(Map<String, String> rec, boolean daily, int timeZoneOption)
	{
		String dt = rec.get("datetime");
		if (dt == null || dt.length() < 10)
		{
			return null;
		}
		try
		{
			LocalDateTime t = LocalDate.parse(dt.substring(0, 10)).atStartOfDay();
			if (daily)
			{
				return (int) toMinutes(t.plusDays(1));
			}
			if (dt.length() >= 16)
			{
				t = t.plusHours(Integer.parseInt(dt.substring(11, 13))).plusMinutes(Integer.parseInt(dt.substring(14, 16)));
			}
			if (timeZoneOption == 1)
			{
				t = t.minusHours(zoneOffsetHours(rec.get("tz_cd")));
			}
			return (int) toMinutes(t);
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	private static int zoneOffsetHours(String tz)
	{
		if (tz == null)
		{
			return 0;
		}
		switch (tz.toUpperCase(Locale.ROOT))
		{
			case "EST": return -5;
			case "EDT": return -4;
			case "CST": return -6;
			case "CDT": return -5;
			case "MST": return -7;
			case "MDT": return -6;
			case "PST": return -8;
			case "PDT": return -7;
			case "AKST": return -9;
			case "AKDT": return -8;
			case "HST": return -10;
			default: return 0;
		}
	}

	/**
	 * Minutes since the store's time base (31 Dec 1899 00:00), as the time series hold them.
	 */
	static long toMinutes(LocalDateTime t)
	{
		return ChronoUnit.MINUTES.between(BASE, t);
	}

	/**
	 * The D part of a block: the start of the century, year or month block holding the time.
	 */
	private static String dpart(int minutes, String epart)
	{
		LocalDate d = BASE.plusMinutes(minutes - 1).toLocalDate();
		if (epart.equals("IR-CENTURY"))
		{
			d = LocalDate.of(d.getYear() / 100 * 100, 1, 1);
		}
		else if (epart.equals("1DAY"))
		{
			d = LocalDate.of(d.getYear(), 1, 1);
		}
		else
		{
			d = LocalDate.of(d.getYear(), d.getMonthValue(), 1);
		}
		return String.format("%02d%s%04d", d.getDayOfMonth(), MONTHS[d.getMonthValue() - 1], d.getYear());
	}
}
