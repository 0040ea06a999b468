/*
 * Holds one flood-frequency analysis: per-year record arrays indexed in parallel by record
 * position, plus scalar results such as skew MSE, equivalent record lengths and the Grubbs-Beck
 * critical value. Setters that take a count copy a prefix of the caller's array, while the other
 * array setters and every getter hand over the stored reference. The copy constructor shares all
 * arrays with its source and builds a new ExpectedMomentCalculator from the source's one.
 * getPlotPositionForYear reads _waterYear, the modified log bounds and _exceedance together, so
 * they must line up index for index. saveResultContent and loadResultContent round-trip six of the
 * scalars through a JDOM EmaResults element.
 */
package hec2.gfa.ema;

import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.stats.ExpectedMomentCalculator;

import java.text.NumberFormat;

import org.jdom.Element;

public class EmaData {

  /**
   * Entry i of this array names the year for entry i of every other per-year array below.
   */
  private int[] _waterYear;	
  private double[] _obsQ;

  private double[] _logQl;
  private double[] _logQu;
  private double[] _logTl;
  private double[] _logTu;
  private String[] _eventType;
  /**
   * The modified bounds are base-10 logarithms, since the getModified* methods return 10 raised to
   * each element.
   */
  private double[] _modifiedLogQl;
  private double[] _modifiedLogQu;
  private double[] _modifiedLogTl;
  private double[] _modifiedLogTu;

  /**
   * Exceedance fractions in 0..1, scaled to percent by getPlotPositionForYear and indexed like
   * _waterYear.
   */
  private double[] _exceedance;

  private double _gageBaseQ;
  private int _numberHistoricEvents;
  private int _numberSystematicEvents;
  private int _numberMissingEvents;
  private int _numberZeroEvents;
  private int _historicPeriod;

  private double[] _atSiteMoments;
  private double[] _regionalMomentsB17Skew;
  private double[] _regionalMomentsSpecifiedSkew;
  private double _emaMseSkew;
  private double[] _emaMseCovarianceMatrix;
  private double _emaComputedMse;	
  private double _systematicMseSkew;
  
  private double _effectiveRecordLength;
  private double _systematicHistoricalErl;
  private double _cohnLaneBaierErl;
  private double _margoErl;
  
  private double _gbCriticalValue;
  
  private double[] _gbPValues;
  
  private int _numberZeroFlowValues;
  
  /**
   * The only field the copy constructor does not share with its source.
   */
  private ExpectedMomentCalculator _emCalculator;
  
  public EmaData() {}


  /**
   * Getters return the stored arrays, so the new object and the source share every array: changing
   * an element through one changes the other.
   */
  public EmaData(EmaData emaData) {

    _waterYear = emaData.getWaterYear();
    _obsQ = emaData.getObservedQ();

    _logQl = emaData.getLogQl();
    _logQu = emaData.getLogQu();
    _logTl = emaData.getLogTl();
    _logTu = emaData.getLogTu();
    _eventType = emaData.getEventType();
    _modifiedLogQl = emaData.getModifiedLogQl();
    _modifiedLogQu = emaData.getModifiedLogQu();
    _modifiedLogTl = emaData.getModifiedLogTl();
    _modifiedLogTu = emaData.getModifiedLogTu();

    _exceedance = emaData.getExceedance();

    _gageBaseQ = emaData.getGageBaseFlow();
    _numberHistoricEvents = emaData.getNumberHistoricEvents();
    _numberSystematicEvents = emaData.getNumberSystematicEvents();
    _numberMissingEvents = emaData.getNumberMissingEvents();
    _numberZeroEvents = emaData.getNumberZeroEvents();
    _historicPeriod = emaData.getHistoricPeriod();

    _atSiteMoments = emaData.getAtSiteMoments();
    _regionalMomentsB17Skew = emaData.getRegionalMomentsB17Skew();
    _regionalMomentsSpecifiedSkew = emaData.getRegionalMomentsSpecifiedSkew();

    _emaMseSkew = emaData.getEmaMseSkew();
    _systematicMseSkew = emaData.getSystematicMseSkew();
    _emaComputedMse = emaData.getEmaComputedMse();
    _emaMseCovarianceMatrix = emaData.getEmaMseCovarianceMatrix();

    _effectiveRecordLength = emaData.getEffectiveRecordLength();
    _systematicHistoricalErl = emaData.getSystematicHistoricalErl();
    _cohnLaneBaierErl = emaData.getCohnLaneBaierErl();
    _margoErl = emaData.getMargoErl();
    
    _gbCriticalValue = emaData.getGBCriticalValue();
    
    _gbPValues = emaData.getPValues();
    
    _numberZeroFlowValues = emaData.getNumberZeroFlowValues();
    
    // A new calculator is built from the source's, so later changes to one calculator's state do
    // not reach the other.
    _emCalculator= new ExpectedMomentCalculator(emaData.getEMCalculator());
  }
  
