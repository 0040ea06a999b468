/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;

/**
 * Sample L-moments from the unbiased probability weighted moments b0..b3 (Hosking): L1, L2, and
 * the L-moment ratios T3 (L-skew) and T4 (L-kurtosis). Missing and non-finite values are skipped.
 */
public class LinearMoments
{
	private double _l1 = Double.NaN;
	private double _l2 = Double.NaN;
	private double _l3 = Double.NaN;
	private double _l4 = Double.NaN;

	public LinearMoments(double[] data)
	{
		double[] x = ContDist.validValues(data);
		Arrays.sort(x);
		int n = x.length;
		if (n == 0)
		{
			return;
		}
		double b0 = 0;
		double b1 = 0;
		double b2 = 0;
		double b3 = 0;
		for (int j = 0; j < n; j++)
		{
			// j is the zero-based rank, so (j)/(n-1) is the weight of the ascending order statistic.
			double v = x[j];
			b0 += v;
			if (n > 1)
			{
				b1 += v * j / (n - 1.0);
			}
			if (n > 2)
			{
				b2 += v * j * (j - 1.0) / ((n - 1.0) * (n - 2.0));
			}
			if (n > 3)
			{
				b3 += v * j * (j - 1.0) * (j - 2.0) / ((n - 1.0) * (n - 2.0) * (n - 3.0));
			}
		}
		b0 /= n;
		b1 /= n;
		b2 /= n;
		b3 /= n;
		_l1 = b0;
		if (n > 1)
		{
			_l2 = 2 * b1 - b0;
		}
		if (n > 2)
		{
			_l3 = 6 * b2 - 6 * b1 + b0;
		}
		if (n > 3)
		{
			_l4 = 20 * b3 - 30 * b2 + 12 * b1 - b0;
		}
	}

	public double getL1()
	{
		return _l1;
	}

	public double getL2()
	{
		return _l2;
	}

	public double getT3()
	{
		return _l3 / _l2;
	}

	public double getT4()
	{
		return _l4 / _l2;
	}
}
