package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Manages the MOVE.3 regression method.
 */
public class RecordExtensionMOVE3 extends LinearRecordExtension
{
	
	/**
	 * Constructor
	 */
	public RecordExtensionMOVE3(RecordExtensionSampleContainer sampleContainer)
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
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();
		double mjMean = getMatalasJacobsEstimators().getMean();
		// The intercept makes the n1 overlap values and n2 extended values average to the
		// Matalas-Jacobs mean. For example, n1 10, n2 5, mean 12 and overlap mean 11 give (180 -
		// 110) / 5 = 14. An n2 of zero divides by zero.
		return ((n1 + n2) * mjMean - n1 * getData().getSecondaryRecordOverlapStatistics().getMean()) / n2;
	}

	/**
	 * Computes the slope of the best fit line of the extension method.
	 * @return
	 */
	@Override
	double computeSlope()
	{
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();

		double term1 = (n1 + n2 - 1) * getMatalasJacobsEstimators().getVariance();
		double term2 = (n1 - 1) * getData().getSecondaryRecordOverlapStatistics().getVariance();
		double term3 = n1 * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean()) * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean());
		// computeIntercept is called again here, giving the same value as the stored intercept.
		double term4 = n2 * (computeIntercept() - getMatalasJacobsEstimators().getMean()) * (computeIntercept() - getMatalasJacobsEstimators().getMean());
		double term5 = (n2 - 1) * getData().getPrimaryRecordNonOverlapStatistics().getVariance();
		// The slope makes the combined record's variance match the Matalas-Jacobs variance. A
		// negative numerator gives NaN, and n2 = 1 makes term5 zero.
		return Math.sqrt((term1 - term2 - term3 - term4) / term5);
	}

	/**
	 * Returns the mean of the primary record for estimation.
	 * @return
	 */
	@Override
	public double getMeanOfPrimaryRecordForEstimation()
	{
		// The centre is the non-overlap mean, so the extended values average exactly to the
		// intercept.
		return getData().getPrimaryRecordNonOverlapStatistics().getMean();
	}
}
