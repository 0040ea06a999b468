/*
 * Extends a secondary record over only ne of the primary non-overlap values, where ne is the
 * rounded effective record length of the Matalas-Jacobs variance. The base constructor calls
 * computeIntercept, then computeSlope, then the extension, which reads
 * getMeanOfPrimaryRecordForEstimation. computeSlope must therefore pick the ne-value window and
 * build its statistics before that read. Without skew matching the window is the last ne values.
 * With skew matching every window of length ne is tried, and the one whose extended record skew is
 * closest to the MOVE.3 full-extension skew is kept, with its offset stored through setNeOffset.
 */
package hec2.gfa.model.recordextension.methods;

import hec2.gfa.GfaException;
import hec2.gfa.model.recordextension.RecordExtensionSampleContainer;
import hec2.gfa.util.GFAI18n;

import java.util.Arrays;

import rma.stats.ProductMoments;

/**
 * Manages the MOVE.3.5 regression method.
 */
public class RecordExtensionMOVE3Point5 extends LinearRecordExtension
{
	/**
	 * Selected window of ne primary non-overlap values and its moments, set inside computeSlope
	 * during the superclass constructor. These fields must stay without initializers, because Java
	 * runs field initializers after super() returns, and one here would overwrite the values set
	 * there.
	 */
	private double[] _nePrimaryRecordNonOverlap;
	private ProductMoments _nePrimaryRecordNonOverlapStatistics;
	/**
	 * Cached by computeIntercept, which the base constructor calls before computeSlope, so the
	 * skew loop below can read it.
	 */
	private double _intercept;

	/**
	 * Constructor
	 */
	public RecordExtensionMOVE3Point5(RecordExtensionSampleContainer sampleContainer)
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
		int ne = getEffectiveNumberOfObservations();
		double mjMean = getMatalasJacobsEstimators().getMean();
		// Chosen so that the n1 overlap values and the ne extended values together average the
		// Matalas-Jacobs mean. For example, n1 = 10, ne = 6, mjMean = 100 and overlap mean 104
		// give (1600 - 1040) / 6 ≈ 93.33.
		_intercept = ((n1 + ne) * mjMean - n1 * getData().getSecondaryRecordOverlapStatistics().getMean()) / ne;
		return _intercept;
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
		int ne = getEffectiveNumberOfObservations();

		// With ne = 1 the (ne - 1) factor of the slope denominator would be zero.
		if (ne == 1)
		{
			String errorMessage = GFAI18n.getI18n("Gfa.RecordExtension.NeEqualToOne").format(ne);
			StringBuilder sb = new StringBuilder(errorMessage);
			throw new GfaException(sb.toString());
		}

		double bSquared;
		double[] primaryNonOverlapRecord = getData().getPrimaryNonOverlapRecord();

		// Without skew matching the window is the last ne values and the offset stays 0. This
		// needs ne <= n2, otherwise copyOfRange gets a negative start and throws.
		if (!getSampleContainer().isMatchSkew())
		{
			// Get the last ne values of the primary non-overlap record to extend.
			_nePrimaryRecordNonOverlap = Arrays.copyOfRange(primaryNonOverlapRecord, n2 - ne, n2);
			_nePrimaryRecordNonOverlapStatistics = new ProductMoments(_nePrimaryRecordNonOverlap);

			bSquared = getBSquaredTerm(n1, ne, _nePrimaryRecordNonOverlapStatistics);
		}
		else
		{
			double n2RecordSkew = getMove3ExtensionProductMoments().getSkew();
			// Get all possible extensions of length ne for N2.
			double[] neSkews = new double[n2 - ne + 1];
			double[] bSquaredTerms = new double[neSkews.length];

			// Window i spans [n2 - ne - i, n2 - i) and slides back one value per step. For
			// example, n2 = 5 and ne = 3 give windows [2,5), [1,4) and [0,3).
			for (int i = 0; i < neSkews.length; i++)
			{
				double[] tempNeRecordNonOverlap = Arrays.copyOfRange(primaryNonOverlapRecord, n2 - ne - i, n2 - i);
				ProductMoments tempNeRecordNonOverlapStatistics = new ProductMoments(tempNeRecordNonOverlap);

				double bSquared1 = getBSquaredTerm(n1, ne, tempNeRecordNonOverlapStatistics);
				bSquaredTerms[i] = bSquared1;

				// Extends the whole non-overlap record with this window's slope, centered on the
				// window mean. It then keeps only the window's slice, follows it with the
				// secondary overlap values, and records the skew of that combined record.
				double[] allExtendedValues = new double[n2];
				for (int j = 0; j < allExtendedValues.length; j++)
				{
					allExtendedValues[j] = _intercept + Math.sqrt(bSquared1) * (getData().getPrimaryNonOverlapRecord()[j] -
							tempNeRecordNonOverlapStatistics.getMean());
				}

				double[] extendedRecord = new double[ne + getData().getSecondaryRecordOverlapStatistics().getNumberOfValues()];
				System.arraycopy(allExtendedValues, n2 - ne - i, extendedRecord, 0, ne);
				System.arraycopy(getData().getSecondaryOverlapRecord(), 0, extendedRecord, ne, getData().getSecondaryRecordOverlapStatistics().getNumberOfValues());

				ProductMoments extendedRecordStatistics = new ProductMoments(extendedRecord);
				neSkews[i] = extendedRecordStatistics.getSkew();
			}

			// Strict < keeps the earliest i on ties, which is the window nearest the end. A NaN
			// skew, as from a negative bSquared1, never wins, and index 0 stays chosen if no
			// difference falls below 999.0.
			double minSkewDiff = 999.0;
			int skewIndex = 0;
			for (int i = 0; i < neSkews.length; i++)
			{
				double skewDiff = Math.abs(n2RecordSkew - neSkews[i]);
				if (skewDiff < minSkewDiff)
				{
					minSkewDiff = skewDiff;
					skewIndex = i;
				}
			}

			// Stored so the base constructor passes it to the extended record statistics. The
			// window is rebuilt so that getMeanOfPrimaryRecordForEstimation centers on the chosen
			// values.
			setNeOffset(skewIndex);
			_nePrimaryRecordNonOverlap = Arrays.copyOfRange(primaryNonOverlapRecord, n2 - ne - skewIndex, n2 - skewIndex);
			_nePrimaryRecordNonOverlapStatistics = new ProductMoments(_nePrimaryRecordNonOverlap);

			bSquared = bSquaredTerms[skewIndex];
		}

