/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Generalized logistic distribution: F(x) = 1/(1 + exp(-y)) with y = -ln(1 - k(x - Loctn)/Scale)/k.
 * Parameters Loctn, Scale and Shape k in Hosking's sign convention (k > 0 gives an upper bound).
 */
public class GenLogisticDist extends ReducedVariateDist
{
	public GenLogisticDist()
	{
	}

	public GenLogisticDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	@Override
	double cdfOfReduced(double y)
	{
		return 1 / (1 + Math.exp(-y));
	}

	@Override
	double pdfOfReduced(double y)
	{
		double k = _shape;
		return Math.exp(-(1 - k) * y) / (_scale * (1 + Math.exp(-y)) * (1 + Math.exp(-y)));
	}

	@Override
	double reducedOfProbability(double p)
	{
		return Math.log(p / (1 - p));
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
