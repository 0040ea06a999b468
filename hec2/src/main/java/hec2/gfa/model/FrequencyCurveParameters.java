/*
 * Holds the curve settings of a frequency analysis as plain values with getters and setters;
 * nothing here checks or combines them. The copy constructor gives the new object its own copies
 * of the three arrays, while the array setters keep the caller's array itself. The graphical
 * fields sit alongside the fitted-distribution settings and are stored and copied the same way.
 */
package hec2.gfa.model;

/**
 * The settings a frequency curve is made with: distribution, expected probability, confidence
 * levels, output frequencies and, for a graphical curve, the user's frequencies and ordinates.
 */
public class FrequencyCurveParameters
{
	/**
	 * The defaults are PEARSON3, no expected probability curve, and both the default confidence
	 * levels and the default frequencies in use.
	 */
	private DistributionType _distributionType = DistributionType.PEARSON3;
	/**
	 * 1 means no expected probability curve.
	 */
	private int _expectedProbabilitySelection = 1;
	private String _freqCurvePathname;
	/**
	 * The lower level defaults to 0.95 and the upper to 0.05, so the lower field holds the larger
	 * number.
	 */
	private double _lowerConfidenceLevel = 0.95;
	private double _upperConfidenceLevel = 0.05;
	private boolean _useDefaultConfidenceLevel = true;
	private boolean _useDefaultFrequencies = true;
	/**
	 * Exceedance frequencies in percent, used when the default frequencies are not.
	 */
	private double[] _userFrequencyArray;

	/**
	 * The graphical method defaults to USER_DEFINED, the graphical arrays start null, and the int
	 * and boolean fields start at 0 and false.
	 */
	private GraphicalFrequencyMethod _graphicalMethod = GraphicalFrequencyMethod.USER_DEFINED;
	private double[] _graphicalFrequencies;
	private double[] _graphicalOrdinates;
	private int _graphicalParameterID;
	private int _graphicalEquivalentYearsOfRecord;
	private boolean _interpolateGraphicalOrdinates;
	private boolean _useUserGraphicalOrdinates;

	public FrequencyCurveParameters()
	{
	}

	/**
	 * Copies every field. Arrays are cloned through copy, so later edits to one object's arrays do
	 * not reach the other. Enum and String fields are shared, and both types are immutable.
	 */
	public FrequencyCurveParameters(FrequencyCurveParameters params)
	{
		_distributionType = params._distributionType;
		_expectedProbabilitySelection = params._expectedProbabilitySelection;
		_freqCurvePathname = params._freqCurvePathname;
		_lowerConfidenceLevel = params._lowerConfidenceLevel;
		_upperConfidenceLevel = params._upperConfidenceLevel;
		_useDefaultConfidenceLevel = params._useDefaultConfidenceLevel;
		_useDefaultFrequencies = params._useDefaultFrequencies;
		_userFrequencyArray = copy(params._userFrequencyArray);
		_graphicalMethod = params._graphicalMethod;
		_graphicalFrequencies = copy(params._graphicalFrequencies);
		_graphicalOrdinates = copy(params._graphicalOrdinates);
		_graphicalParameterID = params._graphicalParameterID;
		_graphicalEquivalentYearsOfRecord = params._graphicalEquivalentYearsOfRecord;
		_interpolateGraphicalOrdinates = params._interpolateGraphicalOrdinates;
		_useUserGraphicalOrdinates = params._useUserGraphicalOrdinates;
	}

	/**
	 * Null stays null; anything else becomes a clone with the same length and values.
	 */
	private static double[] copy(double[] values)
	{
		return values == null ? null : values.clone();
	}

	public DistributionType getDistributionType()
	{
		return _distributionType;
	}

	public void setDistributionType(DistributionType distributionType)
	{
		_distributionType = distributionType;
	}

	public int getExpectedProbabilitySelection()
	{
		return _expectedProbabilitySelection;
	}

