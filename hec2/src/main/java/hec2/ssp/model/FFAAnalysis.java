package hec2.ssp.model;

import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;

import hec.heclib.util.HecTime;

import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.Event;
import hec2.gfa.stats.SSPPlottingPositionParameterContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Settings and last computed statistics of one frequency analysis node of type "FFA". saveData
 * writes them as "Key: value" lines, and readData reads them back by key.
 */
public class FFAAnalysis extends AbstractManager {

    // Class Constants
    public static final String TRANSFORMATION_STRINGS[] = {"Base 10","None"};
    /**
     * Each index equals the matching *_DISTRIBUTION constant below. The same round-trip rule
     * applies as for TRANSFORMATION_STRINGS.
     */
    public static final String DISTRIBUTION_STRINGS[] = {"Log Pearson III","EMA","Gumbel","Gumbel Extreme"};

    /**
     * These are PlottingPositionType ordinals, so the values shift if the enum order changes.
     */
    public static final int  WEIBULL_PLOT_POSITION = PlottingPositionType.WEIBULL.ordinal();
    public static final int  MEDIAN_PLOT_POSITION = PlottingPositionType.MEDIAN.ordinal();
    public static final int  HAZEN_PLOT_POSITION = PlottingPositionType.HAZEN.ordinal();
    public static final int  HIRSCH_STEDINGER_PLOT_POSITION = PlottingPositionType.HIRSCH_STEDINGER.ordinal();
    public static final int  OTHER_PLOT_POSITION = PlottingPositionType.OTHER.ordinal();

    public static final int LOG_TRANSFORM = 0;
    public static final int NO_TRANSFORM = 1;

    public static final int LOG_PEARSON_3_DISTRIBUTION = 0;
    public static final int EMA_DISTRIBUTION = 1;
    public static final int GUMBEL_DISTRIBUTION = 2;
    public static final int GUMBEL_EXTREME_DISTRIBUTION = 3;

    public static final int STATION_SKEW = SkewType.STATION.ordinal();
    public static final int WEIGHTED_SKEW = SkewType.WEIGHTED.ordinal();
    public static final int REGIONAL_SKEW = SkewType.REGIONAL.ordinal();


  public static final int COMPUTE_EXPECTED_PROB_USING_B17B = 0;
  /**
   * isComputeExpectedProb treats only this value as off. Every other value counts as computing,
   * including values outside 0..3.
   */
  public static final int DO_NOT_COMPUTE_EXPECTED_PROB = 1;
  public static final int COMPUTE_EXPECTED_PROB_USING_MONTE_CARLO = 2;
  public static final int COMPUTE_EXPECTED_PROB_USING_I3 = 3;

  public static final int DEFAULT_CONFIDENCE_LIMITS = 0;
  public static final int USER_ENTERED_CONFIDENCE_LIMITS = 1;

    private SSPPlottingPositionParameterContainer _plottingPositionParameterContainer  = new SSPPlottingPositionParameterContainer();

// Private data members

    private int _logTransform;
    private int _distribution;
    /**
     * Unset marker. It is outside the index range, so getSkewAsString writes SKEW_STRINGS[1] for
     * it, and a save followed by a load gives skew 1.
     */
    private int _skew = Integer.MIN_VALUE;
    /**
     * NEGATIVE_INFINITY marks a double as unset. saveData writes such values unchanged.
     */
    private double _mse = Double.NEGATIVE_INFINITY;
    private double _regionalSkew = Double.NEGATIVE_INFINITY;
    private int _computeExpectedProb;   // 1 = do not compute, otherwise the computation method
    private int _confidenceLimit;     //limittypes, 0 = default, 1 = user entered
    private double _confidenceUpperLimit = Double.NEGATIVE_INFINITY;
    private double _confidenceLowerLimit = Double.NEGATIVE_INFINITY;
    /**
     * These use flags are not written by saveData, and neither are the historic-data flag, the
     * confidence limits or the expected-probability setting. readData leaves them as they were.
     */
    private boolean _useHighOutlierThreshold;
    private boolean _useLowOutlierThreshold;
    private double _highOutlierThreshhold = Double.NEGATIVE_INFINITY, _lowOutlierThreshhold = Double.NEGATIVE_INFINITY;
    private boolean _useHistoricData;
    protected List _historicFlows = new ArrayList();//historic flows are Event objects
    private int _historicStartYear = Integer.MIN_VALUE;
    private int _historicEndYear = Integer.MIN_VALUE;
    private boolean _useNonStandardValues;
    protected  DoubleVector _freqOrdinates = new DoubleVector();
    private boolean _applyStationStatistics;
    private int _systematicRecord;
    private double _mean;
    private double _stddev;
    private double _computedSkew;
    private double _adoptedSkew;
    private int _historicPeriod;
    private int _numberOfEvents;
    private int _highOutliers;
    private int _lowOutliers;
    private int _zeroOrMissingCnt;
    protected String _dssOutput = "";
    private double _generalizedRegionalSkew;
    private String _reportOutput = "";
    protected transient Data _data;  //the pertinant data
    protected String _dataSetName;

