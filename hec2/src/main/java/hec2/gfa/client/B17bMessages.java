/*
 * Holds the keys of a resource bundle as named string constants and turns them into text through
 * one static lookup. The bundle is loaded once, when the class is first initialized, from the base
 * name in BUNDLE_NAME. If no matching bundle is found, that first use fails with an
 * ExceptionInInitializerError wrapping the MissingResourceException, and later uses of the class
 * fail as well. Callers pass one of the public constants to getString, which returns the bundle's
 * text for that key. If the key has no entry, getString returns the key wrapped in exclamation
 * marks instead of throwing.
 */
package hec2.gfa.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Properties for messages used throughout the G17 application.
 *
 */
public class B17bMessages
{
    /**
     * ResourceBundle resolves this dotted base name to a class or a .properties file named B17b in
     * package hec2.gfa.client. It tries locale-specific variants before the base bundle.
     */
    private static final String BUNDLE_NAME = "hec2.gfa.client.B17b";
    /**
     * Loaded once with the default locale at class initialization and shared by every getString
     * call. Changing the default locale afterwards does not reload it, so text stays in the
     * language chosen at first use.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    // Errors - keep them all sorted the same in all the resource bundles
    public static final String B17B_ERROR = "B17b.Error";
    /**
     * Each constant's value is the exact key looked up in the bundle, not the message itself. If a
     * value is renamed without renaming the bundle entry, the lookup still succeeds in form but
     * returns the key wrapped in exclamation marks instead of text. Nothing reports the mismatch
     * at compile time.
     */
    public static final String B17B_ERROR_INSUFFICIENT_DATA = "B17b.Error.InsufficientData";
    public static final String B17B_ERROR_INSUFFICIENT_DATA_ZERO = "B17b.Error.InsufficientDataZero";
    public static final String B17B_ERROR_XML_WRITE = "B17b.Error.XMLWrite";
    public static final String B17B_ERROR_XML_FILE_NOT_SET = "B17b.Error.XMLFileNotSet";
    public static final String B17B_ERROR_PP_DIVISOR = "B17b.Error.PPDivisor";
    public static final String B17B_ERROR_DEFINED_FREQUENCY = "B17b.Error.DefinedFrequency";
    public static final String B17B_ERROR_UNDEFINED_REGIONAL_SKEW = "B17b.Error.UndefinedRegionalSkew";
    /**
     * Characters such as '%' here, and '<' and '>' in the outlier-sample warnings below, are
     * literal parts of the key. A bundle entry must spell them identically to be found.
     */
    public static final String B17B_ERROR_MGB_LOW_OUTLIER_MORE_THAN_50_PERCENT = "B17b.Error.MGBLowOutlierMoreThan50%";
    public static final String B17B_ERROR_EMPTY_VAR_TW_RESULTS = "B17b.Error.EmptyVTWResults";
    public static final String B17B_ERROR_INSUFFICIENT_YEARS = "B17b.Error.InsufficientYears";
    public static final String B17B_ERROR_SHIFT_TOO_LONG = "B17b.Error.ShiftTooLong";
    /**
     * The error keys above share the "B17b.Error." prefix under the B17B_ERROR key itself. Code
     * that builds or groups keys by prefix relies on that shape.
     */
    public static final String B17B_ERROR_TW_TOO_LONG = "B17b.Error.TWTooLong";

    // File and writing errors
    public static final String B17B_FILE_CREATION_ERROR = "B17b.FileCreationError";
    /**
     * The two file keys sit directly under "B17b." rather than under the "B17b.Error." prefix. A
     * search by that prefix will not find them.
     */
    public static final String B17B_FILE_WRITE_ERROR = "B17b.FileWriteError";

    // Notes - Keep them all sorted the same in all the resource bundles
    public static final String B17B_NOTE = "B17b.Note";
    public static final String B17B_NOTE_SKEW_EQUALS_STATION_SKEW = "B17b.Note.SkewEqualsStationSkew";
    public static final String B17B_NOTE_OUTLIER_BASE_IS_HISTORIC_VALUE = "B17b.Note.OutlierBaseIsHistoricValue";
    /**
     * Unlike its neighbours, this key ends in ".label". The bundle entry must carry the same
     * suffix, because getString matches the whole string.
     */
    public static final String B17B_NOTE_HISTORIC_VALUE_NOT_USED = "B17b.Note.HistoricValueNotUsed.label";

