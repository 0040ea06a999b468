/*
 * Defines the keys of the SSP client's display texts and resolves them against one resource bundle
 * whose base name is hec2.ssp.client.SSP. The bundle is loaded while the class is initialized and
 * kept in a private static field that every later lookup shares. The default locale in force at
 * that moment therefore fixes which localized entries are read. Callers hold one of the public
 * String constants, which are compile-time constants, and pass it to getString to get display
 * text. A key with no entry does not make getString throw; the key comes back framed by
 * exclamation marks, so an absent entry shows up as visible text instead of stopping the caller.
 */
package hec2.ssp.client;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds the resource-bundle lookup and the message-key constants used for
 * the SSP user interface.
 */
public class SSPMessages {
/**
 * ResourceBundle.getBundle resolves this base name on the class path, either as a class of that
 * binary name or as hec2/ssp/client/SSP.properties. Locale-suffixed variants of the same base name
 * take precedence for a matching locale. If the properties file is moved or renamed, this value
 * has to change with it, or the load below fails.
 */
private static final String BUNDLE_NAME = "hec2.ssp.client.SSP";
/**
 * Set once, during class initialization, with the default locale current at that time; a later
 * Locale.setDefault does not change it. If no bundle of that base name exists, getBundle throws
 * MissingResourceException during initialization. The first caller then gets
 * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError. The
 * catch in getString does not cover this case, because it only surrounds single key lookups.
 */
private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle(BUNDLE_NAME);
/**
 * Unlike the dotted keys that follow, this value is plain header text. Passed to getString, it is
 * looked up as the key Message like any other; without such an entry the caller receives
 * !Message!.
 */
public static final String DEFAULT_MSG_HEADER = "Message";
/**
 * Each constant here is a compile-time String, so a class that reads one keeps a copy of the text
 * in its own class file. Changing a value in this class therefore needs those classes recompiled
 * too. Reading such a constant also does not initialize this class, so the bundle is first loaded
 * by a getString call.
 */
public static final String SSP_HELPSET_NAME = "SSP.HelpSetName";
public static final String SSP_HELP_MENU = "SSP.HelpMenu";
public static final String SSP_OVERVIEW_HELP_FILE = "SSP.OverviewHelpFile";
/**
 * The directory name a caller gets back is whatever the bundle maps SSP.DefaultProjectSubDir to.
 * Without that entry, getString returns !SSP.DefaultProjectSubDir!, and that framed text is what
 * the caller would receive in place of a directory name.
 */
public static final String DEFAULT_PROJECT_SUBDIR = "SSP.DefaultProjectSubDir";
public static final String ABOUT_SSP_MENU = "SSP.AboutMenu";
/**
 * Thirteen consecutive keys share the SSP.AboutDlg. prefix. Captions and their values are separate
 * entries, for example DiscourseUrlLabel beside DiscourseUrl and SspEmailLabel beside
 * SspEmailAddress. Either can be changed in the bundle on its own, and a missing value shows as
 * its own framed key while its caption still resolves.
 */
public static final String ABOUT_DLG_NOTICE = "SSP.AboutDlg.Notice";
public static final String ABOUT_DLG_DISCOURSE = "SSP.AboutDlg.Discourse";
public static final String ABOUT_DLG_DISCOURSEURLLABEL = "SSP.AboutDlg.DiscourseUrlLabel";
public static final String ABOUT_DLG_DISCOURSEURL = "SSP.AboutDlg.DiscourseUrl";
public static final String ABOUT_DLG_CONTACT = "SSP.AboutDlg.Contact";
public static final String ABOUT_DLG_HECADDRESS = "SSP.AboutDlg.HecAddress";
public static final String ABOUT_DLG_HECURLLABEL = "SSP.AboutDlg.HecUrlLabel";
public static final String ABOUT_DLG_HECHTTPURL = "SSP.AboutDlg.HecHttpUrl";
public static final String ABOUT_DLG_SSPEMAILLABEL = "SSP.AboutDlg.SspEmailLabel";
public static final String ABOUT_DLG_SSPEMAILADDRESS = "SSP.AboutDlg.SspEmailAddress";
public static final String ABOUT_DLG_TITLE = "SSP.AboutDlg.Title";
public static final String ABOUT_DLG_PROG_NAME = "SSP.AboutDlg.ProgName";
public static final String ABOUT_DLG_TEAM = "SSP.AboutDlg.Team";
/**
 * Bundle keys are flat strings: the dots in SSP.Frame.Toolbar.DssVue are part of one name and
 * imply no nesting inside the bundle. A lookup must therefore match the whole text exactly.
 */
public static final String INSTALL_EXAMPLES_MENU = "SSP.InstallExamplesMenu";
public static final String DEFAULT_LINE_STYLES_MENU = "SSP.DefaultLineStylesMenu";
public static final String DSS_VUE_TOOLBAR = "SSP.Frame.Toolbar.DssVue";
/**
 * Extension keys come in pairs with a description key for FFA, STATS, study files and DSS files;
 * the Coincident group has an extension key but no description key. Only the keys live here. The
 * extension text itself comes from the bundle, so bundle variants for different locales could
 * supply different extension strings.
 */
public static final String FFA_CONTAINER_NODE_NAME = "FFA.ContainerNode";
public static final String FFA_FILE_EXTENSION = "FFA.FileExtension";
public static final String FFA_FILE_EXTENSION_DESCRIPITION = "FFA.FileExtension.Description";
public static final String STATS_FILE_EXTENSION = "STATS.FileExtension";
public static final String STATS_FILE_EXTENSION_DESCRIPITION = "STATS.FileExtension.Description";
public static final String STUDY_FILE_EXTENSION = "StudyFile.Extension";
public static final String STUDY_FILE_EXTENSION_DESCRIPTION = "StudyFile.Extension.Description";
public static final String COINCIDENT_CONTAINER_NODE_NAME = "Coincident.ContainerNode";
public static final String COINCIDENT_FILE_EXTENSION = "Coincident.FileExtension";
public static final String DSS_FILE_EXTENSION = "DssFile.Extension";
public static final String DSS_FILE_EXTENSION_DESCRIPTION = "DssFile.Extension.Description";
/**
 * Resolving ANALYSIS_CONTAINER_NODE_NAME looks up Analyses.ContainerNode, in the plural, and
 * DATA_CONTAINER_NODE_NAME looks up Data.ContainerNode. A bundle entry must use that exact
 * spelling to be found.
 */
public static final String ANALYSIS_CONTAINER_NODE_NAME = "Analyses.ContainerNode";
public static final String DATA_CONTAINER_NODE_NAME = "Data.ContainerNode";
/**
 * This value is a whole sentence rather than a dotted key. Passed to getString, it is treated as a
 * key, so it yields bundle text only if the bundle has an entry under that exact sentence;
 * otherwise it comes back wrapped in exclamation marks.
 */
public static final String NO_DSS_RECORD_SELECTED_MSG = "Select a DSS record before plotting or tabulating.";
/**
 * The analysis menu has a base key, Analysis.Menu, and six item keys beneath it: New, Open, Copy,
 * Save, SaveAs and Rename. Every item is a separate entry, because a bundle lookup never derives
 * one key from another.
 */
public static final String ANALYSIS_MENU = "Analysis.Menu";
public static final String NEW_ANALYSIS_MENU = "Analysis.Menu.NewMenu";
public static final String OPEN_ANALYSIS_MENU = "Analysis.Menu.OpenMenu";
public static final String COPY_ANALYSIS_MENU = "Analysis.Menu.CopyMenu";
public static final String SAVE_ANALYSIS_MENU = "Analysis.Menu.SaveMenu";
public static final String SAVE_ANALYSIS_AS_MENU = "Analysis.Menu.SaveAsMenu";
public static final String RENAME_ANALYSIS_MENU = "Analysis.Menu.RenameMenu";
/**
 * These three menu keys sit at the top level (ExportDss, ImportFfa, ImportStats), apart from the
 * generic export and import items that live under Tools.Menu further down.
 */
public static final String EXPORT_DSS_MENU = "ExportDss.Menu";
public static final String IMPORT_FFA_MENU = "ImportFfa.Menu";
public static final String IMPORT_STATS_MENU = "ImportStats.Menu";
/**
 * The data menu follows the same pattern, with the base key Data.Menu and seven item keys: New,
 * Multi, Select, Add, Delete, MetaData and FilterData. A locale-specific bundle file that lacks
 * one of them falls back through the parent chain to the base file. Only when no file in the chain
 * has the entry does the framed key appear.
 */
public static final String DATA_MENU = "Data.Menu";
public static final String NEW_DATA_MENU = "Data.Menu.NewMenu";
public static final String MULTI_DATA_MENU = "Data.Menu.MultiMenu";
public static final String SELECT_DATA_MENU = "Data.Menu.SelectMenu";
public static final String ADD_DATA_MENU = "Data.Menu.AddMenu";
public static final String DELETE_DATA_MENU = "Data.Menu.DeleteMenu";
public static final String EDIT_METADATA_MENU = "Data.Menu.MetaDataMenu";
public static final String FILTER_DATA_MENU = "Data.Menu.FilterDataMenu";
/**
 * The two chooser-title keys differ only in their second segment, Add against Open.
 */
public static final String ADD_DATA_CHOOSER_TITLE = "Data.Add.Chooser.Title";
public static final String OPEN_DATA_CHOOSER_TITLE = "Data.Open.Chooser.Title";
/**
 * Export and import items nest under Tools.Menu. The View.Menu keys that follow cover four items:
 * Table, Graph, Report and SummaryReport.
 */
public static final String EXPORT_MENU = "Tools.Menu.ExportMenu";
public static final String IMPORT_MENU = "Tools.Menu.ImportMenu";
public static final String TABLE_MENU = "View.Menu.TableMenu";
public static final String GRAPH_MENU = "View.Menu.GraphMenu";
public static final String REPORT_MENU = "View.Menu.ReportMenu";
public static final String SUMMARY_REPORT_MENU = "View.Menu.SummaryReportMenu";
/**
 * These two data-type keys are ordinary bundle keys. The text getString returns for them depends
 * on the loaded locale, while the key strings themselves do not.
 */
public static final String EXCEL_DATA_TYPE = "Excel.Data.Type";
public static final String DSS_DATA_TYPE = "Dss.Data.Type";
/**
 * The value a caller receives for Data.FileExtension, DataStore.File or DataStore.Name is whatever
 * the bundle holds. With no entry, it is the framed key, for example !DataStore.File!.
 */
public static final String DATA_FILE_EXT = "Data.FileExtension";
public static final String DATA_STORE_FILE = "DataStore.File";
public static final String DATA_STORE_NAME = "DataStore.Name";
/**
 * The DataEditor plot and tabulate buttons each have a plain key plus three suffixed variants:
 * PeakFlowData, PeakFlowCodes and BothPeak. The bundle must carry the suffix exactly as written in
 * the value, BothPeak, since the lookup uses the value and not the constant's name.
 */
public static final String DATA_EDITOR_TITLE = "DataEditor.Title";
public static final String DATA_EDITOR_STUDY_DSS_FILE = "DataEditor.StudyDssFile";
public static final String DATA_EDITOR_STUDY_DSS_PATH = "DataEditor.StudyDssPath";
public static final String DATA_EDITOR_SHORT_ID= "DataEditor.ShortId";
public static final String DATA_EDITOR_PLOT_BUTTON = "DataEditor.PlotButton";
public static final String DATA_EDITOR_TABULATE_BUTTON="DataEditor.TabulateButton";
public static final String DATA_EDITOR_TABULATE_BUTTON_PEAKFLOWDATA="DataEditor.TabulateButton.PeakFlowData";
public static final String DATA_EDITOR_TABULATE_BUTTON_PEAKFLOWCODES="DataEditor.TabulateButton.PeakFlowCodes";
public static final String DATA_EDITOR_TABULATE_BUTTON_BOTHPEAKS="DataEditor.TabulateButton.BothPeak";
public static final String DATA_EDITOR_PLOT_BUTTON_PEAKFLOWDATA="DataEditor.PlotButton.PeakFlowData";
public static final String DATA_EDITOR_PLOT_BUTTON_PEAKFLOWCODES="DataEditor.PlotButton.PeakFlowCodes";
public static final String DATA_EDITOR_PLOT_BUTTON_BOTHPEAKS="DataEditor.PlotButton.BothPeak";
public static final String DATA_EDITOR_SHOWMORE_BUTTON = "DataEditor.ShowMoreButton";
/**
 * The metadata editor title uses its own prefix, MetaDataEditor, separate from the DataEditor keys
 * above.
 */
public static final String METADATA_EDITOR_TITLE = "MetaDataEditor.Title";
/**
 * AppName and AppName.Title are two unrelated entries even though one key extends the other. The
 * company-name and address keys carry numeric suffixes 1 to 3, so three lines need three lookups,
 * and a missing one shows alone as, for example, !About.Address3!.
 */
public static final String APP_NAME = "About.AppName";
public static final String APP_NAME_Title = "About.AppName.Title";
public static final String COMPANY_NAME = "About.CompanyName1";
public static final String COMPANY_NAME2 = "About.CompanyName2";
public static final String COMPANY_NAME3 = "About.CompanyName3";
public static final String ADDRESS = "About.Address1";
public static final String ADDRESS2 = "About.Address2";
public static final String ADDRESS3 = "About.Address3";
/**
 * Seven keys share the Update.Dialog prefix; the display-option constant resolves
 * Update.Dialog.Option. getString does no formatting, so any placeholders inside the message
 * entries come back exactly as stored in the bundle.
 */
public static final String UPDATE_DIALOG_TITLE = "Update.Dialog.Title";
public static final String UPDATE_DIALOG_OK = "Update.Dialog.Ok";
public static final String UPDATE_DIALOG_CANCEL = "Update.Dialog.Cancel";
public static final String UPDATE_DIALOG_MESSAGE = "Update.Dialog.Message";
public static final String UPDATE_DIALOG_LATEST_VERSION =  "Update.Dialog.Latest.Version";
public static final String UPDATE_DIALOG_CURRENT_VERSION =  "Update.Dialog.Current.Version";
public static final String UPDATE_DIALOG_DISPLAY_OPTION = "Update.Dialog.Option";
/**
 * The website menu key uses the About. prefix rather than SSP., so its entry belongs with the
 * About keys above.
 */
public static final String SSP_WEB_SITE_MENU = "About.Website";
/**
 * Singular and plural project labels are single-segment keys. Choosing one by count is left to the
 * caller, since getString takes no number.
 */
public static final String PROJECT_LABEL = "ProjectLabel";
public static final String PROJECTS_LABEL = "ProjectsLabel";
/**
 * The DataDetailsPanel keys include two unit captions, SquareMiles and SquareKM, and two tooltip
 * keys for decimal and DMS degree entry. These are plain text entries, and no unit conversion
 * takes place in this class.
 */
public static final String DATA_DETAILS_PANEL_NAME = "DataDetailsPanel.TabName";
public static final String DATA_DETAILS_PANEL_NAME_LABEL = "DataDetailsPanel.NameLabel";
public static final String DATA_DETAILS_PANEL_SHORT_ID_LABEL = "DataDetailsPanel.ShortIdLabel";
public static final String DATA_DETAILS_PANEL_BASIN_LABEL = "DataDetailsPanel.BasinLabel";
public static final String DATA_DETAILS_PANEL_NUMBER_LABEL = "DataDetailsPanel.NumberLabel";
public static final String DATA_DETAILS_PANEL_DA_LABEL = "DataDetailsPanel.DALabel";
public static final String DATA_DETAILS_PANEL_OPERATOR_LABEL = "DataDetailsPanel.OperatorLabel";
public static final String DATA_DETAILS_PANEL_PER_OF_REC_LABEL = "DataDetailsPanel.PerOfRecLabel";
public static final String DATA_DETAILS_PANEL_REMARKS_LABEL = "DataDetailsPanel.RemarksLabel";
public static final String DATA_DETAILS_PANEL_SQ_MILES = "DataDetailsPanel.SquareMiles";
public static final String DATA_DETAILS_PANEL_SQ_KM = "DataDetailsPanel.SquareKM";
public static final String DATA_DETAILS_PANEL_DECIMAL_DEGREES_TOOLTIP = "DataDetailsPanel.DecimalDegreesToolTip";
public static final String DATA_DETAILS_PANEL_DMS_DEGREES_TOOLTIP = "DataDetailsPanel.DmsToolTip";
public static final String DATA_DETAILS_PANEL_STATE_LABEL = "DataDetailsPanel.StateLabel";
public static final String DATA_DETAILS_PANEL_STREAM_LABEL = "DataDetailsPanel.StreamLabel";
public static final String DATA_DETAILS_PANEL_DRAINAGE_AREA_LABEL = "DataDetailsPanel.DrainageAreaLabel";
public static final String DATA_DETAILS_PANEL_GAGE_OPERATOR_LABEL = "DataDetailsPanel.GageOperatorLabel";
public static final String DATA_DETAILS_PANEL_GAGE_DATUM_LABEL = "DataDetailsPanel.GageDatumLabel";
public static final String DATA_DETAILS_PANEL_VERTICAL_DATUM_LABEL = "DataDetailsPanel.VericalDatumLabel"; 
public static final String DATA_DETAILS_PANEL_COUNTY_LABEL = "DataDetailsPanel.CountyLabel";
public static final String DATA_DETAILS_PANEL_LOCATION_LABEL = "DataDetailsPanel.LocationLabel";
public static final String DATA_DETAILS_PANEL_DA_UNITS_LABEL = "DataDetailsPanel.DaUnitsLabel";
public static final String DATA_DETAILS_PANEL_USGS_NO_LABEL = "DataDetailsPanel.UsgsNoLabel";
public static final String DATA_DETAILS_PANEL_HUC_LABEL = "DataDetailsPanel.HucLabel";
public static final String DATA_DETAILS_PANEL_COORD_LOC_PANEL_TITLE = "DataDetailsPanel.CoordLocationPanel.Title";
/**
 * A help ID is fetched like any caption, so a missing entry gives the caller the non-null text
 * !DataDetailsPanel.HelpID! instead of null.
 */
public static final String DATA_DETAILS_PANEL_HELP_ID = "DataDetailsPanel.HelpID";
public static final String DATA_DETAILS_PANEL_COORD_SYS_LABEL = "DataDetailsPanel.CoorSystemLabel";
public static final String DATA_DETAILS_PANEL_HOR_DATUM_LABEL = "DataDetailsPanel.HorzDatumLabel";
public static final String DATA_DETAILS_PANEL_COOR_X_VALUE_LABEL = "DataDetailsPanel.CoordXValueLabel";
public static final String DATA_DETAILS_PANEL_COORD_ID_LABEL = "DataDetailsPanel.CoordIdLabel";
public static final String DATA_DETAILS_PANEL_DATUM_UNITS_LABEL = "DataDetailsPanel.DatumUnitsLabel";
public static final String DATA_DETAILS_PANEL_COOR_Y_VALUE_LABEL = "DataDetailsPanel.CoordYValueLabel";
/**
 * The confirm-change message and title, and both data-set tooltips, use the prefix
 * DataLocationsPanel, while the tab, coordinate labels, help ID and plot-all keys use
 * DataLocationPanel. Bundle entries must follow each value exactly.
 */
public static final String DATA_LOCATION_PANEL_NAME = "DataLocationPanel.TabName";
public static final String DATA_LOCATION_PANEL_NORTHING_LABEL = "DataLocationPanel.NorthingLabel";
public static final String DATA_LOCATION_PANEL_EASTING_LABEL = "DataLocationPanel.EastingLabel";
public static final String DATA_LOCATION_PANEL_LATITUDE_LABEL = "DataLocationPanel.LatitudeLabel";
public static final String DATA_LOCATION_PANEL_LONGITUDE_LABEL = "DataLocationPanel.LongitudeLabel";
public static final String DATA_LOCATION_PANEL_HELP_ID = "DataLocationPanel.HelpID";
public static final String DATA_LOCATION_PANEL_CONFIRM_DATA_SET_CHANGE_MSG = "DataLocationsPanel.Msg.ConfirmDataSetChange";
public static final String DATA_LOCATION_PANEL_CONFIRM_DATA_SET_CHANGE_TITLE = "DataLocationsPanel.Title.ConfirmDataSetChange";
public static final String DATA_LOCATION_PANEL_PLOT_ALL_TIME_SERIES = "DataLocationPanel.PlotAllTimeSeries";
public static final String DATA_LOCATION_PANEL_DATA_SET_TOOLTIP = "DataLocationsPanel.ToolTip.DataSet";
public static final String DATA_LOCATION_PANEL_DATA_SET_SECONDARY_TOOLTIP = "DataLocationsPanel.ToolTop.SecondaryDataSet";
/**
 * The general tab has four keys: tab name, remarks, extremes and help ID.
 */
public static final String DATA_GENERAL_PANEL_NAME = "DataGeneralPanel.TabName";
public static final String DATA_GENERAL_PANEL_REMARKS_LABEL = "DataGeneralPanel.RemarksLabel";
public static final String DATA_GENERAL_PANEL_EXTREMES_LABEL = "DataGeneralPanel.ExtremesLabel";
public static final String DATA_GENERAL_PANEL_HELP_ID = "DataGeneralPanel.HelpID";
/**
 * The duration keys form two choices, annual maximum against partial duration and water, calendar
 * or other year. Partial duration and other year each also have a label key of their own.
 */
public static final String DATA_SET_DURATION_PANEL_TITLE = "DataSetDurationPanel.Title";
public static final String DATA_SET_DURATION_PANEL_ANNUAL_MAX_RADIO = "DataSetDurationPanel.AnnualMaximumRadio";
public static final String DATA_SET_DURATION_PANEL_PARTIAL_DURATION_RADIO = "DataSetDurationPanel.PartialDurationRadio";
public static final String DATA_SET_DURATION_PANEL_PARTIAL_DURATION_LABEL = "DataSetDurationPanel.PartialDurationLabel";
public static final String DATA_SET_DURATION_PANEL_YEAR_SPECIFICATION_TITLE = "DataSetDurationPanel.YearSpecificationTitle";
public static final String DATA_SET_DURATION_PANEL_WATER_YEAR_RADIO = "DataSetDurationPanel.WaterYearRadio";
public static final String DATA_SET_DURATION_PANEL_CALENDAR_YEAR_RADIO = "DataSetDurationPanel.CalendarYearRadio";
public static final String DATA_SET_DURATION_PANEL_OTHER_YEAR_RADIO = "DataSetDurationPanel.OtherYearRadio";
public static final String DATA_SET_DURATION_PANEL_OTHER_YEAR_LABEL = "DataSetDurationPanel.OtherYearLabel";
/**
 * The read-error key, ErrorReadingTSRecord, returns fixed text; any record-specific detail has to
 * be added by the caller, since the lookup takes only the key.
 */
public static final String DSS_DATA_PANEL_NAME = "DssDataPanel.TabName";
public static final String DSS_DATA_PANEL_FILE_LABEL = "DssDataPanel.DssFileLabel";
public static final String DSS_DATA_PANEL_PATHNAME_LABEL = "DssDataPanel.DssPathnameLabel";
public static final String DSS_DATA_PANEL_HELP_ID = "DssDataPanel.HelpID";
public static final String DSS_DATA_PANEL_PLOT_BUTTON = "DssDataPanel.PlotButton";
public static final String DSS_DATA_PANEL_READ_TS_ERROR = "DssDataPanel.ErrorReadingTSRecord";
/**
 * Four column-header keys share the DataEntryTable prefix: ordinate, date, time and data value.
 */
public static final String DATA_ENTRY_TABLE_ORDINATE_COL = "DataEntryTable.OrdinateCol";
public static final String DATA_ENTRY_TABLE_DATE_COL = "DataEntryTable.DateCol";
public static final String DATA_ENTRY_TABLE_TIME_COL = "DataEntryTable.TimeCol";
public static final String DATA_ENTRY_TABLE_DATA_VAL_COL = "DataEntryTable.DataValueCol";
/**
 * The Excel panel has labels for file, worksheet and block, plus a tab name and a help ID.
 */
public static final String EXCEL_DATA_PANEL_NAME = "ExcelDataPanel.TabName";
public static final String EXCEL_DATA_PANEL_FILE_LABEL = "ExcelDataPanel.FileLabel";
public static final String EXCEL_DATA_PANEL_WORKSHEET_LABEL = "ExcelDataPanel.WorksheetLabel";
public static final String EXCEL_DATA_PANEL_BLOCK_LABEL = "ExcelDataPanel.BlockLabel";
public static final String EXCEL_DATA_PANEL_HELP_ID = "ExcelDataPanel.HelpID";
/**
 * The expected-probability options hold three radio keys (DefaultOption, Log, DefaultAutomatic), a
 * user-entered radio key, and labels for the computation ordinates and the default user-specified
 * table. Each radio caption is a separate entry.
 */
public static final String EXPECTED_PROB_OPTIONS_PANEL_TITLE = "ExpectedProbabilityOptionsPanel.Title";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_OPTION_RADIO = "ExpectedProbabilityOptionsPanel.Radio.DefaultOption";
public static final String EXPECTED_PROB_OPTIONS_PANEL_LOG_RADIO = "ExpectedProbabilityOptionsPanel.Radio.Log";
public static final String EXPECTED_PROB_OPTIONS_PANEL_COMPUTATION_ORDINATES = "ExpectedProbabilityOptionsPanel.Label.ComputationOrdinates";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_AUTOMATIC_RADIO = "ExpectedProbabilityOptionsPanel.Radio.DefaultAutomatic";
public static final String EXPECTED_PROB_OPTIONS_PANEL_USER_ENTERED_RADIO = "ExpectedProbabilityOptionsPanel.Radio.UserEntered";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_USER_SPECIFIED_TABLE_LABEL = "ExpectedProbabilityOptionsPanel.Label.DefaultUserSpecifiedTableLabel";
public static final String EXPECTED_PROBABILITY_BUTTON = "ExpectedProbability.Button";
/**
 * Nine DataEntryPanel keys follow, for units, the DSS parts title, the import and clear buttons,
 * data type, start date, start time, parameter and description.
 */
public static final String DATA_ENTRY_PANEL_DATA_UNITS_LABEL = "DataEntryPanel.DataUnitsLabel";
public static final String DATA_ENTRY_PANEL_DSS_PARTS_TITLE = "DataEntryPanel.DssPartsTitle";
public static final String DATA_ENTRY_PANEL_IMPORT_BUTTON = "DataEntryPanel.ImportButton";
public static final String DATA_ENTRY_PANEL_CLEAR_BUTTON = "DataEntryPanel.ClearButton";
public static final String DATA_ENTRY_PANEL_DATA_TYPE_LABEL = "DataEntryPanel.DataTypeLabel";
public static final String DATA_ENTRY_PANEL_START_DATE_LABEL = "DataEntryPanel.StartDateLabel";
public static final String DATA_ENTRY_PANEL_START_TIME_LABEL = "DataEntryPanel.StartTimeLabel";
public static final String DATA_ENTRY_PANEL_DATA_PARAMETER_LABEL = "DataEntryPanel.ParameterLabel";
public static final String DATA_ENTRY_PANEL_DATA_DESCRIPTION_LABEL = "DataEntryPanel.DescriptionLabel";
/**
 * The two rename messages are text only; this class reads the bundle and touches no files.
 */
public static final String MANAGER_RENAME_FAILED_TO_REMOVE = "Manager.Rename.FailedToRemove";
public static final String MANAGER_RENAME_WILL_DELETE_FILES_ON_DISK = "Manager.Rename.WillDeleteFilesOnDisk";
/**
 * ManualDataPanel keys cover the tab name, the panel title, the save button and four sub-panel
 * titles. Between them sit six part-label keys, APartLabel to FPartLabel, that differ only in
 * their letter.
 */
public static final String MANUAL_DATA_PANEL_NAME = "ManualDataPanel.TabName";
public static final String MANUAL_DATA_PANEL_TITLE = "ManualDataPanel.Title";
public static final String MANUAL_DATA_PANEL_SAVE_BUTTON = "ManualDataPanel.SaveButton";
public static final String MANUAL_DATA_PANEL_FILE_PANEL_TITLE = "ManualDataPanel.FilePanel.Title";
public static final String MANUAL_DATA_PANEL_PATHNAMEPARTS_PANEL_TITLE = "ManualDataPanel.PathNamePartsPanel.Title";
public static final String MANUAL_DATA_PANEL_A_PART_LABEL = "ManualDataPanel.APartLabel";
public static final String MANUAL_DATA_PANEL_B_PART_LABEL = "ManualDataPanel.BPartLabel";
public static final String MANUAL_DATA_PANEL_C_PART_LABEL = "ManualDataPanel.CPartLabel";
public static final String MANUAL_DATA_PANEL_D_PART_LABEL = "ManualDataPanel.DPartLabel";
public static final String MANUAL_DATA_PANEL_E_PART_LABEL = "ManualDataPanel.EPartLabel";
public static final String MANUAL_DATA_PANEL_F_PART_LABEL = "ManualDataPanel.FPartLabel";
public static final String MANUAL_DATA_PANEL_PATHNAME_PANEL_TITLE = "ManualDataPanel.PathNamePanel.Title";
public static final String MANUAL_DATA_PANEL_DATA_PANEL_TITLE = "ManualDataPanel.DataPanel.Title";
/**
 * The two table keys are TableCol1 and TableDateCol; the numeric suffix is part of the key text.
 */
public static final String MANUAL_DATA_PANEL_TABLE_COL1 = "ManualDataPanel.TableCol1";
public static final String MANUAL_DATA_PANEL_TABLE_DATE_COL = "ManualDataPanel.TableDateCol";