    protected boolean _useStartDate;
    protected HecTime _startDate = new HecTime();
    protected boolean _useEndDate;
    protected HecTime _endDate = new HecTime();

    protected StatisticsAndLimitsMethod _statsAndLimitsMethod;
    protected LowOutlierTest _lowOutliersTest;

// Constructor

public FFAAnalysis(){

  // New analyses use EMA_17C with SingleGrubbsBeck. Files read without a StatsAndLimitsMethod line
  // use METHODS_17B instead.
  _statsAndLimitsMethod = StatisticsAndLimitsMethod.EMA_17C;
  _lowOutliersTest = LowOutlierTest.SingleGrubbsBeck;
  fillDefaultFrequencies();
}
    /**
     * Twelve ascending ordinates used by a new analysis. readData replaces them with the file's
     * list.
     */
    protected void fillDefaultFrequencies()
    {
        _freqOrdinates.clear();

        _freqOrdinates.add(0.2);
        _freqOrdinates.add(0.5);
        _freqOrdinates.add(1.0);
        _freqOrdinates.add(2.0);
        _freqOrdinates.add(5.0);
        _freqOrdinates.add(10.0);
        _freqOrdinates.add(20.0);
        _freqOrdinates.add(50.0);
        _freqOrdinates.add(80.0);
        _freqOrdinates.add(90.0);
        _freqOrdinates.add(95.0);
        _freqOrdinates.add(99.0);
    }

@Override
public boolean saveData(RmaFile myFile) {

  if (myFile == null)
    return false;

  // output this file!!!
  try (
    BufferedWriter out = myFile.getBufferedWriter();
    ){
    // The writer is closed by the try block on every exit, including this return.
    if (out == null) {
        return false;
    }

    System.out.println("saveData:writing "+myFile.getAbsolutePath());

    RMAIO.fout(out,"Node: "+getNodeType());
    RMAIO.fout(out,"Name: "+getName());

    String desc = getDescription();
    if (desc == null)
        desc = "";
    // StringTokenizer drops empty tokens, so blank description lines are not written. readData
    // joins each Description line onto the current description with "\n". Starting from no
    // description, "a\n\nb" saves as two lines and reads back as "a\nb".
    StringTokenizer token = new StringTokenizer(desc, "\n");
    while (token.hasMoreTokens())
        RMAIO.fout(out,"Description:"+token.nextToken());

    RMAIO.fout(out,"OutFile: " + getReportOutput());
    RMAIO.fout(out,"DSS:"+getOutputDssFilename());
    // Written only when a name is set. readData stores the name and clears _data, so getDataSet
    // looks the data up again.
    if (getDataSetName() != null)
        RMAIO.fout(out,"Data:"+getDataSetName());

    RMAIO.fout(out,"Plotting Position: " + getPlottingPositionAsString());
    RMAIO.fout(out,"Log Transform: " + getLogTransformAsString());
    RMAIO.fout(out,"Distribution: " + getDistributionAsString());
    RMAIO.fout(out,"Skew: " + getSkewAsString());
    // The key "Generalized" carries the MSE value, and readData maps it back to setMse.
    RMAIO.fout(out,"Generalized: " + getMse());
    RMAIO.fout(out,"Regional Skew: " + getRegionalSkew());
    RMAIO.fout(out,"High Outlier Threshhold: " + getHighOutlierThreshhold());
    RMAIO.fout(out,"Low Outlier Threshhold: " + getLowOutlierThreshhold());
    RMAIO.fout(out,"Historic Start Year: " + getHistoricStartYear());
    RMAIO.fout(out,"Historic End Year: " + getHistoricEndYear());
    StatisticsAndLimitsMethod slm = getStatsAndLimitsMethod();
    RMAIO.fout(out,"StatsAndLimitsMethod: "+slm.name());

      LowOutlierTest lot = getLowOutlierTestType();
      RMAIO.fout(out,"LowOutlierTest: "+lot.name());

    for (int i=0; i<_historicFlows.size(); i++) {
      Event hflow = (Event)_historicFlows.get(i);
      // Each flow is saved as "date, value". readData splits the two at the comma and rebuilds the
      // Event from the date text.
      RMAIO.fout(out,"Historic Flow: "+hflow.getTime().date()+", "+hflow.getValue());
    }

    for (int i=0; i<_freqOrdinates.size(); i++)
        RMAIO.fout(out,"Freq Ord: "+_freqOrdinates.get(i));

    RMAIO.fout(out,"Apply Station Statistics: " + (isApplyStationStatistics() ? "Yes" : "No"));
    RMAIO.fout(out,"S Systematic Record: " + getSystematicRecord());
    RMAIO.fout(out,"S Mean: " + getMean());
    RMAIO.fout(out,"S Std Dev: " + getStdDev());
    RMAIO.fout(out,"S Computed Skew: " + getComputedSkew());
    // Holds the generalized regional skew. This is separate from the "Regional Skew" key above,
    // which holds _regionalSkew.
    RMAIO.fout(out,"S Regional Skew: " + getGeneralizedRegionalSkew());
    RMAIO.fout(out,"S Adopted Skew: " + getAdoptedSkew());
    RMAIO.fout(out,"S Historic Period: " + getHistoricPeriod());
    RMAIO.fout(out,"S Historic Events: " + getNumberOfEvents());
    RMAIO.fout(out,"S High Outliers: " + getHighOutliers());
    RMAIO.fout(out,"S Low Outliers: " + getLowOutliers());
    RMAIO.fout(out,"S Zero: " + getZeroOrMissingCount());

    RMAIO.fout(out,"Use Start Date:"+_useStartDate);
    // The date line is written only when the date is defined. The Use flag above is written either
    // way.
    if (_startDate.isDateDefined())
        RMAIO.fout(out,"StartDate:"+_startDate.date(4));

    RMAIO.fout(out,"Use End Date:"+_useEndDate);
    if (_endDate.isDateDefined())
        RMAIO.fout(out,"EndDate:"+_endDate.date(4));
  } catch (IOException e) {
      e.printStackTrace();
      return false;
  }

  // Runs after the writer is closed, then marks the analysis unmodified.
  managerSavedMessage(true); // say what file we saved to
  setModified(false);
  return true;
}

/**
 * Reads from getFile(). Returns false when there is no file or reader, the Node type is wrong, or
 * reading fails.
 */
public boolean readData() {

  RmaFile myFile = getFile();
  if (myFile == null)
    return false;

  BufferedReader in = myFile.getBufferedReader();
  if (in == null) {
      return false;
  }

  // The constructor's defaults are cleared first, so the ordinates are exactly the Freq Ord lines
  // in the file. A file with none leaves the list empty rather than restoring the defaults.
  _freqOrdinates.clear();
  // Modified events are suppressed while the setters run. The finally block turns them back on for
  // every exit, including the early return for a wrong Node type.
  setIgnoreModifiedEvents(true);

  String desc;
  String line;
  String type;
  String param;
  boolean b;
  double d;
  boolean statsAndLimitsMethodSet=false;

  try {
      while ((line = in.readLine()) != null) {
          type = RMAIO.getType(line, ":");
          param = RMAIO.getParam(line, ":");
          if ("Node".equalsIgnoreCase(type)) {
              // Rejects a file of another node type. Settings already applied from earlier lines
              // stay applied.
              if (!"FFA".equalsIgnoreCase(param)) {
                  System.out.println("readData:Invalid Node type (" +param+ ") for FFA Analysis");
                  return false;
              }
          } else if ("Name".equalsIgnoreCase(type)) {
              setName(param);
          } else if ("Description".equalsIgnoreCase(type)) {
              desc = getDescription();
              if (desc == null)
                  desc = param;
              else
                  desc = desc.concat("\n").concat(param);
              setDescription(desc);
          } else if ("Data".equalsIgnoreCase(type)) {
              _dataSetName = param;
              _data = null;
          } else if ("OutFile".equalsIgnoreCase(type)) {
                  setReportOutput(param);
          } else if ("DSS".equalsIgnoreCase(type)) {
                  setOutputDssFilename(param);
          } else if ("Plotting Position".equalsIgnoreCase(type)) {
                  setPlottingPosition(param);
          } else if ("Log Transform".equalsIgnoreCase(type)) {
                  setLogTransform(param);
          } else if ("Distribution".equalsIgnoreCase(type)) {
                  setDistribution(param);
          } else if ("Skew".equalsIgnoreCase(type)) {
                  setSkew(param);
          } else if ("Generalized".equalsIgnoreCase(type)) {
                  setMse(RMAIO.parseDouble(param, 0.));
          } else if ("Regional Skew".equalsIgnoreCase(type)) {
                  setRegionalSkew(RMAIO.parseDouble(param, 0.));
          } else if ("High Outlier Threshhold".equalsIgnoreCase(type)) {
                  setHighOutlierThreshhold(RMAIO.parseDouble(param, 0.));
          } else if ("Low Outlier Threshhold".equalsIgnoreCase(type)) {
                  setLowOutlierThreshhold(RMAIO.parseDouble(param, 0.));
          } else if ("Historic Start Year".equalsIgnoreCase(type)) {
                  setHistoricStartYear(RMAIO.parseInt(param, 0));
          } else if ("Historic End Year".equalsIgnoreCase(type)) {
                  setHistoricEndYear(RMAIO.parseInt(param, 0));
          } else if ("Historic Flow".equalsIgnoreCase(type)) {
                  // type and param are reused here for the date and value halves. The new Event is
                  // appended, so flows already held are kept.
                  type = RMAIO.getType(param, ",");
                  param = RMAIO.getParam(param, ",");
                  Event hflow = new Event(new HecTime(type), RMAIO.parseDouble(param, 0.));
                  _historicFlows.add(hflow);
          } else if ("Freq Ord".equalsIgnoreCase(type)) {
                  // A value that parses as undefined is skipped rather than added.
                  d = RMAIO.parseDouble(param);
                  if (!RMAConst.isUndefinedValue(d))
                      _freqOrdinates.add(d);
          } else if ("Apply Station Statistics".equalsIgnoreCase(type)) {
              // Anything other than "Yes", in any case, reads as false.
              b = "Yes".equalsIgnoreCase(param);
              setApplyStationStatistics(b);
          } else if ("S Systematic Record".equalsIgnoreCase(type)) {
              setSystematicRecord(RMAIO.parseInt(param, 0));
          } else if ("S Mean".equalsIgnoreCase(type)) {
              setMean(RMAIO.parseDouble(param, 0.));
          } else if ("S Std Dev".equalsIgnoreCase(type)) {
              setStdDev(RMAIO.parseDouble(param, 0.));
          } else if ("S Computed Skew".equalsIgnoreCase(type)) {
              setComputedSkew(RMAIO.parseDouble(param, 0.));
          } else if ("S Regional Skew".equalsIgnoreCase(type)) {
              setGeneralizedRegionalSkew(RMAIO.parseDouble(param, 0.));
          } else if ("S Adopted Skew".equalsIgnoreCase(type)) {
              setAdoptedSkew(RMAIO.parseDouble(param, 0.));
          } else if ("S Historic Period".equalsIgnoreCase(type)) {
              setHistoricPeriod(RMAIO.parseInt(param, 0));
          } else if ("S Historic Events".equalsIgnoreCase(type)) {
              setNumberOfEvents(RMAIO.parseInt(param, 0));
          } else if ("S High Outliers".equalsIgnoreCase(type)) {
              setHighOutliers(RMAIO.parseInt(param, 0));
          } else if ("S Low Outliers".equalsIgnoreCase(type)) {
              setLowOutliers(RMAIO.parseInt(param, 0));
          } else if ("S Zero".equalsIgnoreCase(type)) {
              setZeroOrMissingCount(RMAIO.parseInt(param, 0));
          } else if ("Use Start Date".equalsIgnoreCase(type)) {
              // Boolean.parseBoolean gives true only for "true" in any case, which matches what
              // saveData writes.
              _useStartDate = Boolean.parseBoolean(param);
          } else if ("StartDate".equalsIgnoreCase(type)) {
              _startDate.set(new HecTime(param));
          } else if ("Use End Date".equalsIgnoreCase(type)) {
              _useEndDate = Boolean.parseBoolean(param);
          } else if ("EndDate".equalsIgnoreCase(type)) {
              _endDate.set(new HecTime(param));
          } else if ("StatsAndLimitsMethod".equals(type)){
                  _statsAndLimitsMethod = StatisticsAndLimitsMethod.valueOf(param);
                  statsAndLimitsMethodSet =true;
          } else if ("LowOutlierTest".equals(type)){
                  _lowOutliersTest = LowOutlierTest.valueOf(param);
          }
      }
      // files without a stats and limits method use the Bulletin 17B methods
      if(!statsAndLimitsMethodSet){
          // This runs after the whole file is read. A LowOutlierTest line in a file with no
          // StatsAndLimitsMethod line is therefore overwritten with SingleGrubbsBeck. Files that
          // lack the key get METHODS_17B, not the constructor's EMA_17C.
          _statsAndLimitsMethod = StatisticsAndLimitsMethod.METHODS_17B;
          _lowOutliersTest = LowOutlierTest.SingleGrubbsBeck;
      }
  } catch (IOException e) {
     System.out.println("IOException "+e);
     return false;
  }
  finally {
      setIgnoreModifiedEvents(false);
      try {

          in.close();
      } catch (IOException e1) {
          // ignore failure to close
      }
  }
  setModified(false);
  return true;
}

