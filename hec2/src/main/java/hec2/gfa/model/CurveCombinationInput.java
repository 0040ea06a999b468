/*
 * Holds the settings for a curve combination analysis: the curves to combine, the frequencies to
 * evaluate, the confidence limit option with optional user limits and levels, equivalent years of
 * record, a y-axis scale, named frequency curves and a user-defined curve. getFrequencies picks
 * either a default frequency list, read once from a resource, or the user's list, according to
 * useDefaultFrequencies. The copy constructor copies arrays but shares the curve list, the
 * frequency curve map and the user-defined curve with its source.
 */
package hec2.gfa.model;

import hec.model.PairedValues;

import hec2.ssp.model.FreqCurveData;
import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input data for curve combination.
 * 
 */
public class CurveCombinationInput extends AnalysisInput {

	private String _dssFileName;
	private boolean _useDefaultFrequencies;
	private double[] _userSpecifiedFrequencies;
	/**
	 * Loaded once when the class loads and shared by all instances, which is why
	 * getDefaultFrequencies hands out copies rather than this array.
	 */
	private static final double[] _defaultFrequencies = 
				SSPI18n.getI18n("Curve.Combination.Analysis.Table.Defualt.Values").getDoubleArray();
	private ConfidenceLimitType _confidenceLimitOption;
	private double[] _userUpperConfidenceLimits;
	private double[] _userLowerConfidenceLimits;
	private int[] _equivalentYearsOfRecord;
	private double _upperConfidenceLevel;
	private double _lowerConfidenceLevel;
	
	private List<CurveCombinationCurve> _curveList = new ArrayList<CurveCombinationCurve>();
	private AxisScaleType _yAxisScaleType = AxisScaleType.LINEAR;
	
	private Map<String, FreqCurveData> _frequencyCurveTable = new HashMap<String, FreqCurveData>();
	private PairedValues _userDefinedCurve;
	
