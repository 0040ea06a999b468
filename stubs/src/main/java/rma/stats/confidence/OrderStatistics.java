/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.confidence;

import rma.stats.EmpiricalDist;

/**
 * Confidence limits of the quantiles of a frequency curve that stands for a sample of n order
 * statistics.
 */
public abstract class OrderStatistics
{
	final EmpiricalDist _dist;

	OrderStatistics(EmpiricalDist dist)
	{
		_dist = dist;
	}

	/**
	 * For each non-exceedance probability, the bound that the true quantile stays below with
	 * probability alpha (alpha 0.95 gives the upper 95% limit, 0.05 the lower one).
	 */
	public abstract double[] computeConfidenceLimit(double alpha, double[] probabilities, int n);
}