  /**
   * get the Plotting Position as a string
   * @return
   * Returns String
   */
  public String getPlottingPositionAsString() {
    int pos = getPlottingPosition();
    // PLOTTING_POSITION_STRINGS is indexed by the PlottingPositionType ordinal. Its order must
    // match the enum for a save and load to round-trip.
    if (pos >= 0 && pos < AnalysisConfigStrings.PLOTTING_POSITION_STRINGS.length)
      return AnalysisConfigStrings.PLOTTING_POSITION_STRINGS[pos];
    else
      return AnalysisConfigStrings.PLOTTING_POSITION_STRINGS[0];
  }

    public SSPPlottingPositionParameterContainer getPlottingPositionParameterContainer()
    {
        return _plottingPositionParameterContainer;
    }

    /**
   * get the Plotting Position as an int
   * @return
   * Returns int
   */
  public int getPlottingPosition() {
    return _plottingPositionParameterContainer.getPlottingPositionType().ordinal();
  }

    public PlottingPositionType getPlottingPositionType(int plottingPosition)
    {
        PlottingPositionType[] values = PlottingPositionType.values();

        if(plottingPosition >= 0 && plottingPosition < values.length)
        {
            return values[plottingPosition];
        }
        else
        {
            // Out-of-range ordinals map to OTHER, so setPlottingPosition(int) always leaves a type
            // set.
            return PlottingPositionType.OTHER;
        }
    }

