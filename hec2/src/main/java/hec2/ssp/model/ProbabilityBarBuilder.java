package hec2.ssp.model;

import hec.chart.DistributionPlotTypes;

import java.util.Arrays;

public class ProbabilityBarBuilder {

	private static final double DEFAULT_MAX = 0.0d;
	
	public static double[] build(final double[] size, final DistributionPlotTypes type) {
		double[] retVal;
		
		// handle null arguments by returning "empty array" now, so don't have to deal with them in the streams...
		if(size == null || type == null) {
			retVal = new double[0];
		} else {/*Input variables are non-null*/
			final double totalFlow;
			// CDF bars are scaled by the largest size, so the tallest bar is 1: {1, 3} gives {1/3,
			// 1}. Other types divide by the sum, so {1, 3} gives {0.25, 0.75}.
			if(type == DistributionPlotTypes.CDF) {
				totalFlow = getTotalFlowForCdf(size);
			} else {
				totalFlow = getTotalFlowForNonCdf(size);
			}

			retVal = Arrays.stream(size).map(sizeValue -> sizeValue / totalFlow).toArray();
		}
		
		return retVal;
	}
	
	private static double getTotalFlowForCdf(final double[] size) {
		return Arrays.stream(size).max().orElse(DEFAULT_MAX);
	}
	
	private static double getTotalFlowForNonCdf(final double[] size) {
		// Negative-infinity entries are left out of the total, so they don't force every bar to
		// zero.
		return Arrays.stream(size).filter(sizeValue -> sizeValue != Double.NEGATIVE_INFINITY).sum();
	}
}
