package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

/**
 * Writes small test series into a DSS file of the store.
 */
public final class DssSeries
{
	private DssSeries()
	{
	}

	/**
	 * Writes one value a year (on 15 March of each year from firstYear on) as an irregular
	 * series.
	 */
	public static void writeAnnual(String file, String pathname, int firstYear, double[] values)
	{
		long[] minutes = new long[values.length];
		for (int i = 0; i < values.length; i++)
		{
			minutes[i] = new HecTime("15MAR" + (firstYear + i), "1200").getMinutes();
		}
		write(file, pathname, minutes, values);
	}

	/**
	 * Writes one value a day from the given date on as a regular daily series.
	 */
	public static void writeDaily(String file, String pathname, String firstDay, double[] values)
	{
		HecTime t = new HecTime(firstDay, "2400");
		long[] minutes = new long[values.length];
		for (int i = 0; i < values.length; i++)
		{
			minutes[i] = t.getMinutes() + 1440L * i;
		}
		write(file, pathname, minutes, values);
	}

	private static void write(String file, String pathname, long[] minutes, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = file;
		tsc.fullName = pathname;
		tsc.units = "CFS";
		tsc.type = pathname.contains("IR-") ? "INST-VAL" : "PER-AVER";
		tsc.interval = pathname.contains("IR-") ? 0 : 1440;
		tsc.parameter = "FLOW";
		tsc.set(values, minutes);
		if (DssFileManagerImpl.getDssFileManager().write(tsc) != 0)
		{
			throw new IllegalStateException("cannot write " + pathname);
		}
	}
}
