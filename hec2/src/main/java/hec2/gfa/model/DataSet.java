/*
 * Runs one frequency analysis on a series of events read from a DSS file and keeps the resulting
 * sample, statistics and curves in shared fields. `analyze` resets the cached results and then
 * checks the input; these checks cover event counts, zeroes, duplicate years, frequency order and
 * perception ranges. It then runs either the Bulletin 17B path or one of the EMA paths, writes
 * plotting positions and curves to DSS and writes the report. The sample, the distribution and
 * each curve are built lazily by their getters and reused until `reset` clears them, so each
 * getter's result depends on the control and the sample that exist at its first call.
 * `saveResultContent` and `loadResultContent` write these results to XML and rebuild them from it,
 * rereading the events from DSS.
 */
package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.ema.ExpectedMoments;
import hec2.gfa.ema.ExpectedMomentsJava;
import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.stats.ConfidenceIntervalCalculator;
import hec2.gfa.stats.PearsonType3Distribution;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.HighOutlierTest;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.File;
import java.text.MessageFormat;
import java.time.Month;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

import rma.stats.Pearson3B17CDist;
import rma.stats.PlottingPositions;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class DataSet
{
  
  private String _dataSetName = "";

  /**
   * Both times are mutable objects that are updated with set() rather than replaced, so any
   * reference returned by a getter reflects later changes to the window.
   */
  private HecTime _startTime;
  private HecTime _endTime;

  //For displaying data on the GUI
  private boolean _useLogTransform = false;

  /**
   * First day of the analysis year. Events are assigned to analysis years with it, and
   * getEventList uses it to compare the requested window with the stored one. setAnalysisYearType
   * keeps it in step with the year type.
   */
  private MonthDay _analysisYearStart = MonthDay.of(Month.OCTOBER, 1);
  private AnalysisYearType _analysisYearType = AnalysisYearType.WATER_YEAR;

  /**
   * Chooses between peak and low-flow analysis. It sorts events descending or ascending, picks
   * "Max" or "Min" in pathnames, and decides which outlier type counts as truncated.
   */
  protected boolean _isMaximumData = true;
  /*** defaults to annual data ***/
  private boolean _isPartialDuration = false;

  /*** only for partial-dur ***/
  private int _periodOfRecord;


  /**
   * Cached sample. It is built lazily by the getDataSample overloads and replaced by
   * createDataSample, setupDataSample or analyze; reset sets it to null.
   */
  protected Sample _dataSample;
  protected FrequencyCurve _sampleFrequencyCurve;

  /**
   * Curves built lazily by their getters. Each is reused until reset or a results load replaces
   * it, so settings on the control that change later do not reach a curve that already exists.
   */
  protected FrequencyCurve _userStatsFrequencyCurve;
  protected GraphicalFrequencyCurve _userSpecifiedFrequencyCurve;
  private GraphicalFrequencyCurve _userSpecifiedLogScaleFrequencyCurve;
  /**
   * getInterpolatedFrequencyCurve sets this to null. Only loadResultContent gives it a value.
   */
  protected GraphicalFrequencyCurve _interpolatedFrequencyCurve;
  
  /**
   * EMA fit for the sample curve. The EMA_17C_JAVA branch of analyze fills it, and the i3
   * expected-probability path reads it when isUserCurve is false.
   */
  private ExpectedMomentsJava _emaJava = new ExpectedMomentsJava();
  /**
   * EMA state for the user-statistics curve. computeUserFrequencyCurve gives it a confidence
   * interval calculator, and the i3 path reads it when isUserCurve is true.
   */
  private ExpectedMomentsJava userEmaJava = new ExpectedMomentsJava();
  
  private Analysis _analysis;

  /**
   * Copied from the control at construction and replaced when results are loaded. It is null if
   * the stored name is not a DistributionType constant.
   */
  private DistributionType _distType;
  
  /**
   * When false, the lazy getDataSample overloads build the sample from an empty EventList instead
   * of reading DSS.
   */
  private boolean _retrieveEventsFromDSS;
  
  /**
   * Wall-clock time in milliseconds, set at the end of a successful analyze and saved with the
   * results.
   */
  private long _computeTime;

  private String _dssFileName = "";
  private String _dataPathname = "";

  /**
   * Only loadResultContent sets this, so it holds the skew parameters read from a results file,
   * not the ones on the live control.
   */
  private SkewParameters _skewParameters;

  private SampleDistribution _distribution;
  
  /**
   * True only during loadResultContent. While it is set, getEventList accepts a series with no
   * parameter name instead of throwing.
   */
  private boolean _isLoadingResults; //When loading an old results file

  /**
   * Needs the analysis before getControl can work. The distribution type is read from the control
   * only if the analysis already has one.
   */
  public DataSet(Analysis analysis)
  {
    _analysis = analysis;
    _startTime = new HecTime();
    _endTime = new HecTime();
    _distribution = null;
    _isLoadingResults = false;
    
    FrequencyAnalysisInput control = getControl();
    if (control != null)
      _distType = control.getDistributionType(); //Load Distribution Type from the control.
        
    
  }
  
  public String getDataPathname()
  {
    return _dataPathname;
  }

  /**
   * Stores the pathname with its D part blanked, so a stored path does not depend on the date
   * block it was read from. Null is stored as null.
   */
  public void setDataPathname(String dataPathname)
  {
    if (dataPathname != null)
    {
      DSSPathname pathname = new DSSPathname();
      pathname.setPathname(dataPathname);
      pathname.setDPart("");
      _dataPathname = pathname.getPathname();
    }
    else
    {
      _dataPathname = dataPathname;
    }
  }

  public String getDataSetName()
  {
    return _dataSetName;
  }
  
  public DistributionType getDistributionType()
  {
    return _distType;
  }


  public void setDataSetName(String dataSetName)
  {
    _dataSetName = dataSetName;
  }

  protected Analysis getAnalysis()
  {
    return _analysis;
  }

  public void setAnalysis(Analysis analysis)
  {
    _analysis = analysis;
  }

  String getProjectPath()
  {
    return getAnalysis().getProjectPath();
  }

  public String getDssFileName()
  {
    return _dssFileName;
  }

  public void setDssFileName(String dssFileName)
  {
    _dssFileName = dssFileName;
  }

  public HecTime getStartTime()
  {
    return _startTime;
  }

  /**
   * The time of day is forced to "0001" here and to "2400" in setEndTime, so the window always
   * covers the first and last day in full.
   */
  public void setStartTime(HecTime startTime)
  {
    _startTime.set(startTime);
    _startTime.setTime("0001");
  }

  public HecTime getEndTime()
  {
    return _endTime;
  }

  /**
   * Copies the end time and forces "2400" as its time of day, which closes the window at the end
   * of the given day.
   */
  @SuppressWarnings("deprecation")
  public void setEndTime(HecTime endTime)
  {
    _endTime.set(endTime);
    _endTime.setTime("2400");
  }

  /**
   * Any exception from the analysis is caught and turned into null, so callers get null rather
   * than an exception when no report is available.
   */
  Report getReport()
  {
    Report report = null;
    try
    { 
      //Retrieves the Report from the analysis.
      report =  getAnalysis().getReport();

    } catch (Exception e)
    {
      report = null;
    }
    return report;
  }

  @Deprecated
  public FrequencyCurve getUserFrequencyCurve()
  {
    return getUserStatsFrequencyCurve();
  }

  /**
   * Built only when the control exists, asks for user statistics and has a distribution other than
   * NONE; otherwise the result is null. Labels appear only when the control's label flags are on,
   * and the pathname uses D part "Max Analytical" or "Min Analytical" and F part "<base>
   * Analytic-User".
   */
  public FrequencyCurve getUserStatsFrequencyCurve()
  {
    if (_userStatsFrequencyCurve == null)
    {
      FrequencyAnalysisInput control = getControl();
      if (control != null && control.useUserStatistics() && !control.getDistributionType().equals(DistributionType.NONE))
      {
        _userStatsFrequencyCurve = new FrequencyCurve();
        FrequencyCurveParameters parameters = getControl().getFrequencyCurveParameters();
        _userStatsFrequencyCurve.setParameters(parameters);
        _userStatsFrequencyCurve.setUseLogTransform(useLogTransform());
        _userStatsFrequencyCurve.setUseHighEvents(isMaximumData());
        
        OutputLabels labels = control.getOutputLabels();
        String label = labels.useParameterLabel() ? labels.getParameterLabel() : "";
        _userStatsFrequencyCurve.setParameterLabel(label);
        label = labels.useUnitsLabel() ? labels.getUnitsLabel() : "";
        _userStatsFrequencyCurve.setUnitsLabel(label);
        
        _userStatsFrequencyCurve.setParameterName(getSampleEventList().getParameterName());
        _userStatsFrequencyCurve.setParameterUnits(getSampleEventList().getParameterUnits());
        
        _userStatsFrequencyCurve.setDssFileName(getDssFilePath());
        
        String dPart;
        if (isMaximumData())
          dPart = "Max";
        else
          dPart = "Min";

        dPart += " Analytical";
        String fPart = getFPartBase() + " Analytic-User";
        _userStatsFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
        
      }
    }
    return _userStatsFrequencyCurve;
  }

  @Deprecated
  public GraphicalFrequencyCurve getGraphicalFrequencyCurve()
  {
    return getUserSpecifiedFrequencyCurve();
  }

  /**
   * On first creation the curve is set to missing ordinates and written at once to the control's
   * output DSS file, which replaces the earlier file name set from getDssFilePath. A later
   * computeUserSpecifiedFrequencyCurve overwrites that record. The result is null while there is
   * no control.
   */
  public GraphicalFrequencyCurve getUserSpecifiedFrequencyCurve()
  {
    FrequencyAnalysisInput control = getControl();
    if(control != null)
    {
      FrequencyCurveParameters parameters = control.getFrequencyCurveParameters();
      if(_userSpecifiedFrequencyCurve == null) {
        _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
        _userSpecifiedFrequencyCurve.setParameters(parameters);
        _userSpecifiedFrequencyCurve.setUseLogTransform(useLogTransform());
        _userSpecifiedFrequencyCurve.setUseHighEvents(isMaximumData());
        
        OutputLabels labels = control.getOutputLabels();
        String label = labels.useParameterLabel() ? labels.getParameterLabel() : "";
        _userSpecifiedFrequencyCurve.setParameterLabel(label);
        label = labels.useUnitsLabel() ? labels.getUnitsLabel() : "";
        _userSpecifiedFrequencyCurve.setUnitsLabel(label);
        
        EventList eventList = getSampleEventList();
        _userSpecifiedFrequencyCurve.setParameterName(eventList.getParameterName());
        _userSpecifiedFrequencyCurve.setParameterUnits(eventList.getParameterUnits());
        
        _userSpecifiedFrequencyCurve.setDssFileName(getDssFilePath());
        _userSpecifiedFrequencyCurve.setConfidenceLimitType(control.getConfidenceType());
  
        String dPart;
        if(isMaximumData())
          dPart = "Max";
        else
          dPart = "Min";
  
        dPart += " Graphical";
        String fPart = getFPartBase() + " Graphic-User";

        _userSpecifiedFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
  
        _userSpecifiedFrequencyCurve.setOrdinatesMissing();
        _userSpecifiedFrequencyCurve.setDssFileName(getControl().getOutputDssFileName());
        _userSpecifiedFrequencyCurve.writeToDss();
      }
    }
    return _userSpecifiedFrequencyCurve;
  }
  
  /**
   * Same setup as the normal-probability graphical curve, but it is written with missing ordinates
   * to getDssFilePath under F part "<base> Graphic-User Log Scale".
   * computeUserSpecifiedFrequencyCurve fills it only for partial-duration data.
   */
  public GraphicalFrequencyCurve getUserSpecifiedLogScaleFrequencyCurve()
  {
    FrequencyAnalysisInput control = getControl();
    
    if (control != null)
    {
      FrequencyCurveParameters parameters = control.getFrequencyCurveParameters();
      if (_userSpecifiedLogScaleFrequencyCurve == null)
      {
        _userSpecifiedLogScaleFrequencyCurve = new GraphicalFrequencyCurve();
        _userSpecifiedLogScaleFrequencyCurve.setParameters(parameters);
        _userSpecifiedLogScaleFrequencyCurve.setUseLogTransform(useLogTransform());
        _userSpecifiedLogScaleFrequencyCurve.setUseHighEvents(isMaximumData());
        
        OutputLabels labels = control.getOutputLabels();
        String label = labels.useParameterLabel() ? labels.getParameterLabel() : "";
        _userSpecifiedLogScaleFrequencyCurve.setParameterLabel(label);
        label = labels.useUnitsLabel() ? labels.getUnitsLabel() : "";
        _userSpecifiedLogScaleFrequencyCurve.setUnitsLabel(label);
        
        EventList eventList = getSampleEventList();
        _userSpecifiedLogScaleFrequencyCurve.setParameterName(eventList.getParameterName());
        _userSpecifiedLogScaleFrequencyCurve.setParameterUnits(eventList.getParameterUnits());
        
        _userSpecifiedLogScaleFrequencyCurve.setDssFileName(getDssFilePath());
        _userSpecifiedLogScaleFrequencyCurve.setConfidenceLimitType(control.getConfidenceType());
        
        String dPart;
        
        if (isMaximumData())
          dPart = "Max";
        else
          dPart = "Min";
        
        dPart += " Graphical";
        String fPart = getFPartBase() + " Graphic-User Log Scale";

        _userSpecifiedLogScaleFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(),
                                                            getDataPathname(), dPart, fPart);
        
        _userSpecifiedLogScaleFrequencyCurve.setOrdinatesMissing();
        _userSpecifiedLogScaleFrequencyCurve.writeToDss();
      }
    }
    
    return _userSpecifiedLogScaleFrequencyCurve;
  }

  /**
   * Always clears the field and returns null. For that reason computeInterpolatedFrequencyCurve
   * returns at its first check.
   */
  @Deprecated
  public GraphicalFrequencyCurve getInterpolatedFrequencyCurve()
  {
    _interpolatedFrequencyCurve = null;
    return _interpolatedFrequencyCurve;
  }
  
  
  /**
   * Built from the sample on the first call and kept. _distribution is cleared in the
   * constructor and in reset, and set only here.
   */
  private SampleDistribution getDistribution()
  {
    if(_distribution == null)
    {
      DistributionType type = getControl().getDistributionType();
      Sample sample = getDataSample(); //Retrieves the DataSample
      double[] sampleArray = sample.getDataArray();
      _distribution = SampleDistribution.createDistribution(type, sampleArray);
    }
    return _distribution;
  }

  /**
   * Returns null while there is no control or the distribution type is NONE. Otherwise the curve
   * is built once, with F part "<base> Analytic-Data", and is reused by the outlier and
   * conditional-adjustment steps, which recompute its ordinates.
   */
  public FrequencyCurve getSampleFrequencyCurve()
  {
    if (_sampleFrequencyCurve == null)
    {
      FrequencyAnalysisInput control = getControl();
      if(control != null && !control.getDistributionType().equals(DistributionType.NONE)) //only build if a distribution is selected
      {
        _sampleFrequencyCurve = new FrequencyCurve();
        FrequencyCurveParameters parameters = getControl().getFrequencyCurveParameters();
        _sampleFrequencyCurve.setParameters(parameters);
        _sampleFrequencyCurve.setUseLogTransform(useLogTransform());
        _sampleFrequencyCurve.setUseHighEvents(isMaximumData());
        
        OutputLabels labels = control.getOutputLabels();
        String label = labels.useParameterLabel() ? labels.getParameterLabel() : "";
        _sampleFrequencyCurve.setParameterLabel(label);
        label = labels.useUnitsLabel() ? labels.getUnitsLabel() : "";
        _sampleFrequencyCurve.setUnitsLabel(label);
        
        EventList eventList = getSampleEventList();
        _sampleFrequencyCurve.setParameterName(eventList.getParameterName());
        _sampleFrequencyCurve.setParameterUnits(eventList.getParameterUnits());
        
        _sampleFrequencyCurve.setDssFileName(getDssFilePath());
        
        String dPart;
        if (isMaximumData())
          dPart = "Max";
        else
          dPart = "Min";
  
        dPart += " Analytical";
        String fPart = getFPartBase() + " Analytic-Data";
        
        _sampleFrequencyCurve.setDssPathname(parameters.getFreqCurvePathname(), getDataPathname(), dPart, fPart);
      }
    }
    return _sampleFrequencyCurve;
  }

  /**
   * Builds the DSS F part shared by this data set's curves and event records. The analysis name is
   * cut to 30 characters and trimmed first. For example, a volume-duration analysis "Upper Basin"
   * with maximum data gives "Vol-Dur_Upper Basin_0-day Max", because getDuration returns 0 here.
   * Other analysis types give an empty string.
   */
  protected String getFPartBase()
  {
    String fPart = "";
    Analysis analysis = getAnalysis();
    String analysisName = analysis.getName();
    if (analysisName.length() > 30)
      analysisName = analysisName.substring(0, 30).trim();
    
    switch (analysis.analysisType())
    {
    case BULLETIN_17B:
      fPart = "Bulletin 17_" + analysisName;
      break;
    case GENERAL_FREQUENCY:
      fPart = "GenFreq_" + analysisName;
      break;
    case VOLUME_DURATION:
      String minMax = "Min";
      if (isMaximumData())
        minMax = "Max";
      fPart = "Vol-Dur_" + analysisName + "_" + getDuration() + "-day " + minMax;
      break; 
    default:
      break;
    }
    return fPart;
  }

  /**
   * Same as getFPartBase, except that the volume-duration form leaves out the Max/Min suffix, e.g.
   * "Vol-Dur_Upper Basin_0-day".
   */
  protected String getPlotPositionFPart()
  {
    String fPart = "";
    Analysis analysis = getAnalysis();
    String analysisName = analysis.getName();
    if (analysisName.length() > 30) analysisName = analysisName.substring(0, 30).trim();
    
    switch (analysis.analysisType())
    {
      case BULLETIN_17B:
        fPart = "Bulletin 17_" + analysisName;
        break;
      case GENERAL_FREQUENCY:
        fPart = "GenFreq_" + analysisName;
        break;
      case VOLUME_DURATION:
        fPart = "Vol-Dur_" + analysisName + "_" + getDuration() + "-day";
        break;
      default:
        break;
    }
    return fPart;
  }

  /**
   * Returns 0 here; subclasses can override it. The value only appears in the volume-duration F
   * parts.
   */
  protected int getDuration()
  {
    return 0;
  }

  @Deprecated
  public FrequencyAnalysisInput getControl()
  {
    return (FrequencyAnalysisInput) getAnalysis().getControl();
  }

  /**
   * Clears every lazily built result so the next getters rebuild them from the new sample and
   * control. The log-scale graphical curve is not cleared here and keeps the instance from the
   * first call.
   */
  private void reset()
  {
    _dataSample = null;
    _userSpecifiedFrequencyCurve = null;
    _interpolatedFrequencyCurve = null;
    _sampleFrequencyCurve = null;
    _userStatsFrequencyCurve = null;
    _distribution = null;
  }

  private boolean isEMA17CMethod(StatisticsAndLimitsMethod method)
  {
    return (StatisticsAndLimitsMethod.EMA_17C == method) ||
        (StatisticsAndLimitsMethod.EMA_17C_JAVA == method);
  }
  
  /**
   * Installs the sample as the cached one and copies the statistics method and outlier thresholds
   * from the control. This has to run before any getter that reads _dataSample.
   */
  private void setupDataSample(Sample sample) {
    _dataSample = sample;
    FrequencyAnalysisInput control = getControl();
    sample.setStatsAndLimitsMethod(control.getStatsAndLimitsMethod());
    sample.setOutlierThresholds(control.getOutlierThresholds()); //this sets the thresholds; the outlier tests run later
  }
  
  /**
   * Builds the Monte Carlo expected-probability computer from the control's confidence interval
   * properties, then applies it to the given curve.
   */
  public void computeExpectedProbabilityUsingMonteCarlo(FrequencyCurve frequencyCurve) {
    ConfidenceIntervalAndExpectedProbabilityProperties properties =
        getControl().getConfidenceIntervalAndExpectedProbabilityProperties();
    frequencyCurve.buildExpectedProbabilityComputerWithMonteCarloBootstrapping(
        properties);
    frequencyCurve.computeExpectedProbability();
  }
  
  
  /**
   * Uses the cached sample's moments and valid-event count, so it must run after the statistics
   * for that sample are final.
   */
  public void computeExpectedProbabilityUsingB17BProcedure(FrequencyCurve frequencyCurve) {
    Sample sample = getDataSample();
    SampleStatistics stats = sample.getStatistics();
    frequencyCurve.buildExpectedProbabilityComputerUsingB17Procedure(
        stats.getMoments(),stats.getNumberValidEvents());
    frequencyCurve.computeExpectedProbability();
  }
  
  
  /**
   * Requires a successful EMA fit in the chosen EMA object. The absolute adopted skew must not
   * exceed 1.2; for example, an adopted skew of -1.5 throws with a message containing the skew.
   */
  public void computeExpectedProbabilityUsingi3Procedure(FrequencyCurve frequencyCurve, boolean isUserCurve) {
    ExpectedMomentsJava expectedMomentsJava;
    
    if (isUserCurve) {
      expectedMomentsJava = userEmaJava;
    } else {
      expectedMomentsJava = _emaJava;
    }
    
    
    
    if (expectedMomentsJava == null || !expectedMomentsJava.computedSuccessfully()) {
      String message = GFAI18n.getI18n("Gfa.I3.Error.NotEma").getText();
      throw new GfaException(message);
    } else {
      final double skew = getSampleStatistics().getAdoptedSkew();
      if (Math.abs(skew) > 1.2) {
        final String message =
            GFAI18n.getI18n("Gfa.I3.Error.SkewTooLarge").format(getSampleStatistics().getAdoptedSkew());
        throw new GfaException(message);
      }
      frequencyCurve.buildExpectedProbabilityComputerWithi3(expectedMomentsJava);
      frequencyCurve.computeExpectedProbability();
    }
    
  }
  
  /**
   * The selection code picks the method: 0 runs the B17B procedure, 2 runs Monte Carlo and 3 runs
   * i3. Any other value, or a distribution type of NONE, leaves the curve's expected probability
   * unchanged.
   */
  public void computeExpectedProbability(FrequencyCurve frequencyCurve, boolean isUserCurve) {
    if (DistributionType.NONE != getControl().getDistributionType()) {
      int selection = getControl().getExpectedProbabilitySelection();
      if(2 == selection) {
        computeExpectedProbabilityUsingMonteCarlo(frequencyCurve);
      } else if (0 == selection) {
        computeExpectedProbabilityUsingB17BProcedure(frequencyCurve);
      } else if(3 == selection) {
        computeExpectedProbabilityUsingi3Procedure(frequencyCurve, isUserCurve);
      }
    }
  }

  public void analyze(Sample sample, FrequencyAnalysisInput control) throws GfaException
  {
    analyze(sample, control, getDssFileName());
  }


  /**
   * Main compute path. It resets the cached results, installs the sample, validates the input and
   * writes errors to the report before throwing GfaException. It then runs the method's fitting
   * branch, writes events and curves to outputDssFile and writes the final report. After a throw
   * the fields hold a partial result, and _computeTime keeps its earlier value.
   */
  public void analyze(Sample sample, FrequencyAnalysisInput control, String outputDssFile) throws GfaException
  {
    reset();

    setupDataSample(sample);
    
    EventList eventList = sample.getEventList();
    
    // Station skew is forced on only when both the regional skew and its MSE are invalid. If
    // either one is valid, the control's setting is kept.
    if(!RMAConst.isValidValue(control.getRegionalSkew()) && 
       !RMAConst.isValidValue(control.getRegionalSkewMSE()))
    {
      control.setUseStationSkew(true); //Defaults to use Station Skew if neither RegionalSkew nor RegionalSkewMSE is defined.
    }
    
    //This sets the perception data values for EMA
    //Sets the Low flows from the Event - either 0 or Perception Value for Censored data or event value
    if(isEMA17CMethod(control.getStatsAndLimitsMethod()))
    {
      setPerceptionDataValues(control.getPerceptionDataValues(), eventList, control.getPerceptionThresholds());
    }
    else
    {
      // The Hirsch-Stedinger plotting position is allowed only with the EMA methods. Every other
      // method stops here with an error.
      if(PlottingPositions.StandardPlottingPosition.HIRSCHSTEDINGER.equals(control.getPlottingPositionParameters().getStandardPlottingPosition()) )
      {
          String message = GFAI18n.getI18n("Gfa.Error.HSPlotPositionNotAllowed").getText();
          getReport().writeError(message);
          throw new GfaException(message);
      }
    }

    // Fewer than 10 systematic plus historic events only adds a warning here;
    // computePreliminaryResults turns the same shortage into an error on the 17B path.
    if (eventList.size() + control.getNumberOfHistoricEvents() < 10)
    { //Check that at least 10 events or more exist
      getReport().writeWarning(B17bI18n.getI18n("B17b.Warning.LessThanTenEvents").getText());
    }

    // An error needs strictly more than half zeroes. For example, with 20 events, 11 zeroes throws
    // and 10 passes.
    if (eventList.getNumberZeroes() > 0.5 * eventList.size())
    { //Check that no more than 50% of the events are zero's
      String message = GFAI18n.getI18n("Gfa.Error.MoreThan50%Zeroes").getText();
      getReport().writeError(message);
      throw new GfaException(message);
    }
    
    List<Integer> duplicateYears = new ArrayList<Integer>();
    // Counts the events that fall between the earliest and latest event times. The duplicate check
    // scans this many events from the front of the list.
    int numberOfValidYears = eventList.getNumberEventsInTimeWindow(eventList.getEarliestEvent().getTime(), eventList.getLatestEvent().getTime());
    if (DataSampleType.ANNUAL_MAXIMUM.equals(control.getDataSampleType()))
    {
      // Duplicate years are checked for annual-maximum data with 17B or either EMA method. Under
      // EMA, censored events are left out, so a censored year can share its analysis year with
      // another event.
      if (control.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.METHODS_17B)
        checkForDuplicateYears(eventList, numberOfValidYears, null, duplicateYears);

      //For use with EMA method, exclude censored events when checking for duplicate years
      if(control.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C || 
         control.getStatsAndLimitsMethod() == StatisticsAndLimitsMethod.EMA_17C_JAVA)
        checkForDuplicateYears(eventList, numberOfValidYears, EmaDataType.CENS, duplicateYears);

      // A year appears in the list once for each repeat. For example, years [2001, 2001, 2002]
      // give [2001] and the singular message.
      if (duplicateYears.size() == 1) 
      {
        String message = GFAI18n.getI18n("Gfa.Error.MoreThanOneValueInWaterYear").format(duplicateYears.toString());
        getReport().writeError(message);
        throw new GfaException(message);
      }
      else if (duplicateYears.size() > 1)
      {
        String message = GFAI18n.getI18n("Gfa.Error.MoreThanOneValueInWaterYears").format(duplicateYears.toString());
        getReport().writeError(message);
        throw new GfaException(message);
      }
    }
    
    // user specified non-standard frequencies can't be negative
    // and must be ascending
    
    if(control.useDefaultFrequencies() == false)
    { 

      // code to go out and check the frequency values
      double [] nonStandardFreqArray = control.getNonStandardFrequencyArray();
      int n = control.getNonStandardFrequencyArray().length;
      if(n > 0)
      {
        // Each frequency must be zero or more and strictly larger than the one before. For
        // example, [0.5, 1.0, 1.0] fails at the third value because equal values are rejected.
        for(int i=0; i<n; i++)
        {
          if(nonStandardFreqArray[i] < 0.0)
          {
            String message = GFAI18n.getI18n("Gfa.Combination.Error.NegativeFrequencies").format(nonStandardFreqArray[i]);
            getReport().writeError(message);
            throw new GfaException(message);
          }
        }
        
        for(int i = 1; i < n; i++)
        {
            if(nonStandardFreqArray[i] <= nonStandardFreqArray[i-1])
            {
                String message = GFAI18n.getI18n("Gfa.Combination.Error.NonAscendingFrequencies").getText();
                getReport().writeError(message);
                throw new GfaException(message);
            }
        }
      }
    }
    // getSampleStatistics reads the sample installed by setupDataSample, so these are the
    // statistics of the sample passed in.
    SampleStatistics stats = getSampleStatistics();
    
    /**
     * If the user defines output labels, they are set on the sample statistics.
     */
    
    OutputLabels outputLabels = control.getOutputLabels();
    if(outputLabels.useParameterLabel())  {
      stats.setParameterName(outputLabels.getParameterLabel());
    } 
    if(outputLabels.useUnitsLabel()) {
      stats.setUnits(outputLabels.getUnitsLabel());
    } 


    // Only the three listed methods compute anything. Any other method skips fitting and goes
    // straight to the DSS and report output with whatever the sample already holds.
    switch (control.getStatsAndLimitsMethod())
    {
      case METHODS_17B:
        computePreliminaryResults(sample, control);

        if (control.isUseHistoricData())
          sample.addHistoricData(control.getHistoricData());

        adjustForOutliers(control, sample, stats);
        
        computeExpectedProbability(getSampleFrequencyCurve(), false);
  
        sample.computePlottingPositions(control.getPlottingPositionParameters(), true);
        
        break;
      case EMA_17C:
        try
        {
          // The EMA log is reset before fitting so that, on failure, the report receives a copy of
          // only this run's log.
          ExpectedMoments.resetLogFile();

          sample.buildEmaArrays(getAnalysis(), control.getPerceptionThresholds());
          ExpectedMoments.fitFrequencyCurve(getAnalysis(), this, control);
        }
        catch (GfaException ex)
        {
          Report report = getReport();
          report.writeError(ex.getMessage());
          report.writeMessage("");
          report.copyLogFile(ExpectedMoments.getLogFileName());
          throw ex;
        }
        // Plotting positions are computed after the EMA fit, with the same parameters the 17B
        // branch uses.
        sample.computePlottingPositions(control.getPlottingPositionParameters(), true);
        
        break;
      case EMA_17C_JAVA:
        try
        {
          ExpectedMoments.resetLogFile();

          sample.buildEmaArrays(getAnalysis(), control.getPerceptionThresholds());
          _emaJava.fitFrequencyCurve(getAnalysis(), this, control);
        }
        catch (GfaException ex)
        {
          Report report = getReport();
          report.writeError(ex.getMessage());
          report.writeMessage("");
          report.copyLogFile(ExpectedMoments.getLogFileName());
          throw ex;
        }
        sample.computePlottingPositions(control.getPlottingPositionParameters(), true);
        
        break;
      default:
        break;
    }

    // Event plotting positions are written under F part "<base> EVENTS" for every method. The
    // perception ranges are also written, under "<base> EVENT RANGE", for EMA methods only.
    eventList.setDssFileName(outputDssFile);
    eventList.setPlotPositionPathname(getDataPathname(), getFPartBase() + " EVENTS");
    eventList.setPlotPositionProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY);
    eventList.writePlottingPositionsToDss(control.getPlottingPositionType());

    if (isEMA17CMethod(control.getStatsAndLimitsMethod()))
    {
      eventList.setPerceptionRangePathname(getDataPathname(), getFPartBase() + " EVENT RANGE");
      eventList.writePerceptionRangeToDss();
    }

    // getSampleFrequencyCurve is non-null here because the distribution type is not NONE and the
    // control exists.
    if(!control.getDistributionType().equals(DistributionType.NONE))
      {
        getSampleFrequencyCurve().setDssFileName(outputDssFile);
        getSampleFrequencyCurve().writeToDss();
      }

    Report report = getReport();
    report.writeMessage("");
    report.writeMessage(""); //To print a blank line after the table
    report.writeMessage(""); //To print a blank line after the table
    report.writeMessage(B17bI18n.getI18n("B17b.Report.FinalResults").getText());

    // create the reports
    report.writePlottingPositions(this, control.getPlottingPositionType());
    // Skew weighting is written only for non-EMA methods, and EMA p-values only for EMA methods,
    // so each report holds the diagnostics of the method that ran.
    if(!isEMA17CMethod(control.getStatsAndLimitsMethod())) {
    	report.writeSkewWeighting(stats, control);
    }
    if(!control.getDistributionType().equals(DistributionType.NONE)) {
      report.writeFrequencyCurve(getSampleFrequencyCurve());
    }
    if (isEMA17CMethod(control.getStatsAndLimitsMethod())) {
        report.writePValues(sample.getEmaData());
    }
    // getDistribution is built from the sample on its first call after reset. A distribution
    // already created by an outlier step for the report is reused here.
    report.writeStatistics(getDistribution(), stats); 

    report.writeMessage("");
    String message = GFAI18n.getI18n("Gfa.Report.EndAnalyticalFrequencyCurve").getText();
    report.writeMessage(message);    
    
    // The user-statistics curve is computed from the final sample statistics and written to the
    // same output file as the sample curve.
    if (control.useUserStatistics() && !control.getDistributionType().equals(DistributionType.NONE))
    {
      computeUserFrequencyCurve(control, stats, sample.getDataArray(), report);

      getUserStatsFrequencyCurve().setDssFileName(outputDssFile);
      getUserStatsFrequencyCurve().writeToDss();
    }

    // The interpolated graphical frequency curve is not computed.
    if(control.getFrequencyCurveParameters().interpolateGraphicalOrdinates())
    {
    }
    // Graphical events are written under "<base> GRAPHIC-EVENTS" on a normal-probability axis. For
    // partial-duration data, all events are also written under "<base> GRAPHIC-ALL EVENTS" on a
    // log-probability axis.
    if(control.getFrequencyCurveParameters().useUserGraphicalOrdinates())
    {
      computeUserSpecifiedFrequencyCurve(control, report);
      EventList graphicalEventList = getGraphicalSampleEventList();
      graphicalEventList.setDssFileName(outputDssFile);
      graphicalEventList.setPlotPositionPathname(getDataPathname(), getGraphicEventFPartBase());
      graphicalEventList.setPlotPositionProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY);
      graphicalEventList.writePlottingPositionsToDss(control.getPlottingPositionType());
      
      if (isPartialDuration()) {
        graphicalEventList = getGraphicalAllEventList();
        graphicalEventList.setDssFileName(outputDssFile);
        graphicalEventList.setPlotPositionPathname(getDataPathname(), getFPartBase() + " GRAPHIC-ALL EVENTS");
        graphicalEventList.setPlotPositionProbabilityAxisType(AxisScaleType.LOG_PROBABILITY);
        graphicalEventList.writePlottingPositionsToDss(control.getPlottingPositionType());
      }
    }
    
    // Recorded only when every previous step completed without throwing.
    _computeTime = System.currentTimeMillis();
  }


  /**
   * Walks the first numberOfYears events in list order and collects each analysis year already
   * seen. Events whose EMA type equals dataType are skipped; null checks every event. Results are
   * appended to dupYears, so two calls in one analyze add to the same list.
   */
  private void checkForDuplicateYears(EventList eventList, int numberOfYears, EmaDataType dataType, List<Integer> dupYears)
  {
    Set<Integer> years = new HashSet<>();
    
    for(int i=0;  i < numberOfYears; i++)
    {
      Event event = eventList.get(i);
      
      // Events of the given type are skipped.  Pass null to check all events
      if(dataType != null && event.getEmaDataType() == dataType) {
        continue;
      }

      int year = event.getAnalysisYear();
      if(years.contains(year)){
        dupYears.add(year);
      } else {
        years.add(year);
      }
    }
    
  }
  
  /**
   * Recomputes only the user graphical curve and rewrites its event plotting positions. The record
   * goes to getDssFilePath rather than to an analysis output file.
   */
  public void computeGraphicalCurve(FrequencyAnalysisInput control, Report report)
  {
    computeUserSpecifiedFrequencyCurve(control, report);
    EventList graphicalEventList = getGraphicalSampleEventList();
    graphicalEventList.setDssFileName(getDssFilePath());
    graphicalEventList.setPlotPositionPathname(getDataPathname(), getGraphicEventFPartBase());
    graphicalEventList.setPlotPositionProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY);
    graphicalEventList.writePlottingPositionsToDss(control.getPlottingPositionType());
  }
  
  public String getGraphicEventFPartBase()
  {
    return getFPartBase() + " GRAPHIC-EVENTS";
  }

  
  /**
   * Checks every year from startYear to endYear inclusive. A year is reported only when the peak
   * is defined, at least one of low, peak or high is negative, and both bounds pass
   * isValidDataValue. For example, peak -5 with a missing low but a valid peak is reported.
   */
  public static List<Integer> checkForNegativeYearsInDataValues(DataValues perceptionDataValues, int startYear, int endYear)
  {
    List<Integer> yearsWithNegatives = new ArrayList<Integer>();
    
    if(perceptionDataValues != null)
    {
      double lowValue, highValue, peak;
    
      for(int year = startYear; year <= endYear; year++)
      {
        lowValue = perceptionDataValues.getLowValue(year);
        highValue = perceptionDataValues.getHighValue(year);
        peak = perceptionDataValues.getPeakValue(year);
        boolean isValidValue = false;
        boolean isNegative = false;
        
        //Only check for negative values when the peak value is defined
        if(!RMAConst.isUndefinedValue(peak))
        {
          // A year with an undefined peak is never reported as negative, even if a bound is
          // negative.
          isNegative = (lowValue < 0.0 || peak < 0.0 || highValue < 0.0);
        }
        
        if(isValidDataValue(peak, lowValue) && isValidDataValue(peak, highValue))
        { 
          isValidValue = true;
        }
       
        if(isNegative && isValidValue)
        {
          yearsWithNegatives.add(year);
        }
      }
    }
    
    return yearsWithNegatives;
  }
  
  /**
   * Unlike the negative check, this walks only the years stored in the data values and keeps those
   * inside the range. A year is invalid when either bound is missing or undefined while the peak
   * is not valid.
   */
  public static List<Integer> checkForInvalidYearsInDataValues(DataValues perceptionDataValues, int startYear, int endYear)
  {
    List<Integer> invalidYears = new ArrayList<Integer>();
    
    if(perceptionDataValues != null)
    {
      double lowValue, highValue, peak;
      
      Iterator<Integer> iterator = perceptionDataValues.getYears();
    
      int year;
      while (iterator.hasNext()) {
        year = iterator.next();
        lowValue = perceptionDataValues.getLowValue(year);
        highValue = perceptionDataValues.getHighValue(year);
        peak = perceptionDataValues.getPeakValue(year);
        
        boolean isWithinYearBounds = (startYear <= year) && (year <= endYear);
        
        if(isWithinYearBounds && ( !isValidDataValue(peak, lowValue) || !isValidDataValue(peak, highValue))) {
          invalidYears.add(year);
        }
      }
    }
    
    return invalidYears;
  }

  
  /**
   * Merges consecutive years into ranges and joins them into the message. For example, [1990,
   * 1991, 1992, 1995] gives "1990 - 1992 and 1995". The input must already be sorted ascending,
   * because only a year exactly one more than the previous one extends a range.
   */
  @SuppressWarnings("boxing")
  public static String getNegativeDataValues(List<Integer> yearsWithNegatives)
  {
    StringBuilder yearsStringBuilder = new StringBuilder();
            
    if(yearsWithNegatives != null && yearsWithNegatives.size() > 0)
    {
      List<Integer> periods = new ArrayList<Integer>();
      List<Integer> years = new ArrayList<Integer>();
      List<List<Integer>> invalidYears = new ArrayList<List<Integer>>();
      
      int n = yearsWithNegatives.size();
  
       // Code to group strings of invalid years
      for(int i = 0; i < n; i++) {
        // Appends the current year to the open run when it follows the last year directly;
        // otherwise closes the run and starts a new one. The last year always closes the final
        // run.
        if(years.size() == 0) {
          years.add(yearsWithNegatives.get(i));
        } else {
          int curYear = (int) yearsWithNegatives.get(i);
          int prevYear = (int) years.get(years.size()-1);
          if(prevYear == (curYear - 1)) {
            years.add(curYear);
          } else {
            invalidYears.add(years);
            years = new ArrayList<Integer>();
            years.add(yearsWithNegatives.get(i));
          }
        }
        if(i == (n-1)) {
          invalidYears.add(years);
        }
      }
      
      // Code to get each group formatted
      for(int i = 0; i < invalidYears.size(); i++) {
        List<Integer> period = invalidYears.get(i);
        // Commas separate groups only when there are more than two, and " and " comes before the
        // last group whenever there is more than one.
        if(i != 0 && invalidYears.size() > 2) {
          yearsStringBuilder.append(", ");
        }
        if(i == invalidYears.size()-1 && invalidYears.size() > 1) {
          yearsStringBuilder.append(" and ");
        }
        if(period.size() == 1) {
          yearsStringBuilder.append(period.get(0));
        } else {
          yearsStringBuilder.append(period.get(0) + " - " + period.get(period.size()-1));
        }
   
      }
    }
    
    String negativeYears;
    // One year gives the singular message; any other count gives the plural one. The count is of
    // years, not of ranges.
    if (yearsWithNegatives.size() == 1) {
      negativeYears = GFAI18n.getI18n("Gfa.Error.NegativeFlowForData").getText();
    } else {
      negativeYears = GFAI18n.getI18n("Gfa.Error.NegativeFlowForDatas").getText();
    }
    
    return MessageFormat.format(negativeYears , yearsStringBuilder.toString());
  }
  
  /**
   * Same grouping and joining as getNegativeDataValues, for years with missing perception bounds.
   * For example, [2003, 2004] gives "2003 - 2004" inside the plural message.
   */
  @SuppressWarnings("boxing")
  public static String getInvalidDataValues(List<Integer> invalidYears)
  {
    StringBuilder yearsStringBuilder = new StringBuilder();
            
    if(invalidYears != null && invalidYears.size() > 0)
    {
      List<Integer> periods = new ArrayList<Integer>();
      List<Integer> years = new ArrayList<Integer>();
      List<List<Integer>> groupYears = new ArrayList<List<Integer>>();
      
      int n = invalidYears.size();
  
       // Code to group strings of invalid years
      for(int i = 0; i < n; i++) {
        if(years.size() == 0) {
          years.add(invalidYears.get(i));
        } else {
          int curYear = (int) invalidYears.get(i);
          int prevYear = (int) years.get(years.size()-1);
          if(prevYear == (curYear - 1)) {
            years.add(curYear);
          } else {
            groupYears.add(years);
            years = new ArrayList<Integer>();
            years.add(invalidYears.get(i));
          }
        }
        if(i == (n-1)) {
          groupYears.add(years);
        }
      }
      
      // Code to get each group formatted
      for(int i = 0; i < groupYears.size(); i++) {
        List<Integer> period = groupYears.get(i);
        if(i != 0 && groupYears.size() > 2) {
          yearsStringBuilder.append(", ");
        }
        if(i == groupYears.size()-1 && groupYears.size() > 1) {
          yearsStringBuilder.append(" and ");
        }
        if(period.size() == 1) {
          yearsStringBuilder.append(period.get(0));
        } else {
          yearsStringBuilder.append(period.get(0) + " - " + period.get(period.size()-1));
        }
   
      }
    }
    
    String missingYears;
    if (invalidYears.size() == 1) {
      missingYears = GFAI18n.getI18n("Gfa.Error.MissingFlowRangeForMissingData").getText();
    } else {
      missingYears = GFAI18n.getI18n("Gfa.Error.MissingFlowRangeForMissingDatas").getText();
    }
    
    return MessageFormat.format(missingYears , yearsStringBuilder.toString());
  }

  
  /**
   * A bound counts as invalid only when it is undefined or missing and the peak is also not valid.
   * A missing bound beside a valid peak passes.
   */
  private static boolean isValidDataValue(double peak, double value)
  {
    boolean isValid = true;
    if((RMAConst.isUndefinedValue(value) || RMAConst.isMissingValue(value)) && !RMAConst.isValidValue(peak))
    {
      isValid = false;
    }
    return isValid;
  }
  
  /**
   * Makes sure every stored year in the range has an event, creating one from the peak value if
   * needed. It then copies the perception bounds and EMA data type onto that event. An invalid low
   * bound becomes 0.0, and an invalid high bound becomes 1.0E20.
   */
  private void createEventList(DataValues perceptionDataValues, EventList eventList, int startYear, int endYear)
  {
    Iterator<Integer> iterator = perceptionDataValues.getYears();
    
    int year;
    while (iterator.hasNext()) {
      year = iterator.next();
      
      // Years outside [startYear, endYear] are ignored, so events are never created for them.
      if(year < startYear || year > endYear) {
        continue; //Skipping years beyond threshold
      }
      
      // A new event is dated January 1 of its year and takes the peak as its value. It is added to
      // the list, so later calls see it as an existing event.
      Event event = eventList.getEventForYear(year);
      if(event == null)
      {
        double peak = perceptionDataValues.getPeakValue(year);
        event = new Event();
        HecTime date = new HecTime();
        date.setYearMonthDay(year, 1, 1, 720);
        event.setTime(date);
        event.setAnalysisYear(year);
        event.setValue(peak);
        eventList.add(event);
      }

      if(event != null)
      {
        double peak = perceptionDataValues.getPeakValue(year);
        double value = perceptionDataValues.getLowValue(year);
        
        if(! isValidDataValue(peak, value)) {
          value = 0.0;
        }
        event.setLowerPerceptionValue(value);

        value = perceptionDataValues.getHighValue(year);
        if(! isValidDataValue(peak, value)) {
          value = 1.0E20;
        }
        
        event.setUpperPerceptionValue(value);
  
        EmaDataType dataType = perceptionDataValues.getDataType(year);
        event.setEmaDataType(dataType);
        
        // For SYST and HIST only one flag is set to true and the other keeps its earlier value;
        // for CENS both are cleared.
        switch (dataType)
        {
          case SYST:
            event.setSystematic(true);
            break;
          case HIST:
            event.setHistoric(true);
            break;
          case CENS:
            event.setSystematic(false);
            event.setHistoric(false);
            break;
          default:
            break;
        }
      }
    }
    
  }

  
  //This sets the perception data values from eventList and the corresponding perception thresholds
  //This method also adds events to the eventList from the perceptionDataValues.
  private void setPerceptionDataValues(DataValues perceptionDataValues, EventList eventList,
                                      List<PerceptionThreshold> perceptionThresholdList) throws GfaException
  {
    // Without data values, each event gets negative infinity for both bounds, and no events are
    // added.
    if(perceptionDataValues == null) {
      for(Event event : eventList){
        event.setLowerPerceptionValue(Double.NEGATIVE_INFINITY);
        event.setUpperPerceptionValue(Double.NEGATIVE_INFINITY);
      }
      return;
    }
    
    // compute the missing and invalid dataYears
    PerceptionThreshold primaryThreshold = perceptionThresholdList.get(0); //Gets the primary threshold since assuming only one threshold exists.
    // The range comes from the first threshold in the list, so the list must not be empty.
    int startYearForDataSet = primaryThreshold.getStartYear();
    int endYearForDataSet = primaryThreshold.getEndYear();

    Iterator<Integer> iterator = perceptionDataValues.getYears();
    List<Integer> invalidYears = checkForInvalidYearsInDataValues(perceptionDataValues, startYearForDataSet, endYearForDataSet);
    

    // Events are created before the invalid-year check. When this method throws, the event list
    // has already been extended.
    createEventList(perceptionDataValues, eventList, startYearForDataSet, endYearForDataSet);
    
    if(invalidYears.size() > 0) //If invalidYears exist, throw an error.
    {
      String message = createInvalidDataValuesMessage(getInvalidDataValues(invalidYears));
      throw new GfaException(message);
    }
  }
  
  
  /**
   * Wraps the year text with a line saying a valid flow range must be given, inside the
   * missing-threshold message.
   */
  public static String createInvalidDataValuesMessage(String invalidYears)
  {
    String message = GFAI18n.getI18n("Gfa.Error.MissingThresholdForMissingData").getText();
    String yearMessage = invalidYears + "\n" + GFAI18n.getI18n("Gfa.Error.ValidFlowRangeMustBeSpecified").getText();
    message = MessageFormat.format(message, yearMessage);
    return message;
  }
  
  public static String createNegativeDataValuesMessage(String invalidYears)
  {
    String message = GFAI18n.getI18n("Gfa.Error.MissingThresholdForMissingData").getText();
    String yearMessage = invalidYears + "\n" + GFAI18n.getI18n("Gfa.Error.ValidFlowRangeMustBeSpecified").getText();
    message = MessageFormat.format(message, yearMessage);
    return message;
  }



  /**
   * Only Pearson III runs the 17B outlier steps, once for maximum data and once for minimum data.
   * Any other distribution type leaves the sample as computePreliminaryResults left it.
   */
  private void adjustForOutliers(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException
  {

    DistributionType distributionType = control.getDistributionType();
    if (isMaximumData())
    {
      if (distributionType.equals(DistributionType.PEARSON3)) {
          adjustForOutliersInMaximumDataB17B(control, sample, stats);
      }
    }
    else
    { //minimum data
      if (distributionType.equals(DistributionType.PEARSON3)) {
          adjustForOutliersInMinimumDataB17B(control, sample, stats);
      }
    }

  }
  
  
  /**
   * Significance10 runs the high outlier scan. None sets the high outlier count to zero. Any other
   * test type leaves the count unchanged.
   */
  private void scanForHighOutliers(final FrequencyAnalysisInput control, Sample sample, final SampleStatistics stats,
      final int numberEvents) {
    if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
      sample.scanForHighOutliers(numberEvents);
    } else if(HighOutlierTest.None == control.getHighOutlierTestType()) {
      stats.setNumberHighOutliers(0);
    }
  }

  /*
   * There are three cases for the station skew: 1. StationSkew < -0.4; 2.
   * -0.4<=StationSkew<=0.4; 3. StationSkew >0.4. The low outlier test is performed first
   * for the first two cases, while the high outlier test is performed first for case 3.
   * If no high outlier test is selected, the test is skipped and the number of high
   * outliers is set to zero.
   */
  private void adjustForOutliersInMaximumDataB17B(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException
  {
    // Zeroes or incomplete missing values already truncate the record. A low outlier found later
    // also sets this flag, which triggers the conditional adjustment.
    boolean isTruncatedRecord = stats.getNumberZero() > 0 || stats.getNumberIncompleteMissing() > 0;
    Report report = getReport();
    double stationSkew;
    int nEvents;
    int numberEvents;
    boolean lowOutliersOmitted = false;

    numberEvents = stats.getNumberValidEvents();
    stationSkew = stats.getStationSkew();
    // For example, a station skew of -0.6 runs the low outlier test first, 0.2 runs both tests on
    // the full count, and 0.5 runs the high test first.
    if (stationSkew < -0.4) {

      sample.scanForLowOutliers(numberEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());

      if (stats.getNumberLowOutliers() > 0) {
        // Removing the low outliers from the count makes the following high outlier scan use only
        // the remaining events.
        numberEvents -= stats.getNumberLowOutliers();
        sample.computeStatisticalMoments();
        lowOutliersOmitted = true;
        isTruncatedRecord = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      scanForHighOutliers(control, sample, stats, numberEvents);
      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      }

      // Historic adjustment runs only when historic data is used and there is at least one high
      // outlier or historic event. It recomputes the moments first so the adjusted statistics
      // start from the current sample.
      if (control.isUseHistoricData() && stats.getNumberHighOutliers() + stats.getNumberHistoricEvents() > 0)
      {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }
    }
    else if (stationSkew <= 0.4)
    {
      sample.scanForLowOutliers(numberEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
      scanForHighOutliers(control, sample, stats, numberEvents);
      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      }

      if (stats.getNumberLowOutliers() > 0)
      {
        numberEvents -= stats.getNumberLowOutliers();
        sample.computeStatisticalMoments();
        lowOutliersOmitted = true;
        isTruncatedRecord = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      if (control.isUseHistoricData() && stats.getNumberHighOutliers() + stats.getNumberHistoricEvents() > 0)
      {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }
    }
    else
    {
      scanForHighOutliers(control, sample, stats, numberEvents);
      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      }

      if (control.isUseHistoricData() && stats.getNumberHighOutliers() + stats.getNumberHistoricEvents() > 0)
      {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      // In the positive-skew case the low outlier scan uses the historic period when it is longer
      // than the remaining event count. For example, 40 events with a 100-year period scans with
      // 100.
      nEvents = numberEvents;
      if (control.isUseHistoricData() && stats.getHistoricPeriod() > numberEvents)
        nEvents = stats.getHistoricPeriod();

      sample.scanForLowOutliers(nEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
      if (stats.getNumberLowOutliers() > 0)
      {
        numberEvents -= stats.getNumberLowOutliers();
        sample.computeStatisticalMoments();
        lowOutliersOmitted = true;
        isTruncatedRecord = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }
    }

    DistributionType distributionType = control.getDistributionType();
    // The conditional adjustment replaces the mean, standard deviation and skew with synthetic
    // values and recomputes the sample curve, so it has to run before the ordinates below.
    if (isTruncatedRecord)
    {
      switch (distributionType)
      {
      case NORMAL:
      case PEARSON3:
        makeConditionalProbabilityAdjustment(getSampleFrequencyCurve());
        break;
      default:
        break;
      }
    }

    // Only compute skew here if no low outliers are omitted before
    // this point. Low outlier omitting computes the skew.
    if (!lowOutliersOmitted)
    {
      // The skew weighting uses the systematic event count, or the historic period when historic
      // data is used.
      int numberYears = stats.getNumberSystematicEvents();
      if (control.isUseHistoricData())
      {
        numberYears = stats.getHistoricPeriod();
        stats.setStatisticType(2);
      } // endif
      sample.computeWeightedSkew(control.getSkewParameters(), numberYears);
    } // endif

    // A NONE type falls through to default after clearing the adopted skew; adjustForOutliers only
    // calls this method for Pearson III, so that case is not reached from there.
    switch (distributionType)
    {
    case NORMAL:
    case PEARSON3:
      getSampleFrequencyCurve().computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());
      break;
    case NONE:
      sample.getStatistics().setAdoptedSkew(Double.NaN);
      sample.getStatistics().setSkewType(SkewType.NONE);
    default:
      break;
    }

  }

  /**
   * Scans for high outliers on the systematic count and then tests the low outlier count.
   * Ordinates come from a new distribution that has the sample's current mean, standard deviation
   * and skew.
   */
  private void adjustForOutliersInMaximumData(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException
  {
    boolean isTruncatedRecord = stats.getNumberZero() > 0 || stats.getNumberIncompleteMissing() > 0;
    Report report = getReport();
    int numberEvents;
    boolean lowOutliersOmitted = false;

    numberEvents = stats.getNumberSystematicEvents();

    sample.scanForHighOutliers(numberEvents);
    report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
    if (stats.getNumberLowOutliers() > 0) {
      numberEvents -= stats.getNumberLowOutliers();
      sample.computeStatisticalMoments();
      lowOutliersOmitted = true;
      isTruncatedRecord = true;
      report.writeStatistics(getDistribution(), sample.getStatistics());
    }

    if (control.isUseHistoricData() && stats.getNumberHighOutliers() + stats.getNumberHistoricEvents() > 0)
    {
      sample.computeStatisticalMoments();
      sample.computeAdjustedStatistics();
      report.writeStatistics(getDistribution(), sample.getStatistics());
    }

    DistributionType distributionType = control.getDistributionType();
    switch (distributionType)
    {
    case NORMAL:
    case PEARSON3:
      double[] sampleData = sample.getDataArray();
      SampleDistribution distribution = SampleDistribution.createDistribution(distributionType, sampleData);
      distribution.setMean(sample.getMean());
      distribution.setStdDev(sample.getStandardDeviation());
      distribution.setSkew(sample.getSkew());
      FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
      frequencyCurve.computeOrdinates(distribution, sample.getNumberValidEvents());
      break;
    default:
      break;
    }
  }

  private void adjustForOutliersInMinimumDataB17B(FrequencyAnalysisInput control, Sample sample, SampleStatistics stats) throws GfaException
  {

    // For minimum data only incomplete missing values truncate the record at the start. Zeroes do
    // not count, and omitted high outliers set the separate highOutliersOmitted flag.
    boolean isTruncatedRecord = stats.getNumberIncompleteMissing() > 0;
    Report report = getReport();
    double stationSkew;
    int nEvents;
    int numberEvents;
    boolean highOutliersOmitted = false;

    numberEvents = stats.getNumberValidEvents();
    stationSkew = stats.getStationSkew();

    if (stationSkew < -0.4)
    {
      // The tests run in mirror order to the maximum-data case. With skew below -0.4, high
      // outliers are tested and removed first, and the low outlier scan uses the reduced count.
      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        sample.scanForHighOutliers(numberEvents);
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      } else if(HighOutlierTest.None == control.getHighOutlierTestType()) {
        stats.setNumberHighOutliers(0);
      }
      if (stats.getNumberHighOutliers() > 0) {
        numberEvents -= stats.getNumberHighOutliers();
        sample.computeStatisticalMoments();
        highOutliersOmitted = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      sample.scanForLowOutliers(numberEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());
      if (control.isUseHistoricData() && stats.getNumberLowOutliers() + stats.getNumberHistoricEvents() > 0) {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }
    }
    else if (stationSkew <= 0.4)
    {
      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        sample.scanForHighOutliers(numberEvents);
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      } else if(HighOutlierTest.None == control.getHighOutlierTestType()) {
        stats.setNumberHighOutliers(0);
      }

      sample.scanForLowOutliers(numberEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());

      if (stats.getNumberHighOutliers() > 0)
      {
        numberEvents -= stats.getNumberHighOutliers();
        sample.computeStatisticalMoments();
        highOutliersOmitted = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      if (control.isUseHistoricData() && stats.getNumberLowOutliers() + stats.getNumberHistoricEvents() > 0)
      {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      } // endif
    }
    else
    {
      sample.scanForLowOutliers(numberEvents, control.getLowOutlierTestType());
      report.writeLowOutlierInfo(sample.getStatistics(), control, isMaximumData());

      if (control.isUseHistoricData() && stats.getNumberLowOutliers() + stats.getNumberHistoricEvents() > 0)
      {
        sample.computeStatisticalMoments();
        sample.computeAdjustedStatistics();
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }

      nEvents = numberEvents;
      if (control.isUseHistoricData() && stats.getHistoricPeriod() > numberEvents)
        nEvents = stats.getHistoricPeriod();

      if(HighOutlierTest.Significance10 == control.getHighOutlierTestType()) {
        sample.scanForHighOutliers(nEvents);
        report.writeHighOutlierInfo(sample.getStatistics(), control, isMaximumData());
      } else if(HighOutlierTest.None == control.getHighOutlierTestType()) {
        stats.setNumberHighOutliers(0);
      }

      if (stats.getNumberHighOutliers() > 0)
      {
        numberEvents -= stats.getNumberHighOutliers();
        sample.computeStatisticalMoments();
        highOutliersOmitted = true;
        report.writeStatistics(getDistribution(), sample.getStatistics());
      }
    }

    DistributionType distributionType = control.getDistributionType();
    // The conditional adjustment runs when the record is truncated or high outliers were omitted.
    // makeConditionalProbabilityAdjustment counts high outliers and missing values as the
    // truncated events for minimum data.
    if (isTruncatedRecord || highOutliersOmitted)
    {
      switch (distributionType)
      {
      case NORMAL:
      case PEARSON3:
        makeConditionalProbabilityAdjustment(getSampleFrequencyCurve());
        break;
      default:
        break;
      }
    }

    // Only compute skew here if no high outliers are omitted before
    // this point. High outlier omitting computes the skew.
    if (!highOutliersOmitted)
    {
      int numberYears = stats.getNumberSystematicEvents();
      if (control.isUseHistoricData())
      {
        numberYears = stats.getHistoricPeriod();
        stats.setStatisticType(2);
      } // endif
      sample.computeWeightedSkew(control.getSkewParameters(), numberYears);
    } // endif

    switch (distributionType)
    {
    case NORMAL:
    case PEARSON3:
      getSampleFrequencyCurve().computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());
      break;
    case NONE:
      sample.getStatistics().setAdoptedSkew(Double.NaN);
      sample.getStatistics().setSkewType(SkewType.NONE);
    default:
      break;
    }

  }

  /**
   * Ordinates for the user-statistics curve. The event count is the user's number of years when
   * that option is on, otherwise the sample's systematic count. PEARSON317C takes the mean,
   * standard deviation, skew, ordinates and confidence limits from a ConfidenceIntervalCalculator
   * and then runs expected probability. Other types apply the user statistics over the sample's
   * statistics.
   */
  private void computeUserFrequencyCurve(FrequencyAnalysisInput control, SampleStatistics sampleStatistics, double[] sampleArray, Report report)
      throws GfaException
  {
    DistributionType distributionType = control.getDistributionType();

    FrequencyCurve userCurve = getUserStatsFrequencyCurve();
    SampleDistribution distribution;

    UserStatistics userStatistics = control.getUserStatistics();

    int nEvents = userStatistics.getNumberYears();
    if (!userStatistics.useNumberYears())
      nEvents = sampleStatistics.getNumberSystematicEvents();

    if (userStatistics.useParameterName())
      userCurve.setParameterName(userStatistics.getParameterName());
    if (userStatistics.useUnits())
      userCurve.setParameterUnits(userStatistics.getUnits());
        
    // In this branch the curve is marked as EMA, and the calculator is stored on userEmaJava, so
    // the i3 expected-probability path can use it as the user curve's EMA state.
    if (DistributionType.PEARSON317C == control.getDistributionType())
    {
      ConfidenceIntervalCalculator confidenceIntervalCalculator =
          new ConfidenceIntervalCalculator(control, sampleStatistics, this);
      Pearson3B17CDist dist = confidenceIntervalCalculator.getDist();
      distribution = 
          SampleDistribution.createPearson317CDistribution(dist.getMean(),
                                                           dist.getStdv(),
                                                           dist.getSkew());
      userCurve.setDistribution(distribution);
      userCurve.setMean(dist.getMean());
      userCurve.setStandardDeviation(dist.getStdv());
      userCurve.setSkew(dist.getSkew());
      userCurve.setNumberEvents(nEvents);
      userCurve.setComputedOrdinates(confidenceIntervalCalculator.getYp());
      
      {
        userCurve.setLowerConfidenceValues(confidenceIntervalCalculator.getCl());
        userCurve.setUpperConfidenceValues(confidenceIntervalCalculator.getCu());
      }
      userCurve.setIsEMA(true);
      userCurve.setEmaVariance(confidenceIntervalCalculator.getVarEst());
      userEmaJava.setConfidenceIntervalCalculator(confidenceIntervalCalculator);
      
      
      computeExpectedProbability(userCurve, true);



    } else {
      distribution = SampleDistribution.createDistribution(distributionType, sampleArray);
      distribution.setStatsOverride(sampleStatistics, userStatistics);

      userCurve.computeOrdinates(distribution, nEvents);
    }



    String title = GFAI18n.getI18n("Gfa.FreqTable.UserFrequencyCurve").getText();
    report.writeFrequencyCurve(userCurve, title);
    report.writeUserStatistics(control, userStatistics, sampleStatistics);
  }

  /**
   * Sorts the events, collects the plotting position and value of each valid event, interpolates
   * the curve through them and writes it. Because getInterpolatedFrequencyCurve returns null, the
   * method ends at the first check.
   */
  private void computeInterpolatedFrequencyCurve(FrequencyAnalysisInput control, Report report) throws GfaException
  {
    GraphicalFrequencyCurve curve = getInterpolatedFrequencyCurve();

    if (curve == null)
      return;

    curve.setReport(report);

    EventList eventList = getSampleEventList();
    if (isMaximumData())
      eventList.sortByValueDescending();
    else
      eventList.sortByValueAscending();

    int eventCount = eventList.size();
    int numberValid = eventList.getNumberValidEvents();
    if (numberValid > 0)
    {
      curve.setNumberEvents(eventCount);
      double[] plotPositions = new double[numberValid];
      double[] values = new double[numberValid];

      int count = 0;
      int index;
      for (index = 0; index < eventCount; index++)
      {
        Event event = eventList.get(index);
        if (event.isValid())
        {
          plotPositions[count] = event.getPlotPosition();
          values[count] = event.getValue();
          count += 1;
        }
      }

      curve.interpolateFromPlotPositions(plotPositions, values);

      if(_analysis.analysisType().equals(AnalysisType.VOLUME_DURATION))
      {
        curve.computeVolDurConfidenceValues();
      }
      else
      {
        curve.computeGenFreqConfidenceValues();
      }
      curve.writeToDss();

      String title = GFAI18n.getI18n("Gfa.FreqTable.InterpGraphicalFrequencyCurve").getText();
      report.writeFrequencyCurve(curve, title);
    }
  }

  /**
   * Fills the user graphical curve from the control's ordinates. Null ordinates add a note and
   * clear the cached curve. A length different from the curve's frequencies throws. Ordinates that
   * are all negative infinity are written as missing. With a log transform, any ordinate of zero
   * or less throws. Confidence values use the volume-duration method for volume-duration analyses
   * and the general method otherwise.
   */
  private void computeUserSpecifiedFrequencyCurve(FrequencyAnalysisInput control, Report report) throws GfaException
  {
    GraphicalFrequencyCurve curve = getUserSpecifiedFrequencyCurve();
    
    if (curve == null)
      return;
    
    // The main curve always uses a normal-probability axis. The log-scale copy exists only for
    // partial-duration data.
    curve.setProbabilityAxisType(AxisScaleType.NORMAL_PROBABILITY); //Default Use NP for probability axis type
    
    GraphicalFrequencyCurve logScaleCurve = null;
    
    if (isPartialDuration())
    {
      logScaleCurve = getUserSpecifiedLogScaleFrequencyCurve();
      logScaleCurve.setProbabilityAxisType(AxisScaleType.LOG_PROBABILITY);
    }
    
    curve.setReport(report);
    EventList eventList = getGraphicalSampleEventList();

    int eventCount = eventList.size();
    curve.setNumberEvents(eventCount);

    double[] ordinates = control.getFrequencyCurveParameters().getGraphicalOrdinates();
    if (ordinates == null)
    {
      String message = GFAI18n.getI18n("Gfa.Note.NoUserOrdinates").getText();
      report.writeNote(message);
      _userSpecifiedFrequencyCurve = null;
      return;
    }

    if (ordinates.length != curve.getFrequencies().length)
    {
      String message = GFAI18n.getI18n("Gfa.Error.UserOrdinateMismatch").getText();
      throw new GfaException(message);
    }

    // Negative infinity marks a missing ordinate. One real value is enough to compute the curve.
    boolean allMissing = true;
    int i;
    for (i = 0; i < ordinates.length; i++)
    {
      if(ordinates[i] != Double.NEGATIVE_INFINITY)
      {
        allMissing = false;
        break;
      }
    }
    
    if(allMissing)
    {
      String message = GFAI18n.getI18n("Gfa.Note.NoUserOrdinates").getText();
      report.writeNote(message);
      curve.setOrdinatesMissing();
      curve.writeToDss();
      return;
    }
    
    if (useLogTransform())
    {
      for (i = 0; i < ordinates.length; i++)
      {
        if (ordinates[i] <= 0.0)
        {
          String message = GFAI18n.getI18n("Gfa.Error.LogZeroUserOrdinate").getText();
          throw new GfaException(message);
        }
      }
    }

    curve.setOrdinates(ordinates);
    
    if(_analysis.analysisType().equals(AnalysisType.VOLUME_DURATION))
    {
      curve.computeVolDurConfidenceValues();
    }
    else
    {
      curve.computeGenFreqConfidenceValues();
    }
    curve.writeToDss();


    if (logScaleCurve != null)
    {
      logScaleCurve.setNumberEvents(eventCount);
      logScaleCurve.setOrdinates(ordinates);
      logScaleCurve.computeGenFreqConfidenceValues();
      // The log-scale curve's frequencies are multiplied by 0.01 before writing. For example, 50.0
      // becomes 0.5.
      double[] frequencies = logScaleCurve.getFrequencies(); 
      for (i = 0; i < frequencies.length; i++)
        frequencies[i] *= .01;
      
      logScaleCurve.setFrequencies(frequencies);
      logScaleCurve.writeToDss();
    }
    
    

    String title = GFAI18n.getI18n("Gfa.FreqTable.UserGraphicalFrequencyCurve").getText();
    report.writeUserDefinedFrequencyCurve(curve, title);
    report.writeMessage("");
    String message = GFAI18n.getI18n("Gfa.Report.EndGraphicalFrequencyCurve").getText();
    report.writeMessage(message);
  }

  /**
   * First-pass 17B fit. It needs at least 10 valid plus historic events, sorts the events,
   * computes the moments and sets the skew by distribution type. It then fits initial ordinates,
   * scans outliers, computes plotting positions and writes the preliminary report section only
   * when there are outliers, zeroes, missing values or historic data. At the end it recomputes the
   * moments and, for Pearson III, the ordinates, so adjustForOutliers starts from a clean fit.
   */
  private void computePreliminaryResults(Sample sample, FrequencyAnalysisInput control) throws GfaException
  {
    String title = B17bI18n.getI18n("B17b.Report.PreliminaryResults").getText();
    boolean writeTitle = true;

    DistributionType distributionType = control.getDistributionType();
    
    EventList eventList = sample.getEventList();
    SampleStatistics stats = sample.getStatistics();

    if (sample.getNumberValidEvents() + control.getNumberOfHistoricEvents() < 10) //If not minimum of 10 samples for B17B, error
    {
      String message = GFAI18n.getI18n("Gfa.Error.InsufficientDataZero").getText();
      getReport().writeError(message);
      throw new GfaException(message);
    }

    // Maximum data is sorted descending and minimum data ascending. The outlier scans and plotting
    // positions depend on this order.
    if (isMaximumData())
      eventList.sortByValueDescending();
    else
      eventList.sortByValueAscending();

    sample.computeStatisticalMoments();

    // Normal fixes the adopted skew at zero. Pearson III uses the station skew (or zero if the
    // skew type is NONE) when there are zeroes or incomplete missing values, and otherwise a
    // weighted skew. The other listed types adopt the station skew.
    switch (distributionType)
    {
    case NORMAL:
      stats.setWeightedSkew(Double.NaN);
      stats.setAdoptedSkew(0.0);
      stats.setSkewType(SkewType.NONE);
      break;

    case PEARSON3:
      if (stats.getNumberZero() + stats.getNumberIncompleteMissing() > 0)
      {
        if (control.getSkewParameters().getSkewType().equals(SkewType.NONE))
        {
          stats.setAdoptedSkew(0.0);
          stats.setSkewType(SkewType.NONE);
        }
        else
        {
          stats.setAdoptedSkew(sample.getSkew());
          stats.setSkewType(SkewType.STATION);
        }
        stats.setRegionalSkew(control.getRegionalSkew());
        stats.setWeightedSkew(Double.NaN);
      }
      else
      {
        sample.computeWeightedSkew(control.getSkewParameters(), stats.getNumberSystematicEvents());
      }

      // Clamps the adopted skew to [-9, 9]. For example, 12.3 becomes 9.0.
      if (stats.getAdoptedSkew() > 9.0)
        stats.setAdoptedSkew(9.0);
      else if (stats.getAdoptedSkew() < -9.0)
        stats.setAdoptedSkew(-9.0);
        
      break;

    case BETA:
    case EXPONENTIAL:
    case GAMMA:
    case GENERALIZEDEXTREMEVALUE_L:
    case GENERALIZEDLOGISTIC:
    case GENERALIZEDPARETO:
    case GUMBEL:
    case LOGISTIC: {

      stats.setWeightedSkew(Double.NaN);
      stats.setAdoptedSkew(sample.getSkew());
      stats.setSkewType(SkewType.STATION);
    }
      break;

    default:
      break;
    }

    // The non-Pearson types scan outliers before fitting, and their distribution takes its
    // statistics from stats. Pearson III fits from the moments first and then scans both outlier
    // types without the test-type switch.
    switch (distributionType)
    {
    case NORMAL:
    case BETA:
    case EXPONENTIAL:
    case GAMMA:
    case GENERALIZEDEXTREMEVALUE_L:
    case GENERALIZEDLOGISTIC:
    case GENERALIZEDPARETO:
    case GUMBEL:
    case LOGISTIC: {
      sample.scanForLowOutliers(stats.getNumberValidEvents(), control.getLowOutlierTestType());
      scanForHighOutliers(control, sample, stats, stats.getNumberValidEvents());      
      
      double[] sampleArray = sample.getDataArray();
      SampleDistribution distribution = SampleDistribution.createDistribution(distributionType, sampleArray);
      distribution.setStats(stats);
      FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
      frequencyCurve.computeOrdinates(distribution, stats.getNumberValidEvents());
    }
      break;
    case PEARSON3: {
      double[] sampleArray = sample.getDataArray();
      SampleDistribution distribution = SampleDistribution.createDistribution(distributionType, sampleArray);
      StatisticalMoments moments = stats.getMoments();
      distribution.setMean(moments.getMean());
      distribution.setStdDev(moments.getStandardDeviation());
      distribution.setSkew(moments.getSkew());

      FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
      frequencyCurve.computeOrdinates(distribution, stats.getNumberValidEvents());

      sample.scanForLowOutliers(stats.getNumberValidEvents(), control.getLowOutlierTestType());
      sample.scanForHighOutliers(stats.getNumberValidEvents());
    }
      break;
    case NONE:
    {
      sample.getStatistics().setAdoptedSkew(Double.NaN);
      sample.getStatistics().setSkewType(SkewType.NONE);
      sample.scanForLowOutliers(stats.getNumberValidEvents(), control.getLowOutlierTestType());
    }
    break;
    
    // PEARSON317C skips the preliminary fit. getSampleFrequencyCurve's values are still checked
    // below if the curve exists.
    case PEARSON317C:
    {
      break;
    }

    default:
      throw new GfaException("Unsupported Distribution Type: " + distributionType.toString());
    }

    // A NaN anywhere in the computed values stops the analysis with the distribution name in the
    // message.
    FrequencyCurve sampleFrequencyCurve = getSampleFrequencyCurve();
    if (sampleFrequencyCurve != null)
    {
      double[] values = sampleFrequencyCurve.getComputedValues();
      for (double value: values)
      {
        if (Double.isNaN(value))
          throw new GfaException("Unsuccessfully computed " + distributionType.toString());
      }
    }

    sample.computePlottingPositions(control.getPlottingPositionParameters(), false);

    // writeTitle ensures that the preliminary title is written once, whichever of the conditions
    // below first turns reporting on.
    boolean writeReport = false;
    if (stats.getNumberHighOutliers() > 0)
      writeReport = true;

    if (control.isUseHistoricData())
      writeReport = true;

    Report report = getReport();
    if (writeReport)
    {
      if (writeTitle) //Message for writing the Preliminary Results title
      {
        report.writeMessage("");
        report.writeMessage(title);
        writeTitle = false;
      }

      report.writePlottingPositions(this, control.getPlottingPositionType());
    }

    // Zeroes, missing values or any outlier also turn reporting on. From this point writeReport
    // stays true for the rest of the method.
    if (sample.getNumberZeroMissing() + sample.getNumberHighOutliers() + sample.getNumberLowOutliers() > 0)
      writeReport = true;

    if (writeReport)
    {
      if (writeTitle) //Writes the Preliminary Results title if not written
      {
        report.writeMessage("");
        report.writeMessage(title);
        writeTitle = false;
      }
      
      if (sample.getNumberZeroMissing() > 0)
      {
        stats.setStatisticType(4);
        if (!control.getSkewParameters().getSkewType().equals(SkewType.NONE)) //If NOT NONE, then STATION is the SkewType
        {
          report.writeNote(B17bI18n.getI18n("B17b.Note.SkewEqualsStationSkew").getText());
        }
        // Counts low outliers together with zeroes and missing values. For example, 3 plus 8 out
        // of 40 systematic events is 0.275, which is above 0.25 and adds the warning.
        double num = sample.getNumberLowOutliers() + sample.getNumberZeroMissing();
        if (num / sample.getNumberSystematicEvents() > 0.25) {
          report.writeWarning(B17bI18n.getI18n("B17b.Warning.Missing25%").getText());
        }
      }
      else
      {
        report.writeSkewWeighting(stats, control);
      }
      
      // For Pearson III the preliminary outlier counts and flags are cleared after reporting, so
      // adjustForOutliers reruns the tests from scratch.
      if (distributionType == DistributionType.PEARSON3)
      {
        stats.setNumberHighOutliers(0);
        stats.setNumberLowOutliers(0);
        eventList.resetOutlierFlag();
      }
      
    }

    if (control.isUseHistoricData())
      writeReport = true;

    if (writeReport) //Writes out the results to the report
    {
      if (writeTitle) //Writes the Preliminary Results Title
      {
        report.writeMessage("");
        report.writeMessage(title);
        writeTitle = false;
      }

      if (!control.getDistributionType().equals(DistributionType.NONE)) //Writes the frequency curve
      {
        report.writeFrequencyCurve(getSampleFrequencyCurve());
      }
      
      //Writes the mean, StdDev, SKEW, Regional SKEW, MSE, Weighted SKEW
      report.writeStatistics(getDistribution(), stats); 
    }

    switch (control.getDistributionType())
    {
    case PEARSON3:
      if (sample.getNumberZeroMissing() > 0)
      {
        FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
        // The probability adjustment is the systematic count over the valid count. For example, 50
        // systematic and 45 valid events give 1.111.
        double probAdj = (double) sample.getNumberSystematicEvents() / sample.getNumberValidEvents();
        frequencyCurve.computeConditionalOrdinates(sample.getMean(), sample.getStandardDeviation(), sample.getSkew(), probAdj);

        report.writeMessage("");
        report.writeMessage(B17bI18n.getI18n("B17b.Report.ConditionalOrdinates").getText());
        report.writeFrequencyCurve(frequencyCurve); //Writes the conditional Frequency Curve
      }
      break;
    default:
      break;
    }

    if (writeReport)
    {
      report.writeMessage("");
      report.writeMessage(B17bI18n.getI18n("B17b.Report.EndPreliminaryResults").getText()); //Writes the end of the Preliminary Results
      report.writeMessage(""); //To print a blank line after the table
      report.writeMessage(""); //To print a blank line after the table
    }
    // Recomputes the moments, and for Pearson III builds a new distribution from the data array
    // for the ordinates, replacing the preliminary values before the outlier adjustment.
    sample.computeStatisticalMoments();
    if (distributionType.equals(DistributionType.PEARSON3)) {
      double[] sampleArray = sample.getDataArray();
      final SampleDistribution distribution = SampleDistribution.createDistribution(distributionType, sampleArray);

      FrequencyCurve frequencyCurve = getSampleFrequencyCurve();
      frequencyCurve.computeOrdinates(distribution, sample.getNumberValidEvents());
    }
  }

  /**
   * Adjusts the curve for truncated events. The 1%, 10% and 50% frequencies are scaled by the
   * truncation factor and their values read from a Pearson III curve with the station skew.
   * Synthetic statistics are derived from those three values, the weighted skew is recomputed and
   * the ordinates and expected probability are refreshed. The curve's frequencies must include
   * 1.0, 10.0 and 50.0 or this throws.
   */
  private void makeConditionalProbabilityAdjustment(FrequencyCurve freqCurve) throws GfaException
  {
    SampleStatistics stats = getSampleStatistics();
    int numberTruncatedEvents = 0;
    int numberMissing = stats.getNumberIncompleteMissing();

    if (isMaximumData())
    {
      // Maximum data counts low outliers, incomplete missing values and zeroes as truncated;
      // minimum data counts high outliers and incomplete missing values.
      numberTruncatedEvents = stats.getNumberLowOutliers() + numberMissing + stats.getNumberZero();
    }
    else
    {
      numberTruncatedEvents = stats.getNumberHighOutliers() + numberMissing;
    }

    // For example, 4 truncated of 40 systematic events gives 10%, with no warning; 12 of 40 gives
    // 30% and a warning showing "30".
    double percentTruncated = ((double)numberTruncatedEvents / stats.getNumberSystematicEvents() * 100);
    if (percentTruncated > 25)
    {
        String percent = Integer.toString((int) percentTruncated);
        String message = B17bI18n.getI18n("B17b.Warning.TruncatedEvents").format(percent);
        getReport().writeWarning(message);
    }

    double pAdjustment;
    FrequencyAnalysisInput control = getControl();

    // Without historic adjustment the factor is N / (N - truncated). For example, 40 / 36 = 1.111,
    // so the 10% frequency becomes probability 0.111.
    if (control.isUseHistoricData())
    {
      if (stats.getNumberHighOutliers() > 0 || stats.getNumberHistoricEvents() > 0)
      {
        int recordLength = stats.getHistoricPeriod();
        pAdjustment = recordLength / (recordLength - (stats.getSystematicWeight() * numberTruncatedEvents));
      }
      else
        pAdjustment = (double) stats.getNumberSystematicEvents() / (stats.getNumberSystematicEvents() - numberTruncatedEvents);
    }
    else
    {
      pAdjustment = (double) stats.getNumberSystematicEvents() / (stats.getNumberSystematicEvents() - numberTruncatedEvents);
    }

    double x01 = Double.NaN;
    double x10 = Double.NaN;
    double x50 = Double.NaN;
    int i;

    double mean = stats.getMean();
    double stdDev = stats.getStandardDeviation();
    double skew = stats.getStationSkew();

    double[] frequencies = freqCurve.getFrequencies();
    for (i = 0; i < frequencies.length; i++)
    {
      double frequency = frequencies[i];
      if (frequency == 1.0 || frequency == 10.0 || frequency == 50.0)
      {
        double probability = pAdjustment * frequencies[i] / 100.0;
        // A scaled probability of 1 or more is reported as an error, and the method returns
        // without changing statistics or ordinates and without throwing.
        if (!(probability < 1.0))
        {
            String message = GFAI18n.getI18n("Gfa.Error.ConditionalAdjustmentFailed").getText();
            getReport().writeError(message);
            return;
        }
          
        double normalDev = StandardNormalDistribution.getDeviate(probability);
        double k = PearsonType3Distribution.getDeviate(normalDev, skew);
        double x = mean + k * stdDev;
        // With a log transform the quantile is converted back to real units before the synthetic
        // statistics are computed.
        if (useLogTransform())
          x = Math.pow(10.0, x);

        if (frequency == 1.0)
        {
          x01 = x;
        }
        else if (frequency == 10.0)
        {
          x10 = x;
        }
        else if (frequency == 50.0)
        {
          x50 = x;
        }
      }
    }

    if (Double.isNaN(x01) || Double.isNaN(x10) || Double.isNaN(x50))
    {
        String message = B17bI18n.getI18n("B17b.Error.DefinedFrequency").getText();
        getReport().writeError(message);
        throw new GfaException(message);
    }

    // Replaces the mean, standard deviation and station skew on the shared statistics, so every
    // later report and ordinate uses the synthetic values.
    StatisticalMoments synStats = PearsonType3Distribution.computeSyntheticStatistics(control.isUseLogTransform(), x01, x10, x50);
    stats.setMean(synStats.getMean());
    stats.setStandardDeviation(synStats.getStandardDeviation());
    stats.setStationSkew(synStats.getSkew());
    stats.setStatisticType(3);

    // N is used for the weighting of the stats; the historic period is used instead
    // when historic data is used and there are high outliers or historic events.
    int numberYears = stats.getNumberSystematicEvents();
    if(control.isUseHistoricData()) {
      if(stats.getNumberHighOutliers() >  0 || stats.getNumberHistoricEvents() > 0) {
        numberYears = stats.getHistoricPeriod();
      }
    }

    getDataSample().computeWeightedSkew(control.getSkewParameters(), numberYears);

    // Ordinates are computed from the adjusted moments with the systematic count, and expected
    // probability is rerun on the same curve.
    freqCurve.computeOrdinates(stats.getMoments(), stats.getNumberSystematicEvents());

    computeExpectedProbability(freqCurve, false);
    
    getReport().writeMessage("");
    String message = GFAI18n.getI18n("Gfa.Note.AppliedConditionalAdjustment").getText();
    getReport().writeNote(message);
  }

  /**
   * Lazily builds the sample. A DurationDataSet reads its own file and pathname, and any other
   * data set reads them from the control. The control's outlier thresholds are applied on every
   * call, including when a sample is already cached.
   */
  protected Sample getDataSample(FrequencyAnalysisInput control)
  {
    if (_dataSample == null)
    {
      String dssFileName;
      String dssPathname;
      if (this instanceof DurationDataSet)
      {
        dssFileName = getDssFileName();
        dssPathname = getDataPathname();
      }
      else
      {
        dssFileName = control.getDssFileName();
        dssPathname = control.getDataSetPathname();
      }

      EventList eventList = getEventList(dssFileName, dssPathname);
      if (eventList != null)
      {
        _dataSample = createDataSample(eventList);
      }
    }

    if (_dataSample != null)
    {
        _dataSample.setOutlierThresholds(control.getOutlierThresholds());
    }

    return _dataSample;
  }
  
  /**
   * Lazily builds the sample from this data set's file and pathname, or from an empty event list
   * when DSS retrieval is off. Once cached, the same sample is returned until reset or replaced.
   */
  public Sample getDataSample()
  {
    if(_dataSample == null)
    {
      EventList eventList;
      if (_retrieveEventsFromDSS){
        eventList = getEventList(getDssFileName(), getDataPathname());
      } else {
        eventList = new EventList();
      }
      if(eventList != null)
      {
        _dataSample = createDataSample(eventList);
      }
    } 
    
    return _dataSample;
  }
  
  /**
   * Same as getDataSample() but with the given DSS file, which getEventList also stores as this
   * data set's file name.
   */
  private Sample getDataSample(String dssFileName)
  {
    if (_dataSample == null)
    {

      EventList eventList;
      if (_retrieveEventsFromDSS)
      {
        eventList = getEventList(dssFileName, getDataPathname());
      }
      else
      {
        eventList = new EventList();
      }

      if (eventList != null)
      {
        _dataSample = createDataSample(eventList);
      }
    }

    return _dataSample;
  }

  public SampleStatistics getSampleStatistics()
  {
    Sample sample = getDataSample();
    if(sample != null)
      return sample.getStatistics();
    
    return null;
  }

  /**
   * A relative file name is resolved against the project path; a full path is returned in absolute
   * form.
   */
  public String getDssFilePath()
  {
    if(!RMAIO.isFullPath(getDssFileName()))
    {
      return new File(getProjectPath(), getDssFileName()).getAbsolutePath();
    }
    
    return new File(getDssFileName()).getAbsolutePath();
  }


  public EventList getEventList(String dssFileName, String dssPathname)
  {
    return getEventList(dssFileName, dssPathname, getStartTime(), getEndTime());
  }
  
  /**
   * Reads the time series and turns each value into a systematic event. The file name and pathname
   * are stored as this data set's source. If either time is undefined and DSS reports a range, the
   * caller's time objects are overwritten with the stored range. The read is narrowed to the
   * requested analysis years only where they lie inside the stored ones. Throws when no parameter
   * name can be found, unless results are loading or this is a Bulletin 17B analysis.
   */
  @SuppressWarnings("boxing")
  public EventList getEventList(String dssFileName, String dssPathname, HecTime startTime, HecTime endTime)
  {
    setDssFileName(dssFileName);
    setDataPathname(dssPathname);

    DSSPathname pathname = new DSSPathname(dssPathname);

    // An irregular-century record with a blank D part is given the block date "01JAN1900" so the
    // identifier names a concrete block.
    if(pathname.dPart().trim().length() == 0 && pathname.ePart().equalsIgnoreCase("IR-CENTURY"))
    {
      pathname.setDPart("01JAN1900");
    }
    if (startTime.isDefined())
      setStartTime(startTime);

    if (endTime.isDefined())
      setEndTime(endTime);

    DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname.getPathname());
    HecTime[] dssTimes = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);

    // correct the times requested to fit the time window, if that window isn't overridden.
    if(((!startTime.isDefined()) || (!endTime.isDefined())) && dssTimes != null)
    {
      // Both ends are replaced with the stored range even when only one end was undefined.
      startTime.set(dssTimes[0]);
      setStartTime(dssTimes[0]);
      endTime.set(dssTimes[1]);
      setEndTime(dssTimes[1]);
    }
    
    // Only restrict the read window where the requested analysis years
    // lie inside the analysis years stored in DSS.

    if(dssTimes != null)
    {
      int numDssTimes = dssTimes.length;
      
      // Compares analysis years rather than dates, so a requested start in the same analysis year
      // as the first stored value does not narrow the read.
      int startTimeWaterYear = startTime.year() + GFAUtils.determineAnalysisYear(_analysisYearStart, startTime);
      int endTimeWaterYear   = endTime.year() + GFAUtils.determineAnalysisYear(_analysisYearStart, endTime);
      int dssTimeStartWaterYear = dssTimes[0].year() + GFAUtils.determineAnalysisYear(_analysisYearStart, dssTimes[0]);
      int dssTimeEndWaterYear = dssTimes[numDssTimes-1].year() + GFAUtils.determineAnalysisYear(_analysisYearStart, dssTimes[numDssTimes-1]);

      if(startTimeWaterYear > dssTimeStartWaterYear)
      {
        dssId.setStartTime(startTime);
      }
      if(endTimeWaterYear < dssTimeEndWaterYear)
      {
        dssId.setEndTime(endTime);
      }
    }

    TimeSeriesContainer eventContainer = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
    double[] values = eventContainer.values;
    EventList eventList = new EventList();
    eventList.setPeakEvents(isMaximumData());
    eventList.setUseLogTransform(useLogTransform());
    
    //Use the DSS parameter, otherwise fall back to the output label or the parameter ID.
    if(!eventContainer.parameter.isEmpty())
    {
      // The parameter comes from DSS when present. Otherwise it is the output label, or "Flow" or
      // "Stage" for those parameter IDs, and may still be empty.
      eventList.setParameter(eventContainer.parameter);
    }
    else
    {
      FrequencyAnalysisInput control = getControl();
      if(control != null)
      {
        String parameter = control.getOutputLabels().getParameterLabel();
        if(parameter.isEmpty())
        {
          int paramID = control.getParamID();
          if(paramID == Parameter.PARAMID_FLOW)
            parameter = "Flow";
          else if(paramID == Parameter.PARAMID_STAGE)
            parameter = "Stage";
        }
        
        eventList.setParameter(parameter);
      }
    }
    String parameter = eventList.getParameterName();
    if(parameter == null || parameter.isEmpty())
    {
      if(!isloadingResults())
      {
        if(!(getAnalysis() instanceof Bulletin17bAnalysisCompute)){
          String message = GFAI18n.getI18n("Gfa.Error.Undefined_Parameter_Name").getText();
          throw new GfaException(message);
        } else {
          eventList.setParameter("FLOW"); //Bulletin 17B analyses default the parameter name to FLOW.
        }
      }
    }

    eventList.setParameterUnits(eventContainer.units);  

    // Each stored value becomes one event, including missing values, and every event is marked
    // systematic.
    for (int i = 0; i < eventContainer.numberValues; i++)
    {
      Event event = new Event();
      event.setTime(eventContainer.getMinutesLong(i));          
      event.setValue( values[i] );
      event.setSystematic(true);
      eventList.add(event);
    }
   
    // Analysis years are assigned from the current analysis year start, so setAnalysisYearType or
    // setAnalysisYearStart must be called before reading.
    eventList.determineAnalysisYear(getAnalysisYearStart());
    
    return eventList;
  }
  
  /**
   * Copies perception bounds onto the events for each year from the first event's analysis year to
   * the last event's, so the list must not be empty and must be ordered by year. With data values,
   * the bounds and EMA type come from them and the values are also stored on the input. Without
   * them, both bounds equal the event value.
   */
  public EventList addPerceptionData(EventList el, FrequencyAnalysisInput input, DataValues dataValues)
  {
    if(el == null) {
      return el;
    }
    
    int startYear = el.get(0).getAnalysisYear();
    int endYear = el.get(el.size()-1).getAnalysisYear();
    
    if (dataValues != null)
    {
      input.setPerceptionDataValues(dataValues);
      for (int yr = startYear; yr <= endYear; yr++)
      {
        Event event = el.getEventForYear(yr);
        double high, low;
        high = dataValues.getHighValue(yr);
        low = dataValues.getLowValue(yr);
        EmaDataType type = dataValues.getDataType(yr);
        
        if(event != null)
        {
          event.setUpperPerceptionValue(high);
          event.setLowerPerceptionValue(low);
          event.setEmaDataType(type);
        }
      }
    }
    else
    {
      for (int yr = startYear; yr <= endYear; yr++)
      {
        Event event = el.getEventForYear(yr);
        double high, low;
        // Without data values, both bounds equal the event value. Years without an event are
        // skipped.
        if(event == null)
          continue;
        high = low = event.getValue();
        event.setUpperPerceptionValue(high);
        event.setLowerPerceptionValue(low);
      }
    }
    
    return null;
  }


  /**
   * Builds a new sample through createDataSample, which also replaces the cached sample, and sets
   * the sample's time window.
   */
  public Sample getDataSample(EventList eventList, HecTime startTime, HecTime endTime)
  {
    Sample sample = createDataSample(eventList);
    sample.setStartTime(startTime);
    sample.setEndTime(endTime);
    return sample;
  }

  /**
   * Partial-duration data passes the period of record to the sample. The new sample becomes the
   * cached one and receives the current report and the max/min setting.
   */
  private Sample createDataSample(EventList eventList) throws GfaException
  {
    if (isPartialDuration())
    {
      _dataSample = new Sample(eventList, getPeriodOfRecord());
    }
    else
    {
      _dataSample = new Sample(eventList);
    }
    _dataSample.setReport(getReport());
    _dataSample.setIsMaximumData(isMaximumData());
    
    return _dataSample;
  }

  public EventList getSampleEventList()
  {
    Sample sample = getDataSample();
    return sample.getEventList();
  }
  
  public EventList getSampleEventList(String dssFileName)
  {
    Sample sample = getDataSample(dssFileName);
    return sample.getEventList();
  }

  public EventList getGraphicalSampleEventList()
  {
    Sample sample = getDataSample();
    return sample.getGraphicalEventList();
  }

  public EventList getGraphicalAllEventList()
  {
    Sample sample = getDataSample();
    return sample.getGraphicalAllEventList();
  }

  /**
   * Writes the data set's identity, time window, settings, sample and each curve that exists to a
   * DataSet element. The file name is stored relative to the current project, and curves that were
   * never built are left out.
   */
  @SuppressWarnings("boxing")
  public void saveResultContent(Element parent)
  {
    Element dataSet = new Element("DataSet");
    parent.addContent(dataSet);

    Element element = new Element("DataSetName");
    element.addContent(getDataSetName());
    dataSet.addContent(element);
    
    element = new Element("ComputeTime");
    element.addContent(String.valueOf(_computeTime));
    dataSet.addContent(element);

    element = new Element("DssFileName");
    element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
    dataSet.addContent(element);

    element = new Element("DataPathname");
    element.addContent(getDataPathname());
    dataSet.addContent(element);
    
    // Start and end dates are written only when defined, so a load keeps the default undefined
    // times for them.
    if(getStartTime().isDefined()){
    element = new Element("StartDate");
    element.addContent(getStartTime().date(4));
    dataSet.addContent(element);
    }
    
    if(getEndTime().isDefined()){
    element = new Element("EndDate");
    element.addContent(getEndTime().date(4));
    dataSet.addContent(element);
    }
    
    if(isPartialDuration())
    {
      Element pdaElement = new Element("PartialDurationAnalysis");
      dataSet.addContent(pdaElement);
      element = new Element("PeriodOfRecord");
      element.addContent(Integer.toString(getPeriodOfRecord()));
      pdaElement.addContent(element);
    }

    getControl().getSkewParameters().saveResultsContent(dataSet);

    element = new Element("UseLogTransform");
    element.addContent(Boolean.toString(useLogTransform()));
    dataSet.addContent(element);

    if (_dataSample != null)
    {
        _dataSample.saveResultContent(dataSet);
    }
    
    if(_distType != null)
    {
      element = new Element("DistributionType");
      element.addContent(getDistributionType().name());
      dataSet.addContent(element);
    }

    if (_sampleFrequencyCurve != null)
    {
      element = new Element("SampleFrequencyCurve");
      dataSet.addContent(element);
      _sampleFrequencyCurve.saveResultContent(element);
    }

    if (_userStatsFrequencyCurve != null)
    {
      element = new Element("UserStatsFrequencyCurve");
      dataSet.addContent(element);
      _userStatsFrequencyCurve.saveResultContent(element);
    }

    if (_interpolatedFrequencyCurve != null)
    {
      element = new Element("InterpolatedFrequencyCurve");
      dataSet.addContent(element);
      _interpolatedFrequencyCurve.saveResultContent(element);
    }

    if (_userSpecifiedFrequencyCurve != null)
    {
      element = new Element("UserSpecifiedFrequencyCurve");
      dataSet.addContent(element);
      _userSpecifiedFrequencyCurve.saveResultContent(element);
    }
    
    if (_userSpecifiedLogScaleFrequencyCurve != null)
    {
      element = new Element("UserSpecifiedLogScaleFrequencyCurve");
      dataSet.addContent(element);
      _userSpecifiedLogScaleFrequencyCurve.saveResultContent(element);
    }
  }

  private boolean isloadingResults()
  {
    return _isLoadingResults;
  }
  
  protected void setIsLoadingResults(boolean isLoading)
  {
    _isLoadingResults = isLoading;
  }

  /**
   * Rebuilds the state from a DataSet element. The loading flag is set for the whole read and
   * cleared in finally. The events are reread from DSS for the stored window, and the sample then
   * loads its stored results over them. Old element names are read before the current ones, so the
   * current name wins when both are present.
   */
  public void loadResultContent(Element parent)
  {
    try
    {
      setIsLoadingResults(true);
      Element dataSet = parent.getChild("DataSet");
      if (dataSet != null)
      {
        Element element = dataSet.getChild("DataSetName");
        if (element != null)
          setDataSetName(element.getText());
        
        element = dataSet.getChild("ComputeTime");
        if (element != null){
          _computeTime = RMAIO.parseLong(element.getText());
        }
  
        element = dataSet.getChild("DssFileName");
        if (element != null)
          setDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
  
        element = dataSet.getChild("DataPathname");
        if (element != null)
          setDataPathname(element.getText());

  
        element = dataSet.getChild("StartDate");
        if (element != null)
          setStartTime(new HecTime(element.getText()));
  
        element = dataSet.getChild("EndDate");
        if (element != null)
          setEndTime(new HecTime(element.getText()));
        
        element = dataSet.getChild("PartialDurationAnalysis");
        if(element != null)
        {
          setIsPartialDuration(true);
          Element child = element.getChild("PeriodOfRecord");
          if(child != null)
            setPeriodOfRecord(RMAIO.parseInt(child.getText()));
        }
  
        element = dataSet.getChild("UseLogTransform");
        if (element != null)
          setUseLogTransform(Boolean.parseBoolean(element.getText()));
  
        // The file, pathname, window, partial-duration and log settings must be restored before
        // this read, because getEventList and createDataSample use them.
        EventList eventList = getEventList(getDssFileName(), getDataPathname(), getStartTime(), getEndTime());
        Sample sample = getDataSample(eventList, getStartTime(), getEndTime());
        sample.loadResultContent(dataSet);
  
        // An unknown name leaves the type null rather than falling back to a default.
        element = dataSet.getChild("DistributionType");
        if(element != null)
        {
          try
          {
            _distType = DistributionType.valueOf(element.getText());
          }
          catch (Exception e)
          {
            _distType = null; //This needs to remain NULL so we do not change the control to a Pearson3.
          }
        }
  
        element = dataSet.getChild("SampleFrequencyCurve");
        if (element != null)
        {
          _sampleFrequencyCurve = new FrequencyCurve();
          _sampleFrequencyCurve.loadResultContent(element);
        }
  
        element = dataSet.getChild("SkewParameters");
        if(element != null)
        {
          _skewParameters = new SkewParameters();
          _skewParameters.loadResultContent(element);
        }
  
        // "UserFrequencyCurve" and "GraphicalFrequencyCurve" are the older element names for the
        // user-statistics and user graphical curves.
        element = dataSet.getChild("UserFrequencyCurve");
        if (element != null) //Old name
        {
          _userStatsFrequencyCurve = new FrequencyCurve();
          _userStatsFrequencyCurve.loadResultContent(element);
        }
  
        element = dataSet.getChild("UserStatsFrequencyCurve");
        if (element != null)
        {
          _userStatsFrequencyCurve = new FrequencyCurve();
          _userStatsFrequencyCurve.loadResultContent(element);
        }
  
        element = dataSet.getChild("GraphicalFrequencyCurve");
        if (element != null) //Old name
        {
          _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
          _userSpecifiedFrequencyCurve.loadResultContent(element);
        }
  
        element = dataSet.getChild("UserSpecifiedFrequencyCurve");
        if (element != null)
        {
          _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
          _userSpecifiedFrequencyCurve.loadResultContent(element);
        }
        
        element = dataSet.getChild("UserSpecifiedLogScaleFrequencyCurve");
        if (element != null) 
        {
          _userSpecifiedLogScaleFrequencyCurve = new GraphicalFrequencyCurve();
          _userSpecifiedLogScaleFrequencyCurve.loadResultContent(element);
        }
  
        element = dataSet.getChild("InterpolatedFrequencyCurve");
        if (element != null)
        {
          _interpolatedFrequencyCurve = new GraphicalFrequencyCurve();
          _interpolatedFrequencyCurve.loadResultContent(element);
        }
      }
    }
    finally
    {
      // Cleared even when reading throws, so later getEventList calls reject an empty parameter
      // name again.
      setIsLoadingResults(false);
    }
  }

  /**
   * Returns the cached sample curve, creating an empty one without the control-based setup that
   * getSampleFrequencyCurve applies.
   */
  public FrequencyCurve createSampleFrequencyCurve()
  {
    if (_sampleFrequencyCurve == null)
    {
      _sampleFrequencyCurve = new FrequencyCurve();
    }
    return _sampleFrequencyCurve;
  }

  public String getPlotPositionPathname()
  {
    return getSampleEventList().getPlotPositionPathname();
  }
  
  public String getPerceptionRangePathname()
  {
    return getSampleEventList().getPerceptionRangePathname();
  }
  
  public String getGraphicalPlotPositionPathname()
  {
    return getGraphicalSampleEventList().getPlotPositionPathname();
  }
  
  public String getGraphicalAllEventPlotPositionPathname()
  {
    EventList eventList = getGraphicalAllEventList();
    if (eventList != null)
      return eventList.getPlotPositionPathname();
    
    return "";
  }

  public boolean useLogTransform()
  {
    return _useLogTransform;
  }

  public void setUseLogTransform(boolean useLogTransform)
  {
    _useLogTransform = useLogTransform;
  }
  
  @Deprecated
  public boolean useMaximum() 
  { 
    return isMaximumData(); 
  }
    
  public boolean isMaximumData() 
  { 
    return _isMaximumData; 
  }
    
  public void setIsMaximumData(boolean isMaximum) 
  { 
    _isMaximumData = isMaximum; 
  }
  
  public boolean isPartialDuration() {
    return _isPartialDuration;
  }
  
  public void setIsPartialDuration(boolean isPartial)
  {
    _isPartialDuration = isPartial;
  }
  
  protected int getPeriodOfRecord()
  {
    return _periodOfRecord;
  }
  
  public void setPeriodOfRecord(int years)
  {
    _periodOfRecord = years;
  }

  /**
   * Water year starts October 1 and calendar year January 1. Any other type keeps the current
   * start.
   */
  public void setAnalysisYearType(AnalysisYearType type)
  {
    _analysisYearType = type;
    
    switch (_analysisYearType)
    {
    case WATER_YEAR:
      setAnalysisYearStart(MonthDay.of(Month.OCTOBER, 1));
      break;
    case CALENDAR:
      setAnalysisYearStart(MonthDay.of(Month.JANUARY, 1));
      break;
    default:
      break;
    }
    
  }
  
  public AnalysisYearType getAnalysisYearType()
  {
    return _analysisYearType;
  }

  public MonthDay getAnalysisYearStart()
  {
    return _analysisYearStart;
  }

  public void setAnalysisYearStart(MonthDay startDate)
  {
    _analysisYearStart = startDate;
  }

  public SkewParameters getSkewParameters()
  {
    return _skewParameters;
  }

  public void setRetrieveEventsFromDSS(boolean retrieveEvents)
  {
    _retrieveEventsFromDSS = retrieveEvents;
  }
  
  public long getComputeTime()
  {
    return _computeTime;
  }

}
