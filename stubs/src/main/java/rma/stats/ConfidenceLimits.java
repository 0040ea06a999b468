/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import rma.stats.bootstrap.BootstrapSampler;

/**
 * Confidence limits of a graphical (empirical) frequency curve by bootstrap: samples of the
 * record length are drawn from the curve, each sample's curve is read at the given probabilities
 * through Weibull plotting positions, and the limits are percentiles of those readings.
 */
public class ConfidenceLimits
{
	private static final int REALIZATIONS = 10000;

	private ConfidenceLimits()
	{
	}

	/**
	 * @param exceedanceProbabilities probabilities (fractions) of the curve points
	 * @param values curve values at those probabilities
	 * @param years record length of the curve
	 * @param level1 one confidence level
	 * @param level2 the other confidence level
	 * @return two curves over the probabilities: row 0 the lower limit, row 1 the upper
	 */
	public static double[][] computeWithEmpirical(double[] exceedanceProbabilities, double[] values, int years,
			double level1, double level2)
	{
		int m = exceedanceProbabilities.length;
		double[][] retval = new double[2][m];
		if (years < 2 || m < 2)
		{
			java.util.Arrays.fill(retval[0], Double.NaN);
			java.util.Arrays.fill(retval[1], Double.NaN);
			return retval;
		}
		double[] nonExceedance = new double[m];
		for (int i = 0; i < m; i++)
		{
			nonExceedance[i] = 1 - exceedanceProbabilities[i];
		}
		EmpiricalDist curve = new EmpiricalDist(nonExceedance, values);
		double[][] readings = new double[m][REALIZATIONS];
		for (int r = 0; r < REALIZATIONS; r++)
		{
			ContDist sample = BootstrapSampler.realization(curve, AbstractContDist.FittingMethod.ProductMoments, years, r);
			for (int i = 0; i < m; i++)
			{
				readings[i][r] = sample.invCDF(nonExceedance[i]);
			}
		}
		for (int i = 0; i < m; i++)
		{
			double[] sorted = BootstrapSampler.sortedFinite(readings[i], REALIZATIONS);
			double a = BootstrapSampler.percentile(sorted, level1);
			double b = BootstrapSampler.percentile(sorted, level2);
			retval[0][i] = Math.min(a, b);
			retval[1][i] = Math.max(a, b);
		}
		return retval;
	}
}
