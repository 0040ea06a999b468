package hec2.ssp.client;
import java.util.ResourceBundle;

/**
 * Holds the resource-bundle lookup and the message-key constants used for
 * the SSP user interface.
 */
public class SSPMessages {
/**
 * This is a base name resolved through the class loader. getBundle looks for a class or properties
 * file named SSP in package hec2.ssp.client, trying locale variants such as SSP_fr before the base
 * one.
 */
private static final String BUNDLE_NAME = "hec2.ssp.client.SSP";
/**
 * The bundle is loaded once, when this class is first initialized, using the default locale at
 * that moment; a later locale change does not reload it. If no bundle with this base name is
 * found, getBundle throws MissingResourceException. That surfaces as ExceptionInInitializerError,
 * and the class stays unusable for the rest of the run. Reading one of the String constants below
 * does not trigger this initialization, because each one is a compile-time constant.
 */
private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle(BUNDLE_NAME);
/**
 * Every constant from here down is a compile-time constant, so javac copies its value into each
 * class that reads it. A changed value reaches those classes only after they are recompiled too.
 * Most values are bundle keys: the properties entry must match the key character for character,
 * and getString throws MissingResourceException for a key it cannot find.
 */
public static final String DEFAULT_MSG_HEADER = "Message";
public static final String SSP_HELPSET_NAME = "SSP.HelpSetName";
public static final String SSP_HELP_MENU = "SSP.HelpMenu";
public static final String SSP_OVERVIEW_HELP_FILE = "SSP.OverviewHelpFile";
/**
 * The subdirectory name is looked up through this key rather than fixed here. A locale-specific
 * bundle can therefore supply a different name for it.
 */
public static final String DEFAULT_PROJECT_SUBDIR = "SSP.DefaultProjectSubDir";
public static final String ABOUT_SSP_MENU = "SSP.AboutMenu";
public static final String ABOUT_DLG_NOTICE = "SSP.AboutDlg.Notice";
public static final String ABOUT_DLG_DISCOURSE = "SSP.AboutDlg.Discourse";
/**
 * Label keys and value keys come in pairs: DiscourseUrlLabel with DiscourseUrl, HecUrlLabel with
 * HecHttpUrl, and SspEmailLabel with SspEmailAddress. Adding or removing one side of a pair
 * without the other leaves a label without its value, or a value without its label.
 */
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
public static final String INSTALL_EXAMPLES_MENU = "SSP.InstallExamplesMenu";
public static final String DEFAULT_LINE_STYLES_MENU = "SSP.DefaultLineStylesMenu";
public static final String DSS_VUE_TOOLBAR = "SSP.Frame.Toolbar.DssVue";
public static final String FFA_CONTAINER_NODE_NAME = "FFA.ContainerNode";
/**
 * File extensions are bundle keys too. A locale-specific bundle that overrides one of them changes
 * the extension text obtained for that type.
 */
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
public static final String ANALYSIS_CONTAINER_NODE_NAME = "Analyses.ContainerNode";
public static final String DATA_CONTAINER_NODE_NAME = "Data.ContainerNode";
/**
 * Unlike its neighbours, this value is a whole sentence rather than a dotted key. Shown as is, it
 * gives this English text whatever the bundle's locale. Used as a bundle key, it would need an
 * entry whose key is this exact sentence.
 */
public static final String NO_DSS_RECORD_SELECTED_MSG = "Select a DSS record before plotting or tabulating.";
public static final String ANALYSIS_MENU = "Analysis.Menu";
public static final String NEW_ANALYSIS_MENU = "Analysis.Menu.NewMenu";
public static final String OPEN_ANALYSIS_MENU = "Analysis.Menu.OpenMenu";
public static final String COPY_ANALYSIS_MENU = "Analysis.Menu.CopyMenu";
public static final String SAVE_ANALYSIS_MENU = "Analysis.Menu.SaveMenu";
public static final String SAVE_ANALYSIS_AS_MENU = "Analysis.Menu.SaveAsMenu";
public static final String RENAME_ANALYSIS_MENU = "Analysis.Menu.RenameMenu";
public static final String EXPORT_DSS_MENU = "ExportDss.Menu";
public static final String IMPORT_FFA_MENU = "ImportFfa.Menu";
public static final String IMPORT_STATS_MENU = "ImportStats.Menu";
public static final String DATA_MENU = "Data.Menu";
public static final String NEW_DATA_MENU = "Data.Menu.NewMenu";
public static final String MULTI_DATA_MENU = "Data.Menu.MultiMenu";
public static final String SELECT_DATA_MENU = "Data.Menu.SelectMenu";
public static final String ADD_DATA_MENU = "Data.Menu.AddMenu";
public static final String DELETE_DATA_MENU = "Data.Menu.DeleteMenu";
public static final String EDIT_METADATA_MENU = "Data.Menu.MetaDataMenu";
public static final String FILTER_DATA_MENU = "Data.Menu.FilterDataMenu";
public static final String ADD_DATA_CHOOSER_TITLE = "Data.Add.Chooser.Title";
public static final String OPEN_DATA_CHOOSER_TITLE = "Data.Open.Chooser.Title";
public static final String EXPORT_MENU = "Tools.Menu.ExportMenu";
public static final String IMPORT_MENU = "Tools.Menu.ImportMenu";
public static final String TABLE_MENU = "View.Menu.TableMenu";
public static final String GRAPH_MENU = "View.Menu.GraphMenu";
public static final String REPORT_MENU = "View.Menu.ReportMenu";
public static final String SUMMARY_REPORT_MENU = "View.Menu.SummaryReportMenu";
public static final String EXCEL_DATA_TYPE = "Excel.Data.Type";
public static final String DSS_DATA_TYPE = "Dss.Data.Type";
public static final String DATA_FILE_EXT = "Data.FileExtension";
public static final String DATA_STORE_FILE = "DataStore.File";
public static final String DATA_STORE_NAME = "DataStore.Name";
public static final String DATA_EDITOR_TITLE = "DataEditor.Title";
public static final String DATA_EDITOR_STUDY_DSS_FILE = "DataEditor.StudyDssFile";
public static final String DATA_EDITOR_STUDY_DSS_PATH = "DataEditor.StudyDssPath";
public static final String DATA_EDITOR_SHORT_ID= "DataEditor.ShortId";
public static final String DATA_EDITOR_PLOT_BUTTON = "DataEditor.PlotButton";
public static final String DATA_EDITOR_TABULATE_BUTTON="DataEditor.TabulateButton";
/**
 * Dots inside a key are ordinary characters, and ResourceBundle does no nesting. Each suffixed key
 * below is a separate entry, and a missing one does not fall back to "DataEditor.TabulateButton"
 * or "DataEditor.PlotButton".
 */
public static final String DATA_EDITOR_TABULATE_BUTTON_PEAKFLOWDATA="DataEditor.TabulateButton.PeakFlowData";
public static final String DATA_EDITOR_TABULATE_BUTTON_PEAKFLOWCODES="DataEditor.TabulateButton.PeakFlowCodes";
public static final String DATA_EDITOR_TABULATE_BUTTON_BOTHPEAKS="DataEditor.TabulateButton.BothPeak";
public static final String DATA_EDITOR_PLOT_BUTTON_PEAKFLOWDATA="DataEditor.PlotButton.PeakFlowData";
public static final String DATA_EDITOR_PLOT_BUTTON_PEAKFLOWCODES="DataEditor.PlotButton.PeakFlowCodes";
public static final String DATA_EDITOR_PLOT_BUTTON_BOTHPEAKS="DataEditor.PlotButton.BothPeak";
public static final String DATA_EDITOR_SHOWMORE_BUTTON = "DataEditor.ShowMoreButton";
public static final String METADATA_EDITOR_TITLE = "MetaDataEditor.Title";
public static final String APP_NAME = "About.AppName";
public static final String APP_NAME_Title = "About.AppName.Title";
/**
 * The constants without a digit map to keys ending in "1". COMPANY_NAME holds "About.CompanyName1"
 * and ADDRESS holds "About.Address1", so a third line of either kind pairs with the key ending in
 * "3".
 */
public static final String COMPANY_NAME = "About.CompanyName1";
public static final String COMPANY_NAME2 = "About.CompanyName2";
public static final String COMPANY_NAME3 = "About.CompanyName3";
public static final String ADDRESS = "About.Address1";
public static final String ADDRESS2 = "About.Address2";
public static final String ADDRESS3 = "About.Address3";
public static final String UPDATE_DIALOG_TITLE = "Update.Dialog.Title";
public static final String UPDATE_DIALOG_OK = "Update.Dialog.Ok";
public static final String UPDATE_DIALOG_CANCEL = "Update.Dialog.Cancel";
public static final String UPDATE_DIALOG_MESSAGE = "Update.Dialog.Message";
public static final String UPDATE_DIALOG_LATEST_VERSION =  "Update.Dialog.Latest.Version";
public static final String UPDATE_DIALOG_CURRENT_VERSION =  "Update.Dialog.Current.Version";
public static final String UPDATE_DIALOG_DISPLAY_OPTION = "Update.Dialog.Option";
public static final String SSP_WEB_SITE_MENU = "About.Website";
public static final String PROJECT_LABEL = "ProjectLabel";
public static final String PROJECTS_LABEL = "ProjectsLabel";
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
/**
 * The key reads "VericalDatumLabel", and its bundle entry must be spelled the same way. Changing
 * the spelling on only one side breaks the lookup.
 */
public static final String DATA_DETAILS_PANEL_VERTICAL_DATUM_LABEL = "DataDetailsPanel.VericalDatumLabel"; 
public static final String DATA_DETAILS_PANEL_COUNTY_LABEL = "DataDetailsPanel.CountyLabel";
public static final String DATA_DETAILS_PANEL_LOCATION_LABEL = "DataDetailsPanel.LocationLabel";
public static final String DATA_DETAILS_PANEL_DA_UNITS_LABEL = "DataDetailsPanel.DaUnitsLabel";
public static final String DATA_DETAILS_PANEL_USGS_NO_LABEL = "DataDetailsPanel.UsgsNoLabel";
public static final String DATA_DETAILS_PANEL_HUC_LABEL = "DataDetailsPanel.HucLabel";
public static final String DATA_DETAILS_PANEL_COORD_LOC_PANEL_TITLE = "DataDetailsPanel.CoordLocationPanel.Title";
public static final String DATA_DETAILS_PANEL_HELP_ID = "DataDetailsPanel.HelpID";
public static final String DATA_DETAILS_PANEL_COORD_SYS_LABEL = "DataDetailsPanel.CoorSystemLabel";
public static final String DATA_DETAILS_PANEL_HOR_DATUM_LABEL = "DataDetailsPanel.HorzDatumLabel";
public static final String DATA_DETAILS_PANEL_COOR_X_VALUE_LABEL = "DataDetailsPanel.CoordXValueLabel";
public static final String DATA_DETAILS_PANEL_COORD_ID_LABEL = "DataDetailsPanel.CoordIdLabel";
public static final String DATA_DETAILS_PANEL_DATUM_UNITS_LABEL = "DataDetailsPanel.DatumUnitsLabel";
public static final String DATA_DETAILS_PANEL_COOR_Y_VALUE_LABEL = "DataDetailsPanel.CoordYValueLabel";
public static final String DATA_LOCATION_PANEL_NAME = "DataLocationPanel.TabName";
public static final String DATA_LOCATION_PANEL_NORTHING_LABEL = "DataLocationPanel.NorthingLabel";
public static final String DATA_LOCATION_PANEL_EASTING_LABEL = "DataLocationPanel.EastingLabel";
public static final String DATA_LOCATION_PANEL_LATITUDE_LABEL = "DataLocationPanel.LatitudeLabel";
public static final String DATA_LOCATION_PANEL_LONGITUDE_LABEL = "DataLocationPanel.LongitudeLabel";
public static final String DATA_LOCATION_PANEL_HELP_ID = "DataLocationPanel.HelpID";
/**
 * Some keys in this group start with "DataLocationsPanel" while the others start with
 * "DataLocationPanel". Each bundle entry must use the exact prefix its constant holds.
 */
public static final String DATA_LOCATION_PANEL_CONFIRM_DATA_SET_CHANGE_MSG = "DataLocationsPanel.Msg.ConfirmDataSetChange";
public static final String DATA_LOCATION_PANEL_CONFIRM_DATA_SET_CHANGE_TITLE = "DataLocationsPanel.Title.ConfirmDataSetChange";
public static final String DATA_LOCATION_PANEL_PLOT_ALL_TIME_SERIES = "DataLocationPanel.PlotAllTimeSeries";
public static final String DATA_LOCATION_PANEL_DATA_SET_TOOLTIP = "DataLocationsPanel.ToolTip.DataSet";
/**
 * The last segments of this key read "ToolTop.SecondaryDataSet", which differs from the
 * "ToolTip.DataSet" form of the key above. Each key must match its own bundle entry as written.
 */
public static final String DATA_LOCATION_PANEL_DATA_SET_SECONDARY_TOOLTIP = "DataLocationsPanel.ToolTop.SecondaryDataSet";
public static final String DATA_GENERAL_PANEL_NAME = "DataGeneralPanel.TabName";
public static final String DATA_GENERAL_PANEL_REMARKS_LABEL = "DataGeneralPanel.RemarksLabel";
public static final String DATA_GENERAL_PANEL_EXTREMES_LABEL = "DataGeneralPanel.ExtremesLabel";
public static final String DATA_GENERAL_PANEL_HELP_ID = "DataGeneralPanel.HelpID";
public static final String DATA_SET_DURATION_PANEL_TITLE = "DataSetDurationPanel.Title";
public static final String DATA_SET_DURATION_PANEL_ANNUAL_MAX_RADIO = "DataSetDurationPanel.AnnualMaximumRadio";
public static final String DATA_SET_DURATION_PANEL_PARTIAL_DURATION_RADIO = "DataSetDurationPanel.PartialDurationRadio";
public static final String DATA_SET_DURATION_PANEL_PARTIAL_DURATION_LABEL = "DataSetDurationPanel.PartialDurationLabel";
public static final String DATA_SET_DURATION_PANEL_YEAR_SPECIFICATION_TITLE = "DataSetDurationPanel.YearSpecificationTitle";
public static final String DATA_SET_DURATION_PANEL_WATER_YEAR_RADIO = "DataSetDurationPanel.WaterYearRadio";
public static final String DATA_SET_DURATION_PANEL_CALENDAR_YEAR_RADIO = "DataSetDurationPanel.CalendarYearRadio";
public static final String DATA_SET_DURATION_PANEL_OTHER_YEAR_RADIO = "DataSetDurationPanel.OtherYearRadio";
public static final String DATA_SET_DURATION_PANEL_OTHER_YEAR_LABEL = "DataSetDurationPanel.OtherYearLabel";
public static final String DSS_DATA_PANEL_NAME = "DssDataPanel.TabName";
public static final String DSS_DATA_PANEL_FILE_LABEL = "DssDataPanel.DssFileLabel";
public static final String DSS_DATA_PANEL_PATHNAME_LABEL = "DssDataPanel.DssPathnameLabel";
public static final String DSS_DATA_PANEL_HELP_ID = "DssDataPanel.HelpID";
public static final String DSS_DATA_PANEL_PLOT_BUTTON = "DssDataPanel.PlotButton";
public static final String DSS_DATA_PANEL_READ_TS_ERROR = "DssDataPanel.ErrorReadingTSRecord";
public static final String DATA_ENTRY_TABLE_ORDINATE_COL = "DataEntryTable.OrdinateCol";
public static final String DATA_ENTRY_TABLE_DATE_COL = "DataEntryTable.DateCol";
public static final String DATA_ENTRY_TABLE_TIME_COL = "DataEntryTable.TimeCol";
public static final String DATA_ENTRY_TABLE_DATA_VAL_COL = "DataEntryTable.DataValueCol";
public static final String EXCEL_DATA_PANEL_NAME = "ExcelDataPanel.TabName";
public static final String EXCEL_DATA_PANEL_FILE_LABEL = "ExcelDataPanel.FileLabel";
public static final String EXCEL_DATA_PANEL_WORKSHEET_LABEL = "ExcelDataPanel.WorksheetLabel";
public static final String EXCEL_DATA_PANEL_BLOCK_LABEL = "ExcelDataPanel.BlockLabel";
public static final String EXCEL_DATA_PANEL_HELP_ID = "ExcelDataPanel.HelpID";
public static final String EXPECTED_PROB_OPTIONS_PANEL_TITLE = "ExpectedProbabilityOptionsPanel.Title";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_OPTION_RADIO = "ExpectedProbabilityOptionsPanel.Radio.DefaultOption";
public static final String EXPECTED_PROB_OPTIONS_PANEL_LOG_RADIO = "ExpectedProbabilityOptionsPanel.Radio.Log";
public static final String EXPECTED_PROB_OPTIONS_PANEL_COMPUTATION_ORDINATES = "ExpectedProbabilityOptionsPanel.Label.ComputationOrdinates";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_AUTOMATIC_RADIO = "ExpectedProbabilityOptionsPanel.Radio.DefaultAutomatic";
public static final String EXPECTED_PROB_OPTIONS_PANEL_USER_ENTERED_RADIO = "ExpectedProbabilityOptionsPanel.Radio.UserEntered";
public static final String EXPECTED_PROB_OPTIONS_PANEL_DEFAULT_USER_SPECIFIED_TABLE_LABEL = "ExpectedProbabilityOptionsPanel.Label.DefaultUserSpecifiedTableLabel";
public static final String EXPECTED_PROBABILITY_BUTTON = "ExpectedProbability.Button";
public static final String DATA_ENTRY_PANEL_DATA_UNITS_LABEL = "DataEntryPanel.DataUnitsLabel";
public static final String DATA_ENTRY_PANEL_DSS_PARTS_TITLE = "DataEntryPanel.DssPartsTitle";
public static final String DATA_ENTRY_PANEL_IMPORT_BUTTON = "DataEntryPanel.ImportButton";
public static final String DATA_ENTRY_PANEL_CLEAR_BUTTON = "DataEntryPanel.ClearButton";
public static final String DATA_ENTRY_PANEL_DATA_TYPE_LABEL = "DataEntryPanel.DataTypeLabel";
public static final String DATA_ENTRY_PANEL_START_DATE_LABEL = "DataEntryPanel.StartDateLabel";
public static final String DATA_ENTRY_PANEL_START_TIME_LABEL = "DataEntryPanel.StartTimeLabel";
public static final String DATA_ENTRY_PANEL_DATA_PARAMETER_LABEL = "DataEntryPanel.ParameterLabel";
public static final String DATA_ENTRY_PANEL_DATA_DESCRIPTION_LABEL = "DataEntryPanel.DescriptionLabel";
public static final String MANAGER_RENAME_FAILED_TO_REMOVE = "Manager.Rename.FailedToRemove";
public static final String MANAGER_RENAME_WILL_DELETE_FILES_ON_DISK = "Manager.Rename.WillDeleteFilesOnDisk";
public static final String MANUAL_DATA_PANEL_NAME = "ManualDataPanel.TabName";
public static final String MANUAL_DATA_PANEL_TITLE = "ManualDataPanel.Title";
public static final String MANUAL_DATA_PANEL_SAVE_BUTTON = "ManualDataPanel.SaveButton";
public static final String MANUAL_DATA_PANEL_FILE_PANEL_TITLE = "ManualDataPanel.FilePanel.Title";
public static final String MANUAL_DATA_PANEL_PATHNAMEPARTS_PANEL_TITLE = "ManualDataPanel.PathNamePartsPanel.Title";
/**
 * There are six part-label keys, A through F, one for each of the six parts of a DSS pathname.
 * Keep all six together when adding or renaming.
 */
public static final String MANUAL_DATA_PANEL_A_PART_LABEL = "ManualDataPanel.APartLabel";
public static final String MANUAL_DATA_PANEL_B_PART_LABEL = "ManualDataPanel.BPartLabel";
public static final String MANUAL_DATA_PANEL_C_PART_LABEL = "ManualDataPanel.CPartLabel";
public static final String MANUAL_DATA_PANEL_D_PART_LABEL = "ManualDataPanel.DPartLabel";
public static final String MANUAL_DATA_PANEL_E_PART_LABEL = "ManualDataPanel.EPartLabel";
public static final String MANUAL_DATA_PANEL_F_PART_LABEL = "ManualDataPanel.FPartLabel";
public static final String MANUAL_DATA_PANEL_PATHNAME_PANEL_TITLE = "ManualDataPanel.PathNamePanel.Title";
public static final String MANUAL_DATA_PANEL_DATA_PANEL_TITLE = "ManualDataPanel.DataPanel.Title";
public static final String MANUAL_DATA_PANEL_TABLE_COL1 = "ManualDataPanel.TableCol1";
public static final String MANUAL_DATA_PANEL_TABLE_DATE_COL = "ManualDataPanel.TableDateCol";

}
