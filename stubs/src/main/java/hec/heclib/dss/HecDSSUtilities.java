/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * File-wide DSS operations: settings and conversion of a file to the current version.
 */
public class HecDSSUtilities extends HecDataManager
{
	private static final Map<String, Integer> SETTINGS = new HashMap<>();

	public HecDSSUtilities()
	{
	}

	/** Sets a library setting (e.g. "SIZE", the expected number of records); kept, not needed here. */
	public static void zset(String parameter, String text, int value)
	{
		synchronized (SETTINGS)
		{
			SETTINGS.put(parameter == null ? "" : parameter.toUpperCase(java.util.Locale.ROOT), value);
		}
	}

	/**
	 * Copies every record of this manager's file into a new file of the current version (7).
	 *
	 * @return 0, or -1 when the file can't be read or the new one can't be written
	 */
	public int convertVersion(String newFileName)
	{
		DssStore source = store();
		if (source == null || source.isForeign())
		{
			error(-1, "Cannot convert " + getDSSFileName() + ": not a file of this DSS store");
			return -1;
		}
		HecDataManager target = new HecDataManager(newFileName);
		DssStore dest = target.store();
		if (dest == null || dest.isForeign())
		{
			error(-1, "Cannot write " + newFileName);
			return -1;
		}
		try
		{
			for (DssStore.StoredRecord rec : source.records())
			{
				dest.putRecord(rec, rec.pathname, false);
			}
			dest.setVersion(DssStore.CURRENT_VERSION);
			dest.save();
		}
		catch (IOException e)
		{
			error(-1, "Cannot convert " + getDSSFileName() + ": " + e.getMessage());
			return -1;
		}
		return STATUS_OKAY;
	}
}
