/*
 * Stores one frequency-analysis node of a project as "Key: value" text lines, builds the analysis
 * input from those settings plus project paths, and runs an analytical or a graphical compute
 * through FrequencyAnalysis. readData fills the shared _analysisInput and the local fields from a
 * node file, and saveData writes the same keys back so that a later read restores them.
 * getFrequencyAnalysisInput refreshes names, paths, perception data and confidence settings on
 * each call, so compute, save and result loading work from current values. compute goes through
 * computeAnalysis, which branches on the analytical flag. The graphical branch turns the user
 * frequency curve into exceedance and value arrays before calling FrequencyAnalysis, and results
 * are later read back from an XML file in the node's output directory.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.model.PairedValues;
import hec.model.ValuePair;

import hec2.gfa.GfaException;
import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.DataSampleType;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyAnalysis;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import rma.stats.PlottingPositions;
import rma.util.DoubleArray;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Implements Computable so that a compute runner can call compute or run and follow progress
 * through the listeners added here. SSPAnalysis supplies the output-file naming, and
 * PerceptionThresholdAnalysis the threshold and data-value accessors further down.
 */
public class GeneralFrequencyAnalysis extends AbstractManager implements Computable, SSPAnalysis, PerceptionThresholdAnalysis {

     /**
      * Key for the water-year start month and day. readData and saveData both use this constant,
      * so the key on disk stays the same in both directions.
      */
     private static final String WATER_YEAR_START = "WaterYearStart";
     /**
      * Used only when the graphical compute throws, and then only at FINE level.
      */
     private static final Logger LOGGER = Logger.getLogger(GeneralFrequencyAnalysis.class.getName());
     /**
      * Cached data set. It is marked transient, so only _dataSetName survives Java serialization,
      * and getDataSet reloads the data from the project by that name when this field is null.
      */
     protected transient Data _data; // associated Data
     /**
      * Name of the data set that is written as the DataSet line. It is also the key getDataSet
      * uses to look the data up in the project data store.
      */
     protected String _dataSetName;
     /**
      * Absolute DSS output path, because setOutputDssFilename resolves the path before storing it.
      * An empty or null value makes getOutputDssFilename fall back to a .dss file in the output
      * directory.
      */
     private String _dssOutput = "";
     /**
      * Report path stored exactly as given. saveData converts it to a project-relative path on
      * write.
      */
     private String _reportOutput = "";
     /**
      * A single input object that is mutated in place and returned by getFrequencyAnalysisInput,
      * so every caller shares and changes the same instance. The constructor sets its
      * expected-probability selection to 1 before any file is read.
      */
     private transient GeneralFrequencyAnalysisInput _analysisInput = new GeneralFrequencyAnalysisInput();
     /**
      * Graphical input curve: x holds the exceedance values returned by
      * getPercentChanceExceedance, and y holds the magnitudes returned by getUserDefinedValues.
      * readData creates a new curve at the first UserFrequencyCurve line it meets.
      */
     private transient PairedValues _userFrequencyCurve;
     /**
      * Collects progress, warning and error messages for the listeners added through
      * addComputeListener.
      */
     private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();
     /**
      * Equivalent years of record for the graphical method. It is passed to the graphical
      * frequency curve parameters at compute time.
      */
     private int _graphicalYearsOfRecord;
     /**
      * Chooses the flow parameter id over the stage parameter id for graphical computes.
      */
     private boolean _isGraphicalFlow;
     /**
      * This list instance is never replaced: readData and setPerceptionThresholds clear it and
      * refill it in place, and the getter returns it directly.
      */
     private List<PerceptionThreshold> _perceptionThresholds = new ArrayList<>();
     /**
      * Perception data values. readData loads them from a block that starts at a DataValuesStart
      * line, and saveData writes them only when they are non-null.
      */
     private DataValues _dataValues;
     private AxisScaleType _graphicalAxisType = AxisScaleType.NORMAL_PROBABILITY;
     /**
      * When true, computeAnalysis runs the analytical FrequencyAnalysis path. When false, it runs
      * the graphical path, and getFrequencyAnalysisInput switches on user graphical ordinates.
      */
     private boolean _isAnalyticalFlow;
     /**
      * Null until it is set or read from a file. saveData leaves out the ConfidenceLimitType line
      * while it is null, and a value that cannot be parsed is read as NONE.
      */
     private ConfidenceLimitType _confidenceType;
     /**
      * Reads and writes its own keys. readData hands every line to it, and saveData lets it append
      * its lines at the end.
      */
     private ConfidenceIntervalAndExpectedProbabilityProperties _expectedProbabilityProperties = new ConfidenceIntervalAndExpectedProbabilityProperties();
     /**
      * Warnings from the last analytical compute. That branch clears this value at its start, and
      * the graphical path never touches it.
      */
     private transient String _warnings;

     /**
      * Gives the expected-probability selection a default of 1, which an
      * ExpectedProbablyCurveSelection line in readData may later replace.
      */
     public GeneralFrequencyAnalysis() {
        _analysisInput.setExpectedProbabilitySelection(1);
    }

    /**
     * Links a data set and copies its name into the analysis input. That step goes through
     * getFrequencyAnalysisInput, which casts getProject() to SSPProject, so the project must
     * already be set.
     */
    public void setDataSet(Data data) {
        _data = data;
        if (_data != null) {
            _dataSetName = _data.getName();
            FrequencyAnalysisInput input = getFrequencyAnalysisInput();
            input.setDataSetName(_dataSetName);
        } else {
            // Clearing the data set resets only the local name; the data set name already held by
            // the analysis input is left as it was.
            _dataSetName = null;
        }
    }

    public String getDataSetName() {
        return _dataSetName;
    }

    /**
     * Loads the data set lazily by _dataSetName from the project data store and caches it. If the
     * lookup returns null, the next call tries again.
     */
    public Data getDataSet() {
        if (_data == null) {
            SSPProject proj = (SSPProject) getProject();
            _data = proj.getDataStore().getData(_dataSetName);
        }
        return _data;
    }

