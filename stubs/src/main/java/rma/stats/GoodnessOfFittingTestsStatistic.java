/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Goodness-of-fit statistics of a sample against a distribution (smaller is better for all):
 * Kolmogorov-Smirnov D, chi-squared over equiprobable classes, Anderson-Darling A^2, and the
 * Akaike and Bayesian information criteria from the log-likelihood.
 */
public enum GoodnessOfFittingTestsStatistic
{
	KOLMOGOROVSMIRNOV("Kolmogorov-Smirnov (KS)"),
	CHISQUARED("Chi-Squared (Chi2)"),
	ANDERSONDARLING("Anderson-Darling (AD)"),
	AKAIKEIC("Akaike Information Criterion (AIC)"),
	BAYESIANIC("Bayesian Information Criterion (BIC)");

	private final String _label;

	GoodnessOfFittingTestsStatistic(String label)
	{
		_label = label;
	}

	@Override
	public String toString()
	{
		return _label;
	}

	/** The statistics whose names are not listed in the GoodnessOfFit.Blacklist system property. */
	public static GoodnessOfFittingTestsStatistic[] getNonBlackListedValues()
	{
		List<String> blacklist = GoodnessOfFittingTests.blacklist();
		return Arrays.stream(values()).filter(t -> !blacklist.contains(t.name().toLowerCase(Locale.ROOT)))
				.toArray(GoodnessOfFittingTestsStatistic[]::new);
	}

	/** The statistic for the sample (missing values skipped) against the distribution; NaN if it cannot be had. */
	public double calculateGoodnessOfFittingTest(double[] values, ContDist dist)
	{
		double[] x = ContDist.sorted(ContDist.validValues(values));
		int n = x.length;
		if (dist == null || n == 0)
		{
			return Double.NaN;
		}
		switch (this)
		{
			case KOLMOGOROVSMIRNOV:
			{
				double d = 0;
				for (int i = 0; i < n; i++)
				{
					double f = dist.getCDF(x[i]);
					if (Double.isNaN(f))
					{
						return Double.NaN;
					}
					d = Math.max(d, Math.max((i + 1.0) / n - f, f - (double) i / n));
				}
				return d;
			}
			case CHISQUARED:
			{
				int k = Math.max(3, (int) Math.ceil(2 * Math.pow(n, 0.4)));
				int[] observed = new int[k];
				for (double v : x)
				{
					double f = dist.getCDF(v);
					if (Double.isNaN(f))
					{
						return Double.NaN;
					}
					observed[Math.min(k - 1, Math.max(0, (int) Math.floor(f * k)))]++;
				}
				double expected = (double) n / k;
				double chi = 0;
				for (int o : observed)
				{
					chi += (o - expected) * (o - expected) / expected;
				}
				return chi;
			}
			case ANDERSONDARLING:
			{
				double s = 0;
				for (int i = 0; i < n; i++)
				{
					double lo = dist.getCDF(x[i]);
					double hi = dist.getCDF(x[n - 1 - i]);
					lo = Math.max(1e-300, lo);
					hi = Math.min(1 - 1e-16, hi);
					s += (2 * i + 1) * (Math.log(lo) + Math.log1p(-hi));
				}
				return -n - s / n;
			}
			default:
			{
				double ll = 0;
				for (double v : x)
				{
					ll += Math.log(dist.getPDF(v));
				}
				int k = dist.getParamVals().length;
				return this == AKAIKEIC ? 2 * k - 2 * ll : k * Math.log(n) - 2 * ll;
			}
		}
	}
}