  public ExpectedMomentCalculator getEMCalculator(){
	  return _emCalculator;
  }

  public void setEMCalculator(ExpectedMomentCalculator emCalculator){
	  _emCalculator = emCalculator;
  }
  
  public int[] getWaterYear() { return _waterYear; }
  /**
   * Keeps only the first min(count, year.length) entries; for example, count 5 with a 10-element
   * array stores 5 years.
   */
  public void setWaterYear(int count, int[] year) { _waterYear = copyArray(count, year); }


  public double[] getObservedQ() { return _obsQ; }
  public void setObservedQ(int count, double[] q) { _obsQ = copyArray(count, q); }


  public double[] getLogQl() { return _logQl; }
  public void setLogQl(int count, double[] ql) { _logQl = copyArray(count, ql); }

  public double[] getLogQu() { return _logQu; }
  public void setLogQu(int count, double[] qu) { _logQu = copyArray(count, qu); }

  public double[] getLogTl() { return _logTl; }
  public void setLogTl(int count, double[] tl) { _logTl = copyArray(count, tl); }

  public double[] getLogTu() { return _logTu; }
  public void setLogTu(int count, double[] tu) { _logTu = copyArray(count, tu); }

  public String[] getEventType() { return _eventType; }
  public void setEventType(int count, String[] type) { _eventType = copyArray(count, type); }

  /**
   * Builds a new array on each call by undoing the log, so 3.0 becomes 1000.0; it throws
   * NullPointerException if setModifiedLogQl was never called.
   */
  public double[] getModifiedQl() {
    double[] flow = new double[_modifiedLogQl.length];
    for (int i = 0; i < flow.length; i++)
      flow[i] = Math.pow(10., _modifiedLogQl[i]);
    return flow;
  }
  public double[] getModifiedLogQl() { return _modifiedLogQl; }
  public void setModifiedLogQl(int count, double[] ql) { _modifiedLogQl = copyArray(count, ql); }

  public double[] getModifiedQu() {
    double[] flow = new double[_modifiedLogQu.length];
    for (int i = 0; i < flow.length; i++)
      flow[i] = Math.pow(10., _modifiedLogQu[i]);
    return flow;
  }
  public double[] getModifiedLogQu() { return _modifiedLogQu; }
  public void setModifiedLogQu(int count, double[] qu) { _modifiedLogQu = copyArray(count, qu); }

  public double[] getModifiedTl() {
    double[] threshold = new double[_modifiedLogTl.length];
    for (int i = 0; i < threshold.length; i++)
      threshold[i] = Math.pow(10., _modifiedLogTl[i]);
    return threshold;
  }
  public double[] getModifiedLogTl() { return _modifiedLogTl; }
  public void setModifiedLogTl(int count, double[] tl) { _modifiedLogTl = copyArray(count, tl); }

  public double[] getModifiedTu() {
    double[] threshold = new double[_modifiedLogTu.length];
    for (int i = 0; i < threshold.length; i++)
      threshold[i] = Math.pow(10., _modifiedLogTu[i]);
    return threshold;
  }
  public double[] getModifiedLogTu() { return _modifiedLogTu; }
  public void setModifiedLogTu(int count, double[] tu) { _modifiedLogTu = copyArray(count, tu); }


  /**
   * Unlike the count-taking setters, this stores the caller's array itself, so later edits by the
   * caller show through here.
   */
  public void setExceedance(double[] exceedance) { _exceedance = exceedance; }
  public double[] getExceedance() { return _exceedance; }
  /**
   * Returns a percentage for the first entry whose year matches, or -Float.MAX_VALUE when no entry
   * matches or that entry fails the interval check.
   */
  public double getPlotPositionForYear(int year, boolean isMaxima) {
    // Sentinel returned whenever no plot position is assigned.
    double plotPosition = -Float.MAX_VALUE;
    int numberValues = _waterYear.length;
    for (int i = 0; i < numberValues; i++) {
      if (_waterYear[i] == year) {
        // Only entries whose lower bound lies less than 5 log units below the upper get a
        // position: Ql = Qu = 3.2 passes, while Ql = -2, Qu = 3 fails because -2 is not greater
        // than -2.
        if (_modifiedLogQl[i] > _modifiedLogQu[i] - 5.0) {
          // For maxima an exceedance of 0.02 gives 2.0; otherwise the complement gives 98.0.
          if (isMaxima)
            plotPosition = 100.0 * _exceedance[i];
          else
            plotPosition = 100.0 * (1.0 - _exceedance[i]);
        }
        // Stops at the first matching year even when the check failed, so a later entry for the
        // same year is never examined.
        break;
      }
    }
    return plotPosition;
  }