    /**
     * Rebuilds the project-derived fields of the shared input on every call, including report, DSS
     * and XML paths, perception data and confidence settings, and then returns that same object.
     * Callers can therefore rely on current paths, but any change they make to the result changes
     * this node's state.
     */
    public GeneralFrequencyAnalysisInput getFrequencyAnalysisInput() {
        _analysisInput.setAnalysisName(getName());
        _analysisInput.setDescription(getDescription());
        SSPProject proj = (SSPProject) getProject();
        _analysisInput.setProjectPath(proj.getProjectDirectory());
        _analysisInput.setReportFileName(getReportFileName());
        _analysisInput.setOutputDssFileName(getOutputDssFilename());
        Data data = getDataSet();
        if (data != null) {
            // The study DSS pathname is updated only when the data set resolves; otherwise the
            // value set earlier stays in the input.
            _analysisInput.setDataSetPathname(data.getStudyDSSPath());
        }
        _analysisInput.setResultFileName(getXMLFilename());
        _analysisInput.setDssFileName(proj.getStudyDssFile());
        _analysisInput.setPerceptionDataValues(getPerceptionDataValues());
        _analysisInput.setPerceptionThresholds(getPerceptionThresholds());
        // A graphical node (not analytical) tells the curve parameters to use the user-supplied
        // graphical ordinates.
        _analysisInput.getFrequencyCurveParameters().setUseUserGraphicalOrdinates(!isAnalytical());
        _analysisInput.setConfidenceType(getConfidenceType());
        _analysisInput.setConfidenceIntervalAndExpectedProbabilityProperties(getExpectedProbabilityProperties());
        return _analysisInput;
    }

    /**
     * Written as the first "Node:" line by saveData. readData rejects a file whose Node line
     * carries any other value.
     */
    public String getNodeType() {
        return "GeneralFrequency";
    }

