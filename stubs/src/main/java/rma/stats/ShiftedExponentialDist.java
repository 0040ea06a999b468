/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Two-parameter exponential distribution on x >= Shift with Scale.
 */
public class ShiftedExponentialDist extends AbstractContDist
{
	private double _scale = 1;
	private double _shift;

	public ShiftedExponentialDist()
	{
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return x <= _shift ? 0 : -Math.expm1(-(x - _shift) / _scale);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0))
		{
			return Double.NaN;
		}
		return x < _shift ? 0 : Math.exp(-(x - _shift) / _scale) / _scale;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		return _shift - _scale * Math.log1p(-clampProbability(probability));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Scale", "Shift"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_scale, _shift};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_scale = values[0];
		_shift = values[1];
	}

	@Override
	public String getType()
	{
		return "Shifted Exponential";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_scale = pm.getStDv();
		_shift = pm.getMean() - _scale;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_scale = 2 * lm.getL2();
		_shift = lm.getL1() - _scale;
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		if (data.length == 0)
		{
			setParamVals(nanArray(2));
			return;
		}
		double min = Double.POSITIVE_INFINITY;
		double sum = 0;
		for (double v : data)
		{
			min = Math.min(min, v);
			sum += v;
		}
		_shift = min;
		_scale = sum / data.length - min;
	}
}
