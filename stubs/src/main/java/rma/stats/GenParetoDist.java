/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Generalized Pareto distribution: F(x) = 1 - exp(-y) with y = -ln(1 - k(x - Loctn)/Scale)/k, y >= 0.
 * Parameters Loctn, Scale and Shape k in Hosking's sign convention (k > 0 gives an upper bound).
 */
public class GenParetoDist extends ReducedVariateDist
{
	public GenParetoDist()
	{
	}

	public GenParetoDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	@Override
	double cdfOfReduced(double y)
	{
		return y <= 0 ? 0 : -Math.expm1(-y);
	}

	@Override
	double pdfOfReduced(double y)
	{
		double k = _shape;
		return y < 0 ? 0 : Math.exp(-(1 - k) * y) / _scale;
	}

	@Override
	double reducedOfProbability(double p)
	{
		return -Math.log1p(-p);
	}

	@Override
	public String getType()
	{
		return "Generalized Pareto";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double mean = pm.getMean();
		double sd = pm.getStDv();
		double g = pm.getSkew();
		double k = GevDist.solveShape(s -> 2 * (1 - s) * Math.sqrt(1 + 2 * s) / (1 + 3 * s), g, -1.0 / 3 + 1e-9, 100);
		_shape = k;
		_scale = sd * (1 + k) * Math.sqrt(1 + 2 * k);
		_loctn = mean - _scale / (1 + k);
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double l1 = lm.getL1();
		double l2 = lm.getL2();
		double t3 = lm.getT3();
		double k = (1 - 3 * t3) / (1 + t3);
		_shape = k;
		_scale = (1 + k) * (2 + k) * l2;
		_loctn = l1 - (2 + k) * l2;
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		// Start below the smallest value with the exponential case (k = 0) above it, so that every
		// value is inside the support.
		double[] s = sorted(data);
		int n = s.length;
		if (n < 3)
		{
			setParamVals(nanArray(3));
			return;
		}
		double loc = s[0] - (s[n - 1] - s[0]) / n;
		double[] shifted = new double[n];
		for (int i = 0; i < n; i++)
		{
			shifted[i] = s[i] - loc;
		}
		double mean = new ProductMoments(shifted).getMean();
		setParamVals(maximizeLikelihood(s, new double[] {loc, mean, 0}));
	}

}