		// Checked after either branch because its square root becomes the slope, and a zero or
		// negative value cannot give one.
		if (bSquared <= 0.0)
		{
			String errorMessage = GFAI18n.getI18n("Gfa.RecordExtension.zeroNegativeSlope").format(bSquared);
			StringBuilder sb = new StringBuilder(errorMessage);
			
			throw new GfaException(sb.toString());
		}

		return Math.sqrt(bSquared);
	}

	/**
	 * Computes the B Squared term of the slope equation.
	 * @param n1
	 * @param ne
	 * @param statistics
	 * @return
	 */
	private double getBSquaredTerm(int n1, int ne, ProductMoments statistics)
	{
		// Same form as the MOVE.3 slope, with ne in place of n2 and the window's variance in the
		// denominator. term4 calls computeIntercept again, which refreshes _intercept with the
		// same value.
		double term1 = (n1 + ne - 1) * getMatalasJacobsEstimators().getVariance();
		double term2 = (n1 - 1) * getData().getSecondaryRecordOverlapStatistics().getVariance();
		double term3 = n1 * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean()) * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean());
		double term4 = ne * (computeIntercept() - getMatalasJacobsEstimators().getMean()) * (computeIntercept() - getMatalasJacobsEstimators().getMean());
		// (ne - 1) would be zero for ne = 1, which computeSlope rejects before calling this.
		double term5 = (ne - 1) * Math.pow(statistics.getStDv(), 2);
		return (term1 - term2 - term3 - term4) / term5;
	}

	/**
	 * Returns the mean of the selected ne values of the primary non-overlap record.
	 * @return
	 */
	@Override
	public double getMeanOfPrimaryRecordForEstimation()
	{
		// Null until computeSlope has run; the base constructor runs computeSlope before
		// computeExtension reads this.
		return _nePrimaryRecordNonOverlapStatistics.getMean();
	}

	/**
	 * Computes the effective number of observations.
	 *
	 * @return
	 */
	int getEffectiveNumberOfObservations()
	{
		// Math.round gives a long, so 7.5 becomes 8. toIntExact throws ArithmeticException if the
		// value does not fit an int.
		return Math.toIntExact(Math.round(getMatalasJacobsEstimators().getEffectiveRecordLengthOfTheVariance()));
	}

	/**
	 * Creates the MOVE.3 extended record.
	 * @return
	 */
	private ProductMoments getMove3ExtensionProductMoments()
	{
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();
		double intercept = computeMove3Intercept();
		double slope = computeMove3Slope();

		// Target skew: MOVE.3 extends all n2 non-overlap values centered on their mean, appends
		// the secondary overlap values, and takes the moments of the combined record.
		double[] extendedValues = new double[n2];
		for (int i = 0; i < extendedValues.length; i++)
		{
			extendedValues[i] = intercept + slope * (getData().getPrimaryNonOverlapRecord()[i] - getData().getPrimaryRecordNonOverlapStatistics().getMean());
		}

		double[] n1Record = getData().getSecondaryOverlapRecord();
		double[] completeExtendedRecord = new double[n2 + n1Record.length];
		System.arraycopy(extendedValues, 0, completeExtendedRecord, 0, n2);
		System.arraycopy(n1Record, 0, completeExtendedRecord, n2, n1Record.length);

		return new ProductMoments(completeExtendedRecord);
	}

	/**
	 * Computes the intercept of the best fit line of the MOVE.3 method.
	 * @return
	 */
	double computeMove3Intercept()
	{
		// MOVE.3 intercept with n2 as the extension length, kept apart from computeIntercept,
		// which uses ne.
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();
		double mjMean = getMatalasJacobsEstimators().getMean();
		return ((n1 + n2) * mjMean - n1 * getData().getSecondaryRecordOverlapStatistics().getMean()) / n2;
	}

	/**
	 * Computes the slope of the best fit line of the MOVE.3 method.
	 * @return
	 */
	double computeMove3Slope()
	{
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();

		double term1 = (n1 + n2 - 1) * getMatalasJacobsEstimators().getVariance();
		double term2 = (n1 - 1) * getData().getSecondaryRecordOverlapStatistics().getVariance();
		double term3 = n1 * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean()) * (getData().getSecondaryRecordOverlapStatistics().getMean() - getMatalasJacobsEstimators().getMean());
		double term4 = n2 * (computeMove3Intercept() - getMatalasJacobsEstimators().getMean()) * (computeMove3Intercept() - getMatalasJacobsEstimators().getMean());
		double term5 = (n2 - 1) * getData().getPrimaryRecordNonOverlapStatistics().getVariance();
		return Math.sqrt((term1 - term2 - term3 - term4) / term5);
	}

}
