/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Generalized logistic distribution: F(x) = 1/(1 + exp(-y)) with y = -ln(1 - k(x - Loctn)/Scale)/k.
 * Parameters Loctn, Scale and Shape k in Hosking's sign convention (k > 0 gives an upper bound).
 */
public class GenLogisticDist extends AbstractContDist
{
	private double _loctn;
	private double _scale = 1;
	private double _shape;

	public GenLogisticDist()
	{
	}

	public GenLogisticDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	public double getLoctn()
	{
		return _loctn;
	}

	public double getScale()
	{
		return _scale;
	}

	public double getShape()
	{
		return _shape;
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(x) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double y = GevDist.reducedVariate(x, _loctn, _scale, _shape);
		return 1 / (1 + Math.exp(-y));
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double y = GevDist.reducedVariate(x, _loctn, _scale, _shape);
		if (Double.isInfinite(y))
		{
			return 0;
		}
		double k = _shape;
		return Math.exp(-(1 - k) * y) / (_scale * (1 + Math.exp(-y)) * (1 + Math.exp(-y)));
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double p = clampProbability(probability);
		double y = Math.log(p / (1 - p));
		return GevDist.fromReducedVariate(y, _loctn, _scale, _shape);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Loctn", "Scale", "Shape"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_loctn, _scale, _shape};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_loctn = values[0];
		_scale = values[1];
		_shape = values[2];
	}

	@Override
	public String getType()
	{
		return "Generalized Logistic";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double mean = pm.getMean();
		double sd = pm.getStDv();
		double g = pm.getSkew();
		double k = GevDist.solveShape(GenLogisticDist::skewOfShape, g, -1.0 / 3 + 1e-9, 1.0 / 3 - 1e-9);
		_shape = k;
		if (Double.isNaN(k) || Math.abs(k) < 1e-3)
		{
			_scale = sd * Math.sqrt(3) / Math.PI;
			_loctn = mean;
			return;
		}
		double g1 = gr(1, k);
		double g2 = gr(2, k);
		_scale = sd * Math.abs(k) / Math.sqrt(g2 - g1 * g1);
		_loctn = mean - _scale * (1 - g1) / k;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double l1 = lm.getL1();
		double l2 = lm.getL2();
		double t3 = lm.getT3();
		double k = -t3;
		_shape = k;
		if (Math.abs(k) < 1e-9)
		{
			_scale = l2;
			_loctn = l1;
			return;
		}
		double r = k * Math.PI / Math.sin(k * Math.PI);
		_scale = l2 / r;
		_loctn = l1 - _scale * (1 / k - Math.PI / Math.sin(k * Math.PI));
	}

	/** E[exp(-r k Y)] for standard logistic Y: r k pi / sin(r k pi). */
	private static double gr(int r, double k)
	{
		double a = r * k * Math.PI;
		return a / Math.sin(a);
	}

	private static double skewOfShape(double k)
	{
		return GevDist.skewOfShape(k, gr(1, k), gr(2, k), gr(3, k));
	}
}
