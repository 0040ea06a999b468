/*
 * Estimates the mean, variance and standard deviation of a series known only over an overlap
 * period, together with the variance and effective record length of the mean and of the variance.
 * It adjusts that series' overlap statistics using a correlated series that also has values
 * outside the overlap. The public constructor reads counts, correlation and summary statistics
 * from a RecordExtensionDataContainer, and computeValues fills every field once in a fixed order.
 * After that, only load changes the fields. load and save round-trip the results as attributes of
 * an MJEstimators child element, so a loaded instance can exist without a data container.
 */
package hec2.gfa.model.recordextension;

import org.jdom.Element;

import rma.util.RmaBaseXmlUtilities;

public class MatalasJacobsEstimators
{
	private static final String CONCURRENTLENGTH = "ConcurrentLength";
	private static final String MJESTIMATORS = "MJEstimators";
	private static final String MEAN = "Mean";
	private static final String ERL_MEAN = "ErlMean";
	private static final String ERL_MEAN_PLUS = "ErlMeanPlus";
	private static final String VAR_MEAN = "VarMean";
	private static final String VARIANCE = "Variance";
	private static final String STANDARD_DEVIATION = "StandardDeviation";
	private static final String ERL_VAR = "ErlVar";
	private static final String ERL_VAR_PLUS = "ErlVarPlus";
	private static final String VAR_VAR = "VarVar";
	private static final String IS_ANNUAL = "IsAnnual";
	private static final String TIMESTEP = "TimeStep";

	/**
	 * Stays null after the package constructor and in copies of such an instance; only
	 * computeValues reads it, so only the public computing constructor needs it.
	 */
	private final RecordExtensionDataContainer _data;
	
	/**
	 * Taken from the length of the primary overlap array, not from the statistics count n1 used in
	 * the formulas.
	 */
	private int _concurrentRecordLength;

	private double _mean;
	/**
	 * Equals the plus-concurrent length minus n1; both lengths are in years when the record is not
	 * annual.
	 */
	private double _effectiveRecordLengthOfTheMean;
	private double _effectiveRecordLengthOfTheMeanPlusConcurrent;

	private double _varianceOfTheMean;
	
	private double _variance;
	private double _standardDeviation;
	
	private double _effectiveRecordLengthOfTheVariance;
	private double _effectiveRecordLengthOfTheVariancePlusConcurrent;

	private double _varianceOfTheVariance;
	
	/**
	 * With these defaults, convertEffectiveRecordLengthToYears returns lengths unchanged.
	 */
	private int _timeStepInMinutes = 0;
	private boolean _isAnnual = true;
	
	/**
	 * Leaves every estimator at zero so that load can fill them.
	 */
	MatalasJacobsEstimators()
	{
		_data = null;
	}
	
	/**
	 * Computes everything at once, so data must be non-null or computeValues fails on its first
	 * line.
	 */
	public MatalasJacobsEstimators(RecordExtensionDataContainer data, boolean isAnnual, int timeStepInMinutes)
	{
		_data = data;
		_isAnnual = isAnnual;
		_timeStepInMinutes = timeStepInMinutes;
		
		computeValues();
	}

	/**
	 * Copies stored results without recomputing, and shares the same container reference rather
	 * than a copy of it.
	 */
	public MatalasJacobsEstimators(MatalasJacobsEstimators other) 
	{
		if( other._data != null)
		{
			_data = other._data;
		}
		else
		{
			_data = null;
		}
		
		_concurrentRecordLength = other._concurrentRecordLength;
		_mean = other._mean;
		_effectiveRecordLengthOfTheMean = other._effectiveRecordLengthOfTheMean;
		_effectiveRecordLengthOfTheMeanPlusConcurrent = other._effectiveRecordLengthOfTheMeanPlusConcurrent;
		_varianceOfTheMean = other._varianceOfTheMean;
		_variance = other._variance;
		_standardDeviation = other._standardDeviation;
		_effectiveRecordLengthOfTheVariance = other._effectiveRecordLengthOfTheVariance;
		_effectiveRecordLengthOfTheVariancePlusConcurrent = other._effectiveRecordLengthOfTheVariancePlusConcurrent;
		_varianceOfTheVariance = other._varianceOfTheVariance;
		_isAnnual = other._isAnnual;
		_timeStepInMinutes = other._timeStepInMinutes;
	}

