/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Sample product moments: mean, standard deviation (n-1 divisor), the bias-corrected skew
 * coefficient and the bias-corrected excess kurtosis. Missing and non-finite values are skipped.
 */
public class ProductMoments
{
	private double _mean = Double.NaN;
	private double _stdv = Double.NaN;
	private double _skew = Double.NaN;
	private double _kurt = Double.NaN;

	public ProductMoments(double[] data)
	{
		double[] x = ContDist.validValues(data);
		int n = x.length;
		if (n == 0)
		{
			return;
		}
		double sum = 0;
		for (double v : x)
		{
			sum += v;
		}
		_mean = sum / n;
		double m2 = 0;
		double m3 = 0;
		double m4 = 0;
		for (double v : x)
		{
			double d = v - _mean;
			double d2 = d * d;
			m2 += d2;
			m3 += d2 * d;
			m4 += d2 * d2;
		}
		if (n > 1)
		{
			_stdv = Math.sqrt(m2 / (n - 1));
		}
		if (n > 2 && _stdv > 0)
		{
			_skew = n * m3 / ((n - 1.0) * (n - 2.0) * Math.pow(_stdv, 3));
		}
		if (n > 3 && _stdv > 0)
		{
			double var = _stdv * _stdv;
			_kurt = n * (n + 1.0) * m4 / ((n - 1.0) * (n - 2.0) * (n - 3.0) * var * var)
					- 3.0 * (n - 1.0) * (n - 1.0) / ((n - 2.0) * (n - 3.0));
		}
	}

	public double getMean()
	{
		return _mean;
	}

	public double getStDv()
	{
		return _stdv;
	}

	public double getSkew()
	{
		return _skew;
	}

	public double getKurt()
	{
		return _kurt;
	}
}