	/**
	 * Defaults to using default frequencies, no confidence limits, and both confidence levels at
	 * Double.NEGATIVE_INFINITY.
	 */
	public CurveCombinationInput() {
		_useDefaultFrequencies = true;
		_confidenceLimitOption = ConfidenceLimitType.NONE;
		_upperConfidenceLevel = Double.NEGATIVE_INFINITY;
		_lowerConfidenceLevel = Double.NEGATIVE_INFINITY;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param input
	 */
	public CurveCombinationInput(CurveCombinationInput input) {
		super(input);
		_dssFileName = input.getDssFileName();
		_confidenceLimitOption = input.getConfidenceLimitOption();
		_yAxisScaleType = input.getYAxisScaleType();
		_upperConfidenceLevel = input.getUpperConfidenceLevel();
		_lowerConfidenceLevel = input.getLowerConfidenceLevel();
		// Shares the source's curve list object, so adding or removing curves in either input
		// changes both.
		setCurveList(input.getCurveList());
		_useDefaultFrequencies = input.useDefaultFrequencies();
		// Shares the source's map object, so clearFrequencyCurveTable or setFrequencyCurve on one
		// input affects the other.
		_frequencyCurveTable = input.getFrequencyCurve();
		// User frequencies are copied only when they are in use; otherwise this copy keeps null
		// for them.
		if (!useDefaultFrequencies()) {
			_userSpecifiedFrequencies = copyArray(input.getUserSpecifiedFrequencies());
		}
		_userUpperConfidenceLimits = copyArray(input.getUserUpperConfidenceLimits());
		_userLowerConfidenceLimits = copyArray(input.getUserLowerConfidenceLimits());
		_equivalentYearsOfRecord = copyArray(input.getEquivalentYearsOfRecord());
		// Shares the same PairedValues object as the source.
		_userDefinedCurve = input.getUserDefinedCurve();
	}
	
	private double[] copyArray(double[] array) {
		if (array != null) {
			double[] aCopy = new double[array.length];
			System.arraycopy(array, 0, aCopy, 0, array.length);
			return aCopy;
		}
		return null;
	}
	
	private int[] copyArray(int[] array) {
		if (array != null) {
			int[] aCopy = new int[array.length];
			System.arraycopy(array, 0, aCopy, 0, array.length);
			return aCopy;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see hec2.gfa.model.AnalysisInput#getDssFileName()
	 */
	@Override
	public String getDssFileName() {
		return _dssFileName;
	}

	public void setDssFileName(String dssFileName) {
		_dssFileName = dssFileName;
	}

	public int getNumberOfCurves() {
		// A null list counts as zero curves, since setCurveList accepts null.
		if (_curveList != null) {
			return _curveList.size();
		}
		return 0;
	}

	public double[] getDefaultFrequencies() {
		// Builds a fresh copy on every call, so callers may change the result freely.
		int length = _defaultFrequencies.length;
		double[] frequency = new double[length];
		System.arraycopy(_defaultFrequencies, 0, frequency, 0, length);
		return frequency;
	}
	
	public double[] getFrequencies() {
		double[] frequency;
		// When user frequencies are selected but were never set, this returns null.
		if (useDefaultFrequencies()) {
			frequency = getDefaultFrequencies();
		} else {
			frequency = getUserSpecifiedFrequencies();
		}
		return frequency;
	}
	
	public int[] getEquivalentYearsOfRecord() {
		return _equivalentYearsOfRecord;
	}
	
	public void setEquivalentYearsOfRecord(int[] years) {
		// Stores the caller's array without copying it.
		_equivalentYearsOfRecord = years;
	}

	public double[] getUserSpecifiedFrequencies() {
		return _userSpecifiedFrequencies;
	}

	public void setUserSpecifiedFrequencies(double[] frequency) {
		_userSpecifiedFrequencies = frequency;
	}

	public boolean useDefaultFrequencies() {
		return _useDefaultFrequencies;
	}

	public void setUseDefaultFrequencies(boolean useDefault) {
		_useDefaultFrequencies = useDefault;
	}

	public ConfidenceLimitType getConfidenceLimitOption() {
		return _confidenceLimitOption;
	}

	public void setConfidenceLimitOption(ConfidenceLimitType option) {
		_confidenceLimitOption = option;
	}
	
	public double[] getUserUpperConfidenceLimits() {
		return _userUpperConfidenceLimits;
	}
	
	public void setUserUpperConfidenceLimits(double[] limits) {
		_userUpperConfidenceLimits = limits;
	}
	
	public double[] getUserLowerConfidenceLimits() {
		return _userLowerConfidenceLimits;
	}
	
	public void setUserLowerConfidenceLimits(double[] limits) {
		_userLowerConfidenceLimits = limits;
	}

	public List<CurveCombinationCurve> getCurveList() {
		return _curveList;
	}

	public void setCurveList(List<CurveCombinationCurve> curveList) {
		_curveList = curveList;
	}

	public AxisScaleType getYAxisScaleType() {
		return _yAxisScaleType;
	}

	public void setYAxisScaleType(AxisScaleType type) {
		_yAxisScaleType = type;
	}
	
	public void setUpperConfidenceLevel(double fraction) {
		_upperConfidenceLevel = fraction;
	}
	
	public double getUpperConfidenceLevel() {
		return _upperConfidenceLevel;
	}
	
	public void setLowerConfidenceLevel(double fraction) {
		_lowerConfidenceLevel = fraction;
	}
	
	public double getLowerConfidenceLevel() {
		return _lowerConfidenceLevel;
	}
	
	public void clearFrequencyCurveTable() {
		// Empties the map in place, so an input sharing it through the copy constructor loses its
		// entries too.
		_frequencyCurveTable.clear();
	}
	
	public void setFrequencyCurve(String name, FreqCurveData freqCurve) {
		// A name already present has its curve replaced.
		_frequencyCurveTable.put(name, freqCurve);
	}
	
	public Map<String, FreqCurveData> getFrequencyCurve() {
		return _frequencyCurveTable;
	}
	
	public void setUserDefinedCurve(PairedValues graphicalCurve) {
		_userDefinedCurve = graphicalCurve;
	}
	
	public PairedValues getUserDefinedCurve() {
		return _userDefinedCurve;
	}

}