	public double getMean()
	{
		return _mean;
	}

	public double getEffectiveRecordLengthOfTheMeanPlusConcurrent()
	{
		return _effectiveRecordLengthOfTheMeanPlusConcurrent;
	}
	
	public double getEffectiveRecordLengthOfTheMean()
	{
		return _effectiveRecordLengthOfTheMean;
	}
	
	public double getTheVarianceOfTheMean()
	{
		return _varianceOfTheMean;
	}

	public double getVariance() 
	{
		return _variance;
	}

	public double getStandardDeviation() 
	{
		return _standardDeviation;
	}

	public double getEffectiveRecordLengthOfTheVariancePlusConcurrent()
	{
		return _effectiveRecordLengthOfTheVariancePlusConcurrent;
	}
	
	public double getEffectiveRecordLengthOfTheVariance()
	{
		return _effectiveRecordLengthOfTheVariance;
	}

	public double getTheVarianceOfTheVariance() 
	{
		return _varianceOfTheVariance;
	}

	public int getConcurrentValues()
	{
		return _concurrentRecordLength;
	}
	
	private void computeValues() 
	{
		_concurrentRecordLength = _data.getPrimaryOverlapRecord().length;
		int n1 = getData().getPrimaryRecordOverlapStatistics().getNumberOfValues();
		int n2 = getData().getPrimaryRecordNonOverlapStatistics().getNumberOfValues();
		double rho2 = getData().getRecordOverlapCorrelation() * getData().getRecordOverlapCorrelation();
		
		// Share of primary values that fall outside the overlap; for example n1 = 20 and n2 = 30
		// give 30 / 50 = 0.6.
		double sampleSizeCorrection = (double)n2 / ((double)n1 + (double)n2);
		
		computeMean(sampleSizeCorrection);
		
		// With rho2 = 0.64, n1 = 20 and a correction of 0.6: 0.36 / 17 = 0.0212, so the factor is
		// 1 - 0.6 * (0.64 - 0.0212) = 0.629. This factor is shared by the length and the variance
		// of the mean.
		double sampleSizeFactor = 1.0 - sampleSizeCorrection * (rho2 - (1.0 - rho2) / (n1 - 3));
		
		// Variance must come before the standard deviation, which takes the square root of
		// _variance. The ABC term is evaluated twice with the same arguments, so both
		// variance-related results use the same value.
		computeVariance(n1, n2);
		comuteStandardDeviation();
		computeEffectiveRecordLengthOfTheMean(n1, sampleSizeFactor);
		computeTheVarianceOfTheMean(n1, sampleSizeFactor);
		computeTheVarianceOfTheVariance(getABCTerm(n1, n2, rho2), n1, n2);
		computeEffectiveRecordLengthOfTheVariance(getABCTerm(n1, n2, rho2), n1, n2);
	}
	
	private RecordExtensionDataContainer getData() 
	{
		return _data;
	}

	private void computeMean(double sampleSizeCorrection) 
	{
		// Correlation times the ratio of secondary to primary overlap standard deviations, which
		// is the slope of the secondary series regressed on the primary.
		double correlationRatio = getData().getRecordOverlapCorrelation() 
				* (getData().getSecondaryRecordOverlapStatistics().getStandardDeviation() 
						/ getData().getPrimaryRecordOverlapStatistics().getStandardDeviation());
		
		double differenceInMeans = getDifferenceInMeansBetweenOverlapAndNonOverlap(); 
		
		// Shifts the secondary overlap mean by the regression slope times the gap between the
		// primary non-overlap and overlap means, weighted by the non-overlap share.
		_mean = getData().getSecondaryRecordOverlapStatistics().getMean() + sampleSizeCorrection * correlationRatio * differenceInMeans;
	}
	
