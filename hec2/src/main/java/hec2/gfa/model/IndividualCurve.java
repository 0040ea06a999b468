/*
 * Presents one frequency curve from a FreqCurveData as a combined curve for reporting and
 * plotting. The entry mode of that data decides where values come from: analytical and manual
 * entries use its default curve, any other entry uses its imported curve. Curve type and
 * analytical parameters are built from localized labels, and parameter name and units come from
 * the OutputLabels given at construction.
 */
package hec2.gfa.model;

import hec.data.Parameter;

import hec2.ssp.model.FreqCurveData;
import hec2.ssp.util.SSPI18n;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Represents an ICombinedCurve that is just the individual curve.
 */
public class IndividualCurve extends AbstractCombinedCurve {

  /**
   * Source of every curve value and of the entry mode that picks between the default and the
   * imported curve.
   */
  private FreqCurveData _fcd;
  /**
   * Supplies the parameter name and units labels returned by getParameterName and
   * getParameterUnits.
   */
  private OutputLabels _outputLabels;
  private String _curveName;

  public IndividualCurve(String curveName, FreqCurveData fcd, OutputLabels outputLabels) {
    super();
    _curveName = curveName;
    _fcd = fcd;
    _outputLabels = outputLabels;
  }

  @Override
  public void setUpperConfidenceLevel(double upperConfidenceLevel) {

  }

  @Override
  public void setOrdinates(double[] ordinates) {

  }

  @Override
  protected AxisScaleType getYAxisScaleType() {
    return null;
  }

  @Override
  public ConfidenceLimitType getConfidenceLimitType() {
    return null;
  }

  @Override
  public boolean useEquivalentYearsArray() {
    return false;
  }

  @Override
  public int[] getEquivalentYearsOfRecordArray() {
    return null;
  }

  /**
   * Reads the decreasing X array of the selected curve; getOrdinates tests the same two flags, so
   * frequencies and ordinates always come from the same curve and pair index by index.
   */
  @Override
  public double[] getFrequencies() {
    if(_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
      return _fcd.getFrequencyCurveDefault().getDecreasingXArray();
    }
    return _fcd.getFrequencyCurveImported().getDecreasingXArray();
  }

  @Override
  public AbstractCombinedCurve clone() {
    return null;
  }

  @Override
  public void setEquivalentYearsOfRecord(int equivalentYearsOfRecord) {

  }

  @Override
  public int getEquivalentYearsOfRecord() {
    return 0;
  }

  @Override
  public void setUseEquivalentYearsArray(boolean useEquivalentYearsArray) {

  }

  @Override
  public double[] getLowerConfidenceValues() {
    return null;
  }

  @Override
  public double[] getUpperConfidenceValues() {
    return null;
  }

  @Override
  public void setLowerConfidenceValues(double[] lowerConfidenceValues) {

  }

  @Override
  public void setUpperConfidenceValues(double[] upperConfidenceValues) {

  }

  @Override
  public double getLowerConfidenceLevel() {
    return 0;
  }

  @Override
  public double getUpperConfidenceLevel() {
    return 0;
  }

  /**
   * Reads the increasing Y array of the curve chosen by the same test as getFrequencies, so the
   * two arrays stay matched.
   */
  @Override
  public double[] getOrdinates() {
    if(_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
      return _fcd.getFrequencyCurveDefault().getIncreasingYArray();
    }
    return _fcd.getFrequencyCurveImported().getIncreasingYArray();
  }

  /**
   * Reported as flow whatever the underlying data holds.
   */
  @Override
  public int getParamID() {
    return Parameter.PARAMID_FLOW;
  }

  @Override
  public String getDssPathname() {
    return null;
  }

  @Override
  public String getParameterName() {
    return _outputLabels.getParameterLabel();
  }

  @Override
  public String getParameterUnits() {
    return _outputLabels.getUnitsLabel();
  }

  @Override
  public double[] getOrdinateWeights() {
    return null;
  }

  @Override
  public double[] getConfidenceWeights() {
    return null;
  }

  @Override
  public String getCurveName() {
    return _curveName;
  }

  /**
   * Manual is tested first, so if both flags were set the manual label wins; an analytical entry
   * gets its distribution appended after ": ", for example the localized analytical label, then ":
   * ", then the selected distribution; an imported curve yields null.
   */
  @Override
  public String getCurveType() {
    if(_fcd.isManualEntry()) {
      return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Manual").getText();
    } else if(_fcd.isAnalyticalDistEntry()) {
      return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.AnalyticalDistribution").getText() + ": " + _fcd.getDistSelection();
    }
    return null;
  }

  @Override
  public Map<String, String> getAnalyticalParams() {
    // A TreeMap sorts the entries by their localized label text, so the order of the returned
    // parameters follows the language, not the order of the put calls.
    SortedMap<String, String> retval = new TreeMap<String, String>();
    if(_fcd.isAnalyticalDistEntry()) {
      // The stored distribution selection is matched against the localized combo texts, so it must
      // hold that display text; a selection matching none of the three leaves the map empty.
      if(SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LP3").getText().equals(_fcd.getDistSelection())) {
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(), String.valueOf(_fcd.getMean()));
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(), String.valueOf(_fcd.getStdDev()));
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Skew").getText(), String.valueOf(_fcd.getSkew()));
      } else if(SSPI18n.getI18n("FreqCurveDurationPanel.Combo.Gev").getText().equals(_fcd.getDistSelection())) {
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Location").getText(), String.valueOf(_fcd.getLocation()));
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Scale").getText(), String.valueOf(_fcd.getScale()));
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Shape").getText(), String.valueOf(_fcd.getShape()));
      } else if(SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LogNormal").getText().equals(_fcd.getDistSelection())) {
        // Log normal reuses the Mean and StdDev labels of LP3 but reads the normal-space mean and
        // standard deviation.
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(), String.valueOf(_fcd.getMeanNormal()));
        retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(), String.valueOf(_fcd.getStdDevNormal()));
      }
    } else if(!_fcd.isManualEntry()) {
      PairedValueFunction importedCurve = _fcd.getFrequencyCurveImported();
      // Stays empty when there is no imported curve; a curve without its own label falls back to
      // the name of the curve data.
      String label = "";
      if(importedCurve != null) {
        label = importedCurve.getCurveLabel();
        if(label == null) {
          label = _fcd.getName();
        }
      }
      retval.put(SSPI18n.getI18n("CC.Analysis.Frequency.Existing").getText(), label);
    }
    return retval;
  }

  @Override
  public void setConfidenceLimitType(ConfidenceLimitType confidenceLimitType) {

  }

  @Override
  public void setEquivalentYearsOfRecordArray(int[] equivalentYearsOfRecordArray) {

  }

  @Override
  public void setFrequencies(double[] frequencies) {

  }

  @Override
  public void setLowerConfidenceLevel(double lowerConfidenceLevel) {

  }

  @Override
  public String getDssFileName() {
    return null;
  }

  @Override
  public void setDssFileName(String dssFileName) {

  }

  @Override
  public void setDssPathname(String dssPathname) {

  }

  @Override
  public void setParameterName(String parameterName) {

  }

  @Override
  public void setParameterUnits(String parameterUnits) {

  }
}
