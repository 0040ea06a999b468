package hec2.ssp.client;

/**
 * Holds only public static final String constants whose values are dotted key names, not display
 * text. Each is a compile-time constant, so javac copies the literal into every class that uses
 * it; after changing a value, recompile those classes or they keep the old string. No two values
 * here are equal; keep new values distinct so each constant names its own entry.
 */
public class SSPMessages
{
	/**
	 * The value's prefix is "CoincidentJointPanel", not the "CoincidentDataPanel" of this
	 * constant's name. The string value is what counts, so renaming the constant leaves the key
	 * unchanged.
	 */
	public static final String COINCIDENT_DATA_PANEL_CORRELATION_LABEL = "CoincidentJointPanel.CorrelationLabel";
	public static final String COINCIDENT_JOINT_PANEL_HELP_ID = "CoincidentJointPanel.HelpID";
	/**
	 * Displayed in tab
	 */
	public static final String COINCIDENT_DATA_PANEL_NAME = "CoincidentDataPanel.TabName";
	/**
	 * Data sets A and B get separate keys, so each label can be worded on its own.
	 */
	public static final String COINCIDENT_DATA_PANEL_DATA_SET_A_LABEL = "CoincidentDataPanel.DataSetALabel";
	public static final String COINCIDENT_DATA_PANEL_DATA_SET_B_LABEL = "CoincidentDataPanel.DataSetBLabel";
	public static final String COINCIDENT_DATA_PANEL_HELP_ID = "CoincidentDataPanel.HelpID";

	public static final String OPEN_ANALYSIS_TITLE = "OpenAnalysis.Chooser.Title";
	public static final String DELETE_ANALYSIS_TITLE = "DeleteAnalysis.Chooser.Title";
	public static final String DELETE_DATA_TITLE = "DeleteData.Chooser.Title";
	public static final String DSSFILE_CHOOSER_TITLE = "DSSFileChooser.Title";
	public static final String NEW_DATA_ADDED_MSG = "NewDataAdded.Msg";

