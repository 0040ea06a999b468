/*
 * Holds one curve used in a curve combination: frequencies with matching ordinates, ordinate
 * weights, upper and lower confidence values and confidence weights, plus equivalent years of
 * record, confidence levels, a DSS file and pathname, parameter details, and flags for how
 * confidence limits were obtained. The frequency array sets the length of the other value arrays.
 * setFrequencies must therefore run before setOrdinates, setOrdinateWeights,
 * setUpperConfidenceValues, setLowerConfidenceValues and setConfidenceWeights, and each of those
 * allocates a fresh array of that length. The copy constructor, which clone uses, copies each
 * array so the new curve shares no array with its source.
 */
package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;

import java.util.Arrays;
import java.util.Map;

/**
 * Class to hold the data for a curve used in a curve combination.
 * 
 */
public class CurveCombinationCurve extends AbstractCombinedCurve {

	/**
	 * Its length is what getNumberValues returns and what the value setters use to size their
	 * arrays; it stays null until setFrequencies runs.
	 */
	private double[] _frequency;
	/**
	 * When filled by setOrdinates it has the same length as _frequency, and slots the caller did
	 * not supply hold Double.NEGATIVE_INFINITY.
	 */
	private double[] _ordinate;
	private double[] _ordinateWeight;

	private double[] _upperConfidence;
	private double[] _lowerConfidence;
	private double[] _confidenceWeight;

	/**
	 * Keeps Integer.MIN_VALUE until setEquivalentYearsOfRecord is called.
	 */
	private int _equivalentYearsOfRecord = Integer.MIN_VALUE;
	private int[] _equivalentYearsOfRecordArray;
	private boolean _useEquivalentYearsArray;
	private double _upperConfidenceLevel;
	private double _lowerConfidenceLevel;

	private String _dssFileName;
	private DSSPathname _pathname;

	private String _parameterName;
	private String _parameterUnits;
	private int _paramID;

	private AxisScaleType _yAxisScaleType;
	private ConfidenceLimitType _confidenceLimitType;
	
	private boolean _isManualEntry;
	/**
	 * Setting this or _computeUsingOrderStatistics to true through its setter also overwrites
	 * _confidenceLimitType.
	 */
	private boolean _isManualEntryConfidenceLimits;
	private boolean _computeUsingOrderStatistics;

	private String _existingStudyAnalysisName;
	private String _existingStudyAnalysisClass;

