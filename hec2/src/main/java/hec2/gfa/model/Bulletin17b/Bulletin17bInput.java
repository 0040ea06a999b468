/*
 * Holds every setting for one frequency analysis run: names and file paths, the data period, skew,
 * confidence, outlier, historic event, frequency, rounding and missing-value options. Most
 * settings are public fields read and written directly, while dates, method choices and a few
 * helper objects sit behind getters and setters. The no-argument constructor fills in defaults;
 * the copy constructor builds an independent copy of the dates, historic events, frequency array
 * and non-exceedance bounds, but shares the remaining object references with its source.
 */
package hec2.gfa.model.Bulletin17b;

import hec.heclib.util.HecTime;

import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.util.List;

import rma.stats.PlottingPositions;

/**
 * This class defines the input fields that each Bulletin17bImpl must contain.
 *
 */
public class Bulletin17bInput {

    public String analysisName;
    public String description;
    public String dataSetName;
    public String projectPath,
            inputDssFileName,
            outputDssFileName,
            dataSetPathname,
            freqCurvePathname;
    public String reportFileName,
            xmlFileName;

    // data set start date and end date
    private HecTime _startDate;
    /**
     * Owned by this instance: both setters store a new HecTime built from the argument, but the
     * getters hand back the held object, so changes made through a getter's result change this
     * input.
     */
    private HecTime _endDate;

    // the type of skew adopted
    public SkewType skewType;

    // the regional skew value
    public double regionalSkew;

    // mean square error of the regional skew
    public double regionalSkewMSE;
    // flag to dictate if adopted skew is allowed to contain digits past the decimal
    public boolean roundAdoptedSkew;
    // num of decimal places to round the skew if roundAdoptedSkew is true
    public int numberSkewDecimalPlaces;

    // whether the data are log transformed
    public boolean useLogTransform;

    // holds the code from the gui that is used to determine which of two inputs is used to determine the confidence limits
    public int expectedProbabilitySelection;

    /**
     * Shared, not duplicated, by the copy constructor, so both inputs point at the same plotting
     * position object.
     */
    public PlottingPositions _plottingPosition;

    // sampling error
    public boolean useDefaultConfidenceLevel;
    /**
     * Defaults are 0.05 for the upper level and 0.95 for the lower level; the copy constructor
     * carries both over unchanged.
     */
    public double upperConfidenceLevel;
    public double lowerConfidenceLevel;

    // outlier thresholds
    public boolean useHighOutlierThreshold;
    public boolean useLowOutlierThreshold;
    /**
     * Both thresholds start at the same value that the default constructor gives missingValue.
     */
    public double highOutlierThreshold,
            lowOutlierThreshold;

    // historic events data
    public boolean useHistoricData;
    public int historicPeriodStartYear;
    public int historicPeriodEndYear;
    /**
     * Null after the default constructor, yet a copy always holds a list, empty when the source
     * list was null.
     */
    public EventList historicEventList;

    // non-standard frequencies
    public boolean useNonStandardFrequencies;
    /**
     * Empty after the default constructor, yet a copy holds null when the source array was null or
     * empty, so readers must accept both null and zero length.
     */
    public double[] nonStandardFrequencyArray;

    // adjust water year date
    public int waterYearFirstMonth;

    // results precision fields
    public boolean roundOrdinateValues;
    public int numberSignificantDigits;
    public int numberFractionDigits;

    public double missingValue;

    /**
     * After the default constructor only the method, the time window options and the bounds
     * container are set; the low outlier test, perception data values and threshold list stay null
     * until their setters run.
     */
    private StatisticsAndLimitsMethod _statsAndLimitsMethod;
    private LowOutlierTest _lowOutlierTestType;
    private DataValues _perceptionDataValues;
    private List<PerceptionThreshold> _perceptionThresholdList;
    private VariableTimeWindowOptions _variableTWOptions;
    private NonExceedanceBoundsContainer _nebContainer;

