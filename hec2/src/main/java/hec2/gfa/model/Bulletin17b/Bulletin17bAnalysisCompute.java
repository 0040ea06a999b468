/*
 * Runs a flood frequency analysis over one or more time windows and keeps each window's results in
 * a map keyed by the window's end year. analyze drives the work. It writes the report heading and
 * reads events from DSS for the control's date range, then adjusts that range and asks
 * VariableTimeWindowOptions for the windows. For each window it builds a fresh DataSet and a
 * clipped copy of the control, and runs the analysis. Windows that fail or have too few events are
 * logged and skipped, and their failures are held until the finally block. For variable window
 * types, the ordinates and the mean, standard deviation and skew of every year are written to DSS
 * as yearly series and tabulated in the report. saveResultContent and loadResultContent carry all
 * of it to and from XML.
 */
package hec2.gfa.model.Bulletin17b;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AnalysisType;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.Report;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.FrequencyCurveAnalysis;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Computes a flood frequency analysis according the Bulletin 17b method and stores the results
 * from the computations.  If variable period statistics are computed, then this class also stores
 * the data set for each year in the computation.
 */
public class Bulletin17bAnalysisCompute extends FrequencyCurveAnalysis
{
    /**
     * Data set returned by getDataSet(). After analyze it is the data set of the latest end year;
     * if nothing set it, getDataSet() builds one from the control.
     */
    private DataSet _dataSet = null;
    /** NavigableMap of DataSet objects for each end year in the computation.  Used for variable statistics */
    private NavigableMap<Integer, DataSet> _dataSetMap = new TreeMap<Integer, DataSet>();
    /**
     * Created on the first call to getReport and reused by every later call.
     */
    private Bulletin17bReport _report;
    /**
     * setStartTime and setEndTime copy into these fixed instances rather than replacing them, so
     * an object returned by a getter follows later sets.
     */
    private HecTime _startTime = new HecTime();
    private HecTime _endTime = new HecTime();
    /**
     * Replaced by the input's options on each analyze call. When no compute has run, this default
     * instance is the one that loadResultContent fills and saveResultContent writes.
     */
    private VariableTimeWindowOptions _twOptions = new VariableTimeWindowOptions();
    /** Historical data used in computations */
    private HistoricData _historicData = null;
    /**
     * XML names written by saveResultContent and parsed back by loadResultContent. END_YEAR gets
     * the year appended, e.g. EndYear1995, and FREQ gets the frequency value appended, e.g.
     * freq0.01.
     */
    private static final String COMPUTE_YEARS = "computeYears";
    private static final String END_YEAR = "EndYear";
    private static final String STAT_TS = "statisticTSList";
    private static final String FREQ = "freq";
    private static final String MEAN = "mean";
    private static final String SD = "sd";
    private static final String SKEW = "skew";
    /** Month of start of water year */
    final static int _waterYearStartMonth = 10;
    /** NavigableMap for storing frequency data time series pathnames.  Used for variable
     * statistics analysis. */
    NavigableMap<Double, String> _frequencyTSPathnames = new TreeMap<Double, String>();
    /** Map containing the pathnames for the individual statistics.  Keys used are mean, sd and skew */
    Map<String, String> _statisticTSPathnames = new HashMap<String, String>();
    /**
     * DSS file the flow events were read from; fixDatesForEMA passes it to getSampleEventList.
     */
    private String _inputDssFileName;
    private String _outputDssFileName;
    /**
     * Warnings kept from the last analyze. They stay null when there were none, and they are set
     * back to null when every window failed.
     */
    private String _warnings;
    /**
     * Replaced by the input's container on each analyze. loadResultContent creates an empty one if
     * this is null before loading into it.
     */
    private NonExceedanceBoundsContainer _nonExceedanceBoundsContainer = new NonExceedanceBoundsContainer();
    /**
     * Up to three decimals with no forced leading zero, used for the report table; for example 0.5
     * formats as .5.
     */
    private static DecimalFormat df = new DecimalFormat(".###");

    @Override
    public AnalysisType analysisType()
    {
        return AnalysisType.BULLETIN_17B;
    }


    /**
     * With no data set from a compute or load, one is built from the current control on first use;
     * this returns null when there is no control.
     */
    @Override
    public DataSet getDataSet()
    {
        if(_dataSet == null)
        {
            createDataSet((FrequencyAnalysisInput) getControl());
        }
        return _dataSet;
    }

    /**
     * Get the data set for a given year
     *
     * @param year Year of end of time window
     *
     * @return DataSet for corresponding year
     */
    public DataSet getDataSet(Integer year)
    {
        // Returns null for a year that was not computed or loaded, including years of windows that
        // were skipped.
        return _dataSetMap.get(year);
    }

    /**
     * Get list of years that are ends of time windows in computations
     *
     * @return NavigableSet of years that are ends of time windows in computations
     */
    public NavigableSet<Integer> getComputeYears()
    {
        // The set is a live, ascending view of the map keys, so it changes when a later analyze or
        // load clears and refills the map.
        return _dataSetMap.navigableKeySet();
    }
    
    /**
     * Replaces _dataSet with a new data set configured from the control and returns it. With a
     * null control, _dataSet is left unchanged and its previous value, possibly null, is returned.
     */
    DataSet createDataSet(FrequencyAnalysisInput control)
    {
        if(control != null)
        {
            _dataSet = new DataSet(this);
            _dataSet.setRetrieveEventsFromDSS(true);
            _dataSet.setDataSetName(control.getDataSetName());
            _dataSet.setDssFileName(control.getDssFileName());
            _dataSet.setDataPathname(control.getDataSetPathname());
            _dataSet.setUseLogTransform(control.isUseLogTransform());
            _dataSet.setAnalysisYearStart(control.getWaterYearFirstMonth());
        }
        return _dataSet;
    }
    
    /**
     * Same configuration as createDataSet, but it returns a separate instance without touching
     * _dataSet, so each time window gets its own data set. The control must not be null.
     */
    private DataSet copyDataSet(FrequencyAnalysisInput control)
    {
        DataSet dataSet = new DataSet(this);
        dataSet.setRetrieveEventsFromDSS(true);
        dataSet.setDataSetName(control.getDataSetName());
        dataSet.setDssFileName(control.getDssFileName());
        dataSet.setDataPathname(control.getDataSetPathname());
        dataSet.setUseLogTransform(control.isUseLogTransform());
        dataSet.setAnalysisYearStart(control.getWaterYearFirstMonth());
        return dataSet;
    }
    /**
     * Compute and store results from frequency analysis according to Bulletin 17b method.  This
     * method is provided to provide a more convenient mechanism to compute a frequency analysis
     * on a data set.
     *
     * @param inputData Input data for performing Bulletiin 17b analysis
     *
     * @throws GfaException
     */
    public void compute(Bulletin17bInput inputData) throws GfaException
    {
        // The specific input is wrapped in a general control, and the AnalysisResult from analyze
        // is dropped; the results stay in this object's fields and maps.
        FrequencyAnalysisInput controlData = new FrequencyAnalysisInput(inputData);
        analyze(controlData, inputData);
    }