	/**
	 * The value reads "DataSetsImported", not "Saved..." as the name suggests. The string value is
	 * what counts, so keep it exact.
	 */
	public static final String SAVED_DATA_SET_MSG = "DataSetsImported.Msg";
	/**
	 * Menu
	 */
	public static final String USERS_MANUAL_MENU = "UsersManual.Menu";
	public static final String TUTORIALS_AND_GUIDES_MENU = "TutorialsAndGuides.Menu";
	public static final String EXAMPLES_MENU = "Examples.Menu";
	public static final String TRAINING_MENU = "Training.Menu";
	public static final String COORD_SYS_NO_COORD_SYSTEM = "CoordinateSystem.NoCoordSystem";
	public static final String COORD_SYS_LAT_LONG = "CoordinateSystem.LatLong";
	public static final String COORD_SYS_STATE_PLANE_FIPS = "CoordinateSystem.StatePlaneFips";
	public static final String COORD_SYS_UTM = "CoordinateSystem.UTM";
	public static final String LOCAL_OTHER = "CoordinateSystem.LocalOther";
	/**
	 * Horizontal datum
	 */
	public static final String HORIZ_DATUM_UNSET = "HorizDatum.Unset";
	public static final String HORIZ_DATUM_NAD83 = "HorizDatum.Nad83";
	public static final String HORIZ_DATUM_NAD27 = "HorizDatum.Nad27";
	public static final String HORIZ_DATUM_WAS84 = "HorizDatum.Was84";
	public static final String HORIZ_DATUM_WAS72 = "HorizDatum.Was72";
	public static final String HORIZ_DATUM_LOCAL_OTHER = "HorizDatum.LocalOther";
	/**
	 * The container-node and file-extension constants hold key names, not a node name or an
	 * extension. "Bulletin17B.FileExt" is not itself a file extension.
	 */
	public static final String BULLETIN_17B_CONTAINER_NODE_NAME = "Bulletin17B.ContainerNode";
	public static final String BULLETIN_17B_FILE_EXT = "Bulletin17B.FileExt";
	/**
	 * Bulletin17BResultsPanel.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_PERCENT_CHANGE_COL = "Bulletin17BResultsPanel.PercentChangeCol";
	public static final String BULLETIN17B_RESULTS_PANEL_COMPUTED_CURVE_COL = "Bulletin17BResultsPanel.ComputedCurveCol";
	public static final String BULLETIN17B_RESULTS_PANEL_EXPECTED_PROB_COL = "Bulletin17BResultsPanel.ExpectedProbCol";
	public static final String BULLETIN17B_RESULTS_PANEL_VARIANCE_LOG_COL = "Bulletin17BResultsPanel.VarianceLogCol";
	/**
	 * 0.05 confidence probability.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_05_PROB_COL = "Bulletin17BResultsPanel.05PercentCol";
	/**
	 * 0.95 confidence probability.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_95_PROB_COL = "Bulletin17BResultsPanel.95PercentCol";
	public static final String BULLETIN17B_RESULTS_PANEL_HELP_ID = "Bulletin17BResultsPanel.HelpID";
	/**
	 * Confidence Limits string
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_LIMITS_COL = "Bulletin17BResultsPanel.ConfLimitsHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_FREQ_CURVE_TOP_COL = "Bulletin17BResultsPanel.FreqCurveTopHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_OUT_OF_DATE_LABEL = "Bulletin17BResultsPanel.OutOfDateLabel";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_COL = "Bulletin17BResultsPanel.StatNameCol";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_VALUE_COL = "Bulletin17BResultsPanel.StatValueCol";
	public static final String BULLETIN17B_RESULTS_PANEL_SYS_STATS_COL = "Bulletin17BResultsPanel.SystemStatsHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_TYPE_COL = "Bulletin17BResultsPanel.StatTypeHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENT_COL = "Bulletin17BResultsPanel.EventNameCol";
	/**
	 * This and NUMBER_OF_EVENTS_COL are two distinct keys, "NumEventCol" and
	 * "NumberOfEventsHeader". Changing one leaves the other as it is.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_NUM_EVENTS_COL = "Bulletin17BResultsPanel.NumEventCol";
	public static final String BULLETIN17B_NO_RESULTS_MSG = "Bulletin17B.Msg.NoResults";
	public static final String BULLETIN17B_RESULTS_PANEL_NUMBER_OF_EVENTS_COL = "Bulletin17BResultsPanel.NumberOfEventsHeader";
	public static final String BULLETIN17B_NO_INPUT_MSG = "Bulletin17B.Msg.NoInput";

	public static final String BULLETIN17B_RESULTS_PANEL_STATS_MEAN = "Bulletin17BResultsPanel.Stats.Mean";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_STD_DEV = "Bulletin17BResultsPanel.Stats.StdDev";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_STATION_SKEW = "Bulletin17BResultsPanel.Stats.StationSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_REGIONAL_SKEW = "Bulletin17BResultsPanel.Stats.RegionalSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_WEIGHTED_SKEW = "Bulletin17BResultsPanel.Stats.WeightedSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_ADOPTED_SKEW = "Bulletin17BResultsPanel.Stats.AdoptedSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_EMA_ESTIMATE_MSE = "Bulletin17BResultsPanel.Stats.EmaEstimateMSE";
	/**
	 * Like the entries above, this carries the "Bulletin17BResultsPanel.Stats." prefix. Keys in
	 * one group share a prefix, so new stats should keep that form.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_GB_CRITICAL_VALUE = "Bulletin17BResultsPanel.Stats.GBCriticalValue";

	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_HISTORIC = "Bulletin17BResultsPanel.Events.Historic";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_HIGH_OUTLIERS = "Bulletin17BResultsPanel.Events.HighOutliers";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_LOW_OUTLIERS = "Bulletin17BResultsPanel.Events.LowOutliers";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_LOW_OUTLIERS_MISSING_FLOWS = "Bulletin17BResultsPanel.Events.LowOutliersMissingFlows";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_ZERO_OR_MISSING = "Bulletin17BResultsPanel.Events.ZeroOrMissing";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_MISSING = "Bulletin17BResultsPanel.Events.Missing";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_HISTORIC_EVENTS = "Bulletin17BResultsPanel.Events.HistoricEvents";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_SYSTEMATIC = "Bulletin17BResultsPanel.Events.Systematic";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_HISTORIC_PERIOD = "Bulletin17BResultsPanel.Events.HistoricPeriod";
	/**
	 * This message key sits among the Events entries but has no ".Events." segment in its value.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_FAILED_TO_GET_STATS_MSG = "Bulletin17BResultsPanel.FailedToGetStatsMsg";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_EQUIV_REC_LENGTH = "Bulletin17BResultsPanel.Events.EquivRecLength";

	public static final String BULLETIN17B_RESULTS_PANEL_NAME = "Bulletin17BResultsPanel.TabName";
	public static final String BULLETIN17B_INVALID_SKEW_MSG = "Bulletin17B.Msg.InvalidSkew";
	public static final String BULLETIN17B_EMPTY_SKEW_TABLE_MSG = "Bulletin17B.Msg.EmptySkewTable";
	public static final String BULLETIN17B_INVALID_STATION_SKEW_MSG = "Bulletin17B.Msg.InvalidStationSkew";
	public static final String BULLETIN17B_INVALID_SKEW_REG_SKEW_SPECIFIED_MSG = "Bulletin17B.Msg.InvalidSkew.RegionalSkewSpecified";
	public static final String BULLETIN17B_INVALID_SKEW_REG_SKEW_MSE_SPECIFIED_MSG = "Bulletin17B.Msg.InvalidSkew.RegionalSkewMSESpecified";
	public static final String BULLETIN17B_INVALID_SKEW_MSE_MSG = "Bulletin17B.Msg.InvalidSkewMse";
	public static final String BULLETIN17B_NO_INVALID_NEB_MSG = "Bulletin17B.Msg.InvalidNeb";
	public static final String BULLETIN17B_NO_NEB_ITEMS_MSG = "Bulletin17B.Msg.NoNebItems";

	/**
	 * Bulletin17BReport
	 */
	public static final String BULLETIN17B_REPORT_TEXT_FONT = "Bulletin17BReport.TextFont";
	/**
	 * This value uses a lowercase "b" in "Bulletin17bTable", unlike most keys here. String
	 * comparison in Java is case-sensitive, so the case must stay as written.
	 */
	public static final String BULLETIN17B_TABLE_TITLE = "Bulletin17bTable.Title";
	/**
	 * Bulletin17b
	 */
	public static final String BULLETIN17B_OUTPUT_DIR = "Bulletin17b.Output.Directory";
	public static final String VERTICAL_DATUM_NVGD27 = "VerticalDatum.Nvgd27";
	public static final String VERTICAL_DATUM_NVGD29 = "VerticalDatum.Nvgd29";
	public static final String VERTICAL_DATUM_NAVD88 = "VerticalDatum.Navd88";
	public static final String DATA_TYPE_ANNUAL_PEAK_FLOWS = "DataType.AnnualPeakFlows";
	public static final String DATA_TYPE_ANNUAL_PEAK_STAGE = "DataType.AnnualPeakStage";
	public static final String DATA_TYPE_ANNUAL_MAX_PRECIP = "DataType.AnnualMaxPrecip";
	public static final String DATA_TYPE_ANNUAL_MAX_TEMP = "DataType.AnnualMaxTemp";
	public static final String DATA_TYPE_ANNUAL_MIN_TEMP = "DataType.AnnualMinTemp";
	public static final String DATA_TYPE_ANNUAL_DAILY_FLOW = "DataType.AnnualDailyFlow";
	public static final String OTHER_FIELD_VAL_OUTOF_RANGE_MSG = "OtherFieldVal.OutOfRange.Msg";
	public static final String FREQ_PLOT_TITLE = "FreqPlot.Title";
	public static final String DATUM_UNITS_UNSPECIFIED = "DatumUnits.Unspecified";
	public static final String DATUM_UNITS_ENGLISH = "DatumUnits.English";
	public static final String DATUM_UNITS_SI = "DatumUnits.SI";
	public static final String DATUM_UNITS_DECIMAL_DEGREES = "DatumUnits.DecimalDegrees";
	public static final String DATUM_UNITS_DMS_DEGREES = "DatumUnits.DmsDegrees";
	/**
	 * DATA_ICON and DATA_NAME use the "DataDrawingAttributeSet" prefix, which differs from the
	 * constant names. Go by the value.
	 */
	public static final String DATA_ICON = "DataDrawingAttributeSet.Icon";
	public static final String DATA_NAME = "DataDrawingAttributeSet.Name";
	/**
	 * The value sits under the "Bulletin17B." prefix even though the constant name carries none.
	 */
	public static final String NO_ANALYSIS_SELECTED = "Bulletin17B.NoAnalysisSelected";
	public static final String DATA_DRAW_PROP_DLG_TAB_NAME = "DataDrawPropDlg.TabName";
	public static final String DATA_DRAW_PROP_DLG_FILL_COLOR = "DataDrawPropDlg.FillColorCombo";
	public static final String DATA_DRAW_PROP_DLG_OUTLINE_COLOR = "DataDrawPropDlg.OutlineColorCombo";
	public static final String DATA_DRAW_PROP_DLG_DRAW_NAME = "DataDrawPropDlg.DrawNameCheck";
	public static final String DATA_DRAW_PROP_DLG_FONT_BUTTON = "DataDrawPropDlg.FontButton";
	public static final String DATA_DRAW_PROP_DLG_ICON_SIZE = "DataDrawPropDlg.IconSize";

