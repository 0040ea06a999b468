/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Shared part of the log-normal distributions: the logarithm (base 10 or natural) of the variable is
 * normal with the mean and standard deviation of the logs.
 */
abstract class LogBaseNormalDist extends AbstractContDist
{
	private final boolean _base10;
	double _mean;
	double _stdv = 1;

	LogBaseNormalDist(boolean base10)
	{
		_base10 = base10;
	}

	private double logOf(double x)
	{
		return _base10 ? Math.log10(x) : Math.log(x);
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_stdv > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (x <= 0)
		{
			return 0;
		}
		return normCdf((logOf(x) - _mean) / _stdv);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		if (!(x > 0))
		{
			return 0;
		}
		double z = (logOf(x) - _mean) / _stdv;
		return _base10 ? normPdf(z) / (_stdv * x * Math.log(10)) : normPdf(z) / (_stdv * x);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		double y = _mean + _stdv * normInv(probability);
		return _base10 ? Math.pow(10, y) : Math.exp(y);
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_mean, _stdv};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_mean = values[0];
		_stdv = values[1];
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		ProductMoments logs = new ProductMoments(log(data, _base10));
		_mean = logs.getMean();
		_stdv = logs.getStDv();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		LinearMoments logs = new LinearMoments(log(data, _base10));
		_mean = logs.getL1();
		_stdv = logs.getL2() * Math.sqrt(Math.PI);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		NormalDist normal = new NormalDist();
		normal.fitSampleData(log(data, _base10), FittingMethod.MaximumLikelihood);
		_mean = normal.getMean();
		_stdv = normal.getStdv();
	}
}