    /**
     * Compute and store results from frequency analysis according to Bulletin 17b method.  If variable
     * period statistics are computed, then the computations are performed for each year in the
     * computation period.
     * 
     * @param inputData Input data for computing frequency curve
     * @param b17Input Input data specific to Bulletin 17b computations
     * 
     * @return AnalysisResult for computations
     */
    private AnalysisResult analyze(FrequencyAnalysisInput inputData, Bulletin17bInput b17Input) throws GfaException
    {
        setAnalysisTime();
        setControl(inputData);
        FrequencyAnalysisInput control = (FrequencyAnalysisInput) getControl();
        // The high outlier threshold is used only when historic data is used and the threshold is
        // positive; for example, a threshold of 0 with historic data on turns it off.
        control.setUseHighOutlierThreshold(control.isUseHistoricData()
            && control.getHighOutlierThreshold() > 0.);
        setInputDssFileName(inputData.getDssFileName());
        setOutputDssFileName(control.getOutputDssFileName());
        setNonExceedanceBoundsContainer(inputData.getNonExceedanceBoundsContainer());
        AnalysisResult result = new AnalysisResult(this);
        resetReport();
        Bulletin17bReport report = null;
        // Failures of single windows are collected here, ordered by window. They are reported only
        // after the loop, so one bad window does not stop the others.
        NavigableMap<HecTimeWindow, GfaException> delayedExceptionThrow = new TreeMap<HecTimeWindow, GfaException>();
        String warnings = "";
        // Cleared now so that a failing run does not leave the previous run's warnings visible.
        _warnings = null;
        try
        {
            report = (Bulletin17bReport) getReport();
            report.setParameterLabel(getParameterLabel());
            report.setParamId(control.getDataSetPathname());
            report.writeHeadingWithMethod(getAnalysisTime(), control.getStatsAndLimitsMethod());
            report.writeInputData(control);
            // Working start and end dates. They are shifted and narrowed below before any windows
            // are built from them.
            HecTime startDate = new HecTime(control.getStartDate());
            HecTime endDate = new HecTime(control.getEndDate());
            // Retrieve list of events stored in database given date range
            DataSet dataSet = copyDataSet(control);
            // Events are loaded before fixDatesForEMA, which narrows the range using this data
            // set's sample event list.
            dataSet.getEventList(control.getDssFileName(), control.getDataSetPathname(), startDate,
                endDate);
            _twOptions = b17Input.getVariableTimeWindowOptions();
            // For variable windows the range is widened to whole water years, so every window
            // covers complete years.
            if (!VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.
                equals(_twOptions.getTWType()))
            {
                VariableTimeWindowOptions.shiftToStartOfWaterYear(startDate);
                VariableTimeWindowOptions.shiftToEndOfWaterYear(endDate);
            }
            // Must follow the water-year shift. For methods other than METHODS_17B, it may reset
            // the range to the first perception threshold and then narrow it to the years covered
            // by the flow data and historic data.
            fixDatesForEMA(startDate, endDate, control, dataSet);
            // Determine time window and historic event list information from control
            _twOptions = b17Input.getVariableTimeWindowOptions();
            // Windows are built from the adjusted range, and then the historic event times from
            // the control are added to the list.
            List<HecTimeWindow> evaluationTimes = _twOptions.getTimeWindows(startDate, endDate);
            _twOptions.addHistoricEventTimes(evaluationTimes, control);
            setHistoricData(control.getHistoricData());

            // Do some basic checks on the input data
            warnings = _twOptions.performDataChecks(startDate,
                endDate, new FrequencyAnalysisInput((FrequencyAnalysisInput) getControl()));
            // Cleared so that years from an earlier run cannot mix with this run's years.
            _dataSetMap.clear();
            for(HecTimeWindow tw : evaluationTimes)
            {
                DataSet tempDataSet = copyDataSet(control);
                FrequencyAnalysisInput tempControl = getTemporaryControl(tw, _twOptions);
                try
                {
                    // May replace the historic data on the shared control with a version filtered
                    // to this window, which the control built for the analysis below picks up.
                    Sample sample = updateTimeWindowForHistoricData(tw, tempDataSet, control, getHistoricData());
                    // If using expanding time window, then check if enough events to create
                    // a time window.
                    VariableTimeWindowOptions.VariableTimeWindowType variableTimeWindowType
                        = _twOptions.getTWType();
                    // Counts the sample events plus the historic events. For example, 8 systematic
                    // and 3 historic events give 11, which passes the minimum of 10 below.
                    int numberOfEvents = sample.getEventList().size()
                        + tempControl.getNumberOfHistoricEvents();
                    // The begin and end banners for a window are printed only when there are
                    // several windows.
                    if(evaluationTimes.size() > 1)
                    {
                        getReport().getReportWriter().println();
                        getReport().getReportWriter().println(B17bI18n.getI18n("B17b.Report.BeginTW").format(
                            new Object[]{tw.toStringYearOnly()}));
                        getReport().getReportWriter().println();
                    }                
                    // In an expanding window, a window with fewer events than the initial length
                    // minus one is skipped with a report error, but it is not added to warnings.
                    // For example, an initial length of 20 needs at least 19 events.
                    if(VariableTimeWindowOptions.VariableTimeWindowType.ExpandingTimeWindow.equals(variableTimeWindowType)
                        && numberOfEvents < _twOptions.getInitialTimeWindowLength() - 1)
                    {
                        String message = GFAI18n.getI18n("Gfa.Error.NumEventsLessThanInitialWindowLength").getText() +
                            "\nTime window: " + tw;
                        getReport().writeError(message);
                        continue;
                    }
                    // With fewer than 10 events, a single-window run throws. The catch just below
                    // stores that exception, the map stays empty, and the finally block rethrows
                    // it. In variable runs the window is skipped and the message joins the
                    // warnings.
                    if(numberOfEvents < 10)
                    {
                        String message = GFAI18n.getI18n("Gfa.Error.InsufficientData").getText() +
                            "\nTime window: " + tw;
                        getReport().writeError(message);
                        if(VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.
                            equals(variableTimeWindowType))
                        {
                            throw new GfaException(message);
                        }
                        else
                        {
                            warnings = warnings + "\n" + message;
                            continue;
                        }
                    }
                    // The sample event list and the statistics are labelled FLOW before the
                    // analysis runs.
                    tempDataSet.getSampleEventList().setParameter("FLOW");
                    tempDataSet.getSampleStatistics().setParameterName("FLOW");
                    // A new temporary control is built after updateTimeWindowForHistoricData,
                    // which may have replaced the shared control's historic data, so the analysis
                    // sees that state rather than the state when tempControl was made.
                    tempDataSet.analyze(sample, getTemporaryControl(tw, _twOptions), getControl().
                        getOutputDssFileName());
                    // Keyed by the window's end year; if two windows end in the same year, only
                    // the later one is kept.
                    _dataSetMap.put(tw.getEndTime().year(), tempDataSet);
                    if(evaluationTimes.size() > 1)
                    {
                        getReport().getReportWriter().println();
                        getReport().getReportWriter().println(B17bI18n.getI18n("B17b.Report.EndTW").format(
                            new Object[]{tw.toStringYearOnly()}));
                        getReport().getReportWriter().println();
                    }                
                }
                catch(GfaException e)
                {
                    // The window and its exception are kept for the finally block, and the loop
                    // moves on to the next window.
                    delayedExceptionThrow.put(tw, e);
                    e.printStackTrace();
                    String message = GFAI18n.getI18n("Gfa.Error").getText() +
                        " Time window: " + tw;
                    warnings = warnings + "\n" + message;
                }
            }
            // The latest end year becomes the default data set returned by getDataSet().
            if(!_dataSetMap.isEmpty())
            {
                _dataSet = _dataSetMap.lastEntry().getValue();
            }

            // Compute statistics time series.
            if(!_dataSetMap.isEmpty())
            {
                try
                {
                    // The statistic series are written before the result file is saved. A
                    // single-window run writes no series here but still saves the result.
                    saveStatisticTimeSeries(warnings);
                    result.setResultFilePath(control.getProjectPath(), control.getResultFileName());
                    result.saveContent();
                }
                catch (IOException ioe)
                {
                    // A result file that cannot be written is logged to the report and turned into
                    // a GfaException, which the outer catch wraps again.
                    String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() +
                        " " + control.getResultFileName();
                    _report.writeError(message);
                    throw new GfaException(message);
                }
            }
        }
        catch(Exception e)
        {
            // Any failure here is printed to the report when one exists, and it is rethrown as a
            // GfaException. Its message is the exception's class name followed directly by its
            // localized message.
            if(report != null)
            {
                e.printStackTrace(report.getReportWriter());
                e.printStackTrace();
            }
            else
            {
                e.printStackTrace();
            }
            String message = "Error: " + e.getClass().getCanonicalName();
            String localizedMessage = e.getLocalizedMessage();
            if(localizedMessage != null)
            {
                message = message + localizedMessage;
            }
            throw new GfaException(message);
        }
        finally
        {
            // Runs on success and on failure. Failed windows are listed in the report before the
            // report is closed. If no window succeeded, the first failed window's exception is
            // thrown, which replaces any exception from the catch above; otherwise the collected
            // warnings are kept for getWarnings.
            if(report != null)
            {
                if(!delayedExceptionThrow.isEmpty())
                {
                    for(HecTimeWindow tw : delayedExceptionThrow.keySet())
                    {
                        report.writeError("Failed to compute time window " + tw.toStringYearOnly() + ":" +
                            delayedExceptionThrow.get(tw).getLocalizedMessage());
                    }
                }
                report.closeFile();
                if(!delayedExceptionThrow.isEmpty())
                {
                    if(_dataSetMap.isEmpty())
                    {
                        _warnings = null;
                        throw delayedExceptionThrow.firstEntry().getValue();
                    }
                    else
                    {
                        _warnings = warnings;
                    }
                }
                else if(warnings != null && !warnings.isEmpty())
                {
                    _warnings = warnings;
                }
            }
        }
        
        return result;
    }

