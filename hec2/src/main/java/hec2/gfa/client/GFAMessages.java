/*
 * Holds the lookup keys for a localized resource bundle as string constants and turns any key into
 * display text through getString. Callers pass one of these constants (or any other key) to
 * getString, which reads from a single bundle loaded once for the default locale when the class is
 * first initialized. The constants carry no text themselves: each is only the exact,
 * case-sensitive key that must appear in the bundle's properties data. A key the bundle lacks
 * comes back wrapped in exclamation marks instead of raising an exception, so a gap shows up in
 * the output rather than stopping it.
 */
package hec2.gfa.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Every member is static and callers reach them through the class name. The implicit public
 * constructor creates an object with no state of its own. The constants are grouped loosely by
 * their dotted key prefix, and the group a key belongs to is set by its string value, not by the
 * constant's name.
 */
public class GFAMessages {
	/**
	 * Base name passed to ResourceBundle.getBundle, written with dots as a fully qualified name.
	 * getBundle resolves it to a class hec2.gfa.client.GFA or to the resource
	 * hec2/gfa/client/GFA.properties, plus locale-suffixed variants such as GFA_de.properties for
	 * a German default locale. Moving or renaming the properties file means changing this string,
	 * or the bundle will not be found.
	 */
	private static final String BUNDLE_NAME = "hec2.gfa.client.GFA";

	/**
	 * Loaded once, during static initialization, with the default locale in effect at that moment.
	 * Changing the default locale later does not reload it, because the reference is final. If no
	 * bundle matches the base name, getBundle throws MissingResourceException inside the
	 * initializer. The first use of the class then fails with ExceptionInInitializerError, and
	 * every later use fails with NoClassDefFoundError. Reading one of the constant keys does not
	 * trigger that initialization, because they are compile-time constants; the first getString
	 * call does.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	// Messages
	public static final String GFA_ERROR = "Gfa.Error";
	/**
	 * "Gfa.Warning" is a key in its own right and also the leading part of the Gfa.Warning.* keys
	 * further down, as "Gfa.Error" is for the error keys. Properties keys form a flat namespace,
	 * so a key and a longer key that begins with it can both hold text without conflict.
	 */
	public static final String GFA_WARNING = "Gfa.Warning";
	/**
	 * Same pattern as the error and warning keys: "Gfa.Note" has its own entry and also prefixes
	 * the Gfa.Note.* keys. Looking up "Gfa.Note" returns only that entry's text and never combines
	 * the longer keys.
	 */
	public static final String GFA_NOTE = "Gfa.Note";
	/**
	 * Every field here is a static final String with a literal initializer, so the compiler copies
	 * the value into each class that reads it. If a key value is edited, every class that uses the
	 * constant must be recompiled, or those classes keep looking up the old key.
	 */
	public static final String GFA_FILE_CREATION_ERROR = "Gfa.FileCreationError";
	/**
	 * Separate from the file-creation key above. Callers choose one by the kind of failure, and
	 * the bundle needs an entry for each, or getString returns the marked key for the one that is
	 * missing.
	 */
	public static final String GFA_FILE_WRITE_ERROR = "Gfa.FileWriteError";
	/**
	 * Start of the "Gfa.Error." keys. This one writes its last segment in camel case, while the
	 * next several use underscores between words. Lookups compare the whole key exactly, so each
	 * properties entry must copy its key's form character for character.
	 */
	public static final String GFA_ERROR_UNDEFINED_ANALYSIS_NAME = "Gfa.Error.UndefinedAnalysisName";
	/**
	 * The value is "Gfa.Error.Undefined_Project_Path", with underscores. A properties entry
	 * written as "UndefinedProjectPath" would not match, and getString would return the key
	 * between exclamation marks.
	 */
	public static final String GFA_ERROR_UNDEFINED_PROJECT_PATH = "Gfa.Error.Undefined_Project_Path";
	/**
	 * This and the next four error keys also use underscores in their last segment. The constant
	 * names do not show this, so check the value rather than the name when adding or searching for
	 * the matching properties entry.
	 */
	public static final String GFA_ERROR_UNDEFINED_DSS_FILENAME = "Gfa.Error.Undefined_DSS_Filename";
	public static final String GFA_ERROR_UNDEFINED_DSS_PATHNAME = "Gfa.Error.Undefined_DSS_Pathname";
	public static final String GFA_ERROR_UNDEFINED_REPORT_FILENAME = "Gfa.Error.Undefined_Report_Filename";
	public static final String GFA_ERROR_UNDEFINED_RESULT_FILENAME = "Gfa.Error.Undefined_Result_Filename";
	public static final String GFA_ERROR_UNDEFINED_PARAMETER_NAME = "Gfa.Error.Undefined_Parameter_Name";
	/**
	 * Two distinct keys follow: one for a distribution and one, on the next line, for its log
	 * form. A caller that picks the wrong constant still gets text, just the other message,
	 * because both keys are present as separate entries.
	 */
	public static final String GFA_ERROR_DISTRIBUTION_NOT_SUPPORTED = "Gfa.Error.DistributionNotSupported";
	public static final String GFA_ERROR_LOG_DISTRIBUTION_NOT_SUPPORTED = "Gfa.Error.LogDistributionNotSupported";
	/**
	 * The key spells out the whole condition in one camel-case segment. Keys are matched as opaque
	 * strings, and the dots are just characters in them, so segment length has no effect on
	 * lookup.
	 */
	public static final String GFA_ERROR_NUM_EVENTS_LESS_THAN_INITIAL_WINDOW_LENGTH = "Gfa.Error.NumEventsLessThanInitialWindowLength";
	/**
	 * This key and "InsufficientDataZero" on the next line are separate entries. The second is not
	 * derived from the first; each needs its own text in the bundle.
	 */
	public static final String GFA_ERROR_INSUFFICIENT_DATA = "Gfa.Error.InsufficientData";
	public static final String GFA_ERROR_INSUFFICIENT_DATA_ZERO = "Gfa.Error.InsufficientDataZero"; 
	public static final String GFA_ERROR_RESULT_WRITE = "Gfa.Error.ResultWrite";
	public static final String GFA_ERROR_RESULTS_FILE_NOT_FOUND = "Gfa.Error.ResultsFileNotFound";
	/**
	 * This key and the two log-ordinate keys after it are independent entries under "Gfa.Error.".
	 * Nothing in this class ties them together beyond the shared prefix.
	 */
	public static final String GFA_ERROR_USER_ORDINATE_MISMATCH = "Gfa.Error.UserOrdinateMismatch";
	public static final String GFA_ERROR_LOG_ZERO_USER_ORDINATE = "Gfa.Error.LogZeroUserOrdinate";
	public static final String GFA_ERROR_LOG_ZERO_ORDINATE = "Gfa.Error.LogZeroOrdinate";
	public static final String GFA_ERROR_NO_START_DATE = "Gfa.Error.NoStartDate";
	public static final String GFA_ERROR_SEASON_END_DATE = "Gfa.Error.SeasonEndDate";
	/**
	 * Three threshold keys: the first threshold, then end year and start year. They appear as the
	 * constants list them, and order has no meaning for lookups.
	 */
	public static final String GFA_ERROR_INVALID_FIRST_THRESHOLD = "Gfa.Error.InvalidFirstThreshold";
	public static final String GFA_ERROR_INVALID_THRESHOLD_END_YEAR = "Gfa.Error.InvalidThresholdEndYear";
	public static final String GFA_ERROR_INVALID_THRESHOLD_START_YEAR = "Gfa.Error.InvalidThresholdStartYear";
	/**
	 * The three keys starting here form a base form, a "Year" form and a "Years" form of one
	 * message. Each is a separate entry, so a caller wanting singular or plural wording must
	 * choose the constant itself.
	 */
	public static final String GFA_ERROR_MISSING_THRESHOLD_FOR_MISSING_DATA = "Gfa.Error.MissingThresholdForMissingData";
	public static final String GFA_ERROR_MISSING_THRESHOLD_FOR_MISSING_DATA_YEAR = "Gfa.Error.MissingThresholdForMissingDataYear";
	public static final String GFA_ERROR_MISSING_THRESHOLD_FOR_MISSING_DATA_YEARS = "Gfa.Error.MissingThresholdForMissingDataYears";
	/**
	 * A singular form here and a plural form two lines down ("MissingFlowRangeForMissingDatas").
	 * The line between them breaks the pattern of constant name matching key.
	 */
	public static final String GFA_ERROR_MISSING_FLOW_RANGE_FOR_MISSING_DATA = "Gfa.Error.MissingFlowRangeForMissingData";
	/**
	 * The constant is named for a missing valid flow range, but its key is
	 * "Gfa.Error.ValidFlowRangeMustBeSpecified". Searching the properties data for a form of the
	 * constant name will not find it; search for the value.
	 */
	public static final String GFA_ERROR_MISSING_VALID_FLOW_RANGE_NEEDED = "Gfa.Error.ValidFlowRangeMustBeSpecified";
	public static final String GFA_ERROR_MISSING_FLOW_RANGE_FOR_MISSING_DATAS = "Gfa.Error.MissingFlowRangeForMissingDatas";
	/**
	 * The key puts the words in a different order from the constant name:
	 * "PerceptionThresholdUnbounded" rather than "UnboundedPerceptionThreshold". Only the value is
	 * looked up.
	 */
	public static final String GFA_ERROR_UNBOUNDED_PERCEPTION_THRESHOLD = "Gfa.Error.PerceptionThresholdUnbounded";
	/**
	 * The keys read "NegativeFlowForData" here and "NegativeFlowForDatas" on the next line. Both
	 * keep "Flow" singular, even though the second constant's name says FLOWS. The trailing "s" is
	 * the only difference between the two entries.
	 */
	public static final String GFA_ERROR_NEGATIVE_FLOW_DATA = "Gfa.Error.NegativeFlowForData";
	public static final String GFA_ERROR_NEGATIVE_FLOWS_DATAS = "Gfa.Error.NegativeFlowForDatas";
	public static final String GFA_ERROR_INSUFFICIENT_PARTIAL_DURATION_DATA = "Gfa.Error.InsufficientPartialDurationData";
	public static final String GFA_ERROR_CONDITIONAL_ADJUSTMENT_FAILED = "Gfa.Error.ConditionalAdjustmentFailed";
	public static final String GFA_ERROR_NO_VALID_DATA_FOR_EMA = "Gfa.Error.NoValidDataForEMA";
	public static final String GFA_ERROR_EMA_CALCULATIONS = "Gfa.Error.EMACalculations";
	public static final String GFA_ERROR_HS_PLOT_POSITION_NOT_ALLOWED = "Gfa.Error.HSPlotPositionNotAllowed";
	/**
	 * The '%' in this key is an ordinary character both for a properties file key and for
	 * ResourceBundle lookup, so the entry needs no escaping of it. The constant name spells the
	 * same idea as "PERCENT".
	 */
	public static final String GFA_ERROR_MGB_LOW_OUTLIER_MORE_THAN_50_PERCENT = "Gfa.Error.MGBLowOutlierMoreThan50%";   
	/**
	 * Also ends in a literal "50%" inside the key. It is treated like any other character in the
	 * string that is matched.
	 */
	public static final String GFA_ERROR_MORE_THAN_50_PERCENT_ZEROES = "Gfa.Error.MoreThan50%Zeroes";
	/**
	 * A singular key ("WaterYear") and a plural key on the next line ("WaterYears"). The caller
	 * decides which applies, since getString does no pluralizing.
	 */
	public static final String GFA_ERROR_MORE_THAN_ONE_VALUE_IN_WATER_YEAR = "Gfa.Error.MoreThanOneValueInWaterYear";
	public static final String GFA_ERROR_MORE_THAN_ONE_VALUE_IN_WATER_YEARS = "Gfa.Error.MoreThanOneValueInWaterYears";
	/**
	 * Start of the Gfa.Warning.* keys. They differ from the error keys only by prefix, and
	 * getString treats warnings and errors the same way.
	 */
	public static final String GFA_WARNING_ZERO_OR_MISSING_DATA_IN_SYSTEMATIC_RECORD = "Gfa.Warning.ZeroOrMissingDataInSystematicRecord";
	public static final String GFA_WARNING_GEO_MEAN_LESS_THAN_LOW_PERCEPTION_THRESHOLD = "Gfa.Warning.GeoMeanLessThanLowPerceptionThreshold";
	public static final String GFA_WARNING_INTERPOLATED_ORDINATE = "Gfa.Warning.InterpolatedOrdinate";
	public static final String GFA_WARNING_CANNOT_COMPUTE_CONFIDENCE_LIMITS = "Gfa.Warning.CannotComputeConfidenceLimits";
	/**
	 * Start of the Gfa.Note.* keys. These sit under the "Gfa.Note" prefix, which also has its own
	 * entry.
	 */
	public static final String GFA_NOTE_APPLIED_CONDITIONAL_ADJUSTMENT = "Gfa.Note.AppliedConditionalAdjustment";
	public static final String GFA_NOTE_NO_USER_ORDINATES = "Gfa.Note.NoUserOrdinates";
	public static final String GFA_NOTE_HIGH_OUTLIER_BASE_IS_HISTORIC_VALUE = "Gfa.Note.HighOutlierBaseIsHistoricValue";
	public static final String GFA_NOTE_LOW_OUTLIER_BASE_IS_HISTORIC_VALUE = "Gfa.Note.LowOutlierBaseIsHistoricValue";
	/**
	 * The seven keys from here sit directly under "Gfa." with no further group. Several of them
	 * are also prefixes: "Gfa.Correlation" begins the correlation keys further down, and
	 * "Gfa.MixedPopulation" begins one more.
	 */
	public static final String GFA_GENERAL_FREQUENCY = "Gfa.GeneralFrequency"; 
	public static final String GFA_BALANCED_HYDROGRAPH = "Gfa.BalancedHydrograph"; 
	public static final String GFA_CURVE_COMBINATION = "Gfa.CurveCombination"; 
	/**
	 * The constant name ends in LINE, but the key is just "Gfa.Correlation". That same string is
	 * also the leading part of the Gfa.Correlation.* keys defined much later.
	 */
	public static final String GFA_CORRELATION_LINE = "Gfa.Correlation"; 
	public static final String GFA_DURATION_ANALYSIS = "Gfa.DurationAnalysis";
	public static final String GFA_MIXED_POPULATION_LINE = "Gfa.MixedPopulation";
	public static final String GFA_VOLUME_DURATION = "Gfa.VolumeDuration";