    // Warnings - keep them all sorted the same in all the resource bundles
    public static final String B17B_WARNING = "B17b.Warning";
    /**
     * Warning keys follow the same pattern as the errors: a bare "B17b.Warning" key plus specific
     * keys under that prefix.
     */
    public static final String B17B_WARNING_LESS_THAN_TEN_EVENTS = "B17b.Warning.LessThanTenEvents";
    public static final String B17B_WARNING_MISSING_25_PERCENT = "B17b.Warning.Missing25%";
    public static final String B17B_WARNING_OUTLIER_SAMPLE_LT_3 = "B17b.Warning.OutlierSample<3";
    public static final String B17B_WARNING_OUTLIER_SAMPLE_GT_147 = "B17b.Warning.OutlierSample>147";
    public static final String B17B_WARNING_TRUNCATED_EVENTS = "B17b.Warning.TruncatedEvents";
    /**
     * The two remainder-year warnings differ only in their final word. Each needs its own bundle
     * entry even if the texts are alike.
     */
    public static final String B17B_WARNING_REMAINDER_YEARS_MOVING = "B17b.Warning.VTWRemainderYearsMoving";
    public static final String B17B_WARNING_REMAINDER_YEARS_EXPANDING = "B17b.Warning.VTWRemainderYearsExpanding";

    // Reports
    public static final String B17B_HEADING = "B17b.Heading";
    /**
     * Each heading variant is a separate key, so one report can pick its heading text by choosing
     * a constant without changing any formatting code.
     */
    public static final String B17B_HEADING_17C_FORTRAN = "B17b.HeadingEMA17CFortran";
    public static final String B17B_HEADING_17C_JAVA = "B17b.HeadingEMA17CJava";
    public static final String B17B_HEADING_LINE = "B17b.Heading.Line";

    /**
     * The begin and end keys are separate entries, so both marker texts can be changed in the
     * bundle alone.
     */
    public static final String B17B_BEGIN_INPUT = "B17b.BeginInput";
    public static final String B17B_END_INPUT = "B17b.EndInput";
    public static final String B17B_INPUT_ANALYSIS_NAME = "B17b.Input.AnalysisName";
    public static final String B17B_INPUT_DESCRIPTION = "B17b.Input.Description";
    public static final String B17B_INPUT_DSS_FILENAME = "B17b.Input.DSSFilename";
    public static final String B17B_INPUT_DSS_PATHNAME = "B17b.Input.DSSPathname";
    public static final String B17B_INPUT_DATA_SET_NAME = "B17b.Input.DataSetName";
    public static final String B17B_INPUT_PROJECT_PATH = "B17b.Input.ProjectPath";
    public static final String B17B_INPUT_REPORT_FILENAME = "B17b.Input.ReportFileName";
    public static final String B17B_INPUT_XML_FILENAME = "B17b.Input.XMLFileName";
    public static final String B17B_OUTPUT_DSS_FILENAME = "B17b.Output.DSSFileName";

    /**
     * The skew choices are three separate keys rather than one parameterized message, so each
     * option's wording is set independently in the bundle.
     */
    public static final String B17B_INPUT_SKEW_OPTION = "B17b.Input.SkewOption";
    public static final String B17B_INPUT_USE_STATION_SKEW = "B17b.Input.UseStationSkew";
    public static final String B17B_INPUT_USE_REGIONAL_SKEW = "B17b.Input.UseRegionalSkew";
    public static final String B17B_INPUT_USE_WEIGHTED_SKEW = "B17b.Input.UseWeightedSkew";
    public static final String B17B_INPUT_REGIONAL_SKEW = "B17b.Input.RegionalSkew";
    public static final String B17B_INPUT_REGIONAL_SKEW_MSE = "B17b.Input.RegionalSkewMSE";
    public static final String B17B_INPUT_ROUND_SKEW_TO_TENTH = "B17b.Input.RoundSkewToTenth";