	/**
	 * The correlation label and the joint help ID resolve under CoincidentJointPanel, while the
	 * tab name, data-set labels and help ID below use CoincidentDataPanel.
	 */
	public static final String COINCIDENT_DATA_PANEL_CORRELATION_LABEL = "CoincidentJointPanel.CorrelationLabel";
	public static final String COINCIDENT_JOINT_PANEL_HELP_ID = "CoincidentJointPanel.HelpID";
	/**
	 * Displayed in tab
	 */
	public static final String COINCIDENT_DATA_PANEL_NAME = "CoincidentDataPanel.TabName";
	/**
	 * The A and B data-set labels are two independent entries.
	 */
	public static final String COINCIDENT_DATA_PANEL_DATA_SET_A_LABEL = "CoincidentDataPanel.DataSetALabel";
	public static final String COINCIDENT_DATA_PANEL_DATA_SET_B_LABEL = "CoincidentDataPanel.DataSetBLabel";
	public static final String COINCIDENT_DATA_PANEL_HELP_ID = "CoincidentDataPanel.HelpID";

	/**
	 * Three of the four chooser titles nest under a .Chooser segment; the DSS file chooser title
	 * key does not.
	 */
	public static final String OPEN_ANALYSIS_TITLE = "OpenAnalysis.Chooser.Title";
	public static final String DELETE_ANALYSIS_TITLE = "DeleteAnalysis.Chooser.Title";
	public static final String DELETE_DATA_TITLE = "DeleteData.Chooser.Title";
	public static final String DSSFILE_CHOOSER_TITLE = "DSSFileChooser.Title";
	/**
	 * The message key for newly added data is NewDataAdded.Msg.
	 */
	public static final String NEW_DATA_ADDED_MSG = "NewDataAdded.Msg";