  public double getOtherAValue() {
    return _plottingPositionParameterContainer.getOtherAValue();
  }

  public double getOtherBValue(){
    return  _plottingPositionParameterContainer.getOtherBValue();
  }

  /**
   * get the logTransform as a string
   * @return
   * Returns String
   */
  private String getLogTransformAsString() {
    int pos = getLogTransform();
    if (pos >= 0 && pos < TRANSFORMATION_STRINGS.length)
      return TRANSFORMATION_STRINGS[pos];
    else
      return TRANSFORMATION_STRINGS[0];
  }

  /**
   * get the logTransform as an int
   * @return
   * Returns int
   */
  public int getLogTransform(){
    return _logTransform;
  }

  /**
   * get the distribution as a string
   * @return
   * Returns String
   */
  private String getDistributionAsString() {
    int pos = getDistribution();
    if (pos >= 0 && pos < DISTRIBUTION_STRINGS.length)
      return DISTRIBUTION_STRINGS[pos];
    else
      return DISTRIBUTION_STRINGS[0];

  }

  /**
   * get the distribution as an int
   * @return
   * Returns int
   */
  public int getDistribution() {
    return _distribution;
  }

    /**
     * set the plotting position by int
     * @param plottingPosition - int
     */
  public void setPlottingPosition(int plottingPosition) {
      _plottingPositionParameterContainer.setPlottingPositionType(getPlottingPositionType(plottingPosition));
  }

