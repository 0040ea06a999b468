/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.bootstrap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;

/**
 * Bootstrap of a fitted distribution that runs in growing batches until both its confidence
 * limits and its expected probabilities are known well enough, or the maximum iteration count is
 * reached. A confidence limit has converged when the distribution-free confidence interval (level
 * zAlpha) of its percentile, from the order statistics of the realizations, is within tolerance of
 * its value; an expected probability when zAlpha standard errors of the mean non-exceedance
 * probability are within tolerance of the smaller of it and its complement.
 */
public class CombinedContainer
{
	private static final int THREADS = Math.max(1, Runtime.getRuntime().availableProcessors());

	private final ContDist _parent;
	private final AbstractContDist.FittingMethod _method;
	private final int _recordLength;
	private final double[] _limitProbabilities;
	private final double[] _ordinates;
	private final boolean _binsInLog;
	private final double _z;
	private final double _tolerance;
	private final int _minimumIterations;
	private final int _maximumIterations;
	private final boolean _computeLimits;
	private final boolean _computeExpected;
	private final double[] _grid;
	private final double[] _checkValues;
	private final double _scale;

	private double[][] _quantiles;
	private int _count;
	private double[] _sum;
	private double[] _sumSquares;
	private double[] _checkSum;
	private double[] _checkSumSquares;
	private boolean _converged;
	private boolean _reachedMaximum;
	private double[][] _limits;

	public CombinedContainer(ContDist parent, AbstractContDist.FittingMethod method, int recordLength,
			double[] confidenceLimitProbabilities, double[] ordinates, double[] expectedProbabilityBins,
			boolean binsInLog, double zAlpha, double tolerance, int minimumIterations, int maximumIterations,
			boolean computeConfidenceLimits, boolean computeExpectedProbability)
	{
		_parent = parent;
		_method = method;
		_recordLength = recordLength;
		_limitProbabilities = confidenceLimitProbabilities == null ? new double[0] : confidenceLimitProbabilities.clone();
		_ordinates = ordinates == null ? new double[0] : ordinates.clone();
		_binsInLog = binsInLog;
		double za = zAlpha > 0 && zAlpha < 1 ? zAlpha : 0.975;
		_z = BootstrapSampler.normInv(za);
		_tolerance = tolerance > 0 ? tolerance : 0.01;
		_minimumIterations = Math.max(1, minimumIterations);
		_maximumIterations = Math.max(_minimumIterations, maximumIterations);
		_computeLimits = computeConfidenceLimits;
		_computeExpected = computeExpectedProbability;
		if (expectedProbabilityBins != null && expectedProbabilityBins.length > 1)
		{
			List<Double> bins = new ArrayList<>();
			for (double b : expectedProbabilityBins)
			{
				bins.add(b);
			}
			_grid = BootstrapSampler.cleanGrid(bins);
		}
		else
		{
			_grid = BootstrapSampler.defaultGrid(parent, _ordinates);
		}
		_checkValues = new double[_ordinates.length];
		for (int j = 0; j < _ordinates.length; j++)
		{
			_checkValues[j] = parent.invCDF(_ordinates[j]);
		}
		double spread = Math.abs(parent.invCDF(0.9) - parent.invCDF(0.1));
		_scale = Double.isNaN(spread) ? 0 : spread;
	}

	/** Runs the bootstrap; called once by ContDist.getConfidenceLimitCurves. */
	public void compute()
	{
		int capacity = Math.min(_maximumIterations, Math.max(1024, _minimumIterations));
		_quantiles = new double[_ordinates.length][capacity];
		_sum = new double[_grid.length];
		_sumSquares = new double[_grid.length];
		_checkSum = new double[_ordinates.length];
		_checkSumSquares = new double[_ordinates.length];
		_count = 0;
		int target = Math.min(_maximumIterations, Math.max(_minimumIterations, 100));
		while (true)
		{
			runBatch(target - _count);
			_converged = isConverged();
			if (_converged || _count >= _maximumIterations)
			{
				break;
			}
			long next = (long) _count + Math.max(100, _count / 4);
			target = (int) Math.min(_maximumIterations, next);
		}
		_reachedMaximum = !_converged && _count >= _maximumIterations;
		_limits = computeLimits();
	}