	/**
	 * Unlike most values here, this one is a single segment with no dot.
	 */
	public static final String MAP_FACTORY = "MapFactory";
	public static final String MAP_EXTENSION = "Map.Extension";
	public static final String MAP_TYPE = "Map.Type";
	/**
	 * MapNode
	 */
	public static final String MAPNODE_MAPS_FOLDER = "MapNode.MapsFolder";
	public static final String MAPNODE_ORIGIN_FOLDER = "MapNode.OriginFolder";
	public static final String MAPNODE_EASTING_NODE = "MapNode.EastingNode";
	public static final String MAPNODE_NORTHING_NODE = "MapNode.NorthingNode";
	public static final String MAPNODE_ZOOM_NODE = "MapNode.ZoomNode";
	public static final String MAPNODE_OPEN_MAP_MENU = "MapNode.OpenMapMenu";
	/**
	 * DssExportDialog
	 */
	public static final String DSS_EXPORT_DIALOG_EXPORT_TO = "DssExportDialog.ExportTo";
	public static final String DSS_EXPORT_DIALOG_PATH_SHOWN_LABEL = "DssExportDialog.PathShownLabel";
	public static final String DSS_EXPORT_DIALOG_PATHS_SELECTED_LABEL = "DssExportDialog.PathsSelectedLabel";
	public static final String DSS_EXPORT_DIALOG_PATHS_IN_FILE_LABEL = "DssExportDialog.PathsInFileLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_SIZE_LABEL = "DssExportDialog.FileSizeLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_READONLY_LABEL = "DssExportDialog.FileReadOnlyLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_NOT_READONLY_LABEL = "DssExportDialog.FileNotReadOnlyLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_MENU = "DssExportDialog.FileMenu";
	public static final String DSS_EXPORT_DIALOG_OPEN_MENU = "DssExportDialog.OpenMenu";
	public static final String DSS_EXPORT_DIALOG_EXPORT_MENU = "DssExportDialog.ExportMenu";
	public static final String DSS_EXPORT_DIALOG_CLOSE_MENU = "DssExportDialog.CloseMenu";
	public static final String DSS_EXPORT_DIALOG_NO_WRITE_PERMSSIONS_MSG = "DssExportDialog.Msg.NoWritePermissions";
	public static final String DSS_EXPORT_DIALOG_EXPORT_FAILED_MSG = "DssExportDialog.Msg.ExportFailed";
	/**
	 * One record and several records get separate keys, so each can have its own wording. Nothing
	 * in this class chooses between them.
	 */
	public static final String DSS_EXPORT_DIALOG_RECORD_EXPORTED_MSG = "DssExportDialog.Msg.RecordExported";
	public static final String DSS_EXPORT_DIALOG_RECORDS_EXPORTED_MSG = "DssExportDialog.Msg.RecordsExported";
	public static final String DSS_EXPORT_DIALOG_FILE_NO_EXIST_MSG = "DssExportDialog.Msg.FileNoExist";
	public static final String DSS_EXPORT_DIALOG_CANNOT_ACCESS_FILE_MSG = "DssExportDialog.Msg.CantAccessFile";
	public static final String DSS_EXPORT_DIALOG_NO_RECORDS_IN_FILE_MSG = "DssExportDialog.Msg.NoRecordsInFile";
	public static final String DSS_EXPORT_DIALOG_NO_CATALOG_FILE_MSG = "DssExportDialog.Msg.NoCatalogFile";
	public static final String DSS_EXPORT_DIALOG_FILE_NOT_ACCESSIBLE_MSG = "DssExportDialog.Msg.FileNotAccessible";
	public static final String DSS_EXPORT_DIALOG_RECORDS_EXISTS_MSG = "DssExportDialog.Msg.RecordsExist";
	public static final String DSS_EXPORT_DIALOG_EXISTING_RECORDS_MSG = "DssExportDialog.Msg.ExistingRecords";
	public static final String DSS_EXPORT_DIALOG_OVERWRITE_EXISTING_RECORDS_MSG = "DssExportDialog.Msg.OverwriteExistingRecords";
	public static final String DSS_EXPORT_DIALOG_ERROR_CODE_MSG = "DssExportDialog.Msg.ErrorCode";
	public static final String DSS_EXPORT_DIALOG_ERROR_MESSAGE_MSG = "DssExportDialog.Msg.ErrorMessage";
	public static final String DSS_EXPORT_DIALOG_ERROR_DSS_FILE_MSG = "DssExportDialog.Msg.ErrorDssFile";
	/**
	 * Every dialog message key here shares the "DssExportDialog.Msg." prefix. Keep that prefix
	 * when adding messages so the group stays together.
	 */
	public static final String DSS_EXPORT_DIALOG_SQUEEZE_FILE_MSG = "DssExportDialog.Msg.SqueezeFile";
	public static final String DSS_EXPORT_DIALOG_DSS_FILE_ERROR_MSG = "DssExportDialog.Msg.DssFileError";
	public static final String DSS_EXPORT_DIALOG_OPERATION_FAILED_MSG = "DssExportDialog.Msg.OperationFailed";
	/**
	 * Online help resources
	 */
	public static final String SSP_USERS_MANUAL_URL = "SSP.UsersManualUrl";
	public static final String SSP_TUTORIALS_AND_GUIDES_URL = "SSP.TutorialsAndGuidesUrl";
	public static final String SSP_EXAMPLES_URL = "SSP.ExamplesUrl";
	public static final String SSP_TRAINING_URL = "SSP.TrainingUrl";
	/**
	 * The two online-help error keys join their last part with "_" rather than "."; the separator
	 * must stay exactly as written.
	 */
	public static final String SSP_ONLINE_HELP_ERROR_TITLE = "SSP.OnlineHelp_ErrorTitle";
	public static final String SSP_ONLINE_HELP_ERROR = "SSP.OnlineHelp_Error";