    private void setNonExceedanceBoundsContainer(NonExceedanceBoundsContainer nonExceedanceBoundsContainer)
    {
        _nonExceedanceBoundsContainer = nonExceedanceBoundsContainer;
    }
    
    /**
     * Package-level access to the bounds container that analyze took from the input or that
     * loadResultContent filled.
     */
    NonExceedanceBoundsContainer getNonExceedanceBoundsContainer()
    {
        return _nonExceedanceBoundsContainer;
    }

    public String getInputDssFileName()
    {
        return _inputDssFileName;
    }

    public void setInputDssFileName(String dssFileName)
    {
        _inputDssFileName = dssFileName;
    }

    /**
     * Appends the expected-probability warnings of the current data set's curve after the stored
     * warnings, separated by a newline. It may build a data set through getDataSet() when none
     * exists, and it returns null when neither source has warnings.
     */
    @Override
    public String getWarnings()
    {
        String expectedProbWarnings = null;
        if(getDataSet() != null
            && getDataSet().getSampleFrequencyCurve() != null)
        {
            expectedProbWarnings = getDataSet().getSampleFrequencyCurve().
                getExpectedProbabilityWarnings();
        }
        if(expectedProbWarnings != null)
        {
            if(_warnings == null)
            {
                return expectedProbWarnings;
            }
            else
            {
                return _warnings + "\n" + expectedProbWarnings;
            }
        }
        return _warnings;
    }

    /**
     * Fix the time bounds for the data to match the perception threshold dates (if applicable).
     * Also, modify the time bounds so that they match the beginning and end of the water year
     *
     * @param startDate Start date for computing statistics
     * @param endDate End date for computing statistics
     * @param control Input options for frequency analysis
     * @param dataSet Data set for computing frequency curves
     */
    private void fixDatesForEMA(HecTime startDate, HecTime endDate,
        FrequencyAnalysisInput control, DataSet dataSet)
    {
        // With METHODS_17B the dates are left as they were passed in; only other methods are
        // adjusted here.
        if(!StatisticsAndLimitsMethod.METHODS_17B.equals(control.getStatsAndLimitsMethod()))
        {
            // Use the years of the first perception threshold, if there is one
            List<PerceptionThreshold> pt = control.getPerceptionThresholds();
            if(pt != null && !pt.isEmpty())
            {
                // The threshold years are turned into the first and last dates of those water
                // years, and they replace the range even if the range was wider.
                startDate.set(VariableTimeWindowOptions.getStartDateForWaterYear(pt.get(0).getStartYear()));
                endDate.set(VariableTimeWindowOptions.getEndDateForWaterYear(pt.get(0).getEndYear()));
            }
            // Fix date ranges in case flow data does not encompass enter date range
            if(!VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.equals(
                _twOptions.getTWType()))
            {
                // Runs after the threshold reset, so the bounds of the flow and historic data can
                // only narrow the range that was just set.
                fixStartAndEndDateForEventList(startDate, endDate, dataSet.
                    getSampleEventList(_inputDssFileName), control.getHistoricalDataDateSet());
            }
        }
    }


