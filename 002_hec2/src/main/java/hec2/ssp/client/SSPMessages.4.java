package hec2.ssp.client;

/**
 * Every field here is a public static final String set from a literal, so it is a compile-time
 * constant and javac copies its value into each class that reads it. After editing a value,
 * recompile those classes too, or they keep the old string. The values are dotted lookup keys, not
 * display text, and they are matched exactly, case included.
 */
public class SSPMessages {
    /* PercepThreshold Panel */
    public static final String PERCEP_THRESHOLD_PANEL_INVALID_THRESHOLDS_MSG = "PercepThresholdPanel.Msg.InvalidThreshold";
    /**
     * A title key is its message key plus ".Title": "PercepThresholdPanel.Msg.InvalidThreshold"
     * becomes "PercepThresholdPanel.Msg.InvalidThreshold.Title". The same pairing holds for the
     * other MSG and TITLE pairs in this class.
     */
    public static final String PERCEP_THRESHOLD_PANEL_INVALID_THRESHOLDS_MSG_TITLE = "PercepThresholdPanel.Msg.InvalidThreshold.Title";
    public static final String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_MSG = "PercepThresholdPanel.Msg.ApplyThreshold";
    public static final String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_MSG_TITLE = "PercepThresholdPanel.Msg.ApplyThreshold.Title";
    public static final String PERCEP_THRESHOLD_PANEL_OUT_OF_DATE_LABEL = "PercepThresholdPanel.Label.OutOfDate";
    public static final String PERCEP_THRESHOLD_PANEL_REFRESH_BUTTON_TOOLTIP = "PercepThresholdPanel.Button.Refresh.Tooltip";

    /**
     * The key has no panel prefix, just "FlowRanges.Label", though it sits in the threshold-panel
     * block.
     */
    public static final String FLOW_RANGES_LABEL = "FlowRanges.Label";
 
    /* Mixed Population */
    public static final String MIXED_POPULATION_EDITOR_TITLE = "MixedPopulationEditor.Title";
    public static final String MIXED_POPULATION_GENERALTAB_TITLE = "MixedPopulation.GeneralTab.Title";
    public static final String MIXED_POPULATION_GENERALTAB_MINIMUM_TWO_CURVES_MSG = "MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve";
    public static final String MIXED_POPULATION_GENERALTAB_MINIMUM_TWO_CURVES_TITLE = "MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve.Title";

    public static final String MIXED_POPULATION_GENERALTAB_DATA_NAME_LABEL = "MixedPopulation.GeneralTab.Label.DataName";
    /**
     * The field says UNITS, but the key ends in "UnitsName".
     */
    public static final String MIXED_POPULATION_GENERALTAB_DATA_UNITS_LABEL = "MixedPopulation.GeneralTab.Label.UnitsName";
    /**
     * Unlike its neighbours, this key has no "GeneralTab" segment; it is
     * "MixedPopulation.Label.DataType".
     */
    public static final String MIXED_POPULATION_GENERALTAB_DATA_TYPE_LABEL = "MixedPopulation.Label.DataType";

    public static final String MIXED_POPULATION_RESULTSTAB_TITLE = "MixedPopulation.ResultsTab.Title";
    /**
     * The plot-button keys name what is plotted, flow frequency here and input frequency next, not
     * the tab named in the field.
     */
    public static final String MIXED_POPULATION_RESULTSTAB_PLOTBUTTON = "MixedPopulation.Plot.Flow.Frequency.Button";
    public static final String MIXED_POPULATION_FREQTAB_PLOTBUTTON = "MixedPopulation.Plot.Input.Frequency.Button";
    public static final String MIXED_POPULATION_TABLEPANEL_CONFIDENCELIMITSCOL = "MixedPopulation.TablePanel.ConfidenceLimitsCol";
    public static final String MIXED_POPULATION_TABLEPANEL_LABELCOL = "MixedPopulation.TablePanel.LabelCol";
    public static final String MIXED_POPULATION_RESULTSTAB_MINIMUM_FIVEYEARS_MSG = "MixedPopulation.ResultsTab.MinimumFiveYears";
    public static final String MIXED_POPULATION_RESULTSTAB_MINIMUM_FIVEYEARS_TITLE = "MixedPopulation.ResultsTab.MinimumFiveYears.Title";
    public static final String MIXED_POPULATION_RESULTSTAB_UPPER_LIMIT = "MixedPopulation.ResultsTab.Limit.Upper";
    public static final String MIXED_POPULATION_RESULTSTAB_LOWER_LIMIT = "MixedPopulation.ResultsTab.Limit.Lower";
    public static final String MIXED_POPULATION_PLOT_TITLE = "MixedPopulation.Plot.Title";
    public static final String MIXED_POPULATION_FREQUENCYCURVES_PLOT_TITLE = "MixedPopulation.FrequencyCurves.Plot.Title";
    public static final String MIXED_POPULATION_COMPUTED_LABEL = "MixedPopulation.Plot.Computed";