    /**
     * set the plotting position by string
     * @param plottingPosition - String
     */
  public void setPlottingPosition(String plottingPosition) {
      for (int i=0; i<AnalysisConfigStrings.PLOTTING_POSITION_STRINGS.length; i++) {
          if (AnalysisConfigStrings.PLOTTING_POSITION_STRINGS[i].equalsIgnoreCase(plottingPosition)) {
              setPlottingPosition(i);
              return;
          }
      }

    //in the not found case, set this to the default value of Weibull.
      setPlottingPosition(WEIBULL_PLOT_POSITION);
  }

    public void setOtherA(double value)
    {
        _plottingPositionParameterContainer.setOtherA(value);
    }

    public void setOtherB(double value)
    {
        _plottingPositionParameterContainer.setOtherB(value);
    }

    /**
   * set the logTransform by int
   * @param logTransform - int
   */
  public void setLogTransform(int logTransform) {
    _logTransform = logTransform;
  }

  /**
   * set the logTransform by string
   * @param logTransform - String
   */
  public void setLogTransform(String logTransform) {
    for (int i=0; i<TRANSFORMATION_STRINGS.length; i++) {
      if (TRANSFORMATION_STRINGS[i].equalsIgnoreCase(logTransform)) {
        setLogTransform(i);
        return;
      }
    }
    // An unknown name falls back to index 0, "Base 10".
    setLogTransform(0);
  }

  /**
   * set the distribution by int
   * @param distribution - int
   */
  public void setDistribution(int distribution) {
    _distribution = distribution;
  }

  /**
   * set the distribution by string
   * @param distribution - String
   */
  public void setDistribution(String distribution) {
    for (int i=0; i<DISTRIBUTION_STRINGS.length; i++) {
      if (DISTRIBUTION_STRINGS[i].equalsIgnoreCase(distribution)) {
        setDistribution(i);
        return;
      }
    }
    // An unknown name falls back to index 0, "Log Pearson III".
    setDistribution(0);
  }

  /**
   * get the skew as an int value
   * @return
   * Returns int
   */
  public int getSkew() {
    return _skew;
  }

  /**
   * get the skew as a string
   * @return
   * Returns String
   */
  public String getSkewAsString() {
    int pos = getSkew();
    if (pos >= 0 && pos < AnalysisConfigStrings.SKEW_STRINGS.length)
      return AnalysisConfigStrings.SKEW_STRINGS[pos];

    else
      return AnalysisConfigStrings.SKEW_STRINGS[1];

  }

  /**
   * set the skew from a string
   * @param skew - String
   */
  public void setSkew(String skew) {
    for (int i=0; i<AnalysisConfigStrings.SKEW_STRINGS.length; i++) {
      if (AnalysisConfigStrings.SKEW_STRINGS[i].equalsIgnoreCase(skew)) {
        setSkew(i);
        return;
      }
    }
    setSkew(0);
  }