	/**
	 * A key with three segments, "Gfa.Heading.Line". It is the only key under "Gfa.Heading." in
	 * this class.
	 */
	public static final String GFA_HEADING_LINE = "Gfa.Heading.Line"; 
	/**
	 * A begin key and an end key under "Gfa.Input.". Callers that print one of them usually need
	 * the matching other, and the bundle must hold both.
	 */
	public static final String GFA_BEGIN_INPUT = "Gfa.Input.BeginInput"; 
	public static final String GFA_END_INPUT = "Gfa.Input.EndInput";
	/**
	 * Start of a long run of "Gfa.Input." keys. The last segment is usually the constant name in
	 * camel case, except where a later comment notes a difference.
	 */
	public static final String GFA_INPUT_ANALYSIS_NAME = "Gfa.Input.AnalysisName"; 
	public static final String GFA_INPUT_DESCRIPTION = "Gfa.Input.Description"; 
	public static final String GFA_INPUT_DSS_FILENAME = "Gfa.Input.DSSFilename"; 
	public static final String GFA_INPUT_DSS_PATHNAME = "Gfa.Input.DSSPathname"; 
	public static final String GFA_INPUT_DATA_SET_NAME = "Gfa.Input.DataSetName"; 
	public static final String GFA_INPUT_PROJECT_PATH = "Gfa.Input.ProjectPath"; 
	public static final String GFA_INPUT_REPORT_FILENAME = "Gfa.Input.ReportFileName"; 
	public static final String GFA_INPUT_RESULT_FILENAME = "Gfa.Input.ResultFileName";
	/**
	 * Listed among the input keys, but its value sits under "Gfa.Output.". It is the only key with
	 * that prefix in this class.
	 */
	public static final String GFA_OUTPUT_DSS_FILENAME = "Gfa.Output.DSSFilename";
	public static final String GFA_INPUT_PARTIAL_DURATION_ANALYSIS = "Gfa.Input.PartialDurationAnalysis"; 
	public static final String GFA_INPUT_PARTIAL_DURATION_PERIOD_OF_RECORD = "Gfa.Input.PartialDurationPeriodOfRecord"; 
	/**
	 * Maximum and minimum forms of the same option, as two separate entries.
	 */
	public static final String GFA_INPUT_ANALYZE_MAXIMUMS = "Gfa.Input.AnalyzeMaximums"; 
	public static final String GFA_INPUT_ANALYZE_MINIMUMS = "Gfa.Input.AnalyzeMinimums"; 
	/**
	 * The analysis-year key is followed by three year-kind keys (calendar, other, water). They are
	 * plain labels with no link between them in this class.
	 */
	public static final String GFA_INPUT_ANALYSIS_YEAR = "Gfa.Input.AnalysisYear"; 
	public static final String GFA_INPUT_CALENDAR_YEAR = "Gfa.Input.CalendarYear"; 
	public static final String GFA_INPUT_OTHER_YEAR = "Gfa.Input.OtherYear"; 
	public static final String GFA_INPUT_WATER_YEAR = "Gfa.Input.WaterYear";
	/**
	 * The start-day key for the analysis year, and after it the season start and end keys. All are
	 * separate entries with no link to each other here.
	 */
	public static final String GFA_INPUT_ANALYSIS_YEAR_START_DAY = "Gfa.Input.AnalysisYearStartDay";
	public static final String GFA_INPUT_SEASON_START_DAY = "Gfa.Input.SeasonStartDay"; 
	public static final String GFA_INPUT_SEASON_END_DAY = "Gfa.Input.SeasonEndDay"; 
	/**
	 * Four date keys follow: record start and end, then user start and end. Then come generic
	 * start and end dates and times. Each is its own entry.
	 */
	public static final String GFA_INPUT_RECORD_START_DATE = "Gfa.Input.RecordStartDate"; 
	public static final String GFA_INPUT_RECORD_END_DATE = "Gfa.Input.RecordEndDate"; 
	public static final String GFA_INPUT_USER_START_DATE = "Gfa.Input.UserStartDate"; 
	public static final String GFA_INPUT_USER_END_DATE = "Gfa.Input.UserEndDate"; 
	public static final String GFA_INPUT_START_DATE = "Gfa.Input.StartDate"; 
	public static final String GFA_INPUT_END_DATE = "Gfa.Input.EndDate"; 
	public static final String GFA_INPUT_START_TIME = "Gfa.Input.StartTime"; 
	public static final String GFA_INPUT_END_TIME = "Gfa.Input.EndTime";
	/**
	 * The constant name lacks an "A" in HYDROGRPH, but the key is spelled
	 * "BalanceEntireHydrograph". The key is what the properties entry must match.
	 */
	public static final String GFA_INPUT_BALANCE_ENTIRE_HYDROGRPH = "Gfa.Input.BalanceEntireHydrograph"; 
	public static final String GFA_INPUT_USE_DEFAULT_DURATIONS = "Gfa.Input.UseDefaultDurations"; 
	public static final String GFA_INPUT_USER_SPECIFIED_DURATIONS = "Gfa.Input.UserSpecifiedDurations";
	/**
	 * "Duration", then "Day" and "Days" as separate singular and plural entries. A caller
	 * formatting a count must pick the right one.
	 */
	public static final String GFA_INPUT_DURATION = "Gfa.Input.Duration"; 
	public static final String GFA_INPUT_DAY = "Gfa.Input.Day"; 
	public static final String GFA_INPUT_DAYS = "Gfa.Input.Days"; 
	/**
	 * Probability, exceedance and percent are separate entries. The exceedance keys under
	 * "Gfa.FreqTable." and "Gfa.Coincident." further down are different keys.
	 */
	public static final String GFA_INPUT_PROBABILITY = "Gfa.Input.Probability"; 
	public static final String GFA_INPUT_EXCEEDANCE = "Gfa.Input.Exceedance";
	public static final String GFA_INPUT_PERCENT = "Gfa.Input.Percent";
	public static final String GFA_INPUT_FLOW_FREQUENCY_CURVE = "Gfa.Input.FlowFrequencyCurve"; 
	public static final String GFA_INPUT_FLOW = "Gfa.Input.Flow";
	/**
	 * These constants lack the GFA_ prefix but their keys still begin with "Gfa.", under
	 * "Gfa.DataSummaryStatsDlg.TableCol.". The constant's prefix has no bearing on lookup.
	 */
	public static final String DATA_SUMMARY_STATS_DIALOG_TABLE_STATS_COL = "Gfa.DataSummaryStatsDlg.TableCol.Stats";
	public static final String DATA_SUMMARY_STATS_DIALOG_TABLE_ORIG_DATA_COL = "Gfa.DataSummaryStatsDlg.TableCol.OrigData";
	public static final String DATA_SUMMARY_STATS_DIALOG_TABLE_PROCESSED_DATA_COL = "Gfa.DataSummaryStatsDlg.TableCol.ProcessedData";
	
	

	/**
	 * The missing space before '=' in this and the following distribution constants has no effect.
	 * The key is "Gfa.Input.DistributionType", and the distribution names that follow sit under
	 * "Gfa.Distribution.".
	 */
	public static final String GFA_INPUT_DISTRIBUTION_TYPE= "Gfa.Input.DistributionType"; 
	public static final String GFA_DISTRIBUTION_BETA= "Gfa.Distribution.Beta";
	public static final String GFA_DISTRIBUTION_EXPONENTIAL= "Gfa.Distribution.Exponential";
	public static final String GFA_DISTRIBUTION_GAMMA= "Gfa.Distribution.Gamma";
	/**
	 * The constant name ends in "_L", while the key ends in "GeneralizedExtremeValueLMoment". The
	 * properties entry must use the full value.
	 */
	public static final String GFA_DISTRIBUTION_GENERALIZED_EXTREME_VALUE_L= "Gfa.Distribution.GeneralizedExtremeValueLMoment";
	public static final String GFA_DISTRIBUTION_GENERALIZED_LOGISTIC= "Gfa.Distribution.GeneralizedLogistic";
	public static final String GFA_DISTRIBUTION_GENERALIZED_PARETO= "Gfa.Distribution.GeneralizedPareto";
	public static final String GFA_DISTRIBUTION_GUMBEL= "Gfa.Distribution.Gumbel";
	public static final String GFA_DISTRIBUTION_LOGISTIC= "Gfa.Distribution.Logistic";
	/**
	 * A "None" distribution entry alongside the named ones. It is looked up like any other key.
	 */
	public static final String GFA_DISTRIBUTION_NONE= "Gfa.Distribution.None";
	public static final String GFA_DISTRIBUTION_NORMAL= "Gfa.Distribution.Normal";
	public static final String GFA_DISTRIBUTION_PEARSON3= "Gfa.Distribution.Pearson3";
	/**
	 * "Pearson317C" is a separate key from "Pearson3" above. The shared start of the two strings
	 * means nothing to the lookup.
	 */
	public static final String GFA_DISTRIBUTION_PEARSON317C= "Gfa.Distribution.Pearson317C";
	
