/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;
import java.util.List;

/**
 * Pearson type III as used by the expected moments algorithm of Bulletin 17C. Besides the central
 * moments (mean, standard deviation, skew) it gives the gamma parameters alpha (shape 4/g^2), beta
 * (signed scale StDv*g/2) and tau (location mean - alpha*beta), and the non-central moments.
 */
public class Pearson3B17CDist extends Pearson3Dist
{
	public Pearson3B17CDist()
	{
	}

	public Pearson3B17CDist(double mean, double stdv, double skew)
	{
		super(mean, stdv, skew);
	}

	@Override
	public String getType()
	{
		return "Pearson III B17C";
	}

	/** Sets mean, standard deviation (not variance) and skew. */
	public void setCentralMoment(double mean, double stdv, double skew)
	{
		setMean(mean);
		setStdv(stdv);
		setSkew(skew);
	}

	/** The central moments {mean, variance, skew}. */
	public double[] getExpectedMoment()
	{
		return new double[] {getMean(), getStdv() * getStdv(), getSkew()};
	}

	public List<Double> getExpectedMomentList()
	{
		double[] m = getExpectedMoment();
		return Arrays.asList(m[0], m[1], m[2]);
	}

	/** The non-central moments {E[X], E[X^2], E[X^3]}. */
	public double[] convertCentralMomentToNonCentral()
	{
		double mu = getMean();
		double var = getStdv() * getStdv();
		double m3 = getSkew() * Math.pow(getStdv(), 3);
		return new double[] {mu, var + mu * mu, m3 + 3 * mu * var + mu * mu * mu};
	}

	public List<Double> convertCentralMomentToNonCentralList()
	{
		double[] m = convertCentralMomentToNonCentral();
		return Arrays.asList(m[0], m[1], m[2]);
	}

	/** Shape parameter 4/g^2. */
	public double getAlpha()
	{
		return 4 / (getSkew() * getSkew());
	}

	/** Signed scale parameter StDv*g/2, negative for negative skew. */
	public double getBeta()
	{
		return getStdv() * getSkew() / 2;
	}

	/** Location parameter mean - alpha*beta. */
	public double getTau()
	{
		return getMean() - getAlpha() * getBeta();
	}

	/** The gamma parameters {alpha, beta, tau}. */
	public double[] getP3()
	{
		return new double[] {getAlpha(), getBeta(), getTau()};
	}
}
