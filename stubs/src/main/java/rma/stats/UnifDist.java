/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Uniform distribution between Left and Right.
 */
public class UnifDist extends AbstractContDist
{
	private double _left;
	private double _right = 1;

	public UnifDist()
	{
	}

	public UnifDist(double left, double right)
	{
		_left = left;
		_right = right;
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_right > _left) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return x <= _left ? 0 : x >= _right ? 1 : (x - _left) / (_right - _left);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_right > _left))
		{
			return Double.NaN;
		}
		return x < _left || x > _right ? 0 : 1 / (_right - _left);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_right > _left) || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		return _left + clampProbability(probability) * (_right - _left);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Left", "Right"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_left, _right};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_left = values[0];
		_right = values[1];
	}

	@Override
	public String getType()
	{
		return "Uniform";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double h = Math.sqrt(3) * pm.getStDv();
		_left = pm.getMean() - h;
		_right = pm.getMean() + h;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_left = lm.getL1() - 3 * lm.getL2();
		_right = lm.getL1() + 3 * lm.getL2();
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		if (data.length == 0)
		{
			setParamVals(nanArray(2));
			return;
		}
		double[] s = sorted(data);
		_left = s[0];
		_right = s[s.length - 1];
	}
}