	/**
	 * The key behind this constant is DataSetsImported.Msg, so the bundle entry must be written
	 * under that name.
	 */
	public static final String SAVED_DATA_SET_MSG = "DataSetsImported.Msg";
	/**
	 * Menu
	 */
	public static final String USERS_MANUAL_MENU = "UsersManual.Menu";
	/**
	 * Four help menu keys sit at the top level. Corresponding URL keys appear further down under
	 * the SSP. prefix, and no code in this class links a menu key to its URL key.
	 */
	public static final String TUTORIALS_AND_GUIDES_MENU = "TutorialsAndGuides.Menu";
	public static final String EXAMPLES_MENU = "Examples.Menu";
	public static final String TRAINING_MENU = "Training.Menu";
	/**
	 * Five coordinate-system keys share the CoordinateSystem prefix. LOCAL_OTHER lacks the
	 * COORD_SYS prefix in its name, but it resolves CoordinateSystem.LocalOther, which is a
	 * different entry from HorizDatum.LocalOther.
	 */
	public static final String COORD_SYS_NO_COORD_SYSTEM = "CoordinateSystem.NoCoordSystem";
	public static final String COORD_SYS_LAT_LONG = "CoordinateSystem.LatLong";
	public static final String COORD_SYS_STATE_PLANE_FIPS = "CoordinateSystem.StatePlaneFips";
	public static final String COORD_SYS_UTM = "CoordinateSystem.UTM";
	public static final String LOCAL_OTHER = "CoordinateSystem.LocalOther";
	/**
	 * Horizontal datum
	 */
	public static final String HORIZ_DATUM_UNSET = "HorizDatum.Unset";
	/**
	 * Six horizontal-datum keys, counting Unset above, follow in declaration order. This class
	 * builds no list or index from them.
	 */
	public static final String HORIZ_DATUM_NAD83 = "HorizDatum.Nad83";
	public static final String HORIZ_DATUM_NAD27 = "HorizDatum.Nad27";
	public static final String HORIZ_DATUM_WAS84 = "HorizDatum.Was84";
	public static final String HORIZ_DATUM_WAS72 = "HorizDatum.Was72";
	public static final String HORIZ_DATUM_LOCAL_OTHER = "HorizDatum.LocalOther";
	/**
	 * Keys are case-sensitive: these two use Bulletin17B, while the table title and
	 * output-directory keys further down use Bulletin17b. They need bundle entries in those exact
	 * spellings.
	 */
	public static final String BULLETIN_17B_CONTAINER_NODE_NAME = "Bulletin17B.ContainerNode";
	public static final String BULLETIN_17B_FILE_EXT = "Bulletin17B.FileExt";
	/**
	 * Bulletin17BResultsPanel.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_PERCENT_CHANGE_COL = "Bulletin17BResultsPanel.PercentChangeCol";
	/**
	 * Results columns include PercentChange, ComputedCurve, ExpectedProb and VarianceLog. The two
	 * confidence columns below resolve keys ending in 05PercentCol and 95PercentCol.
	 */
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
	/**
	 * Header keys end in Header (ConfLimits, FreqCurveTop, SystemStats, StatType, NumberOfEvents)
	 * while plain column keys end in Col. NumEventCol and NumberOfEventsHeader are therefore two
	 * separate entries.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_FREQ_CURVE_TOP_COL = "Bulletin17BResultsPanel.FreqCurveTopHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_OUT_OF_DATE_LABEL = "Bulletin17BResultsPanel.OutOfDateLabel";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_COL = "Bulletin17BResultsPanel.StatNameCol";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_VALUE_COL = "Bulletin17BResultsPanel.StatValueCol";
	public static final String BULLETIN17B_RESULTS_PANEL_SYS_STATS_COL = "Bulletin17BResultsPanel.SystemStatsHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_STAT_TYPE_COL = "Bulletin17BResultsPanel.StatTypeHeader";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENT_COL = "Bulletin17BResultsPanel.EventNameCol";
	public static final String BULLETIN17B_RESULTS_PANEL_NUM_EVENTS_COL = "Bulletin17BResultsPanel.NumEventCol";
	/**
	 * NoResults and NoInput sit under Bulletin17B.Msg, not under the results-panel prefix.
	 */
	public static final String BULLETIN17B_NO_RESULTS_MSG = "Bulletin17B.Msg.NoResults";
	public static final String BULLETIN17B_RESULTS_PANEL_NUMBER_OF_EVENTS_COL = "Bulletin17BResultsPanel.NumberOfEventsHeader";
	public static final String BULLETIN17B_NO_INPUT_MSG = "Bulletin17B.Msg.NoInput";

