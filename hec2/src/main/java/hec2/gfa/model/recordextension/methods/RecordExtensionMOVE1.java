package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Manages the MOVE.1 regression method.
 */
public class RecordExtensionMOVE1 extends LinearRecordExtension
{
	public RecordExtensionMOVE1(RecordExtensionSampleContainer sampleContainer)
	{
		super(sampleContainer);
	}

	/**
	 * Computes the intercept of the best fit line of the extension method.
	 * @return
	 */
	@Override
	double computeIntercept()
	{
		// The intercept is the overlap secondary mean, paired with the base-class overlap primary
		// mean as the centre.
		return getData().getSecondaryRecordOverlapStatistics().getMean();
	}

	/**
	 * Computes the slope of the best fit line of the extension method.
	 * @return
	 */
	@Override
	double computeSlope()
	{
		// The slope is the ratio of overlap standard deviations. For example, 4 / 2 gives 2. A
		// zero primary deviation gives an infinite or NaN slope.
		return getData().getSecondaryRecordOverlapStatistics().getStandardDeviation() / getData().getPrimaryRecordOverlapStatistics().getStandardDeviation();
	}
}
