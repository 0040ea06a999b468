package hec2.ssp.client;

/**
 * Every field is a static final String set from a literal, so Java treats it as a compile-time
 * constant and copies its value into each class that reads it. After changing a value, recompile
 * every class that uses the constant, or those classes keep the old string.
 */
public class SSPMessages {

/**
 * The constant name says results panel, but the value sits in the "VDA.Analytical.Table.RowHeader"
 * group, like the adjusted rows at lines 23 to 26. Go by the value when pairing it with its entry.
 */
public final static String VDA_ANALYTICAL_RESULTS_PANEL_NUM_LOW_OUTLIERS = "VDA.Analytical.Table.RowHeader.NumLowOutliers";
public final static String VDA_ANALYTICAL_STATISTICS_PANEL_TITLE="VDA.Analytical.StatisticsPanel.Title";
public final static String VDA_ANALYTICAL_STATISTICS_PANEL_HELPID="VDA.Analytical.StatisticsPanel.HelpID";
public final static String VDA_ANALYTICAL_PLOT_PANEL_TITLE="VDA.Analytical.PlotPanel.Title";
public final static String VDA_ANALYTICAL_PLOT_PANEL_HELP_ID="VDA.Analytical.PlotPanel.HelpID";
public final static String VDA_ANALYTICAL_PLOT_PANEL_DATA_CURVE="VDA.Analytical.PlotPanel.DataCurveLabel";
public final static String VDA_ANALYTICAL_PLOT_PANEL_DATA="VDA.Analytical.PlotPanel.DataLabel";
public final static String VDA_ANALYTICAL_PLOT_PANEL_X1_AXIS_LABEL="VDA.Analytical.Axis.X1";
public final static String VDA_ANALYTICAL_PLOT_PANEL_Y1_AXIS_LABEL="VDA.Analytical.Axis.Y1";
public final static String VDA_ANALYTICAL_PLOT_PANEL_PLOT_TITLE="VDA.Analytical.PlotPanel.PlotTitle";
/**
 * This value ("StatsPanel") is a different string from the statistics panel title at line 7
 * ("StatisticsPanel"). Swapping the two constants changes which entry is used.
 */
public final static String VDA_ANALYTICAL_STATS_PANEL_TITLE="VDA.Analytical.StatsPanel.Title";
public final static String VDA_ANALYTICAL_STATS_PANEL_X_AXIS_PARAM_LABEL="VDA.Analytical.StatsPanel.Label.XAxisParam";
public final static String VDA_ANALYTICAL_STATS_PANEL_Y_AXIS_PARAM_LABEL="VDA.Analytical.StatsPanel.Label.YAxisParam";
public final static String VDA_ANALYTICAL_STATS_PANEL_UPDATE_PLOT_BUTTON="VDA.Analytical.StatsPanel.Button.UpdatePlot";
public final static String VDA_ANALYTICAL_STATS_PANEL_SAMPLE_STATS_HEADER="VDA.Analytical.StatsPanel.Header.SampleStats";
/**
 * Although the name says empty header, the value is a non-empty string ending in "Header.Empty".
 */
public final static String VDA_ANALYTICAL_STATS_PANEL_EMPTY_HEADER="VDA.Analytical.StatsPanel.Header.Empty";
/**
 * The value is spelled "AdjuStats", unlike the constant name. A lookup by this value only matches
 * an entry spelled the same way, so keep the exact spelling of the value when renaming either
 * side.
 */
public final static String VDA_ANALYTICAL_STATS_PANEL_ADJ_STATS_HEADER="VDA.Analytical.StatsPanel.Header.AdjuStats";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_MEAN="VDA.Analytical.Table.RowHeader.AdjMean";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_STD_DEV="VDA.Analytical.Table.RowHeader.AdjStdDev";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_SKEW="VDA.Analytical.Table.RowHeader.AdjSkew";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_NUM_YEARS="VDA.Analytical.Table.RowHeader.AdjNumYear";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_USER_STATISTICS_HEADER="VDA.Analytical.Table.UserStatisticsHeader";
public final static String AXIS_PARAMS_DURATION="AxisParams.Duration";
public final static String AXIS_PARAMS_MEAN="AxisParams.Mean";
public final static String AXIS_PARAMS_STD_DEV="AxisParams.StdDev";
public final static String AXIS_PARAMS_SKEW="AxisParams.Skew";
public final static String FREQ_ORD_PANEL_TABLE_DEFAULT_VALUES="FreqOrdPanel.Table.DefaultValues";
public final static String FREQ_ORD_PANEL_TABLE_NON_EXCEEDANCE_DEFAULT_VALUES="FreqOrdPanel.Table.NonExceedanceDefaultValues";
public final static String FREQUENCY_EDITOR_DATA_SET_LABEL="FrequencyEditor.Label.DataSet";
public final static String FREQUENCY_EDITOR_SET_DSS_TO_DEFAULT="FrequencyEditor.Menu.SetDssToDefault";
public final static String FREQUENCY_EDITOR_SET_DSS_TO_STUDY="FrequencyEditor.Menu.SetDssToStudy";
public final static String GF_ANALYTICAL_RESULTS_TAB_DATACOLGROUP_TITLE="GfAnalyticalTab.FreqTable.DataColGroup.Title";
public final static String GF_ANALYTICAL_RESULTS_TAB_USERADJUSTEDCOLGROUP_TITLE="GfAnalyticalTab.FreqTable.UserAdjustedColGroup.Title";
public final static String GF_ANALYTICAL_RESULTS_TAB_CONF_LIMITS_COL="GfAnalyticalTab.FreqTable.ConfidenceLimitsCol";
public final static String GF_ANALYTICAL_RESULTS_TAB_COMPUTED_CURVE_COL="GfAnalyticalTab.FreqTable.ComputedCurveCol";
public final static String GF_ANALYTICAL_RESULTS_TAB_EXPECTED_PROB_COL="GfAnalyticalTab.FreqTable.ExpectedProbCol";
public final static String GF_ANALYTICAL_RESULTS_TAB_HELPID="GfAnalyticalTab.HelpID";
public final static String GF_ANALYTICAL_RESULTS_TAB_SYS_STATS_COL="GfAnalyticalTab.StatsTable.StatsCol";
public final static String GF_ANALYTICAL_RESULTS_TAB_SYS_STATS_HEADER="GfAnalyticalTab.StatsTable.ColumnGroupHeader";
public final static String GF_ANALYTICAL_RESULTS_TAB_STATS_SHAPE0="GfAnalyticalTab.StatsTable.Shape0";
public final static String GF_ANALYTICAL_RESULTS_TAB_STATS_SHAPE1="GfAnalyticalTab.StatsTable.Shape1";
public final static String GF_ANALYTICAL_RESULTS_TAB_STATS_LOCATION="GfAnalyticalTab.StatsTable.Location";
public final static String GF_ANALYTICAL_RESULTS_TAB_STATS_SCALE="GfAnalyticalTab.StatsTable.Scale";
public final static String GF_ANALYTICAL_RESULTS_TAB_STATS_SHAPE="GfAnalyticalTab.StatsTable.Shape";
public final static String VDG_CURVE_INPUT_PANEL_TITLE="VDG.Graphical.CurveInputPanel.Title";
public final static String VDG_CURVE_INPUT_PANEL_HELPID="VDG.Graphical.CurveInputPanel.HelpID";
public final static String VDG_CURVE_INPUT_PANEL_USER_CURVE_LABEL="VDG.Graphical.CurveInputPanel.Label.UserCurve";
public final static String VDG_CURVE_INPUT_PANEL_EXCDNC_PROB_HEADER="VDG.Graphical.CurveInputPanel.Header.ExcdncProb";
public final static String VDG_CURVE_INPUT_PANEL_FLOW_HEADER="VDG.Graphical.CurveInputPanel.Header.Flow";
public final static String VDG_CURVE_INPUT_PANEL_TABLE_HEADER="VDG.Graphical.CurveInputPanel.Header.TopMost";
public final static String FCP_DATA_NAME_AND_UNITS_TABLE_HEADER="FrequencyCurvePanel.Data.Header.NameAndUnits";
public final static String FREQUENCY_CURVE_PANEL_DATA_HEADER_DEFAULT="FrequencyCurvePanel.Data.Header.Default";
public final static String VDG_PLOT_PANEL_TITLE="VDG.Graphical.PlotPanel.Title";
public final static String VDG_PLOT_PANEL_HELPID="VDG.Graphical.PlotPanel.HelpID";
public final static String VDG_PLOT_PANEL_PLOT_TITLE="VDG.Graphical.PlotPanel.PlotTitle";
public final static String VDG_PLOT_PANEL_DATA="VDG.Graphical.PlotPanel.DataLabel";
public final static String VDG_PLOT_PANEL_DATA_CURVE="VDG.Graphical.PlotPanel.DataCurveLabel";
/**
 * The value has an underscore, "No_DataSetSelected", while the similar message at line 71 uses
 * "NoDataSetSelected". The two are different strings and are not interchangeable.
 */
public final static String GENERAL_FREQ_EDITOR_NO_DATASET_SELECTED_MSG="GeneralFreqEditor.Msg.No_DataSetSelected";
public final static String GENERAL_FREQ_EDITOR_NO_REPORTFILE_SELECTED_MSG="GeneralFreqEditor.Msg.NoReportFileSelected";
public final static String GENERAL_FREQ_EDITOR_NO_DSSFILE_SELECTED_MSG="GeneralFreqEditor.Msg.NoDssFileSelected";
public final static String GENERAL_FREQ_EDITOR_NO_DISTRIBUTION_SELECTED_MSG="GeneralFreqEditor.Msg.NoDistributionSelected";
/**
 * The value is the message value from the line above with ".Title" appended. Both constants must
 * change together to keep that pairing.
 */
public final static String GENERAL_FREQ_EDITOR_NO_DISTRIBUTION_SELECTED_MSG_TITLE="GeneralFreqEditor.Msg.NoDistributionSelected.Title";
public final static String GENERAL_FREQ_EDITOR_ANALYTICAL_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Analytical.Title";
public final static String GENERAL_FREQ_EDITOR_GRAPHICAL_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Graphical.Title";
public final static String GENERAL_FREQ_EDITOR_BOTH_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Both.Title";
public final static String VOLUME_DURATION_EDITOR_NO_DATASET_SELECTED_MSG="VolumeDurationEditor.Msg.NoDataSetSelected";
/**
 * The name repeats SELECTED, but the value has it once:
 * "VolumeDurationEditor.Msg.InvalidDataTypeSelected".
 */
public final static String VOLUME_DURATION_EDITOR_INVALID_DATATYPE_SELECTED_SELECTED_MSG="VolumeDurationEditor.Msg.InvalidDataTypeSelected";
/**
 * Unlike its neighbours, this name has no _MSG suffix, yet the value is in the same
 * "VolumeDurationEditor.Msg" group as them.
 */
public final static String VOLUME_DURATION_EDITOR_NO_REPORTFILE_SELECTED="VolumeDurationEditor.Msg.NoReportFileSelected";
public final static String VOLUME_DURATION_EDITOR_NO_DSSFILE_SELECTED_MSG="VolumeDurationEditor.Msg.NoDssFileSelected";
public final static String VOLUME_DURATION_EDITOR_NO_DURATION_DATA="VolumeDurationEditor.Msg.NoDurationData";
public final static String VOLUME_DURATION_DATA_PLOT_TITLE="VolumeDurationEditor.Data.Plot.Title";
public final static String VOLUME_DURATION_ANALYTICAL_PLOT_TITLE="VolumeDurationEditor.Analytical.Plot.Title";
public final static String VOLUME_DURATION_GRAPHICAL_PLOT_TITLE="VolumeDurationEditor.Graphical.Plot.Title";
public final static String PRECISION_DISPLAY_PANEL_TITLE="PrecisionDisplayPanel.Title";
public final static String PRECISION_PRECISION_PLACES="Precision.PrecisionPlaces";
public final static String RESULTS_DISPLAY_PANEL_TITLE="ResultsDisplayPanel.Title";
public final static String RESULTS_DISPLAY_PANEL_PARAMETER_LABEL="ResultsDisplayPanel.ParamLabel";
public final static String RESULTS_PRECISION_FLOW="ResultsPrecision.Flow";
public final static String RESULTS_PRECISION_PRECIP="ResultsPrecision.Precip";
public final static String RESULTS_PRECISION_STAGE="ResultsPrecision.Stage";
public final static String RESULTS_PRECISION_STATS="ResultsPrecision.Stats";
public final static String RESULTS_PRECISION_VOLUME="ResultsPrecision.Volume";
public final static String COMPUTE_MSGS="Compute.Msgs";
public final static String COMPUTE_FAILED="Compute.Failed";
public final static String COMPUTE_COMPLETE="Compute.Complete";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_INVALID="ComputeInputValidator.Error.LowIsInvalid";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_INVALID="ComputeInputValidator.Error.HighIsInvalid";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_GREATER_THAN_HIGH="ComputeInputValidator.Error.LowIsGreaterThanHigh";
/**
 * This is a separate value from the low-greater-than-high message above, even though both describe
 * the same pair of bounds, so each side can carry its own wording.
 */
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_LESS_THAN_LOW="ComputeInputValidator.Error.HighIsLessThanLow";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_LESS_THAN_PEAK="ComputeInputValidator.Error.HighIsLessThanPeak";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_GREATER_THAN_PEAK="ComputeInputValidator.Error.LowIsGreaterThanPeak";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_PEAK_ENTERED_BUT_CENSORED="ComputeInputValidator.Error.PeakEnteredButCensored";
/**
 * The value is the dotted name "DurationAnalysis.Output.Directory", not a directory path.
 */
public final static String DURATION_ANALYSIS_OUTPUT_DIR="DurationAnalysis.Output.Directory";
public final static String BIN_TABLE_CLASS_NUMBER_COL="BinTable.Column.ClassNumber";
public final static String BIN_TABLE_LOWER_BIN_LIMIT_COL="BinTable.Column.LowerBinLimit";
public final static String BIN_TABLE_UPPER_BIN_LIMIT_COL="BinTable.Column.UpperBinLimit";
public final static String BIN_TABLE_NUM_IN_BIN_COL="BinTable.Column.NumberInBin";
public final static String BIN_TABLE_ACCUM_NUMBER_COL="BinTable.Column.AccumNumber";
public final static String BIN_TABLE_PERCENT_EQUAL_OR_EXCEED_COL="BinTable.Column.PercentEqualOrExceeded";
public final static String DATA_SET_NONE="DataSet.None";
/**
 * This value is in the "ComputeMsg" group and is a separate string from the editor-specific
 * no-data-set messages at lines 63 and 71.
 */
public final static String NO_DATASET_SELECTED="ComputeMsg.NoDataSet";
/**
 * The name says EXPECTED, but the value is "PlottedCurveTypes.ComputedFreq". The
 * expected-probability entry is the next constant, whose value is
 * "PlottedCurveTypes.ExpectedProbability".
 */
public final static String PLOTTED_CURVE_TYPES_EXPECTED_COMPUTED_FREQ="PlottedCurveTypes.ComputedFreq";
public final static String PLOTTED_CURVE_TYPES_EXPECTED_PROBABILITY="PlottedCurveTypes.ExpectedProbability";
public final static String PLOTTED_CURVE_TYPES_OBSERVED="PlottedCurveTypes.Observed";
public final static String PLOTTED_CURVE_TYPES_CONFIDENCE="PlottedCurveTypes.Confidence";
public final static String PLOTTED_CURVE_TYPES_OUTLIERS="PlottedCurveTypes.Outliers";
public final static String PLOTTED_CURVE_TYPES_HISTORIC="PlottedCurveTypes.Historic";
public final static String PLOTTED_CURVE_TYPES_COMPUTED_DURATION="PlottedCurveTypes.ComputedDuration";
public final static String PLOTTED_CURVE_TYPES_INTERPOLATED_DURATION="PlottedCurveTypes.InterpolatedDuration";
public final static String PLOTTED_CURVE_TYPES_COINCIDENT_FREQUENCY="PlottedCurveTypes.CoincidentFrequency";
public final static String PLOTTED_CURVE_TYPES_COMPUTED_MIXED_POPULATION="PlottedCurveTypes.ComputedMixedPopulation";
public final static String PLOTTED_CURVE_TYPES_MIXED_POPULATION_ANALYSIS="PlottedCurveTypes.MixedPopulationAnalysis";
/**
 * The months are listed January to December, but nothing in this class links a constant to a month
 * number. Code that indexes months cannot rely on any ordering here.
 */
public final static String MONTH_OF_JANUARY="Month.January";
public final static String MONTH_OF_FEBRUARY="Month.February";
public final static String MONTH_OF_MARCH="Month.March";
public final static String MONTH_OF_APRIL="Month.April";
public final static String MONTH_OF_MAY="Month.May";
public final static String MONTH_OF_JUNE="Month.June";
public final static String MONTH_OF_JULY="Month.July";
public final static String MONTH_OF_AUGUST="Month.August";
public final static String MONTH_OF_SEPTEMBER="Month.September";
public final static String MONTH_OF_OCTOBER="Month.October";
public final static String MONTH_OF_NOVEMBER="Month.November";
public final static String MONTH_OF_DECEMBER="Month.December";
public final static String DURATION_ANALYSIS_PLOT_TITLE="DurationAnalysis.Plot.Title";
public final static String DURATION_ANALYSIS_PLOT_MANUAL_TITLE="DurationAnalysis.Plot.ManualTitle";
public final static String PLOT_Y1_AXISLABEL="Plot.Y1AxisLabel";
public final static String SAVE_DSS_RECORDS_WARNING="SaveDssRecords.Msg.Warning";
public final static String PLOT_PROB_LINE_EDITOR_TITLE="PlotProbLinesEditor.Title";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_LABEL_HEADER="PlotProbLinesEditor.TableHeader.Label";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_RETURN_HEADER="PlotProbLinesEditor.TableHeader.ReturnPeriod";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_VALUE_HEADER="PlotProbLinesEditor.TableHeader.Value";
public final static String PLOT_PROB_LINE_EDITOR_MENU="PlotProbLinesEditor.Menu";
public final static String PLOT_PROB_LINES_MGR_NAME="PlotProbLines.Mgr.Name";
/**
 * The value is the dotted name "PlotProbLines.Mgr.Ext", not a file extension.
 */
public final static String PLOT_PROB_LINES_MGR_EXTENSION="PlotProbLines.Mgr.Ext";
public final static String PLOT_PROB_LINES_LABELS="PlotProbLines.Labels";
public final static String PLOT_PROB_LINES_RETURN_PERIODS="PlotProbLines.ReturnPeriods";
public final static String PLOT_PROB_LINES_VALUES="PlotProbLines.Values";
public final static String ANALYSIS_ERROR_MSG_NAME_NOT_SET="Analysis.ErrorMsg.NameNotSet";
public final static String STATS_LIMITS_METHOD_PANEL_TITLE="StatsLimitsMethodPanel.Title";
public final static String STATS_LIMITS_METHOD_PANEL_EMA17C_RADIO="StatsLimitsMethodPanel.Radio.Ema17c";
public final static String STATS_LIMITS_METHOD_PANEL_17BMETHODS_RADIO="StatsLimitsMethodPanel.Radio.17bMethods";
/**
 * The value differs from the plain Ema17c radio at line 146 only by the "Java" suffix. The two
 * strings are distinct and must stay that way.
 */
public final static String STATS_LIMITS_METHOD_PANEL_EMA17C_RADIO_JAVA="StatsLimitsMethodPanel.Radio.Ema17cJava";
public final static String LOW_OUTLIER_TEST_PANEL_TITLE="LowOutlierTestPanel.Title";
public final static String LOW_OUTLIER_TEST_PANEL_NONE_RADIO="LowOutlierTestPanel.Radio.None";
public final static String LOW_OUTLIER_TEST_PANEL_MULTI_GRUBBS_BECK_RADIO="LowOutlierTestPanel.Radio.MultiGrubbsBeck";
/**
 * The value contains a hyphen, "SingleGrubbs-Beck", while the multi variant on the line above has
 * none. Anything matched against these values must use each spelling as written.
 */
public final static String LOW_OUTLIER_TEST_PANEL_SINGLE_GRUBBS_BECK_RADIO="LowOutlierTestPanel.Radio.SingleGrubbs-Beck";
public final static String HIGH_OUTLIER_TEST_PANEL_TITLE="HighOutlierTestPanel.Title";
public final static String HIGH_OUTLIER_TEST_PANEL_NONE_RADIO="HighOutlierTestPanel.Radio.None";
public final static String HIGH_OUTLIER_TEST_PANEL_SIGNIFICANCE_10_RADIO="HighOutlierTestPanel.Radio.Significance10";
public final static String PERCEP_THRESHOLD_PANEL_NAME="PercepThresholdPanel.Name";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_START_YEAR="PercepThresholdPanel.ThresholdTable.StartYear";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_END_YEAR="PercepThresholdPanel.ThresholdTable.EndYear";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_LOW_THRESHOLD="PercepThresholdPanel.ThresholdTable.LowThreshold";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_HIGH_THRESHOLD="PercepThresholdPanel.ThresholdTable.HighThreshold";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_COMMENTS="PercepThresholdPanel.ThresholdTable.Comments";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_TABLE_TITLE="PercepThresholdPanel.ThresholdTable.Title";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_YEAR="PercepThresholdPanel.DataTable.Year";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_PEAK="PercepThresholdPanel.DataTable.Peak";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_LOW_VALUE="PercepThresholdPanel.DataTable.LowValue";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_HIGH_VALUE="PercepThresholdPanel.DataTable.HighValue";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_DATA_TYPE="PercepThresholdPanel.DataTable.DataType";
public final static String PERCEP_THRESHOLD_PANEL_DATA_TABLE_TITLE="PercepThresholdPanel.DataTable.Title";
public final static String PERCEP_THRESHOLD_PANEL_REFRESH_BUTTON="PercepThresholdPanel.Button.Refresh";
public final static String PERCEP_THRESHOLD_PANEL_SET_INF_ACTION="PercepThresholdPanel.Action.SetInf";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_FIRST_ROW_LABEL="PercepThresholdPanel.Label.FirstRow";
public final static String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_BUTTON="PercepThresholdPanel.Button.ApplyThresholds";
public final static String PERCEP_THRESHOLD_PANEL_SORT_START_YEAR_MENU="PercepThresholdPanel.Menu.SortByStartYear";

}
