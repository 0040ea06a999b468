/*
 * Groups fixed option labels for analyses into arrays, one array per kind of option.
 */
package hec2.ssp.model;

/**
 * Static strings used by analyses.
 */
public class AnalysisConfigStrings
{
	public static final String[] PLOTTING_POSITION_STRINGS
	    = new String[] {"Hazen", "Median", "Other", "Weibull", "Hirsch/Stedinger"};

	public static final String[] CONFIDENCE_LIMITS_STRINGS
		= new String[] {"Defaults", "User Entered Values"};

	/**
	 * These fields are final only as references, so any caller can still reassign the array
	 * elements.
	 */
	public static final String[] PROBABILITY_CURVE_STRINGS
		= new String[] {"Compute Expected Prob", "Do Not Compute Expected Prob",
				"Compute Expected Prob Using Monte Carlo", "Compute Expected Prob Using Numerical Integration"};

	public static final String[] SKEW_STRINGS =
		new String[] {"", "Regional Skew", "Station Skew", "Weighted Skew"};

}
