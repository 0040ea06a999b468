/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.bootstrap.fixedsize;

import java.util.Arrays;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.stats.bootstrap.BootstrapSampler;

/**
 * Parametric bootstrap with a fixed number of realizations, spread over the given number of
 * threads. Each realization is a sample of the equivalent record length drawn from the
 * distribution and refitted by the fitting method.
 */
public class FixedSizeBootstrap
{
	private final int _iterations;
	private final int _threads;
	private final AbstractContDist.FittingMethod _method;
	private ContDist _parent;
	private ContDist[] _realizations;
	private double[] _grid;
	private double[] _expected;

	public FixedSizeBootstrap(int iterations, int threads, AbstractContDist.FittingMethod method)
	{
		_iterations = iterations;
		_threads = threads;
		_method = method;
	}

	/** Draws and fits all realizations. */
	public void compute(ContDist dist, int equivalentRecordLength)
	{
		_parent = dist;
		_realizations = BootstrapSampler.realizations(dist, _method, equivalentRecordLength, 0, _iterations, _threads);
		_grid = null;
		_expected = null;
	}

	/**
	 * For each confidence limit probability, the percentile at that probability of the
	 * realizations' quantiles at each non-exceedance ordinate.
	 */
	public double[][] getConfidenceIntervals(double[] confidenceLimitProbabilities, double[] ordinates,
			BootstrapConfidenceLimits.BootstrapConfidenceLimitType type)
	{
		double[][] retval = new double[confidenceLimitProbabilities.length][ordinates.length];
		double[] values = new double[_realizations.length];
		for (int j = 0; j < ordinates.length; j++)
		{
			for (int i = 0; i < _realizations.length; i++)
			{
				values[i] = _realizations[i].invCDF(ordinates[j]);
			}
			double[] sorted = BootstrapSampler.sortedFinite(values, values.length);
			for (int k = 0; k < confidenceLimitProbabilities.length; k++)
			{
				retval[k][j] = BootstrapSampler.percentile(sorted, confidenceLimitProbabilities[k]);
			}
		}
		return retval;
	}

	/**
	 * The value whose expected non-exceedance probability (the mean over the realizations) is the
	 * given ordinate.
	 */
	public double getExpectedProbability(double ordinate)
	{
		if (_expected == null)
		{
			_grid = BootstrapSampler.defaultGrid(_parent, null);
			double[] sums = new double[_grid.length];
			int[] counts = new int[_grid.length];
			for (ContDist d : _realizations)
			{
				for (int g = 0; g < _grid.length; g++)
				{
					double f = d.getCDF(_grid[g]);
					if (!Double.isNaN(f))
					{
						sums[g] += f;
						counts[g]++;
					}
				}
			}
			double[] expected = new double[_grid.length];
			Arrays.setAll(expected, g -> counts[g] > 0 ? sums[g] / counts[g] : Double.NaN);
			_expected = expected;
		}
		return BootstrapSampler.valueAtProbability(_grid, _expected, ordinate, false);
	}
}
