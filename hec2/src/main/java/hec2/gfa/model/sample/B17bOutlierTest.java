package hec2.gfa.model.sample;

import hec2.gfa.client.B17bMessages;
import hec2.gfa.model.OutlierThresholds;
import hec2.gfa.model.Report;
import hec2.gfa.util.B17bI18n;

/**
 * The Bulletin 17B outlier tests (its section V.A and Appendix 4): a systematic value is a high
 * outlier above mean + K_N * S and a low outlier below mean - K_N * S, where mean and S are the
 * sample's current statistics (of the base-10 logarithms under a log transform) and K_N is the
 * one-sided 10 percent significance deviate of the Grubbs-Beck test for N values,
 * <pre>
 *   K_N = -0.9043 + 3.345 * sqrt(log10 N) - 0.4046 * log10 N
 * </pre>
 * (for example 2.036 for N = 10 and 2.768 for N = 50), which follows the bulletin's table. Below 3
 * values there is no test; above 147 the deviate is extrapolated. Both are noted in the report as
 * warnings. A threshold the user gives replaces the computed one for flagging events; the
 * statistics keep the computed test value.
 */
public final class B17bOutlierTest
{
	private B17bOutlierTest()
	{
	}

	/**
	 * Runs the low or the high outlier test on the sample's systematic events, flags the outliers
	 * and records the test deviate, test value, sample size and outlier count in the sample
	 * statistics. Flags of that kind from an earlier run are cleared first.
	 *
	 * @param sample the sample, with its statistics computed
	 * @param numberEvents N, the number of values the test deviate is for
	 * @param lowOutlierTest true to test for low outliers
	 * @param highOutlierTest true to test for high outliers
	 */
	public static void scanForOutliers(Sample sample, int numberEvents, boolean lowOutlierTest,
			boolean highOutlierTest)
	{
		if (lowOutlierTest)
		{
			scan(sample, numberEvents, false);
		}
		if (highOutlierTest)
		{
			scan(sample, numberEvents, true);
		}
	}

	/**
	 * The one-sided 10 percent Grubbs-Beck deviate for n values, NaN for fewer than 3.
	 */
	static double getTestDeviate(int n)
	{
		if (n < 3)
		{
			return Double.NaN;
		}
		double logN = Math.log10(n);
		return -0.9043 + 3.345 * Math.sqrt(logN) - 0.4046 * logN;
	}

	private static void scan(Sample sample, int numberEvents, boolean high)
	{
		SampleStatistics stats = sample.getStatistics();
		boolean useLog = sample.isUseLogTransform();

		if (numberEvents < 3)
		{
			writeWarning(sample, B17bMessages.B17B_WARNING_OUTLIER_SAMPLE_LT_3);
		}
		else if (numberEvents > 147)
		{
			writeWarning(sample, B17bMessages.B17B_WARNING_OUTLIER_SAMPLE_GT_147);
		}

		double deviate = getTestDeviate(numberEvents);
		double mean = stats.getMean();
		double stdDev = stats.getStandardDeviation();
		double testValue = high ? mean + deviate * stdDev : mean - deviate * stdDev;
		if (useLog)
		{
			testValue = Math.pow(10.0, testValue);
		}

		// The flagging criterion: the computed test value unless the user gave a threshold.
		double criterion = testValue;
		OutlierThresholds thresholds = sample.getOutlierThresholds();
		if (thresholds != null)
		{
			if (high && thresholds.isUseHighOutlierThreshold() && thresholds.getHighOutlierThreshold() > 0.0)
			{
				criterion = thresholds.getHighOutlierThreshold();
			}
			else if (!high && thresholds.isUseLowOutlierThreshold())
			{
				criterion = thresholds.getLowOutlierThreshold();
			}
		}

		int numberOutliers = 0;
		for (Event event : sample.getEventList())
		{
			if (event.isHistoric())
			{
				continue;
			}
			boolean isOutlier = false;
			if (event.isValid() && !Double.isNaN(criterion))
			{
				double value = event.getValue();
				isOutlier = high ? value > criterion : value < criterion;
			}
			if (high)
			{
				event.setHighOutlier(isOutlier);
			}
			else
			{
				event.setLowOutlier(isOutlier);
			}
			if (isOutlier)
			{
				numberOutliers++;
			}
		}

		if (high)
		{
			sample.setHighOutlierTestSampleSize(numberEvents);
			stats.setHighOutlierTestDeviate(deviate);
			stats.setHighOutlierTestValue(testValue);
			stats.setNumberHighOutliers(numberOutliers);
		}
		else
		{
			sample.setLowOutlierTestSampleSize(numberEvents);
			stats.setLowOutlierTestDeviate(deviate);
			stats.setLowOutlierTestValue(testValue);
			stats.setNumberLowOutliers(numberOutliers);
		}
	}

	private static void writeWarning(Sample sample, String key)
	{
		Report report = sample.getReport();
		if (report != null)
		{
			report.writeWarning(B17bI18n.getI18n(key).getText());
		}
	}
}
