/*
 * Stateless helper that turns an array of doubles into display strings. It rounds every value with
 * RMAIO.setPrecision2 to a precision that ResultsDisplay holds for the parameter matching the data
 * type.
 */
package hec2.gfa.model;

import hec.data.Parameter;

import hec2.ssp.model.DistributionFittingDataTypes;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rma.util.RMAIO;

public class DistributionFittingParamPrecisionStringsBuilder {

	private DistributionFittingParamPrecisionStringsBuilder() {
	}
	
	public static List<String> buildStringsWithPrecision(double[] values, DistributionFittingDataTypes dataTypes) {
		
		int precision = getPrecision(dataTypes);
		// The list has one string per value in the same order, and an empty array yields an empty
		// list.
		return Arrays.stream(values)
				.boxed()
				.map(freq -> RMAIO.setPrecision2(freq, precision))
				.collect(Collectors.toList());
		
	}

	private static int getPrecision(DistributionFittingDataTypes dataTypes) {
		int precision;
		switch(dataTypes) {
		case FLOW:
			precision = ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_FLOW);
			break;
		case PRECIP:
			precision = ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_PRECIP);
			break;
		case STAGE:
			precision = ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_STAGE);
			break;
		// OTHER and FLOODSEASON have no matching parameter id, so they look up the precision under
		// -1, the same id the default branch uses.
		case OTHER:
			precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
			break;
		case FLOODSEASON:
			precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
			break;
		default:
			//shouldn't happen
			precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
		}
		
		return precision;
	}

}