	/**
	 * GeneralFreqAnalysis
	 */
	public static final String GENERAL_FA_CONTAINER_NODE_NAME = "General.ContainerNode";
	public static final String GENERAL_FA_FILE_EXT = "General.FileExtension";
	/**
	 * VolumeFreqAnalysis
	 */
	public static final String VOLUME_FA_CONTAINER_NODE_NAME = "Volume.ContainerNode";
	public static final String VOLUME_FA_FILE_EXT = "Volume.FileExtension";
	/**
	 * DurationAnalysis.
	 */
	public static final String DURATION_ANALYSIS_CONTAINER_NODE_NAME = "Duration.ContainerNode";
	public static final String DURATION_ANALYSIS_FILE_EXT = "Duration.FileExtension";
	/**
	 * GeneralFreqEditor.
	 */
	public static final String GENERAL_FREQ_EDITOR_TITLE = "GeneralFreqEditor.Title";
	/**
	 * The value wraps onto the next line only for width. It is a single literal.
	 */
	public static final String GENERAL_FREQ_EDITOR_PLOT_ANALYTICAL_CURVE_BUTTON =
		"GeneralFreqEditor.Button.PlotAnalyticalCurve";
	public static final String GENERAL_FREQ_EDITOR_PLOT_GRAPHICAL_CURVE_BUTTON =
		"GeneralFreqEditor.Button.PlotGraphicalCurve";
	public static final String GENERAL_FREQ_EDITOR_PLOT_BOTH_BUTTON = "GeneralFreqEditor.Button.PlotBothCurves";

