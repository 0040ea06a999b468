package hec2.gfa.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The standard-normal deviates that the self-check prints, across the three ranges of the
 * approximation.
 */
class StandardNormalDeviateTest
{
	/** Small and large exceedance probabilities give deviates of opposite sign and equal size. */
	@Test
	void deviatesAreSymmetricInEveryRange()
	{
		double[][] known = {{0.3, 0.5244005}, {0.05, 1.6448536}, {1e-4, 3.7190165}, {1e-7, 5.1993376}, {1e-11, 6.7060231}};
		for (double[] k : known)
		{
			assertEquals(k[1], StandardNormalDistribution.getDeviate(k[0]), 1e-5, "p=" + k[0]);
			assertEquals(-k[1], StandardNormalDistribution.getDeviate(1 - k[0]), 1e-5, "p=1-" + k[0]);
		}
	}
}