	/**
	 * "Gfa.DistributionFittingAnalysis" is both a key and the prefix of every key from here
	 * through the plotting-position key below.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS = "Gfa.DistributionFittingAnalysis";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PARAMETER_TYPE = "Gfa.DistributionFittingAnalysis.ParameterType";

	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_DATA_FILTER = "Gfa.DistributionFittingAnalysis.DataFilter";

	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_TIME_WINDOW = "Gfa.DistributionFittingAnalysis.TimeWindow";

	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_START_DATE = "Gfa.DistributionFittingAnalysis.StartDate";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_END_DATE = "Gfa.DistributionFittingAnalysis.EndDate";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_SEASONAL = "Gfa.DistributionFittingAnalysis.Seasonal";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_START_OF_SEASON = "Gfa.DistributionFittingAnalysis.StartOfSeason";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_END_OF_SEASON = "Gfa.DistributionFittingAnalysis.EndOfSeason";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_THRESHOLD = "Gfa.DistributionFittingAnalysis.Threshold";
	/**
	 * "MinThreshold" and "MaxThreshold" here are distinct from the "MinimumThreshold" key a few
	 * lines down. The three short and long forms are separate entries.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MIN_THRESHOLD = "Gfa.DistributionFittingAnalysis.MinThreshold";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MAX_THRESHOLD = "Gfa.DistributionFittingAnalysis.MaxThreshold";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_FILTER_TO_ANNUAL_MAXIMUM = "Gfa.DistributionFittingAnalysis.FilterToAnnualMaximum";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_START_OF_YEAR = "Gfa.DistributionFittingAnalysis.StartOfYear";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PEAKS_OVER_THRESHOLD = "Gfa.DistributionFittingAnalysis.PeaksOverThreshold";
	/**
	 * Distinct from "MinThreshold" above, despite the similar wording. Each must exist in the
	 * bundle on its own.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MINIMUM_THRESHOLD = "Gfa.DistributionFittingAnalysis.MinimumThreshold";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_DURATION_OF_TIME_BETWEEN_PEAKS = "Gfa.DistributionFittingAnalysis.DurationOfTimeBetweenPeaks";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_DEFINED_THRESHOLD_VALUE = "Gfa.DistributionFittingAnalysis.DefinedThresholdValue";
	
	/**
	 * The constant says DIFFERENT_OF_PEAK, but the key ends in "DifferentialOfPeak". Use the value
	 * when editing the properties data.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_DIFFERENT_OF_PEAK = "Gfa.DistributionFittingAnalysis.DifferentialOfPeak";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PERCENT_OF_PEAK = "Gfa.DistributionFittingAnalysis.PercentOfPeak";

	/**
	 * Three keys for pool stage or elevation, rate of rise and high-pool duration. They are plain
	 * labels under the distribution-fitting prefix.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_STARTING_POOL_STAGE_OR_ELEV = "Gfa.DistributionFittingAnalysis.StartingPoolStageOrElev";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_RATE_OF_RISE = "Gfa.DistributionFittingAnalysis.RateOfRise";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_TYPICAL_HIGH_POOL_DURATION = "Gfa.DistributionFittingAnalysis.TypicalHighPoolDuration";

	
	/**
	 * Counts of original and filtered data values, as two separate label keys.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_NUM_ORIGINAL_DATA_VALUES = "Gfa.DistributionFittingAnalysis.NumOriginalDataValues";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_NUM_FILTERED_DATA_VALUES = "Gfa.DistributionFittingAnalysis.NumFilteredDataValues";

	
	/**
	 * Start of the summary-statistic labels under the distribution-fitting prefix. They are
	 * distinct from the "Gfa.Report.EmaMoments." and "Gfa.Stat.Table." labels elsewhere, even
	 * where the words match.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_SAMPLE_SIZE = "Gfa.DistributionFittingAnalysis.SampleSize";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MIN = "Gfa.DistributionFittingAnalysis.Min";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MAX = "Gfa.DistributionFittingAnalysis.Max";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MEDIAN = "Gfa.DistributionFittingAnalysis.Median";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MODE = "Gfa.DistributionFittingAnalysis.Mode";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_MEAN = "Gfa.DistributionFittingAnalysis.Mean";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_STANDARD_DEV = "Gfa.DistributionFittingAnalysis.StandardDev";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_SKEW = "Gfa.DistributionFittingAnalysis.Skew";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_KURTOSIS = "Gfa.DistributionFittingAnalysis.Kurtosis";
	/**
	 * The L-moment labels use "LMean", "LCV", "LSkew" and "LKurtosis" as key segments. The
	 * constant names put underscores between the letters.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_L_MEAN = "Gfa.DistributionFittingAnalysis.LMean";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_L_C_V = "Gfa.DistributionFittingAnalysis.LCV";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_L_SKEW = "Gfa.DistributionFittingAnalysis.LSkew";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_L_KURTOSIS = "Gfa.DistributionFittingAnalysis.LKurtosis";
	/**
	 * Headings for the two moment kinds, product moments and L-moments, as separate entries.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PRODUCT_MOMENTS = "Gfa.DistributionFittingAnalysis.ProductMoments";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_L_MOMENT = "Gfa.DistributionFittingAnalysis.LMoment";
	
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_DISTRIBUTION = "Gfa.DistributionFittingAnalysis.Distribution";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PARAMETER = "Gfa.DistributionFittingAnalysis.Parameter";
	
	/**
	 * Three test-name keys. The third key is spelled "AndersonDarline", and the properties entry
	 * must carry exactly that string.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_KOLMOGOROV_SMIRNOV = "Gfa.DistributionFittingAnalysis.KolmogorovSmirnov";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_CHI_SQUARE = "Gfa.DistributionFittingAnalysis.ChiSquare";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_ANDERSON_DARLINE = "Gfa.DistributionFittingAnalysis.AndersonDarline";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_TEST_STATISTIC = "Gfa.DistributionFittingAnalysis.TestStatistic";

	/**
	 * The fitting-method key and the plotting-position key under the distribution-fitting prefix.
	 * This plotting-position key is separate from "Gfa.Input.PlottingPositionType" below.
	 */
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_FITTING_METHOD = "Gfa.DistributionFittingAnalysis.FittingMethod";
	public static final String GFA_DISTRIBUTION_FITTING_ANALYSIS_PLOTTING_POSITION_TYPE = "Gfa.DistributionFittingAnalysis.PlottingPositionType";

	/**
	 * The log-transform option, then four expected-probability choices as separate entries.
	 * Nothing here enforces that only one of them is shown.
	 */
	public static final String GFA_INPUT_USE_LOG_TRANSFORM = "Gfa.Input.UseLogTransform"; 
	public static final String GFA_INPUT_DO_NOT_COMPUTE_EXPECTED_PROBABILITY = "Gfa.Input.DoNotComputeExpectedProbability"; 
	public static final String GFA_INPUT_COMPUTE_EXPECTED_PROBABILITY_B17B = "Gfa.Input.ComputeExpectedProbabilityB17B";
	public static final String GFA_INPUT_COMPUTE_EXPECTED_PROBABILITY_BOOTSTRAP = "Gfa.Input.ComputeExpectedProbabilityBootstrap";
	public static final String GFA_INPUT_COMPUTE_EXPECTED_PROBABILITY_NUMERICAL_INTEGRATION = "Gfa.Input.ComputeExpectedProbabilityNumericalIntegration";

	/**
	 * The skew option heading and its station, regional and weighted choices. Then come the
	 * regional skew value, its MSE label, and two rounding options.
	 */
	public static final String GFA_INPUT_SKEW_OPTION = "Gfa.Input.SkewOption";
	public static final String GFA_INPUT_USE_STATION_SKEW = "Gfa.Input.UseStationSkew";
	public static final String GFA_INPUT_USE_REGIONAL_SKEW = "Gfa.Input.UseRegionalSkew";
	public static final String GFA_INPUT_USE_WEIGHTED_SKEW = "Gfa.Input.UseWeightedSkew";
	public static final String GFA_INPUT_REGIONAL_SKEW = "Gfa.Input.RegionalSkew";
	public static final String GFA_INPUT_REGIONAL_SKEW_MSE = "Gfa.Input.RegionalSkewMSE";
	public static final String GFA_INPUT_ROUND_SKEW_TO_TENTH = "Gfa.Input.RoundSkewToTenth"; 
	public static final String GFA_INPUT_ROUND_ADOPTED_SKEW = "Gfa.Input.RoundAdoptedSkew"; 
	/**
	 * The duration plotting-position key and the general plotting-position key. The
	 * plotting-position type names follow under "Gfa.PPType.".
	 */
	public static final String GFA_INPUT_DURATION_PLOT_POSITION_METHOD = "Gfa.Input.DurationPlotPositionMethod"; 
	public static final String GFA_INPUT_PLOTTING_POSITION_TYPE = "Gfa.Input.PlottingPositionType";
	/**
	 * The five "Gfa.PPType." keys name plotting-position types, including an "Other" entry.
	 */
	public static final String GFA_PP_TYPE_HAZEN = "Gfa.PPType.Hazen";
	public static final String GFA_PP_TYPE_HIRSCH_STEDINGER = "Gfa.PPType.HirschStedinger" ;
	public static final String GFA_PP_TYPE_MEDIAN = "Gfa.PPType.Median";
	public static final String GFA_PP_TYPE_WEIBULL = "Gfa.PPType.Weibull";
	public static final String GFA_PP_TYPE_OTHER = "Gfa.PPType.Other";