    public static final String B17B_INPUT_PLOTTING_POSITION_TYPE = "B17b.Input.PlottingPositionType";
    /**
     * These plotting-position type keys live under "B17b.PPType." The similarly named keys under
     * "B17b.PPTable." further down are distinct entries, so the same method name can read
     * differently in the input echo and in the table.
     */
    public static final String B17B_PP_TYPE_HAZEN = "B17b.PPType.Hazen";
    public static final String B17B_PP_TYPE_MEDIAN = "B17b.PPType.Median";
    public static final String B17B_PP_TYPE_WEIBULL = "B17b.PPType.Weibull";
    public static final String B17B_PP_TYPE_OTHER = "B17b.PPType.Other";
    /**
     * The two constant keys are separate from B17B_PP_TYPE_OTHER and need their own entries.
     */
    public static final String B17B_INPUT_PP_CONSTANT_A = "B17b.Input.PPConstantA";
    public static final String B17B_INPUT_PP_CONSTANT_B = "B17b.Input.PPConstantB";

    public static final String B17B_INPUT_UPPER_CONFIDENCE_LEVEL = "B17b.Input.UpperConfidenceLevel";
    public static final String B17B_INPUT_LOWER_CONFIDENCE_LEVEL = "B17b.Input.LowerConfidenceLevel";

    /**
     * Each threshold and historic-data setting has a "Use" key paired with a value key, so a flag
     * and its value are separate bundle entries.
     */
    public static final String B17B_INPUT_USE_HIGH_THRESHOLD = "B17b.Input.UseHighThreshold";
    public static final String B17B_INPUT_HIGH_THRESHOLD = "B17b.Input.HighThreshold";
    public static final String B17B_INPUT_USE_LOW_THRESHOLD = "B17b.Input.UseLowThreshold";
    public static final String B17B_INPUT_LOW_THRESHOLD = "B17b.Input.LowThreshold";
    public static final String B17B_INPUT_USE_HISTORIC_DATA = "B17b.Input.UseHistoricData";
    public static final String B17B_INPUT_HISTORIC_START_YEAR = "B17b.Input.HistoricStartYear";
    public static final String B17B_INPUT_HISTORIC_END_YEAR = "B17b.Input.HistoricEndYear";
    public static final String B17B_INPUT_YEAR = "B17b.Input.Year";
    public static final String B17B_INPUT_VALUE = "B17b.Input.Value";

    public static final String B17B_INPUT_USE_NON_STANDARD_FREQUENCY = "B17b.Input.UseNonStandardFrequency";
    public static final String B17B_INPUT_FREQUENCY = "B17b.Input.Frequency";
    public static final String B17B_INPUT_ROUND_ORDINATES = "B17b.Input.RoundOrdinates";
    public static final String B17B_INPUT_FRACTION_DIGITS = "B17b.Input.FractionDigits";

    // Frequency  Tables
    public static final String B17B_FREQ_TABLE_FREQUENCY_CURVE = "B17b.FreqTable.FrequencyCurve";
    public static final String B17B_FREQ_TABLE_COMPUTED = "B17b.FreqTable.Computed";
    public static final String B17B_FREQ_TABLE_CURVE = "B17b.FreqTable.Curve";
    public static final String B17B_FREQ_TABLE_EXPECTED = "B17b.FreqTable.Expected";
    public static final String B17B_FREQ_TABLE_PROBABILITY = "B17b.FreqTable.Probability";
    public static final String B17B_FREQ_TABLE_PERCENT = "B17b.FreqTable.Percent";
    public static final String B17B_FREQ_TABLE_CHANCE = "B17b.FreqTable.Chance";
    public static final String B17B_FREQ_TABLE_EXCEEDANCE = "B17b.FreqTable.Exceedance";
    public static final String B17B_FREQ_TABLE_CONF_LIMITS = "B17b.FreqTable.ConfidenceLimits";

    // Plotting Position tables
    public static final String B17B_PP_TABLE_PLOTTING_POSITIONS = "B17b.PPTable.PlottingPositions";
    public static final String B17B_PP_TABLE_EVENTS_ANALYZED = "B17b.PPTable.EventsAnalyzed";
    public static final String B17B_PP_TABLE_ORDERED_EVENTS = "B17b.PPTable.OrderedEvents";
    public static final String B17B_PP_TABLE_DAY = "B17b.PPTable.Day";
    public static final String B17B_PP_TABLE_MONTH = "B17b.PPTable.Month";
    public static final String B17B_PP_TABLE_YEAR = "B17b.PPTable.Year";
    public static final String B17B_PP_TABLE_RANK = "B17b.PPTable.Rank";
    public static final String B17B_PP_TABLE_WATER = "B17b.PPTable.Water";
    public static final String B17B_PP_TABLE_PLOT_POSITION = "B17b.PPTable.PlotPosition";
    public static final String B17B_PP_TABLE_HAZEN = "B17b.PPTable.Hazen";
    public static final String B17B_PP_TABLE_HIRSCH_STEDINGER = "B17b.PPTable.HirschStedinger";
    public static final String B17B_PP_TABLE_MEDIAN = "B17b.PPTable.Median";
    public static final String B17B_PP_TABLE_WEIBULL = "B17b.PPTable.Weibull";
    public static final String B17B_PP_TABLE_OTHER = "B17b.PPTable.Other";
    public static final String B17B_PP_TABLE_OUTLIER = "B17b.PPTable.Outlier";
    public static final String B17B_PP_TABLE_NOTE_1 = "B17b.PPTable.Note1";
    public static final String B17B_PP_TABLE_NOTE_2 = "B17b.PPTable.Note2";
    public static final String B17B_PP_TABLE_NOTE_3 = "B17b.PPTable.Note3";

