/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.IOException;

/**
 * Reads and writes time series records of a DSS file.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	/** Status of a read that found the record but only missing values in the window. */
	public static final int STATUS_ALL_MISSING = -2;

	public HecTimeSeries()
	{
	}

	public HecTimeSeries(String fileName)
	{
		super(fileName);
	}

	/**
	 * Reads the time series at the container's pathname (or, when it has none, the pathname set
	 * on this object) within the time window set, if any.
	 *
	 * @param removeMissing whether missing values are left out
	 * @return 0, -1 when there is no such record, -2 when it has no value in the window
	 */
	public int read(TimeSeriesContainer tsc, boolean removeMissing)
	{
		String pathname = tsc.fullName != null && !tsc.fullName.isEmpty() ? tsc.fullName : getPathname();
		hec.io.DataContainer stored = storedData(pathname);
		if (!(stored instanceof TimeSeriesContainer))
		{
			error(STATUS_RECORD_NOT_FOUND, "Time series not found: " + pathname + " in " + getDSSFileName());
			return STATUS_RECORD_NOT_FOUND;
		}
		TimeSeriesContainer src = (TimeSeriesContainer) stored;
		long start = Long.MIN_VALUE;
		long end = Long.MAX_VALUE;
		if (!retrieveAllTimes())
		{
			start = windowStart().getMinutes();
			end = windowEnd().getMinutes();
		}
		int n = 0;
		int[] times = new int[src.numberValues];
		double[] values = new double[src.numberValues];
		int[] quality = src.quality == null ? null : new int[src.numberValues];
		int valid = 0;
		for (int i = 0; i < src.numberValues; i++)
		{
			long t = src.times[i];
			if (t < start || t > end)
			{
				continue;
			}
			boolean ok = TimeSeriesContainer.isValid(src.values[i]);
			if (ok)
			{
				valid++;
			}
			if (removeMissing && !ok)
			{
				continue;
			}
			times[n] = src.times[i];
			values[n] = src.values[i];
			if (quality != null)
			{
				quality[n] = src.quality[i];
			}
			n++;
		}
		src.clone(tsc);
		tsc.times = java.util.Arrays.copyOf(times, n);
		tsc.values = java.util.Arrays.copyOf(values, n);
		tsc.quality = quality == null ? null : java.util.Arrays.copyOf(quality, n);
		tsc.numberValues = n;
		tsc.fileName = getDSSFileName();
		tsc.updateStartEnd();
		fillParts(tsc);
		if (valid == 0)
		{
			return STATUS_ALL_MISSING;
		}
		return STATUS_OKAY;
	}

	/** Reads the time series at the container's pathname, leaving missing values in. */
	public int read(TimeSeriesContainer tsc)
	{
		return read(tsc, false);
	}

	/**
	 * Writes a time series at its pathname (merged into a series already at its parts but D).
	 *
	 * @return 0, or -1 when it can't be written
	 */
	public int write(TimeSeriesContainer tsc)
	{
		DssStore store = store();
		String pathname = tsc.fullName != null && !tsc.fullName.isEmpty() ? tsc.fullName : getPathname();
		if (store == null || DSSPathname.split(pathname) == null)
		{
			error(-1, "Cannot write time series " + pathname);
			return -1;
		}
		try
		{
			store.putTimeSeries(pathname, tsc);
			return STATUS_OKAY;
		}
		catch (IOException e)
		{
			error(-1, "Cannot write " + pathname + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * The time window of a pathname: its D part read as a window ("01JAN2000 - 31DEC2000"), or
	 * else the first and last times of the record in the file.
	 *
	 * @return whether a window was found (the two times are then set)
	 */
	public static boolean getTimeWindowFromPath(HecDataManager dataManager, DSSPathname pathname, HecTime start,
		HecTime end)
	{
		HecTime[] window = hec.io.DSSIdentifier.parseTimeWindow(pathname.dPart());
		if (window == null && dataManager != null)
		{
			hec.io.DataContainer stored = dataManager.storedData(pathname.getPathname());
			if (stored instanceof TimeSeriesContainer && ((TimeSeriesContainer) stored).numberValues > 0)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) stored;
				window = new HecTime[] {tsc.getHecTime(0), tsc.getHecTime(tsc.numberValues - 1)};
			}
		}
		if (window == null)
		{
			return false;
		}
		start.set(window[0]);
		end.set(window[1]);
		return true;
	}

	/** Fills the A, B, C and F fields from the pathname where they are empty. */
	static void fillParts(TimeSeriesContainer tsc)
	{
		String[] parts = DSSPathname.split(tsc.fullName);
		if (parts == null)
		{
			return;
		}
		if (tsc.watershed == null)
		{
			tsc.watershed = parts[0];
		}
		if (tsc.location == null)
		{
			tsc.location = parts[1];
		}
		if (tsc.parameter == null)
		{
			tsc.parameter = parts[2];
		}
		if (tsc.version == null)
		{
			tsc.version = parts[5];
		}
	}
}
