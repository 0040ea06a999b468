/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Copies of data containers without their missing values.
 */
public final class ValidateDataContainer
{
	private ValidateDataContainer()
	{
	}

	static boolean isValid(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v) && v > -3.0E38;
	}

	/**
	 * A copy keeping only the ordinates whose x and every y value are valid.
	 */
	public static PairedDataContainer removeInvalidValues(PairedDataContainer pdc)
	{
		PairedDataContainer copy = (PairedDataContainer) pdc.clone();
		if (pdc.xOrdinates == null)
		{
			return copy;
		}
		int n = pdc.xOrdinates.length;
		int curves = pdc.yOrdinates == null ? 0 : pdc.yOrdinates.length;
		boolean[] keep = new boolean[n];
		int kept = 0;
		for (int i = 0; i < n; i++)
		{
			boolean ok = isValid(pdc.xOrdinates[i]);
			for (int c = 0; c < curves && ok; c++)
			{
				ok = pdc.yOrdinates[c] != null && i < pdc.yOrdinates[c].length && isValid(pdc.yOrdinates[c][i]);
			}
			keep[i] = ok;
			if (ok)
			{
				kept++;
			}
		}
		copy.xOrdinates = new double[kept];
		copy.yOrdinates = new double[curves][kept];
		int k = 0;
		for (int i = 0; i < n; i++)
		{
			if (keep[i])
			{
				copy.xOrdinates[k] = pdc.xOrdinates[i];
				for (int c = 0; c < curves; c++)
				{
					copy.yOrdinates[c][k] = pdc.yOrdinates[c][i];
				}
				k++;
			}
		}
		copy.numberOrdinates = kept;
		return copy;
	}

	/**
	 * A copy keeping only the times whose value is valid.
	 */
	public static TimeSeriesContainer removeInvalidValues(TimeSeriesContainer tsc)
	{
		TimeSeriesContainer copy = (TimeSeriesContainer) tsc.clone();
		if (tsc.values == null || tsc.times == null)
		{
			return copy;
		}
		int n = Math.min(tsc.values.length, tsc.times.length);
		if (tsc.numberValues > 0)
		{
			n = Math.min(n, tsc.numberValues);
		}
		int kept = 0;
		for (int i = 0; i < n; i++)
		{
			if (isValid(tsc.values[i]))
			{
				kept++;
			}
		}
		copy.values = new double[kept];
		copy.times = new int[kept];
		copy.quality = null;
		int k = 0;
		for (int i = 0; i < n; i++)
		{
			if (isValid(tsc.values[i]))
			{
				copy.values[k] = tsc.values[i];
				copy.times[k] = tsc.times[i];
				if (tsc.quality != null && i < tsc.quality.length)
				{
					if (copy.quality == null)
					{
						copy.quality = new int[kept];
					}
					copy.quality[k] = tsc.quality[i];
				}
				k++;
			}
		}
		copy.numberValues = kept;
		return copy;
	}
}