    public static final String MIXED_POPULATION_COMPUTE_INCREASING_VALUES_MSG = "MixedPopulation.ComputeMsg.IncreasingValues";
    public static final String MIXED_POPULATION_COMPUTE_DECREASING_VALUES_MSG = "MixedPopulation.ComputeMsg.DecreasingValues";
    public static final String MIXED_POPULATION_COMPUTE_MISSING_ORDINATES_MSG = "MixedPopulation.ComputeMsg.MissingOrdinates";

    public static final String MIXED_POPULATION_CONTAINER_NODE_NAME = "MixedPopulation.ContainerNode";
    /**
     * The value is the key "MixedPopulation.FileExt", not an extension. Appending this constant to
     * a file name would add that literal text, not a suffix.
     */
    public static final String MIXED_POPULATION_FILE_EXT = "MixedPopulation.FileExt";

    /**
     * The string is a key, not a path. Joining it to a folder as is would give a folder named
     * after the key text.
     */
    public static final String MIXED_POPULATION_ANALYSIS_OUTPUT_DIR = "MixedPopulation.Output.Directory";

    /**
     * These are two distinct keys, "XAxis1" and "XAxis2"; swapping the constants swaps which entry
     * each axis gets.
     */
    public static final String MIXED_POPULATION_EDITOR_FREQPLOT_X1_AXIS = "MixedPopulation.Plot.XAxis1";
    public static final String MIXED_POPULATION_EDITOR_FREQPLOT_X2_AXIS = "MixedPopulation.Plot.XAxis2";

    /* Balanced Hydrograph */
    public static final String BALANCED_HYDRO_EDITOR_TITLE = "BalancedHydrographEditor.Title";
    public static final String BALANCED_HYDRO_CONTAINER_NODE_NAME = "BalancedHydrograph.ContainerNode";
    /**
     * As with the mixed-population pair, this constant and the next hold keys that name an
     * extension and an output directory, not the values themselves.
     */
    public static final String BALANCED_HYDRO_FILE_EXT = "BalancedHydrograph.FileExt";
    public static final String BALANCED_HYDRO_ANALYSIS_OUTPUT_DIR = "BalancedHydrograph.Output.Directory";
    public static final String BALANCED_HYDRO_EDITOR_PLOT_FLOW_FREQ_BUTTON = "BalancedHydrographEditor.Button.PlotFlowFreq";
    public static final String BALANCED_HYDRO_EDITOR_PLOT_BAL_HYDRO_BUTTON = "BalancedHydrographEditor.Button.PlotBalHydro";
    public static final String BALANCED_HYDRO_EDITOR_FREQPLOT_X_AXIS = "BalancedHydrographEditor.Plot.XAxis";

    public static final String BALANCED_HYDRO_GENERALTAB_TITLE = "BalancedHydrograph.GeneralTab.Title";
    public static final String BALANCED_HYDRO_GENERALTAB_NUM_DURATIONS_LABEL = "BalancedHydrograph.GeneralTab.Label.NumDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_DURATIONS_TITLE = "BalancedHydrograph.GeneralTab.Title.SpecDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_DURATIONS_HEADER = "BalancedHydrograph.GeneralTab.Header.SpecDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_NUM_PROBABILITIES_LABEL = "BalancedHydrograph.GeneralTab.Label.NumProbabilities";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_PROB_HEADER = "BalancedHydrograph.GeneralTab.Header.UserSpecProbabilities";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_PROB_LABEL = "BalancedHydrograph.GeneralTab.Label.UserSpecProbabilities";

