/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats.bootstrap.fixedsize;

/**
 * Kinds of bootstrap confidence limits.
 */
public class BootstrapConfidenceLimits
{
	private BootstrapConfidenceLimits()
	{
	}

	/** UNADJUSTED: the plain percentiles of the bootstrapped quantiles. */
	public enum BootstrapConfidenceLimitType
	{
		UNADJUSTED
	}
}