	/**
	 * LogTransformPanel.
	 */
	public static final String LOG_TRANS_PANEL_TITLE = "LogTransformPanel.Title";
	public static final String LOG_TRANS_PANEL_USE_LOG_RADIO = "LogTransformPanel.Radio.UseLog";
	public static final String LOG_TRANS_PANEL_DO_NOT_USE_LOG_RADIO = "LogTransformPanel.Radio.DoNotUseLog";

	/**
	 * DistributionPanel.
	 */
	public static final String DISTRIBUTION_PANEL_TITLE = "DistributionPanel.Title";
	public static final String DISTRIBUTION_PANEL_ANALYTICAL_RADIO = "DistributionPanel.Radio.Analytical";
	public static final String DISTRIBUTION_PANEL_GRAPHICAL_RADIO = "DistributionPanel.Radio.Graphical";

	/**
	 * GeneralFreqGeneralTab.
	 */
	public static final String GENERAL_FREQ_GENERAL_TAB_TITLE = "GeneralFreqGeneralTab.Title";
	public static final String GENERAL_FREQ_GENERAL_TAB_HELPID = "GeneralFreqGeneralTab.HelpID";

	/**
	 * GeneralFreqOptionsTab.
	 */
	public static final String GENERAL_FREQ_OPTIONS_TAB_TITLE = "GeneralFreqOptionsTab.Title";
	public static final String GENERAL_FREQ_OPTIONS_TAB_HELPID = "GeneralFreqOptionsTab.HelpID";

