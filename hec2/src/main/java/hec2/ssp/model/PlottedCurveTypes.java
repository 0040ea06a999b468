/*
 * Supplies the legend labels for each kind of curve or point series on the plots. Every constant
 * overrides toString to fetch its text from SSPI18n under its own fixed key, so the label is
 * looked up on each call rather than stored.
 */
package hec2.ssp.model;

import hec2.ssp.util.SSPI18n;

/**
 * Legend display names of the plotted curve types.
 */
public enum PlottedCurveTypes {
	/**
	 * Only toString is overridden, so name() and valueOf still use the Java identifiers; code that
	 * saves or matches constants should use those rather than the looked-up label.
	 */
	COMPUTED_FREQUENCY_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.ComputedFreq").getText();
		}
	},
	EXPECTED_PROBABILITY_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.ExpectedProbability").getText();
		}
	},
	OBSERVED_DATA_POINTS {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.Observed").getText();
		}
	},
	CONFIDENCE_LIMITS {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.Confidence").getText();
		}
	},
	HIGH_AND_LOW_OUTLIERS {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.Outliers").getText();
		}
	},
	HISTORIC_DATA_POINTS {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.Historic").getText();
		}
	},
	COMPUTED_DURATION_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.ComputedDuration").getText();
		}
	},
	INTERPOLATED_DURATION_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.InterpolatedDuration").getText();
		}
	},
	COINCIDENT_FREQUENCY {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.CoincidentFrequency").getText();
		}
	},
	COMPUTED_MIXED_POPULATION_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.ComputedMixedPopulation").getText();
		}
	},
	MIXED_POPULATION_ANALYSIS_CURVE {
		public String toString() {
			return SSPI18n.getI18n("PlottedCurveTypes.MixedPopulationAnalysis").getText();
		}
	};
}