	/**
	 * Labels for two plotting-position constants, A and B, followed by the upper and lower
	 * confidence-level labels.
	 */
	public static final String GFA_INPUT_PP_CONSTANT_A = "Gfa.Input.PPConstantA"; 
	public static final String GFA_INPUT_PP_CONSTANT_B = "Gfa.Input.PPConstantB"; 
	public static final String GFA_INPUT_UPPER_CONFIDENCE_LEVEL = "Gfa.Input.UpperConfidenceLevel"; 
	public static final String GFA_INPUT_LOWER_CONFIDENCE_LEVEL = "Gfa.Input.LowerConfidenceLevel";
	/**
	 * Use and value keys for the high and low thresholds, in that order.
	 */
	public static final String GFA_INPUT_USE_HIGH_THRESHOLD = "Gfa.Input.UseHighThreshold"; 
	public static final String GFA_INPUT_HIGH_THRESHOLD = "Gfa.Input.HighThreshold"; 
	public static final String GFA_INPUT_USE_LOW_THRESHOLD = "Gfa.Input.UseLowThreshold";
	public static final String GFA_INPUT_LOW_THRESHOLD = "Gfa.Input.LowThreshold"; 
	/**
	 * The historic-data option and its start year, end year and events keys. Then come generic
	 * year and value labels.
	 */
	public static final String GFA_INPUT_USE_HISTORIC_DATA = "Gfa.Input.UseHistoricData";
	public static final String GFA_INPUT_HISTORIC_START_YEAR = "Gfa.Input.HistoricStartYear"; 
	public static final String GFA_INPUT_HISTORIC_END_YEAR = "Gfa.Input.HistoricEndYear"; 
	public static final String GFA_INPUT_HISTORIC_EVENTS = "Gfa.Input.HistoricEvents"; 
	public static final String GFA_INPUT_YEAR = "Gfa.Input.Year"; 
	public static final String GFA_INPUT_VALUE = "Gfa.Input.Value";
	/**
	 * Frequency and percent-exceedance options as separate keys. The "UseNonStandardFrequency" and
	 * "UserSpecifiedFrequency" keys are different entries.
	 */
	public static final String GFA_INPUT_USE_DEFAULT_FREQUENCIES = "Gfa.Input.UseDefaultFrequencies"; 
	public static final String GFA_INPUT_USER_SPECIFIED_FREQUENCY = "Gfa.Input.UserSpecifiedFrequency";
	public static final String GFA_INPUT_USE_NON_STANDARD_FREQUENCY = "Gfa.Input.UseNonStandardFrequency";
	public static final String GFA_INPUT_FREQUENCY = "Gfa.Input.Frequency"; 
	public static final String GFA_INPUT_USE_STANDARD_PERCENT_EXCEEDANCE = "Gfa.Input.UseStandardPercentExceedance";
	public static final String GFA_INPUT_USE_USER_DEFINED_PERCENT_EXCEEDANCE = "Gfa.Input.UseUserDefinedPercentExceedance";
	public static final String GFA_INPUT_PERCENT_EXCEEDANCE = "Gfa.Input.PercentExceedance";
	/**
	 * The user-statistics keys. "UserSkew" and "UserAdoptedSkew" are distinct, as are "UserMean"
	 * and "UserSampleMean", and "UserStdDev" and "UserSampleStdDev".
	 */
	public static final String GFA_INPUT_USE_USER_STATISTICS = "Gfa.Input.UseUserStatistics";
	public static final String GFA_INPUT_USER_MEAN = "Gfa.Input.UserMean"; 
	public static final String GFA_INPUT_USER_STD_DEV = "Gfa.Input.UserStdDev"; 
	public static final String GFA_INPUT_USER_SKEW = "Gfa.Input.UserSkew"; 
	public static final String GFA_INPUT_USER_NUMBER_YEARS = "Gfa.Input.UserNumberYears";
	public static final String GFA_INPUT_USER_PARAMETER_NAME = "Gfa.Input.UserParameterName";
	public static final String GFA_INPUT_USER_UNITS = "Gfa.Input.UserUnits";
	public static final String GFA_INPUT_USER_SAMPLE_MEAN = "Gfa.Input.UserSampleMean";
	public static final String GFA_INPUT_USER_SAMPLE_STD_DEV = "Gfa.Input.UserSampleStdDev";
	public static final String GFA_INPUT_USER_ADOPTED_SKEW = "Gfa.Input.UserAdoptedSkew";
	public static final String GFA_INPUT_USER_SAMPLE_SIZE = "Gfa.Input.UserSampleSize";
	/**
	 * Rounding and fraction-digit labels. Only the label text comes from the bundle; this class
	 * does no rounding.
	 */
	public static final String GFA_INPUT_ROUND_ORDINATES = "Gfa.Input.RoundOrdinates"; 
	public static final String GFA_INPUT_FRACTION_DIGITS = "Gfa.Input.FractionDigits";
	/**
	 * The key is "Gfa.Systematic.Data", written with an extra dot rather than as one segment.
	 */
	public static final String GFA_SYSTEMATIC_DATA = "Gfa.Systematic.Data";
	/**
	 * Short name labels for day, maximum and minimum under "Gfa.Name.". They are different keys
	 * from "Gfa.DistributionFittingAnalysis.Min" and ".Max".
	 */
	public static final String GFA_NAME_DAY = "Gfa.Name.Day";
	public static final String GFA_NAME_MAX = "Gfa.Name.Max";
	public static final String GFA_NAME_MIN = "Gfa.Name.Min";
	/**
	 * Start of the "Gfa.Report." keys, beginning with the outlier-test labels for high and then
	 * low outliers.
	 */
	public static final String GFA_REPORT_OUTLIER_TESTS = "Gfa.Report.OutlierTests";
	public static final String GFA_REPORT_HIGH_OUTLIER_TEST = "Gfa.Report.HighOutlierTest"; 
	public static final String GFA_REPORT_HIGH_OUTLIER_DEVIATE = "Gfa.Report.HighOutlierDeviate";
	public static final String GFA_REPORT_HIGH_OUTLIER_TEST_VALUE = "Gfa.Report.HighOutlierTestValue";
	public static final String GFA_REPORT_HIGH_THRESHOLD_DEFAULT = "Gfa.Report.HighThresholdDefault";
	public static final String GFA_REPORT_HIGH_OUTLIERS = "Gfa.Report.HighOutliers";
	public static final String GFA_REPORT_HIGH_OUTLIERS_THRESHOLD = "Gfa.Report.HighOutliersThreshold";
	public static final String GFA_REPORT_HIGH_OUTLIER_NOTE1 = "Gfa.Report.HighOutlierNote1";
	public static final String GFA_REPORT_HIGH_OUTLIER_NOTE2 = "Gfa.Report.HighOutlierNote2";
	public static final String GFA_REPORT_LOW_OUTLIER_TEST = "Gfa.Report.LowOutlierTest";
	public static final String GFA_REPORT_LOW_OUTLIER_DEVIATE = "Gfa.Report.LowOutlierDeviate";
	public static final String GFA_REPORT_LOW_OUTLIER_TEST_VALUE = "Gfa.Report.LowOutlierTestValue";
	public static final String GFA_REPORT_LOW_THRESHOLD_DEFAULT = "Gfa.Report.LowThresholdDefault";
	public static final String GFA_REPORT_LOW_OUTLIERS = "Gfa.Report.LowOutliers"; 
	public static final String GFA_REPORT_LOW_OUTLIERS_THRESHOLD = "Gfa.Report.LowOutliersThreshold"; 
	/**
	 * The key has an extra dot: "Gfa.Report.Low.ZeroMissingNote", not
	 * "Gfa.Report.LowZeroMissingNote". The properties entry must match the dotted form.
	 */
	public static final String GFA_REPORT_LOW_ZERO_MISSING_NOTE = "Gfa.Report.Low.ZeroMissingNote";
	public static final String GFA_REPORT_LOW_OUTLIER_NOTE1 = "Gfa.Report.LowOutlierNote1"; 
	public static final String GFA_REPORT_LOW_OUTLIER_NOTE2 = "Gfa.Report.LowOutlierNote2";
	/**
	 * Four outlier note keys, L0 through L3. They are separate entries, and a caller wanting
	 * several lines must look up each one.
	 */
	public static final String GFA_REPORT_OUTLIER_NOTE_L0 = "Gfa.Report.OutlierNoteL0"; 
	public static final String GFA_REPORT_OUTLIER_NOTE_L1 = "Gfa.Report.OutlierNoteL1"; 
	public static final String GFA_REPORT_OUTLIER_NOTE_L2 = "Gfa.Report.OutlierNoteL2"; 
	public static final String GFA_REPORT_OUTLIER_NOTE_L3 = "Gfa.Report.OutlierNoteL3";
	/**
	 * Skew-weighting labels, followed by two frequency-curve end markers.
	 */
	public static final String GFA_REPORT_SKEW_WEIGHTING = "Gfa.Report.SkewWeighting"; 
	public static final String GFA_REPORT_STATION_SKEW_MSE = "Gfa.Report.StationSkewMSE"; 
	public static final String GFA_REPORT_REGIONAL_SKEW_MSE = "Gfa.Report.RegionalSkewMSE"; 
	/**
	 * A separate key for the regional skew MSE when it is undefined, distinct from
	 * "RegionalSkewMSE" on the line above.
	 */
	public static final String GFA_REPORT_REGIONAL_SKEW_MSE_UNDEFINED = "Gfa.Report.RegionalSkewMSEUndefined";
	public static final String GFA_REPORT_END_ANALYTICAL_FREQUENCY_CURVE = "Gfa.Report.EndAnalyticalFrequencyCurve"; 
	public static final String GFA_REPORT_END_GRAPHICAL_FREQUENCY_CURVE = "Gfa.Report.EndGraphicalFrequencyCurve";
	/**
	 * Start of the "Gfa.Report.EmaData." column labels.
	 */
	public static final String GFA_REPORT_EMA_DATA_TITLE = "Gfa.Report.EmaData.Title";
	public static final String GFA_REPORT_EMA_DATA_YEAR = "Gfa.Report.EmaData.Year";
	public static final String GFA_REPORT_EMA_DATA_PEAK = "Gfa.Report.EmaData.Peak";
	public static final String GFA_REPORT_EMA_DATA_VALUE = "Gfa.Report.EmaData.Value";
	public static final String GFA_REPORT_EMA_DATA_LOG10VALUE = "Gfa.Report.EmaData.Log10Value";
	public static final String GFA_REPORT_EMA_DATA_THRESHOLD = "Gfa.Report.EmaData.Threshold";
	public static final String GFA_REPORT_EMA_DATA_LOG10THRESHOLD = "Gfa.Report.EmaData.Log10Threshold";
	public static final String GFA_REPORT_EMA_DATA_LOW = "Gfa.Report.EmaData.Low";
	public static final String GFA_REPORT_EMA_DATA_HIGH = "Gfa.Report.EmaData.High";
	public static final String GFA_REPORT_EMA_DATA_TYPE = "Gfa.Report.EmaData.Type";
	/**
	 * Start of the "Gfa.Report.EmaMoments." labels. Their mean, variance, standard deviation and
	 * skew keys are separate from the similarly worded keys under other prefixes.
	 */
	public static final String GFA_REPORT_EMA_MOMENTS_TITLE = "Gfa.Report.EmaMoments.Title";
	public static final String GFA_REPORT_EMA_MOMENTS_AT_SITE = "Gfa.Report.EmaMoments.AtSite";
	public static final String GFA_REPORT_EMA_MOMENTS_REGIONAL_B17B = "Gfa.Report.EmaMoments.RegionalB17b";
	public static final String GFA_REPORT_EMA_MOMENTS_REGIONAL_SPEC = "Gfa.Report.EmaMoments.RegionalSpec";
	public static final String GFA_REPORT_EMA_MOMENTS_MEAN = "Gfa.Report.EmaMoments.Mean";
	public static final String GFA_REPORT_EMA_MOMENTS_VARIANCE = "Gfa.Report.EmaMoments.Variance";
	public static final String GFA_REPORT_EMA_MOMENTS_STD_DEV = "Gfa.Report.EmaMoments.StdDev";
	public static final String GFA_REPORT_EMA_MOMENTS_SKEW = "Gfa.Report.EmaMoments.Skew";
	/**
	 * Start of the "Gfa.Report.EmaStats." labels.
	 */
	public static final String GFA_REPORT_EMA_STATS_EMA_EST_MSE_SKEW = "Gfa.Report.EmaStats.EmaEstMseSkew";
	public static final String GFA_REPORT_EMA_STATS_SYST_MSE_SKEW = "Gfa.Report.EmaStats.SystMseSkew";
	public static final String GFA_REPORT_EMA_STATS_EMA_COMPUTED_SKEW_MSE = "Gfa.Report.EmaStats.EmaComputedSkewMse";
	public static final String GFA_REPORT_EMA_STATS_MSE_COVARIANCE_MATRIX = "Gfa.Report.EmaStats.MseCovarianceMatrix";
	public static final String GFA_REPORT_EMA_STATS_ERL = "Gfa.Report.EmaStats.Erl";
	/**
	 * The constant name shortens to SYST_HIST, while the key ends in "SystematicHistoricErl".
	 */
	public static final String GFA_REPORT_SYST_HIST_EMA_STATS_ERL = "Gfa.Report.EmaStats.SystematicHistoricErl";
	/**
	 * The two constants here are named GFA_REPORT_ but their keys sit under
	 * "Gfa.Report.EmaStats.", like the keys around them.
	 */
	public static final String GFA_REPORT_COHN_LANE_BAIER_ERL = "Gfa.Report.EmaStats.CohnLaneBaierErl";
	public static final String GFA_REPORT_MARGO_ERL = "Gfa.Report.EmaStats.MargoErl";
	public static final String GFA_REPORT_EMA_STATS_CRITICAL_VALUE = "Gfa.Report.EmaStats.CriticalValue";
	public static final String GFA_REPORT_EMA_STATS_NUM_YEARS_NON_ZEROINF_THRESHOLDS = "Gfa.Report.EmaStats.NumYearsNonZeroInfThresholds";
	/**
	 * Start of the "Gfa.Report.PValues." keys.
	 */
	public static final String GFA_REPORT_PVALUES_TITLE = "Gfa.Report.PValues.Title";
	/**
	 * The constants say NUMOUTLIERS1 and NUMOUTLIERS2, but the keys end in "NumOutlier1" and
	 * "NumOutlier2", without the "s".
	 */
	public static final String GFA_REPORT_PVALUES_NUMOUTLIERS1 = "Gfa.Report.PValues.NumOutlier1";
	public static final String GFA_REPORT_PVALUES_NUMOUTLIERS2 = "Gfa.Report.PValues.NumOutlier2";
	public static final String GFA_REPORT_PVALUES_PVALUES = "Gfa.Report.PValues.PValues";
	/**
	 * The constant names read MPAEXTRAPOLTE, while the keys read "MPAExtrapolateOption",
	 * "MPAExtrapolateOptionOn" and "MPAExtrapolateOptionOff". Only the values matter for lookup.
	 */
	public static final String GFA_REPORT_MPAEXTRAPOLTEOPTION = "Gfa.Report.MPAExtrapolateOption";
	public static final String GFA_REPORT_MPAEXTRAPOLTEOPTIONON = "Gfa.Report.MPAExtrapolateOptionOn";
	public static final String GFA_REPORT_MPAEXTRAPOLTEOPTIONOFF = "Gfa.Report.MPAExtrapolateOptionOff";


