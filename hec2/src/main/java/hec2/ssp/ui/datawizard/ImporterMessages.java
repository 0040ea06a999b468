/*
 * Supplies the data importer's user-interface text by pairing symbolic constants with keys in a
 * single resource bundle that is loaded when the class is initialized. Each constant holds only a
 * key string. Callers pass that key to getString, which looks it up in the shared static bundle
 * and returns the text for the locale that was the default at load time. A key that is absent from
 * the bundle raises no error to the caller: getString returns the key framed by exclamation marks,
 * so the gap shows on screen instead. No instance is needed, and the only state is the final
 * static bundle, which is read but never replaced.
 */
package hec2.ssp.ui.datawizard;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized text for the data importer.
 *
 */
public class ImporterMessages {
    /**
     * Base name handed to ResourceBundle.getBundle. The dots act as package separators, so the
     * default lookup searches the classpath for an Importer class or an Importer.properties file
     * under hec2/ssp/ui/datawizard. It also searches locale-suffixed variants such as
     * Importer_de.properties, which override the base entries. If that properties file is moved or
     * renamed, this string must change to match, or class initialization fails.
     */
    private static final String BUNDLE_NAME = "hec2.ssp.ui.datawizard.Importer";
    /**
     * Loaded once during static initialization, using the default locale and class loader current
     * at that moment, so a later Locale.setDefault call does not change the text this class
     * returns. If no bundle matches the base name, getBundle throws MissingResourceException here.
     * That surfaces as an ExceptionInInitializerError on first use of the class and leaves the
     * class unusable, which is unlike the per-key fallback in getString. BUNDLE_NAME is a
     * compile-time constant, so it is already set when this line runs.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Every constant below is a key, not display text. The bundle entry is found by the string
     * value alone, so renaming a constant changes nothing at runtime. Changing a value needs the
     * same edit in the properties file, or lookups fall back to the !key! form. Because these are
     * compile-time constants, the Java compiler copies their values into each class that uses
     * them, so a changed value takes effect there only after those classes are recompiled as well.
     */
    public static final String NEW_DATA_WIZARD_TITLE = "NewDataWizard.Title";
    public static final String NEW_DATA_WIZARD_IMPORT_BUTTON = "NewDataWizard.Button.Import";
    /**
     * Keys for a panel share a common prefix in the value, such as ReviewDataPanel. here. The
     * prefix is followed by a kind word (Title, Label, Radio, Button, Msg, ToolTip) and then a
     * detail. Keeping new keys in that form keeps the properties file grouped the same way as
     * these constants.
     */
    public static final String REVIEW_DATA_PANEL_TITLE = "ReviewDataPanel.Title";
    public static final String REVIEW_DATA_PANEL_REVIEW_LABEL = "ReviewDataPanel.Label.Review";
    /**
     * The NamePanel. group starts here and runs through the summary keys. Its Radio keys are
     * listed after the Title key of their set, as with the two ImportTs and ImportPd radios
     * following NamePanel.Title.DataType.
     */
    public static final String NAME_PANEL_TITLE = "NamePanel.Title";
    public static final String NAME_PANEL_ENTER_OPTIONAL_LABEL = "NamePanel.Label.EnterOptional";
    public static final String NAME_PANEL_SHORT_ID_LABEL = "NamePanel.Label.ShortId";
    public static final String NAME_PANEL_DATA_TYPE_TITLE = "NamePanel.Title.DataType";
    public static final String NAME_PANEL_DATA_IMPORT_TS_RADIO = "NamePanel.Radio.ImportTs";
    public static final String NAME_PANEL_DATA_IMPORT_PD_RADIO = "NamePanel.Radio.ImportPd";
    public static final String NAME_PANEL_PAIRED_DATA_PANEL_TITLE = "NamePanel.Title.DataPanel";
    public static final String NAME_PANEL_DATA_SIMPLE_PD_RADIO = "NamePanel.Radio.SimplePd";
    public static final String NAME_PANEL_DATA_MULTI_PD_RADIO = "NamePanel.Radio.MultiPd";
    public static final String NAME_PANEL_META_DATA_TITLE = "NamePanel.Title.MetaData";
    public static final String NAME_PANEL_NO_META_DATA_RADIO = "NamePanel.Radio.NoMetaData";
    public static final String NAME_PANEL_META_DATA_RADIO = "NamePanel.Radio.MetaData";
    /**
     * Message keys come in pairs: a Msg key, and a companion whose value is the same string with
     * .Title appended. Both entries must exist in the bundle. If only one is added, the other
     * comes back from getString as the key between exclamation marks, for example
     * !NamePanel.Msg.DuplicateName.Title!.
     */
    public static final String NAME_PANEL_DUPLICATE_NAME_MSG = "NamePanel.Msg.DuplicateName";
    public static final String NAME_PANEL_DUPLICATE_NAME_MSG_TITLE = "NamePanel.Msg.DuplicateName.Title";
    public static final String NAME_PANEL_NOT_SET_TEXT = "NamePanel.Text.NoSet";
    /**
     * The NamePanel.Summary. keys pair one Title key with one key per field (Name, Description,
     * ShortId, DataType). Several panels below repeat this Summary.Title-plus-fields pattern under
     * their own prefix.
     */
    public static final String NAME_PANEL_SUMMARY_TITLE = "NamePanel.Summary.Title";
    public static final String NAME_PANEL_SUMMARY_NAME = "NamePanel.Summary.Name";
    public static final String NAME_PANEL_SUMMARY_DESCRIPTION = "NamePanel.Summary.Description";
    public static final String NAME_PANEL_SUMMARY_SHORTID = "NamePanel.Summary.ShortId";
    public static final String NAME_PANEL_SUMMARY_DATA_TYPE = "NamePanel.Summary.DataType";
    /**
     * The BaseSelectTablePanel. group holds a select label, an instructions message and three
     * message pairs. Each pair is again a Msg key and its .Title companion.
     */
    public static final String BASE_SELECT_TABLE_PANEL_SELECT_LABEL = "BaseSelectTablePanel.Label.Select";
    public static final String BASE_SELECT_TABLE_PANEL_INSTRUCTION_MSG = "BaseSelectTablePanel.Msg.Instructions";
    /**
     * Unlike its neighbours, this value has no kind word between the prefix and the detail. A
     * bundle entry for it must therefore be written as BaseSelectTablePanel.UnknownInstruction
     * exactly, not under the Msg sub-group.
     */
    public static final String BASE_SELECT_TABLE_PANEL_UNKNOWN_INSTRUCTION = "BaseSelectTablePanel.UnknownInstruction";
    public static final String BASE_SELECT_TABLE_PANEL_NO_SELECTION_MSG = "BaseSelectTablePanel.Msg.NoSelections";
    public static final String BASE_SELECT_TABLE_PANEL_NO_SELECTION_MSG_TITLE =
        "BaseSelectTablePanel.Msg.NoSelections.Title";
    public static final String BASE_SELECT_TABLE_PANEL_NO_DATA_MSG = "BaseSelectTablePanel.Msg.NoDataSelected";
    public static final String BASE_SELECT_TABLE_PANEL_NO_DATA_MSG_TITLE =
        "BaseSelectTablePanel.Msg.NoDataSelected.Title";
    public static final String BASE_SELECT_TABLE_PANEL_INVALID_SELECTION_MSG =
        "BaseSelectTablePanel.Msg.InvalidDataSelection";
    public static final String BASE_SELECT_TABLE_PANEL_INVALID_SELECTION_MSG_TITLE =
        "BaseSelectTablePanel.Msg.InvalidDataSelection.Title";
    /**
     * The TableInstruction. keys have no panel prefix, only a one-word detail after the dot.
     * Fourteen of them run down to TableInstruction.Clear, and each needs its own bundle entry,
     * matched exactly and case-sensitively on the value shown.
     */
    public static final String TABLE_INSTRUCTION_DATE_AND_TIME = "TableInstruction.DataAndTime";
    public static final String TABLE_INSTRUCTION_DATE = "TableInstruction.Date";
    public static final String TABLE_INSTRUCTION_TIME = "TableInstruction.Time";
    public static final String TABLE_INSTRUCTION_HOUR = "TableInstruction.Hour";
    public static final String TABLE_INSTRUCTION_MINUTE = "TableInstruction.Minute";
    public static final String TABLE_INSTRUCTION_DAY = "TableInstruction.Day";
    public static final String TABLE_INSTRUCTION_MONTH = "TableInstruction.Month";
    public static final String TABLE_INSTRUCTION_YEAR = "TableInstruction.Year";
    public static final String TABLE_INSTRUCTION_JULIAN_DAY = "TableInstruction.JulianDay";
    public static final String TABLE_INSTRUCTION_MONTH_DAY = "TableInstruction.MonthDay";
    public static final String TABLE_INSTRUCTION_DAY_MONTH = "TableInstruction.DayMonth";
    public static final String TABLE_INSTRUCTION_MONTH_YEAR = "TableInstruction.MonthYear";
    public static final String TABLE_INSTRUCTION_DATA = "TableInstruction.Data";
    public static final String TABLE_INSTRUCTION_CLEAR = "TableInstruction.Clear";
    /**
     * The DssDataPanel. group. Its NothingSelected message pairs with a .Title key like the other
     * messages, and its table tooltip uses the Table.Tooltip form rather than the ToolTip kind
     * word used by the pathname panels.
     */
    public static final String DSS_DATA_PANEL_TITLE = "DssDataPanel.Title";
    public static final String DSS_DATA_PANEL_NOTHING_SELECTED_MSG = "DssDataPanel.Msg.NothingSelected";
    public static final String DSS_DATA_PANEL_NOTHING_SELECTED_MSG_TITLE = "DssDataPanel.Msg.NothingSelected.Title";
    /**
     * These three constants carry the DssInfoPanel.Summary. prefix in their values, so their text
     * lives in that part of the bundle whatever the constant names say. The first of them holds
     * the same key string as DSS_INFO_PANEL_SUMMARY_TITLE below, so both resolve to one entry, and
     * editing that entry changes both.
     */
    public static final String DSS_DATA_PANEL_SUMMARY_TITLE = "DssInfoPanel.Summary.Title";
    public static final String DSS_DATA_PANEL_SUMMARY_DATASET_NAME = "DssInfoPanel.Summary.DataSetName";
    public static final String DSS_DATA_PANEL_SUMMARY_DSSINFO = "DssInfoPanel.Summary.DssInfo";
    public static final String DSS_DATA_PANEL_TABLE_TOOLTIP = "DssDataPanel.Table.Tooltip";
    /**
     * The DssInfoPanel. keys cover labels, a pathname-parts message pair, two labels with Back and
     * Forward details, and a key that uses CPart as its kind word instead of Label or Msg.
     */
    public static final String DSS_INFO_PANEL_TITLE = "DssInfoPanel.Title";
    public static final String DSS_INFO_PANEL_DATA_UNITS_LABEL = "DssInfoPanel.Label.DataUnits";
    public static final String DSS_INFO_PANEL_DATA_TYPE_LABEL = "DssInfoPanel.Label.DataType";
    public static final String DSS_INFO_PANEL_ENTER_PATHNAME_PARTS_MSG = "DssInfoPanel.Msg.EnterPathnameParts";
    public static final String DSS_INFO_PANEL_ENTER_PATHNAME_PARTS_MSG_TITLE =
        "DssInfoPanel.Msg.EnterPathnameParts.Title";
    public static final String DSS_INFO_PANEL_BACK_LABEL = "DssInfoPanel.Label.Back";
    public static final String DSS_INFO_PANEL_FORWARD_LABEL = "DssInfoPanel.Label.Forward";
    public static final String DSS_INFO_PANEL_INDEPENDENT_CPART = "DssInfoPanel.CPart.Independent";
    /**
     * The DssInfoPanel.Summary. keys follow the summary pattern: one title key plus one key per
     * field, here DssPath, DssType and DssUnits.
     */
    public static final String DSS_INFO_PANEL_SUMMARY_TITLE = "DssInfoPanel.Summary.Title";
    public static final String DSS_INFO_PANEL_SUMMARY_DSSPATH = "DssInfoPanel.Summary.DssPath";
    public static final String DSS_INFO_PANEL_SUMMARY_DSSTYPE = "DssInfoPanel.Summary.DssType";
    public static final String DSS_INFO_PANEL_SUMMARY_DSSUNITS = "DssInfoPanel.Summary.DssUnits";
    /**
     * Four DssType. keys with no panel prefix. Each detail (PerAver, PerCum, InstVal, InstCum) is
     * matched exactly, so the bundle entries must use the same abbreviations and letter case.
     */
    public static final String DSS_TYPE_PER_AVER = "DssType.PerAver";
    public static final String DSS_TYPE_PER_CUM = "DssType.PerCum";
    public static final String DSS_TYPE_INST_VAL = "DssType.InstVal";
    public static final String DSS_TYPE_INST_CUM = "DssType.InstCum";
    /**
     * The Units keys come in three parallel sets of eight, with quantities in the same order in
     * each: Units.X, Units.Desc.SI.X and Units.Desc.X. Adding a quantity means adding one key to
     * each set. If one is left out, only that lookup yields !key! text.
     */
    public static final String FLOW_UNITS = "Units.Flow";
    public static final String STAGE_UNITS = "Units.Stage";
    public static final String ELEV_UNITS = "Units.Elev";
    public static final String PRECIP_UNITS = "Units.Precip";
    public static final String SWE_UNITS = "Units.Swe";
    public static final String TEMP_UNITS = "Units.Temp";
    public static final String WINDSPEED_UNITS = "Units.WindSpeed";
    public static final String WINDSPEED2_UNITS = "Units.WindSpeed2";
    /**
     * The SI description set inserts .SI. between Desc and the quantity. Its keys differ from the
     * plain description set below only by that segment, so an entry filed under the wrong set is
     * never found and its lookup falls back to the !key! form.
     */
    public static final String FLOW_UNITS_SI_DESC = "Units.Desc.SI.Flow";
    public static final String STAGE_UNITS_SI_DESC = "Units.Desc.SI.Stage";
    public static final String ELEV_UNITS_SI_DESC = "Units.Desc.SI.Elev";
    public static final String PRECIP_UNITS_SI_DESC = "Units.Desc.SI.Precip";
    public static final String SWE_UNITS_SI_DESC = "Units.Desc.SI.Swe";
    public static final String TEMP_UNITS_SI_DESC = "Units.Desc.SI.Temp";
    public static final String WINDSPEED_UNITS_SI_DESC = "Units.Desc.SI.WindSpeed";
    public static final String WINDSPEED2_UNITS_SI_DESC = "Units.Desc.SI.WindSpeed2";
    public static final String FLOW_UNITS_DESC = "Units.Desc.Flow";
    public static final String STAGE_UNITS_DESC = "Units.Desc.Stage";
    public static final String ELEV_UNITS_DESC = "Units.Desc.Elev";
    public static final String PRECIP_UNITS_DESC = "Units.Desc.Precip";
    public static final String SWE_UNITS_DESC = "Units.Desc.Swe";
    public static final String TEMP_UNITS_DESC = "Units.Desc.Temp";
    public static final String WINDSPEED_UNITS_DESC = "Units.Desc.WindSpeed";
    public static final String WINDSPEED2_UNITS_DESC = "Units.Desc.WindSpeed2";
    /**
     * The ExcelDataPanel. keys hold three message pairs (SelectFile, SelectWorksheet,
     * SelectBlock), two labels, and a summary with a title plus a DataSetName field.
     */
    public static final String EXCEL_DATA_PANEL_TITLE = "ExcelDataPanel.Title";
    public static final String EXCEL_DATA_PANEL_SELECT_FILE_MSG = "ExcelDataPanel.Msg.SelectFile";
    public static final String EXCEL_DATA_PANEL_SELECT_FILE_MSG_TITLE = "ExcelDataPanel.Msg.SelectFile.Title";
    public static final String EXCEL_DATA_PANEL_SELECT_WORKSHEET_MSG = "ExcelDataPanel.Msg.SelectWorksheet";
    public static final String EXCEL_DATA_PANEL_SELECT_WORKSHEET_MSG_TITLE = "ExcelDataPanel.Msg.SelectWorksheet.Title";
    public static final String EXCEL_DATA_PANEL_SELECT_BLOCK_MSG = "ExcelDataPanel.Msg.SelectBlock";
    public static final String EXCEL_DATA_PANEL_SELECT_BLOCK_MSG_TITLE = "ExcelDataPanel.Msg.SelectBlock.Title";
    public static final String EXCEL_DATA_PANEL_WORKSHEET_LABEL = "ExcelDataPanel.Label.Worksheet";
    public static final String EXCEL_DATA_PANEL_FILE_LABEL = "ExcelDataPanel.Label.File";
    public static final String EXCEL_DATA_PANEL_SUMMARY_TITLE = "ExcelDataPanel.Summary.Title";
    public static final String EXCEL_DATA_PANEL_SUMMARY_DATASET_NAME = "ExcelDataPanel.Summary.DataSetName";
    /**
     * The ManualDataPanel. keys hold one Pathname label, one NoData message pair and a two-key
     * summary. The MetaDataPanel. key on the next line is a lone title.
     */
    public static final String MANUAL_DATA_PANEL_TITLE = "ManualDataPanel.Title";
    public static final String MANUAL_DATA_PANEL_PATHNAME_LABEL = "ManualDataPanel.Label.Pathname";
    public static final String MANUAL_DATA_PANEL_NO_DATA_MSG = "ManualDataPanel.Msg.NoData";
    public static final String MANUAL_DATA_PANEL_NO_DATA_MSG_TITLE = "ManualDataPanel.Msg.NoData.Title";
    public static final String MANUAL_DATA_PANEL_SUMMARY_TITLE = "ManualDataPanel.Summary.Title";
    public static final String MANUAL_DATA_PANEL_SUMMARY_DATASET_NAME = "ManualDataPanel.Summary.DataSetName";
    public static final String META_DATA_PANEL_TITLE = "MetaDataPanel.Title";
    /**
     * The SelectDataSrcPanel. keys hold one radio key per source detail (Dss, Usgs, Manual, Excel,
     * Text), listed after the PanelSource title key, and a summary with a DataSource field.
     */
    public static final String SELECT_DATA_SRC_PANEL_TITLE = "SelectDataSrcPanel.Title";
    public static final String SELECT_DATA_SRC_PANEL_SOURCE_TITLE = "SelectDataSrcPanel.Title.PanelSource";
    public static final String SELECT_DATA_SRC_PANEL_DSS_RADIO = "SelectDataSrcPanel.Radio.Dss";
    public static final String SELECT_DATA_SRC_PANEL_USGS_RADIO = "SelectDataSrcPanel.Radio.Usgs";
    public static final String SELECT_DATA_SRC_PANEL_MANUAL_RADIO = "SelectDataSrcPanel.Radio.Manual";
    public static final String SELECT_DATA_SRC_PANEL_EXCEL_RADIO = "SelectDataSrcPanel.Radio.Excel";
    public static final String SELECT_DATA_SRC_PANEL_TEXT_RADIO = "SelectDataSrcPanel.Radio.Text";
    public static final String SELECT_DATA_SRC_PANEL_SUMMARY_TITLE = "SelectDataSrcPanel.Summary.Title";
    public static final String SELECT_DATA_SRC_PANEL_SUMMARY_DATA_SOURCE = "SelectDataSrcPanel.Summary.DataSource";
    /**
     * The ExcelFilePanel. keys hold labels, a NoFileSelected message pair, a NoWorksheets message
     * pair, and a summary whose fields are ExcelFile and ExcelWorksheet.
     */
    public static final String EXCEL_FILE_PANEL_TITLE = "ExcelFilePanel.Title";
    public static final String EXCEL_FILE_PANEL_FILE_LABEL = "ExcelFilePanel.Label.File";
    public static final String EXCEL_FILE_PANEL_SELECT_WORKSHEET_LABEL = "ExcelFilePanel.Label.SelectWorksheet";
    public static final String EXCEL_FILE_PANEL_FILE_PREVIEW_LABEL = "ExcelFilePanel.Label.FilePreview";
    public static final String EXCEL_FILE_PANEL_SELECT_WORKSHEET_TO_IMPORT_LABEL =
        "ExcelFilePanel.Label.SelectWorksheetToImport";
    public static final String EXCEL_FILE_PANEL_NO_FILE_SELECTED_MSG = "ExcelFilePanel.Msg.NoFileSelected";
    public static final String EXCEL_FILE_PANEL_NO_FILE_SELECTED_MSG_TITLE = "ExcelFilePanel.Msg.NoFileSelected.Title";
    /**
     * Although their names begin with EXCEL_DATA_PANEL, these two constants hold
     * ExcelFilePanel.Msg.NoWorksheets keys. Their bundle entries therefore belong under the
     * ExcelFilePanel. prefix, because the name plays no part in lookup.
     */
    public static final String EXCEL_DATA_PANEL_NO_WORKSHEETS_MSG = "ExcelFilePanel.Msg.NoWorksheets";
    public static final String EXCEL_DATA_PANEL_NO_WORKSHEETS_MSG_TITLE = "ExcelFilePanel.Msg.NoWorksheets.Title";
    public static final String EXCEL_FILE_PANEL_FILE_SUMMARY_TITLE = "ExcelFilePanel.Summary.Title";
    public static final String EXCEL_FILE_PANEL_FILE_SUMMARY_EXCEL_FILE = "ExcelFilePanel.Summary.ExcelFile";
    public static final String EXCEL_FILE_PANEL_FILE_SUMMARY_EXCEL_WORKSHEET = "ExcelFilePanel.Summary.ExcelWorksheet";
    /**
     * The SelectTextPanel. keys include three message pairs, for ReadError, NoFileSelected and
     * FileDoesntExist, each with its .Title companion, followed by a summary with a TextFile
     * field.
     */
    public static final String SELECT_TEXT_PANEL_TITLE = "SelectTextPanel.Title";
    public static final String SELECT_TEXT_PANEL_FILE_LABEL = "SelectTextPanel.Label.File";
    public static final String SELECT_TEXT_PANEL_PREVIEW_LABEL = "SelectTextPanel.Label.Preview";
    public static final String SELECT_TEXT_PANEL_READ_ERROR_MSG = "SelectTextPanel.Msg.ReadError";
    public static final String SELECT_TEXT_PANEL_READ_ERROR_MSG_TITLE = "SelectTextPanel.Msg.ReadError.Title";
    public static final String SELECT_TEXT_PANEL_NO_FILE_SELECTED_MSG = "SelectTextPanel.Msg.NoFileSelected";
    public static final String SELECT_TEXT_PANEL_NO_FILE_SELECTED_MSG_TITLE = "SelectTextPanel.Msg.NoFileSelected.Title";
    public static final String SELECT_TEXT_PANEL_FILE_DOESNT_EXIST_MSG = "SelectTextPanel.Msg.FileDoesntExist";
    public static final String SELECT_TEXT_PANEL_FILE_DOESNT_EXIST_MSG_TITLE =
        "SelectTextPanel.Msg.FileDoesntExist.Title";
    public static final String SELECT_TEXT_PANEL_SUMMARY_TITLE = "SelectTextPanel.Summary.Title";
    public static final String SELECT_TEXT_PANEL_SUMMARY_TEXT_FILE = "SelectTextPanel.Summary.TextFile";
    /**
     * The TextTablePanel. keys hold a title, a file label, and a summary whose fields are
     * DataSetName and TextSelection.
     */
    public static final String TEXT_TABLE_PANEL_TITLE = "TextTablePanel.Title";
    public static final String TEXT_TABLE_PANEL_FILE_LABEL = "TextTablePanel.Label.File";
    public static final String TEXT_TABLE_PANEL_SUMMARY_TITLE = "TextTablePanel.Summary.Title";
    public static final String TEXT_TABLE_PANEL_SUMMARY_DATASET_NAME = "TextTablePanel.Summary.DataSetName";
    public static final String TEXT_TABLE_PANEL_SUMMARY_TEXT_SELECTION = "TextTablePanel.Summary.TextSelection";
    /**
     * The UsgsDataPanel. keys hold labels, three button keys, two message pairs and a summary with
     * a Station field. They also hold a title key that uses DisplayDataSetDlg as its kind word.
     */
    public static final String USGS_DATA_PANEL_TITLE = "UsgsDataPanel.Title";
    public static final String USGS_DATA_PANEL_STATES_RETRIEVED_LABEL = "UsgsDataPanel.Label.StatesRetrieved";
    public static final String USGS_DATA_PANEL_DATA_TYPE_LABEL = "UsgsDataPanel.Label.DataType";
    public static final String USGS_DATA_PANEL_RETRIEVING_LABEL = "UsgsDataPanel.Label.Retrieving";
    public static final String USGS_DATA_PANEL_SELECT_ALL_BUTTON = "UsgsDataPanel.Button.SelectAll";
    public static final String USGS_DATA_PANEL_DESELECT_ALL_BUTTON = "UsgsDataPanel.Button.DeselectAll";
    public static final String USGS_DATA_PANEL_CLEAR_TABLE_BUTTON = "UsgsDataPanel.Button.ClearTable";
    public static final String USGS_DATA_PANEL_NO_STATIONS_SELECTED_MSG = "UsgsDataPanel.Msg.NoStationsSelected";
    public static final String USGS_DATA_PANEL_NO_STATIONS_SELECTED_MSG_TITLE =
        "UsgsDataPanel.Msg.NoStationsSelected.Title";
    public static final String USGS_DATA_PANEL_DISPLAY_DATASET_DLG_TITLE = "UsgsDataPanel.DisplayDataSetDlg.Title";
    public static final String USGS_DATA_PANEL_SUMMARY_TITLE = "UsgsDataPanel.Summary.Title";
    public static final String USGS_DATA_PANEL_SUMMARY_STATION = "UsgsDataPanel.Summary.Station";
    public static final String USGS_DATA_PANEL_CLEAR_TABLE_MSG = "UsgsDataPanel.Msg.ClearTable";
    public static final String USGS_DATA_PANEL_CLEAR_TABLE_MSG_TITLE = "UsgsDataPanel.Msg.ClearTable.Title";
    /**
     * The UsgsOptionsPanel. group runs down to the RetrievingPor summary key. It holds titles,
     * Flow and Stage checkbox keys, radio keys, date labels, message pairs and summary fields, all
     * under the one prefix.
     */
    public static final String USGS_OPTIONS_PANEL_TITLE = "UsgsOptionsPanel.Title";
    public static final String USGS_OPTIONS_PANEL_DATA_TYPE_TITLE = "UsgsOptionsPanel.Title.DataType";
    public static final String USGS_OPTIONS_PANEL_RETRIEVE_DATA_TITLE = "UsgsOptionsPanel.Title.RetrieveData";
    public static final String USGS_OPTIONS_PANEL_FLOW_CHECKBOX = "UsgsOptionsPanel.CheckBox.Flow";
    public static final String USGS_OPTIONS_PANEL_STAGE_CHECKBOX = "UsgsOptionsPanel.CheckBox.Stage";
    public static final String USGS_OPTIONS_PANEL_STATION_IDS_TITLE = "UsgsOptionsPanel.Title.StationIds";
    public static final String USGS_OPTIONS_PANEL_DO_NOT_GET_STATIONS_RADIO = "UsgsOptionsPanel.Radio.DoNotGetStations";
    public static final String USGS_OPTIONS_PANEL_STATIONS_RADIO = "UsgsOptionsPanel.Radio.Stations";
    public static final String USGS_OPTIONS_PANEL_GET_IDS_BUTTON = "UsgsOptionsPanel.Button.GetIds";
    public static final String USGS_OPTIONS_PANEL_STATES_RETRIEVED_LABEL = "UsgsOptionsPanel.Label.StatesRetrieved";
    public static final String USGS_OPTIONS_PANEL_NO_TYPE_SELECTED_MSG = "UsgsOptionsPanel.Msg.NoTypeSelected";
    public static final String USGS_OPTIONS_PANEL_NO_TYPE_SELECTED_MSG_TITLE =
        "UsgsOptionsPanel.Msg.NoTypeSelected.Title";
    public static final String USGS_OPTIONS_PANEL_RADIO_ANNUAL_PEAK = "UsgsOptionsPanel.Radio.AnnualPeak";
    public static final String USGS_OPTIONS_PANEL_RADIO_DAILY_DATA = "UsgsOptionsPanel.Radio.DailyData";
    public static final String USGS_OPTIONS_PANEL_RADIO_INSTANTANEOUS = "UsgsOptionsPanel.Radio.Instantaneous";
    public static final String USGS_OPTIONS_PANEL_START_DATE_LABEL = "UsgsOptionsPanel.Label.StartDate";
    public static final String USGS_OPTIONS_PANEL_END_DATE_LABEL = "UsgsOptionsPanel.Label.EndDate";
    /**
     * This key uses Check as its kind word, while the two checkbox keys above use CheckBox.
     * Because lookups match exactly, the bundle entry must be written with Check.
     */
    public static final String USGS_OPTIONS_PANEL_DAILY_POR_CHECK = "UsgsOptionsPanel.Check.DailyPor";
    public static final String USGS_OPTIONS_PANEL_DAILY_OPTS_TITLE = "UsgsOptionsPanel.Title.DailyOptions";
    public static final String USGS_OPTIONS_PANEL_INST_OPTS_TITLE = "UsgsOptionsPanel.Title.InstOptions";
    /**
     * Two time-zone radio keys, UtcTz and LocalTz. Here the TzPanel title key is listed after the
     * radios rather than before them.
     */
    public static final String USGS_OPTIONS_PANEL_UTC_RADIO = "UsgsOptionsPanel.Radio.UtcTz";
    public static final String USGS_OPTIONS_PANEL_LOCAL_RADIO = "UsgsOptionsPanel.Radio.LocalTz";
    public static final String USGS_OPTIONS_PANEL_TZ_PANEL_TITLE = "UsgsOptionsPanel.Title.TzPanel";
    public static final String USGS_OPTIONS_PANEL_NO_STATE_SELECTED_MSG = "UsgsOptionsPanel.Msg.NoStateSelected";
    public static final String USGS_OPTIONS_PANEL_NO_STATE_SELECTED_MSG_TITLE =
        "UsgsOptionsPanel.Msg.NoStateSelected.Title";
    public static final String USGS_OPTIONS_PANEL_INCOMPATIBLE_RETRIEVAL_MODE_MSG =
        "UsgsOptionsPanel.Msg.IncompatibleRetrievalMode";
    public static final String USGS_OPTIONS_PANEL_INCOMPATIBLE_RETRIEVAL_MODE_MSG_TITLE =
        "UsgsOptionsPanel.Msg.IncompatibleRetrievalMode.Title";
    public static final String USGS_OPTIONS_PANEL_NO_INST_DATE_MSG = "UsgsOptionsPanel.Msg.NoInstDate";
    public static final String USGS_OPTIONS_PANEL_NO_INST_DATE_MSG_TITLE = "UsgsOptionsPanel.Msg.NoInstDate.Title";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_TITLE = "UsgsOptionsPanel.Summary.Title";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_DATA_TYPE = "UsgsOptionsPanel.Summary.DataType";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_START_DATE = "UsgsOptionsPanel.Summary.StartDate";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_END_DATE = "UsgsOptionsPanel.Summary.EndDate";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_TIMEZONE = "UsgsOptionsPanel.Summary.TimeZone";
    /**
     * The Retrieving summary values are split across lines only for width. Each value is the
     * single string shown, with no line break inside it.
     */
    public static final String USGS_OPTIONS_PANEL_SUMMARY_RETRIEVING_DATA_FOR =
        "UsgsOptionsPanel.Summary.RetrievingDataFor";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_RETRIEVING_STATES =
        "UsgsOptionsPanel.Summary.RetrievingStates";
    public static final String USGS_OPTIONS_PANEL_SUMMARY_RETRIEVING_POR = "UsgsOptionsPanel.Summary.RetrievingPor";
    /**
     * Although named for the DSS data panel, these two constants hold
     * UsgsOptionsPanel.Msg.NoFileSelected keys, so their bundle entries live under that prefix.
     */
    public static final String DSS_DATA_PANEL_NO_FILE_SELECTED_MSG = "UsgsOptionsPanel.Msg.NoFileSelected";
    public static final String DSS_DATA_PANEL_NO_FILE_SELECTED_MSG_TITLE = "UsgsOptionsPanel.Msg.NoFileSelected.Title";
    /**
     * The TsPathnamePanel. keys hold a Recommended label and the CommonCPart and DefineCPart
     * radios. Then come a Label and a ToolTip key for each part from APart to FPart and for the
     * whole Pathname, plus an extra CPart2 tooltip.
     */
    public static final String TSPATHNAME_PANEL_RECOMMENDED_LABEL = "TsPathnamePanel.Label.Recommended";
    public static final String TSPATHNAME_PANEL_COMMON_C_PART_RADIO = "TsPathnamePanel.Radio.CommonCPart";
    public static final String TSPATHNAME_PANEL_DEFINE_C_PART_RADIO = "TsPathnamePanel.Radio.DefineCPart";
    public static final String TSPATHNAME_PANEL_PATHNAME_PARTS_TITLE = "TsPathnamePanel.Title.PathnameParts";
    public static final String TSPATHNAME_PANEL_A_PART_LABEL = "TsPathnamePanel.Label.APart";
    public static final String TSPATHNAME_PANEL_A_PART_TOOLTIP = "TsPathnamePanel.ToolTip.APart";
    public static final String TSPATHNAME_PANEL_B_PART_LABEL = "TsPathnamePanel.Label.BPart";
    public static final String TSPATHNAME_PANEL_B_PART_TOOLTIP = "TsPathnamePanel.ToolTip.BPart";
    public static final String TSPATHNAME_PANEL_C_PART_LABEL = "TsPathnamePanel.Label.CPart";
    public static final String TSPATHNAME_PANEL_C_PART_TOOLTIP = "TsPathnamePanel.ToolTip.CPart";
    public static final String TSPATHNAME_PANEL_C_PART2_TOOLTIP = "TsPathnamePanel.ToolTip.CPart2";
    public static final String TSPATHNAME_PANEL_D_PART_LABEL = "TsPathnamePanel.Label.DPart";
    public static final String TSPATHNAME_PANEL_D_PART_TOOLTIP = "TsPathnamePanel.ToolTip.DPart";
    public static final String TSPATHNAME_PANEL_E_PART_LABEL = "TsPathnamePanel.Label.EPart";
    public static final String TSPATHNAME_PANEL_E_PART_TOOLTIP = "TsPathnamePanel.ToolTip.EPart";
    public static final String TSPATHNAME_PANEL_F_PART_LABEL = "TsPathnamePanel.Label.FPart";
    public static final String TSPATHNAME_PANEL_F_PART_TOOLTIP = "TsPathnamePanel.ToolTip.FPart";
    public static final String TSPATHNAME_PANEL_PATHNAME_LABEL = "TsPathnamePanel.Label.Pathname";
    public static final String TSPATHNAME_PANEL_PATHNAME_TOOLTIP = "TsPathnamePanel.ToolTip.Pathname";
    /**
     * The PdPathnamePanel. set mirrors the TsPathnamePanel. set key for key, with only the prefix
     * changed. Text for the two sets can therefore differ, and an entry added to one set does not
     * cover the other.
     */
    public static final String PDPATHNAME_PANEL_RECOMMENDED_LABEL = "PdPathnamePanel.Label.Recommended";
    public static final String PDPATHNAME_PANEL_COMMON_C_PART_RADIO = "PdPathnamePanel.Radio.CommonCPart";
    public static final String PDPATHNAME_PANEL_DEFINE_C_PART_RADIO = "PdPathnamePanel.Radio.DefineCPart";
    public static final String PDPATHNAME_PANEL_PATHNAME_PARPD_TITLE = "PdPathnamePanel.Title.PathnameParts";
    public static final String PDPATHNAME_PANEL_A_PART_LABEL = "PdPathnamePanel.Label.APart";
    public static final String PDPATHNAME_PANEL_A_PART_TOOLTIP = "PdPathnamePanel.ToolTip.APart";
    public static final String PDPATHNAME_PANEL_B_PART_LABEL = "PdPathnamePanel.Label.BPart";
    public static final String PDPATHNAME_PANEL_B_PART_TOOLTIP = "PdPathnamePanel.ToolTip.BPart";
    public static final String PDPATHNAME_PANEL_C_PART_LABEL = "PdPathnamePanel.Label.CPart";
    public static final String PDPATHNAME_PANEL_C_PART_TOOLTIP = "PdPathnamePanel.ToolTip.CPart";
    public static final String PDPATHNAME_PANEL_C_PART2_TOOLTIP = "PdPathnamePanel.ToolTip.CPart2";
    public static final String PDPATHNAME_PANEL_D_PART_LABEL = "PdPathnamePanel.Label.DPart";
    public static final String PDPATHNAME_PANEL_D_PART_TOOLTIP = "PdPathnamePanel.ToolTip.DPart";
    public static final String PDPATHNAME_PANEL_E_PART_LABEL = "PdPathnamePanel.Label.EPart";
    public static final String PDPATHNAME_PANEL_E_PART_TOOLTIP = "PdPathnamePanel.ToolTip.EPart";
    public static final String PDPATHNAME_PANEL_F_PART_LABEL = "PdPathnamePanel.Label.FPart";
    public static final String PDPATHNAME_PANEL_F_PART_TOOLTIP = "PdPathnamePanel.ToolTip.FPart";
    public static final String PDPATHNAME_PANEL_PATHNAME_LABEL = "PdPathnamePanel.Label.Pathname";
    public static final String PDPATHNAME_PANEL_PATHNAME_TOOLTIP = "PdPathnamePanel.ToolTip.Pathname";
    /**
     * The ImportType. keys number six: one each for Dss, Usgs, Excel, Text and Manual, plus
     * Unknown. The bundle needs all six entries for none of them to show the !key! form.
     */
    public static final String IMPORT_TYPE_DSS = "ImportType.Dss";
    public static final String IMPORT_TYPE_USGS = "ImportType.Usgs";
    public static final String IMPORT_TYPE_EXCEL = "ImportType.Excel";
    public static final String IMPORT_TYPE_TEXT = "ImportType.Text";
    public static final String IMPORT_TYPE_MANUAL = "ImportType.Manual";
    public static final String IMPORT_TYPE_UNKNOWN = "ImportType.Unknown";
    /**
     * A BaseWizardPanel. message pair, again a Msg key plus its .Title companion.
     */
    public static final String BASE_WIZARD_PANEL_NO_NAME_ENTERED_MSG = "BaseWizardPanel.Msg.NoNameEntered";
    public static final String BASE_WIZARD_PANEL_NO_NAME_ENTERED_MSG_TITLE =
        "BaseWizardPanel.Msg.NoNameEntered.Title";

    /**
     * Returns the bundle text for key. The lookup searches the locale-specific bundle and then its
     * parent bundles, as ResourceBundle does. For example, getString(FLOW_UNITS) looks up
     * Units.Flow: if the entry exists, its text is returned, and otherwise the caller gets
     * !Units.Flow!. Any string can be passed, not only the constants declared here.
     */
    public static String getString(String key)
      {
      try
        {
        // ResourceBundle.getString throws NullPointerException for a null key, which this method
        // does not catch. It also throws ClassCastException if the value found is not a String.
        // Only a missing key is handled below.
        return RESOURCE_BUNDLE.getString( key );
        }
      catch (MissingResourceException e)
        {
        // Marking a missing key with exclamation marks keeps the interface running and shows the
        // exact key that needs adding. Nothing is logged here, so the only sign of a gap is this
        // text on screen.
        return "!" + key + "!";
        }
      }
    }