    /**
     * read the data for this node from a file
     */
    public boolean readData() {
        // Returns false when there is no file or reader, when the Node line does not match, or
        // when an IOException occurs, and true once every line has been read.
        RmaFile file = getFile();
        if (file == null) {
            return false;
        }
        BufferedReader reader = file.getBufferedReader();
        if (reader == null) {
            return false;
        }

        String line;
        String type;
        String param;
        double d;
        // Suppresses modification events while the many setters run, so that loading does not mark
        // the node as changed. The finally block switches them back on, even after an early
        // return.
        setIgnoreModifiedEvents(true);
        PlottingPositions ppparams;
        SkewParameters sparams;

        // Taking the input here also refreshes its paths from the project, and the parsed values
        // below are then written into this same object.
        GeneralFrequencyAnalysisInput input = getFrequencyAnalysisInput();
        HistoricData hd = input.getHistoricData();
        EventList historicFlows = hd.getHistoricEventList();
        // The historic event list is emptied in place, or created if it is missing, so that events
        // from an earlier read do not build up.
        if (historicFlows != null) {
            historicFlows.clearEventList();
        } else {
            historicFlows = new EventList();
            hd.setHistoricEventList(historicFlows);
        }

        // Cleared for the same reason: each PerceptionThreshold line in the file appends one
        // entry.
        _perceptionThresholds.clear();
        // Collects the Freq Ord values in file order. The array is handed to the input only after
        // the loop has finished without error.
        DoubleArray freqOrd = new DoubleArray();
        UserStatistics stats;

        try {
            // Records whether the file named a statistics method. If it did not, METHODS_17B is
            // set after the loop.
            boolean statsAndLimitsSet = false;
            // The first UserFrequencyCurve line replaces any existing curve, and later lines
            // append to it. For example, the three lines "UserFrequencyCurve:1,900", "…:50,400"
            // and "…:99,120" give a new curve with three pairs.
            boolean userCurveRead = false;
            while ((line = reader.readLine()) != null) {

                // Each line is split into a key and a value at the ':' separator. The early keys
                // are matched without regard to case, while PerceptionThreshold, DataValuesStart,
                // StatsAndLimitsMethod, ConfidenceLimitType and the outlier-test keys must match
                // exactly.
                type = RMAIO.getType(line, ":");
                param = RMAIO.getParam(line, ":");
                if ("Node".equalsIgnoreCase(type)) {
                    if (!getNodeType().equalsIgnoreCase(param)) {
                        System.out.println("readData:Invalid File type (" + param + ") for GeneralFrequencyAnalysis");
                        // Returning from inside the try still runs the finally block, which
                        // restores modification events and closes the reader.
                        return false;
                    }
                } else if ("Name".equalsIgnoreCase(type)) {
                    setName(param);
                } else if ("LastModified".equalsIgnoreCase(type)) {
                    setLastModifiedTime(RMAIO.parseLong(param));
                } else if ("StartDate".equalsIgnoreCase(type)) {
                    input.setStartDate(new HecTime(param));
                } else if ("EndDate".equalsIgnoreCase(type)) {
                    input.setEndDate(new HecTime(param));
                } else if ("DataSet".equalsIgnoreCase(type)) {
                    // Clearing _data makes the next getDataSet call look up the data set under the
                    // newly read name.
                    _dataSetName = param;
                    input.setDataSetName(param);
                    _data = null;
                } else if ("ReportFile".equalsIgnoreCase(type)) {
                    // The raw report path is kept for saving, while the input receives the
                    // absolute form.
                    setReportOutput(param);
                    input.setReportFileName(getProject().getAbsolutePath(param));
                } else if ("DSSFileName".equalsIgnoreCase(type)) {
                    // setOutputDssFilename resolves the path to an absolute one before storing it.
                    setOutputDssFilename(param);
                    input.setDssFileName(getProject().getAbsolutePath(param));
                } else if ("UseLogTransform".equalsIgnoreCase(type)) {
                    input.setUseLogTransform(Boolean.parseBoolean(param));
                } else if ("DataSampleType".equalsIgnoreCase(type)) {
                    // Enum valueOf throws IllegalArgumentException for an unknown name. The catch
                    // here covers only IOException, so such an exception leaves readData, although
                    // the finally block still runs.
                    input.setDataSampleType(DataSampleType.valueOf(param));
                } else if ("DataSetDurationType".equalsIgnoreCase(type)) {
                    input.setDataSetDurationType(DataSetDurationType.valueOf(param));
                } else if ("OtherYearStartDate".equalsIgnoreCase(type)) {
                    // The date text is parsed to epoch milliseconds, and saveData writes it back
                    // with the matching RMAIO.formatDate.
                    input.setOtherYearStartDate(new Date(RMAIO.parseDate(param)));
                } else if ("PeriodOfRecordYears".equalsIgnoreCase(type)) {
                    input.setPeriodOfRecord(RMAIO.parseInt(param));
                } else if ("SkewType".equalsIgnoreCase(type)) {
                    sparams = input.getSkewParameters();
                    SkewType st = SkewType.valueOf(param);
                    sparams.setSkewType(st);
                } else if ("RegionalSkew".equalsIgnoreCase(type)) {
                    sparams = input.getSkewParameters();
                    sparams.setRegionalSkew(RMAIO.parseDouble(param));
                } else if ("RegSkewMSE".equalsIgnoreCase(type)) {
                    sparams = input.getSkewParameters();
                    sparams.setRegionalSkewMSE(RMAIO.parseDouble(param));
                } else if ("DataUnits".equalsIgnoreCase(type)) {
                    input.setParameterUnits(param);
                } else if ("DataLabel".equalsIgnoreCase(type)) {
                    input.setParameterLabel(param);
                } else if ("ExpectedProbablyCurveSelection".equalsIgnoreCase(type)) {
                    input.setExpectedProbabilitySelection(Integer.parseInt(param));
                } else if ("PlottingPosition".equalsIgnoreCase(type)) {
                    ppparams = input.getPlottingPositionParameters();
                    ppparams.setStandardPlottingPosition(PlottingPositionType.valueOf(param).getStandardPlottingPosition());
                } else if ("PlottingConstantA".equalsIgnoreCase(type)) {
                    ppparams = input.getPlottingPositionParameters();
                    ppparams.setA(RMAIO.parseDouble(param));
                } else if ("PlottingConstantB".equalsIgnoreCase(type)) {
                    ppparams = input.getPlottingPositionParameters();
                    ppparams.setB(RMAIO.parseDouble(param));
                } else if ("ConfidenceLimit".equalsIgnoreCase(type)) {
                    // Counts as the default confidence level only when the value equals the first
                    // entry of CONFIDENCE_LIMITS_STRINGS. saveData writes either entry 0 or entry
                    // 1.
                    input.setUseDefaultConfidenceLevel(AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[0].equalsIgnoreCase(param));
                } else if ("UpperLimit".equalsIgnoreCase(type)) {
                    input.setUpperConfidenceLevel(RMAIO.parseDouble(param));
                } else if ("LowerLimit".equalsIgnoreCase(type)) {
                    input.setLowerConfidenceLevel(RMAIO.parseDouble(param));
                } else if ("HighOutlierThreshold".equalsIgnoreCase(type)) {
                    input.setHighOutlierThreshold(RMAIO.parseDouble(param));
                } else if ("UseLowOutlierThreshold".equalsIgnoreCase(type)) {
                    // Any value other than "true", in any case, turns the low outlier threshold
                    // off.
                    input.setUseLowOutlierThreshold("true".equalsIgnoreCase(param));
                } else if ("LowOutlierThreshold".equalsIgnoreCase(type)) {
                    input.setLowOutlierThreshold(RMAIO.parseDouble(param));
                } else if ("ParameterLabel".equalsIgnoreCase(type)) {
                    // Each of the four label keys creates the OutputLabels object when it is
                    // missing, so the keys can appear in any order.
                    OutputLabels labels = input.getOutputLabels();
                    if (labels == null) {
                        labels = new OutputLabels();
                        input.setOutputLabels(labels);
                    }
                    labels.setParameterLabel(param);
                } else if ("UnitsLabel".equalsIgnoreCase(type)) {
                    OutputLabels labels = input.getOutputLabels();
                    if (labels == null) {
                        labels = new OutputLabels();
                        input.setOutputLabels(labels);
                    }
                    labels.setUnitsLabel(param);
                } else if ("UseParameterLabel".equalsIgnoreCase(type)) {
                    OutputLabels labels = input.getOutputLabels();
                    if (labels == null) {
                        labels = new OutputLabels();
                        input.setOutputLabels(labels);
                    }
                    labels.setUseParameterLabel(Boolean.parseBoolean(param));
                } else if ("UseUnitsLabel".equalsIgnoreCase(type)) {
                    OutputLabels labels = input.getOutputLabels();
                    if (labels == null) {
                        labels = new OutputLabels();
                        input.setOutputLabels(labels);
                    }
                    labels.setUseUnitsLabel(Boolean.parseBoolean(param));
                } else if ("UseHistoricData".equalsIgnoreCase(type)) {
                    hd.setUseHistoricData("true".equalsIgnoreCase(param));
                } else if ("HistoricStartYear".equalsIgnoreCase(type)) {
                    hd.setHistoricPeriodStartYear(RMAIO.parseInt(param));
                } else if ("HistoricEndYear".equalsIgnoreCase(type)) {
                    hd.setHistoricPeriodEndYear(RMAIO.parseInt(param));
                } else if ("HighOutlierThreshold".equalsIgnoreCase(type)) {
                    input.setHighOutlierThreshold(RMAIO.parseDouble(param));
                } else if ("Historic Flow".equalsIgnoreCase(type)) {
                    // The value has the form "date, value", as written by saveData. The text
                    // before the comma becomes the HecTime and the text after it becomes the flow.
                    type = RMAIO.getType(param, ",");
                    param = RMAIO.getParam(param, ",");
                    Event hflow1 = new Event(new HecTime(type), RMAIO.parseDouble(param, 0.));
                    historicFlows.add(hflow1);
                } else if ("UseNonStandardValues".equalsIgnoreCase(type)) {
                    input.setUseNonStandardFrequencies("true".equalsIgnoreCase(param));
                } else if ("Freq Ord".equalsIgnoreCase(type)) {
                    d = RMAIO.parseDouble(param);
                    // Undefined ordinates are dropped, so they never reach the non-standard
                    // frequency array.
                    if (!RMAConst.isUndefinedValue(d)) {
                        freqOrd.add(d);
                    }
                } else if ("DistributionType".equalsIgnoreCase(type)) {
                    input.setDistributionType(DistributionType.valueOf(param));
                } else if ("UserStatsUseMean".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseMean(Boolean.valueOf(param));
                } else if ("UserStatsUseStdDev".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseStandardDeviation(Boolean.valueOf(param));
                } else if ("UserStatsUseAdptSkew".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseSkew(Boolean.valueOf(param));
                } else if ("UserStatsUseEquivYears".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseNumberYears(Boolean.valueOf(param));
                } else if ("UserStatsUseParameter".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseParameterName(Boolean.valueOf(param));
                } else if ("UserStatsUseUnit".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseUnits(Boolean.valueOf(param));
                } else if ("UserStatsUseLocation".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseLocation(Boolean.valueOf(param));
                } else if ("UserStatsUseScale".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseScale(Boolean.valueOf(param));
                } else if ("UserStatsUseShape".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseShape(Boolean.valueOf(param));
                } else if ("UserStatsUseShape0".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseShape0(Boolean.valueOf(param));
                } else if ("UserStatsUseShape1".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUseShape1(Boolean.valueOf(param));
                } else if ("UserStatsMean".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setMean(RMAIO.parseDouble(param));
                } else if ("UserStatsStdDev".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setStandardDeviation(RMAIO.parseDouble(param));
                } else if ("UserStatsAdptSkew".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setSkew(RMAIO.parseDouble(param));
                } else if ("UserStatsEquivYears".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setNumberYears(RMAIO.parseInt(param));
                } else if ("UserStatsParameter".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setParameterName(param);
                } else if ("UserStatsUnit".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setUnits(param);
                } else if ("UserStatsLocation".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setLocation(RMAIO.parseDouble(param));
                } else if ("UserStatsScale".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setScale(RMAIO.parseDouble(param));
                } else if ("UserStatsShape".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setShape(RMAIO.parseDouble(param));
                } else if ("UserStatsShape0".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setShape0(RMAIO.parseDouble(param));
                } else if ("UserStatsShape1".equalsIgnoreCase(type)) {
                    stats = input.getUserStatistics();
                    stats.setShape1(RMAIO.parseDouble(param));
                } else if ("UserFrequencyCurve".equalsIgnoreCase(type)) {
                    // Makes a fresh curve only once per read, as described for userCurveRead.
                    if (!userCurveRead) {
                        _userFrequencyCurve = new PairedValues();
                        userCurveRead = true;
                    }
                    String xStr = RMAIO.getType(param, ",");
                    String yStr = RMAIO.getParam(param, ",");
                    double x = RMAIO.parseDouble(xStr);
                    double y = RMAIO.parseDouble(yStr);
                    _userFrequencyCurve.addPair(x, y);
                } else if ("GraphicalYearsOfRecord".equalsIgnoreCase(type)) {
                    _graphicalYearsOfRecord = RMAIO.parseInt(param);
                } else if ("isGraphicalFlow".equalsIgnoreCase(type)) {
                    _isGraphicalFlow = Boolean.parseBoolean(param);
                } else if ("isAnalyticalFlow".equalsIgnoreCase(type)) {
                    _isAnalyticalFlow = Boolean.parseBoolean(param);
                } else if ("GraphicalAxisType".equalsIgnoreCase(type)) {
                    _graphicalAxisType = AxisScaleType.valueOf(param);
                } else if ("PerceptionThreshold".equals(type)) {
                    PerceptionThreshold pt = new PerceptionThreshold();
                    // The threshold parses the same string that getOutputString produces in
                    // saveData.
                    pt.parseOutputString(param);
                    _perceptionThresholds.add(pt);
                } else if ("DataValuesStart".equals(type)) {
                    _dataValues = new DataValues();
                    // DataValues reads the lines that follow from this same reader, so the loop
                    // continues after whatever loadData consumed.
                    _dataValues.loadData(reader);
                } else if ("StatsAndLimitsMethod".equals(type)) {
                    input.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.valueOf(param));
                    statsAndLimitsSet = true;
                } else if ("ConfidenceLimitType".equals(type)) {
                    try {
                        // A value that cannot be parsed is logged to standard out and read as
                        // NONE, so the rest of the file still loads.
                        _confidenceType = ConfidenceLimitType.valueOf(param);
                    } catch (Exception e) {
                        System.out.println("readData:error parsing Confidence Limit Type " + param + " Error:" + e);
                        _confidenceType = ConfidenceLimitType.NONE;
                    }
                } else if ("LowOutlierTest".equals(type)) {
                    input.setLowOutlierTestType(LowOutlierTest.valueOf(param));
                } else if ("HighOutlierTest".equals(type)) {
                    input.setHighOutlierTestType(HighOutlierTest.valueOf(param));
                } else if (WATER_YEAR_START.equals(type)) {
                    // Parsed with the same MonthDay formatter that saveData uses to write the
                    // value.
                    input.setWaterYearFirstMonth(MonthDay.parse(param, GFAUtils.getMonthDayFormatter()));
                }
                // Every line, whatever its key, is also offered to the expected-probability
                // properties, which pick out their own keys.
                _expectedProbabilityProperties.readData(type, param);
            }
            if(!statsAndLimitsSet) {
                // Files that do not name a statistics method are read with METHODS_17B.
                input.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);
            }
        } catch (IOException e) {
            System.out.println("IOException " + e);
            return false;
        } finally {
            // Runs on normal end, on early return and on exceptions. Errors while closing the
            // reader are ignored.
            setIgnoreModifiedEvents(false);
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        // Set only after a successful read. If no Freq Ord lines were present, an empty array
        // replaces the previous ordinates.
        input.setNonStandardFrequencyArray(freqOrd.toArray());
        // The node has just been loaded, so it starts out unmodified.
        setModified(false);
        return true;
    }

    @Override
    public boolean saveData(RmaFile file) {
        // Returns false and reports a failed save when there is no file or writer. Otherwise it
        // writes every key that readData understands and reports success only after flush and
        // close succeed.
        if (file == null) {
            managerSavedMessage(false);
            return false;
        }
        BufferedWriter writer = file.getBufferedWriter();
        if (writer == null) {
            managerSavedMessage(false);
            return false;
        }
        System.out.println("saveData:writing " + file.getAbsolutePath());

        String s;
        PlottingPositions ppparams;
        SkewParameters sparams;
        StatisticsAndLimitsMethod slm;
        // Node is written first, so readData can reject a file of the wrong type at its first
        // line.
        RMAIO.fout(writer, "Node: " + getNodeType());
        RMAIO.fout(writer, "Name: " + getName());

        // write out the description, one line per entry
        String desc = getDescription();
        if (desc == null) {
            desc = "";
        }
        // StringTokenizer drops empty tokens, so blank lines in the description are not written.
        StringTokenizer token = new StringTokenizer(desc, "\n");
        // Taking the input here also refreshes its project paths before its values are written.
        GeneralFrequencyAnalysisInput input = getFrequencyAnalysisInput();
        while (token.hasMoreTokens()) {
            RMAIO.fout(writer, "Description:" + token.nextToken());
        }
        RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());

        Data dataSet = getDataSet();
        // The DataSet line is written only when the data set resolves in the project.
        if (dataSet != null) {
            RMAIO.fout(writer, "DataSet:" + input.getDataSetName());
        }
        String output = getOutputDssFilename();
        if (output != null) {
            // Output paths are stored relative to the project. readData turns them back into
            // absolute paths with getAbsolutePath.
            RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
        }

        output = getReportOutput();
        if (output != null) {
            RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));
        }

        // write out the global parameters
        RMAIO.fout(writer, "GraphicalYearsOfRecord:" + _graphicalYearsOfRecord);
        RMAIO.fout(writer, "isGraphicalFlow:" + _isGraphicalFlow);
        RMAIO.fout(writer, "isAnalyticalFlow:" + _isAnalyticalFlow);
        RMAIO.fout(writer, "GraphicalAxisType:" + _graphicalAxisType.name());
        if (input != null) {
            RMAIO.fout(writer, "UseLogTransform:" + input.isUseLogTransform());
            RMAIO.fout(writer, "ConfidenceLimit:" + (input.isUseDefaultConfidenceLevel() ? AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[0]:AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[1]));
            RMAIO.fout(writer, "UpperLimit:" + input.getUpperConfidenceLevel());
            RMAIO.fout(writer, "LowerLimit:" + input.getLowerConfidenceLevel());
            RMAIO.fout(writer, "DataSampleType:" + input.getDataSampleType().name());
            RMAIO.fout(writer, "DataSetDurationType:" + input.getDataSetDurationType());
            // Expects a non-null other-year start date in the input.
            RMAIO.fout(writer, "OtherYearStartDate:" + RMAIO.formatDate(input.getOtherYearStartDate().getTime()));
            RMAIO.fout(writer, "PeriodOfRecordYears:" + input.getPeriodOfRecord());
            ppparams = input.getPlottingPositionParameters();
            RMAIO.fout(writer, "PlottingPosition:" + PlottingPositionType.getPlottingPositionType(ppparams.getStandardPlottingPosition() ).name());
            RMAIO.fout(writer, "PlottingConstantA:" + ppparams.getA());
            RMAIO.fout(writer, "PlottingConstantB:" + ppparams.getB());
            RMAIO.fout(writer, "UseLowOutlierThreshold:" + input.isUseLowOutlierThreshold());
            RMAIO.fout(writer, "LowOutlierThreshold:" + input.getLowOutlierThreshold());
            HecTime time = input.getStartDate();
            // Undefined start and end dates are left out, so the input keeps whatever dates it
            // already had when the file is read.
            if (time.isDefined()) {
                RMAIO.fout(writer, "StartDate:" + time.date(4));
            }
            time = input.getEndDate();
            if (time.isDefined()) {
                RMAIO.fout(writer, "EndDate:" + time.date(4));
            }
            OutputLabels labels = input.getOutputLabels();
            if (labels != null) {
                RMAIO.fout(writer, "ParameterLabel:" + labels.getParameterLabel());
                RMAIO.fout(writer, "UnitsLabel:" + labels.getUnitsLabel());
                RMAIO.fout(writer, "UseParameterLabel:" + labels.useParameterLabel());
                RMAIO.fout(writer, "UseUnitsLabel:" + labels.useUnitsLabel());
            }
            HistoricData hd = input.getHistoricData();
            RMAIO.fout(writer, "UseHistoricData:" + hd.isUseHistoricData());
            RMAIO.fout(writer, "HistoricStartYear:" + hd.getHistoricPeriodStartYear());
            RMAIO.fout(writer, "HistoricEndYear:" + hd.getHistoricPeriodEndYear());
            RMAIO.fout(writer, "HighOutlierThreshold:" + input.getHighOutlierThreshold());
            EventList historicFlows = hd.getHistoricEventList();
            // One "Historic Flow" line per event, in "date, value" form, which readData splits at
            // the comma.
            if (historicFlows != null) {
                Event hflow;
                for (int i = 0; i < historicFlows.size(); i++) {
                    hflow = historicFlows.get(i);
                    RMAIO.fout(writer, "Historic Flow:" + hflow.getTime().date(4) + ", " + hflow.getValue());
                }
            }
            RMAIO.fout(writer, "UseNonStandardValues:" + input.isUseNonStandardFrequencies());
            double[] freqOrdinates = input.getNonStandardFrequencyArray();
            // One Freq Ord line per ordinate, in array order, so readData rebuilds the array in
            // the same order.
            if (freqOrdinates != null) {
                for (int i = 0; i < freqOrdinates.length; i++) {
                    RMAIO.fout(writer, "Freq Ord: " + freqOrdinates[i]);
                }
            }
            DistributionType dt = input.getDistributionType();
            RMAIO.fout(writer, "DistributionType:" + dt.name());
            RMAIO.fout(writer, "ExpectedProbablyCurveSelection:" + input.getExpectedProbabilitySelection());
            sparams = input.getSkewParameters();
            RMAIO.fout(writer, "SkewType:" + sparams.getSkewType().name());
            RMAIO.fout(writer, "RegionalSkew:" + sparams.getRegionalSkew());
            RMAIO.fout(writer, "RegSkewMSE:" + sparams.getRegionalSkewMSE());

            UserStatistics stats = input.getUserStatistics();
            RMAIO.fout(writer, "UserStatsUseMean:" + stats.isUseMean());
            RMAIO.fout(writer, "UserStatsUseStdDev:" + stats.isUseStandardDeviation());
            RMAIO.fout(writer, "UserStatsUseAdptSkew:" + stats.isUseSkew());
            RMAIO.fout(writer, "UserStatsUseEquivYears:" + stats.isUseNumberYears());
            RMAIO.fout(writer, "UserStatsUseParameter:" + stats.isUseParameterName());
            RMAIO.fout(writer, "UserStatsUseUnit:" + stats.isUseUnits());
            RMAIO.fout(writer, "UserStatsUseLocation:" + stats.useLocation());
            RMAIO.fout(writer, "UserStatsUseScale:" + stats.useScale());
            RMAIO.fout(writer, "UserStatsUseShape:" + stats.useShape());
            RMAIO.fout(writer, "UserStatsUseShape0:" + stats.useShape0());
            RMAIO.fout(writer, "UserStatsUseShape1:" + stats.useShape1());
            RMAIO.fout(writer, "UserStatsMean:" + stats.getMean());
            RMAIO.fout(writer, "UserStatsStdDev:" + stats.getStandardDeviation());
            RMAIO.fout(writer, "UserStatsAdptSkew:" + stats.getSkew());
            RMAIO.fout(writer, "UserStatsEquivYears:" + stats.getNumberYears());
            RMAIO.fout(writer, "UserStatsLocation:" + stats.getLocation());
            RMAIO.fout(writer, "UserStatsScale:" + stats.getScale());
            RMAIO.fout(writer, "UserStatsShape:" + stats.getShape());
            RMAIO.fout(writer, "UserStatsShape0:" + stats.getShape0());
            RMAIO.fout(writer, "UserStatsShape1:" + stats.getShape1());
            s = stats.getParameterName();
            // A missing parameter name or unit is written as an empty value instead of the text
            // "null".
            if (s == null) {
                s = "";
            }
            RMAIO.fout(writer, "UserStatsParameter:" + s);
            s = stats.getUnits();
            if (s == null) {
                s = "";
            }

            RMAIO.fout(writer, "UserStatsUnit:" + s);

            // frequency curve paired values
            if (_userFrequencyCurve != null) {
                int cnt = _userFrequencyCurve.getPairCount();
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        ValuePair pair = _userFrequencyCurve.getValuePair(i);
                        RMAIO.fout(writer, "UserFrequencyCurve:" + pair.xval + "," + pair.yval);
                    }
                }
            }

            for (int i = 0; i < _perceptionThresholds.size(); i++) {
                RMAIO.fout(writer, "PerceptionThreshold:" + _perceptionThresholds.get(i).getOutputString());
            }

            // The data values write their own block, which readData finds again through the
            // DataValuesStart key.
            if (_dataValues != null) {
                _dataValues.saveData(writer);
            }

            slm = input.getStatsAndLimitsMethod();
            RMAIO.fout(writer, "StatsAndLimitsMethod: " + slm.name());

            // Left out while no confidence type has been chosen.
            if (_confidenceType != null) {
                RMAIO.fout(writer, "ConfidenceLimitType:" + _confidenceType.name());
            }
            RMAIO.fout(writer, "LowOutlierTest:" + input.getLowOutlierTestType().name());
            RMAIO.fout(writer, "HighOutlierTest:" + input.getHighOutlierTestType().name());
            // Uses the same formatter that readData uses to parse this value.
            RMAIO.fout(writer, WATER_YEAR_START + ":" + input.getWaterYearFirstMonth().format(GFAUtils.getMonthDayFormatter()));
            _expectedProbabilityProperties.saveData(writer);
        }
        // Errors on flush or close report the save as failed and leave the node modified.
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            System.out.println("saveData:IOException " + e);
            managerSavedMessage(false);
            return false;
        };

        // Reached only when flush and close succeeded, so only then is the node marked saved and
        // unmodified.
        managerSavedMessage(true);
        setModified(false);
        return true;
    }

    @Override
    public String getOutputDirectoryName() {
        // Builds projectDirectory/<localized run directory>/<name converted to a file name>. The
        // report, XML and default DSS files all sit inside this directory.
        String name = RMAIO.userNameToFileName(getName());
        String runDir = SSPI18n.getI18n("GeneralFreqAnalysis.Output.Directory").getText();
        String topDir = getProject().getProjectDirectory();
        topDir = topDir.concat(RmaFile.separator).concat(runDir).concat(RmaFile.separator);
        topDir = topDir.concat(name);
        return topDir;
    }

    @Override
    public String getReportFileName() {
        return getOutputPath(".rpt");

    }

    @Override
    public String getXMLFilename() {
        return getOutputPath(".xml");

    }

    /**
     * Appends the converted node name and the extension, so the report ends up at
     * .../<name>/<name>.rpt and the results at .../<name>/<name>.xml.
     */
    private String getOutputPath(String fileExt) {
        String outputDir = getOutputDirectoryName();
        String name = RMAIO.userNameToFileName(getName());
        outputDir = outputDir.concat(RmaFile.separator).concat(name).concat(fileExt);
        return outputDir;
    }

    @Override
    public void setOutputDssFilename(String path) {
        // Stored in absolute form, so getOutputDssFilename returns an absolute path.
        path = getProject().getAbsolutePath(path);
        _dssOutput = path;
    }

    @Override
    public String getOutputDssFilename() {
        // Falls back to <output directory>/<name>.dss when no DSS output has been set.
        if (_dssOutput == null || _dssOutput.length() == 0) {
            return getOutputPath(".dss");
        }
        return _dssOutput;
    }

    public void setReportOutput(String reportFile) {
        _reportOutput = reportFile;
    }

    public String getReportOutput() {
        return _reportOutput;
    }

    /**
     * Returns null on success and an error message otherwise. The analytical branch resets the
     * warnings, validates the input, creates the report directory, runs the analysis and notifies
     * observers. A GfaException is turned into a returned message, while other exceptions
     * propagate.
     */
    public String computeAnalysis() {
        if (isAnalytical()) {
            FrequencyAnalysis analysis = new FrequencyAnalysis();
            try {
                _warnings = null;
                _computeProgHandler.addComputeMessage("Computing "+getName());
                FrequencyAnalysisInput input = getFrequencyAnalysisInput();
                // Validation runs before any directory or file work, so a failed check leaves the
                // file system untouched.
                String msg = isValidCompute(input);
                if(msg != null){
                    return msg;
                }
                String filename = input.getReportFileName();
                RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
                // Creates the report's parent directory because the analysis writes its output
                // files there.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                analysis.analyze(input);
                _computeProgHandler.setModelProgress(100);
                _computeProgHandler.computeComplete(true);
                setChanged();
                notifyObservers();
                // Warnings are read after a successful analyze, and a non-empty text is passed on
                // to the progress listeners.
                _warnings = analysis.getWarnings();
                if(_warnings != null && !_warnings.isEmpty()) {
                   _computeProgHandler.addComputeWarningMessage(_warnings);
                }
            } catch (GfaException e) {
                System.out.println("compute:GfaException " + e);
                e.printStackTrace();
                // The failure goes to the listeners here, and compute then also adds the returned
                // message and reports completion again.
                _computeProgHandler.addComputeErrorMessage(e.getMessage());
                _computeProgHandler.computeComplete(false);
                return e.getMessage();
            }
            return null;
        }
        // A node that is not analytical is computed by the private graphical path, which checks
        // the user curve first.
        return computeGraphicalAnalysis();
    }

    /**
     * Checks the ordinates only when non-standard frequencies are in use, and returns the
     * validator's message or null.
     */
    private String isValidCompute(FrequencyAnalysisInput input){
        String msg = null;
        if(!input.useDefaultFrequencies()){
            msg = SSPUtils.validateThatOrdinatesAreIncreasing(input.getNonStandardFrequencyArray());
        }
        return msg;
    }

    /**
     * Runs the graphical method with the given ordinates and forces interpolation and user
     * ordinates on. The expected-probability selection is set to 1 for this run only and restored
     * afterwards: a stored selection of 2 is run as 1 and then reset to 2.
     */
    public String computeGraphicalAnalysis(double[] ordinates, boolean isPlottingPositionOnlyCompute) {
        FrequencyAnalysis analysis = new FrequencyAnalysis();
        // -1 means the original selection has not been captured yet, so neither restore step
        // overwrites anything with a stale value.
        int originalExpectedProbabilitySelection = -1;
        try {
            FrequencyAnalysisInput input = getFrequencyAnalysisInput();
            originalExpectedProbabilitySelection = input.getFrequencyCurveParameters().getExpectedProbabilitySelection();
            input.getFrequencyCurveParameters().setInterpolateGraphicalOrdinates(true);
            input.getFrequencyCurveParameters().setUseUserGraphicalOrdinates(true);
            // The ordinates passed in are always set here, even when the caller decided not to set
            // them earlier.
            input.getFrequencyCurveParameters().setGraphicalOrdinates(ordinates);
            input.setOutputDssFileName(getOutputDssFilename());
            input.setIsPlottingPositionOnlyCompute(isPlottingPositionOnlyCompute);
            String filename = input.getReportFileName();
            RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            input.getFrequencyCurveParameters().setExpectedProbabilitySelection(1);
            analysis.analyze(input);
            if(originalExpectedProbabilitySelection != -1) {
                input.getFrequencyCurveParameters().setExpectedProbabilitySelection(originalExpectedProbabilitySelection);
            }
            setChanged();
            notifyObservers();
        } catch (GfaException e) {
            if(originalExpectedProbabilitySelection != -1) {
                // _analysisInput is the object returned by getFrequencyAnalysisInput, so this
                // restores the same input that the try block changed.
                _analysisInput.getFrequencyCurveParameters().setExpectedProbabilitySelection(originalExpectedProbabilitySelection);
            }
            System.out.println("compute:GfaException " + e);
            e.printStackTrace();
            return e.getMessage();
        }
        return null;
    }

    /**
     * Results count as present when the XML result file exists at the computed path.
     */
    public boolean hasResults() {
        return FileManagerImpl.getFileManager().fileExists(getXMLFilename());
    }

    /**
     * Configures a FrequencyAnalysis with the current input and parses the XML result file.
     * Returns null when configuration fails, when the file is missing or when parsing throws.
     */
    public FrequencyCurveAnalysisResult getResults() {
        FrequencyAnalysis analysis = new FrequencyAnalysis();
        try {
            analysis.setControl(getFrequencyAnalysisInput());
        } catch (GfaException e1) {
            System.out.println("getResults: GfaException " + e1);
            return null;
        }
        FrequencyCurveAnalysisResult result = null;
        String xmlFile = getXMLFilename();
        if (FileManagerImpl.getFileManager().fileExists(xmlFile)) {
            try {
                result = analysis.getResult(xmlFile);
            } catch (Exception e) {
                System.out.println("AnalysisResult: Exception " + e);
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    public void setUserFrequencyCurve(PairedValues pv) {
        _userFrequencyCurve = pv;
    }

    public PairedValues getUserFrequencyCurve() {
        return _userFrequencyCurve;
    }

    @Override
    public void addComputeListener(ComputeProgressListener listener) {
        _computeProgHandler.addComputeListener(listener);
    }

    /**
     * Cancelling is not supported; the call only returns false.
     */
    public boolean cancelCompute() {
        return false;
    }

    public String getLogFile() {
        return getReportFileName();
    }

    public int getModelCount() {
        return 1;
    }

    public boolean isComputable() {
        return true;
    }

    /**
     * Always returns false, so a runner that depends on this flag does not schedule a compute on
     * its own.
     */
    public boolean needToCompute() {
        return false;
    }

    @Override
    public void removeComputeProgressListener(ComputeProgressListener listener) {
        _computeProgHandler.removeComputeProgressListener(listener);
    }

    /**
     * Runs the compute on the caller's thread and discards its success flag.
     */
    public void run() {
        compute();
    }

    /**
     * Returns false when computeAnalysis returns a message, which is also passed to the listeners.
     * Observers are notified only on success. The finally block sets progress to 100 and reports
     * completion even if an exception escapes.
     */
    @Override
    public boolean compute() {
        boolean rv = true;
        try {
            String errorMessage = computeAnalysis();
            if (errorMessage != null) {
                _computeProgHandler.addComputeErrorMessage(errorMessage);
                rv = false;
            }
            if (rv) {
                setChanged();
                notifyObservers();
            }
            return rv;
        } finally {
            _computeProgHandler.setModelProgress(100);
            _computeProgHandler.computeComplete(rv);
        }

    }

    /**
     * Refuses to compute with fewer than three valid curve values unless the compute is only for
     * plotting positions. For example, a curve whose y values have just two valid entries gives
     * "title: message" without running anything.
     */
    private String computeGraphicalAnalysis() {
        String msg = SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.LessThanThreeValues").getText();
        String title = SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.LessThanThreeValues.Title").getText();
        FrequencyAnalysisInput inputData = getFrequencyAnalysisInput();
        long filledInRows = getNumberValidFrequencyRows();
        if (filledInRows < 3 && !inputData.isPlottingPositionOnlyCompute()) {
            return title + ": " + msg;
        }
        inputData.getFrequencyCurveParameters().setInterpolateGraphicalOrdinates(true);
        // Pairs whose value is negative infinity are removed from both arrays, which keeps values
        // and exceedances aligned.
        double[] ordinates = getUserDefinedValues();
        boolean goodOrdinates = false;
        double[] frequencies = getPercentChanceExceedance();
        // The ordinates count as usable only when at least two of them differ. An input such as
        // [5, 5, 5], or an empty array, leaves goodOrdinates false.
        if (ordinates != null && ordinates.length > 0) {
            double d = ordinates[0];
            for (int i = 0; i < ordinates.length; i++) {
                if (d != ordinates[i]) {
                    goodOrdinates = true;
                    break;
                }
            }
        }
        if (goodOrdinates) {
            inputData.getFrequencyCurveParameters().setGraphicalOrdinates(ordinates);
        }
        // Stage is the default parameter, and flow is used only when the graphical-flow flag is
        // set.
        int paramID = Parameter.PARAMID_STAGE;
        if (isGraphicalFlow()) {
            paramID = Parameter.PARAMID_FLOW;
        }
        inputData.setParamID(paramID);
        inputData.setGraphicalProbabilityAxisType(getGraphicalProbabilityAxisType());
        inputData.setOutputLabels(inputData.getOutputLabels()); //data now in input
        inputData.getFrequencyCurveParameters().setGraphicalFrequencies(frequencies);
        inputData.getFrequencyCurveParameters().setGraphicalEquivalentYearsOfRecord(getGraphicalEquivalentYearsOfRecord());
        inputData.setOutputDssFileName(getOutputDssFilename());
        inputData.getFrequencyCurveParameters().setGraphicalParameterID(paramID);
        String message = null;
        try {
            // Any exception from the graphical compute is logged at FINE level, and its message is
            // returned as the error.
            message = computeGraphicalAnalysis(ordinates, inputData.isPlottingPositionOnlyCompute());
        } catch (Exception e) {
            message = e.getMessage();
            LOGGER.log(Level.FINE, "Error computing graphical flow.", e);
        }
        return message;
    }


    /**
     * Counts the user curve values that pass isValidValue. Returns 0 when no user frequency curve
     * is set.
     */
    private long getNumberValidFrequencyRows() {
        PairedValues userFrequencyCurve = getUserFrequencyCurve();
        if (userFrequencyCurve == null) {
            return 0;
        }
        double[] yArray = userFrequencyCurve.getYArray();
        // For example, y values of a valid value, an invalid one and two more valid ones count as
        // 3 and pass the three-row check.
        return Arrays.stream(yArray).filter(RMAConst::isValidValue).count();
    }

    /**
     * Returns the curve's y values with every negative-infinity entry removed, keeping the
     * original order. For y = [10, -Inf, -Inf, 30] the result is [10, 30]. The curve must be set
     * before this is called.
     */
    public double[] getUserDefinedValues() {
        PairedValues pv = getUserFrequencyCurve();
        double[] xArray = pv.getXArray();
        double[] yArray = pv.getYArray();

        List<Double> filteredXArray = Arrays.stream(xArray).boxed()
                .collect(Collectors.toList());
        List<Double> filteredYArray = Arrays.stream(yArray).boxed()
                .collect(Collectors.toList());

        for (int i = 0; i < filteredYArray.size(); i++) {
            // remove -Inf
            if (filteredYArray.get(i) == Double.NEGATIVE_INFINITY) {
                filteredXArray.remove(i);
                filteredYArray.remove(i);
                // Stepping the index back after a removal rechecks the element that moved into
                // slot i, so neighbouring negative-infinity entries are all removed.
                i--;
            }
        }
        yArray = filteredYArray.stream().mapToDouble(d -> d).toArray();
        return yArray;
    }

    /**
     * Applies the same filter as getUserDefinedValues but returns x, so the two arrays stay
     * paired. For x = [1, 50, 99] and y = [10, -Inf, 30] the result is [1, 99].
     */
    private double[] getPercentChanceExceedance() {
        PairedValues pv = getUserFrequencyCurve();
        double[] xArray = pv.getXArray();
        double[] yArray = pv.getYArray();

        List<Double> filteredXArray = Arrays.stream(xArray).boxed()
                .collect(Collectors.toList());
        List<Double> filteredYArray = Arrays.stream(yArray).boxed()
                .collect(Collectors.toList());

        for (int i = 0; i < filteredYArray.size(); i++) {
            // remove -Inf
            if (filteredYArray.get(i) == Double.NEGATIVE_INFINITY) {
                filteredXArray.remove(i);
                filteredYArray.remove(i);
                i--;
            }
        }
        // Removal is decided by the y values only, so an infinite x next to a finite y is kept.
        xArray = filteredXArray.stream().mapToDouble(d -> d).toArray();
        return xArray;
    }

    public ConfidenceIntervalAndExpectedProbabilityProperties getExpectedProbabilityProperties() {
        return _expectedProbabilityProperties;
    }

    /**
     * Replaces the properties object that readData, saveData and getFrequencyAnalysisInput all
     * use.
     */
    public void setExpectedProbabilityProperties(ConfidenceIntervalAndExpectedProbabilityProperties expectedProbabilityProperties) {
        _expectedProbabilityProperties = expectedProbabilityProperties;
    }

    /**
     * Updates the equivalent record length in the expected-probability properties, which is
     * separate from the graphical years of record.
     */
    public void setEquivalentYearsOfRecord(int equivalentYearsOfRecord) {
        _expectedProbabilityProperties.setEquivalentRecordLengthValue(equivalentYearsOfRecord);
    }

    /**
     * Stored in the expected-probability properties, which differ from the input's UseLogTransform
     * setting.
     */
    public void setLogTransform(boolean isUseLog) {
        _expectedProbabilityProperties.setExpectedProbUseLog(isUseLog);
    }

    /**
     * Passed to the graphical curve parameters when the graphical path runs.
     */
    public void setGraphicalEquivalentYearsOfRecord(int years) {
        _graphicalYearsOfRecord = years;
    }

    public int getGraphicalEquivalentYearsOfRecord() {
        return _graphicalYearsOfRecord;
    }

    public void setIsGraphicalFlow(boolean flow) {
        _isGraphicalFlow = flow;
    }

    public boolean isGraphicalFlow() {
        return _isGraphicalFlow;
    }

    /**
     * Chooses which branch computeAnalysis takes, and getFrequencyAnalysisInput applies it to the
     * input on each call.
     */
    public void setIsAnalytical(boolean flow) {
        _isAnalyticalFlow = flow;
    }

    public boolean isAnalytical() {
        return _isAnalyticalFlow;
    }

    @Override
    public List<PerceptionThreshold> getPerceptionThresholds() {
        return _perceptionThresholds;
    }

    @Override
    public void setPerceptionThresholds(List<PerceptionThreshold> thresholds) {
        _perceptionThresholds.clear();
        if (thresholds == null) {
            return;
        }
        _perceptionThresholds.addAll(thresholds);
    }

    @Override
    public void setPerceptionDataValues(DataValues dv) {
        // These values go into the analysis input through getFrequencyAnalysisInput and are
        // written by saveData.
        _dataValues = dv;
    }

    @Override
    public DataValues getPerceptionDataValues() {
        return _dataValues;
    }

    public void setGraphicalProbabilityAxisType(AxisScaleType axisType) {
        _graphicalAxisType = axisType;
    }

    /**
     * Passed to the input by the graphical compute and saved under the GraphicalAxisType key.
     */
    public AxisScaleType getGraphicalProbabilityAxisType() {
        return _graphicalAxisType;
    }

    public void setConfidenceType(ConfidenceLimitType confidenceType) {
        _confidenceType = confidenceType;
    }

    /**
     * May be null when no type has been set or read.
     */
    public ConfidenceLimitType getConfidenceType() {
        return _confidenceType;
    }

    /**
     * Returns the warnings of the most recent analytical compute, or null if that compute has not
     * run or was cleared at its start.
     */
    public String getWarningMessages() {
        return _warnings;
    }
}