	/**
	 * Eight statistics row keys share Bulletin17BResultsPanel.Stats: Mean, StdDev, StationSkew,
	 * RegionalSkew, WeightedSkew, AdoptedSkew, EmaEstimateMSE and GBCriticalValue.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_MEAN = "Bulletin17BResultsPanel.Stats.Mean";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_STD_DEV = "Bulletin17BResultsPanel.Stats.StdDev";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_STATION_SKEW = "Bulletin17BResultsPanel.Stats.StationSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_REGIONAL_SKEW = "Bulletin17BResultsPanel.Stats.RegionalSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_WEIGHTED_SKEW = "Bulletin17BResultsPanel.Stats.WeightedSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_ADOPTED_SKEW = "Bulletin17BResultsPanel.Stats.AdoptedSkew";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_EMA_ESTIMATE_MSE = "Bulletin17BResultsPanel.Stats.EmaEstimateMSE";
	public static final String BULLETIN17B_RESULTS_PANEL_STATS_GB_CRITICAL_VALUE = "Bulletin17BResultsPanel.Stats.GBCriticalValue";

	/**
	 * Ten event keys share the .Events segment, counting EquivRecLength two lines below the
	 * failure message. Historic and HistoricEvents are distinct entries.
	 */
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
	 * The failure message ends in Msg directly under the panel prefix, outside the .Events
	 * segment.
	 */
	public static final String BULLETIN17B_RESULTS_PANEL_FAILED_TO_GET_STATS_MSG = "Bulletin17BResultsPanel.FailedToGetStatsMsg";
	public static final String BULLETIN17B_RESULTS_PANEL_EVENTS_EQUIV_REC_LENGTH = "Bulletin17BResultsPanel.Events.EquivRecLength";

	/**
	 * InvalidSkew and InvalidSkew.RegionalSkewSpecified are unrelated entries despite the shared
	 * prefix; the bundle never derives one from the other. The constant named
	 * BULLETIN17B_NO_INVALID_NEB_MSG resolves Bulletin17B.Msg.InvalidNeb.
	 */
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
	 * The report font comes back as bundle text; no parsing of it happens in this class. The table
	 * title key below uses the lowercase form Bulletin17bTable.
	 */
	public static final String BULLETIN17B_TABLE_TITLE = "Bulletin17bTable.Title";
	/**
	 * Bulletin17b
	 */
	public static final String BULLETIN17B_OUTPUT_DIR = "Bulletin17b.Output.Directory";
	/**
	 * Three vertical-datum keys: Nvgd27, Nvgd29 and Navd88.
	 */
	public static final String VERTICAL_DATUM_NVGD27 = "VerticalDatum.Nvgd27";
	public static final String VERTICAL_DATUM_NVGD29 = "VerticalDatum.Nvgd29";
	public static final String VERTICAL_DATUM_NAVD88 = "VerticalDatum.Navd88";
	/**
	 * Six data-type keys share the DataType prefix, from AnnualPeakFlows to AnnualDailyFlow.
	 */
	public static final String DATA_TYPE_ANNUAL_PEAK_FLOWS = "DataType.AnnualPeakFlows";
	public static final String DATA_TYPE_ANNUAL_PEAK_STAGE = "DataType.AnnualPeakStage";
	public static final String DATA_TYPE_ANNUAL_MAX_PRECIP = "DataType.AnnualMaxPrecip";
	public static final String DATA_TYPE_ANNUAL_MAX_TEMP = "DataType.AnnualMaxTemp";
	public static final String DATA_TYPE_ANNUAL_MIN_TEMP = "DataType.AnnualMinTemp";
	public static final String DATA_TYPE_ANNUAL_DAILY_FLOW = "DataType.AnnualDailyFlow";
	/**
	 * The out-of-range message is fixed text. Any limits it mentions are bundle content, since
	 * getString takes no arguments.
	 */
	public static final String OTHER_FIELD_VAL_OUTOF_RANGE_MSG = "OtherFieldVal.OutOfRange.Msg";
	public static final String FREQ_PLOT_TITLE = "FreqPlot.Title";
	/**
	 * Five datum-unit keys follow, ending with DecimalDegrees and DmsDegrees.
	 */
	public static final String DATUM_UNITS_UNSPECIFIED = "DatumUnits.Unspecified";
	public static final String DATUM_UNITS_ENGLISH = "DatumUnits.English";
	public static final String DATUM_UNITS_SI = "DatumUnits.SI";
	public static final String DATUM_UNITS_DECIMAL_DEGREES = "DatumUnits.DecimalDegrees";
	public static final String DATUM_UNITS_DMS_DEGREES = "DatumUnits.DmsDegrees";
	/**
	 * Icon and Name resolve under DataDrawingAttributeSet. The six dialog keys after them use
	 * DataDrawPropDlg.
	 */
	public static final String DATA_ICON = "DataDrawingAttributeSet.Icon";
	public static final String DATA_NAME = "DataDrawingAttributeSet.Name";
	public static final String NO_ANALYSIS_SELECTED = "Bulletin17B.NoAnalysisSelected";
	public static final String DATA_DRAW_PROP_DLG_TAB_NAME = "DataDrawPropDlg.TabName";
	public static final String DATA_DRAW_PROP_DLG_FILL_COLOR = "DataDrawPropDlg.FillColorCombo";
	public static final String DATA_DRAW_PROP_DLG_OUTLINE_COLOR = "DataDrawPropDlg.OutlineColorCombo";
	public static final String DATA_DRAW_PROP_DLG_DRAW_NAME = "DataDrawPropDlg.DrawNameCheck";
	public static final String DATA_DRAW_PROP_DLG_FONT_BUTTON = "DataDrawPropDlg.FontButton";
	public static final String DATA_DRAW_PROP_DLG_ICON_SIZE = "DataDrawPropDlg.IconSize";

	/**
	 * MapFactory is a single-segment key; the extension and type keys use the Map prefix.
	 */
	public static final String MAP_FACTORY = "MapFactory";
	public static final String MAP_EXTENSION = "Map.Extension";
	public static final String MAP_TYPE = "Map.Type";
	/**
	 * MapNode
	 */
	public static final String MAPNODE_MAPS_FOLDER = "MapNode.MapsFolder";
	/**
	 * Six MapNode keys cover maps folder, origin folder, easting, northing, zoom and the open-map
	 * menu.
	 */
	public static final String MAPNODE_ORIGIN_FOLDER = "MapNode.OriginFolder";
	public static final String MAPNODE_EASTING_NODE = "MapNode.EastingNode";
	public static final String MAPNODE_NORTHING_NODE = "MapNode.NorthingNode";
	public static final String MAPNODE_ZOOM_NODE = "MapNode.ZoomNode";
	public static final String MAPNODE_OPEN_MAP_MENU = "MapNode.OpenMapMenu";
	/**
	 * DssExportDialog
	 */
	public static final String DSS_EXPORT_DIALOG_EXPORT_TO = "DssExportDialog.ExportTo";
	/**
	 * The read-only state has two separate keys, FileReadOnlyLabel and FileNotReadOnlyLabel, so
	 * both wordings come from the bundle.
	 */
	public static final String DSS_EXPORT_DIALOG_PATH_SHOWN_LABEL = "DssExportDialog.PathShownLabel";
	public static final String DSS_EXPORT_DIALOG_PATHS_SELECTED_LABEL = "DssExportDialog.PathsSelectedLabel";
	public static final String DSS_EXPORT_DIALOG_PATHS_IN_FILE_LABEL = "DssExportDialog.PathsInFileLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_SIZE_LABEL = "DssExportDialog.FileSizeLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_READONLY_LABEL = "DssExportDialog.FileReadOnlyLabel";
	public static final String DSS_EXPORT_DIALOG_FILE_NOT_READONLY_LABEL = "DssExportDialog.FileNotReadOnlyLabel";
	/**
	 * The file menu key and its Open, Export and Close items are flat siblings under
	 * DssExportDialog, not nested under FileMenu.
	 */
	public static final String DSS_EXPORT_DIALOG_FILE_MENU = "DssExportDialog.FileMenu";
	public static final String DSS_EXPORT_DIALOG_OPEN_MENU = "DssExportDialog.OpenMenu";
	public static final String DSS_EXPORT_DIALOG_EXPORT_MENU = "DssExportDialog.ExportMenu";
	public static final String DSS_EXPORT_DIALOG_CLOSE_MENU = "DssExportDialog.CloseMenu";
	/**
	 * Eighteen message keys share DssExportDialog.Msg. The singular RecordExported and plural
	 * RecordsExported are separate entries, as are RecordsExist, ExistingRecords and
	 * OverwriteExistingRecords.
	 */
	public static final String DSS_EXPORT_DIALOG_NO_WRITE_PERMSSIONS_MSG = "DssExportDialog.Msg.NoWritePermissions";
	public static final String DSS_EXPORT_DIALOG_EXPORT_FAILED_MSG = "DssExportDialog.Msg.ExportFailed";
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
	public static final String DSS_EXPORT_DIALOG_SQUEEZE_FILE_MSG = "DssExportDialog.Msg.SqueezeFile";
	public static final String DSS_EXPORT_DIALOG_DSS_FILE_ERROR_MSG = "DssExportDialog.Msg.DssFileError";
	public static final String DSS_EXPORT_DIALOG_OPERATION_FAILED_MSG = "DssExportDialog.Msg.OperationFailed";
	/**
	 * Online help resources
	 */
	public static final String SSP_USERS_MANUAL_URL = "SSP.UsersManualUrl";
	/**
	 * URL text comes from the bundle like any caption. With no entry, the caller gets
	 * !SSP.TutorialsAndGuidesUrl! instead of an address.
	 */
	public static final String SSP_TUTORIALS_AND_GUIDES_URL = "SSP.TutorialsAndGuidesUrl";
	public static final String SSP_EXAMPLES_URL = "SSP.ExamplesUrl";
	public static final String SSP_TRAINING_URL = "SSP.TrainingUrl";
	/**
	 * The underscore in OnlineHelp_ErrorTitle and OnlineHelp_Error is part of the key text.
	 */
	public static final String SSP_ONLINE_HELP_ERROR_TITLE = "SSP.OnlineHelp_ErrorTitle";
	public static final String SSP_ONLINE_HELP_ERROR = "SSP.OnlineHelp_Error";


	/**
	 * GeneralFreqAnalysis
	 */
	public static final String GENERAL_FA_CONTAINER_NODE_NAME = "General.ContainerNode";
	/**
	 * Each of the General, Volume and Duration groups pairs a container-node key with a
	 * file-extension key under its own prefix.
	 */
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
	 * This declaration spans two lines, and its key is the literal on the following line.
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
	/**
	 * LogTransformPanel has a title and two radio keys, UseLog and DoNotUseLog.
	 */
	public static final String LOG_TRANS_PANEL_USE_LOG_RADIO = "LogTransformPanel.Radio.UseLog";
	public static final String LOG_TRANS_PANEL_DO_NOT_USE_LOG_RADIO = "LogTransformPanel.Radio.DoNotUseLog";