	/**
	 * Begin and end markers for results, then the selected-distribution label.
	 */
	public static final String GFA_RESULTS_BEGIN_RESULTS = "Gfa.Results.BeginResults"; 
	public static final String GFA_RESULTS_END_RESULTS = "Gfa.Results.EndResults";
	public static final String GFA_RESULTS_SELECTED_DISTRIBUTION = "Gfa.Results.SelectedDistribution";
	/**
	 * Start of the "Gfa.FreqTable." keys. Several are single words ("Curve", "Expected",
	 * "Percent") that callers look up one by one.
	 */
	public static final String GFA_FREQ_TABLE_FREQUENCY_CURVE = "Gfa.FreqTable.FrequencyCurve";
	public static final String GFA_FREQ_TABLE_INTERP_GRAPHICAL_FREQUENCY_CURVE = "Gfa.FreqTable.InterpGraphicalFrequencyCurve";
	public static final String GFA_FREQ_TABLE_USER_GRAPHICAL_FREQUENCY_CURVE = "Gfa.FreqTable.UserGraphicalFrequencyCurve";
	public static final String GFA_FREQ_TABLE_USER_FREQUENCY_CURVE = "Gfa.FreqTable.UserFrequencyCurve";
	public static final String GFA_FREQ_TABLE_USER_DEFINED = "Gfa.FreqTable.UserDefined";
	public static final String GFA_FREQ_TABLE_COMPUTED = "Gfa.FreqTable.Computed";
	public static final String GFA_FREQ_TABLE_CURVE = "Gfa.FreqTable.Curve";
	public static final String GFA_FREQ_TABLE_EXPECTED = "Gfa.FreqTable.Expected";
	public static final String GFA_FREQ_TABLE_PROBABILITY = "Gfa.FreqTable.Probability";
	public static final String GFA_FREQ_TABLE_PERCENT = "Gfa.FreqTable.Percent";
	public static final String GFA_FREQ_TABLE_CHANCE = "Gfa.FreqTable.Chance";
	/**
	 * "ChanceNon" is its own key and is not built from "Chance" on the line above.
	 */
	public static final String GFA_FREQ_TABLE_CHANCE_NON = "Gfa.FreqTable.ChanceNon";
	public static final String GFA_FREQ_TABLE_EXCEEDANCE = "Gfa.FreqTable.Exceedance";
	public static final String GFA_FREQ_TABLE_CONF_LIMITS = "Gfa.FreqTable.ConfidenceLimits";
	public static final String GFA_FREQ_TABLE_VARIANCE = "Gfa.FreqTable.Variance";
	public static final String GFA_FREQ_TABLE_LOG_EMA = "Gfa.FreqTable.LogEMA";
	public static final String GFA_FREQ_TABLE_MEDIAN = "Gfa.FreqTable.Median";
	/**
	 * Seasonality table labels, then the plotting-position table labels under "Gfa.PPTable.".
	 */
	public static final String GFA_SEASONALITY_TABLE_SEASON = "Gfa.SeasonalityTable.Season";
	public static final String GFA_SEASONALITY_TABLE_DATES = "Gfa.SeasonalityTable.Dates";
	public static final String GFA_SEASONALITY_TABLE_HEIGHT = "Gfa.SeasonalityTable.Height";
	public static final String GFA_PP_TABLE_ANALYSIS = "Gfa.PPTable.Analysis"; 
	public static final String GFA_PP_TABLE_CALENDAR = "Gfa.PPTable.Calendar";
	public static final String GFA_PP_TABLE_WATER = "Gfa.PPTable.Water";
	public static final String GFA_PP_TABLE_HS_OUTLIER_NOTE = "Gfa.PPTable.HSOutlierNote";
	/**
	 * These keys use dots between words, as in "Gfa.Stat.Table.Std.Dev". They are separate from
	 * the "Gfa.Stats." keys a few lines down, which differ by one letter.
	 */
	public static final String GFA_STAT_TABLE_USER_STATISTICS = "Gfa.Stat.Table.User.Statistics";
	public static final String GFA_STAT_TABLE_MEAN = "Gfa.Stat.Table.Mean";
	public static final String GFA_STAT_TABLE_STD_DEV = "Gfa.Stat.Table.Std.Dev";
	public static final String GFA_STAT_TABLE_USER_SKEW = "Gfa.Stat.Table.User.Skew";
	public static final String GFA_STAT_TABLE_EQUIV_NUMBER_EVENTS = "Gfa.Stat.Table.Equiv.Number.Events"; 
	public static final String GFA_STAT_TABLE_USER_SKEW_WARNING = "Gfa.Stat.Table.User.Skew.Warning"; 
	/**
	 * Start of the "Gfa.Stats." error keys. The constant names add underscores that the values
	 * write as dots or camel case.
	 */
	public static final String GFA_STATS_PT3_ERROR_DIFFERENCE_10_50 = "Gfa.Stats.PT3.Error.Difference10_50";
	public static final String GFA_STATS_STATLIB_ERROR_CONFIDENCE_LEVEL = "Gfa.Stats.Statlib.Error.ConfidenceLevel";
	public static final String GFA_STATS_STD_NORMAL_ERROR_PROBABILITY = "Gfa.Stats.StdNormal.Error.Probability";
	public static final String GFA_STATS_STUDENTST_ERROR_DEGREES_OF_FREEDOM = "Gfa.Stats.StudentsT.Error.DegreesOfFreedom";
	public static final String GFA_STATS_STUDENTST_ERROR_PROBABILITY = "Gfa.Stats.StudentsT.Error.Probability";
	/**
	 * Start of the "Gfa.VolDur." keys. Some use extra dots, as in "Gfa.VolDur.Duration.Heading"
	 * and "Gfa.VolDur.Undefined.Interval".
	 */
	public static final String GFA_VOLDUR_BROKEN_RECORD = "Gfa.VolDur.BrokenRecord"; 
	public static final String GFA_VOLDUR_DURATION_HEADING = "Gfa.VolDur.Duration.Heading"; 
	public static final String GFA_VOLDUR_MAXIMUM = "Gfa.VolDur.Maximum"; 
	public static final String GFA_VOLDUR_MINIMUM = "Gfa.VolDur.Minimum"; 
	public static final String GFA_VOLDUR_UNDEFINED_INTERVAL = "Gfa.VolDur.Undefined.Interval"; 
	public static final String GFA_VOLDUR_INVALID_TYPE = "Gfa.VolDur.Invalid.Type"; 
	public static final String GFA_VOLDUR_INTERVAL_WARNING = "Gfa.VolDur.Interval.Warning"; 
	public static final String GFA_VOLDUR_MISSING_YEARS = "Gfa.VolDur.MissingYears"; 
	public static final String GFA_VOLDUR_EVENTS_NEAR_SEASON_START = "Gfa.VolDur.EventsNearSeasonStart"; 
	public static final String GFA_VOLDUR_EVENTS_NEAR_YEAR_START = "Gfa.VolDur.EventsNearYearStart"; 
	public static final String GFA_VOLDUR_SUGGEST_ALTER_YEAR_SPEC = "Gfa.VolDur.SuggestAlterYearSpec";
	/**
	 * Duration input keys, then axis-scale labels. They are separate from the "Gfa.Duration." keys
	 * that follow.
	 */
	public static final String GFA_INPUT_DURATION_ANALYSIS_METHOD = "Gfa.Input.DurationAnalysisMethod"; 
	public static final String GFA_INPUT_DURATION_BIN_LIMITS = "Gfa.Input.DurationBinLimits"; 
	public static final String GFA_INPUT_DURATION_BIN_LIMITS_NOT_SET = "Gfa.Input.DurationBinLimitsNotSet"; 
	public static final String GFA_INPUT_DURATION_PERIOD = "Gfa.Input.DurationPeriod"; 
	public static final String GFA_INPUT_X_AXIS_SCALE = "Gfa.Input.XAxisScale"; 
	public static final String GFA_INPUT_Y_AXIS_SCALE = "Gfa.Input.YAxisScale"; 
	/**
	 * Start of the "Gfa.Duration." keys, beginning with the three analysis methods.
	 */
	public static final String GFA_DURATION_ANALYSIS_METHOD_BIN = "Gfa.Duration.AnalysisMethodBin"; 
	public static final String GFA_DURATION_ANALYSIS_METHOD_MANUAL = "Gfa.Duration.AnalysisMethodManual"; 
	public static final String GFA_DURATION_ANALYSIS_METHOD_STANDARD = "Gfa.Duration.AnalysisMethodStandard";
	public static final String GFA_DURATION_ERROR_BIN_LIMITS_NOT_DEFINED = "Gfa.Duration.Error.BinLimitsNotDefined";
	public static final String GFA_DURATION_ERROR_BIN_LIMITS_NOT_INCREASING = "Gfa.Duration.Error.BinLimitsNotIncreasing";
	public static final String GFA_DURATION_ERROR_DURATION_PERIOD_NOT_DEFINED = "Gfa.Duration.Error.DurationPeriodNotDefined";
	/**
	 * The key ends in "ErrorsInInputData", the same last segment used under the Balanced,
	 * Coincident and Combination prefixes. Those four are still different keys, each needing its
	 * own entry.
	 */
	public static final String GFA_DURATION_ERROR_ERRORS_IN_INPUT = "Gfa.Duration.Error.ErrorsInInputData";
	public static final String GFA_DURATION_ERROR_EXCEEDANCE_VALUES_NOT_DEFINED = "Gfa.Duration.Error.ExceedanceValuesNotDefined";
	public static final String GFA_DURATION_ERROR_HIGH_BIN_LIMIT = "Gfa.Duration.Error.HighBinLimit";
	public static final String GFA_DURATION_ERROR_INVALID_NUMBER_MANUAL_ENTRY_VALUES = "Gfa.Duration.Error.InvalidNumberManualEntryValues";
	public static final String GFA_DURATION_ERROR_LOW_BIN_LIMIT = "Gfa.Duration.Error.LowBinLimit";
	public static final String GFA_DURATION_ERROR_MANUAL_ENTRY_VALUES_NOT_DEFINED = "Gfa.Duration.Error.ManualEntryValuesNotDefined";
	public static final String GFA_DURATION_ERROR_OUTSIDE_BIN_LIMITS = "Gfa.Duration.Error.OutsideBinLimits";
	public static final String GFA_DURATION_ERROR_TOO_FEW_BIN_LIMITS = "Gfa.Duration.Error.TooFewBinLimits";
	public static final String GFA_DURATION_ERROR_UNDEFINED_MANUAL_ENTRY_PARAMETER = "Gfa.Duration.Error.UndefinedManualEntryParameter";
	public static final String GFA_DURATION_ERROR_UNDEFINED_MANUAL_ENTRY_UNITS = "Gfa.Duration.Error.UndefinedManualEntryUnits";
	public static final String GFA_DURATION_ERROR_USER_EXCEEDANCES_NOT_DECREASING = "Gfa.Duration.Error.UserExceedancesNotDecreasing";
	public static final String GFA_DURATION_ERROR_USER_EXCEEDANCES_NOT_DEFINED = "Gfa.Duration.Error.UserExceedancesNotDefined";
	public static final String GFA_DURATION_ERROR_START_TIME_AFTER_END_TIME = "Gfa.Duration.Error.StartTimeAfterEndTime";
	public static final String GFA_DURATION_ERROR_START_TIME_SELECTED_BUT_EMPTY = "Gfa.Duration.Error.StartTimeSelectedButEmpty";
	public static final String GFA_DURATION_ERROR_END_TIME_SELECTED_BUT_EMPTY = "Gfa.Duration.Error.EndTimeSelectedButEmpty";
	public static final String GFA_DURATION_ERROR_START_TIME_AFTER_END_OF_DATA = "Gfa.Duration.Error.StartTimeAfterEndOfData";
	public static final String GFA_DURATION_ERROR_END_TIME_BEFORE_START_OF_DATA = "Gfa.Duration.Error.EndTimeBeforeStartOfData";
	/**
	 * Duration period labels. "DurationPeriodMonth" and "DurationPeriodMonthly" are separate keys,
	 * as are "DurationPeriodQuarter" and "DurationPeriodQuarterly".
	 */
	public static final String GFA_DURATION_PERIOD = "Gfa.Duration.DurationPeriod";
	public static final String GFA_DURATION_PERIOD_ANNUAL = "Gfa.Duration.DurationPeriodAnnual"; 
	public static final String GFA_DURATION_PERIOD_MONTH = "Gfa.Duration.DurationPeriodMonth"; 
	public static final String GFA_DURATION_PERIOD_MONTHLY = "Gfa.Duration.DurationPeriodMonthly";
	public static final String GFA_DURATION_PERIOD_QUARTER = "Gfa.Duration.DurationPeriodQuarter"; 
	public static final String GFA_DURATION_PERIOD_QUARTERLY = "Gfa.Duration.DurationPeriodQuarterly"; 
	/**
	 * The constant ends in USER, but the key is "Gfa.Duration.DurationPeriodUserDefined".
	 */
	public static final String GFA_DURATION_PERIOD_USER = "Gfa.Duration.DurationPeriodUserDefined";
	/**
	 * "RankOverN" and "RankOverNPlus1" are separate label keys.
	 */
	public static final String GFA_DURATION_RANK_OVER_N = "Gfa.Duration.RankOverN"; 
	public static final String GFA_DURATION_RANK_OVER_NPLUS1 = "Gfa.Duration.RankOverNPlus1"; 
	public static final String GFA_DURATION_MINIMUM_VALUE = "Gfa.Duration.MinimumValue"; 
	public static final String GFA_DURATION_MAXIMUM_VALUE = "Gfa.Duration.MaximumValue"; 
	public static final String GFA_DURATION_TIME_PERIOD = "Gfa.Duration.TimePeriod"; 
	public static final String GFA_DURATION_NUMBER_MISSING_VALUES = "Gfa.Duration.NumberMissingValues"; 
	public static final String GFA_DURATION_NUMBER_VALID_VALUES = "Gfa.Duration.NumberValidValues";
	/**
	 * Short fragments under "Gfa.Duration.BinTable.". A caller assembling a column heading looks
	 * up each fragment separately.
	 */
	public static final String GFA_DURATION_BIN_TABLE_ACCUM = "Gfa.Duration.BinTable.Accum"; 
	public static final String GFA_DURATION_BIN_TABLE_BIN = "Gfa.Duration.BinTable.Bin";
	public static final String GFA_DURATION_BIN_TABLE_EQUAL_OR = "Gfa.Duration.BinTable.EqualOr";
	public static final String GFA_DURATION_BIN_TABLE_EXCEEDED = "Gfa.Duration.BinTable.Exceeded";
	public static final String GFA_DURATION_BIN_TABLE_IN = "Gfa.Duration.BinTable.In";
	public static final String GFA_DURATION_BIN_TABLE_LIMIT = "Gfa.Duration.BinTable.Limit";
	public static final String GFA_DURATION_BIN_TABLE_LOWER = "Gfa.Duration.BinTable.Lower"; 
	public static final String GFA_DURATION_BIN_TABLE_NUMBER = "Gfa.Duration.BinTable.Number";
	public static final String GFA_DURATION_BIN_TABLE_PERCENT = "Gfa.Duration.BinTable.Percent";
	/**
	 * "Gfa.ExceedanceTable" is both a key and the prefix of the two keys after it.
	 */
	public static final String GFA_EXCEEDANCE_TABLE = "Gfa.ExceedanceTable";
	public static final String GFA_EXCEEDANCE_TABLE_PERCENT_OF = "Gfa.ExceedanceTable.PercentOf"; 
	public static final String GFA_EXCEEDANCE_TABLE_TIME_EXCEEDED = "Gfa.ExceedanceTable.TimeExceeded"; 
	/**
	 * Analysis begin and end markers.
	 */
	public static final String GFA_ANALYSIS_BEGIN_ANALYSIS = "Gfa.Analysis.BeginAnalysis"; 
	public static final String GFA_ANALYSIS_END_ANALYSIS = "Gfa.Analysis.EndAnalysis";
	/**
	 * The four axis-scale names sit directly under "Gfa." with no group segment.
	 */
	public static final String GFA_AXIS_SCALE_LINEAR = "Gfa.AxisScaleLinear"; 
	public static final String GFA_AXIS_SCALE_LOGARITHMIC = "Gfa.AxisScaleLogarithmic"; 
	public static final String GFA_AXIS_SCALE_LOG_PROBABILITY = "Gfa.AxisScaleLogProbability"; 
	public static final String GFA_AXIS_SCALE_NORMAL_PROBABILITY = "Gfa.AxisScaleNormalProbability";
	/**
	 * Start of the "Gfa.Balanced." keys.
	 */
	public static final String GFA_BALANCED_AVERAGE = "Gfa.Balanced.Average";
	public static final String GFA_BALANCED_BASE = "Gfa.Balanced.Base";
	public static final String GFA_BALANCED_END_INDEX = "Gfa.Balanced.EndIndex";
	public static final String GFA_BALANCED_ERROR = "Gfa.Balanced.Error";
	public static final String GFA_BALANCED_FINAL = "Gfa.Balanced.Final";
	/**
	 * The key's segment is spelled "Defualt" ("Gfa.Balanced.FreqTable.Defualt.Values"). The
	 * properties entry must use this exact spelling.
	 */
	public static final String GFA_BALANCED_FREQTABLE_DEFAULT_VALUES = "Gfa.Balanced.FreqTable.Defualt.Values";
	public static final String GFA_BALANCED_FINAL_BASE_RATIO = "Gfa.Balanced.FinalBaseRatio"; 
	public static final String GFA_BALANCED_FLOW = "Gfa.Balanced.Flow";
	public static final String GFA_BALANCED_REQUIRED = "Gfa.Balanced.Required";
	public static final String GFA_BALANCED_START_INDEX = "Gfa.Balanced.StartIndex";
	public static final String GFA_BALANCED_SUMMARY = "Gfa.Balanced.Summary";
	/**
	 * Start of the "Gfa.Balanced.Error." keys.
	 */
	public static final String GFA_BALANCED_ERROR_DECREASING_FLOW = "Gfa.Balanced.Error.DecreasingFlow";
	public static final String GFA_BALANCED_ERROR_DURATION_FLOW_INCREASING = "Gfa.Balanced.Error.DurationFlowIncreasing"; 
	public static final String GFA_BALANCED_ERROR_ERRORS_IN_INPUT = "Gfa.Balanced.Error.ErrorsInInputData";
	public static final String GFA_BALANCED_ERROR_HYDROGRAPH_TOO_SHORT = "Gfa.Balanced.Error.HydrographTooShort";
	public static final String GFA_BALANCED_ERROR_INCREASING_FLOW = "Gfa.Balanced.Error.IncreasingFlow";
	public static final String GFA_BALANCED_ERROR_MISSING_FLOW = "Gfa.Balanced.Error.MissingFlow"; 
	public static final String GFA_BALANCED_ERROR_NUMBER_MISSING = "Gfa.Balanced.Error.NumberMissing"; 
	public static final String GFA_BALANCED_ERROR_PROBABILITY_OUTSIDE_TABLE = "Gfa.Balanced.Error.ProbabilityOutsideTable";
	public static final String GFA_BALANCED_ERROR_READ_HYDROGRAPH = "Gfa.Balanced.Error.ReadHydrograph"; 
	public static final String GFA_BALANCED_ERROR_TIME_STEP_TOO_LARGE = "Gfa.Balanced.Error.TimeStepTooLarge"; 
	public static final String GFA_BALANCED_ERROR_MISSING_DSS_VALUES = "Gfa.Balanced.Error.MissingDssValues"; 
	/**
	 * Start of the "Gfa.Coincident.Error." keys.
	 */
	public static final String GFA_COINCIDENT_ERROR_ERRORS_IN_INPUT = "Gfa.Coincident.Error.ErrorsInInputData"; 
	public static final String GFA_COINCIDENT_ERROR_INVALID_NUMBER_INDEX_POINTS = "Gfa.Coincident.Error.InvalidNumberIndexPoints";
	/**
	 * The constant name leaves out ERROR, but the key still sits under "Gfa.Coincident.Error.".
	 */
	public static final String GFA_COINCIDENT_INVALID_NUMBER_RESPONSE_CURVES = "Gfa.Coincident.Error.InvalidNumberResponseCurves";
	public static final String GFA_COINCIDENT_ERROR_NO_DURATION_DATA = "Gfa.Coincident.Error.NoDurationData"; 
	public static final String GFA_COINCIDENT_ERROR_UNDEFINED_VARIABLE_A_FREQUENCIES = "Gfa.Coincident.Error.UndefinedVariableAFrequencies";
	public static final String GFA_COINCIDENT_ERROR_UNDEFINED_VARIABLE_A_ORDINATE = "Gfa.Coincident.Error.UndefinedVariableAOrdinate";
	public static final String GFA_COINCIDENT_ERROR_UNDEFINED_RESPONSE_CURVE_INDEX = "Gfa.Coincident.Error.UndefinedResponseCurveIndex";
	public static final String GFA_COINCIDENT_ERROR_UNDEFINED_RESPONSE_CURVE_PROBABILITY = "Gfa.Coincident.Error.UndefinedResponseCurveProbability";
	/**
	 * The constant says UNDEFINED_INVALID, but the key ends in "InvalidResponseCurveProbability".
	 * It does not repeat "Undefined".
	 */
	public static final String GFA_COINCIDENT_ERROR_UNDEFINED_INVALID_RESPONSE_CURVE_PROBABILITY = "Gfa.Coincident.Error.InvalidResponseCurveProbability";
	public static final String GFA_COINCIDENT_ERROR_MARGINAL_FREQUENCY_RANGE_TOO_NARROW = "Gfa.Coincident.Error.MarginalFrequencyRangeTooNarrow"; 
	public static final String GFA_COINCIDENT_ERROR_MAXIMUM_RESPONSE_CURVE_VALUE = "Gfa.Coincident.Error.MaximumResponseCurveValue"; 
	public static final String GFA_COINCIDENT_ERROR_MINIMUM_RESPONSE_CURVE_VALUE = "Gfa.Coincident.Error.MinimumResponseCurveValue";
	/**
	 * Coincident labels under "Gfa.Coincident.". The constants are listed by name, not by key.
	 */
	public static final String GFA_COINCIDENT_ACCURATE_RANGE = "Gfa.Coincident.AccurateRange"; 
	public static final String GFA_COINCIDENT_C_IS_FUNCTION_OF_AB = "Gfa.Coincident.CIsFunctionOfAB"; 
	public static final String GFA_COINCIDENT_COMPUTED_CURVE = "Gfa.Coincident.ComputedCurve"; 
	public static final String GFA_COINCIDENT_CONDITIONAL_FREQUENCY = "Gfa.Coincident.ConditionalFrequency";
	/**
	 * The key is "Gfa.CoincidentFrequency" with no dot after "Coincident", so it is outside the
	 * "Gfa.Coincident." group.
	 */
	public static final String GFA_COINCIDENT_FREQUENCY = "Gfa.CoincidentFrequency"; 
	public static final String GFA_COINCIDENT_INTERMEDIATE_CONDITIONAL_FREQUENCY = "Gfa.Coincident.IntermediateConditionalFrequency"; 
	public static final String GFA_COINCIDENT_INTERMEDIATE_RESPONSE_FREQUENCY = "Gfa.Coincident.IntermediateResponseFrequency";
	public static final String GFA_COINCIDENT_INTERPOLATED_CURVE = "Gfa.Coincident.InterpolatedCurve"; 
	public static final String GFA_COINCIDENT_MARGINAL_FREQUENCY = "Gfa.Coincident.MarginalFrequency"; 
	public static final String GFA_COINCIDENT_EXCEEDANCE = "Gfa.Coincident.Exceedance"; 
	public static final String GFA_COINCIDENT_PERCENT = "Gfa.Coincident.Percent"; 
	public static final String GFA_COINCIDENT_RESPONSE_CURVE = "Gfa.Coincident.ResponseCurve";
	public static final String GFA_COINCIDENT_VARIABLE_A = "Gfa.Coincident.VariableA";
	/**
	 * "Gfa.Coincident.IndexValueTable" is a key and also the prefix of the eight column keys after
	 * it.
	 */
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE = "Gfa.Coincident.IndexValueTable"; 
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_ASSIGNED = "Gfa.Coincident.IndexValueTable.Assigned";
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_BREAK_POINT = "Gfa.Coincident.IndexValueTable.BreakPoint";
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_EXCEEDANCE = "Gfa.Coincident.IndexValueTable.Exceedance";
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_FREQUENCY = "Gfa.Coincident.IndexValueTable.Frequency";
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_INDEX = "Gfa.Coincident.IndexValueTable.Index";
	/**
	 * The key segment is spelled "Occurrance", matching the constant name. Both must match the
	 * properties entry.
	 */
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_OCCURRANCE = "Gfa.Coincident.IndexValueTable.Occurrance";
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_PERCENT = "Gfa.Coincident.IndexValueTable.Percent"; 
	public static final String GFA_COINCIDENT_INDEX_VALUE_TABLE_VALUE = "Gfa.Coincident.IndexValueTable.Value";
	public static final String GFA_COINCIDENT_PAIRED_VALUE_TABLE_NOTE = "Gfa.Coincident.PairedValueTable.Note"; 
	/**
	 * "Gfa.ConfidenceLimitMethod" has no dot before "Method", so it is separate from the
	 * "Gfa.ConfidenceLimit." choices below.
	 */
	public static final String GFA_CONFIDENCE_LIMIT_METHOD = "Gfa.ConfidenceLimitMethod";
	public static final String GFA_CONFIDENCE_LIMIT_NONE = "Gfa.ConfidenceLimit.None";
	public static final String GFA_CONFIDENCE_LIMIT_ORDER_STATISTICS = "Gfa.ConfidenceLimit.OrderStatistics"; 
	/**
	 * The constant ends in USER, but the key is "Gfa.ConfidenceLimit.UserSpecified".
	 */
	public static final String GFA_CONFIDENCE_LIMIT_USER = "Gfa.ConfidenceLimit.UserSpecified"; 
	public static final String GFA_CONFIDENCE_LIMIT_USER_WEIGHTS = "Gfa.ConfidenceLimit.UserWeights";
	public static final String GFA_CONFIDENCE_LIMIT_BOOTSTRAPPING = "Gfa.ConfidenceLimit.Bootstrapping"; 
	/**
	 * Start of the "Gfa.Combination.Error." keys.
	 */
	public static final String GFA_COMBINATION_ERROR_ERRORS_IN_INPUT = "Gfa.Combination.Error.ErrorsInInputData"; 
	public static final String GFA_COMBINATION_ERROR_CONFIDENCE_WEIGHTS_NOT_SET = "Gfa.Combination.Error.ConfidenceWeightsNotSet"; 
	public static final String GFA_COMBINATION_ERROR_CURVES_NOT_DEFINED = "Gfa.Combination.Error.CurvesNotDefined"; 
	public static final String GFA_COMBINATION_ERROR_CURVE_WEIGHTS_NOT_SET = "Gfa.Combination.Error.CurveWeightsNotSet"; 
	public static final String GFA_COMBINATION_ERROR_FREQUENCY_NOT_MONOTONIC = "Gfa.Combination.Error.FrequencyNotMonotonic";
	public static final String GFA_COMBINATION_ERROR_FREQUENCY_TOO_LARGE = "Gfa.Combination.Error.FrequencyTooLarge"; 
	public static final String GFA_COMBINATION_ERROR_FREQUENCY_TOO_SMALL = "Gfa.Combination.Error.FrequencyTooSmall"; 
	public static final String GFA_COMBINATION_ERROR_NEGATIVE_FREQUENCIES = "Gfa.Combination.Error.NegativeFrequencies";
	/**
	 * The constant says NONASCENDING_ORDER, but the key is "NonAscendingFrequencies".
	 */
	public static final String GFA_COMBINATION_ERROR_NONASCENDING_ORDER = "Gfa.Combination.Error.NonAscendingFrequencies";
	public static final String GFA_COMBINATION_ERROR_INVALID_CONFIDENCE_LEVEL = "Gfa.Combination.Error.InvalidConfidenceLevel"; 
	public static final String GFA_COMBINATION_ERROR_INVALID_NUMBER_CONFIDENCE_WEIGHTS = "Gfa.Combination.Error.InvalidNumberConfidenceWeights";
	public static final String GFA_COMBINATION_ERROR_INVALID_NUMBER_CURVE_WEIGHTS = "Gfa.Combination.Error.InvalidNumberCurveWeights";
	public static final String GFA_COMBINATION_ERROR_INVALID_OS_PARAMETER = "Gfa.Combination.Error.InvalidOSParameter";
	public static final String GFA_COMBINATION_ERROR_LOWER_CONFIDENCE_LEVEL_NOT_SET = "Gfa.Combination.Error.LowerConfidenceLevelNotSet"; 
	public static final String GFA_COMBINATION_ERROR_LOWER_CONFIDENCE_LIMITS_NOT_SET = "Gfa.Combination.Error.LowerConfidenceLimitsNotSet"; 
	public static final String GFA_COMBINATION_ERROR_PARAMETER_LABEL_NOT_SET = "Gfa.Combination.Error.ParameterLabelNotSet"; 
	public static final String GFA_COMBINATION_ERROR_PARAMETER_UNITS_NOT_SET = "Gfa.Combination.Error.ParameterUnitsNotSet"; 
	/**
	 * Two similar keys: ordinate weights here and confidence weights on the next line.
	 */
	public static final String GFA_COMBINATION_ERROR_SUM_ORDINATE_WEIGHTS_NOT_ONE = "Gfa.Combination.Error.SumOrdinateWeightsNotOne"; 
	public static final String GFA_COMBINATION_ERROR_SUM_CONFIDENCE_WEIGHTS_NOT_ONE = "Gfa.Combination.Error.SumConfidenceWeightsNotOne"; 
	public static final String GFA_COMBINATION_ERROR_UNDEFINED_LOWER_CONFIDENCE_LIMIT = "Gfa.Combination.Error.UndefinedLowerConfidenceLimit"; 
	public static final String GFA_COMBINATION_ERROR_UNDEFINED_UPPER_CONFIDENCE_LIMIT = "Gfa.Combination.Error.UndefinedUpperConfidenceLimit"; 
	public static final String GFA_COMBINATION_ERROR_UNDEFINED_YEARS_OF_RECORD = "Gfa.Combination.Error.UndefinedYearsOfRecord"; 
	public static final String GFA_COMBINATION_ERROR_UPPER_CONFIDENCE_LEVEL_NOT_SET = "Gfa.Combination.Error.UpperConfidenceLevelNotSet"; 
	public static final String GFA_COMBINATION_ERROR_UPPER_CONFIDENCE_LIMITS_NOT_SET = "Gfa.Combination.Error.UpperConfidenceLimitsNotSet"; 
	public static final String GFA_COMBINATION_ERROR_YEARS_LESS_THAN_FIVE = "Gfa.Combination.Error.YearsLessThanFive";
	public static final String GFA_COMBINATION_ERROR_INSUFFICIENT_ORDINATES = "Gfa.Combination.Error.InsufficientOrdinates";
	/**
	 * The constant says ORDER_STATS_MIN_PROB, but the key ends in "OrderStatisticsMinProb".
	 */
	public static final String GFA_COMBINATION_ERROR_ORDER_STATS_MIN_PROB = "Gfa.Combination.Error.OrderStatisticsMinProb";
	/**
	 * Two keys whose names differ from their values: BREAKPOINTS_NOT_SET maps to
	 * "BreakPointsNotSet", and PROBS_NOT_SET on the next line maps to "TableNotSet".
	 */
	public static final String GFA_COMBINATION_ERROR_BREAKPOINTS_NOT_SET= "Gfa.Combination.Error.BreakPointsNotSet";
	public static final String GFA_COMBINATION_ERROR_PROBS_NOT_SET= "Gfa.Combination.Error.TableNotSet";
	/**
	 * "Gfa.Combination.CombinedCurve" sits under "Gfa.Combination.". The table keys after it use
	 * "Gfa.CombinationCurveTable.", a different prefix with no dot between the words.
	 */
	public static final String GFA_COMBINATION_COMBINED_CURVE = "Gfa.Combination.CombinedCurve"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_FREQUENCY = "Gfa.CombinationCurveTable.Frequency"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_UPPER = "Gfa.CombinationCurveTable.Upper"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_LOWER = "Gfa.CombinationCurveTable.Lower"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_PERCENT = "Gfa.CombinationCurveTable.Percent"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_CONFIDENCE = "Gfa.CombinationCurveTable.Confidence"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_LIMIT = "Gfa.CombinationCurveTable.Limit"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_ORDINATE = "Gfa.CombinationCurveTable.Ordinate"; 
	public static final String GFA_COMBINATION_CURVE_TABLE_WEIGHT = "Gfa.CombinationCurveTable.Weight"; 
	/**
	 * "Gfa.Correlation.ComputationMethod" and the keys after it share the "Gfa.Correlation" prefix
	 * with the correlation key defined near the top.
	 */
	public static final String GFA_CORRELATION_COMPUTATION_METHOD = "Gfa.Correlation.ComputationMethod";
	/**
	 * The tab before '=' here and on nearby lines has no effect. The keys use short forms, such as
	 * "NumLocs", "DataLocs" and "DataLoc", that differ from the constant names.
	 */
	public static final String GFA_CORR_NUMBER_OF_LOCS	= "Gfa.Correlation.NumLocs";
	public static final String GFA_CORR_DATA_LOCATIONS	= "Gfa.Correlation.DataLocs"; 
	public static final String GFA_CORR_DATA_LOCATION	= "Gfa.Correlation.DataLoc"; 
	public static final String GFA_CORR_USE_LOG = "Gfa.Correlation.UseLog";
	public static final String GFA_CORR_USE_EXC_PROB = "Gfa.Correlation.UseExcProb";
	/**
	 * The key segments are "ReplaceVal" and "EventLength", and the two after are "SumStats" and
	 * "DataScreen". None spell out the constant names.
	 */
	public static final String GFA_CORR_REPLACE_VALUE 	= "Gfa.Correlation.ReplaceVal";
	public static final String GFA_CORR_EVENT_LENGTH 	= "Gfa.Correlation.EventLength"; 
	public static final String GFA_CORR_SUMMARY_STATISTICS = "Gfa.Correlation.SumStats";
	public static final String GFA_CORR_DATA_SCREENING = "Gfa.Correlation.DataScreen";
	public static final String GFA_CORR_DATA_PATH = "Gfa.Correlation.DataPath";
	/**
	 * Two keys that differ only in group, "Graphical" and "OrderStats". Each needs its own entry.
	 */
	public static final String GFA_GRAPHICAL_ERROR_LESS_THAN_THREE_POINTS = "Gfa.Graphical.Error.LessThanThreePoints";
	public static final String GFA_ORDERSTATS_ERROR_LESS_THAN_THREE_POINTS = "Gfa.OrderStats.Error.LessThanThreePoints";