    /**
     * The last key segment starts with a digit, "1HourEquals"; keep it exactly as written.
     */
    public static final String BALANCED_HYDRO_GENERALTAB_1_HOUR_EQUALS_LABEL = "BalancedHydrograph.GeneralTab.Label.1HourEquals";

    public static final String BALANCED_HYDRO_RESULTSTAB_TITLE = "BalancedHydrograph.ResultsTab.Title";
    public static final String BALANCED_HYDRO_RESULTSTAB_HEADER_DATE = "BalancedHydrograph.ResultsTab.Header.Date";
    public static final String BALANCED_HYDRO_RESULTSTAB_HEADER_HYDROGRAPH = "BalancedHydrograph.ResultsTab.Header.Hydrograph";
    
    /**
     * These keys sit under "BalancedHydrographEditor.FreqTab", while the general and results tab
     * keys above use "BalancedHydrograph" without "Editor".
     */
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_DURATIONS = "BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations";
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_DURATIONS_TITLE = "BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations.Title";
    /**
     * Here the title constant comes before its message. The key is still the message key,
     * "BalancedHydrographEditor.FreqTab.InvalidGeneralFrequencyDurations", with ".Title" added.
     */
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_GENERAL_DURATIONS_TITLE = "BalancedHydrographEditor.FreqTab.InvalidGeneralFrequencyDurations.Title";
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_GENERAL_DURATIONS = "BalancedHydrographEditor.FreqTab.InvalidGeneralFrequencyDurations";
    
    /* Frequency Curve Duration Panel */
    public static final String FREQCURVE_DURATION_PANEL_TITLE = "FreqCurveDurationPanel.Label.Title";
    public static final String FREQCURVE_DURATION_PANEL_TITLE_WITHOUT_DURATION = "FreqCurveDurationPanel.Label.TitleWithoutDuration";
    public static final String FREQCURVE_DURATION_PANEL_MANUAL_RADIO = "FreqCurveDurationPanel.Radio.Manual";
    public static final String FREQCURVE_DURATION_PANEL_USE_EXISTING_ANALYSIS = "FreqCurveDurationPanel.Radio.Existing";
    public static final String FREQCURVE_DURATION_PANEL_LOCATION_LABEL = "FreqCurveDurationPanel.Label.Location";
    public static final String FREQCURVE_DURATION_PANEL_SCALE_LABEL = "FreqCurveDurationPanel.Label.Scale";
    public static final String FREQCURVE_DURATION_PANEL_SHAPE_LABEL = "FreqCurveDurationPanel.Label.Shape";

    public static final String FREQCURVE_DURATION_PANEL_LP3_COMBO = "FreqCurveDurationPanel.Combo.LP3";
    public static final String FREQCURVE_DURATION_PANEL_GEV_COMBO = "FreqCurveDurationPanel.Combo.Gev";
    public static final String FREQCURVE_DURATION_PANEL_LOG_NORMAL_COMBO = "FreqCurveDurationPanel.Combo.LogNormal";

    public static final String FREQCURVE_DURATION_PANEL_ANALYTICAL_DISTRIBUTION = "FreqCurveDurationPanel.Radio.AnalyticalDistribution";
    public static final String FREQCURVE_DURATION_PANEL_LP3_RADIO = "FreqCurveDurationPanel.Radio.LP3";
    public static final String FREQCURVE_DURATION_PANEL_STATS_LABEL = "FreqCurveDurationPanel.Label.Stats";
    public static final String FREQCURVE_DURATION_PANEL_MEAN_LABEL = "FreqCurveDurationPanel.Label.Mean";
    public static final String FREQCURVE_DURATION_PANEL_STD_DEV_LABEL = "FreqCurveDurationPanel.Label.StdDev";
    public static final String FREQCURVE_DURATION_PANEL_SKEW_LABEL = "FreqCurveDurationPanel.Label.Skew";
    public static final String FREQCURVE_DURATION_PANEL_COMPUTE_BUTTON = "FreqCurveDurationPanel.Button.Compute";

