/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.confidence;

import org.apache.commons.math3.special.Beta;

import rma.stats.EmpiricalDist;

/**
 * Distribution-free order-statistic limits: the order statistic of rank r = q(n+1) lies below
 * the true p-quantile with the binomial probability I_p(r, n+1-r); the bound is the curve value at
 * the position q where that probability equals 1 - alpha, so the true quantile stays below the
 * bound with probability alpha (ranks taken as continuous).
 */
public class BinomialApproximationOrderStatistics extends OrderStatistics
{
	public BinomialApproximationOrderStatistics(EmpiricalDist dist)
	{
		super(dist);
	}

	@Override
	public double[] computeConfidenceLimit(double alpha, double[] probabilities, int n)
	{
		double[] retval = new double[probabilities.length];
		double size = n + 1.0;
		for (int i = 0; i < probabilities.length; i++)
		{
			double p = probabilities[i];
			double lo = 1e-12;
			double hi = 1 - 1e-12;
			for (int k = 0; k < 200 && hi - lo > 1e-14; k++)
			{
				double q = 0.5 * (lo + hi);
				double below = Beta.regularizedBeta(p, q * size, (1 - q) * size);
				// below falls as q rises.
				if (below > 1 - alpha)
				{
					lo = q;
				}
				else
				{
					hi = q;
				}
			}
			retval[i] = _dist.invCDF(0.5 * (lo + hi));
		}
		return retval;
	}
}
