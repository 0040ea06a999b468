/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the gauge web service. Its base address is a setting, the system property
 * {@value #BASE_PROPERTY}: an http: address (such as the {@link UsgsLocalServer} on this
 * machine) or a file: address of a folder. Under it:
 * <ul>
 * <li>{@code sites/<STATE>.rdb}: the stations of a state (two-letter code),</li>
 * <li>{@code site/<station>.rdb}: one station (read when only its number is known),</li>
 * <li>{@code peak/<station>.rdb}: annual peaks of a station,</li>
 * <li>{@code dv/<station>.rdb}: daily values,</li>
 * <li>{@code iv/<station>.rdb}: instantaneous values.</li>
 * </ul>
 * All are tab-separated RDB files: lines starting with # are comments, then a line of column
 * names, a line of column formats, then one line per record. Columns read: sites: site_no,
 * station_nm, agency_cd, state_cd, county_cd, huc_cd, drain_area_va, alt_va, alt_datum_cd,
 * dec_lat_va, dec_long_va; peaks: peak_dt, peak_tm, peak_va, peak_cd, gage_ht; daily and
 * instantaneous: datetime, tz_cd, and the value columns ending _00060 (flow) or _00065 (stage),
 * with _00003 after them for daily means.
 */
public final class UsgsService
{
	/** System property holding the base address of the gauge web service. */
	public static final String BASE_PROPERTY = "usgs.base.url";

	private static final int TIMEOUT_MS = 15000;

	private UsgsService()
	{
	}

	/**
	 * @return the base address, ending in "/".
	 * @throws IOException when the setting is missing.
	 */
	static String getBaseAddress() throws IOException
	{
		String base = System.getProperty(BASE_PROPERTY);
		if (base == null || base.trim().isEmpty())
		{
			throw new IOException("No gauge data address is set (system property " + BASE_PROPERTY + ").");
		}
		base = base.trim();
		return base.endsWith("/") ? base : base + "/";
	}

	/**
	 * Reads an RDB file below the base address.
	 * @return one map (column name to text) per record, in file order.
	 */
	static List<Map<String, String>> readRdb(String relativePath) throws IOException
	{
		URLConnection conn = new URL(getBaseAddress() + relativePath).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)))
		{
			return parseRdb(in);
		}
	}

	/**
	 * Parses RDB text: comments (#), a header line, a format line, then records.
	 */
	static List<Map<String, String>> parseRdb(BufferedReader in) throws IOException
	{
		List<Map<String, String>> records = new ArrayList<>();
		String[] header = null;
		boolean formatLineSeen = false;
		String line;
		while ((line = in.readLine()) != null)
		{
			if (line.startsWith("#") || line.trim().isEmpty())
			{
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (header == null)
			{
				header = cells;
				continue;
			}
			if (!formatLineSeen)
			{
				formatLineSeen = true;
				if (isFormatLine(cells))
				{
					continue;
				}
			}
			Map<String, String> rec = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++)
			{
				rec.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
			}
			records.add(rec);
		}
		return records;
	}

	private static boolean isFormatLine(String[] cells)
	{
		for (String c : cells)
		{
			if (!c.trim().matches("\\d*[sdn]"))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Like {@link #readRdb(String)}, but an unreadable file gives no records.
	 */
	static List<Map<String, String>> readRdbOrEmpty(String relativePath)
	{
		try
		{
			return readRdb(relativePath);
		}
		catch (IOException e)
		{
			return new ArrayList<>();
		}
	}
}