  /**
   * set the skew from an int
   * @param skew - int
   */
  public void setSkew(int skew) {
    _skew = skew;
  }

  /**
   * get MSE
   * @return
   * Returns double
   */
  public double getMse() {
    return _mse;
  }

  /**
   * sets the MSE
   * @param value - double
   */
  public void setMse(double value) {
    _mse = value;
  }

  /**
   * get the regional skew
   * @return
   * Returns double
   */
  public double getRegionalSkew() {
    return _regionalSkew;
  }

  /**
   * set the regional skew
   * @param value - double
   */
  public void setRegionalSkew(double value) {
    _regionalSkew = value;
  }

  /**
   * get the high outlier threshold
   * @return
   * Returns double
   */
  public double getHighOutlierThreshhold() {
    return _highOutlierThreshhold;
  }

  /**
   * set the high outlier threshold
   * @param value - double
   */
  public void setHighOutlierThreshhold(double value) {
    _highOutlierThreshhold = value;
  }

  /**
   * set the use high outlier threshold
   * @param useHighOutlier - boolean
   */
  public void setUseHighOutlierThreshold(boolean useHighOutlier) {
    _useHighOutlierThreshold = useHighOutlier;
  }

  /**
   * set the use low outlier threshold
   * @param useLowOutlier - boolean
   */
  public void setUseLowOutlierThreshold(boolean useLowOutlier) {
    _useLowOutlierThreshold = useLowOutlier;
  }

  /**
   * get the use high outlier threshold
   * @return
   * Returns boolean
   */
  public boolean useHighOutlierThreshold() {
    return _useHighOutlierThreshold;
  }

  /**
   * get the use low outlier threshold
   * @return
   * Returns boolean
   */
  public boolean useLowOutlierThreshold() {
    return _useLowOutlierThreshold;
  }

  /**
   * get the low outlier threshold
   * @return
   * Returns double
   */
  public double getLowOutlierThreshhold() {
    return _lowOutlierThreshhold;
  }

  /**
   * sets the low outlier threshold
   * @param value - double
   */
  public void setLowOutlierThreshhold(double value) {
    _lowOutlierThreshhold = value;
  }

  /**
   * sets whether historic data is used
   * true if yes; false if not
   * @param useHistoricData - boolean
   */
  public void setUseHistoricData(boolean useHistoricData) {
    _useHistoricData = useHistoricData;
  }

  /**
   * is historic data used
   * @return
   * boolean - true if yes; false if not
   */
  public boolean useHistoricData() {
    return _useHistoricData;
  }

  /**
   * get the Historic Start Year
   * @return
   * Returns int
   */
  public int getHistoricStartYear() {
    return _historicStartYear;
  }

  /**
   * sets the Historic Start Year
   * @param value - int
   */
  public void setHistoricStartYear(int value) {
    _historicStartYear = value;
  }

  /**
   * get the Historic End Year
   * @return
   * Returns int
   */
  public int getHistoricEndYear() {
    return _historicEndYear;
  }

  /**
   * sets the Historic End Year
   * @param value - int
   */
  public void setHistoricEndYear(int value) {
    _historicEndYear = value;
  }

  /**
   * get a copy of the historic flows
   * @return
   * Returns List
   */
  public List getHistoricFlows() {
    // Returns a new list holding the same Event objects. Adding to or removing from the result
    // does not touch this analysis, but changing an Event does.
    List flows = new ArrayList(_historicFlows.size());
    flows.addAll(_historicFlows);
    return flows;
  }

  /**
   * set the historic flows
   * @param flows - List
   */
  public void setHistoricFlows(List flows) {
    // null leaves the list empty. Because the list is cleared first, passing the live
    // _historicFlows list itself also ends with it empty.
    _historicFlows.clear();
    if (flows == null)
      return;
    _historicFlows.addAll(flows);
  }

  /**
   * Set the use non standard values
   * @param usethem
   */
  public void setUseNonStandardValues(boolean usethem) {
     _useNonStandardValues = usethem;
  }

  /**
   * Get the use non standard values
   * @return
   */
  public boolean useNonStandardValues() {
    return _useNonStandardValues;
  }

  /**
   * Set the frequency ordinates
   * @param dv
   */
  public void setFrequencyOrdinates(DoubleVector dv) {
    // null leaves no ordinates at all; it does not restore the defaults.
    _freqOrdinates.clear();
    if (dv == null)
      return;
    _freqOrdinates.addAll(dv);
  }

  /**
   * Get a copy of the frequency ordinates
   * @return
   */
  public DoubleVector getFrequencyOrdinates() {
    DoubleVector dv = new DoubleVector((int)_freqOrdinates.size());
    dv.addAll(_freqOrdinates);
    return dv;
  }

  /**
   * get the apply station statistics
   * @return
   * Returns boolean
   */
  public boolean isApplyStationStatistics() {
    return _applyStationStatistics;
  }

