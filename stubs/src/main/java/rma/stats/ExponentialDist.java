/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * One-parameter exponential distribution on x >= 0 with Scale (the mean).
 */
public class ExponentialDist extends AbstractContDist
{
	private double _scale = 1;

	public ExponentialDist()
	{
	}

	public ExponentialDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	public double getScale()
	{
		return _scale;
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return x <= 0 ? 0 : -Math.expm1(-x / _scale);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0))
		{
			return Double.NaN;
		}
		return x < 0 ? 0 : Math.exp(-x / _scale) / _scale;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		return -_scale * Math.log1p(-clampProbability(probability));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Scale"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_scale};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_scale = values[0];
	}

	@Override
	public String getType()
	{
		return "Exponential";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_scale = pm.getMean();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_scale = lm.getL1();
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		_scale = new ProductMoments(data).getMean();
	}
}
