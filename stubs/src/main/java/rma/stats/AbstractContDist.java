/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.function.DoubleUnaryOperator;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.NelderMeadSimplex;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.SimplexOptimizer;
import org.apache.commons.math3.special.Gamma;

/**
 * Base of the fitted distributions: picks the fitting method and does maximum likelihood by a
 * Nelder-Mead search (commons-math) started from the moment estimates. Also holds the numeric
 * helpers the distributions share (normal and gamma quantiles, root finding).
 */
public abstract class AbstractContDist extends ContDist
{
	/** How the parameters are estimated from a sample. */
	public enum FittingMethod
	{
		ProductMoments("Product Moments", "(PM)"),
		LinearMoments("Linear Moments", "(LM)"),
		MaximumLikelihood("Maximum Likelihood", "(MLE)");

		private final String _text;
		private final String _shortName;

		FittingMethod(String text, String shortName)
		{
			_text = text;
			_shortName = shortName;
		}

		@Override
		public String toString()
		{
			return _text;
		}

		/** Short label of a method, e.g. "(LM)" for LinearMoments. */
		public static String getShortName(FittingMethod method)
		{
			return method == null ? "" : method._shortName;
		}
	}

	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(null, 0, 1,
			NormalDistribution.DEFAULT_INVERSE_ABSOLUTE_ACCURACY);
	static final double EULER = 0.57721566490153286;

	@Override
	public void fitSampleData(double[] data, FittingMethod method)
	{
		double[] x = validValues(data);
		_fittingMethod = method == null ? FittingMethod.ProductMoments : method;
		switch (_fittingMethod)
		{
			case LinearMoments:
				fitLinearMoments(new LinearMoments(x), x);
				break;
			case MaximumLikelihood:
				fitMaximumLikelihood(x);
				break;
			default:
				fitProductMoments(new ProductMoments(x), x);
				break;
		}
	}

	/** Method of moments from mean, standard deviation and skew. */
	abstract void fitProductMoments(ProductMoments pm, double[] data);

	/** Method of L-moments. */
	abstract void fitLinearMoments(LinearMoments lm, double[] data);

	/**
	 * Maximum likelihood: a Nelder-Mead search on the parameters, started from the product-moment
	 * estimates (or the L-moment ones where those fail). Distributions with a closed form override.
	 */
	void fitMaximumLikelihood(double[] data)
	{
		fitProductMoments(new ProductMoments(data), data);
		double[] start = getParamVals();
		if (!isFinite(start) || Double.isInfinite(-logLikelihood(data)))
		{
			fitLinearMoments(new LinearMoments(data), data);
			start = getParamVals();
		}
		if (!isFinite(start) || data.length == 0)
		{
			return;
		}
		double[] best = maximizeLikelihood(data, start);
		setParamVals(best);
	}

	double[] maximizeLikelihood(double[] data, double[] start)
	{
		MultivariateFunction nll = p ->
		{
			setParamVals(p);
			double ll = logLikelihood(data);
			return Double.isNaN(ll) || Double.isInfinite(ll) ? 1e300 : -ll;
		};
		double[] best = start.clone();
		double bestValue = nll.value(best);
		for (int pass = 0; pass < 2; pass++)
		{
			double[] steps = new double[best.length];
			for (int i = 0; i < steps.length; i++)
			{
				steps[i] = Math.abs(best[i]) > 1e-8 ? 0.1 * Math.abs(best[i]) : 0.1;
			}
			try
			{
				SimplexOptimizer optimizer = new SimplexOptimizer(1e-11, 1e-12);
				PointValuePair result = optimizer.optimize(new MaxEval(20000), new ObjectiveFunction(nll),
						GoalType.MINIMIZE, new InitialGuess(best), new NelderMeadSimplex(steps));
				if (result.getValue() <= bestValue)
				{
					best = result.getPoint();
					bestValue = result.getValue();
				}
			}
			catch (RuntimeException e)
			{
				break;
			}
		}
		return best;
	}

	/** Sum of the log densities of the sample. */
	double logLikelihood(double[] data)
	{
		double sum = 0;
		for (double x : data)
		{
			double f = getPDF(x);
			if (!(f > 0))
			{
				return Double.NEGATIVE_INFINITY;
			}
			sum += Math.log(f);
		}
		return sum;
	}

	static boolean isFinite(double[] values)
	{
		for (double v : values)
		{
			if (Double.isNaN(v) || Double.isInfinite(v))
			{
				return false;
			}
		}
		return true;
	}

	static double[] nanArray(int n)
	{
		double[] retval = new double[n];
		java.util.Arrays.fill(retval, Double.NaN);
		return retval;
	}