   /**
     * Narrow the start and end dates to the water years spanned by the flow data, extended by
     * the years of the historic data.
     *
     * @param startDate Start date, updated in place
     * @param endDate End date, updated in place
     * @param list Events of the flow data
     * @param historicYears Years of the historic data
     */
    private void fixStartAndEndDateForEventList(HecTime startDate, HecTime endDate, EventList list,
        NavigableSet<Integer> historicYears)
    {
        // A null or empty event list leaves both dates unchanged.
        if(list != null && list.size() > 0)
        {
            // Bounds of the flow record, snapped outward to whole water years.
            HecTime startSyst = new HecTime(list.getEarliestEvent().getTime());
            VariableTimeWindowOptions.shiftToStartOfWaterYear(startSyst);
            HecTime endSyst = new HecTime(list.getLatestEvent().getTime());
            VariableTimeWindowOptions.shiftToEndOfWaterYear(endSyst);
            // Historic years can only widen the flow bounds. For example, flow for 1950–2000 with
            // historic years 1900 and 1935 gives water years 1900–2000.
            if(!historicYears.isEmpty())
            {
                HecTime earliestHist = VariableTimeWindowOptions.getStartDateForWaterYear(historicYears.
                    first());
                if(startSyst.greaterThan(earliestHist))
                {
                    startSyst = earliestHist;
                }
                HecTime latestHist = VariableTimeWindowOptions.getEndDateForWaterYear(historicYears.
                    last());
                if(endSyst.lessThan(latestHist))
                {
                    endSyst = latestHist;
                }
            }
            // The dates only move inward. For example, a requested range of 1940–2010 with data
            // bounds of 1900–2000 becomes 1940–2000.
            if(startSyst.greaterThan(startDate))
            {
                startDate.set(startSyst);
            }
            if(endSyst.lessThan(endDate))
            {
                endDate.set(endSyst);
            }
        }
    }

    /**
     * Modify the time window as necessary based on year of historic events.
     *
     * @param tw Time window for original computations
     * @param tempDataSet DataData set for retrieving events for new computations
     * @param control Original input control
     * @param data Historic data for the analysis
     *
     * @return Updated sample for time window
     */
    private Sample updateTimeWindowForHistoricData(HecTimeWindow tw, DataSet tempDataSet,
        FrequencyAnalysisInput control, HistoricData data)
    {
        // A separate window is used for reading events, so the caller's window keeps its own
        // start.
        HecTimeWindow tempTw = new HecTimeWindow(new HecTime(tw.getStartTime()),
            new HecTime(tw.getEndTime()));
        // Reading never starts before the control's start date. For example, a window of 1900–2000
        // with a control start of 1930 reads events from 1930.
        if(control.getStartDate() != null
            && control.getStartDate().greaterThan(tempTw.getStartTime()))
        {
            tempTw.setStartTime(control.getStartDate());
        }
        EventList eventList = tempDataSet.getEventList(control.getDssFileName(), control.getDataSetPathname(),
            tempTw.getStartTime(), tempTw.getEndTime());
        // The sample still spans the full original window, even when events were read from a later
        // start.
        Sample sample = tempDataSet.getDataSample(eventList, tw.getStartTime(), tw.getEndTime());
        // Built from data, which the caller passes as getHistoricData(). Each window therefore
        // filters from the historic data stored before the loop, not from a previous window's
        // filtered list.
        HistoricData cloned = new HistoricData(data);
        // Filtering applies only to METHODS_17B runs with historic data in a variable-window run,
        // and only when the window starts no later than the read start.
        if(tw.getStartTime().lessThanEqualTo(tempTw.getStartTime())
            && StatisticsAndLimitsMethod.METHODS_17B.equals(control.getStatsAndLimitsMethod())
            && control.isUseHistoricData()
            && cloned.getHistoricEventList() != null
            && !VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.equals(
            _twOptions.getTWType()))
        {
            // Remove historic data that is still outside time window
            List<Event> eventsToKeep = new ArrayList<Event>();
            for(Event evt : cloned.getHistoricEventList())
            {
                // Keeps historic events whose year lies within the window's start and end years,
                // inclusive. For example, a window of 1920–1970 keeps 1936 and drops 1913.
                if(evt.getTime().year() >= tw.getStartTime().year()
                    && evt.getTime().year() <= tw.getEndTime().year())
                {
                    eventsToKeep.add(evt);
                }
            }
            cloned.getHistoricEventList().clearEventList();
            for(Event evt : eventsToKeep)
            {
                cloned.getHistoricEventList().add(evt);
            }
            // The shared control is changed, so any temporary control built from it afterwards
            // carries this filtered list.
            control.setHistoricData(cloned);
        }
        return sample;
    }


