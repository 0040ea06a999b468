package hec2.gfa.model.recordextension.methods;

import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;

/**
 * Manages the ordinary least squares regression method.
 */
public class RecordExtensionOrdinaryLeastSquares extends LinearRecordExtension
{
	public RecordExtensionOrdinaryLeastSquares(RecordExtensionSampleContainer sampleContainer)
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
		// The intercept is the overlap secondary mean, centred on the base-class overlap primary
		// mean.
		return getData().getSecondaryRecordOverlapStatistics().getMean();
	}
	
	/**
	 * Computes the slope of the best fit line of the extension method.
	 * @return
	 */
	@Override
	double computeSlope()
	{
		// The least-squares slope is r * sy / sx. For example, r 0.8, sy 4 and sx 2 give 1.6. With
		// r = 1 this equals the MOVE.1 slope.
		return getData().getRecordOverlapCorrelation() * (getData().getSecondaryRecordOverlapStatistics().getStandardDeviation() / getData().getPrimaryRecordOverlapStatistics().getStandardDeviation());
	}
}