	/**
	 * DistributionPanel.
	 */
	public static final String DISTRIBUTION_PANEL_TITLE = "DistributionPanel.Title";
	/**
	 * The analytical and graphical radio keys are two entries under DistributionPanel.Radio.
	 */
	public static final String DISTRIBUTION_PANEL_ANALYTICAL_RADIO = "DistributionPanel.Radio.Analytical";
	public static final String DISTRIBUTION_PANEL_GRAPHICAL_RADIO = "DistributionPanel.Radio.Graphical";

	/**
	 * GeneralFreqGeneralTab.
	 */
	public static final String GENERAL_FREQ_GENERAL_TAB_TITLE = "GeneralFreqGeneralTab.Title";
	/**
	 * Each tab has a title key and a help ID key; here the help ID key is spelled HelpID, with
	 * that exact case.
	 */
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
	/**
	 * The DSS data name and unit labels are separate keys from the plain data name and unit
	 * labels.
	 */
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
	 * BalancingPanel has a title and two label keys; the first is declared over two lines.
	 */
	public static final String BALANCING_PANEL_STOP_AT_MAX_SPEC_DURATION_LABEL =
		"BalancingPanel.Label.StopAtMaxSpecDuration";
	public static final String BALANCING_PANEL_ENTIRE_HYDROGRAPH_LABEL = "BalancingPanel.Label.EntireHydrograph";

	/**
	 * AnalyticalSettingsTab.
	 */
	public static final String ANALYTICAL_SETTINGS_TAB_TITLE = "AnalyticalSettingsTab.Title";
	/**
	 * AnalyticalSettingsTab keys include Transform and TransformState as separate labels.
	 * GENERAL_FREQ_ANAYLTICAL_TAB_TITLE resolves GeneralFreqAnalyticalTab.Title.
	 */
	public static final String ANALYTICAL_SETTINGS_TAB_HELPID = "AnalyticalSettingsTab.HelpID";
	public static final String ANALYTICAL_SETTINGS_TAB_LOG_TRANSFORM_LABEL = "AnalyticalSettingsTab.Label.Transform";
	public static final String ANALYTICAL_SETTINGS_TAB_LOG_TRANSFORM_STATE_LABEL =
		"AnalyticalSettingsTab.Label.TransformState";
	public static final String ANALYTICAL_SETTINGS_TAB_DISTRIBUTION_LABEL = "AnalyticalSettingsTab.Label.Distribution";
	public static final String GENERAL_FREQ_ANAYLTICAL_TAB_TITLE = "GeneralFreqAnalyticalTab.Title";


/**
 * From here on, declarations write final before static. Modifier order makes no difference, so
 * these remain compile-time constants copied into the classes that use them.
 */
public final static String VDA_ANALYTICAL_RESULTS_PANEL_NUM_LOW_OUTLIERS = "VDA.Analytical.Table.RowHeader.NumLowOutliers";
public final static String VDA_ANALYTICAL_STATISTICS_PANEL_TITLE="VDA.Analytical.StatisticsPanel.Title";
public final static String VDA_ANALYTICAL_STATISTICS_PANEL_HELPID="VDA.Analytical.StatisticsPanel.HelpID";
/**
 * The axis keys resolve VDA.Analytical.Axis.X1 and .Y1, outside the PlotPanel segment used by the
 * plot title and curve labels.
 */
public final static String VDA_ANALYTICAL_PLOT_PANEL_TITLE="VDA.Analytical.PlotPanel.Title";
public final static String VDA_ANALYTICAL_PLOT_PANEL_HELP_ID="VDA.Analytical.PlotPanel.HelpID";
public final static String VDA_ANALYTICAL_PLOT_PANEL_DATA_CURVE="VDA.Analytical.PlotPanel.DataCurveLabel";
public final static String VDA_ANALYTICAL_PLOT_PANEL_DATA="VDA.Analytical.PlotPanel.DataLabel";
public final static String VDA_ANALYTICAL_PLOT_PANEL_X1_AXIS_LABEL="VDA.Analytical.Axis.X1";
public final static String VDA_ANALYTICAL_PLOT_PANEL_Y1_AXIS_LABEL="VDA.Analytical.Axis.Y1";
public final static String VDA_ANALYTICAL_PLOT_PANEL_PLOT_TITLE="VDA.Analytical.PlotPanel.PlotTitle";
/**
 * StatsPanel keys include three headers: SampleStats, Empty and AdjuStats. The Empty header is an
 * entry like any other, and its text, blank or not, is bundle content.
 */
public final static String VDA_ANALYTICAL_STATS_PANEL_TITLE="VDA.Analytical.StatsPanel.Title";
public final static String VDA_ANALYTICAL_STATS_PANEL_X_AXIS_PARAM_LABEL="VDA.Analytical.StatsPanel.Label.XAxisParam";
public final static String VDA_ANALYTICAL_STATS_PANEL_Y_AXIS_PARAM_LABEL="VDA.Analytical.StatsPanel.Label.YAxisParam";
public final static String VDA_ANALYTICAL_STATS_PANEL_UPDATE_PLOT_BUTTON="VDA.Analytical.StatsPanel.Button.UpdatePlot";
public final static String VDA_ANALYTICAL_STATS_PANEL_SAMPLE_STATS_HEADER="VDA.Analytical.StatsPanel.Header.SampleStats";
public final static String VDA_ANALYTICAL_STATS_PANEL_EMPTY_HEADER="VDA.Analytical.StatsPanel.Header.Empty";
public final static String VDA_ANALYTICAL_STATS_PANEL_ADJ_STATS_HEADER="VDA.Analytical.StatsPanel.Header.AdjuStats";
/**
 * Four adjusted-statistics row keys share VDA.Analytical.Table.RowHeader with NumLowOutliers
 * declared above.
 */
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_MEAN="VDA.Analytical.Table.RowHeader.AdjMean";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_STD_DEV="VDA.Analytical.Table.RowHeader.AdjStdDev";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_SKEW="VDA.Analytical.Table.RowHeader.AdjSkew";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_ADJ_NUM_YEARS="VDA.Analytical.Table.RowHeader.AdjNumYear";
public final static String VDA_ANALYTICAL_RESULTS_PANEL_USER_STATISTICS_HEADER="VDA.Analytical.Table.UserStatisticsHeader";
/**
 * Four axis-parameter keys: Duration, Mean, StdDev and Skew.
 */
public final static String AXIS_PARAMS_DURATION="AxisParams.Duration";
public final static String AXIS_PARAMS_MEAN="AxisParams.Mean";
public final static String AXIS_PARAMS_STD_DEV="AxisParams.StdDev";
public final static String AXIS_PARAMS_SKEW="AxisParams.Skew";
/**
 * Each of these two entries returns one String. If it holds a list of values, splitting or parsing
 * it is up to the caller.
 */
public final static String FREQ_ORD_PANEL_TABLE_DEFAULT_VALUES="FreqOrdPanel.Table.DefaultValues";
public final static String FREQ_ORD_PANEL_TABLE_NON_EXCEEDANCE_DEFAULT_VALUES="FreqOrdPanel.Table.NonExceedanceDefaultValues";
/**
 * Two menu keys, SetDssToDefault and SetDssToStudy, sit beside the data-set label under
 * FrequencyEditor.
 */
public final static String FREQUENCY_EDITOR_DATA_SET_LABEL="FrequencyEditor.Label.DataSet";
public final static String FREQUENCY_EDITOR_SET_DSS_TO_DEFAULT="FrequencyEditor.Menu.SetDssToDefault";
public final static String FREQUENCY_EDITOR_SET_DSS_TO_STUDY="FrequencyEditor.Menu.SetDssToStudy";
/**
 * GfAnalyticalTab keys split into FreqTable and StatsTable groups. The statistics rows Shape0,
 * Shape1, Location, Scale and Shape are five separate entries.
 */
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
/**
 * Curve-input panel keys under VDG.Graphical include three table headers: ExcdncProb, Flow and
 * TopMost.
 */
public final static String VDG_CURVE_INPUT_PANEL_TITLE="VDG.Graphical.CurveInputPanel.Title";
public final static String VDG_CURVE_INPUT_PANEL_HELPID="VDG.Graphical.CurveInputPanel.HelpID";
public final static String VDG_CURVE_INPUT_PANEL_USER_CURVE_LABEL="VDG.Graphical.CurveInputPanel.Label.UserCurve";
public final static String VDG_CURVE_INPUT_PANEL_EXCDNC_PROB_HEADER="VDG.Graphical.CurveInputPanel.Header.ExcdncProb";
public final static String VDG_CURVE_INPUT_PANEL_FLOW_HEADER="VDG.Graphical.CurveInputPanel.Header.Flow";
public final static String VDG_CURVE_INPUT_PANEL_TABLE_HEADER="VDG.Graphical.CurveInputPanel.Header.TopMost";
/**
 * The two FrequencyCurvePanel data headers are NameAndUnits and Default.
 */
public final static String FCP_DATA_NAME_AND_UNITS_TABLE_HEADER="FrequencyCurvePanel.Data.Header.NameAndUnits";
public final static String FREQUENCY_CURVE_PANEL_DATA_HEADER_DEFAULT="FrequencyCurvePanel.Data.Header.Default";
/**
 * The VDG plot panel has title, help ID, plot title and two curve-label keys.
 */
public final static String VDG_PLOT_PANEL_TITLE="VDG.Graphical.PlotPanel.Title";
public final static String VDG_PLOT_PANEL_HELPID="VDG.Graphical.PlotPanel.HelpID";
public final static String VDG_PLOT_PANEL_PLOT_TITLE="VDG.Graphical.PlotPanel.PlotTitle";
public final static String VDG_PLOT_PANEL_DATA="VDG.Graphical.PlotPanel.DataLabel";
public final static String VDG_PLOT_PANEL_DATA_CURVE="VDG.Graphical.PlotPanel.DataCurveLabel";
/**
 * The first key uses an underscore, GeneralFreqEditor.Msg.No_DataSetSelected, unlike its siblings.
 * The three plot titles nest under Msg.Plot.
 */
public final static String GENERAL_FREQ_EDITOR_NO_DATASET_SELECTED_MSG="GeneralFreqEditor.Msg.No_DataSetSelected";
public final static String GENERAL_FREQ_EDITOR_NO_REPORTFILE_SELECTED_MSG="GeneralFreqEditor.Msg.NoReportFileSelected";
public final static String GENERAL_FREQ_EDITOR_NO_DSSFILE_SELECTED_MSG="GeneralFreqEditor.Msg.NoDssFileSelected";
public final static String GENERAL_FREQ_EDITOR_NO_DISTRIBUTION_SELECTED_MSG="GeneralFreqEditor.Msg.NoDistributionSelected";
public final static String GENERAL_FREQ_EDITOR_NO_DISTRIBUTION_SELECTED_MSG_TITLE="GeneralFreqEditor.Msg.NoDistributionSelected.Title";
public final static String GENERAL_FREQ_EDITOR_ANALYTICAL_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Analytical.Title";
public final static String GENERAL_FREQ_EDITOR_GRAPHICAL_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Graphical.Title";
public final static String GENERAL_FREQ_EDITOR_BOTH_PLOT_TITLE="GeneralFreqEditor.Msg.Plot.Both.Title";
/**
 * The invalid-data-type constant resolves VolumeDurationEditor.Msg.InvalidDataTypeSelected. The
 * three plot-title keys use Data, Analytical and Graphical segments.
 */
public final static String VOLUME_DURATION_EDITOR_NO_DATASET_SELECTED_MSG="VolumeDurationEditor.Msg.NoDataSetSelected";
public final static String VOLUME_DURATION_EDITOR_INVALID_DATATYPE_SELECTED_SELECTED_MSG="VolumeDurationEditor.Msg.InvalidDataTypeSelected";
public final static String VOLUME_DURATION_EDITOR_NO_REPORTFILE_SELECTED="VolumeDurationEditor.Msg.NoReportFileSelected";
public final static String VOLUME_DURATION_EDITOR_NO_DSSFILE_SELECTED_MSG="VolumeDurationEditor.Msg.NoDssFileSelected";
public final static String VOLUME_DURATION_EDITOR_NO_DURATION_DATA="VolumeDurationEditor.Msg.NoDurationData";
public final static String VOLUME_DURATION_DATA_PLOT_TITLE="VolumeDurationEditor.Data.Plot.Title";
public final static String VOLUME_DURATION_ANALYTICAL_PLOT_TITLE="VolumeDurationEditor.Analytical.Plot.Title";
public final static String VOLUME_DURATION_GRAPHICAL_PLOT_TITLE="VolumeDurationEditor.Graphical.Plot.Title";
/**
 * Precision keys cover a panel title and PrecisionPlaces. The results keys that follow add a panel
 * title, a parameter label and five precision entries: Flow, Precip, Stage, Stats and Volume.
 */
public final static String PRECISION_DISPLAY_PANEL_TITLE="PrecisionDisplayPanel.Title";
public final static String PRECISION_PRECISION_PLACES="Precision.PrecisionPlaces";
public final static String RESULTS_DISPLAY_PANEL_TITLE="ResultsDisplayPanel.Title";
public final static String RESULTS_DISPLAY_PANEL_PARAMETER_LABEL="ResultsDisplayPanel.ParamLabel";
public final static String RESULTS_PRECISION_FLOW="ResultsPrecision.Flow";
public final static String RESULTS_PRECISION_PRECIP="ResultsPrecision.Precip";
public final static String RESULTS_PRECISION_STAGE="ResultsPrecision.Stage";
public final static String RESULTS_PRECISION_STATS="ResultsPrecision.Stats";
public final static String RESULTS_PRECISION_VOLUME="ResultsPrecision.Volume";
/**
 * Compute.Msgs, Compute.Failed and Compute.Complete are three independent entries.
 */
public final static String COMPUTE_MSGS="Compute.Msgs";
public final static String COMPUTE_FAILED="Compute.Failed";
public final static String COMPUTE_COMPLETE="Compute.Complete";
/**
 * Seven validator error keys follow. LowIsGreaterThanHigh and HighIsLessThanLow are separate
 * entries, as are the two peak-related pairs.
 */
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_INVALID="ComputeInputValidator.Error.LowIsInvalid";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_INVALID="ComputeInputValidator.Error.HighIsInvalid";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_GREATER_THAN_HIGH="ComputeInputValidator.Error.LowIsGreaterThanHigh";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_LESS_THAN_LOW="ComputeInputValidator.Error.HighIsLessThanLow";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_HIGH_LESS_THAN_PEAK="ComputeInputValidator.Error.HighIsLessThanPeak";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_LOW_GREATER_THAN_PEAK="ComputeInputValidator.Error.LowIsGreaterThanPeak";
public final static String COMPUTE_INPUT_VALIDATOR_ERROR_PEAK_ENTERED_BUT_CENSORED="ComputeInputValidator.Error.PeakEnteredButCensored";
/**
 * The output-directory text comes from the bundle, so without an entry the directory value a
 * caller receives is !DurationAnalysis.Output.Directory!.
 */
public final static String DURATION_ANALYSIS_OUTPUT_DIR="DurationAnalysis.Output.Directory";
/**
 * Six bin-table column keys share BinTable.Column, from ClassNumber to PercentEqualOrExceeded.
 */
public final static String BIN_TABLE_CLASS_NUMBER_COL="BinTable.Column.ClassNumber";
public final static String BIN_TABLE_LOWER_BIN_LIMIT_COL="BinTable.Column.LowerBinLimit";
public final static String BIN_TABLE_UPPER_BIN_LIMIT_COL="BinTable.Column.UpperBinLimit";
public final static String BIN_TABLE_NUM_IN_BIN_COL="BinTable.Column.NumberInBin";
public final static String BIN_TABLE_ACCUM_NUMBER_COL="BinTable.Column.AccumNumber";
public final static String BIN_TABLE_PERCENT_EQUAL_OR_EXCEED_COL="BinTable.Column.PercentEqualOrExceeded";
/**
 * DataSet.None and ComputeMsg.NoDataSet are unrelated entries.
 */
public final static String DATA_SET_NONE="DataSet.None";
public final static String NO_DATASET_SELECTED="ComputeMsg.NoDataSet";
/**
 * Eleven curve-type keys share PlottedCurveTypes. The first constant resolves
 * PlottedCurveTypes.ComputedFreq, which is separate from ExpectedProbability.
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
 * Twelve month keys follow in calendar order, January to December. This class holds no array of
 * them, so turning a month number such as 3 into Month.March is left to the caller.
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
/**
 * ManualTitle is a separate entry from the plain duration plot title.
 */
public final static String DURATION_ANALYSIS_PLOT_TITLE="DurationAnalysis.Plot.Title";
public final static String DURATION_ANALYSIS_PLOT_MANUAL_TITLE="DurationAnalysis.Plot.ManualTitle";
public final static String PLOT_Y1_AXISLABEL="Plot.Y1AxisLabel";
/**
 * The save warning key is SaveDssRecords.Msg.Warning.
 */
public final static String SAVE_DSS_RECORDS_WARNING="SaveDssRecords.Msg.Warning";
/**
 * Editor keys include three table headers: Label, ReturnPeriod and Value. The Labels,
 * ReturnPeriods and Values keys further down each return a single String.
 */
public final static String PLOT_PROB_LINE_EDITOR_TITLE="PlotProbLinesEditor.Title";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_LABEL_HEADER="PlotProbLinesEditor.TableHeader.Label";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_RETURN_HEADER="PlotProbLinesEditor.TableHeader.ReturnPeriod";
public final static String PLOT_PROB_LINE_EDITOR_TABLE_VALUE_HEADER="PlotProbLinesEditor.TableHeader.Value";
public final static String PLOT_PROB_LINE_EDITOR_MENU="PlotProbLinesEditor.Menu";
public final static String PLOT_PROB_LINES_MGR_NAME="PlotProbLines.Mgr.Name";
public final static String PLOT_PROB_LINES_MGR_EXTENSION="PlotProbLines.Mgr.Ext";
public final static String PLOT_PROB_LINES_LABELS="PlotProbLines.Labels";
public final static String PLOT_PROB_LINES_RETURN_PERIODS="PlotProbLines.ReturnPeriods";
public final static String PLOT_PROB_LINES_VALUES="PlotProbLines.Values";
/**
 * The name-not-set message key is Analysis.ErrorMsg.NameNotSet.
 */
public final static String ANALYSIS_ERROR_MSG_NAME_NOT_SET="Analysis.ErrorMsg.NameNotSet";
/**
 * Three radio keys follow the title: Ema17c, 17bMethods and Ema17cJava.
 */
public final static String STATS_LIMITS_METHOD_PANEL_TITLE="StatsLimitsMethodPanel.Title";
public final static String STATS_LIMITS_METHOD_PANEL_EMA17C_RADIO="StatsLimitsMethodPanel.Radio.Ema17c";
public final static String STATS_LIMITS_METHOD_PANEL_17BMETHODS_RADIO="StatsLimitsMethodPanel.Radio.17bMethods";
public final static String STATS_LIMITS_METHOD_PANEL_EMA17C_RADIO_JAVA="StatsLimitsMethodPanel.Radio.Ema17cJava";
/**
 * The hyphen in SingleGrubbs-Beck is part of the key, while the multi key is spelled
 * MultiGrubbsBeck.
 */
public final static String LOW_OUTLIER_TEST_PANEL_TITLE="LowOutlierTestPanel.Title";
public final static String LOW_OUTLIER_TEST_PANEL_NONE_RADIO="LowOutlierTestPanel.Radio.None";
public final static String LOW_OUTLIER_TEST_PANEL_MULTI_GRUBBS_BECK_RADIO="LowOutlierTestPanel.Radio.MultiGrubbsBeck";
public final static String LOW_OUTLIER_TEST_PANEL_SINGLE_GRUBBS_BECK_RADIO="LowOutlierTestPanel.Radio.SingleGrubbs-Beck";
/**
 * The high-outlier test has two radio keys, None and Significance10.
 */
public final static String HIGH_OUTLIER_TEST_PANEL_TITLE="HighOutlierTestPanel.Title";
public final static String HIGH_OUTLIER_TEST_PANEL_NONE_RADIO="HighOutlierTestPanel.Radio.None";
public final static String HIGH_OUTLIER_TEST_PANEL_SIGNIFICANCE_10_RADIO="HighOutlierTestPanel.Radio.Significance10";
/**
 * The threshold table and the data table each have six keys, one of which is a Title.
 */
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
/**
 * The refresh button, SetInf action, FirstRow label, ApplyThresholds button and SortByStartYear
 * menu are separate entries.
 */
public final static String PERCEP_THRESHOLD_PANEL_REFRESH_BUTTON="PercepThresholdPanel.Button.Refresh";
public final static String PERCEP_THRESHOLD_PANEL_SET_INF_ACTION="PercepThresholdPanel.Action.SetInf";
public final static String PERCEP_THRESHOLD_PANEL_THRESHOLD_FIRST_ROW_LABEL="PercepThresholdPanel.Label.FirstRow";
public final static String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_BUTTON="PercepThresholdPanel.Button.ApplyThresholds";
public final static String PERCEP_THRESHOLD_PANEL_SORT_START_YEAR_MENU="PercepThresholdPanel.Menu.SortByStartYear";