	/**
	 * These constants start with EMA_ rather than GFA_, but the keys still begin with "Gfa.",
	 * under "Gfa.EmaDataType." and "Gfa.EmaFloodDataType.".
	 */
	public static final String EMA_DATA_TYPE_SYST = "Gfa.EmaDataType.Systematic";
	public static final String EMA_DATA_TYPE_HIST = "Gfa.EmaDataType.Historical";
	public static final String EMA_DATA_TYPE_CENS = "Gfa.EmaDataType.Censored";
	public static final String EMA_FLOOD_DATA_TYPE_SYST = "Gfa.EmaFloodDataType.Systematic";
	public static final String EMA_FLOOD_DATA_TYPE_FULL = "Gfa.EmaFloodDataType.Full";
	/**
	 * Sits under the "Gfa.MixedPopulation" prefix, which is also a key on its own.
	 */
	public static final String GFA_MIXED_POPULATION_COMPUTED_CURVE = "Gfa.MixedPopulation.ComputedCurve";
	/**
	 * Start of the "Gfa.I3." keys, split into ".Error." and ".Warning." groups.
	 */
	public static final String GFA_I3_SKEW_ERROR = "Gfa.I3.Error.SkewTooLarge";
	public static final String GFA_I3_NOT_EMA_ERROR = "Gfa.I3.Error.NotEma";
	/**
	 * The key ends in "SmalleAEP", and the properties entry must use that exact form.
	 */
	public static final String GFA_I3_SMALL_AEP_WARNING = "Gfa.I3.Warning.SmalleAEP";
	/**
	 * The constant says NON_MONTONIC, but the key is "BoundsNotMonotonic".
	 */
	public static final String GFA_I3_NON_MONTONIC_WARNING = "Gfa.I3.Warning.BoundsNotMonotonic";
	/**
	 * Start of the "Gfa.NEB." keys.
	 */
	public static final String GFA_NEB_REPORT_TITLE = "Gfa.NEB.NEBReportTitle";
	public static final String GFA_NEB_REPORT_NOTE = "Gfa.NEB.NEBReportNote";
	/**
	 * The key ends in "NotValieNeb". The properties entry must carry exactly this string.
	 */
	public static final String GFA_NEB_NOT_VALID_NEB_MSG = "Gfa.NEB.Msg.NotValieNeb";
	public static final String GFA_NEB_START_EQUALS_END_MSG= "Gfa.NEB.Msg.StartEqualsEnd";
	public static final String GFA_NEB_START_GREATER_THAN_END_MSG = "Gfa.NEB.Msg.StartGreaterThanEnd";
	public static final String GFA_NEB_LOW_EQUAL_HIGH_MSG= "Gfa.NEB.Msg.LowEqualsHigh";
	public static final String GFA_NEB_LOW_GREATER_THAN_HIGH_MSG= "Gfa.NEB.Msg.LowGreaterThanHigh";
	public static final String GFA_NEB_ITEM_DEFAULT_NAME = "Gfa.NEB.DefaultName";
	/**
	 * Also under the "Gfa.Correlation" prefix, though it is listed apart from the other
	 * correlation keys.
	 */
	public static final String GFA_CORRELATION_INVALID_DATA	= "Gfa.Correlation.InvalidData";
	/**
	 * These keys have segments that start in lower case ("insufficentLength",
	 * "lowCrossCorrelation", "zeroNegativeSlope"). ResourceBundle lookups are case-sensitive, so
	 * the entries must keep this exact case and spelling.
	 */
	public static final String GFA_RECORD_EXT_INSUFFICENT_DATA = "Gfa.RecordExtension.insufficentLength";
	public static final String GFA_RECORD_EXT_INVALID_DATA = "Gfa.RecordExtension.InvalidValues";
	public static final String GFA_RECORD_EXT_LOW_CORRELATION = "Gfa.RecordExtension.lowCrossCorrelation";
	public static final String GFA_RECORD_EXT_NEGATIVE_SLOPE = "Gfa.RecordExtension.zeroNegativeSlope";
	/**
	 * "NeEqualToOne", then "N2EqualToOrLessThanThree" on the next line, where the words run in a
	 * different order from the constant name.
	 */
	public static final String GFA_RECORD_EXT_NE_EQUAL_TO_ONE = "Gfa.RecordExtension.NeEqualToOne";
	public static final String GFA_RECORD_EXT_N2_LESS_THAN_OR_EQUAL_TO_THREE = "Gfa.RecordExtension.N2EqualToOrLessThanThree";