	/**
	 * OutputLabelingPanel.
	 */
	public static final String OUTPUT_LABELING_PANEL_DATA_NAME_LABEL = "OutputLabelingPanel.Label.DataName";
	public static final String OUTPUT_LABELING_PANEL_DSS_DATA_NAME_LABEL = "OutputLabelingPanel.Label.DssDataName";
	public static final String OUTPUT_LABELING_PANEL_DSS_DATA_UNIT_LABEL = "OutputLabelingPanel.Label.DssDataUnit";
	public static final String OUTPUT_LABELING_PANEL_DATA_UNIT_LABEL = "OutputLabelingPanel.Label.DataUnit";
	public static final String OUTPUT_LABELING_PANEL_CHANGE_LABEL_CHECK = "OutputLabelingPanel.CheckBox.ChangeLabel";
	public static final String OUTPUT_LABELING_PANEL_TITLE = "OutputLabelingPanel.Title";

	/**
	 * BalancingPanel.
	 */
	public static final String BALANCING_PANEL_TITLE = "BalancingPanel.Title";
	/**
	 * The value wraps onto the next line only for width and is a single literal.
	 */
	public static final String BALANCING_PANEL_STOP_AT_MAX_SPEC_DURATION_LABEL =
		"BalancingPanel.Label.StopAtMaxSpecDuration";
	public static final String BALANCING_PANEL_ENTIRE_HYDROGRAPH_LABEL = "BalancingPanel.Label.EntireHydrograph";

	/**
	 * AnalyticalSettingsTab.
	 */
	public static final String ANALYTICAL_SETTINGS_TAB_TITLE = "AnalyticalSettingsTab.Title";
	public static final String ANALYTICAL_SETTINGS_TAB_HELPID = "AnalyticalSettingsTab.HelpID";
	public static final String ANALYTICAL_SETTINGS_TAB_LOG_TRANSFORM_LABEL = "AnalyticalSettingsTab.Label.Transform";
	public static final String ANALYTICAL_SETTINGS_TAB_LOG_TRANSFORM_STATE_LABEL =
		"AnalyticalSettingsTab.Label.TransformState";
	public static final String ANALYTICAL_SETTINGS_TAB_DISTRIBUTION_LABEL = "AnalyticalSettingsTab.Label.Distribution";
	/**
	 * This sits under the AnalyticalSettingsTab heading, but its value uses the
	 * "GeneralFreqAnalyticalTab" prefix.
	 */
	public static final String GENERAL_FREQ_ANAYLTICAL_TAB_TITLE = "GeneralFreqAnalyticalTab.Title";

}