  /**
   * The count comes from _logQl, not _waterYear, so it reflects however many entries setLogQl
   * kept.
   */
  public int getNumberValues() { return _logQl.length; }

  public double getGageBaseFlow() { return _gageBaseQ; }
  public void setGageBaseFlow(double gageBase) { _gageBaseQ = gageBase; }

  public int getNumberHistoricEvents() { return _numberHistoricEvents; }
  public void setNumberHistoricEvents(int number) { _numberHistoricEvents = number; }

  public int getNumberSystematicEvents() { return _numberSystematicEvents; }
  public void setNumberSystematicEvents(int number) { _numberSystematicEvents = number; }

  public int getNumberMissingEvents() { return _numberMissingEvents; }
  public void setNumberMissingEvents(int number) { _numberMissingEvents = number; }

  public int getNumberZeroEvents() { return _numberZeroEvents; }
  public void setNumberZeroEvents(int number) { _numberZeroEvents = number; }

  public int getHistoricPeriod() { return _historicPeriod; }
  public void setHistoricPeriod(int years) { _historicPeriod = years; }

  public double[] getAtSiteMoments() { return _atSiteMoments; }
  /**
   * Moment arrays are stored by reference and can only be set from this package or subclasses.
   */
  protected void setAtSiteMoments(double[] moments) { _atSiteMoments = moments; }

  public double[] getRegionalMomentsB17Skew() { return _regionalMomentsB17Skew; }
  protected void setRegionalMomentsB17Skew(double[] moments) { _regionalMomentsB17Skew = moments; }

  public double[] getRegionalMomentsSpecifiedSkew() { return _regionalMomentsSpecifiedSkew; }
  protected void setRegionalMomentsSpecifiedSkew(double[] moments) { _regionalMomentsSpecifiedSkew = moments; }

  /**
   * Copies the prefix of length min(count, array.length); a null array throws NullPointerException
   * and a negative count throws NegativeArraySizeException.
   */
  private double[] copyArray(int count, double[] array) {
    int n = Math.min(count, array.length);
    double[] copy = new double[n];
    System.arraycopy(array, 0, copy, 0, n);
    return copy;
  }

  private int[] copyArray(int count, int[] array) {
    int n = Math.min(count, array.length);
    int[] copy = new int[n];
    System.arraycopy(array, 0, copy, 0, n);
    return copy;
  }

  /**
   * A shallow copy, which is enough here because String elements are immutable.
   */
  private String[] copyArray(int count, String[] array) {
    int n = Math.min(count, array.length);
    String[] copy = new String[n];
    System.arraycopy(array, 0, copy, 0, n);
    return copy;
  }

  public double getEmaMseSkew() {
    return _emaMseSkew;
  }

  public void setEmaMseSkew(double mse) {
    _emaMseSkew = mse;
  }

  public double getSystematicMseSkew() {
    return _systematicMseSkew;
  }

  public void setSystematicMseSkew(double mse) {
    _systematicMseSkew = mse;
  }

  public double[] getEmaMseCovarianceMatrix() {
    return _emaMseCovarianceMatrix;
  }

  public void setEmaMseCovarianceMatrix(double[] emaMseCovarianceMatrix) {
	  _emaMseCovarianceMatrix = emaMseCovarianceMatrix;
  }

  public void setEmaComputedMse(double emaComputedMse) {
    _emaComputedMse = emaComputedMse; 	
  }

  public double getEmaComputedMse() {
    return _emaComputedMse; 	
  }

  public double getEffectiveRecordLength() {
    return _effectiveRecordLength;
  }

  public void setEffectiveRecordLength(double erl) {
    _effectiveRecordLength = erl;
  }

  public double getSystematicHistoricalErl() {
    return _systematicHistoricalErl;
  }