	private void runBatch(int size)
	{
		if (size <= 0)
		{
			return;
		}
		ContDist[] dists = BootstrapSampler.realizations(_parent, _method, _recordLength, _count, size, THREADS);
		ensureCapacity(_count + size);
		for (int i = 0; i < size; i++)
		{
			ContDist d = dists[i];
			for (int j = 0; j < _ordinates.length; j++)
			{
				_quantiles[j][_count + i] = d.invCDF(_ordinates[j]);
			}
			if (_computeExpected)
			{
				for (int g = 0; g < _grid.length; g++)
				{
					double f = d.getCDF(_grid[g]);
					if (!Double.isNaN(f))
					{
						_sum[g] += f;
						_sumSquares[g] += f * f;
					}
				}
				for (int j = 0; j < _checkValues.length; j++)
				{
					double f = d.getCDF(_checkValues[j]);
					if (!Double.isNaN(f))
					{
						_checkSum[j] += f;
						_checkSumSquares[j] += f * f;
					}
				}
			}
		}
		_count += size;
	}

	private void ensureCapacity(int needed)
	{
		if (_ordinates.length == 0 || _quantiles[0].length >= needed)
		{
			return;
		}
		int size = (int) Math.min(Integer.MAX_VALUE - 8L, Math.max(needed, 2L * _quantiles[0].length));
		for (int j = 0; j < _ordinates.length; j++)
		{
			_quantiles[j] = Arrays.copyOf(_quantiles[j], size);
		}
	}

	private boolean isConverged()
	{
		if (_count < _minimumIterations)
		{
			return false;
		}
		if (_computeLimits)
		{
			for (int j = 0; j < _ordinates.length; j++)
			{
				double[] sorted = BootstrapSampler.sortedFinite(_quantiles[j], _count);
				int n = sorted.length;
				if (n < 2)
				{
					continue;
				}
				for (double q : _limitProbabilities)
				{
					double center = n * q;
					double half = _z * Math.sqrt(n * q * (1 - q));
					int lo = (int) Math.max(0, Math.floor(center - half) - 1);
					int hi = (int) Math.min(n - 1, Math.ceil(center + half) - 1);
					double value = BootstrapSampler.percentile(sorted, q);
					double width = (sorted[Math.max(lo, hi)] - sorted[Math.min(lo, hi)]) / 2;
					if (width > _tolerance * Math.max(Math.abs(value), _scale))
					{
						return false;
					}
				}
			}
		}
		if (_computeExpected)
		{
			for (int j = 0; j < _checkValues.length; j++)
			{
				double mean = _checkSum[j] / _count;
				double var = Math.max(0, _checkSumSquares[j] / _count - mean * mean);
				double se = Math.sqrt(var / _count);
				double ref = Math.min(mean, 1 - mean);
				if (ref > 0 && _z * se > _tolerance * ref)
				{
					return false;
				}
			}
		}
		return true;
	}

	private double[][] computeLimits()
	{
		double[][] retval = new double[_limitProbabilities.length][_ordinates.length];
		for (int j = 0; j < _ordinates.length; j++)
		{
			double[] sorted = BootstrapSampler.sortedFinite(_quantiles[j], _count);
			for (int k = 0; k < _limitProbabilities.length; k++)
			{
				retval[k][j] = BootstrapSampler.percentile(sorted, _limitProbabilities[k]);
			}
		}
		return retval;
	}

	/** For each non-exceedance probability, the value whose expected probability it is. */
	public double[] getExpectedProbability(double[] ordinates)
	{
		double[] expected = new double[_grid.length];
		for (int g = 0; g < _grid.length; g++)
		{
			expected[g] = _count > 0 ? _sum[g] / _count : Double.NaN;
		}
		double[] retval = new double[ordinates.length];
		for (int i = 0; i < ordinates.length; i++)
		{
			retval[i] = BootstrapSampler.valueAtProbability(_grid, expected, ordinates[i], _binsInLog);
		}
		return retval;
	}

	/** The non-exceedance probabilities the confidence limits are given at. */
	public double[] getOrdinates()
	{
		return _ordinates;
	}

	/** One curve per confidence limit probability, in the order given, over the ordinates. */
	public double[][] getConfidenceLimitCurves()
	{
		return _limits;
	}

	public boolean wasConvergenceReached()
	{
		return _converged;
	}

	public boolean didReachMaximumIteration()
	{
		return _reachedMaximum;
	}
}
