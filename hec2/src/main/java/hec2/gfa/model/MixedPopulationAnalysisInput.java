/*
 * Holds the settings for a mixed-population frequency analysis: frequency ordinates, durations,
 * confidence-limit options, the data set location and a table of named frequency curves. Callers
 * fill it through setters, and the copy constructor duplicates one instance for separate editing.
 * Adding a curve also sets the input-wide log-transform flag and the curve's axis scales, and the
 * accepted-range getters scan the manually entered curves to find the Y interval they all share.
 */
package hec2.gfa.model;

import hec2.ssp.model.FreqCurveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixedPopulationAnalysisInput extends AnalysisInput {
  
  private static final double DEFAULT_LOWER_CONFIDENCE_LEVEL = .95;
  private static final double DEFAULT_UPPER_CONFIDENCE_LEVEL = .05;

  private boolean _useDefaultFrequencies = true;

  private ConfidenceLimitType _confidenceLimitOption = ConfidenceLimitType.ORDER_STATISTICS;

  /**
   * Both levels start at negative infinity and keep that value until a setter replaces it.
   */
  private double _upperConfidenceLevel = Double.NEGATIVE_INFINITY;
  private double _lowerConfidenceLevel = Double.NEGATIVE_INFINITY;

  private double[] _durations = null;

  private String _dssFileName;
  private double[] _userFrequencies = null;

  private DataSetSpecification _dataSetSpec = new DataSetSpecification();

  private Map<String, FreqCurveData> _frequencyCurveTable = new HashMap<String, FreqCurveData>();

  private int _equivalentYearsOfRecord = 5; // default

  private boolean _useLogTransform;
  private boolean _performExtrapolation = false;

  /**
   * Returned by getFrequencies while the default flag is true, which it is from construction
   * onward.
   */
  private static final double[] _defaultFrequencies = new double[] { .2, .5, 1., 2., 5., 10., 20., 50., 80., 90.,
    95., 99. };

  public MixedPopulationAnalysisInput() {

  }

  /**
   * Arrays are cloned and the data set spec gets a fresh copy of its fields, so editing those on
   * the copy leaves the source alone. The curve map is a new map, but its FreqCurveData values are
   * the same objects as the source's.
   */
  public MixedPopulationAnalysisInput(MixedPopulationAnalysisInput input) {
    super(input);
    _useDefaultFrequencies = input._useDefaultFrequencies;
    _confidenceLimitOption = input._confidenceLimitOption;
    _upperConfidenceLevel = input._upperConfidenceLevel;
    _lowerConfidenceLevel = input._lowerConfidenceLevel;
    _durations = input._durations == null ? null : input._durations.clone();
    _dssFileName = input._dssFileName;
    _userFrequencies = input._userFrequencies == null ? null : input._userFrequencies.clone();
    _dataSetSpec.setDataSetName(input._dataSetSpec.getDataSetName());
    _dataSetSpec.setDataPathname(input._dataSetSpec.getDataPathname());
    _dataSetSpec.setInputDssFileName(input._dataSetSpec.getInputDssFileName());
    _frequencyCurveTable.putAll(input._frequencyCurveTable);
    _equivalentYearsOfRecord = input._equivalentYearsOfRecord;
    _useLogTransform = input._useLogTransform;
    _performExtrapolation = input._performExtrapolation;
  }

  public double getUpperConfidenceLevel() {
    return _upperConfidenceLevel;
  }

  public void setUpperConfidenceLevel(double upperConfidenceLevel) {
    this._upperConfidenceLevel = upperConfidenceLevel;
  }

  public double getLowerConfidenceLevel() {
    return _lowerConfidenceLevel;
  }

  public void setLowerConfidenceLevel(double lowerConfidenceLevel) {
    this._lowerConfidenceLevel = lowerConfidenceLevel;
  }

  public String getDataSetName() {
    return _dataSetSpec.getDataSetName();
  }

  public void setDataSetName(String dataSetName) {
    _dataSetSpec.setDataSetName(dataSetName);
  }

  /**
   * Copies the list into a new array, so later changes to the list do not reach this object. An
   * empty list gives an empty array; a null list or null element throws when it is read or
   * unboxed.
   */
  public void setDurations(List<Double> durationList) {
    int size = durationList.size();
    _durations = new double[size];
    for (int i = 0; i < size; i++) {
      _durations[i] = durationList.get(i);
    }
  }

  public double[] getDurations() {
    return _durations;
  }

  public void clearFrequencyCurveTable() {
    _frequencyCurveTable.clear();
  }

  /**
   * Changes the passed curve in place and stores it under name, replacing any curve already there.
   * The log flag belongs to the whole input, not one curve, so the last call sets it for all. Only
   * the default curve's Y scale follows the flag.
   */
  public void setFrequencyCurve(String name, FreqCurveData freqCurve, boolean useLogTransform) {
    freqCurve.getFrequencyCurveDefault().setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
    freqCurve.getFrequencyCurveImported().setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
    setUseLogTransform(useLogTransform);
    if (useLogTransform()) {
      freqCurve.getFrequencyCurveDefault().setYAxisScaleType(AxisScaleType.LOGARITHMIC);
    } else {
      freqCurve.getFrequencyCurveDefault().setYAxisScaleType(AxisScaleType.LINEAR);
    }


    _frequencyCurveTable.put(name, freqCurve);
  }

  public Map<String, FreqCurveData> getFrequencyCurve() {
    return _frequencyCurveTable;
  }

  public void setUseDefaultFrequencies(boolean useDefault) {
    this._useDefaultFrequencies = useDefault;
  }

  /**
   * With defaults off and no ordinates ever set, this returns null.
   */
  public double[] getFrequencies() {
    if (_useDefaultFrequencies) {
      return _defaultFrequencies;
    } else {
      return _userFrequencies;
    }
  }

  /**
   * Copies the caller's array, so the caller can keep editing theirs afterwards.
   */
  public void setFrequencyOrdinates(double[] frequencies) {
    _userFrequencies = new double[frequencies.length];
    System.arraycopy(frequencies, 0, _userFrequencies, 0, frequencies.length);
  }

  public void setDataSetPathname(String dataSetPathname) {
    _dataSetSpec.setDataPathname(dataSetPathname);
  }

  public String getDataSetPathname() {
    return _dataSetSpec.getDataPathname();
  }

  public void setDataSetDssFileName(String dssFileName) {
    _dataSetSpec.setInputDssFileName(dssFileName);
  }

  /**
   * Reads the input file name from the data set spec, not from _dssFileName.
   */
  @Override
  public String getDssFileName() {
    return _dataSetSpec.getInputDssFileName();
  }

  public void setEquivalentYearsOfRecord(int equivalentYearsOfRecord) {
    this._equivalentYearsOfRecord = equivalentYearsOfRecord;
  }

  public int getEquivalentYearsOfRecord() {
    return _equivalentYearsOfRecord;
  }

  public void setUseLogTransform(boolean useLogTransform) {
    _useLogTransform = useLogTransform;
  }

  public boolean useLogTransform() {
    return _useLogTransform;
  }

  public void setConfidenceLimitType(ConfidenceLimitType confidenceType) {
    _confidenceLimitOption = confidenceType;
  }

  public ConfidenceLimitType getConfidenceLimitType() {
    return _confidenceLimitOption;
  }

  public void setPerformExtrapolation(boolean performExtrapolation) {
    this._performExtrapolation = performExtrapolation;
  }

  public boolean isPerformExtrapolation() {
    return _performExtrapolation;
  }

  // Largest minimum Y among the manually entered curves, NaN if there are none.
  public double getLowerLimitOfAcceptedRange() {

    // NaN marks "no curve seen yet" and is what callers get when no curve qualifies.
    double retval = Double.NaN;


    if (_frequencyCurveTable != null && !_frequencyCurveTable.isEmpty()) {
      PairedValueFunction pvf;

      for (FreqCurveData fcd : _frequencyCurveTable.values()) {
        // Only curves that are manually entered and not analytical count, and for these the
        // default curve is the one read.
        if (!fcd.isAnalyticalDistEntry() && fcd.isManualEntry()) {
          if (fcd.isManualEntry()) {
            pvf = fcd.getFrequencyCurveDefault();
          } else {
            pvf = fcd.getFrequencyCurveImported();
          }
          // Keeps the largest minimum, so the range starts where every qualifying curve has data:
          // minimums of 10 and 25 give 25.
          if (Double.isNaN(retval) || retval < pvf.getMinimumY()) {
            retval = pvf.getMinimumY();
          }
        }
      }
    }

    return retval;
  }

  // Smallest maximum Y among the manually entered curves, NaN if there are none.
  public double getUpperLimitOfAcceptedRange() {

    double retval = Double.NaN;


    if (_frequencyCurveTable != null && !_frequencyCurveTable.isEmpty()) {
      PairedValueFunction pvf;

      for (FreqCurveData fcd : _frequencyCurveTable.values()) {
        if (!fcd.isAnalyticalDistEntry() && fcd.isManualEntry()) {
          if (fcd.isManualEntry()) {
            pvf = fcd.getFrequencyCurveDefault();
          } else {
            pvf = fcd.getFrequencyCurveImported();
          }
          // Keeps the smallest maximum: maximums of 500 and 300 give 300, so with the curves above
          // the accepted range is 25 to 300.
          if (Double.isNaN(retval) || retval > pvf.getMaximumY()) {
            retval = pvf.getMaximumY();
          }
        }
      }
    }

    return retval;
  }

}