  /**
   * set the apply station statistics
   * @param b - boolean
   */
  public void setApplyStationStatistics(boolean b) {
    _applyStationStatistics = b;
  }

  /**
   * get the systematic record
   * @return
   * Returns int
   */
  public int getSystematicRecord() {
    return _systematicRecord;
  }

  /**
   * set the systematic record
   * @param value - int
   */
  public void setSystematicRecord(int value) {
    _systematicRecord = value;
  }

  /**
   * get the mean
   * @return
   * Returns double
   */
  public double getMean() {
    return _mean;
  }

  /**
   * set the mean
   * @param value - double
   */
  public void setMean(double value) {
    _mean = value;
  }

  /**
   * get the standard deviation
   * @return
   * Returns double
   */
  public double getStdDev() {
    return _stddev;
  }

  /**
   * set the standard deviation
   * @param value - double
   */
  public void setStdDev(double value) {
    _stddev = value;
  }

  /**
   * get the computed skew
   * @return
   * Returns double
   */
  public double getComputedSkew() {
    return _computedSkew;
  }

  /**
   * set the computed skew
   * @param value - double
   */
  public void setComputedSkew(double value) {
    _computedSkew = value;
  }

  /**
   * get the adopted skew
   * @return
   * Returns double
   */
  public double getAdoptedSkew() {
    return _adoptedSkew;
  }

  /**
   * set the adopted skew
   * @param value - double
   */
  public void setAdoptedSkew(double value) {
    _adoptedSkew = value;
  }

  /**
   * get the historic period
   * @return
   * Returns int
   */
  public int getHistoricPeriod() {
    return _historicPeriod;
  }

  /**
   * set the historic period
   * @param value - int
   */
  public void setHistoricPeriod(int value) {
    _historicPeriod = value;
  }

  /**
   * get the number of events
   * @return
   * Returns int
   */
  public int getNumberOfEvents() {
    return _numberOfEvents;
  }

  /**
   * set the number of events
   * @param value - int
   */
  public void setNumberOfEvents(int value) {
    _numberOfEvents = value;
  }

  /**
   * set the high outliers
   * @param value - int
   */
  public void setHighOutliers(int value) {
    _highOutliers = value;
  }

  /**
   * get the high outliers
   * @return
   * Returns int
   */
  public int getHighOutliers() {
    return _highOutliers;
  }

  /**
   * get the low outliers
   * @return
   * Returns int
   */
  public int getLowOutliers() {
    return _lowOutliers;
  }

  /**
   * set the low outliers
   * @param value - int
   */
  public void setLowOutliers(int value) {
    _lowOutliers = value;
  }

  /**
   * get the zero Or Missing Count
   * @return
   * Returns int
   */
  public int getZeroOrMissingCount() {
    return _zeroOrMissingCnt;
  }

  /**
   * set the zero Or Missing Count
   * @param value - int
   */
  public void setZeroOrMissingCount(int value) {
    _zeroOrMissingCnt = value;
  }

  /**
   * sets the output dss filename; a relative path is resolved against the project
   * and stored as an absolute path.
   * @param path - String
   */
  public void setOutputDssFilename(String path) {
   // A project is required here. readData calls this for a DSS line, so the project must be set
   // before reading.
   path = getProject().getAbsolutePath(path);
   _dssOutput = path;
  }

  /**
   * gets the output dss filename, or the project's study dss file if none is set
   * @return
   * Returns String
   */
  public String getOutputDssFilename() {
    if (_dssOutput==null || _dssOutput.length()==0)
        return ((SSPProject)getProject()).getStudyDssFile();
    else
        return _dssOutput;

  }

  /**
   * gets the generalized regional skew
   * @return
   * Returns double
   */
  public double getGeneralizedRegionalSkew() {
    return _generalizedRegionalSkew;
  }

  /**
   * sets the generalized regional skew
   * @param skew - double
   */
  public void setGeneralizedRegionalSkew(double skew) {
    _generalizedRegionalSkew = skew;
  }

  /**
   * gets the report output path
   * @return
   * Returns String
   */
  public String getReportOutput() {
    return _reportOutput;
  }

  /**
   * sets the report output path
   * @param path - String
   */
  public void setReportOutput(String path) {
    _reportOutput = path;
  }

  public void setDataSet(Data data){
    _data = data;
    // Keeps the name in step with the data, so saveData writes the matching Data line. null clears
    // both.
    if (_data != null)
      _dataSetName = _data.getName();
    else
      _dataSetName = null;
  }

  /**
   * gets the name of the data set used by the analysis
   * @return
   * Returns String
   */
  public String getDataSetName(){
    return _dataSetName;
  }

  /**
   * gets the data used in the analysis, looking it up by name if needed
   * @return
   * Returns Data
   */
  public Data getDataSet(){
    // The data is looked up by name on first use and then cached. This needs a project, and a null
    // or unknown name is passed on to the data store as is.
    if (_data == null) {
        SSPProject proj = (SSPProject)getProject();
        _data = proj.getDataStore().getData(_dataSetName);
    }
    return _data;
  }

