/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import org.apache.commons.math3.special.Gamma;
import org.apache.commons.math3.util.CombinatoricsUtils;

/**
 * Gamma-family special functions, handed on to commons-math where it has them.
 */
public class SpecialFunctions
{
	private SpecialFunctions()
	{
	}

	/** The gamma function. */
	public static double gamma(double x)
	{
		return Gamma.gamma(x);
	}

	/** Natural logarithm of the gamma function. */
	public static double logGamma(double x)
	{
		return Gamma.logGamma(x);
	}

	/** Regularized lower incomplete gamma function P(a, x); 0 for x at or below 0. */
	public static double regIncompleteGamma(double a, double x)
	{
		if (!(x > 0))
		{
			return 0;
		}
		if (Double.isInfinite(x))
		{
			return 1;
		}
		return Gamma.regularizedGammaP(a, x, 1e-15, Integer.MAX_VALUE);
	}

	/**
	 * The (not regularized) incomplete gamma integral of t^(a-1) e^-t from xl to xu.
	 */
	public static double incompleteGamma(double a, double xl, double xu)
	{
		return Gamma.gamma(a) * (regIncompleteGamma(a, xu) - regIncompleteGamma(a, xl));
	}

	/** Derivative of the regularized incomplete gamma function P(a, x) with respect to a. */
	public static double gammaDerivative(double a, double x)
	{
		if (!(x > 0) || Double.isInfinite(x))
		{
			return 0;
		}
		double h = 1e-5 * Math.max(1.0, Math.abs(a));
		double lo = Math.max(a - h, a * 0.5);
		double hi = a + h;
		return (regIncompleteGamma(hi, x) - regIncompleteGamma(lo, x)) / (hi - lo);
	}

	/** Density of the one-parameter (unit scale) gamma distribution with shape alpha. */
	public static double singleParGammaPDF(double alpha, double x)
	{
		if (x < 0)
		{
			return 0;
		}
		return Math.pow(x, alpha - 1) * Math.exp(-x) / Gamma.gamma(alpha);
	}

	/** The binomial coefficient n over k. */
	public static double binomialCoefficient(int n, int k)
	{
		if (k < 0 || k > n)
		{
			return 0;
		}
		return CombinatoricsUtils.binomialCoefficientDouble(n, k);
	}
}
