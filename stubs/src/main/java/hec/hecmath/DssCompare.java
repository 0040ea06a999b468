/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Compares a computed data set with a reference one, value by value within a tolerance.
 */
public final class DssCompare
{
	private DssCompare()
	{
	}

	/**
	 * Compares two data sets: one result for a time series, one per curve for paired data. A value
	 * pair differs when its absolute difference is above the tolerance (the tolerance of the
	 * curve's index, else the last one given; none means 0); two missing values are equal.
	 *
	 * @param reference the reference data set
	 * @param computed the computed data set
	 * @param tolerances tolerances by curve index
	 */
	public static List<DataSetResults> compareDataSet(DataContainer reference, DataContainer computed, double[] tolerances)
	{
		List<DataSetResults> out = new ArrayList<>();
		String name = reference != null ? reference.fullName : computed != null ? computed.fullName : "";
		if (reference == null)
		{
			out.add(simple(name, DataSetResults.ResultsType.MISSING_DATASET, 0, length(computed)));
			return out;
		}
		if (computed == null)
		{
			out.add(simple(name, DataSetResults.ResultsType.MISSING_COMPUTED_DATASET, length(reference), 0));
			return out;
		}
		if (reference instanceof TimeSeriesContainer && computed instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer r = (TimeSeriesContainer) reference;
			TimeSeriesContainer c = (TimeSeriesContainer) computed;
			if (!sameUnits(r.units, c.units))
			{
				out.add(simple(name, DataSetResults.ResultsType.DIFFERENT_UNITS, r.numberValues, c.numberValues));
				return out;
			}
			if (r.numberValues != c.numberValues || !timesEqual(r, c))
			{
				out.add(simple(name, DataSetResults.ResultsType.DIFFERENT_LENGTHS, r.numberValues, c.numberValues));
				return out;
			}
			out.add(compareValues(name, r.values, c.values, r.numberValues, tolerance(tolerances, 0)));
			return out;
		}
		if (reference instanceof PairedDataContainer && computed instanceof PairedDataContainer)
		{
			PairedDataContainer r = (PairedDataContainer) reference;
			PairedDataContainer c = (PairedDataContainer) computed;
			int rc = r.yOrdinates == null ? 0 : r.yOrdinates.length;
			int cc = c.yOrdinates == null ? 0 : c.yOrdinates.length;
			int rn = r.xOrdinates == null ? 0 : r.xOrdinates.length;
			int cn = c.xOrdinates == null ? 0 : c.xOrdinates.length;
			if (rc != cc)
			{
				out.add(simple(name, DataSetResults.ResultsType.DIFFERENCE_WITH_NUMBER_OF_CURVES, rc, cc));
				return out;
			}
			if (!sameUnits(r.xunits, c.xunits) || !sameUnits(r.yunits, c.yunits))
			{
				out.add(simple(name, DataSetResults.ResultsType.DIFFERENT_UNITS, rn, cn));
				return out;
			}
			for (int k = 0; k < rc; k++)
			{
				String curveName = label(r, k, name);
				if (r.labelsUsed && c.labelsUsed && !Objects.equals(label(r, k, ""), label(c, k, "")))
				{
					out.add(simple(curveName, DataSetResults.ResultsType.DIFFERENCE_WITH_LABELS, rn, cn));
					continue;
				}
				if (rn != cn)
				{
					out.add(simple(curveName, DataSetResults.ResultsType.DIFFERENT_LENGTHS, rn, cn));
					continue;
				}
				double tol = tolerance(tolerances, k);
				DataSetResults xr = compareValues(curveName, r.xOrdinates, c.xOrdinates, rn, tol);
				DataSetResults yr = compareValues(curveName, r.yOrdinates[k], c.yOrdinates[k], rn, tol);
				out.add(worse(xr, yr));
			}
			return out;
		}
		out.add(simple(name, DataSetResults.ResultsType.DIFFERENCE_WITH_NUMBER_OF_CURVES, length(reference),
			length(computed)));
		return out;
	}

	private static DataSetResults worse(DataSetResults a, DataSetResults b)
	{
		return a.getResultSType().ordinal() >= b.getResultSType().ordinal() ? a : b;
	}

	private static String label(PairedDataContainer pdc, int k, String fallback)
	{
		if (pdc.labels != null && k < pdc.labels.length && pdc.labels[k] != null)
		{
			return pdc.labels[k];
		}
		return fallback + (fallback.isEmpty() ? "" : " curve " + (k + 1));
	}

	private static boolean sameUnits(String a, String b)
	{
		String x = a == null ? "" : a.trim();
		String y = b == null ? "" : b.trim();
		return x.equalsIgnoreCase(y);
	}

	private static boolean timesEqual(TimeSeriesContainer r, TimeSeriesContainer c)
	{
		for (int i = 0; i < r.numberValues; i++)
		{
			if (r.getMinutesLong(i) != c.getMinutesLong(i))
			{
				return false;
			}
		}
		return true;
	}

	private static double tolerance(double[] tolerances, int k)
	{
		if (tolerances == null || tolerances.length == 0)
		{
			return 0.0;
		}
		return tolerances[Math.min(k, tolerances.length - 1)];
	}

	private static int length(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
		{
			return ((TimeSeriesContainer) dc).numberValues;
		}
		if (dc instanceof PairedDataContainer && ((PairedDataContainer) dc).xOrdinates != null)
		{
			return ((PairedDataContainer) dc).xOrdinates.length;
		}
		return 0;
	}

	private static DataSetResults simple(String name, DataSetResults.ResultsType type, int refLength, int compLength)
	{
		return new DataSetResults(name, type, refLength, compLength, 0.0, 0.0, 0.0, 0.0);
	}

	private static DataSetResults compareValues(String name, double[] ref, double[] comp, int n, double tolerance)
	{
		double max = 0.0;
		double sumAbs = 0.0;
		double sum = 0.0;
		double sumSq = 0.0;
		int count = 0;
		boolean mismatch = false;
		for (int i = 0; i < n; i++)
		{
			boolean rv = HecMath.isValid(ref[i]);
			boolean cv = HecMath.isValid(comp[i]);
			if (!rv && !cv)
			{
				continue;
			}
			if (rv != cv)
			{
				mismatch = true;
				continue;
			}
			double d = comp[i] - ref[i];
			max = Math.max(max, Math.abs(d));
			sumAbs += Math.abs(d);
			sum += d;
			sumSq += d * d;
			count++;
		}
		double meanAbs = count == 0 ? 0.0 : sumAbs / count;
		double mean = count == 0 ? 0.0 : sum / count;
		double rms = count == 0 ? 0.0 : Math.sqrt(sumSq / count);
		DataSetResults.ResultsType type;
		if (mismatch || max > tolerance)
		{
			type = DataSetResults.ResultsType.DIFFERENCE_OUTSIDE_OF_TOLERANCE;
			if (mismatch)
			{
				max = Double.POSITIVE_INFINITY;
			}
		}
		else if (max > 0.0)
		{
			type = DataSetResults.ResultsType.DIFFERENCE_WITHIN_TOLERANCE;
		}
		else
		{
			type = DataSetResults.ResultsType.NO_DIFFERENCE_FOUND;
		}
		return new DataSetResults(name, type, n, n, max, meanAbs, mean, rms);
	}
}