    /* PercepThreshold Panel */
    public static final String PERCEP_THRESHOLD_PANEL_INVALID_THRESHOLDS_MSG = "PercepThresholdPanel.Msg.InvalidThreshold";
    /**
     * The title key appends .Title to the message key, and the refresh tooltip appends .Tooltip to
     * the button key. Each is still a separate bundle entry.
     */
    public static final String PERCEP_THRESHOLD_PANEL_INVALID_THRESHOLDS_MSG_TITLE = "PercepThresholdPanel.Msg.InvalidThreshold.Title";
    public static final String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_MSG = "PercepThresholdPanel.Msg.ApplyThreshold";
    public static final String PERCEP_THRESHOLD_PANEL_APPLY_THRESHOLDS_MSG_TITLE = "PercepThresholdPanel.Msg.ApplyThreshold.Title";
    public static final String PERCEP_THRESHOLD_PANEL_OUT_OF_DATE_LABEL = "PercepThresholdPanel.Label.OutOfDate";
    public static final String PERCEP_THRESHOLD_PANEL_REFRESH_BUTTON_TOOLTIP = "PercepThresholdPanel.Button.Refresh.Tooltip";

    /**
     * FlowRanges.Label is a top-level key with no panel prefix.
     */
    public static final String FLOW_RANGES_LABEL = "FlowRanges.Label";
 
    /* Mixed Population */
    public static final String MIXED_POPULATION_EDITOR_TITLE = "MixedPopulationEditor.Title";
    /**
     * The minimum-two-curves message and its title share a prefix, with .Title appended for the
     * title.
     */
    public static final String MIXED_POPULATION_GENERALTAB_TITLE = "MixedPopulation.GeneralTab.Title";
    public static final String MIXED_POPULATION_GENERALTAB_MINIMUM_TWO_CURVES_MSG = "MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve";
    public static final String MIXED_POPULATION_GENERALTAB_MINIMUM_TWO_CURVES_TITLE = "MixedPopulation.GeneralTab.MinimumTwoFrequencyCurve.Title";

    public static final String MIXED_POPULATION_GENERALTAB_DATA_NAME_LABEL = "MixedPopulation.GeneralTab.Label.DataName";
    public static final String MIXED_POPULATION_GENERALTAB_DATA_UNITS_LABEL = "MixedPopulation.GeneralTab.Label.UnitsName";
    /**
     * The data-type label key is MixedPopulation.Label.DataType and omits the GeneralTab segment
     * used by the two labels above.
     */
    public static final String MIXED_POPULATION_GENERALTAB_DATA_TYPE_LABEL = "MixedPopulation.Label.DataType";