    /**
     * Compute and store the frequency curve ordinates for each frequency and resulting statistics
     * for each year in the analysis.
     */
    private void saveStatisticTimeSeries(String warnings)
    {
        // Clear out maps since we won't need to keep track of pathnames for other runs
        _frequencyTSPathnames.clear();
        _statisticTSPathnames.clear();
        // Single-window runs write nothing here, which leaves both pathname maps empty.
        if(!VariableTimeWindowOptions.VariableTimeWindowType.SingleTimeWindow.
            equals(_twOptions.getTWType()))
        {
            getReport().getReportWriter().println();
            getReport().getReportWriter().println(B17bI18n.getI18n("B17b.Report.StartStatisticTS").getText());
            getReport().getReportWriter().println();
            if(warnings != null && !warnings.isEmpty())
            {
                getReport().getReportWriter().println(warnings);
                getReport().getReportWriter().println();
            }
            // The first year's curve sets the units and the number of frequency rows; if that year
            // has no curve, nothing is written.
            FrequencyCurve curve = _dataSetMap.firstEntry().getValue().getSampleFrequencyCurve();
            if(curve == null)
            {
                return;
            }
            DSSIdentifier dssId = new DSSIdentifier(getControl().getOutputDssFileName());
            // Every series reuses the first data set's pathname with the E part IR-CENTURY; only
            // the F part differs from one series to the next.
            DSSPathname basePathname = new DSSPathname(_dataSetMap.firstEntry().getValue().getDataPathname());
            basePathname.setEPart("IR-CENTURY");
            // One container is reused for all the series: its times are fixed here and its values
            // are swapped for each series.
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.times = new int[_dataSetMap.size()];
            tsc.values = new double[_dataSetMap.size()];
            tsc.numberValues = _dataSetMap.size();
            tsc.fileName = getControl().getOutputDssFileName();
            tsc.setUnits(curve.getParameterUnits());
            HecTime hecTime = new HecTime(1);
            int[] years = new int[_dataSetMap.size()];
            HecTimeArray timeArray = new HecTimeArray(_dataSetMap.size());
            int i = 0;
            // Each end year is stamped at January 1 of that year, in the map's ascending order,
            // which matches the column order used below.
            for(Integer year : _dataSetMap.keySet())
            {
                years[i] = year;
                hecTime.setYearMonthDay(year, 1, 1);
                timeArray.setElementAt(new HecTime(hecTime), i);
                i++;
            }
            tsc.startHecTime = timeArray.element(0);
            tsc.endHecTime = timeArray.element(timeArray.numberElements() - 1);
            // values is indexed [frequency][year index]. A year with no curve or no ordinates
            // keeps zeros in its own column.
            double[][] values = new double[curve.getFrequencies().length][_dataSetMap.size()];
            int j = 0;
            for(Integer year : _dataSetMap.keySet())
            {
                curve = _dataSetMap.get(year).getSampleFrequencyCurve();
                if(curve != null)
                {
                    if(curve.getOrdinates() == null)
                    {
                        j++;
                        continue;
                    }
                    for(i = 0; i < values.length; i++)
                    {
                        values[i][j] = curve.getOrdinates()[i];
                    }
                }
                j++;
            }
            // After the loop, curve holds the last year's curve, and its frequencies label the
            // series.
            double[] frequencies = new double[values.length];
            String analysisName;
            for(i = 0; i < values.length; i++)
            {
                // Loads this frequency's row of yearly values into the container, together with
                // the January 1 times.
                tsc.set(values[i], timeArray);
                // Frequencies are rounded to the result precision before they become map keys and
                // F-part text. For example, with 2 decimals, 0.0199 becomes 0.02.
                frequencies[i] = roundToPrecision(curve.getFrequencies()[i]);
                String freqTag = "VTW Freq " + frequencies[i];
                analysisName = getControl().getAnalysisName();
                // The analysis name is cut so that the name, the colon and the tag total at most
                // 65 characters. For example, the tag "VTW Freq 0.01" has 13 characters, which
                // leaves 51 for the name.
                if(freqTag.length() + analysisName.length() + 1 > 65)
                {
                    analysisName = analysisName.substring(0, 65 - freqTag.length() - 1);
                }
                basePathname.setFPart(analysisName + ":" + freqTag);
                tsc.fullName = basePathname.pathname();
                _frequencyTSPathnames.put(frequencies[i], basePathname.pathname());
                getReport().getReportWriter().println(basePathname.pathname());
                // Existing records with the same F part are found by wildcard search and deleted
                // before writing, so a rerun replaces the old series.
                Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId,
                "*", "*", "*", "*", "*", basePathname.getFPart());
                DssFileManagerImpl.getDssFileManager().delete(tsc.fileName, paths);
                dssId.setDSSPath(tsc.fullName);
                DssFileManagerImpl.getDssFileManager().write(tsc);
            }
            // Rows hold the mean, the standard deviation and the skew for each year, in the same
            // year order as the frequency rows.
            double[][] statValues = new double[3][_dataSetMap.size()];
            j = 0;
            for(Integer year : _dataSetMap.keySet())
            {
                curve = _dataSetMap.get(year).getSampleFrequencyCurve();
                statValues[0][j] = curve.getMean();
                statValues[1][j] = curve.getStandardDeviation();
                statValues[2][j] = curve.getSkew();
                j++;
            }
            // Same container and times as before; only the values and the F part change for each
            // statistic.
            tsc.values = statValues[0];
            String meanTag = "VTW Mean";
            analysisName = getControl().getAnalysisName();
            if(meanTag.length() + analysisName.length() + 1 > 65)
            {
                analysisName = analysisName.substring(0, 65 - meanTag.length() - 1);
            }
            basePathname.setFPart(analysisName + ":" + meanTag);
            tsc.fullName = basePathname.pathname();
            // Stored under mean, sd and skew, the same strings as the MEAN, SD and SKEW keys that
            // saveResultContent reads.
            _statisticTSPathnames.put("mean", basePathname.pathname());
            getReport().getReportWriter().println(basePathname.pathname());
            Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId,
            "*", "*", "*", "*", "*", basePathname.getFPart());
            DssFileManagerImpl.getDssFileManager().delete(tsc.fileName, paths);
            DssFileManagerImpl.getDssFileManager().write(tsc);
            tsc.values = statValues[1];
            String sdTag = "VTW St. Dev.";
            analysisName = getControl().getAnalysisName();
            if(sdTag.length() + analysisName.length() + 1 > 65)
            {
                analysisName = analysisName.substring(0, 65 - sdTag.length() - 1);
            }
            basePathname.setFPart(analysisName + ":" + sdTag);
            tsc.fullName = basePathname.pathname();
            _statisticTSPathnames.put("sd", basePathname.pathname());
            getReport().getReportWriter().println(basePathname.pathname());
            paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId,
            "*", "*", "*", "*", "*", basePathname.getFPart());
            DssFileManagerImpl.getDssFileManager().delete(tsc.fileName, paths);
            DssFileManagerImpl.getDssFileManager().write(tsc);
            tsc.values = statValues[2];
            String skewTag = "VTW Skew";
            analysisName = getControl().getAnalysisName();
            if(skewTag.length() + analysisName.length() + 1 > 65)
            {
                analysisName = analysisName.substring(0, 65 - skewTag.length() - 1);
            }
            basePathname.setFPart(analysisName + ":" + skewTag);
            tsc.fullName = basePathname.pathname();
            _statisticTSPathnames.put("skew", basePathname.pathname());
            getReport().getReportWriter().println(basePathname.pathname());
            paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId,
            "*", "*", "*", "*", "*", basePathname.getFPart());
            DssFileManagerImpl.getDssFileManager().delete(tsc.fileName, paths);
            DssFileManagerImpl.getDssFileManager().write(tsc);
            // The table uses the rounded frequencies and the same year columns as the written
            // series.
            writeStatisticsTable(years, frequencies, values, statValues);
            getReport().getReportWriter().println();
            getReport().getReportWriter().println(B17bI18n.getI18n("B17b.Report.EndStatisticTS").getText());
            getReport().getReportWriter().println();
        }
    }

    /**
     * Round to the number of decimal places of the default result precision.
     *
     * @param dbl Value to round
     *
     * @return Rounded value
     */
    final private double roundToPrecision(double dbl)
    {
        // Scales by ten to the power of the precision, rounds with Math.rint, then scales back.
        // For example, with 3 decimals, 0.12345 becomes rint(123.45)=123, which gives 0.123. With
        // 0 decimals rint rounds halves to even, so 2.5 gives 2.
        final double tens = Math.pow(10., ResultsDisplay.getInstance().getPrecisionForParam(-1));
        final double scaled = Math.rint(dbl * tens);
        return scaled / tens;
    }

    /**
     * Create a temporary copy of the control data and replace the start and end times
     * and the perception thresholds with the appropriate value.
     *
     * @param tw TimeWindow for sampling
     * @param twOptions Variable time window options
     *
     * @return  Updated control data with times and perception thresholds
     */
    private FrequencyAnalysisInput getTemporaryControl(HecTimeWindow tw,
        VariableTimeWindowOptions twOptions)
    {
        // Clipping is applied to the perception thresholds of this new control object.
        FrequencyAnalysisInput retval = new FrequencyAnalysisInput((FrequencyAnalysisInput) getControl());
        // Loop through perception thresholds and clip start and end years to the time window
        for(PerceptionThreshold pt : retval.getPerceptionThresholds())
        {
            // Each threshold's years are clipped to the window's years. For example, a threshold
            // of 1900–2010 in a window of 1950–1990 becomes 1950–1990.
            if(pt.getStartYear() < tw.getStartTime().year())
            {
                pt.setStartYear(tw.getStartTime().year());
            }
            if(pt.getEndYear() > tw.getEndTime().year())
            {
                pt.setEndYear(tw.getEndTime().year());
            }
            
        }

        // The dates come from the window itself, replacing the control's own start and end dates.
        retval.setStartDate(tw.getStartTime());
        retval.setEndDate(tw.getEndTime());
        return retval;
    }

    @Override
    public Report getReport() throws GfaException
    {
        if(_report == null)
        {
            // The format, variables and file path come from the current control, so a control must
            // be set first; analyze calls setControl before it reaches this.
            _report = new Bulletin17bReport(getControl().getReportFormat());
            _report.initializeVariables(getControl());
            // Set report file path and throw GfaException if unable to save file with
            // given file name
            _report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
        }
        // Do not catch exception here.  This should be handle by calling class...
        return _report;
    }

    public HecTime getStartTime()
    {
        return _startTime;
    }

    public void setStartTime(HecTime startTime)
    {
        _startTime.set(startTime);
    }

    public HecTime getEndTime()
    {
        return _endTime;
    }

    public void setEndTime(HecTime endTime)
    {
        _endTime.set(endTime);
    }
    
    @Override
    protected void saveResultContent(Element parent)
    {
        // Base-class content is written first, then one Bulletin17bAnalysis element that holds
        // this analysis's settings and results.
        super.saveResultContent(parent);
        Element analysisElement = new Element("Bulletin17bAnalysis");
        parent.addContent(analysisElement);

        // Written with formatResultDate; loadResultContent reads it back with parseResultDate.
        Date date = new Date(getAnalysisTime());
        if(date != null)
        {
            Element timeElement = new Element("AnalysisTime");
            timeElement.addContent(formatResultDate(date));
            analysisElement.addContent(timeElement);
        }

        Element element = new Element("Name");
        element.addContent(getName());
        analysisElement.addContent(element);
        
        element = new Element("Description");
        element.addContent(getDescription());
        analysisElement.addContent(element);
       
        element = new Element("ProjectPath");
        element.addContent(getProjectPath());
        analysisElement.addContent(element);
        
        element = new Element("ReportFilePath");
        // Save relative report path
        element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
        analysisElement.addContent(element);

        // The output file is stored relative to the current project and turned back into an
        // absolute path on load.
        element = new Element("OutputDssFile");
        element.addContent(Project.getCurrentProject().getRelativePath(getControl().getOutputDssFileName()));
        analysisElement.addContent(element);
        
        HistoricData historicData = getHistoricData();
        if(historicData != null)
        {
            historicData.toXML(analysisElement);
        }

        if(getNonExceedanceBoundsContainer() != null)
        {
            getNonExceedanceBoundsContainer().save(analysisElement);
        }

        if(_twOptions != null)
        {
            _twOptions.saveVariableTimeWindowOptions(analysisElement);

            // An empty year map logs an error and writes neither computeYears nor statisticTSList.
            if(_dataSetMap.isEmpty())
            {
                String message = B17bI18n.getI18n("B17b.Error.EmptyVTWResults").getText();
                addErrorMessageToLog(message);
            }
            else
            {
                Element computeYearsElement = new Element(COMPUTE_YEARS);
                for(Integer year : _dataSetMap.keySet())
                {
                    // Each year's data set is saved under an element named EndYear plus the year,
                    // for example EndYear1995.
                    Element yearElem = new Element(END_YEAR + year);
                    _dataSetMap.get(year).saveResultContent(yearElem);
                    computeYearsElement.addContent(yearElem);
                }
                analysisElement.addContent(computeYearsElement);
                Element statElem = new Element(STAT_TS);
                // Pathname attributes are written only when more than one year was computed, so a
                // single year gets an empty statisticTSList. Frequency attributes are named freq
                // plus the value, for example freq0.01.
                if(_dataSetMap.size() > 1)
                {
                    for(Double f : _frequencyTSPathnames.keySet())
                    {
                        statElem.setAttribute(FREQ + f, _frequencyTSPathnames.get(f));
                    }
                    statElem.setAttribute(MEAN, _statisticTSPathnames.get(MEAN));
                    statElem.setAttribute(SD, _statisticTSPathnames.get(SD));
                    statElem.setAttribute(SKEW, _statisticTSPathnames.get(SKEW));
                }
                analysisElement.addContent(statElem);
            }
        }
    }

    @Override
    protected void loadResultContent(Element parent)
    {
        // Base-class content is read first.
        super.loadResultContent(parent);

        // Two layouts are read: a Bulletin17bAnalysis child of parent, or a parent named
        // Bulletin_17B_Results that has an Analysis child.
        Element analysisElement = parent.getChild("Bulletin17bAnalysis");
        if(analysisElement != null)
        {
            Element element = analysisElement.getChild("AnalysisTime");
            if(element != null)
            {
                Date date = parseResultDate(element.getText());
                setAnalysisTime(date);
            }   

            element = analysisElement.getChild("Name");
            if(element != null)
            {
                setName(element.getText());
            }
            
            element = analysisElement.getChild("Description");
            if(element != null)
            {
                setDescription(element.getText());
            }
            
            element = analysisElement.getChild("ProjectPath");
            if(element != null)
            {
                setProjectPath(element.getText());
            }
            
            element = analysisElement.getChild("ReportFilePath");
            if(element != null)
            {
                setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }   

            element = analysisElement.getChild("OutputDssFile");
            if(element != null)
            {
                setOutputDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
            }
            
            element = analysisElement.getChild("HistoricData");
            // Passes the element, possibly null, to GFAUtils, with HistoricData::fromXML as the
            // parser and setHistoricData as the target.
            GFAUtils.setValueFromElement(element, HistoricData::fromXML, this::setHistoricData);

            // Makes sure a container exists before loading into it.
            if(getNonExceedanceBoundsContainer() == null)
            {
                setNonExceedanceBoundsContainer(new NonExceedanceBoundsContainer());
            }
            getNonExceedanceBoundsContainer().load(analysisElement);
            
            // Cleared before refilling so that years from earlier content do not remain.
            _dataSetMap.clear();
            // When the window options load, the years come from computeYears. Otherwise the whole
            // element is one data set, keyed by its end year.
            if(_twOptions.loadVariableTimeWindowOptions(analysisElement))
            {
                Element computeYears = analysisElement.getChild(COMPUTE_YEARS);
                if(computeYears != null && ! computeYears.getChildren().isEmpty())
                {
                    Integer year;
                    for(Object child : computeYears.getChildren())
                    {
                        Element yearElem = (Element) child;
                        // The year is the element name with EndYear removed, for example
                        // EndYear1995 gives 1995. A name that does not reduce to an integer throws
                        // NumberFormatException.
                        year = Integer.valueOf(yearElem.getName().replaceAll(END_YEAR, ""));
                        _dataSetMap.put(year, new DataSet(this));
                        _dataSetMap.get(year).loadResultContent(yearElem);
                        // Statistics are read separately, from the DataSet child of each year
                        // element, into that year's sample statistics.
                        loadStatsElement(_dataSetMap.get(year).getDataSample().getStatistics(),
                            yearElem.getChild("DataSet"));
                    }
                    // The latest year becomes the default data set, as it does after analyze.
                    _dataSet = _dataSetMap.lastEntry().getValue();
                    Element statElem = analysisElement.getChild(STAT_TS);
                    if(statElem != null)
                    {
                        for(Object obj : statElem.getAttributes())
                        {
                            // Attributes that start with freq go to the frequency map, keyed by
                            // the number parsed from the rest of the name. All others, such as
                            // mean, sd and skew, go to the statistics map under their own names.
                            if(obj instanceof Attribute)
                            {
                                Attribute att = (Attribute) obj;
                                if(att.getName().startsWith(FREQ))
                                {
                                    _frequencyTSPathnames.put(Double.valueOf(att.getName().replaceAll("freq", "")),
                                        att.getValue());
                                }
                                else
                                {
                                    _statisticTSPathnames.put(att.getName(), att.getValue());
                                }
                            }
                        }
                    }
                }
                else
                {
                    // The options loaded but no years were present, so a single data set is read
                    // from the analysis element. The map stays empty, so its statistics load at
                    // the end of this method.
                    _dataSet = new DataSet(this);
                    _dataSet.loadResultContent(analysisElement);
                }
            }
            else
            {
                // Without window options, the single data set is also put in the map under its end
                // year, so the statistics load at the end of the method is skipped.
                _dataSet = new DataSet(this);
                _dataSet.loadResultContent(analysisElement);
                _dataSetMap.put(_dataSet.getEndTime().year(), _dataSet);
            }
        }
        else if(parent.getName().equalsIgnoreCase("Bulletin_17B_Results"))
        {
            analysisElement = parent.getChild("Analysis");
            if(analysisElement != null)
            {
                Element element = analysisElement.getChild("Name");
                if(element != null)
                {
                    setName(element.getText());
                }
                element = analysisElement.getChild("ComputedTime");
                if(element != null)
                {
                    // ComputedTime is parsed as a long with Long.parseLong, unlike AnalysisTime
                    // above, which goes through parseResultDate.
                    setAnalysisTime(Long.parseLong(element.getText()));
                }

                element = analysisElement.getChild("Description");
                if(element != null)
                {
                    setDescription(element.getText());
                }

                element = analysisElement.getChild("ProjectPath");
                if(element != null)
                {
                    setProjectPath(element.getText());
                }

                element = analysisElement.getChild("ReportFilePath");
                if(element != null)
                {
                    setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
                }

                // For this layout only the file, the log transform and the curve settings are
                // read, into a curve made by createSampleFrequencyCurve.
                _dataSet = new DataSet(this);
                Element dataElement = analysisElement.getChild("DataSet");
                if(dataElement != null)
                {
                    element = dataElement.getChild("DSSFileName");
                    if(element != null)
                    {
                        _dataSet.setDssFileName(Project.getCurrentProject().getAbsolutePath(
                            element.getText()));
                    }

                    element = dataElement.getChild("UseLogTransform");
                    if(element != null)
                    {
                        _dataSet.setUseLogTransform(Boolean.parseBoolean(element.getText()));
                    }

                    FrequencyCurve freqCurve = _dataSet.createSampleFrequencyCurve();
                    element = dataElement.getChild("FrequencyCurvePathname");
                    if(element != null)
                    {
                        freqCurve.setPathname(element.getText());
                    }

                    element = dataElement.getChild("Parameter");
                    if(element != null)
                    {
                        freqCurve.setParameterName(element.getText());
                    }

                    element = dataElement.getChild("Units");
                    if(element != null)
                    {
                        freqCurve.setUnitsLabel(element.getText());
                    }

                    element = dataElement.getChild("UpperConfidenceLevel");
                    if(element != null)
                    {
                        freqCurve.setUpperConfidenceLevel(AnalysisResult.parseDouble(
                            element.getText()));
                    }

                    element = dataElement.getChild("LowerConfidenceLevel");
                    if(element != null)
                    {
                        freqCurve.setLowerConfidenceLevel(AnalysisResult.parseDouble(
                            element.getText()));
                    }

                    element = dataElement.getChild("PlotPointPathname");
                    if(element != null)
                    {
                        _dataSet.getDataSample().getEventList().setPlotPositionPathname(
                            element.getText(), true);
                    }
                }
            }
        }
        // Applies whenever a single data set was loaded but the year map is empty; its statistics
        // then come from the children of parent.
        if(_dataSet != null && _dataSetMap.isEmpty())
        {
            loadStatsElement(_dataSet.getDataSample().getStatistics(), parent);
        }
    }

    /**
     * Reads the Statistics and NumberOfEvents children of parent into stats. Each value is set
     * only if its element is present, so missing values keep their current settings.
     */
    private void loadStatsElement(SampleStatistics stats, Element parent)
    {
        Element statsElement = parent.getChild("Statistics");
        if(statsElement != null)
        {
            Element element;
            element = statsElement.getChild("StatisticsType");
            if(element != null)
            {
                // The type text is mapped to integer codes without regard to case; unrecognised
                // text sets 0.
                int statisticType = 0;
                String type = element.getText();
                if("Adjusted".equalsIgnoreCase(type))
                {
                    statisticType = 2;
                }
                else if("Conditional".equalsIgnoreCase(type))
                {
                    statisticType = 4;
                }
                else if("Synthetic".equalsIgnoreCase(type))
                {
                    statisticType = 3;
                }
                else if("Systematic".equalsIgnoreCase(type))
                {
                    statisticType = 1;
                }
                stats.setStatisticType(statisticType);
            }

            element = statsElement.getChild("Mean");
            if(element != null)
            {
                stats.setMean(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("StandardDeviation");
            if(element != null)
            {
                stats.setStandardDeviation(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("StationSkew");
            if(element != null)
            {
                stats.setStationSkew(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("RegionalSkew");
            if(element != null)
            {
                stats.setRegionalSkew(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("WeightedSkew");
            if(element != null)
            {
                stats.setWeightedSkew(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("AdoptedSkew");
            if(element != null)
            {
                stats.setAdoptedSkew(AnalysisResult.parseDouble(element.getText()));
            }
            element = statsElement.getChild("SkewType");
            if(element != null)
            {
                // SkewType.valueOf needs the exact name of an enum constant and throws
                // IllegalArgumentException otherwise.
                stats.setSkewType(SkewType.valueOf(element.getText()));
            }
        }
        // Event counts are parsed as integers through AnalysisResult.parseInt, each only if its
        // element is present.
        statsElement = parent.getChild("NumberOfEvents");
        if(statsElement != null)
        {
            Element element;
            element = statsElement.getChild("NumberHistoricEvents");
            if(element != null)
            {
                stats.setNumberHistoricEvents(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberHighOutliers");
            if(element != null)
            {
                stats.setNumberHighOutliers(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberLowOutliers");
            if(element != null)
            {
                stats.setNumberLowOutliers(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberZero");
            if(element != null)
            {
                stats.setNumberZero(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberIncompleteMissing");
            if(element != null)
            {
                stats.setNumberIncompleteMissing(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberMissing");
            if(element != null)
            {
                stats.setNumberMissing(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("NumberSystematicEvents");
            if(element != null)
            {
                stats.setNumberSystematicEvents(AnalysisResult.parseInt(element.getText()));
            }
            element = statsElement.getChild("HistoricPeriod");
            if(element != null)
            {
                stats.setHistoricPeriod(AnalysisResult.parseInt(element.getText()));
            }
        }
    }
    
    /**
     * Prints one row per year. Each frequency and each of mean, SD and skew gets a right-aligned
     * cell of 8 characters, and each value is cut to 6 characters.
     */
    private void writeStatisticsTable(int[] years, double[] frequencies,
        double[][] frequencyValues, double[][] statisticValues)
    {
        final int frequencyWidth = 6;
        final int bufferedFrequencyWidth = frequencyWidth + 2;
        // The width is 6+6, plus 8 per frequency, plus 24 for the statistics, plus 3. For example,
        // 4 frequencies give 12+32+24+3 = 71.
        final int tableWidth = 6 + 6 + bufferedFrequencyWidth * frequencies.length +
            bufferedFrequencyWidth * 3 + 3;
        getReport().getReportWriter().println();
        getReport().getReportWriter().println(Report.getDashes(tableWidth + 1));
        getReport().getReportWriter().print("|  YEAR  |");
        for(double f : frequencies)
        {
            String val = df.format(f);
            // Cutting keeps the leading characters, so a long value such as 1234.567 prints as
            // 1234.5.
            if(val.length() > frequencyWidth)
            {
                val = val.substring(0, frequencyWidth);
            }
            getReport().getReportWriter().print(putStringRight(val, bufferedFrequencyWidth));            
        }
        getReport().getReportWriter().print("  |");
        getReport().getReportWriter().print(putStringRight("MEAN", bufferedFrequencyWidth));
        getReport().getReportWriter().print(putStringRight("SD", bufferedFrequencyWidth));
        getReport().getReportWriter().print(putStringRight("SKEW", bufferedFrequencyWidth));
        getReport().getReportWriter().print("  |\n");
        // The separator row splits the year column, the frequency block and the statistics block
        // with vertical bars.
        getReport().getReportWriter().println("|" + Report.getDashes(8) + "|" +
            Report.getDashes(2 + bufferedFrequencyWidth * frequencies.length) +
            "|" + Report.getDashes(bufferedFrequencyWidth * 3 + 2) + "|");
        for(int i = 0; i < years.length; i++)
        {
            // The year is printed between two spaces on each side inside the first column.
            getReport().getReportWriter().print("|  " + years[i] + "  |");
            for(int j = 0; j < frequencyValues.length; j++)
            {
                String val = df.format(frequencyValues[j][i]);
                if(val.length() > frequencyWidth)
                {
                    val = val.substring(0, frequencyWidth);
                }
                getReport().getReportWriter().print(putStringRight(val, bufferedFrequencyWidth));
            }
            getReport().getReportWriter().print("  |");
            String val = df.format(statisticValues[0][i]);
            if(val.length() > frequencyWidth)
            {
                val = val.substring(0, frequencyWidth);
            }
            getReport().getReportWriter().print(putStringRight(val, bufferedFrequencyWidth));
            val = df.format(statisticValues[1][i]);
            if(val.length() > frequencyWidth)
            {
                val = val.substring(0, frequencyWidth);
            }
            getReport().getReportWriter().print(putStringRight(val, bufferedFrequencyWidth));
            val = df.format(statisticValues[2][i]);
            if(val.length() > frequencyWidth)
            {
                val = val.substring(0, frequencyWidth);
            }
            getReport().getReportWriter().print(putStringRight(val, bufferedFrequencyWidth));
            getReport().getReportWriter().print("  |\n");
        }
        getReport().getReportWriter().println("|" + Report.getDashes(tableWidth - 1) + "|");
    }

    /**
     * Put a string inside a field width of bufferedWidth characters with spaces on the left side
     * of the string.
     *
     * @param string String to display at right side of buffered width
     * @param bufferedWidth Total length of buffered field
     *
     * @return String with format as described above
     */
    String putStringRight(String string, int bufferedWidth)
    {
        StringBuilder buffer = new StringBuilder(bufferedWidth);
        // Pads on the left up to bufferedWidth; longer strings are returned without being cut. For
        // example, width 8 and SD give six spaces followed by SD.
        int nSpaces =  Math.max(0, bufferedWidth - string.length());
        buffer.append(Report.getSpaces(nSpaces)).append(string);
        nSpaces = Math.max(0, bufferedWidth - buffer.length());
        buffer.append(Report.getSpaces(nSpaces));
        return buffer.toString();
    }

    /**
     * Returns the live map, keyed by the rounded frequencies that saveStatisticTimeSeries or
     * loadResultContent stored.
     */
    public NavigableMap<Double, String> getFrequencyCurveTimeSeriesPathnames()
    {
        return _frequencyTSPathnames;
    }

    /**
     * Returns the exact match if there is one, otherwise the pathname of the nearest key. For
     * example, with keys 0.01 and 0.02, asking for 0.013 gives the 0.01 pathname and 0.018 gives
     * the 0.02 pathname. It returns null only when the map is empty.
     */
    public String getPathnameForFrequency(Double frequency)
    {
        String retval = null;
        retval = _frequencyTSPathnames.get(frequency);
        if(retval == null && ! _frequencyTSPathnames.isEmpty())
        {
            Map.Entry<Double, String> floor = _frequencyTSPathnames.floorEntry(frequency);
            Map.Entry<Double, String> ceiling = _frequencyTSPathnames.ceilingEntry(frequency);
            if(floor == null)
            {
                retval = ceiling.getValue();
            }
            else if(ceiling == null)
            {
                retval = floor.getValue();
            }
            else if(Math.abs(frequency - floor.getKey()) < Math.abs(frequency - ceiling.getKey()))
            {
                retval = floor.getValue();
            }
            else
            {
                retval = ceiling.getValue();
            }
        }
        return retval;
    }

    /**
     * Returns the live map with keys mean, sd and skew; it is empty after a single-window run.
     */
    public Map<String, String> getStatisticTimeSeriesPathnames()
    {
        return _statisticTSPathnames;
    }

    /**
     * Returns the options taken from the last analyze, or the instance filled by
     * loadResultContent.
     */
    public VariableTimeWindowOptions getVariableTimeWindowOptions()
    {
        return _twOptions;
    }

    public String getOutputDssFileName()
    {
        return _outputDssFileName;
    }

    public void setOutputDssFileName(String path)
    {
        _outputDssFileName = path;
    }

    public HistoricData getHistoricData()
    {
        return _historicData;
    }

    public void setHistoricData(HistoricData historicData)
    {
        this._historicData = historicData;
    }
}