    // Statistics tables
    public static final String B17B_STAT_TABLE_SYSTEMATIC_STATISTICS = "B17b.StatTable.SystematicStatistics";
    public static final String B17B_STAT_TABLE_SYNTHETIC_STATISTICS = "B17b.StatTable.SyntheticStatistics";
    public static final String B17B_STAT_TABLE_CONDITIONAL_STATISTICS = "B17b.StatTable.ConditionalStatistics";
    public static final String B17B_STAT_TABLE_ADJUSTED_STATISTICS = "B17b.StatTable.AdjustedStatistics";
    public static final String B17B_STAT_TABLE_LOG_TRANSFORM = "B17b.StatTable.LogTransform";
    public static final String B17B_STAT_TABLE_MEAN = "B17b.StatTable.Mean";
    public static final String B17B_STAT_TABLE_STD_DEV = "B17b.StatTable.StandardDeviation";
    public static final String B17B_STAT_TABLE_STATION_SKEW = "B17b.StatTable.StationSkew";
    public static final String B17B_STAT_TABLE_REGIONAL_SKEW = "B17b.StatTable.RegionalSkew";
    public static final String B17B_STAT_TABLE_WEIGHTED_SKEW = "B17b.StatTable.WeightedSkew";
    public static final String B17B_STAT_TABLE_ADOPTED_SKEW = "B17b.StatTable.AdoptedSkew";
    public static final String B17B_STAT_TABLE_NUMBER_EVENTS = "B17b.StatTable.NumberEvents";
    /**
     * Event-count labels such as historic, outlier, zero and missing events each map to their own
     * row key.
     */
    public static final String B17B_STAT_TABLE_HISTORIC_EVENTS = "B17b.StatTable.HistoricEvents";
    public static final String B17B_STAT_TABLE_HIGH_OUTLIERS = "B17b.StatTable.HighOutliers";
    public static final String B17B_STAT_TABLE_LOW_OUTLIERS = "B17b.StatTable.LowOutliers";
    public static final String B17B_STAT_TABLE_ZERO_EVENTS = "B17b.StatTable.ZeroEvents";
    public static final String B17B_STAT_TABLE_MISSING_EVENTS = "B17b.StatTable.MissingEvents";
    public static final String B17B_STAT_TABLE_SYSTEMATIC_EVENTS = "B17b.StatTable.SystematicEvents";
    public static final String B17B_STAT_TABLE_HISTORIC_PERIOD = "B17b.StatTable.HistoricPeriod";

    // Report text
    public static final String B17B_REPORT_PRELIMINARY_RESULTS = "B17b.Report.PreliminaryResults";
    public static final String B17B_REPORT_END_PRELIMINARY_RESULTS = "B17b.Report.EndPreliminaryResults";
    public static final String B17B_REPORT_FINAL_RESULTS = "B17b.Report.FinalResults";
    public static final String B17B_REPORT_CONDITIONAL_ORDINATES = "B17b.Report.ConditionalOrdinates";
    public static final String B17B_REPORT_BEGIN_TW = "B17b.Report.BeginTW";
    public static final String B17B_REPORT_END_TW = "B17b.Report.EndTW";
    public static final String B17B_REPORT_START_STAT_TS = "B17b.Report.StartStatisticTS";
    public static final String B17B_REPORT_END_STAT_TS = "B17b.Report.EndStatisticTS";
    public static final String B17B_REPORT_INFO_NOTE_A1 = "B17b.Report.Info.NoteA1";
    public static final String B17B_REPORT_INFO_NOTE_A2 = "B17b.Report.Info.NoteA2";
    public static final String B17B_REPORT_INFO_NOTE_A3 = "B17b.Report.Info.NoteA3";
    public static final String B17B_REPORT_INFO_NOTE_B1 = "B17b.Report.Info.NoteB1";
    public static final String B17B_REPORT_INFO_NOTE_B2 = "B17b.Report.Info.NoteB1";