	private void computeEffectiveRecordLengthOfTheMean(int n1, double sampleSizeFactor)
	{
		// Dividing by a factor below 1 lengthens the record; with n1 = 20 and a factor of 0.629,
		// this gives 31.8, so the gain over the concurrent record is 11.8. The subtraction is done
		// before the conversion to years so that both values are in the same unit.
		_effectiveRecordLengthOfTheMeanPlusConcurrent = (double)n1 / sampleSizeFactor;
		_effectiveRecordLengthOfTheMean = _effectiveRecordLengthOfTheMeanPlusConcurrent - n1;
		
		_effectiveRecordLengthOfTheMeanPlusConcurrent = convertEffectiveRecordLengthToYears(_isAnnual, _timeStepInMinutes, _effectiveRecordLengthOfTheMeanPlusConcurrent);
		_effectiveRecordLengthOfTheMean = convertEffectiveRecordLengthToYears(_isAnnual, _timeStepInMinutes, _effectiveRecordLengthOfTheMean);
	}
	
	private void computeTheVarianceOfTheMean(int n1, double sampleSizeFactor)
	{
		// The overlap variance divided by n1 and then scaled by the same factor, so a factor below
		// 1 gives a smaller variance than the overlap alone would.
		_varianceOfTheMean = getData().getSecondaryRecordOverlapStatistics().getVariance() / (double)n1 * sampleSizeFactor; 
	}
	
	private void computeVariance(int n1, int n2) 
	{
		// Divisor for combining the four sums of squares over all n1 + n2 values.
		double sampleSizeCorrection = 1d / (double)(n1 + n2 -1);
		
		double primaryOverlapVariance = getData().getPrimaryRecordOverlapStatistics().getVariance();
		double secondaryOverlapVariance = getData().getSecondaryRecordOverlapStatistics().getVariance();
		double primaryNonOverlapVariance = getData().getPrimaryRecordNonOverlapStatistics().getVariance();
		double differenceInMeans = getDifferenceInMeansBetweenOverlapAndNonOverlap(); 
		double r2 = getData().getRecordOverlapCorrelation() * getData().getRecordOverlapCorrelation();
		// The denominator is zero when n2 is 1 or n1 is 2 or 3.
		double alpha2 = n2 * (n1 - 4d) * (n1 - 1d) / ((n2 - 1d) * (n1 - 3d) * (n1 -2d));
		
		double term1 = (n1-1) * secondaryOverlapVariance;
		double term2 = (n2 - 1) * r2 * (secondaryOverlapVariance / primaryOverlapVariance) * primaryNonOverlapVariance;
		double term3 = (n2 - 1) * alpha2 * (1 - r2) * secondaryOverlapVariance;
		// Adds spread caused by the difference between the primary means, scaled by the squared
		// slope ratio; it is zero when the two primary means are equal.
		double term4 = n1 * n2 / ((double)n1 + (double)n2) * r2 * (secondaryOverlapVariance / primaryOverlapVariance) * differenceInMeans * differenceInMeans;
		
		_variance = sampleSizeCorrection * (term1 +	 term2 +	term3 +	term4 );
	}

	private void comuteStandardDeviation() 
	{
		_standardDeviation = Math.sqrt(_variance);
	}

	private void computeTheVarianceOfTheVariance(double abcTerm,  int n1, int n2) 
	{
		double secondaryOverlapVariance = getData().getSecondaryRecordOverlapStatistics().getVariance();
		
		// term1 is the variance of a sample variance from n1 normal values; term2, scaled by the
		// ABC term, adjusts it for the extended record.
		double term1 = 2d * secondaryOverlapVariance * secondaryOverlapVariance / (n1 - 1d);
		double term2 = n2 * secondaryOverlapVariance * secondaryOverlapVariance / ((n1 + n2 - 1d) * (n1 + n2 - 1d) * (n1 - 3d));
		
		_varianceOfTheVariance = term1 + term2 * abcTerm;
	}
	
