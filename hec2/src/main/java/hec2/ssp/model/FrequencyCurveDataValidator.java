/*
 * Checks one duration's curve data and returns the error text it collects, or an empty string if
 * it finds nothing. With neither manual nor analytical entry, the imported curve must have Y
 * values; with analytical entry, the default curve must have Y values and none undefined. Manual
 * entry without analytical entry is not checked.
 */
package hec2.ssp.model;

import hec2.gfa.model.PairedValueFunction;

import rma.util.RMAConst;

/**
 * Validates the frequency curve data of a duration.
 */

public class FrequencyCurveDataValidator {




	String validate(FreqCurveData data) {

		final StringBuilder error = new StringBuilder();

		if (!data.isManualEntry() && !data.isAnalyticalDistEntry()) {
			PairedValueFunction pv = data.getFrequencyCurveImported();


			//If there is no frequency curve data
			if (pv == null || pv.getYArray() == null || pv.getYArray().length == 0) {
				error.append("Duration " + data.getDurationDay() + " is set to 'Use Existing Analysis'\nbut has- no imported analysis");
				error.append("\n");
			}
		} else if (data.isAnalyticalDistEntry()) {
			PairedValueFunction pv = data.getFrequencyCurveDefault();

			boolean missingData = false;
			if (pv == null || pv.getYArray() == null || pv.getYArray().length == 0) {
				missingData = true;
			} else {
				// One undefined ordinate is enough to flag the curve; the loop keeps going, but
				// the flag stays true.
				for (int j = 0; j < pv.getYArray().length; j++) {
					if (RMAConst.isUndefinedValue(pv.getYArray()[j])) {
						missingData = true;
					}
				}
			}
			if (missingData) {
				error.append("Missing Flow Data");
				error.append("\n");
			}

		}
		return error.toString();
	}
}
