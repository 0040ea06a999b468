/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import org.apache.commons.math3.special.Gamma;

/**
 * Pearson type III distribution given by its Mean, StDv and Skew. With skew g the shape is 4/g^2,
 * the (signed) scale is StDv*g/2 and the location Mean - 2*StDv/g; a negative skew gives an upper
 * bound. Skews below 0.001 in size use the Wilson-Hilferty transform, which is exact in the limit.
 */
public class Pearson3Dist extends AbstractContDist
{
	private static final double SMALL_SKEW = 1e-3;

	private double _mean;
	private double _stdv = 1;
	private double _skew;

	public Pearson3Dist()
	{
	}

	public Pearson3Dist(double mean, double stdv, double skew)
	{
		_mean = mean;
		_stdv = stdv;
		_skew = skew;
	}

	public double getMean()
	{
		return _mean;
	}

	public void setMean(double mean)
	{
		_mean = mean;
	}

	public double getStdv()
	{
		return _stdv;
	}

	public void setStdv(double stdv)
	{
		_stdv = stdv;
	}

	public double getSkew()
	{
		return _skew;
	}

	public void setSkew(double skew)
	{
		_skew = skew;
	}

	@Override
	public double getCDF(double x)
	{
		return cdf(x, _mean, _stdv, _skew);
	}

	@Override
	public double getPDF(double x)
	{
		return pdf(x, _mean, _stdv, _skew);
	}

	@Override
	public double invCDF(double probability)
	{
		return inv(probability, _mean, _stdv, _skew);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Mean", "StDv", "Skew"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_mean, _stdv, _skew};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_mean = values[0];
		_stdv = values[1];
		_skew = values[2];
	}

	@Override
	public String getType()
	{
		return "Pearson III";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_mean = pm.getMean();
		_stdv = pm.getStDv();
		_skew = pm.getSkew();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double[] m = momentsFromLMoments(lm.getL1(), lm.getL2(), lm.getT3());
		_mean = m[0];
		_stdv = m[1];
		_skew = m[2];
	}

	// ------------------------------------------------------------ shared Pearson III arithmetic

	/** Non-exceedance probability of x for the given mean, standard deviation and skew. */
	static double cdf(double x, double mean, double stdv, double skew)
	{
		if (!(stdv > 0) || Double.isNaN(skew) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		double k = (x - mean) / stdv;
		if (Math.abs(skew) < SMALL_SKEW)
		{
			return normCdf(whDeviate(k, skew));
		}
		double alpha = 4 / (skew * skew);
		double beta = stdv * skew / 2;
		double tau = mean - alpha * beta;
		double y = (x - tau) / beta;
		return beta > 0 ? gammaP(alpha, y) : gammaQ(alpha, y);
	}

	static double pdf(double x, double mean, double stdv, double skew)
	{
		if (!(stdv > 0) || Double.isNaN(skew) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		double k = (x - mean) / stdv;
		if (Math.abs(skew) < SMALL_SKEW)
		{
			double base = 1 + skew * k / 2;
			if (skew != 0 && !(base > 0))
			{
				return 0;
			}
			double dzdk = skew == 0 ? 1 : Math.pow(base, -2.0 / 3.0);
			return normPdf(whDeviate(k, skew)) * dzdk / stdv;
		}
		double alpha = 4 / (skew * skew);
		double beta = stdv * skew / 2;
		double tau = mean - alpha * beta;
		double y = (x - tau) / beta;
		return gammaDensity(alpha, y) / Math.abs(beta);
	}

	static double inv(double p, double mean, double stdv, double skew)
	{
		if (!(stdv > 0) || Double.isNaN(skew) || Double.isNaN(p))
		{
			return Double.NaN;
		}
		return mean + stdv * frequencyFactor(p, skew);
	}

	/** The standardized deviate K = (x - mean)/StDv at non-exceedance probability p. */
	static double frequencyFactor(double p, double skew)
	{
		if (Math.abs(skew) < SMALL_SKEW)
		{
			double z = normInv(p);
			if (skew == 0 || Double.isInfinite(z))
			{
				return skew == 0 ? z : (skew > 0 == z > 0 ? z : -2 / skew);
			}
			// 2/g*((1+a)^3-1) with a = g*(z/6-g/36), written so a tiny skew does not cancel to 0
			double b = z / 6 - skew / 36;
			double a = skew * b;
			return 2 * b * (3 + 3 * a + a * a);
		}
		double alpha = 4 / (skew * skew);
		double y = skew > 0 ? gammaInv(alpha, p) : gammaInv(alpha, 1 - p);
		// x = tau + beta*y with beta = StDv*g/2 and tau = mean - 2*StDv/g.
		return skew / 2 * y - 2 / skew;
	}

	/** Normal deviate equivalent to the standardized value k (inverse Wilson-Hilferty). */
	private static double whDeviate(double k, double skew)
	{
		if (skew == 0)
		{
			return k;
		}
		return 6 / skew * (Math.cbrt(1 + skew * k / 2) - 1) + skew / 6;
	}

	/**
	 * Mean, standard deviation and skew from L1, L2 and T3 (Hosking's rational approximation of the
	 * shape from T3).
	 */
	static double[] momentsFromLMoments(double l1, double l2, double t3)
	{
		if (Double.isNaN(l1) || Double.isNaN(l2) || Double.isNaN(t3) || Math.abs(t3) >= 1)
		{
			return nanArray(3);
		}
		double at3 = Math.abs(t3);
		double alpha;
		if (at3 >= 1.0 / 3.0)
		{
			double z = 1 - at3;
			alpha = (0.36067 * z - 0.59567 * z * z + 0.25361 * z * z * z)
					/ (1 - 2.78861 * z + 2.56096 * z * z - 0.77045 * z * z * z);
		}
		else
		{
			double z = 3 * Math.PI * t3 * t3;
			alpha = (1 + 0.2906 * z) / (z + 0.1882 * z * z + 0.0442 * z * z * z);
		}
		if (t3 == 0 || alpha > 1e10)
		{
			return new double[] {l1, l2 * Math.sqrt(Math.PI), 0};
		}
		double skew = 2 / Math.sqrt(alpha) * Math.signum(t3);
		double stdv = l2 * Math.sqrt(Math.PI) * Math.sqrt(alpha)
				* Math.exp(Gamma.logGamma(alpha) - Gamma.logGamma(alpha + 0.5));
		return new double[] {l1, stdv, skew};
	}
}