    /**
     * Default Constructor
     *
     */
    public Bulletin17bInput() {
        // Fresh dates so the getters never return null on a new input.
        _startDate = new HecTime();
        _endDate = new HecTime();

        skewType = SkewType.STATION;
        // Starts equal to missingValue and keeps that value until a caller sets a real regional
        // skew.
        regionalSkew = -3.4028234663852886E38;
        regionalSkewMSE = 0.302;
        roundAdoptedSkew = false;
        // With roundAdoptedSkew false by default, this count of one decimal place only takes
        // effect once rounding is switched on.
        numberSkewDecimalPlaces = 1; //One decimal place is default

        useLogTransform = true;
        expectedProbabilitySelection = 1;
        _plottingPosition = new PlottingPositions(PlottingPositions.StandardPlottingPosition.WEIBULL);

        // sampling error
        useDefaultConfidenceLevel = true;
        upperConfidenceLevel = 0.05;
        lowerConfidenceLevel = 0.95;

        // outlier thresholds
        useHighOutlierThreshold = false;
        useLowOutlierThreshold = false;
        highOutlierThreshold = -3.4028234663852886E38;
        lowOutlierThreshold = -3.4028234663852886E38;

        //historc event defaults
        useHistoricData = false;
        historicPeriodStartYear = 0;
        historicPeriodEndYear = 0;
        historicEventList = null;

        // non-standard frequencies
        useNonStandardFrequencies = false;
        // A zero-length array rather than null, so code that loops over it can do so without a
        // null check on a new input.
        nonStandardFrequencyArray = new double[0];  // no non-standard frequencies by default

        // adjust water year date
        waterYearFirstMonth = 10;

        // results precision fields
        roundOrdinateValues = false;
        numberSignificantDigits = 3;
        numberFractionDigits = 0;

        missingValue = -3.4028234663852886E38;

        // Default statistics method for a new input; the low outlier test has no default and stays
        // null.
        _statsAndLimitsMethod = StatisticsAndLimitsMethod.EMA_17C;
        _variableTWOptions = new VariableTimeWindowOptions();
        _nebContainer = new NonExceedanceBoundsContainer();
    }

    /**
     * Copy Constructor
     *
     * @param input the input to copy
     */
    public Bulletin17bInput(Bulletin17bInput input) {

        analysisName = input.analysisName;
        expectedProbabilitySelection = input.expectedProbabilitySelection;
        upperConfidenceLevel = input.upperConfidenceLevel;
        lowerConfidenceLevel = input.lowerConfidenceLevel;
        dataSetPathname = input.dataSetPathname;
        description = input.description;
        inputDssFileName = input.inputDssFileName;
        outputDssFileName = input.outputDssFileName;
        freqCurvePathname = input.freqCurvePathname;
        highOutlierThreshold = input.highOutlierThreshold;
        // Each date is rebuilt through the HecTime copy constructor, so later edits to the source
        // dates do not reach this copy.
        _startDate = new HecTime(input._startDate);
        _endDate = new HecTime(input._endDate);
        // Each event is duplicated through the Event copy constructor and added in source order,
        // so changes to the source events do not reach this list.
        historicEventList = new EventList();
        if (input.historicEventList != null) {
            int count = input.historicEventList.size();
            for (int index = 0; index < count; index++) {
                Event event = input.historicEventList.get(index);
                historicEventList.add(new Event(event));
            }
        }
        historicPeriodEndYear = input.historicPeriodEndYear;
        historicPeriodStartYear = input.historicPeriodStartYear;
        lowOutlierThreshold = input.lowOutlierThreshold;
        missingValue = input.missingValue;

        // Copies element by element; for example a source array of length 3 yields a new length 3
        // array with the same values, while length 0 yields null.
        if (input.nonStandardFrequencyArray != null && input.nonStandardFrequencyArray.length > 0) {
            int size = input.nonStandardFrequencyArray.length;
            nonStandardFrequencyArray = new double[size];
            for (int i = 0; i < size; i++) {
                nonStandardFrequencyArray[i] = input.nonStandardFrequencyArray[i];
            }
        } else {
            nonStandardFrequencyArray = null;
        }

        numberFractionDigits = input.numberFractionDigits;
        numberSignificantDigits = input.numberSignificantDigits;
        // Reference copy: the plotting position object is shared with the source.
        _plottingPosition = input._plottingPosition;
        projectPath = input.projectPath;
        regionalSkew = input.regionalSkew;
        regionalSkewMSE = input.regionalSkewMSE;
        roundAdoptedSkew = input.roundAdoptedSkew;
        numberSkewDecimalPlaces = input.numberSkewDecimalPlaces;

        reportFileName = input.reportFileName;

        roundOrdinateValues = input.roundOrdinateValues;
        skewType = input.skewType;
        dataSetName = input.dataSetName;
        useDefaultConfidenceLevel = input.useDefaultConfidenceLevel;
        useHighOutlierThreshold = input.useHighOutlierThreshold;
        useHistoricData = input.useHistoricData;
        useLogTransform = input.useLogTransform;
        useLowOutlierThreshold = input.useLowOutlierThreshold;
        useNonStandardFrequencies = input.useNonStandardFrequencies;
        waterYearFirstMonth = input.waterYearFirstMonth;

        xmlFileName = input.xmlFileName;

        // These four values come through the source's getters and are stored as references, so the
        // threshold list and data values are shared with the source.
        _statsAndLimitsMethod = input.getStatsAndLimitsMethod();
        _lowOutlierTestType = input.getLowOutlierTestType();
        _perceptionDataValues = input.getPerceptionDataValues();
        _perceptionThresholdList = input.getPerceptionThresholds();
        // Shared with the source, unlike the bounds container on the next line, which is rebuilt
        // through its copy constructor.
        _variableTWOptions = input._variableTWOptions;
        _nebContainer = new NonExceedanceBoundsContainer(input._nebContainer);
    }