	/**
	 * Constants starting with REC_EXT_ still resolve to keys under "Gfa.RecordExtension.".
	 */
	public static final String REC_EXT_INPUT_PRIMARY_PATHNAME = "Gfa.RecordExtension.PrimaryPathname";
	public static final String REC_EXT_INPUT_SECONDARY_PATHNAME = "Gfa.RecordExtension.SecondaryPathname";
	public static final String REC_EXT_INPUT_PRIMARY = "Gfa.RecordExtension.Primary";
	public static final String REC_EXT_INPUT_SECONDARY = "Gfa.RecordExtension.Secondary";
	public static final String REC_EXT_INPUT_METHOD = "Gfa.RecordExtension.Method";
	/**
	 * MOVE3POINT5 appears only in these three constant names. The keys end in
	 * "YearsForExtensionMethod", "MostRecentNeYearsOption" and "MatchN2SkewOption".
	 */
	public static final String REC_EXT_MOVE3POINT5_YEARS_FOR_EXTENSION_METHOD = "Gfa.RecordExtension.YearsForExtensionMethod";
	public static final String REC_EXT_MOVE3POINT5_MOST_RECENT_NE_YEARS_OPTION= "Gfa.RecordExtension.MostRecentNeYearsOption";
	public static final String REC_EXT_MOVE3POINT5_MATCHN2SKEW_OPTION = "Gfa.RecordExtension.MatchN2SkewOption";
	/**
	 * "Gfa.RecordExtension" is a key on its own and the prefix of all the record-extension keys
	 * around it.
	 */
	public static final String GFA_RECORD_EXTENSION = "Gfa.RecordExtension";
	/**
	 * "Statistic" and "Statistics" are separate keys. "Gfa.RecordExtension.Statistic" is also the
	 * prefix of the per-statistic keys below.
	 */
	public static final String REC_EXT_STATISTIC = "Gfa.RecordExtension.Statistic";
	public static final String REC_EXT_STATISTICS = "Gfa.RecordExtension.Statistics";
	public static final String REC_EXT_Y = "Gfa.RecordExtension.Y";
	public static final String REC_EXT_X = "Gfa.RecordExtension.X";
	public static final String REC_EXT_COMPLETE = "Gfa.RecordExtension.CompleteRecord";
	public static final String REC_EXT_CONCURRENT = "Gfa.RecordExtension.ConcurrentRecord";
	public static final String REC_EXT_NON_CONCURRENT = "Gfa.RecordExtension.NonConcurrentRecord";
	public static final String REC_EXT_NUMBER_VALUES = "Gfa.RecordExtension.Statistic.NumVals";
	/**
	 * The constants say MEAN_OF_LOG, VARIANCE_OF_LOG and DEVIATION_LOG, but the keys end in
	 * "Statistic.Mean", "Statistic.Variance" and "Statistic.StdDev". These are not the same as
	 * "Gfa.RecordExtension.Mean" and ".Variance" a few lines down.
	 */
	public static final String REC_EXT_MEAN_OF_LOG = "Gfa.RecordExtension.Statistic.Mean";
	public static final String REC_EXT_VARIANCE_OF_LOG = "Gfa.RecordExtension.Statistic.Variance";
	public static final String REC_EXT_DEVIATION_LOG = "Gfa.RecordExtension.Statistic.StdDev";
	public static final String REC_EXT_SKEW_OF_LOG = "Gfa.RecordExtension.Statistic.Skew";
	public static final String REC_EXT_CORRELATION = "Gfa.RecordExtension.Statistic.LinearCorrelation";
	/**
	 * The estimators heading, then mean and variance keys without the "Statistic." segment,
	 * separate from the ones above.
	 */
	public static final String REC_EXT_MJ_ESTIMATORS = "Gfa.RecordExtension.MatalasJacobsEstimators";
	public static final String REC_EXT_MEAN = "Gfa.RecordExtension.Mean";
	public static final String REC_EXT_VARIANCE = "Gfa.RecordExtension.Variance";
	public static final String REC_EXT_ESTIMATORS_AUGMENTATION = "Gfa.RecordExtension.EstimatorsForAugmentation";
	public static final String REC_EXT_REGRESSION_EQUATIONS = "Gfa.RecordExtension.RegressionEquations";
	/**
	 * Label and equation keys come in pairs, one for the log form and one for the linear form.
	 */
	public static final String REC_EXT_LOG_EQUATION_LABEL = "Gfa.RecordExtension.LogEquationLabel";
	public static final String REC_EXT_LOG_EQUATION = "Gfa.RecordExtension.LogEquation";
	public static final String REC_EXT_LINEAR_EQUATION_LABEL = "Gfa.RecordExtension.LinearEquationLabel";
	public static final String REC_EXT_LINEAR_EQUATION = "Gfa.RecordExtension.LinearEquation";
	public static final String REC_EXT_DATA_RECORD = "Gfa.RecordExtension.DataRecord";
	public static final String REC_EXT_ESTIMATOR = "Gfa.RecordExtension.Estimator";
	public static final String REC_EXT_VALUE = "Gfa.RecordExtension.Value";
	public static final String REC_EXT_CONCURRENT_VALUES = "Gfa.RecordExtension.Statistic.ConcurrentValues";
	/**
	 * The key segments "ne" and "nePlus" start in lower case. The entries must match that case.
	 */
	public static final String REC_EXT_NE = "Gfa.RecordExtension.Statistic.ne";
	public static final String REC_EXT_NE_PLUS = "Gfa.RecordExtension.Statistic.nePlus";
	public static final String REC_EXT_VARIANCE_OF_MEAN = "Gfa.RecordExtension.Statistic.VarianceOfMean";
	public static final String REC_EXT_VARIANCE_OF_VARIANCE = "Gfa.RecordExtension.Statistic.VarianceOfVariance";
	public static final String REC_EXT_INTERCEPT = "Gfa.RecordExtension.Statistic.Intercept";
	public static final String REC_EXT_SLOPE = "Gfa.RecordExtension.Statistic.Slope";

