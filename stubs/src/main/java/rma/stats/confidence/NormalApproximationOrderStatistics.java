/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.confidence;

import org.apache.commons.math3.distribution.NormalDistribution;

import rma.stats.EmpiricalDist;

/**
 * Order-statistic limits from the large-sample normal law of a sample quantile: the quantile at
 * probability p has standard error sqrt(p(1-p)/n)/f, with f the curve's density there. With
 * logValues the curve values are handled as base-10 logarithms and the limits returned in real
 * units.
 */
public class NormalApproximationOrderStatistics extends OrderStatistics
{
	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(null, 0, 1,
			NormalDistribution.DEFAULT_INVERSE_ABSOLUTE_ACCURACY);
	private final boolean _logValues;

	public NormalApproximationOrderStatistics(EmpiricalDist dist, boolean logValues)
	{
		super(dist);
		_logValues = logValues;
	}

	@Override
	public double[] computeConfidenceLimit(double alpha, double[] probabilities, int n)
	{
		double z = STANDARD_NORMAL.inverseCumulativeProbability(alpha);
		double[] retval = new double[probabilities.length];
		for (int i = 0; i < probabilities.length; i++)
		{
			double p = probabilities[i];
			double x = _dist.invCDF(p);
			double f = _dist.getPDF(x);
			if (_logValues)
			{
				f = f * x * Math.log(10);
				x = Math.log10(x);
			}
			double se = f > 0 ? Math.sqrt(p * (1 - p) / n) / f : Double.NaN;
			double bound = x + z * se;
			retval[i] = _logValues ? Math.pow(10, bound) : bound;
		}
		return retval;
	}
}
