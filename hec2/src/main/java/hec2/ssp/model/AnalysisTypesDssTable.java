/*
 * Keeps a static lookup from an analysis class's toString() text to the DSS F-part prefixes its
 * output may carry. The table is filled once when this class loads.
 */
package hec2.ssp.model;

import hec2.ssp.util.SSPI18n;

import java.util.Hashtable;

public class AnalysisTypesDssTable {
	/**
	 * Keys are Class.toString() results, e.g. "class hec2.ssp.model.DurationAnalysis", so lookups
	 * must use that same form rather than getName().
	 */
	private static Hashtable<String, String[]> dssTypeStrs = new Hashtable<String, String[]> ();
	static {
		// Maps each analysis class to the possible DSS F part prefixes of its output.
		putAnalysisPartFMapping(hec2.ssp.model.BalancedHydrographAnalysis.class.toString(),
				"BALANCED-HYDRO ");
		putAnalysisPartFMapping(hec2.ssp.model.Bulletin17BAnalysis.class.toString(),
				"BULLETIN 17_");
		putAnalysisPartFMapping(hec2.ssp.model.CoincidentFrequencyAnalysis.class.toString(),
				"COINCIDENT ");
		putAnalysisPartFMapping(hec2.ssp.model.DistributionFittingAnalysis.class.toString(),
				"DF-");
		putAnalysisPartFMapping(hec2.ssp.model.DurationAnalysis.class.toString(),
				"DURATION ");
		putAnalysisPartFMapping(hec2.ssp.model.GeneralFrequencyAnalysis.class.toString(),
				"GENFREQ_");
		putAnalysisPartFMapping(hec2.ssp.model.CurveCombinationAnalysis.class.toString(),
				"COMBINATION ");
		putAnalysisPartFMapping(hec2.ssp.model.MixedPopulationAnalysis.class.toString(),
				"MIXED POPULATION ",
				"MIXED POPULATION INPUT CURVES ");
		putAnalysisPartFMapping(hec2.ssp.model.VolumeFrequencyAnalysis.class.toString(),
				"VOL-DUR_",
				"VOL_DUR_");
		// This entry's first prefix is read from a localized text resource, so its value depends
		// on the loaded I18n bundle.
		putAnalysisPartFMapping(hec2.ssp.model.CorrelationAnalysis.class.toString(),
				SSPI18n.getI18n("CorrAnalysis.Compute.Version").getText(),
				"CORRELATION MATRIX "
		);

	}
	/**
	 * Varargs lets each analysis register one or more prefixes. Putting the same key again
	 * replaces the earlier array.
	 */
	private static void putAnalysisPartFMapping(String analysis, String... possibleFParts) {
		dssTypeStrs.put(analysis, possibleFParts);
	}
	/**
	 * Returns null for any class not registered above. A null key throws NullPointerException from
	 * Hashtable.
	 */
	public static String[] getDssTypeStr(String key) {
		return dssTypeStrs.get(key);
	}

}
