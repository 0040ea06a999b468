/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Beta distribution on [Min, Max] with shapes Shape0 and Shape1. Moment fits take the bounds one
 * average data spacing beyond the sample extremes and fit the shapes to the rescaled sample.
 */
public class Beta4ParamDist extends AbstractContDist
{
	private double _shape0 = 1;
	private double _shape1 = 1;
	private double _min;
	private double _max = 1;

	public Beta4ParamDist()
	{
	}

	private boolean valid()
	{
		return _shape0 > 0 && _shape1 > 0 && _max > _min;
	}

	@Override
	public double getCDF(double x)
	{
		if (!valid() || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return BetaDist.standardCdf((x - _min) / (_max - _min), _shape0, _shape1);
	}

	@Override
	public double getPDF(double x)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return BetaDist.standardPdf((x - _min) / (_max - _min), _shape0, _shape1) / (_max - _min);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return _min + (_max - _min) * BetaDist.standardInv(probability, _shape0, _shape1);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Shape0", "Shape1", "Min", "Max"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_shape0, _shape1, _min, _max};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_shape0 = values[0];
		_shape1 = values[1];
		_min = values[2];
		_max = values[3];
	}

	@Override
	public String getType()
	{
		return "4 Parameter Beta";
	}

	private double[] rescaled(double[] data)
	{
		double[] s = sorted(data);
		int n = s.length;
		if (n < 2)
		{
			_min = Double.NaN;
			_max = Double.NaN;
			return s;
		}
		double pad = (s[n - 1] - s[0]) / (n - 1);
		_min = s[0] - pad;
		_max = s[n - 1] + pad;
		double[] u = new double[n];
		for (int i = 0; i < n; i++)
		{
			u[i] = (s[i] - _min) / (_max - _min);
		}
		return u;
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		ProductMoments m = new ProductMoments(rescaled(data));
		double[] shapes = BetaDist.shapesFromMoments(m.getMean(), m.getStDv());
		_shape0 = shapes[0];
		_shape1 = shapes[1];
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		LinearMoments m = new LinearMoments(rescaled(data));
		double[] shapes = BetaDist.shapesFromLMoments(m.getL1(), m.getL2());
		_shape0 = shapes[0];
		_shape1 = shapes[1];
	}
}