    public static final String FREQCURVE_DURATION_PANEL_FREQ_IN_PERCENT_HEADER = "FreqCurveDurationPanel.Header.FreqInPercent";
    public static final String FREQCURVE_DURATION_PANEL_FREQ_CURVE_HEADER = "FreqCurveDurationPanel.Header.FreqCurve";
    /**
     * The field name splits FREQ_CURVE, unlike the FREQCURVE fields around it, but the key still
     * uses the "FreqCurveDurationPanel" prefix.
     */
    public static final String FREQ_CURVE_DURATION_PANEL_TABLE_SECOND_COLUMN_HEADER = "FreqCurveDurationPanel.Table.SecondColumn.Header";

    public static final String FREQCURVE_DURATION_PANEL_MISSING_STATS_MSG = "FreqCurveDurationPanel.Msg.MissingStats";
    public static final String FREQCURVE_DURATION_PANEL_MISSING_STATS_MSG_TITLE = "FreqCurveDurationPanel.Msg.MissingStats.Title";

    public static final String FREQCURVE_DURATION_PANEL_NAME_LABEL = "FreqCurveDurationPanel.Label.Name";

    /**
     * From here through the import tooltips, the keys use the "FreqCurvePanel" prefix, not
     * "FreqCurveDurationPanel", whatever the field names say.
     */
    public static final String FREQ_CURVE_PANEL_TITLE = "FreqCurvePanel.Title";
    public static final String FREQCURVE_DURATION_PLOT_LEGEND = "FreqCurvePanel.Plot.Legend";
    
    /**
     * These are three separate tooltip keys, numbered 1 to 3; each is its own entry, not part of
     * one string.
     */
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP1 = "FreqCurvePanel.Button.ImportToolTip1";
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP2 = "FreqCurvePanel.Button.ImportToolTip2";
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP3 = "FreqCurvePanel.Button.ImportToolTip3";
    
    /* Distribution Fitting */
    public static final String DIST_FITTING_CONTAINER_NODE_NAME = "DistFitting.ContainerNode";
    public static final String DIST_FITTING_EDITOR_TITLE = "DistFitting.Editor.Title";
    public static final String DIST_FITTING_EDITOR_DATA_SUMMARY_STATS_BUTTON = "DistFitting.Editor.Button.DataSummaryStats";
    public static final String DIST_FITTING_EDITOR_DIST_SUMMARY_STATS_BUTTON = "DistFitting.Editor.Button.DistSummaryStats";
    public static final String DIST_FITTING_EDITOR_PLOT_PREFS_BUTTON = "DistFitting.Editor.Button.PlotPrefs";
    public static final String DIST_FITTING_EDITOR_CONFIDENCE_INTERVAL_AND_EXPECTED_PROBABILITY_BUTTON = "DistFitting.Editor.Button.ConfidenceIntrvlAndExpectedProbability";
    public static final String DIST_FITTING_DATA_TAB_TITLE = "DistFitting.DataTab.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_TITLE = "DistFitting.AnalysisTab.Title";
    /**
     * The DATA_TAB fields from here through the filter button carry the "DistFitting.AnalysisTab"
     * prefix in their values, not "DataTab". When matching an entry, go by the string, not the
     * field name.
     */
    public static final String DIST_FITTING_DATA_TAB_PARAM_TYPE_LABEL = "DistFitting.AnalysisTab.Label.ParamType";

    public static final String DIST_FITTING_DATA_TAB_DATE_TABLE_HEADER = "DistFitting.AnalysisTab.TableHeader.Date";
    public static final String DIST_FITTING_DATA_TAB_FILTERED_TABLE_HEADER = "DistFitting.AnalysisTab.TableHeader.Filtered";

