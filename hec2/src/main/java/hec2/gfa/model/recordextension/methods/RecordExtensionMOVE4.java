/*
 * Extends the secondary record over all n2 primary non-overlap values with a line whose intercept
 * and slope make the combined n1 + n2 record reproduce a target mean and variance. Those targets
 * blend the secondary overlap moments with the Matalas-Jacobs moments, using weights built from n1
 * and the squared overlap correlation. Extended values are centered on the non-overlap mean, so
 * they average exactly the intercept.
 */
package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Manages the MOVE.4 regression method.
 */
public class RecordExtensionMOVE4 extends LinearRecordExtension
{
	public RecordExtensionMOVE4(RecordExtensionSampleContainer sampleContainer)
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

		double vogelMean = getVogelMean();

		// Makes the n1 overlap values and the n2 extended values together average vogelMean.
		return ((n1 + n2) * vogelMean - n1 * getData().getSecondaryRecordOverlapStatistics().getMean()) / n2;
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

		double vogelMean = getVogelMean();

		// Solves for the slope that gives the combined n1 + n2 record the Vogel variance. It
		// subtracts the overlap sum of squares and both groups' squared mean offsets, then divides
		// by the non-overlap sum of squares.
		double term1 = (n1 + n2 - 1) * getVogelVariance();
		double term2 = (n1 - 1) * getData().getSecondaryRecordOverlapStatistics().getVariance();
		double term3 = n1 * (getData().getSecondaryRecordOverlapStatistics().getMean() - vogelMean) * (getData().getSecondaryRecordOverlapStatistics().getMean() - vogelMean);
		double term4 = n2 * (computeIntercept() - vogelMean) * (computeIntercept() - vogelMean);
		double term5 = (n2 - 1) * getData().getPrimaryRecordNonOverlapStatistics().getVariance();

		return Math.sqrt((term1 - term2 - term3 - term4) / term5);
	}

	/**
	 * Computes the Vogel mean.
	 * @return
	 */
	private double getVogelMean()
	{
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();

		double rho2 = getData().getRecordOverlapCorrelation() * getData().getRecordOverlapCorrelation();
		// Weight on the Matalas-Jacobs mean. For example, n1 = 14 and rho = 0.8 give 6.4 / 7.4 ≈
		// 0.865, while rho = 0 uses the overlap mean alone.
		double theta = ((n1 - 4) * rho2) / ((n1 - 4) * rho2 + 1);

		return (1 - theta) * getData().getSecondaryRecordOverlapStatistics().getMean() + theta * getMatalasJacobsEstimators().getMean();
	}

	/**
	 * Computes the Vogel variance.
	 * @return
	 */
	private double getVogelVariance()
	{
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();

		double rho2 = getData().getRecordOverlapCorrelation() * getData().getRecordOverlapCorrelation();
		// Same kind of weighting with a different denominator. For example, n1 = 14 and rho = 0.8
		// give 6.4 / (5.5 * 0.64 + 4.5) = 6.4 / 8.02 ≈ 0.798.
		double theta = ((n1 - 4) * rho2) / ((n1 - 8.5) * rho2 + 4.5);

		return (1 - theta) * getData().getSecondaryRecordOverlapStatistics().getVariance() + theta * getMatalasJacobsEstimators().getVariance();
	}

	/**
	 * Returns the mean of the primary record for estimation.
	 * @return
	 */
	@Override
	public double getMeanOfPrimaryRecordForEstimation()
	{
		return getData().getPrimaryRecordNonOverlapStatistics().getMean();
	}
}
