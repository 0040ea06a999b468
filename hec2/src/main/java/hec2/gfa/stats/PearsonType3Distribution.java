package hec2.gfa.stats;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAMessages;
import hec2.gfa.model.StatisticalMoments;
import hec2.gfa.util.GFAI18n;

import rma.stats.NormalDist;
import rma.stats.Pearson3Dist;

/**
 * Frequency factors of the Pearson type III distribution, and the synthetic statistics of the
 * Bulletin 17B conditional probability adjustment.
 */
public class PearsonType3Distribution
{
	private static final NormalDist STANDARD_NORMAL = new NormalDist(0.0, 1.0);

	private PearsonType3Distribution()
	{
	}

	/**
	 * The Pearson type III frequency factor K for a standard normal deviate and a skew: the value,
	 * in standard deviations from the mean, that a Pearson III variate with that skew exceeds as
	 * often as a standard normal variate exceeds the deviate. A skew of zero gives the deviate
	 * itself. For example, the deviate 2.326 (1 percent chance) gives K = 2.326 at skew 0 and about
	 * 3.023 at skew 1.0.
	 *
	 * @param normalDeviate the standard normal deviate
	 * @param skew the coefficient of skew
	 * @return the frequency factor
	 */
	public static double getDeviate(double normalDeviate, double skew)
	{
		if (Double.isNaN(normalDeviate) || Double.isNaN(skew))
		{
			return Double.NaN;
		}
		if (skew == 0.0)
		{
			return normalDeviate;
		}
		double nonExceedance = STANDARD_NORMAL.getCDF(normalDeviate);
		return new Pearson3Dist(0.0, 1.0, skew).invCDF(nonExceedance);
	}

	/**
	 * Synthetic statistics of the Bulletin 17B conditional probability adjustment (its Appendix 5):
	 * the Pearson III moments that pass through the 1, 10 and 50 percent chance values of the
	 * adjusted curve.
	 * <pre>
	 *   Gs = -2.50 + 3.12 * log(Q01/Q10) / log(Q10/Q50)
	 *   Ss = log(Q01/Q50) / (K01 - K50)
	 *   Xs = log(Q50) - K50 * Ss
	 * </pre>
	 * where K01 and K50 are the frequency factors of skew Gs. Without the log transform the
	 * values are used as they are, and the ratios become differences. Equal 10 and 50 percent
	 * values leave the skew undefined and throw a GfaException.
	 *
	 * @param useLog true if the statistics describe base-10 logarithms of the values
	 * @param x01 the 1 percent chance value
	 * @param x10 the 10 percent chance value
	 * @param x50 the 50 percent chance value
	 * @return the synthetic mean, standard deviation and skew
	 */
	public static StatisticalMoments computeSyntheticStatistics(boolean useLog, double x01, double x10, double x50)
	{
		double y01 = x01;
		double y10 = x10;
		double y50 = x50;
		if (useLog)
		{
			y01 = Math.log10(x01);
			y10 = Math.log10(x10);
			y50 = Math.log10(x50);
		}

		if (y10 == y50)
		{
			throw new GfaException(GFAI18n.getI18n(GFAMessages.GFA_STATS_PT3_ERROR_DIFFERENCE_10_50).getText());
		}
		double skew = -2.50 + 3.12 * (y01 - y10) / (y10 - y50);
		// Normal deviates of the 1 and 50 percent chance exceedances.
		double k01 = getDeviate(StandardNormalDistribution.getDeviate(0.01), skew);
		double k50 = getDeviate(0.0, skew);
		double standardDeviation = (y01 - y50) / (k01 - k50);
		double mean = y50 - k50 * standardDeviation;

		StatisticalMoments moments = new StatisticalMoments();
		moments.setMean(mean);
		moments.setStandardDeviation(standardDeviation);
		moments.setSkew(skew);
		return moments;
	}
}