    /**
     * The high-outlier keys split the test, deviate, test value and threshold into separate
     * entries, and the notes into numbered lines. Each line is fetched on its own, so multi-line
     * text is not stored as one entry.
     */
    public static final String B17B_REPORT_OUTLIER_TESTS = "B17b.Report.OutlierTests";
    public static final String B17B_REPORT_HIGH_OUTLIER_TEST = "B17b.Report.HighOutlierTest";
    public static final String B17B_REPORT_HIGH_OUTLIER_DEVIATE = "B17b.Report.HighOutlierDeviate";
    public static final String B17B_REPORT_HIGH_OUTLIER_TEST_VALUE = "B17b.Report.HighOutlierTestValue";
    public static final String B17B_REPORT_HIGH_OUTLIER_THRESHOLD = "B17b.Report.HighOutlierThreshold";
    public static final String B17B_REPORT_HIGH_THRESHOLD_DEFAULT = "B17b.Report.HighThresholdDefault";

    public static final String B17B_REPORT_HIGH_OUTLIERS = "B17b.Report.HighOutliers";
    public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L1 = "B17b.Report.HighOutlierNoteL1";
    public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L2 = "B17b.Report.HighOutlierNoteL2";
    public static final String B17B_REPORT_HIGH_OUTLIER_NOTE_L3 = "B17b.Report.HighOutlierNoteL3";

    public static final String B17B_REPORT_HIGH_OUTLIER_NOTE1 = "B17b.Report.HighOutlierNote1";
    public static final String B17B_REPORT_HIGH_OUTLIER_NOTE2 = "B17b.Report.HighOutlierNote2";

    /**
     * The low-outlier keys mirror the high-outlier group but add a zero/missing note under
     * "B17b.Report.Low.".
     */
    public static final String B17B_REPORT_LOW_OUTLIER_TEST = "B17b.Report.LowOutlierTest";
    public static final String B17B_REPORT_LOW_OUTLIER_DEVIATE = "B17b.Report.LowOutlierDeviate";
    public static final String B17B_REPORT_LOW_OUTLIER_TEST_VALUE = "B17b.Report.LowOutlierTestValue";
    public static final String B17B_REPORT_LOW_OUTLIERS = "B17b.Report.LowOutliers";
    public static final String B17B_REPORT_LOW_ZERO_MISSING_NOTE = "B17b.Report.Low.ZeroMissingNote";
    public static final String B17B_REPORT_LOW_OUTLIER_NOTE = "B17b.Report.LowOutlierNote";

    public static final String B17B_REPORT_SKEW_WEIGHTING = "B17b.Report.SkewWeighting";
    public static final String B17B_REPORT_STATION_SKEW_MSE = "B17b.Report.StationSkewMSE";
    public static final String B17B_REPORT_REGIONAL_SKEW_MSE = "B17b.Report.RegionalSkewMSE";
    /**
     * Two computed-by keys exist, one with "Version" in its key. Which one a caller uses decides
     * which bundle text appears.
     */
    public static final String B17B_REPORT_COMPUTED_BY = "B17b.Report.ComputedBy";
    public static final String B17B_REPORT_COMPUTED_BY_VERSION = "B17b.Report.ComputedByVersion";

    /**
     * Get the message from the resource bundle.  If no message is found for the key, it returns a message with the key surrounded by "!".
     *
     * @param key - Key value to use to find resource
     * @return - Message found in resource or the key surrounded by "!"
     */
    public static String getString(String key)
    {
        // ResourceBundle.getString throws MissingResourceException when neither the bundle nor any
        // parent has the key. Only that exception is caught. A null key still raises
        // NullPointerException, and a non-string value raises ClassCastException.
        try
        {
            // Returns the text exactly as stored. No formatting arguments are applied here, so any
            // placeholders in the text are left for the caller to fill.
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // Marks the missing key visibly in the output instead of stopping a report. For
            // example, getString("B17b.Unknown") with no such entry returns "!B17b.Unknown!".
            return "!" + key + "!";
        }
    }
}
