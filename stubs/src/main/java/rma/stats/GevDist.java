/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import org.apache.commons.math3.special.Gamma;

/**
 * Generalized extreme value distribution: F(x) = exp(-exp(-y)) with y = -ln(1 - k(x - Loctn)/Scale)/k.
 * Parameters Loctn, Scale and Shape k in Hosking's sign convention (k > 0 gives an upper bound).
 */
public class GevDist extends ReducedVariateDist
{
	public GevDist()
	{
	}

	public GevDist(double loctn, double scale, double shape)
	{
		_loctn = loctn;
		_scale = scale;
		_shape = shape;
	}

	public GevDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	@Override
	double cdfOfReduced(double y)
	{
		return Math.exp(-Math.exp(-y));
	}

	@Override
	double pdfOfReduced(double y)
	{
		double k = _shape;
		return Math.exp(-(1 - k) * y - Math.exp(-y)) / _scale;
	}

	@Override
	double reducedOfProbability(double p)
	{
		return -Math.log(-Math.log(p));
	}

	@Override
	public String getType()
	{
		return "Generalized Extreme Value";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double mean = pm.getMean();
		double sd = pm.getStDv();
		double g = pm.getSkew();
		double k = GevDist.solveShape(s -> skewFromGammas(s), g, -1.0 / 3 + 1e-9, 50);
		setFromMoments(mean, sd, k);
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double l1 = lm.getL1();
		double l2 = lm.getL2();
		double t3 = lm.getT3();
		// Hosking's approximation of the shape from the L-skew.
		double c = 2 / (3 + t3) - Math.log(2) / Math.log(3);
		double k = 7.8590 * c + 2.9554 * c * c;
		if (Math.abs(k) < 1e-9)
		{
			_shape = 0;
			_scale = l2 / Math.log(2);
			_loctn = l1 - EULER * _scale;
			return;
		}
		double gk = Gamma.gamma(1 + k);
		_shape = k;
		_scale = l2 * k / ((1 - Math.pow(2, -k)) * gk);
		_loctn = l1 - _scale * (1 - gk) / k;
	}

	private static double skewFromGammas(double k)
	{
		return GevDist.skewOfShape(k, Gamma.gamma(1 + k), Gamma.gamma(1 + 2 * k), Gamma.gamma(1 + 3 * k));
	}

	private void setFromMoments(double mean, double sd, double k)
	{
		_shape = k;
		if (Double.isNaN(k) || Math.abs(k) < 1e-3)
		{
			_scale = sd * Math.sqrt(6) / Math.PI;
			_loctn = mean - EULER * _scale;
			return;
		}
		double g1 = Gamma.gamma(1 + k);
		double g2 = Gamma.gamma(1 + 2 * k);
		_scale = sd * Math.abs(k) / Math.sqrt(g2 - g1 * g1);
		_loctn = mean - _scale * (1 - g1) / k;
	}

	/**
	 * The reduced variate y = -ln(1 - k(x - loctn)/scale)/k (k = 0: (x - loctn)/scale), infinite
	 * beyond a bound of the support.
	 */
	static double reducedVariate(double x, double loctn, double scale, double k)
	{
		if (Math.abs(k) < 1e-9)
		{
			return (x - loctn) / scale;
		}
		double arg = 1 - k * (x - loctn) / scale;
		if (!(arg > 0))
		{
			return k > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
		}
		return -Math.log(arg) / k;
	}

	/** Inverse of reducedVariate. */
	static double fromReducedVariate(double y, double loctn, double scale, double k)
	{
		if (Math.abs(k) < 1e-9)
		{
			return loctn + scale * y;
		}
		return loctn + scale * (1 - Math.exp(-k * y)) / k;
	}

	/** Skew of loctn + scale*(1 - U)/k where E[U^r] = gr. */
	static double skewOfShape(double k, double g1, double g2, double g3)
	{
		double v = g2 - g1 * g1;
		return -Math.signum(k) * (g3 - 3 * g1 * g2 + 2 * g1 * g1 * g1) / Math.pow(v, 1.5);
	}

	/**
	 * Shape whose skew (from skewOf) equals the target, by bisection on [lo, hi]; within 0.001 of
	 * zero the skew is interpolated linearly, where the direct formula loses its digits.
	 */
	static double solveShape(java.util.function.DoubleUnaryOperator skewOf, double target, double lo, double hi)
	{
		if (Double.isNaN(target))
		{
			return Double.NaN;
		}
		final double small = 1e-3;
		java.util.function.DoubleUnaryOperator f = k ->
		{
			if (Math.abs(k) < small)
			{
				double a = skewOf.applyAsDouble(-small);
				double b = skewOf.applyAsDouble(small);
				return a + (b - a) * (k + small) / (2 * small) - target;
			}
			return skewOf.applyAsDouble(k) - target;
		};
		double k = bisect(f, lo, hi);
		if (Double.isNaN(k))
		{
			// Outside the attainable range: take the nearer end.
			k = Math.abs(f.applyAsDouble(lo)) < Math.abs(f.applyAsDouble(hi)) ? lo : hi;
		}
		return k;
	}
}