    public String getNodeType() {
        return "FFA";
    }

    public void setComputeExpectedProb(int prob) {
        _computeExpectedProb = prob;
    }

    public void setComputeExpectedProb(String probString) {
        for (int i = 0; i<AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS.length; i++)
            if (AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS[i].equalsIgnoreCase(probString)) {
                setComputeExpectedProb(i);
                return;
            }
        // An unknown name falls back to index 0, which COMPUTE_EXPECTED_PROB_USING_B17B also uses.
        setComputeExpectedProb(0);
    }

    public int getComputeExpectedProb() {
        return _computeExpectedProb;
    }

  public boolean isComputeExpectedProb() {
    // DO_NOT_COMPUTE_EXPECTED_PROB is 1, so a value of 0 still means computing, using the B17B
    // method.
    return getComputeExpectedProb() != DO_NOT_COMPUTE_EXPECTED_PROB;
  }

  public String getComputeExpectedProbAsString() {
    int pos = getComputeExpectedProb();
    if (pos >= 0 && pos < AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS.length) {
      return AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS[pos];
    }
    else
      return AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS[0];
  }

  public void setConfidenceLimitType(int type){
    _confidenceLimit = type;
  }

  public void setConfidenceLimitType(String type){
      for (int i = 0; i<AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS.length; i++)
          if (AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[i].equalsIgnoreCase(type)) {
              setConfidenceLimitType(i);
              return;
          }
      // An unknown name falls back to 0, which DEFAULT_CONFIDENCE_LIMITS also uses.
      setConfidenceLimitType(0);
  }

  /**
   * What are the Confidence limits?
   * 0 is default; 1 is user entered
   * @return
   * Returns int
   */
  public int getConfidenceLimitType(){
    return _confidenceLimit;
  }

  /**
   * What are the Confidence limits?
   * 0 is default; 1 is user entered
   * @return
   * Returns String
   */
  protected String getConfidenceLimitTypeAsString(){
      int pos = getConfidenceLimitType();
      if (pos >= 0 && pos < AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS.length)
          return AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[pos];
      else
          return AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[0];
  }

  /**
   * Sets the confidence upper limit
   * @param upperLimit
   */
  public void setConfidenceUpperLimit(double upperLimit){
      _confidenceUpperLimit = upperLimit;
  }

  /**
   * Gets the confidence upper limit
   * @return
   * Returns double
   */
  public double getConfidenceUpperLimit(){
    return _confidenceUpperLimit;
  }

  /**
   * Sets the confidence lower limit
   * @param lowerLimit
   */
  public void setConfidenceLowerLimit(double lowerLimit){
    _confidenceLowerLimit = lowerLimit;
  }

  /**
   * Returns the confidence lower limit.
   * @return
   * Returns double
   */
  public double getConfidenceLowerLimit(){
    return _confidenceLowerLimit;
  }

  /**
   * sets if the user entered start date is used
   * @param useStartDate
   */
  public void setUseStartDate(boolean useStartDate){
    _useStartDate = useStartDate;
  }

  /**
   * get if the user is using the user entered start date.
   * @return
   */
  public boolean isUsingStartDate(){
    return _useStartDate;
  }

  /**
   * set the user entered start date
   * @param userStartDate
   */
  public void setStartDate(HecTime userStartDate){
    _startDate.set(userStartDate);
  }

  /**
   * get the user entered start date
   * @return
   */
  public HecTime getStartDate(){
    // Returns the held object, so changes made by the caller alter this analysis. setStartDate
    // copies into the held object instead.
    return _startDate;
  }

  /**
   * sets if the user entered end date is used
   * @param useEndDate
   */
  public void setUseEndDate(boolean useEndDate){
    _useEndDate = useEndDate;
  }

  /**
   * get if the user is using the user entered end date.
   * @return
   */
  public boolean isUsingEndDate(){
    return _useEndDate;
  }

  /**
   * set the user entered end date
   * @param userEndDate
   */
  public void setEndDate(HecTime userEndDate){
    _endDate.set(userEndDate);
  }

  /**
   * get the user entered end date
   * @return
   */
  public HecTime getEndDate(){
    // Returns the held object, so changes made by the caller alter this analysis. setEndDate
    // copies into it.
    return _endDate;
  }

  public StatisticsAndLimitsMethod getStatsAndLimitsMethod() {
    return _statsAndLimitsMethod;
  }

  public void setStatsAndLimitsMethod(StatisticsAndLimitsMethod
                                      statsAndLimitsMethod) {
    _statsAndLimitsMethod = statsAndLimitsMethod;
  }

  public void setLowOutlierTestType(LowOutlierTest
                                    lowOutlierTestType){
    _lowOutliersTest = lowOutlierTestType;
  }

  public LowOutlierTest getLowOutlierTestType(){
    return _lowOutliersTest;
  }
}
