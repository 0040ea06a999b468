/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.bootstrap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SplittableRandom;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.math3.distribution.NormalDistribution;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;

/**
 * Parametric bootstrap shared by the fixed-size and the converging bootstrap: realization i draws
 * a sample of the record length from the parent distribution (seeded by i, so results repeat
 * whatever the thread count) and refits it by the fitting method. Also the order-statistic
 * percentile and the expected-probability grid both use.
 */
public final class BootstrapSampler
{
	/** Seed of realization 0; realization i uses a seed derived from it and i. */
	public static final long SEED = 12345L;
	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(null, 0, 1,
			NormalDistribution.DEFAULT_INVERSE_ABSOLUTE_ACCURACY);

	private BootstrapSampler()
	{
	}

	/** Fits realizations first..first+count-1 using the given number of threads. */
	public static ContDist[] realizations(ContDist parent, AbstractContDist.FittingMethod method, int recordLength,
			int first, int count, int threads)
	{
		ContDist[] retval = new ContDist[count];
		int nThreads = Math.max(1, Math.min(threads, count));
		if (nThreads == 1)
		{
			for (int i = 0; i < count; i++)
			{
				retval[i] = realization(parent, method, recordLength, first + i);
			}
			return retval;
		}
		ExecutorService pool = Executors.newFixedThreadPool(nThreads);
		try
		{
			List<Future<?>> futures = new ArrayList<>();
			for (int t = 0; t < nThreads; t++)
			{
				final int start = t;
				futures.add(pool.submit(() ->
				{
					for (int i = start; i < count; i += nThreads)
					{
						retval[i] = realization(parent, method, recordLength, first + i);
					}
				}));
			}
			for (Future<?> f : futures)
			{
				f.get();
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Bootstrap interrupted", e);
		}
		catch (ExecutionException e)
		{
			throw new IllegalStateException("Bootstrap failed", e.getCause());
		}
		finally
		{
			pool.shutdown();
		}
		return retval;
	}

	/** Realization index: a seeded random sample of the parent refitted by the method. */
	public static ContDist realization(ContDist parent, AbstractContDist.FittingMethod method, int recordLength, int index)
	{
		SplittableRandom random = new SplittableRandom(SEED + 0x9E3779B97F4A7C15L * (index + 1L));
		double[] sample = new double[recordLength];
		for (int j = 0; j < recordLength; j++)
		{
			double u = random.nextDouble();
			if (u <= 0)
			{
				u = Double.MIN_VALUE;
			}
			sample[j] = parent.invCDF(u);
		}
		return parent.fitSimilar(sample, method);
	}

	/**
	 * The p-quantile of sorted values, interpolating between order statistics at position p(n+1)
	 * (clamped to the extremes).
	 */
	public static double percentile(double[] sorted, double p)
	{
		int n = sorted.length;
		if (n == 0)
		{
			return Double.NaN;
		}
		double pos = p * (n + 1) - 1;
		if (pos <= 0)
		{
			return sorted[0];
		}
		if (pos >= n - 1)
		{
			return sorted[n - 1];
		}
		int i = (int) Math.floor(pos);
		double f = pos - i;
		return sorted[i] + f * (sorted[i + 1] - sorted[i]);
	}

	/** The finite entries of the array, sorted. */
	public static double[] sortedFinite(double[] values, int count)
	{
		double[] retval = new double[count];
		int k = 0;
		for (int i = 0; i < count; i++)
		{
			if (!Double.isNaN(values[i]) && !Double.isInfinite(values[i]))
			{
				retval[k++] = values[i];
			}
		}
		retval = Arrays.copyOf(retval, k);
		Arrays.sort(retval);
		return retval;
	}

	public static double normInv(double p)
	{
		if (p <= 0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		if (p >= 1)
		{
			return Double.POSITIVE_INFINITY;
		}
		return STANDARD_NORMAL.inverseCumulativeProbability(p);
	}

	/**
	 * Default grid of values for the expected probability: the parent's quantiles at standard
	 * normal deviates -5 to 5 in steps of 0.05, plus the quantiles of the given ordinates.
	 */
	public static double[] defaultGrid(ContDist parent, double[] ordinates)
	{
		List<Double> list = new ArrayList<>();
		for (int i = -100; i <= 100; i++)
		{
			list.add(parent.invCDF(STANDARD_NORMAL.cumulativeProbability(i * 0.05)));
		}
		if (ordinates != null)
		{
			for (double p : ordinates)
			{
				list.add(parent.invCDF(p));
			}
		}
		return cleanGrid(list);
	}

	/** Sorted distinct finite values. */
	public static double[] cleanGrid(List<Double> values)
	{
		double[] a = values.stream().mapToDouble(Double::doubleValue)
				.filter(v -> !Double.isNaN(v) && !Double.isInfinite(v)).sorted().distinct().toArray();
		return a;
	}

	/**
	 * The value x where the expected non-exceedance probability reaches p, given the expected
	 * probabilities at the grid values: linear in the normal deviate of the probability, and in
	 * log10 of x when inLog and the grid is positive. Beyond the grid the end segments extend.
	 */
	public static double valueAtProbability(double[] grid, double[] expected, double p, boolean inLog)
	{
		List<double[]> pts = new ArrayList<>();
		boolean log = inLog && grid.length > 0 && grid[0] > 0;
		double lastZ = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < grid.length; i++)
		{
			double e = expected[i];
			if (!(e > 0 && e < 1))
			{
				continue;
			}
			double z = normInv(e);
			if (z > lastZ)
			{
				pts.add(new double[] {z, log ? Math.log10(grid[i]) : grid[i]});
				lastZ = z;
			}
		}
		int n = pts.size();
		if (n < 2 || Double.isNaN(p))
		{
			return Double.NaN;
		}
		double z = normInv(Math.max(1e-15, Math.min(1 - 1e-15, p)));
		int i = 0;
		while (i < n - 2 && z > pts.get(i + 1)[0])
		{
			i++;
		}
		double[] a = pts.get(i);
		double[] b = pts.get(i + 1);
		double v = a[1] + (b[1] - a[1]) * (z - a[0]) / (b[0] - a[0]);
		return log ? Math.pow(10, v) : v;
	}
}