	public void setExpectedProbabilitySelection(int expectedProbabilitySelection)
	{
		_expectedProbabilitySelection = expectedProbabilitySelection;
	}

	public String getFreqCurvePathname()
	{
		return _freqCurvePathname;
	}

	public void setFreqCurvePathname(String freqCurvePathname)
	{
		_freqCurvePathname = freqCurvePathname;
	}

	public double getLowerConfidenceLevel()
	{
		return _lowerConfidenceLevel;
	}

	public void setLowerConfidenceLevel(double lowerConfidenceLevel)
	{
		_lowerConfidenceLevel = lowerConfidenceLevel;
	}

	public double getUpperConfidenceLevel()
	{
		return _upperConfidenceLevel;
	}

	public void setUpperConfidenceLevel(double upperConfidenceLevel)
	{
		_upperConfidenceLevel = upperConfidenceLevel;
	}

	public boolean useDefaultConfidenceLevel()
	{
		return _useDefaultConfidenceLevel;
	}

	public void setUseDefaultConfidenceLevel(boolean useDefaultConfidenceLevel)
	{
		_useDefaultConfidenceLevel = useDefaultConfidenceLevel;
	}

	public boolean useDefaultFrequencies()
	{
		return _useDefaultFrequencies;
	}

	public void setUseDefaultFrequencies(boolean useDefaultFrequencies)
	{
		_useDefaultFrequencies = useDefaultFrequencies;
	}

	public double[] getUserFrequencyArray()
	{
		return _userFrequencyArray;
	}

	public void setUserFrequencyArray(double[] userFrequencyArray)
	{
		// Stored as given, not copied; getNonStandardFrequencyArray hands out this same array.
		_userFrequencyArray = userFrequencyArray;
	}

	/**
	 * The user's (non-standard) frequencies; the same array as getUserFrequencyArray.
	 */
	public double[] getNonStandardFrequencyArray()
	{
		return _userFrequencyArray;
	}

	public void setGraphicalMethod(GraphicalFrequencyMethod graphicalMethod)
	{
		_graphicalMethod = graphicalMethod;
	}

	public double[] getGraphicalFrequencies()
	{
		return _graphicalFrequencies;
	}

	/**
	 * Stored as given. The copy constructor is the only place where these arrays are cloned.
	 */
	public void setGraphicalFrequencies(double[] graphicalFrequencies)
	{
		_graphicalFrequencies = graphicalFrequencies;
	}

	public double[] getGraphicalOrdinates()
	{
		return _graphicalOrdinates;
	}

	public void setGraphicalOrdinates(double[] graphicalOrdinates)
	{
		_graphicalOrdinates = graphicalOrdinates;
	}

	public int getGraphicalParameterID()
	{
		return _graphicalParameterID;
	}

	public void setGraphicalParameterID(int graphicalParameterID)
	{
		_graphicalParameterID = graphicalParameterID;
	}

	public int getGraphicalEquivalentYearsOfRecord()
	{
		return _graphicalEquivalentYearsOfRecord;
	}

	public void setGraphicalEquivalentYearsOfRecord(int graphicalEquivalentYearsOfRecord)
	{
		_graphicalEquivalentYearsOfRecord = graphicalEquivalentYearsOfRecord;
	}

	public boolean interpolateGraphicalOrdinates()
	{
		return _interpolateGraphicalOrdinates;
	}

	public void setInterpolateGraphicalOrdinates(boolean interpolateGraphicalOrdinates)
	{
		_interpolateGraphicalOrdinates = interpolateGraphicalOrdinates;
	}

	public boolean useUserGraphicalOrdinates()
	{
		return _useUserGraphicalOrdinates;
	}

	public void setUseUserGraphicalOrdinates(boolean useUserGraphicalOrdinates)
	{
		_useUserGraphicalOrdinates = useUserGraphicalOrdinates;
	}
}