    public static final String MIXED_POPULATION_RESULTSTAB_TITLE = "MixedPopulation.ResultsTab.Title";
    /**
     * The two plot-button keys are MixedPopulation.Plot.Flow.Frequency.Button and
     * MixedPopulation.Plot.Input.Frequency.Button.
     */
    public static final String MIXED_POPULATION_RESULTSTAB_PLOTBUTTON = "MixedPopulation.Plot.Flow.Frequency.Button";
    public static final String MIXED_POPULATION_FREQTAB_PLOTBUTTON = "MixedPopulation.Plot.Input.Frequency.Button";
    public static final String MIXED_POPULATION_TABLEPANEL_CONFIDENCELIMITSCOL = "MixedPopulation.TablePanel.ConfidenceLimitsCol";
    public static final String MIXED_POPULATION_TABLEPANEL_LABELCOL = "MixedPopulation.TablePanel.LabelCol";
    public static final String MIXED_POPULATION_RESULTSTAB_MINIMUM_FIVEYEARS_MSG = "MixedPopulation.ResultsTab.MinimumFiveYears";
    public static final String MIXED_POPULATION_RESULTSTAB_MINIMUM_FIVEYEARS_TITLE = "MixedPopulation.ResultsTab.MinimumFiveYears.Title";
    /**
     * Upper and lower limit labels share MixedPopulation.ResultsTab.Limit.
     */
    public static final String MIXED_POPULATION_RESULTSTAB_UPPER_LIMIT = "MixedPopulation.ResultsTab.Limit.Upper";
    public static final String MIXED_POPULATION_RESULTSTAB_LOWER_LIMIT = "MixedPopulation.ResultsTab.Limit.Lower";
    public static final String MIXED_POPULATION_PLOT_TITLE = "MixedPopulation.Plot.Title";
    public static final String MIXED_POPULATION_FREQUENCYCURVES_PLOT_TITLE = "MixedPopulation.FrequencyCurves.Plot.Title";
    public static final String MIXED_POPULATION_COMPUTED_LABEL = "MixedPopulation.Plot.Computed";

    /**
     * Three compute messages follow: IncreasingValues, DecreasingValues and MissingOrdinates.
     */
    public static final String MIXED_POPULATION_COMPUTE_INCREASING_VALUES_MSG = "MixedPopulation.ComputeMsg.IncreasingValues";
    public static final String MIXED_POPULATION_COMPUTE_DECREASING_VALUES_MSG = "MixedPopulation.ComputeMsg.DecreasingValues";
    public static final String MIXED_POPULATION_COMPUTE_MISSING_ORDINATES_MSG = "MixedPopulation.ComputeMsg.MissingOrdinates";

    /**
     * Container node, file extension and output directory follow the same pattern as the other
     * analysis types.
     */
    public static final String MIXED_POPULATION_CONTAINER_NODE_NAME = "MixedPopulation.ContainerNode";
    public static final String MIXED_POPULATION_FILE_EXT = "MixedPopulation.FileExt";

    public static final String MIXED_POPULATION_ANALYSIS_OUTPUT_DIR = "MixedPopulation.Output.Directory";

    /**
     * The two axis keys differ only in their trailing number, XAxis1 and XAxis2.
     */
    public static final String MIXED_POPULATION_EDITOR_FREQPLOT_X1_AXIS = "MixedPopulation.Plot.XAxis1";
    public static final String MIXED_POPULATION_EDITOR_FREQPLOT_X2_AXIS = "MixedPopulation.Plot.XAxis2";

    /* Balanced Hydrograph */
    public static final String BALANCED_HYDRO_EDITOR_TITLE = "BalancedHydrographEditor.Title";
    /**
     * Balanced-hydrograph keys split between BalancedHydrographEditor and BalancedHydrograph
     * prefixes, so both spellings must appear in the bundle.
     */
    public static final String BALANCED_HYDRO_CONTAINER_NODE_NAME = "BalancedHydrograph.ContainerNode";
    public static final String BALANCED_HYDRO_FILE_EXT = "BalancedHydrograph.FileExt";
    public static final String BALANCED_HYDRO_ANALYSIS_OUTPUT_DIR = "BalancedHydrograph.Output.Directory";
    public static final String BALANCED_HYDRO_EDITOR_PLOT_FLOW_FREQ_BUTTON = "BalancedHydrographEditor.Button.PlotFlowFreq";
    public static final String BALANCED_HYDRO_EDITOR_PLOT_BAL_HYDRO_BUTTON = "BalancedHydrographEditor.Button.PlotBalHydro";
    public static final String BALANCED_HYDRO_EDITOR_FREQPLOT_X_AXIS = "BalancedHydrographEditor.Plot.XAxis";

    public static final String BALANCED_HYDRO_GENERALTAB_TITLE = "BalancedHydrograph.GeneralTab.Title";
    /**
     * General-tab keys pair a count label with a user-specified header for both durations and
     * probabilities.
     */
    public static final String BALANCED_HYDRO_GENERALTAB_NUM_DURATIONS_LABEL = "BalancedHydrograph.GeneralTab.Label.NumDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_DURATIONS_TITLE = "BalancedHydrograph.GeneralTab.Title.SpecDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_DURATIONS_HEADER = "BalancedHydrograph.GeneralTab.Header.SpecDurations";
    public static final String BALANCED_HYDRO_GENERALTAB_NUM_PROBABILITIES_LABEL = "BalancedHydrograph.GeneralTab.Label.NumProbabilities";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_PROB_HEADER = "BalancedHydrograph.GeneralTab.Header.UserSpecProbabilities";
    public static final String BALANCED_HYDRO_GENERALTAB_USER_SPEC_PROB_LABEL = "BalancedHydrograph.GeneralTab.Label.UserSpecProbabilities";

    /**
     * 1HourEquals begins with a digit; that is allowed in a properties key.
     */
    public static final String BALANCED_HYDRO_GENERALTAB_1_HOUR_EQUALS_LABEL = "BalancedHydrograph.GeneralTab.Label.1HourEquals";

    public static final String BALANCED_HYDRO_RESULTSTAB_TITLE = "BalancedHydrograph.ResultsTab.Title";
    /**
     * The results tab headers are Date and Hydrograph.
     */
    public static final String BALANCED_HYDRO_RESULTSTAB_HEADER_DATE = "BalancedHydrograph.ResultsTab.Header.Date";
    public static final String BALANCED_HYDRO_RESULTSTAB_HEADER_HYDROGRAPH = "BalancedHydrograph.ResultsTab.Header.Hydrograph";
    
    /**
     * The volume-case constant resolves InvalidVolumeFrequencyDurations, and the general case
     * resolves InvalidGeneralFrequencyDurations. Each has its own .Title entry.
     */
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_DURATIONS = "BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations";
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_DURATIONS_TITLE = "BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations.Title";
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_GENERAL_DURATIONS_TITLE = "BalancedHydrographEditor.FreqTab.InvalidGeneralFrequencyDurations.Title";
    public static final String BALANCED_HYDRO_FREQTAB_INVALID_GENERAL_DURATIONS = "BalancedHydrographEditor.FreqTab.InvalidGeneralFrequencyDurations";
    
    /* Frequency Curve Duration Panel */
    public static final String FREQCURVE_DURATION_PANEL_TITLE = "FreqCurveDurationPanel.Label.Title";
    /**
     * The two title keys are Title and TitleWithoutDuration, as separate entries.
     */
    public static final String FREQCURVE_DURATION_PANEL_TITLE_WITHOUT_DURATION = "FreqCurveDurationPanel.Label.TitleWithoutDuration";
    public static final String FREQCURVE_DURATION_PANEL_MANUAL_RADIO = "FreqCurveDurationPanel.Radio.Manual";
    public static final String FREQCURVE_DURATION_PANEL_USE_EXISTING_ANALYSIS = "FreqCurveDurationPanel.Radio.Existing";
    public static final String FREQCURVE_DURATION_PANEL_LOCATION_LABEL = "FreqCurveDurationPanel.Label.Location";
    public static final String FREQCURVE_DURATION_PANEL_SCALE_LABEL = "FreqCurveDurationPanel.Label.Scale";
    public static final String FREQCURVE_DURATION_PANEL_SHAPE_LABEL = "FreqCurveDurationPanel.Label.Shape";

    /**
     * The three combo keys are separate from the LP3 radio key below, even though both mention
     * LP3.
     */
    public static final String FREQCURVE_DURATION_PANEL_LP3_COMBO = "FreqCurveDurationPanel.Combo.LP3";
    public static final String FREQCURVE_DURATION_PANEL_GEV_COMBO = "FreqCurveDurationPanel.Combo.Gev";
    public static final String FREQCURVE_DURATION_PANEL_LOG_NORMAL_COMBO = "FreqCurveDurationPanel.Combo.LogNormal";

    public static final String FREQCURVE_DURATION_PANEL_ANALYTICAL_DISTRIBUTION = "FreqCurveDurationPanel.Radio.AnalyticalDistribution";
    public static final String FREQCURVE_DURATION_PANEL_LP3_RADIO = "FreqCurveDurationPanel.Radio.LP3";
    /**
     * The stats, mean, standard-deviation and skew labels share FreqCurveDurationPanel.Label.
     */
    public static final String FREQCURVE_DURATION_PANEL_STATS_LABEL = "FreqCurveDurationPanel.Label.Stats";
    public static final String FREQCURVE_DURATION_PANEL_MEAN_LABEL = "FreqCurveDurationPanel.Label.Mean";
    public static final String FREQCURVE_DURATION_PANEL_STD_DEV_LABEL = "FreqCurveDurationPanel.Label.StdDev";
    public static final String FREQCURVE_DURATION_PANEL_SKEW_LABEL = "FreqCurveDurationPanel.Label.Skew";
    public static final String FREQCURVE_DURATION_PANEL_COMPUTE_BUTTON = "FreqCurveDurationPanel.Button.Compute";

    public static final String FREQCURVE_DURATION_PANEL_FREQ_IN_PERCENT_HEADER = "FreqCurveDurationPanel.Header.FreqInPercent";
    public static final String FREQCURVE_DURATION_PANEL_FREQ_CURVE_HEADER = "FreqCurveDurationPanel.Header.FreqCurve";
    /**
     * The second-column header resolves FreqCurveDurationPanel.Table.SecondColumn.Header.
     */
    public static final String FREQ_CURVE_DURATION_PANEL_TABLE_SECOND_COLUMN_HEADER = "FreqCurveDurationPanel.Table.SecondColumn.Header";

    /**
     * The missing-stats message and its title differ by the .Title suffix.
     */
    public static final String FREQCURVE_DURATION_PANEL_MISSING_STATS_MSG = "FreqCurveDurationPanel.Msg.MissingStats";
    public static final String FREQCURVE_DURATION_PANEL_MISSING_STATS_MSG_TITLE = "FreqCurveDurationPanel.Msg.MissingStats.Title";

    public static final String FREQCURVE_DURATION_PANEL_NAME_LABEL = "FreqCurveDurationPanel.Label.Name";

    public static final String FREQ_CURVE_PANEL_TITLE = "FreqCurvePanel.Title";
    /**
     * The legend constant resolves FreqCurvePanel.Plot.Legend, and the three import tooltips below
     * also resolve under FreqCurvePanel.
     */
    public static final String FREQCURVE_DURATION_PLOT_LEGEND = "FreqCurvePanel.Plot.Legend";
    
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP1 = "FreqCurvePanel.Button.ImportToolTip1";
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP2 = "FreqCurvePanel.Button.ImportToolTip2";
    public static final String FREQCURVE_DURATION_PANEL_IMPORTBTN_TOOLTIP3 = "FreqCurvePanel.Button.ImportToolTip3";
    