    public static final String DIST_FITTING_DATA_TAB_RANKED_RADIO = "DistFitting.AnalysisTab.Radio.Ranked";
    public static final String DIST_FITTING_DATA_TAB_HISTOGRAM_RADIO = "DistFitting.AnalysisTab.Radio.Histogram";
    public static final String DIST_FITTING_DATA_TAB_TIMESERIES_RADIO = "DistFitting.AnalysisTab.Radio.TimeSeries";
    public static final String DIST_FITTING_DATA_TAB_PLOTTING_RADIO = "DistFitting.AnalysisTab.Radio.Plotting";
    public static final String DIST_FITTING_DATA_TAB_BY_ORDINATE_RADIO = "DistFitting.AnalysisTab.Radio.ByOrdinate";
    public static final String DIST_FITTING_DATA_TAB_PLOT_TYPE_TITLE = "DistFitting.AnalysisTab.Title.PlotType";

    public static final String DIST_FITTING_DATA_TAB_DISPLAY_ORIG_DATA_CHECK = "DistFitting.AnalysisTab.Checkbox.DisplayOrigData";
    public static final String DIST_FITTING_DATA_TAB_DISPLAY_FILTER_BUTTON = "DistFitting.AnalysisTab.Button.Filter";
    /**
     * These two legend keys are the only data-tab keys whose value starts with
     * "DistFitting.DataTab".
     */
    public static final String DIST_FITTING_DATA_TAB_ORIGINAL_DATA_LEGEND = "DistFitting.DataTab.Original.Data.Legend";
    public static final String DIST_FITTING_DATA_TAB_FILTERED_DATA_LEGEND = "DistFitting.DataTab.Filtered.Data.Legend";

    public static final String DIST_FITTING_RESULTS_TAB_TITLE = "DistFitting.ResultsTab.Title";
    /**
     * Key for the extension, not the extension text.
     */
    public static final String DIST_FITTING_FILE_EXT = "DistFitting.Analysis.FileExt";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTPANEL_TITLE = "DistFitting.AnalysisTab.DistPanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_PARAMFILTER_RADIO = "DistFitting.AnalysisTab.Radio.ParamFilter";
    public static final String DIST_FITTING_ANALYSIS_TAB_ALLDISTROS_RADIO = "DistFitting.AnalysisTab.Radio.AllDistros";
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECTED_TABLE_COL = "DistFitting.AnalysisTab.Header.Selected";
    public static final String DIST_FITTING_ANALYSIS_TAB_COMPUTE_CONFIDENCE_LIMITS_COL = "DistFitting.AnalysisTab.Header.Compute";
    public static final String DIST_FITTING_ANALYSIS_TAB_ANALYTICAL_CURVE_COL = "DistFitting.AnalysisTab.Header.Analytical";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRO_TABLE_COL = "DistFitting.AnalysisTab.Header.Distro";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRO_TESTS_TABLE_COL = "DistFitting.AnalysisTab.Header.Tests";

    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRIBUTION_FITTING_PANEL_TITLE = "DistFitting.AnalysisTab.DistributionFittingPanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_PRODUCT_MOMENTS_CHECK = "DistFitting.AnalysisTab.Checkbox.ProductMoments";
    public static final String DIST_FITTING_ANALYSIS_TAB_L_MOMENTS_CHECK = "DistFitting.AnalysisTab.Checkbox.LMoments";
    public static final String DIST_FITTING_ANALYSIS_TAB_MAXIMUM_LIKELIHOOD_ESTIMATION_CHECK = "DistFitting.AnalysisTab.Checkbox.MaximumLikelihoodEstimation";
    public static final String DIST_FITTING_ANALYSIS_TAB_GOODNESS_OF_FIT_TEST_PANEL_TITLE = "DistFitting.AnalysisTab.GoodnessOfFitTestPanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECTALL_BUTTON = "DistFitting.AnalysisTab.Button.SelectAll";
    /**
     * The key spells "DeSelectAll" with a capital S.
     */
    public static final String DIST_FITTING_ANALYSIS_TAB_DESELECTALL_BUTTON = "DistFitting.AnalysisTab.Button.DeSelectAll";
    public static final String DIST_FITTING_ANALYSIS_TAB_ADVTESTS_BUTTON = "DistFitting.AnalysisTab.Button.AdvTests";
    public static final String DIST_FITTING_ANALYSIS_TAB_ADVHISTOPTIONS_BUTTON = "DistFitting.AnalysisTab.Button.AdvHistOptions";
    public static final String DIST_FITTING_ANALYSIS_TAB_SCROLL_THROUGH_LABEL = "DistFitting.AnalysisTab.Label.ScrollThrough";
    public static final String DIST_FITTING_ANALYSIS_TAB_DOWN_BUTTON = "DistFitting.AnalysisTab.Button.Down";
    public static final String DIST_FITTING_ANALYSIS_TAB_UP_BUTTON = "DistFitting.AnalysisTab.Button.Up";
    public static final String DIST_FITTING_ANALYSIS_TAB_PLOT_TYPE_PANEL_TITLE = "DistFitting.AnalysisTab.PlotTypePanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECT_DISTRO_BUTTON = "DistFitting.AnalysisTab.Button.SelectDistro";

