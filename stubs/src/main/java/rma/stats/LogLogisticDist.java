/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-logistic distribution on x > 0 with Scale and Shape: F(x) = 1/(1 + (x/Scale)^-Shape), so the
 * natural log of x is logistic with location ln(Scale) and scale 1/Shape.
 */
public class LogLogisticDist extends AbstractContDist
{
	private double _scale = 1;
	private double _shape = 1;

	public LogLogisticDist()
	{
	}

	private boolean valid()
	{
		return _scale > 0 && _shape > 0;
	}

	@Override
	public double getCDF(double x)
	{
		if (!valid() || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return x <= 0 ? 0 : 1 / (1 + Math.pow(x / _scale, -_shape));
	}

	@Override
	public double getPDF(double x)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		if (!(x > 0))
		{
			return 0;
		}
		double r = Math.pow(x / _scale, _shape);
		return _shape / x * r / ((1 + r) * (1 + r));
	}

	@Override
	public double invCDF(double probability)
	{
		if (!valid() || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		double p = clampProbability(probability);
		return _scale * Math.pow(p / (1 - p), 1 / _shape);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Scale", "Shape"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_scale, _shape};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_scale = values[0];
		_shape = values[1];
	}

	@Override
	public String getType()
	{
		return "Log-Logistic";
	}

	private void setFromLogistic(LogisticDist logistic)
	{
		_scale = Math.exp(logistic.getLoctn());
		_shape = 1 / logistic.getScale();
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		setFromLogistic(new LogisticDist(log(data, false), FittingMethod.ProductMoments));
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		setFromLogistic(new LogisticDist(log(data, false), FittingMethod.LinearMoments));
	}
}
