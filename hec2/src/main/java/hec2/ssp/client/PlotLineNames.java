/*
 * Holds the display names for plotted curves, markers and record-extension series as public static
 * final strings. The class has no methods, so any code that matches or shows these labels uses the
 * exact text stored here.
 */
package hec2.ssp.client;

public class PlotLineNames
{
	public final static String CONFIDENCE_LIMITS = "Confidence Limits";
	public final static String EXPECTED_PROBABILITY = "Expected Probability";
	public final static String COMPUTED_CURVE = "Computed Curve";
	public final static String OBSERVED_EVENTS = "Observed Events";
	public final static String LOW_OUTLIER = "Low Outlier";
	public final static String HIGH_OUTLIER = "High Outlier";
	public final static String INTERPOLATED_DURATION_CURVE = "Interpolated Duration Curve";
	public final static String COMPUTED_DURATION_CURVE = "Computed Duration Curve";
	/**
	 * The stored value is the short form "MPA", not the spelled-out name, so any comparison
	 * against this label must use the short text.
	 */
	public final static String MIXED_POPULATION_ANALYSIS_CURVE = "MPA";
	public final static String COMPUTED_MIXED_POPULATION_CURVE = "Mixed Population Curve";
	public final static String CONCURRENT_RECORD = "RECORD EXTENSION - CONCURRENT RECORD";
	public final static String EXTENDED_RECORD = "RECORD EXTENSION - EXTENDED RECORD";
	public final static String RECORD_EXT_PRIMARY = "RECORD EXTENSION - PRIMARY";
	public final static String RECORD_EXT_SECONDARY = "RECORD EXTENSION - SECONDARY";
	public final static String RECORD_EXT_COMPUTED = "RECORD EXTENSION - COMPUTED";
	/**
	 * This value and the line-marker value below both end with a trailing space, so exact string
	 * matching must include that space.
	 */
	public final static String VOLUME_POINT_MARKERS = "Volumes(1-183 day) Point Markers ";
	public final static String VOLUME_LINE_MARKERS = "Volumes(1-183 day) Line Markers ";
	public final static String CURVE_COMBINATION_FREQUENCY = "Curve Combination Frequency Curve";

	// For EMAs only
	public final static String EMA_PERCEPTION_THRESHOLD_TOTAL = "EMA PERCEPTION THRESHOLD - TOTAL RECORD";
	/**
	 * This value is a prefix of the total-record label above, so a startsWith test on it would
	 * match both thresholds.
	 */
	public final static String EMA_PERCEPTION_THRESHOLD = "EMA PERCEPTION THRESHOLD";
	public final static String NON_EXCEEDANCE_BOUNDS = "NON EXCEEDANCE BOUNDS";
	public final static String ANALYTICAL_CURVE = "ANALYTICAL CURVE";
}