    public static final String DIST_FITTING_ANALYSIS_TAB_DISPLAY_ALL_CHECK = "DistFitting.AnalysisTab.Checkbox.DisplayAll";
    public static final String DIST_FITTING_ANALYSIS_TAB_CDF_RADIO = "DistFitting.AnalysisTab.Radio.CDF";
    public static final String DIST_FITTING_ANALYSIS_TAB_PDF_RADIO = "DistFitting.AnalysisTab.Radio.PDF";
    public static final String DIST_FITTING_ANALYSIS_TAB_PP_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.PpPlot";
    public static final String DIST_FITTING_ANALYSIS_TAB_QQ_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.QqPlot";
    public static final String DIST_FITTING_ANALYSIS_TAB_PLOTTING_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.PlottingPlot";

    /**
     * This pair differs: title and message are sibling keys ending ".Title" and ".Message", not
     * one key plus a suffix.
     */
    public static final String DIST_FITTING_PLOTS_PANEL_REVERT_LINEAR_TITLE = "DistFitting.PlotsPanel.PlotRevertLinear.Title";
    public static final String DIST_FITTING_PLOTS_PANEL_REVERT_LINEAR_MESSAGE = "DistFitting.PlotsPanel.PlotRevertLinear.Message";

    /**
     * The final segment is lower camel case, "selectedDistributionLabel", so a lookup with a
     * capital S would not match.
     */
    public static final String DIST_FITTING_RESULTS_TAB_SELECTED_DISTRIBUTION_LABEL = "DistFitting.ResultsTab.selectedDistributionLabel";

    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_CUMULATIVE_PROBABILITY = "DistFitting.ResultsTab.SeasonalityResultsTable.CumulativeProbability";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_SEASON_DATES = "DistFitting.ResultsTab.SeasonalityResultsTable.SeasonDates";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_HEIGHT = "DistFitting.ResultsTab.SeasonalityResultsTable.Height";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_BORDER_SEASONALITY_RESULTS = "DistFitting.ResultsTab.SeasonalityResultsTable.Border.SeasonalityResults";

     /* Data Filter Editor */
    public static final String DATA_FILTER_EDITOR_TITLE = "DataFilterEditor.Title";
    public static final String DATA_FILTER_EDITOR_DATES_AND_THRESHOLDS_TAB_TITLE = "DataFilterEditor.Tab.DatesAndThresholds.Title";
    /**
     * Despite the DIST_FITTING field name, its key carries the "DataFilterEditor" prefix, like the
     * rest of this block.
     */
    public static final String DIST_FITTING_EDITOR_DATA_SET_LABEL = "DataFilterEditor.Label.DataSet";
    public static final String DATA_FILTER_EDITOR_START_TIME_LABEL = "DataFilterEditor.Label.StartTime";
    public static final String DATA_FILTER_EDITOR_END_TIME_LABEL = "DataFilterEditor.Label.EndTime";

    public static final String DATA_FILTER_EDITOR_MIN_THRESHOLD_CHECK = "DataFilterEditor.Check.MinThreshold";
    public static final String DATA_FILTER_EDITOR_MAX_THRESHOLD_CHECK = "DataFilterEditor.Check.MaxThreshold";

}
