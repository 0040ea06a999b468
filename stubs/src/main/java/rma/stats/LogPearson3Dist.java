/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-Pearson type III: the base-10 logarithm of the variable is Pearson III with MeanLog,
 * StDvLog and Skew.
 */
public class LogPearson3Dist extends AbstractContDist
{
	private double _mean;
	private double _stdv = 1;
	private double _skew;

	public LogPearson3Dist()
	{
	}

	public LogPearson3Dist(double meanLog, double stdvLog, double skew)
	{
		_mean = meanLog;
		_stdv = stdvLog;
		_skew = skew;
	}

	@Override
	public double getCDF(double x)
	{
		if (Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (x <= 0)
		{
			return Pearson3Dist.cdf(Double.NEGATIVE_INFINITY, _mean, _stdv, _skew);
		}
		return Pearson3Dist.cdf(Math.log10(x), _mean, _stdv, _skew);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(x > 0))
		{
			return 0;
		}
		return Pearson3Dist.pdf(Math.log10(x), _mean, _stdv, _skew) / (x * Math.log(10));
	}

	@Override
	public double invCDF(double probability)
	{
		return Math.pow(10, Pearson3Dist.inv(probability, _mean, _stdv, _skew));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLog", "StDvLog", "Skew"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_mean, _stdv, _skew};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_mean = values[0];
		_stdv = values[1];
		_skew = values[2];
	}

	@Override
	public String getType()
	{
		return "Log-Pearson III";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		ProductMoments logs = new ProductMoments(log(data, true));
		_mean = logs.getMean();
		_stdv = logs.getStDv();
		_skew = logs.getSkew();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		LinearMoments logs = new LinearMoments(log(data, true));
		double[] m = Pearson3Dist.momentsFromLMoments(logs.getL1(), logs.getL2(), logs.getT3());
		_mean = m[0];
		_stdv = m[1];
		_skew = m[2];
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		// Likelihood of the logs; the Jacobian of the transform does not depend on the parameters.
		Pearson3Dist p3 = new Pearson3Dist();
		p3.fitSampleData(log(data, true), FittingMethod.MaximumLikelihood);
		setParamVals(p3.getParamVals());
	}
}
