package hec2.gfa.stats;

import hec2.gfa.client.GFAMessages;
import hec2.gfa.util.GFAI18n;

import org.apache.commons.math3.distribution.TDistribution;

/*
 *   Used to return values of the Student's t distribution.
 */
public class StudentsTDistribution
{
	private StudentsTDistribution()
	{
	}

	/**
	 * Given a probability of exceedance and the degrees of freedom, this method returns the
	 * corresponding t value, like StandardNormalDistribution.getDeviate: 0.05 with 10 degrees of
	 * freedom gives about 1.812, 0.95 gives about -1.812.
	 *
	 * @param degreesOfFreedom degrees of freedom, at least 1
	 * @param probability probability of exceedance, between 0 and 1 exclusive
	 * @return the t value
	 */
	public static double getTvalue(int degreesOfFreedom, double probability)
	{
		if (degreesOfFreedom < 1)
		{
			throw new IllegalArgumentException(
					GFAI18n.getI18n(GFAMessages.GFA_STATS_STUDENTST_ERROR_DEGREES_OF_FREEDOM).getText());
		}
		if (!(probability > 0.0 && probability < 1.0))
		{
			throw new IllegalArgumentException(
					GFAI18n.getI18n(GFAMessages.GFA_STATS_STUDENTST_ERROR_PROBABILITY).getText());
		}
		// The distribution is symmetric, so the upper-tail value is the negated lower-tail one.
		return -new TDistribution(null, degreesOfFreedom).inverseCumulativeProbability(probability);
	}
}
