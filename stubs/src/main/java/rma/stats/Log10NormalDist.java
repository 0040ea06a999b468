/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-normal distribution: the base-10 logarithm of the variable is normal with MeanLog and StDvLog.
 */
public class Log10NormalDist extends AbstractContDist
{
	private double _mean;
	private double _stdv = 1;

	public Log10NormalDist()
	{
	}

	public Log10NormalDist(double meanLog, double stdvLog)
	{
		_mean = meanLog;
		_stdv = stdvLog;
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
		return normCdf((Math.log10(x) - _mean) / _stdv);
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
		return normPdf((Math.log10(x) - _mean) / _stdv) / (_stdv * x * Math.log(10));
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return Math.pow(10, _mean + _stdv * normInv(probability));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLog", "StDvLog"};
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
		return "Log10-Normal";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		ProductMoments logs = new ProductMoments(log(data, true));
		_mean = logs.getMean();
		_stdv = logs.getStDv();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		LinearMoments logs = new LinearMoments(log(data, true));
		_mean = logs.getL1();
		_stdv = logs.getL2() * Math.sqrt(Math.PI);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		NormalDist normal = new NormalDist();
		normal.fitSampleData(log(data, true), FittingMethod.MaximumLikelihood);
		_mean = normal.getMean();
		_stdv = normal.getStdv();
	}
}