	private void computeEffectiveRecordLengthOfTheVariance(double abcTerm, double n1, double n2)
	{
		double term1 = 2d / (n1 - 1d);
		double term2 = n2 / ( (n1 + n2 - 1d) * (n1 + n2 - 1d) * (n1 - 3d));
		
		// The variance of the variance is s^4 times (term1 + term2 * abc), and a plain sample of
		// size n has 2 s^4 / (n - 1). Solving for n gives this expression, which does not depend
		// on the variance itself.
		_effectiveRecordLengthOfTheVariancePlusConcurrent = ( 2d / (term1 + term2 * abcTerm)) + 1d;
		_effectiveRecordLengthOfTheVariance = _effectiveRecordLengthOfTheVariancePlusConcurrent - n1;
		
		_effectiveRecordLengthOfTheVariancePlusConcurrent = convertEffectiveRecordLengthToYears(_isAnnual, _timeStepInMinutes, _effectiveRecordLengthOfTheVariancePlusConcurrent);
		_effectiveRecordLengthOfTheVariance = convertEffectiveRecordLengthToYears(_isAnnual, _timeStepInMinutes, _effectiveRecordLengthOfTheVariance);
	}
	
	public static double convertEffectiveRecordLengthToYears(boolean isAnnual, double timeStepInMinutes, double value)
	{
		// Annual records, and time steps of zero or less, are returned unchanged; otherwise a
		// count of time steps becomes years. For example, a 60-minute step gives 525960 / 60 =
		// 8766 steps per year, so 17532 becomes 2.
		if( !isAnnual && timeStepInMinutes > 0)
		{
//			MINUTES IN A YEAR
			double timeStepsInAYear = (365.25 * 24 * 60);
			return value / (timeStepsInAYear / timeStepInMinutes);
		}
		
		return value;
	}

	/**
	 * Coefficient of rho2 squared in the ABC term; its denominators vanish at n1 = 5, 3 and 2.
	 */
	private double getA(double n1, double n2) 
	{
		double term1 = (n2 + 2d) * (n1-6d) * (n1-8d) / (n1-5d);
		double term2 = (n1 - 4d);
		double term3 = n1 * n2 * (n1 - 4d) / ((n1 - 3d) * (n1-2d));
		double term4 = 2d * n2 * (n1 - 4d) / (n1 - 3d);
		
		return  term1 + term2 * (term3 - term4 - 4d);
	}

	/**
	 * Coefficient of rho2 in the ABC term, built from the same n1 and n2 factors as getA.
	 */
	private double getB(double n1, double n2) 
	{
		double term1 = 6d * (n2 + 2d) * (n1-6d) / (n1-5d);
		double term2 = 2d * (n1 * n1 - n1 - 14d);
		double term3 = 2d * (n2 * (n1 - 5d)) / (n1 - 3d);
		double term4 = 2d * (n1 + 3d);
		double term5 = 2d * n1 * n2 * (n1 - 4d) / ((n1 - 3d) * (n1 - 2d));

		return term1 + term2 + (n1 - 4d) * (term3 - term4 - term5);
	}

	/**
	 * Constant term of the ABC term; it also divides by n1 - 1.
	 */
	private double getC(double n1, double n2) 
	{
		double term1 = 2d * (n1 + 1d);
		double term2 = 3d * (n2 + 2d) / (n1 - 5d);
		double term3 = (n1 + 1d) * (2d * n1 + n2 - 2d) * (n1 - 3d) / (n1 - 1d); 
		double term4 = 2d * n2 / (n1 - 3d);
		double term5 = 2d * (n1 + 1d);
		double term6 = n1 * n2 * (n1 - 4d) / ((n1 - 3d) * (n1 - 2d));

		return term1 + term2 -  term3 + (n1 - 4d) * (term4 + term5 + term6);
	}

