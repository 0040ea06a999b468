package hec2.gfa.stats;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

/**
 * Statistics routines of the Bulletin 17B frequency curve: the confidence-limit deviates.
 */
public class Statlib
{
	/**
	 * The upper and lower confidence-limit deviates of one frequency factor.
	 */
	public static class ConfidenceLimit
	{
		public double upperLimit;
		public double lowerLimit;
	}

	public Statlib()
	{
	}

	/**
	 * Confidence-limit deviates of a frequency factor, by the Bulletin 17B approximation (its
	 * Appendix 9) of the non-central t distribution:
	 * <pre>
	 *   a  = 1 - z^2 / (2 (N - 1))
	 *   b  = K^2 - z^2 / N
	 *   KU = (K + sqrt(K^2 - a b)) / a
	 *   KL = (K - sqrt(K^2 - a b)) / a
	 * </pre>
	 * where z is the standard normal deviate of the confidence level. The limits of the value are
	 * then mean + KU * standard deviation and mean + KL * standard deviation. For example N = 40,
	 * K = 2.326 and level 0.05 give KU of about 2.931 and KL of about 1.889. When the approximation
	 * has no real value (very few events) both deviates are NaN. A level outside 0 to 1 throws a
	 * GfaException.
	 *
	 * @param nEvents the number of events N
	 * @param deviate the frequency factor K
	 * @param confLevel the probability that the true value exceeds the limit, e.g. 0.05 for the
	 *        upper and 0.95 for the lower limit of a 90 percent interval
	 * @return the upper and lower deviates for that level
	 */
	public ConfidenceLimit confidenceDeviates(int nEvents, double deviate, double confLevel)
	{
		if (!(confLevel > 0.0 && confLevel < 1.0))
		{
			throw new GfaException(GFAI18n.getI18n(GFAMessages.GFA_STATS_STATLIB_ERROR_CONFIDENCE_LEVEL).getText());
		}
		ConfidenceLimit limits = new ConfidenceLimit();
		limits.upperLimit = Double.NaN;
		limits.lowerLimit = Double.NaN;
		if (nEvents < 2)
		{
			return limits;
		}

		double z = StandardNormalDistribution.getDeviate(confLevel);
		double z2 = z * z;
		double a = 1.0 - z2 / (2.0 * (nEvents - 1));
		double b = deviate * deviate - z2 / nEvents;
		double root = deviate * deviate - a * b;
		if (!(a > 0.0) || root < 0.0)
		{
			return limits;
		}
		root = Math.sqrt(root);
		limits.upperLimit = (deviate + root) / a;
		limits.lowerLimit = (deviate - root) / a;
		return limits;
	}
}