    public HecTime getStartDate() {
        return _startDate;
    }

    public void setStartDate(HecTime start) {
        _startDate = new HecTime(start);
    }

    public HecTime getEndDate() {
        return _endDate;
    }

    public void setEndDate(HecTime end) {
        _endDate = new HecTime(end);
    }

    /**
     * Stores the given reference as is, null included; the copy constructor later reads it through
     * the getter.
     */
    public void setStatsAndLimitsMethod(StatisticsAndLimitsMethod statsAndLimitsMethod) {
        _statsAndLimitsMethod = statsAndLimitsMethod;
    }

    public StatisticsAndLimitsMethod getStatsAndLimitsMethod() {
        return _statsAndLimitsMethod;
    }

    public void setLowOutlierTestType(LowOutlierTest testType) {
        _lowOutlierTestType = testType;
    }

    public LowOutlierTest getLowOutlierTestType() {
        return _lowOutlierTestType;
    }

    public void setPerceptionDataValues(DataValues dataValues) {
        _perceptionDataValues = dataValues;
    }

    public DataValues getPerceptionDataValues() {
        return _perceptionDataValues;
    }

    /**
     * The list itself is kept, not copied, so later edits to the caller's list show up here.
     */
    public void setPerceptionThresholds(List<PerceptionThreshold> thresholdList) {
        _perceptionThresholdList = thresholdList;
    }

    public List<PerceptionThreshold> getPerceptionThresholds() {
        return _perceptionThresholdList;
    }

    public VariableTimeWindowOptions getVariableTimeWindowOptions() {
        return _variableTWOptions;
    }

    /**
     * Stores the reference as is, so the caller and this input share one options object.
     */
    public void setVariableTimeWindowOptions(VariableTimeWindowOptions variableTWOptions) {
        _variableTWOptions = variableTWOptions;
    }

    public NonExceedanceBoundsContainer getNonExceedanceBoundsContainer() {
        return _nebContainer;
    }

    /**
     * Replaces the container created by the default constructor with the given reference without
     * copying it.
     */
    public void setNonExceedanceBoundsContainer(NonExceedanceBoundsContainer nebContainer) {
        _nebContainer = nebContainer;
    }
}