    /* Distribution Fitting */
    public static final String DIST_FITTING_CONTAINER_NODE_NAME = "DistFitting.ContainerNode";
    /**
     * The editor has four button keys besides its title.
     */
    public static final String DIST_FITTING_EDITOR_TITLE = "DistFitting.Editor.Title";
    public static final String DIST_FITTING_EDITOR_DATA_SUMMARY_STATS_BUTTON = "DistFitting.Editor.Button.DataSummaryStats";
    public static final String DIST_FITTING_EDITOR_DIST_SUMMARY_STATS_BUTTON = "DistFitting.Editor.Button.DistSummaryStats";
    public static final String DIST_FITTING_EDITOR_PLOT_PREFS_BUTTON = "DistFitting.Editor.Button.PlotPrefs";
    public static final String DIST_FITTING_EDITOR_CONFIDENCE_INTERVAL_AND_EXPECTED_PROBABILITY_BUTTON = "DistFitting.Editor.Button.ConfidenceIntrvlAndExpectedProbability";
    public static final String DIST_FITTING_DATA_TAB_TITLE = "DistFitting.DataTab.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_TITLE = "DistFitting.AnalysisTab.Title";
    /**
     * From here, constants named DIST_FITTING_DATA_TAB resolve under DistFitting.AnalysisTab,
     * except the two legend keys, which use DistFitting.DataTab.
     */
    public static final String DIST_FITTING_DATA_TAB_PARAM_TYPE_LABEL = "DistFitting.AnalysisTab.Label.ParamType";

    public static final String DIST_FITTING_DATA_TAB_DATE_TABLE_HEADER = "DistFitting.AnalysisTab.TableHeader.Date";
    public static final String DIST_FITTING_DATA_TAB_FILTERED_TABLE_HEADER = "DistFitting.AnalysisTab.TableHeader.Filtered";

    /**
     * Five radio keys follow: Ranked, Histogram, TimeSeries, Plotting and ByOrdinate.
     */
    public static final String DIST_FITTING_DATA_TAB_RANKED_RADIO = "DistFitting.AnalysisTab.Radio.Ranked";
    public static final String DIST_FITTING_DATA_TAB_HISTOGRAM_RADIO = "DistFitting.AnalysisTab.Radio.Histogram";
    public static final String DIST_FITTING_DATA_TAB_TIMESERIES_RADIO = "DistFitting.AnalysisTab.Radio.TimeSeries";
    public static final String DIST_FITTING_DATA_TAB_PLOTTING_RADIO = "DistFitting.AnalysisTab.Radio.Plotting";
    public static final String DIST_FITTING_DATA_TAB_BY_ORDINATE_RADIO = "DistFitting.AnalysisTab.Radio.ByOrdinate";
    public static final String DIST_FITTING_DATA_TAB_PLOT_TYPE_TITLE = "DistFitting.AnalysisTab.Title.PlotType";

    public static final String DIST_FITTING_DATA_TAB_DISPLAY_ORIG_DATA_CHECK = "DistFitting.AnalysisTab.Checkbox.DisplayOrigData";
    public static final String DIST_FITTING_DATA_TAB_DISPLAY_FILTER_BUTTON = "DistFitting.AnalysisTab.Button.Filter";
    public static final String DIST_FITTING_DATA_TAB_ORIGINAL_DATA_LEGEND = "DistFitting.DataTab.Original.Data.Legend";
    public static final String DIST_FITTING_DATA_TAB_FILTERED_DATA_LEGEND = "DistFitting.DataTab.Filtered.Data.Legend";

    public static final String DIST_FITTING_RESULTS_TAB_TITLE = "DistFitting.ResultsTab.Title";
    /**
     * The file extension key is DistFitting.Analysis.FileExt.
     */
    public static final String DIST_FITTING_FILE_EXT = "DistFitting.Analysis.FileExt";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTPANEL_TITLE = "DistFitting.AnalysisTab.DistPanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_PARAMFILTER_RADIO = "DistFitting.AnalysisTab.Radio.ParamFilter";
    public static final String DIST_FITTING_ANALYSIS_TAB_ALLDISTROS_RADIO = "DistFitting.AnalysisTab.Radio.AllDistros";
    /**
     * Five table-column keys follow: Selected, Compute, Analytical, Distro and Tests.
     */
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECTED_TABLE_COL = "DistFitting.AnalysisTab.Header.Selected";
    public static final String DIST_FITTING_ANALYSIS_TAB_COMPUTE_CONFIDENCE_LIMITS_COL = "DistFitting.AnalysisTab.Header.Compute";
    public static final String DIST_FITTING_ANALYSIS_TAB_ANALYTICAL_CURVE_COL = "DistFitting.AnalysisTab.Header.Analytical";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRO_TABLE_COL = "DistFitting.AnalysisTab.Header.Distro";
    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRO_TESTS_TABLE_COL = "DistFitting.AnalysisTab.Header.Tests";

    public static final String DIST_FITTING_ANALYSIS_TAB_DISTRIBUTION_FITTING_PANEL_TITLE = "DistFitting.AnalysisTab.DistributionFittingPanel.Title";
    /**
     * Three method check keys follow: ProductMoments, LMoments and MaximumLikelihoodEstimation.
     */
    public static final String DIST_FITTING_ANALYSIS_TAB_PRODUCT_MOMENTS_CHECK = "DistFitting.AnalysisTab.Checkbox.ProductMoments";
    public static final String DIST_FITTING_ANALYSIS_TAB_L_MOMENTS_CHECK = "DistFitting.AnalysisTab.Checkbox.LMoments";
    public static final String DIST_FITTING_ANALYSIS_TAB_MAXIMUM_LIKELIHOOD_ESTIMATION_CHECK = "DistFitting.AnalysisTab.Checkbox.MaximumLikelihoodEstimation";
    /**
     * The goodness-of-fit panel is followed by the select-all, deselect-all, advanced-tests,
     * advanced-histogram, scroll-through, Down and Up keys.
     */
    public static final String DIST_FITTING_ANALYSIS_TAB_GOODNESS_OF_FIT_TEST_PANEL_TITLE = "DistFitting.AnalysisTab.GoodnessOfFitTestPanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECTALL_BUTTON = "DistFitting.AnalysisTab.Button.SelectAll";
    public static final String DIST_FITTING_ANALYSIS_TAB_DESELECTALL_BUTTON = "DistFitting.AnalysisTab.Button.DeSelectAll";
    public static final String DIST_FITTING_ANALYSIS_TAB_ADVTESTS_BUTTON = "DistFitting.AnalysisTab.Button.AdvTests";
    public static final String DIST_FITTING_ANALYSIS_TAB_ADVHISTOPTIONS_BUTTON = "DistFitting.AnalysisTab.Button.AdvHistOptions";
    public static final String DIST_FITTING_ANALYSIS_TAB_SCROLL_THROUGH_LABEL = "DistFitting.AnalysisTab.Label.ScrollThrough";
    public static final String DIST_FITTING_ANALYSIS_TAB_DOWN_BUTTON = "DistFitting.AnalysisTab.Button.Down";
    public static final String DIST_FITTING_ANALYSIS_TAB_UP_BUTTON = "DistFitting.AnalysisTab.Button.Up";
    public static final String DIST_FITTING_ANALYSIS_TAB_PLOT_TYPE_PANEL_TITLE = "DistFitting.AnalysisTab.PlotTypePanel.Title";
    public static final String DIST_FITTING_ANALYSIS_TAB_SELECT_DISTRO_BUTTON = "DistFitting.AnalysisTab.Button.SelectDistro";

    public static final String DIST_FITTING_ANALYSIS_TAB_DISPLAY_ALL_CHECK = "DistFitting.AnalysisTab.Checkbox.DisplayAll";
    /**
     * Five plot radio keys follow: CDF, PDF, PpPlot, QqPlot and PlottingPlot.
     */
    public static final String DIST_FITTING_ANALYSIS_TAB_CDF_RADIO = "DistFitting.AnalysisTab.Radio.CDF";
    public static final String DIST_FITTING_ANALYSIS_TAB_PDF_RADIO = "DistFitting.AnalysisTab.Radio.PDF";
    public static final String DIST_FITTING_ANALYSIS_TAB_PP_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.PpPlot";
    public static final String DIST_FITTING_ANALYSIS_TAB_QQ_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.QqPlot";
    public static final String DIST_FITTING_ANALYSIS_TAB_PLOTTING_PLOT_RADIO = "DistFitting.AnalysisTab.Radio.PlottingPlot";

    /**
     * The title and message share DistFitting.PlotsPanel.PlotRevertLinear.
     */
    public static final String DIST_FITTING_PLOTS_PANEL_REVERT_LINEAR_TITLE = "DistFitting.PlotsPanel.PlotRevertLinear.Title";
    public static final String DIST_FITTING_PLOTS_PANEL_REVERT_LINEAR_MESSAGE = "DistFitting.PlotsPanel.PlotRevertLinear.Message";

    /**
     * The key segment selectedDistributionLabel starts in lowercase; lookups are case-sensitive.
     */
    public static final String DIST_FITTING_RESULTS_TAB_SELECTED_DISTRIBUTION_LABEL = "DistFitting.ResultsTab.selectedDistributionLabel";

    /**
     * Four seasonality keys follow, including a Border entry.
     */
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_CUMULATIVE_PROBABILITY = "DistFitting.ResultsTab.SeasonalityResultsTable.CumulativeProbability";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_SEASON_DATES = "DistFitting.ResultsTab.SeasonalityResultsTable.SeasonDates";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_HEIGHT = "DistFitting.ResultsTab.SeasonalityResultsTable.Height";
    public static final String DIST_FITTING_RESULTS_TAB_SEASONALITY_RESULTS_TABLE_BORDER_SEASONALITY_RESULTS = "DistFitting.ResultsTab.SeasonalityResultsTable.Border.SeasonalityResults";

     /* Data Filter Editor */
    public static final String DATA_FILTER_EDITOR_TITLE = "DataFilterEditor.Title";
    public static final String DATA_FILTER_EDITOR_DATES_AND_THRESHOLDS_TAB_TITLE = "DataFilterEditor.Tab.DatesAndThresholds.Title";
    /**
     * Despite its name, this constant resolves DataFilterEditor.Label.DataSet.
     */
    public static final String DIST_FITTING_EDITOR_DATA_SET_LABEL = "DataFilterEditor.Label.DataSet";
    public static final String DATA_FILTER_EDITOR_START_TIME_LABEL = "DataFilterEditor.Label.StartTime";
    public static final String DATA_FILTER_EDITOR_END_TIME_LABEL = "DataFilterEditor.Label.EndTime";

    /**
     * The minimum and maximum threshold checks share DataFilterEditor.Check.
     */
    public static final String DATA_FILTER_EDITOR_MIN_THRESHOLD_CHECK = "DataFilterEditor.Check.MinThreshold";
    public static final String DATA_FILTER_EDITOR_MAX_THRESHOLD_CHECK = "DataFilterEditor.Check.MaxThreshold";

    /**
     * The text for a key of the bundle, or the key between exclamation marks when the bundle has
     * no such entry.
     */
    public static String getString(String key) {
        // The try covers one lookup only, so only a missing entry is turned into fallback text
        // here. A bundle that could not be loaded fails earlier, during class initialization.
        try {
            // ResourceBundle.getString searches this bundle and then its parent chain, so a locale
            // file falls back to the base file, and it returns the first match as a String. A null
            // key throws NullPointerException and a non-String entry throws ClassCastException;
            // neither is caught.
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // Because key is a String, the plus signs concatenate text rather than add char
            // values. A missing Month.May therefore gives !Month.May!, a non-null string that
            // shows on screen instead of an exception.
            return '!' + key + '!';
        }
    }
}
