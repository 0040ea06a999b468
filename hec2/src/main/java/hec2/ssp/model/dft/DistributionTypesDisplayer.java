/*
 * Wraps a distribution type for display. The caller chooses whether toString shows the name alone,
 * the name with its fitting method, or the name with parameters from the attached analysis.
 */
package hec2.ssp.model.dft;

import hec2.ssp.model.DistributionFittingAnalysis;

import java.util.Objects;

public class DistributionTypesDisplayer {
	private DFTDistributionTypes _distributionTypes;
	private String _toStringReturnFormat = "NameAndFittingMethod";
	private DistributionFittingAnalysis _analysis;


	public DistributionTypesDisplayer(DFTDistributionTypes distributionTypes, DistributionFittingAnalysis analysis) {
		_distributionTypes = distributionTypes;
		this._analysis = analysis;
	}

	@Override
	public String toString() {
		// Any unrecognised format falls back to name and fitting method; a null format makes the
		// switch throw NullPointerException.
		switch (_toStringReturnFormat) {
			case "NameOnly":
				return _distributionTypes.getName();
			case "NameAndParameters":
				return _analysis.getNameAndParameters(_distributionTypes);
			case "NameAndFittingMethod":
			default:
				return _distributionTypes.getNameAndFittingMethod();
		}
	}

	public void setToStringReturnFormat(String toStringReturnFormat) {
		_toStringReturnFormat = toStringReturnFormat;
	}

	public DFTDistributionTypes getDistributionTypes() {
		return _distributionTypes;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		DistributionTypesDisplayer dtdObj = (DistributionTypesDisplayer) obj;
		// Matching on name and fitting method is the same as matching the enum constant, because
		// each name is unique within a method, so this stays consistent with hashCode.
		return _distributionTypes.getName().equals(dtdObj.getDistributionTypes().getName()) &&
				_distributionTypes.getFittingMethod().equals(dtdObj.getDistributionTypes().getFittingMethod());
	}

	@Override
	public int hashCode() {
		return Objects.hash(_distributionTypes);
	}
}