	static double[] log(double[] data, boolean base10)
	{
		double[] retval = new double[data.length];
		for (int i = 0; i < data.length; i++)
		{
			retval[i] = base10 ? Math.log10(data[i]) : Math.log(data[i]);
		}
		return validValues(retval);
	}

	// ---------------------------------------------------------------- numeric helpers

	static double normCdf(double z)
	{
		return STANDARD_NORMAL.cumulativeProbability(z);
	}

	static double normPdf(double z)
	{
		return Math.exp(-0.5 * z * z) / Math.sqrt(2 * Math.PI);
	}

	static double normInv(double p)
	{
		if (Double.isNaN(p))
		{
			return Double.NaN;
		}
		if (p <= 0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		if (p >= 1)
		{
			return Double.POSITIVE_INFINITY;
		}
		return STANDARD_NORMAL.inverseCumulativeProbability(p);
	}

	/** Regularized lower incomplete gamma P(a, y), 0 for y at or below 0. */
	static double gammaP(double a, double y)
	{
		return SpecialFunctions.regIncompleteGamma(a, y);
	}

	/** Regularized upper incomplete gamma Q(a, y), 1 for y at or below 0. */
	static double gammaQ(double a, double y)
	{
		if (!(y > 0))
		{
			return 1;
		}
		if (Double.isInfinite(y))
		{
			return 0;
		}
		return Gamma.regularizedGammaQ(a, y, 1e-15, Integer.MAX_VALUE);
	}

	/** Density of the unit-scale gamma with shape a. */
	static double gammaDensity(double a, double y)
	{
		if (!(y > 0))
		{
			return a == 1 && y == 0 ? 1 : 0;
		}
		return Math.exp((a - 1) * Math.log(y) - y - Gamma.logGamma(a));
	}

	/**
	 * Quantile of the unit-scale gamma with shape a: Wilson-Hilferty start, then safeguarded
	 * Newton steps on P(a, y) (on Q for upper-tail probabilities).
	 */
	static double gammaInv(double a, double p)
	{
		if (Double.isNaN(p) || !(a > 0))
		{
			return Double.NaN;
		}
		if (p <= 0)
		{
			return 0;
		}
		if (p >= 1)
		{
			return Double.POSITIVE_INFINITY;
		}
		double z = normInv(p);
		double c = 1.0 / (9.0 * a);
		double y = a * Math.pow(1 - c + z * Math.sqrt(c), 3);
		if (!(y > 0) || a < 1)
		{
			double small = Math.exp((Math.log(p) + Gamma.logGamma(a + 1)) / a);
			if (!(y > 0) || small < y)
			{
				y = small;
			}
		}
		boolean upper = p > 0.5;
		double q = 1 - p;
		double lo = 0;
		double hi = Double.POSITIVE_INFINITY;
		for (int i = 0; i < 200; i++)
		{
			double f = upper ? q - gammaQ(a, y) : gammaP(a, y) - p;
			if (f == 0)
			{
				return y;
			}
			if (f < 0)
			{
				lo = y;
			}
			else
			{
				hi = y;
			}
			double d = gammaDensity(a, y);
			double next = d > 0 ? y - f / d : Double.NaN;
			if (!(next > lo && next < hi))
			{
				next = Double.isInfinite(hi) ? Math.max(2 * y, y + 1) : 0.5 * (lo + hi);
			}
			if (Math.abs(next - y) <= 1e-14 * Math.abs(next))
			{
				return next;
			}
			y = next;
		}
		return y;
	}

	/** A root of f between lo and hi by bisection, NaN if f does not change sign there. */
	static double bisect(DoubleUnaryOperator f, double lo, double hi)
	{
		double flo = f.applyAsDouble(lo);
		double fhi = f.applyAsDouble(hi);
		if (Double.isNaN(flo) || Double.isNaN(fhi) || flo * fhi > 0)
		{
			return Double.NaN;
		}
		for (int i = 0; i < 200; i++)
		{
			double mid = 0.5 * (lo + hi);
			if (mid == lo || mid == hi)
			{
				break;
			}
			double fm = f.applyAsDouble(mid);
			if (fm == 0)
			{
				return mid;
			}
			if ((fm < 0) == (flo < 0))
			{
				lo = mid;
				flo = fm;
			}
			else
			{
				hi = mid;
			}
		}
		return 0.5 * (lo + hi);
	}

	/** Probability clamped into the closed unit interval; NaN stays NaN. */
	static double clampProbability(double p)
	{
		if (p < 0)
		{
			return 0;
		}
		if (p > 1)
		{
			return 1;
		}
		return p;
	}
}
