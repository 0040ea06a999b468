package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Manages the MOVE.2 regression method.
 */
public class RecordExtensionMOVE2 extends LinearRecordExtension
{
	public RecordExtensionMOVE2(RecordExtensionSampleContainer sampleContainer)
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
		// The intercept is the Matalas-Jacobs mean, paired with the full primary record mean as
		// the centre.
		return getMatalasJacobsEstimators().getMean();
	}

	/**
	 * Computes the slope of the best fit line of the extension method.
	 * @return
	 */
	@Override
	double computeSlope()
	{
		double mjVar = getMatalasJacobsEstimators().getVariance();
		// For example, a variance of 9 and a full primary deviation of 1.5 give a slope of 3 / 1.5
		// = 2. A negative variance gives NaN.
		return Math.sqrt(mjVar) / getData().getFullPrimaryRecordStatistics().getStandardDeviation();
	}

	/**
	 * Returns the mean of the primary record for estimation.
	 * @return
	 */
	@Override
	public double getMeanOfPrimaryRecordForEstimation()
	{
		return getData().getFullPrimaryRecordStatistics().getMean();
	}
}
