package hec2.gfa.util;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.special.Beta;
import org.apache.commons.math3.special.Erf;
import org.apache.commons.math3.special.Gamma;

/**
 * Probability functions used by the multiple Grubbs-Beck test: beta and normal quantiles, the
 * normal density and the non-central t distribution.
 */
public final class ProbFun
{
	private static final double SQRT_2 = Math.sqrt(2.0);
	private static final double SQRT_2PI = Math.sqrt(2.0 * Math.PI);
	private static final double LOG_SQRT_PI = 0.5 * Math.log(Math.PI);

	/** Stop the non-central t series when its error bound is below this. */
	private static final double TNC_ERROR_MAX = 1.0e-12;
	/** At most this many terms of the non-central t series. */
	private static final int TNC_MAX_TERMS = 1000;

	private ProbFun()
	{
	}

	/**
	 * Inverse of the beta distribution function: the x with I_x(a, b) = p.
	 */
	public static double FP_B_ICDF(double p, double a, double b)
	{
		if (p <= 0.0)
		{
			return 0.0;
		}
		if (p >= 1.0)
		{
			return 1.0;
		}
		return new BetaDistribution(null, a, b, 1.0e-14).inverseCumulativeProbability(p);
	}

	/**
	 * Inverse of the standard normal distribution function: the z with P(Z &lt;= z) = p.
	 */
	public static double FP_Z_ICDF(double p)
	{
		if (p <= 0.0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		if (p >= 1.0)
		{
			return Double.POSITIVE_INFINITY;
		}
		return SQRT_2 * Erf.erfInv(2.0 * p - 1.0);
	}

	/**
	 * Standard normal density.
	 */
	public static double FP_Z_PDF(double z)
	{
		return Math.exp(-0.5 * z * z) / SQRT_2PI;
	}

	/**
	 * Standard normal distribution function P(Z &lt;= z).
	 */
	private static double normalCdf(double z)
	{
		return 0.5 * Erf.erfc(-z / SQRT_2);
	}

	/**
	 * Distribution function of the non-central t distribution, P(T &lt;= t), for real degrees of
	 * freedom df and non-centrality ncp. The series of Lenth (1989, Applied Statistics algorithm
	 * AS 243) in incomplete beta functions, with Poisson weights of ncp^2 / 2.
	 */
	public static double FP_TNC_CDF(double t, double df, double ncp)
	{
		if (Double.isNaN(t) || Double.isNaN(df) || Double.isNaN(ncp) || !(df > 0.0))
		{
			return Double.NaN;
		}
		if (t == Double.POSITIVE_INFINITY)
		{
			return 1.0;
		}
		if (t == Double.NEGATIVE_INFINITY)
		{
			return 0.0;
		}

		boolean negative = t < 0.0;
		double tt = negative ? -t : t;
		double del = negative ? -ncp : ncp;

		double tnc = 0.0;
		double x = tt * tt / (tt * tt + df);
		if (x > 0.0)
		{
			double lambda = del * del;
			double p = 0.5 * Math.exp(-0.5 * lambda);
			double q = Math.sqrt(2.0 / Math.PI) * p * del;
			double s = 0.5 - p;
			double a = 0.5;
			double b = 0.5 * df;
			double rxb = Math.pow(1.0 - x, b);
			double albeta = LOG_SQRT_PI + Gamma.logGamma(b) - Gamma.logGamma(0.5 + b);
			double xodd = Beta.regularizedBeta(x, a, b);
			double godd = 2.0 * rxb * Math.exp(a * Math.log(x) - albeta);
			double xeven = 1.0 - rxb;
			double geven = b * x * rxb;
			tnc = p * xodd + q * xeven;

			double en = 1.0;
			for (int term = 0; term < TNC_MAX_TERMS; term++)
			{
				a += 1.0;
				xodd -= godd;
				xeven -= geven;
				godd *= x * (a + b - 1.0) / a;
				geven *= x * (a + b - 0.5) / (a + 0.5);
				p *= lambda / (2.0 * en);
				q *= lambda / (2.0 * en + 1.0);
				s -= p;
				en += 1.0;
				tnc += p * xodd + q * xeven;
				double errorBound = 2.0 * s * (xodd - godd);
				if (errorBound <= TNC_ERROR_MAX)
				{
					break;
				}
			}
		}
		tnc += normalCdf(-del);

		if (negative)
		{
			tnc = 1.0 - tnc;
		}
		return Math.max(0.0, Math.min(1.0, tnc));
	}
}