	/**
	 * Starts with no confidence limit type and both confidence levels at Double.NEGATIVE_INFINITY,
	 * while every array stays null, so setFrequencies has to come before the other array setters.
	 */
	public CurveCombinationCurve() {
		_confidenceLimitType = ConfidenceLimitType.NONE;
		setUpperConfidenceLevel(Double.NEGATIVE_INFINITY);
		setLowerConfidenceLevel(Double.NEGATIVE_INFINITY);
		_useEquivalentYearsArray = false;
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param curve
	 */
	public CurveCombinationCurve(CurveCombinationCurve curve) {
		
		// Each array goes through copyArray, so edits to this copy never reach the source, and a
		// null array stays null.
		_frequency = copyArray(curve.getFrequencies());
		_ordinate = copyArray(curve.getOrdinates());
		_ordinateWeight = copyArray(curve.getOrdinateWeights());
		
		_upperConfidence = copyArray(curve.getUpperConfidenceValues());
		_lowerConfidence = copyArray(curve.getLowerConfidenceValues());
		_confidenceWeight = copyArray(curve.getConfidenceWeights());
		
		_equivalentYearsOfRecord = curve.getEquivalentYearsOfRecord();
		_equivalentYearsOfRecordArray = copyArray(curve.getEquivalentYearsOfRecordArray());
		_useEquivalentYearsArray = curve.useEquivalentYearsArray();
		_upperConfidenceLevel = curve.getUpperConfidenceLevel();
		_lowerConfidenceLevel = curve.getLowerConfidenceLevel();
		
		_dssFileName = curve.getDssFileName();
		// Checks the field directly because getDssPathname calls toString on it and would throw
		// NullPointerException when no pathname was set.
		if (curve._pathname != null) {
			// Rebuilds the DSSPathname from its string form so the two curves do not share one
			// pathname object.
			_pathname = new DSSPathname(curve.getDssPathname());
		}
	
		// Strings and enum values are immutable, so sharing them with the source is enough.
		_parameterName = curve.getParameterName();
		_parameterUnits = curve.getParameterUnits();
		_paramID = curve.getParamID();
		
		_yAxisScaleType = curve.getYAxisScaleType();
		_confidenceLimitType = curve.getConfidenceLimitType();
		
		_isManualEntry = curve.isManualEntry();
		_isManualEntryConfidenceLimits = curve.isManualEntryConfidenceLimits();
		_computeUsingOrderStatistics = curve.computeUsingOrderStatistics();

		_existingStudyAnalysisName = curve.getExistingAnalysisName();
		_existingStudyAnalysisClass = curve.getExistingAnalysisClass();
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#clone()
	 */
	@Override
	public AbstractCombinedCurve clone() {
		// Delegates to the copy constructor, so the clone gets its own copies of all arrays and of
		// the pathname.
		return new CurveCombinationCurve(this);
	}
	
	/**
	 * Returns a new array of the same length holding the same values, or null for null; the copy
	 * constructor relies on it to keep copies independent.
	 */
	private double[] copyArray(double[] array) {
		if (array != null) {
			double[] aCopy = new double[array.length];
			System.arraycopy(array, 0, aCopy, 0, array.length);
			return aCopy;
		}
		return null;
	}
	
	/**
	 * Same as the double version, for the equivalent years of record array.
	 */
	private int[] copyArray(int[] array) {
		if (array != null) {
			int[] aCopy = new int[array.length];
			System.arraycopy(array, 0, aCopy, 0, array.length);
			return aCopy;
		}
		return null;
	}

	/**
	 * Reads the frequency array length, so it throws NullPointerException until setFrequencies has
	 * run; after setFrequencies with 5 values it returns 5.
	 */
	public int getNumberValues() {
		return _frequency.length;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getFrequencies()
	 */
	@Override
	public double[] getFrequencies() {
		// Returns the stored array itself, so changes made by the caller alter this curve.
		return _frequency;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setFrequencies(double[])
	 */
	@Override
	public void setFrequencies(double[] frequencies) {
		// Copies the input so later changes to the caller's array do not reach this curve; a null
		// argument throws NullPointerException. Arrays set earlier keep their old length and are
		// not resized here.
		int nValues = frequencies.length;
		_frequency = new double[nValues];
		System.arraycopy(frequencies, 0, _frequency, 0, nValues);

	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getOrdinates()
	 */
	@Override
	public double[] getOrdinates() {
		return _ordinate;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setOrdinates(double[])
	 */
	@Override
	public void setOrdinates(double[] ordinates) {
		// Sizes the result by the frequency count, not by the argument. With 5 frequencies and 3
		// ordinates the array becomes [o0, o1, o2, -Infinity, -Infinity]; with 7 ordinates only
		// the first 5 are kept.
		int nValues = getNumberValues();
		_ordinate = new double[nValues];
		Arrays.fill(_ordinate, Double.NEGATIVE_INFINITY);
		int n = Math.min(nValues, ordinates.length);
		System.arraycopy(ordinates, 0, _ordinate, 0, n);
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getOrdinateWeights()
	 */
	@Override
	public double[] getOrdinateWeights() {
		return _ordinateWeight;
	}
	
	public void setOrdinateWeights(double[] weights) {
		// Follows the same fit-to-frequency-count rule as setOrdinates, so missing weights become
		// Double.NEGATIVE_INFINITY and extra ones are dropped.
		int nValues = getNumberValues();
		_ordinateWeight = new double[nValues];
		Arrays.fill(_ordinateWeight, Double.NEGATIVE_INFINITY);
		int n = Math.min(nValues, weights.length);
		System.arraycopy(weights, 0, _ordinateWeight, 0, n);
	}


	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getUpperConfidenceValues()
	 */
	@Override
	public double[] getUpperConfidenceValues() {
		return _upperConfidence;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setUpperConfidenceValues(double[])
	 */
	@Override
	public void setUpperConfidenceValues(double[] values) {
		// Trimmed or padded with Double.NEGATIVE_INFINITY to the frequency count, as in
		// setOrdinates.
		int nValues = getNumberValues();
		_upperConfidence = new double[nValues];
		Arrays.fill(_upperConfidence, Double.NEGATIVE_INFINITY);
		
		int n = Math.min(nValues, values.length);
		System.arraycopy(values, 0, _upperConfidence, 0, n);

	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getLowerConfidenceValues()
	 */
	@Override
	public double[] getLowerConfidenceValues() {
		return _lowerConfidence;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setLowerConfidenceValues(double[])
	 */
	@Override
	public void setLowerConfidenceValues(double[] values) {
		// Trimmed or padded with Double.NEGATIVE_INFINITY to the frequency count, as in
		// setOrdinates.
		int nValues = getNumberValues();
		_lowerConfidence = new double[nValues];
		Arrays.fill(_lowerConfidence, Double.NEGATIVE_INFINITY);
		
		int n = Math.min(nValues, values.length);
		System.arraycopy(values, 0, _lowerConfidence, 0, n);
		
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getConfidenceWeights()
	 */
	@Override
	public double[] getConfidenceWeights() {
		return _confidenceWeight;
	}
	
	public void setConfidenceWeights(double[] weights) {
		// Trimmed or padded with Double.NEGATIVE_INFINITY to the frequency count, as in
		// setOrdinates.
		int nValues = getNumberValues();
		_confidenceWeight = new double[nValues];
		Arrays.fill(_confidenceWeight, Double.NEGATIVE_INFINITY);
		
		int n = Math.min(nValues, weights.length);
		System.arraycopy(weights, 0, _confidenceWeight, 0, n);
		
	}


	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getConfidenceLimitType()
	 */
	@Override
	public ConfidenceLimitType getConfidenceLimitType() {
		return _confidenceLimitType;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setConfidenceLimitType(hec2.gfa.model.ConfidenceLimitType)
	 */
	@Override
	public void setConfidenceLimitType(ConfidenceLimitType type) {
		_confidenceLimitType = type;

	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getEquivalentYearsOfRecord()
	 */
	@Override
	public int getEquivalentYearsOfRecord() {
		return _equivalentYearsOfRecord;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setEquivalentYearsOfRecord(int)
	 */
	@Override
	public void setEquivalentYearsOfRecord(int years) {
		_equivalentYearsOfRecord = years;

	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getEquivalentYearsOfRecordArray()
	 */
	@Override
	public int[] getEquivalentYearsOfRecordArray() {
		return _equivalentYearsOfRecordArray;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setEquivalentYearsOfRecordArray(int[])
	 */
	@Override
	public void setEquivalentYearsOfRecordArray(int[] yearsOfRecord) {
		// Unlike the double array setters, stores the caller's array without copying, so later
		// changes by the caller show up here.
		_equivalentYearsOfRecordArray = yearsOfRecord;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#useEquivalentYearsArray()
	 */
	@Override
	public boolean useEquivalentYearsArray() {
		return _useEquivalentYearsArray;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setUseEquivalentYearsArray(boolean)
	 */
	@Override
	public void setUseEquivalentYearsArray(boolean use) {
		_useEquivalentYearsArray = use;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setUpperConfidenceLevel(double)
	 */
	@Override
	public void setUpperConfidenceLevel(double probability) {
		_upperConfidenceLevel = probability;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getUpperConfidenceLevel()
	 */
	@Override
	public double getUpperConfidenceLevel() {
		return _upperConfidenceLevel;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setLowerConfidenceLevel(double)
	 */
	@Override
	public void setLowerConfidenceLevel(double probability) {
		_lowerConfidenceLevel = probability;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getLowerConfidenceLevel()
	 */
	@Override
	public double getLowerConfidenceLevel() {
		return _lowerConfidenceLevel;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getYAxisScaleType()
	 */
	@Override
	public AxisScaleType getYAxisScaleType() {
		return _yAxisScaleType;
	}

	public void setYAxisScaleType(AxisScaleType scale) {
		_yAxisScaleType = scale;
	}
	
	public void setIsManualEntry(boolean set) {
		_isManualEntry = set;
	}
	
	public boolean isManualEntry() {
		return _isManualEntry;
	}
	
	public boolean isManualEntryConfidenceLimits() {
		return _isManualEntryConfidenceLimits;
	}
	
	public void setIsManualEntryConfidenceLimits(boolean set) {
		_isManualEntryConfidenceLimits = set;
		// Only true changes the type, to USER_CONFIDENCE_LIMITS, and false leaves it as it was. Of
		// this setter and setComputeUsingOrderStatistics, the last one called with true decides
		// the type.
		if (set) {
			setConfidenceLimitType(ConfidenceLimitType.USER_CONFIDENCE_LIMITS);
		}
	}
	
	public boolean computeUsingOrderStatistics() {
		return _computeUsingOrderStatistics;
	}
	
	public void setComputeUsingOrderStatistics(boolean set) {
		_computeUsingOrderStatistics = set;
		// True switches the type to ORDER_STATISTICS, and false leaves whatever type was set
		// before.
		if (set) {
			setConfidenceLimitType(ConfidenceLimitType.ORDER_STATISTICS);
		}
	}
	
	public void setExistingStudyAnalysisName(String name) {
		_existingStudyAnalysisName = name;
	}
	
	public void setExistingStudyAnalysisClass(String cls) {
		_existingStudyAnalysisClass = cls;
	}
	
	public String getExistingAnalysisName() {
		return _existingStudyAnalysisName;
	}
	
	public String getExistingAnalysisClass() {
		return _existingStudyAnalysisClass;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getDssFileName()
	 */
	@Override
	public String getDssFileName() {
		return _dssFileName;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setDssFileName(java.lang.String)
	 */
	@Override
	public void setDssFileName(String fileName) {
		_dssFileName = fileName;

	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getDssPathname()
	 */
	@Override
	public String getDssPathname() {
		// Throws NullPointerException when no pathname has been set.
		return _pathname.toString();
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setDssPathname(java.lang.String)
	 */
	@Override
	public void setDssPathname(String pathname) {
		// Replaces any earlier pathname, including C and F parts set by the three-argument
		// overload.
		_pathname = new DSSPathname(pathname);
	}
	
	public void setDssPathname(String pathname, String parameter, String fPart) {
		_pathname = new DSSPathname(pathname);
		// Overrides the C part of the given pathname; a parameter of "Flow" gives the C part
		// "Exceedance-Flow". The F part is then replaced with fPart.
		_pathname.setCPart("Exceedance-" + parameter);
		_pathname.setFPart(fPart);
	}


	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getParameterName()
	 */
	@Override
	public String getParameterName() {
		return _parameterName;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setParameterName(java.lang.String)
	 */
	@Override
	public void setParameterName(String parameter) {
		_parameterName = parameter;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getParameterUnits()
	 */
	@Override
	public String getParameterUnits() {
		return _parameterUnits;
	}
	
	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#setParameterUnits(java.lang.String)
	 */
	@Override
	public void setParameterUnits(String units) {
		_parameterUnits = units;
		
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getParamID()
	 */
	@Override
	public int getParamID() {
		return _paramID;
	}

	public void setParamID(int param) {
		_paramID = param;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getCurveName()
	 */
	@Override
	public String getCurveName() {
		// Returns the same fixed name for every instance, whatever the curve holds.
		return "Computed Curve";
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getCurveType()
	 */
	@Override
	public String getCurveType() {
		//Not sure what this is for?
		return null;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AbstractCombinedCurve#getAnalyticalParams()
	 */
	@Override
	public Map<String, String> getAnalyticalParams() {
		// Returns null rather than an empty map, so callers must check for null before use.
		return null;
	}

}