	/**
	 * The constant name says RECORDS, but the key is "ExtendedRecord", singular.
	 */
	public static final String REC_EXT_EXTENDED_RECORDS = "Gfa.RecordExtension.ExtendedRecord";
	public static final String REC_EXT_PRELIMINARY = "Gfa.RecordExtension.Preliminary";
	/**
	 * The constant names spell INTITIAL, but the keys are "Initial" and "EndOfInitial". The final
	 * pair after them follows the same pattern.
	 */
	public static final String REC_EXT_INTITIAL = "Gfa.RecordExtension.Initial";
	public static final String REC_EXT_END_OF_INTITIAL ="Gfa.RecordExtension.EndOfInitial";
	public static final String REC_EXT_FINAL ="Gfa.RecordExtension.Final";
	public static final String REC_EXT_END_OF_FINAL ="Gfa.RecordExtension.EndOfFinal";
	public static final String REC_EXT_INPUT_PRIMARY_DATE_RANGE = "Gfa.RecordExtension.PrimaryDateRange";
	public static final String REC_EXT_INPUT_SECONDARY_DATE_RANGE = "Gfa.RecordExtension.SecondaryDateRange";
	
	/**
	 * Method to retrive strings from the properties.
	 * @param key the string Key value
	 * @return String the value of the String is the key is valid otherwise !Key!.
	 */
	public static String getString(String key) {
		// Only MissingResourceException is caught. A null key makes ResourceBundle.getString throw
		// NullPointerException, and a bundle value that is not a String makes it throw
		// ClassCastException; both reach the caller.
		try {
			// The lookup checks the locale-specific bundle first and then its parents down to the
			// base bundle. So a key missing from a localized file but present in the base GFA file
			// returns the base text.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Because key is a String, '+' here concatenates rather than adding character codes. A
			// missing key such as "Gfa.Error.ResultWrite" comes back as "!Gfa.Error.ResultWrite!".
			// The result is never null, so callers get a visible marker in their output instead of
			// an exception.
			return '!' + key + '!';
		}
	}
}