	/**
	 * Quadratic in the squared correlation, a * rho^4 + b * rho^2 + c, shared by the variance of
	 * the variance and its effective record length.
	 */
	private double getABCTerm(double n1, double n2, double rho2) 
	{
		double a = getA(n1, n2);
		double b = getB(n1, n2);
		double c = getC(n1, n2);
		
		return a * rho2 * rho2 + b * rho2 + c;
	}

	private double getDifferenceInMeansBetweenOverlapAndNonOverlap() 
	{
		// Positive when the primary values outside the overlap average higher than those inside
		// it.
		return getData().getPrimaryRecordNonOverlapStatistics().getMean() - getData().getPrimaryRecordOverlapStatistics().getMean();
	}

	/**
	 * Returns false and leaves every field untouched when e is null or has no MJEstimators child.
	 * Missing double attributes take a large negative default, and the data container is not
	 * restored.
	 */
	boolean load(Element e)
	{
		boolean retval = false;

		if (e != null)
		{
			Element element = e.getChild(MatalasJacobsEstimators.MJESTIMATORS);

			if (element != null)
			{
				_concurrentRecordLength = RmaBaseXmlUtilities.getAttributeValueAsInt(element, CONCURRENTLENGTH, 0);
				_mean = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, MEAN, -3.4028234663852886E38);
				_effectiveRecordLengthOfTheMean = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, ERL_MEAN, -3.4028234663852886E38);
				_effectiveRecordLengthOfTheMeanPlusConcurrent = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, ERL_MEAN_PLUS, -3.4028234663852886E38);
				_varianceOfTheMean = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, VAR_MEAN, -3.4028234663852886E38);
				_standardDeviation = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, STANDARD_DEVIATION, -3.4028234663852886E38);
				_variance = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, VARIANCE, -3.4028234663852886E38);
				_effectiveRecordLengthOfTheVariance = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, ERL_VAR, -3.4028234663852886E38);
				_effectiveRecordLengthOfTheVariancePlusConcurrent = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, ERL_VAR_PLUS, -3.4028234663852886E38);
				_varianceOfTheVariance = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, VAR_VAR, -3.4028234663852886E38);
				_isAnnual = RmaBaseXmlUtilities.getAttributeValueAsBoolean(element, IS_ANNUAL, true);
				_timeStepInMinutes = RmaBaseXmlUtilities.getAttributeValueAsInt(element, TIMESTEP, 0);
				retval = true;
			}
		}

		return retval;
	}

	/**
	 * Appends a new child on every call, so saving twice to the same element adds two MJEstimators
	 * children. Values are written with String.valueOf, so NaN or Infinity are stored as text.
	 */
	void save(Element e)
	{
		if (e != null)
		{
			Element element = new Element(MatalasJacobsEstimators.MJESTIMATORS);
			element.setAttribute(CONCURRENTLENGTH, String.valueOf(_concurrentRecordLength));
			element.setAttribute(MEAN, String.valueOf(_mean));
			element.setAttribute(ERL_MEAN, String.valueOf(_effectiveRecordLengthOfTheMean));
			element.setAttribute(ERL_MEAN_PLUS, String.valueOf(_effectiveRecordLengthOfTheMeanPlusConcurrent));
			element.setAttribute(VAR_MEAN, String.valueOf(_varianceOfTheMean));
			element.setAttribute(STANDARD_DEVIATION, String.valueOf(_standardDeviation));
			element.setAttribute(VARIANCE, String.valueOf(_variance));
			element.setAttribute(ERL_VAR, String.valueOf(_effectiveRecordLengthOfTheVariance));
			element.setAttribute(ERL_VAR_PLUS, String.valueOf(_effectiveRecordLengthOfTheVariancePlusConcurrent));
			element.setAttribute(VAR_VAR, String.valueOf(_varianceOfTheVariance));
			element.setAttribute(IS_ANNUAL, String.valueOf(_isAnnual));
			element.setAttribute(TIMESTEP, String.valueOf(_timeStepInMinutes));
			e.addContent(element);
		}
	}
}