  public void setSystematicHistoricalErl(double systematicHistoricalErl) {
    _systematicHistoricalErl = systematicHistoricalErl;
  }

  public double getCohnLaneBaierErl() {
    return _cohnLaneBaierErl;
  }

  public void setCohnLaneBaierErl(double cohnLaneBaierErl) {
    _cohnLaneBaierErl = cohnLaneBaierErl;
  }

  public double getMargoErl() {
    return _margoErl;
  }

  public void setMargoErl(double margoErl) {
    _margoErl = margoErl;
  }

  public double getGBCriticalValue() {
    return _gbCriticalValue;
  }

  public void setGBCriticalValue(double criticalValue) {
    _gbCriticalValue = criticalValue;
  }

  /**
   * Writes only six scalar results; the arrays, event counts, moments, p-values and calculator are
   * not saved.
   */
  public void saveResultContent(Element parent) {

    // Create EmaResults element.
    Element emaResults = new Element("EmaResults");
    parent.addContent(emaResults);

    // Fifteen fraction digits are always written, padding with zeros, so 2.5 is written as
    // 2.500000000000000 plus any locale grouping.
    int numberDigits = 15;

    Element child;

    child = new Element("EmaMseSkew");
    child.addContent(format(getEmaMseSkew(), numberDigits));
    emaResults.addContent(child);

    child = new Element("EquivalentRecordLength");
    child.addContent(format(getEffectiveRecordLength(), numberDigits));
    emaResults.addContent(child);

    child = new Element("SystHistEquivalentRecordLength");
    child.addContent(format(getSystematicHistoricalErl(), numberDigits));
    emaResults.addContent(child);

    child = new Element("CohnLaneBaierEquivalentRecordLength");
    child.addContent(format(getCohnLaneBaierErl(), numberDigits));
    emaResults.addContent(child);

    child = new Element("MargoEquivalentRecordLength");
    child.addContent(format(getMargoErl(), numberDigits));
    emaResults.addContent(child);

    child = new Element("GrubbsBeckCriticalValue");
    child.addContent(format(getGBCriticalValue(), numberDigits));
    emaResults.addContent(child);
  }

  /**
   * Each value is set only when its element exists; a missing EmaResults element or child leaves
   * the current value unchanged.
   */
  public void loadResultContent(Element parent) {
    Element element;

    Element emaResults = parent.getChild("EmaResults");
    if (emaResults != null) {

      element = emaResults.getChild("EmaMseSkew");
      if (element != null)
        setEmaMseSkew(parseDouble(element.getText()));

      element = emaResults.getChild("EquivalentRecordLength");
      if (element != null)
        setEffectiveRecordLength(parseDouble(element.getText()));

      element = emaResults.getChild("SystHistEquivalentRecordLength");
      if (element != null)
        setSystematicHistoricalErl(parseDouble(element.getText()));

      element = emaResults.getChild("CohnLaneBaierEquivalentRecordLength");
      if (element != null)
        setCohnLaneBaierErl(parseDouble(element.getText()));

      element = emaResults.getChild("MargoEquivalentRecordLength");
      if (element != null)
        setMargoErl(parseDouble(element.getText()));

      element = emaResults.getChild("GrubbsBeckCriticalValue");
      if (element != null)
        setGBCriticalValue(parseDouble(element.getText()));
    }
  }

  /**
   * NaN skips NumberFormat and is written as Double.toString gives it. Other values use the
   * default locale's NumberFormat, so grouping separators and the decimal mark follow that locale;
   * in an English locale, 1234.5 becomes 1,234.500000000000000.
   */
  private String format(double value, int digits) {
    if (Double.isNaN(value))
      return Double.toString(value);
    NumberFormat form = NumberFormat.getInstance();
    form.setMinimumFractionDigits(digits);
    form.setMaximumFractionDigits(digits);
    return form.format(value);
  }

  /**
   * Parsing of text written by format is handed to AnalysisResult.parseDouble.
   */
  private double parseDouble(String string) {
    return AnalysisResult.parseDouble(string);
  }

  /**
   * Stored by reference and shared with the copy constructor's new object.
   */
  public void setPValues(double[] gbPValues){
	  _gbPValues = gbPValues;
  }
  
  public double[] getPValues(){
	  return _gbPValues;
  }
  
  public void setNumberZeroFlowValues(int numberZeroFlowValues){
	  _numberZeroFlowValues = numberZeroFlowValues;
  }
  
  public int getNumberZeroFlowValues(){
	  return _numberZeroFlowValues;
  }
  
}
