/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-normal distribution: the natural logarithm of the variable is normal with MeanLn and StDvLn.
 */
public class LogNormalDist extends AbstractContDist
{
	private double _mean;
	private double _stdv = 1;

	public LogNormalDist()
	{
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
		return normCdf((Math.log(x) - _mean) / _stdv);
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
		return normPdf((Math.log(x) - _mean) / _stdv) / (_stdv * x);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return Math.exp(_mean + _stdv * normInv(probability));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLn", "StDvLn"};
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
	public String getType()
	{
		return "Ln-Normal";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		ProductMoments logs = new ProductMoments(log(data, false));
		_mean = logs.getMean();
		_stdv = logs.getStDv();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		LinearMoments logs = new LinearMoments(log(data, false));
		_mean = logs.getL1();
		_stdv = logs.getL2() * Math.sqrt(Math.PI);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		NormalDist normal = new NormalDist();
		normal.fitSampleData(log(data, false), FittingMethod.MaximumLikelihood);
		_mean = normal.getMean();
		_stdv = normal.getStdv();
	}
}
