package hec2.ssp.util;

import hec.hecmath.computation.ComputationException;
import hec.hecmath.computation.Constants;

import java.util.Arrays;

import rma.util.RMAConst;

/**
 * Order statistics of a set of values: minimum, maximum, median, mode and percentiles. Missing
 * values (NaN or the undefined marker) are left out.
 */
public final class SSPMathFunctions
{
	private SSPMathFunctions()
	{
	}

	/**
	 * Reduces the values to one with the operator.
	 * @param values the values
	 * @param op MIN, MAX, MED (median) or MODE (the most frequent value; the smallest one when
	 * several are equally frequent)
	 * @return the result
	 * @throws ComputationException when there are no valid values
	 */
	public static double mathOperation(double[] values, Constants.MathOperator op)
		throws ComputationException
	{
		double[] sorted = validSorted(values);
		if (sorted.length == 0)
		{
			throw new ComputationException("No valid values for " + op);
		}
		switch (op)
		{
			case MIN:
				return sorted[0];
			case MAX:
				return sorted[sorted.length - 1];
			case MED:
				return percentileOfSorted(sorted, 50.0);
			case MODE:
				return modeOfSorted(sorted);
			default:
				throw new ComputationException("Unknown operation " + op);
		}
	}

	/**
	 * The percentile of the values, interpolated linearly between the order statistics: rank
	 * 1 + (n - 1) * pct / 100. For example, the 50th percentile of 1, 2, 3, 4 is 2.5.
	 * @param values the values
	 * @param pct the percent of values below, 0 to 100
	 * @return the percentile, or NaN when there are no valid values
	 */
	public static double percentile(double[] values, double pct)
	{
		double[] sorted = validSorted(values);
		if (sorted.length == 0)
		{
			return Double.NaN;
		}
		return percentileOfSorted(sorted, pct);
	}

	private static double percentileOfSorted(double[] sorted, double pct)
	{
		double p = Math.max(0.0, Math.min(100.0, pct)) / 100.0;
		double rank = p * (sorted.length - 1);
		int lower = (int) Math.floor(rank);
		int upper = (int) Math.ceil(rank);
		double fraction = rank - lower;
		return sorted[lower] + fraction * (sorted[upper] - sorted[lower]);
	}

	private static double modeOfSorted(double[] sorted)
	{
		double mode = sorted[0];
		int bestCount = 0;
		int i = 0;
		while (i < sorted.length)
		{
			int j = i;
			while (j < sorted.length && sorted[j] == sorted[i])
			{
				j++;
			}
			if (j - i > bestCount)
			{
				bestCount = j - i;
				mode = sorted[i];
			}
			i = j;
		}
		return mode;
	}

	private static double[] validSorted(double[] values)
	{
		if (values == null)
		{
			return new double[0];
		}
		double[] valid = Arrays.stream(values)
				.filter(v -> !Double.isNaN(v) && !Double.isInfinite(v) && RMAConst.isValidValue(v))
				.toArray();
		Arrays.sort(valid);
		return valid;
	}
}
