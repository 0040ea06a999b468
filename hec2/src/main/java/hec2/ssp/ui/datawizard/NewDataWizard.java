/*
 * Runs a multi-page dialog that collects a name, optional metadata and a data source, then imports
 * the data into the current project through the chosen source's panel. buildPanels creates every
 * page once and links the pages by panel-name strings, giving five routes (DSS, USGS, text file,
 * Excel and manual), each ending in a review page. Each page is added to _panelsUsed as the user
 * moves forward and removed on moving back, so the list mirrors the path taken. Review pages read
 * that list to build their summaries, and closing walks it to close child windows. On finish, the
 * import type picked on the source page decides which panel performs the import.
 */
package hec2.ssp.ui.datawizard;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.gui.WizardDialog;
import hec.gui.WizardPanel;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataImportConverter;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class NewDataWizard extends WizardDialog implements DataImporter {
  public static final String TITLE = ImporterI18n.getI18n("NewDataWizard.Title").getText();
  

  private NameDataWizardPanel _nameDataPanel;
  private MetaDataWizardPanel _metaDataPanel;
  private SelectDataSourceWizardPanel _selectSourcePanel;
  private DssDataWizardPanel _dssSourcePanel;
  private UsgsDataWizardPanel _usgsSourcePanel;
  private ManualDataWizardPanel _manualSourcePanel;
  private UsgsOptionsWizardPanel _usgsOptionsPanel;
  private DssInfoDataWizardPanel _textDssPanel;
  private SelectTextFileWizardPanel _selectTextFilePanel;
  private ReviewDataWizardPanel _textReviewPanel;
  private DssInfoDataWizardPanel _excelDssPanel;
  private ReviewDataWizardPanel _excelReviewPanel;
  private DssInfoDataWizardPanel _manualDssInfoPanel;
  private SelectTextDataWizardPanel _textFileTablePanel;
  private SelectExcelFilePanel _selectExcelFilePanel;
  private SelectExcelDataPanel _selectExcelDataPanel;
  /**
   * Pages on the current path, in the order visited; a page reached again after going back is
   * appended again.
   */
  private List<BaseWizardPanel> _panelsUsed = new ArrayList<BaseWizardPanel>();
  private ReviewDataWizardPanel _usgsReviewPanel;
  private ReviewDataWizardPanel _dssReviewPanel;
  private ReviewDataWizardPanel _manualReviewPanel;
  private String _finishButtonString;

  /**
   * Builds all pages before pack, then sets the size to 700 by 600 pixels, which replaces the
   * packed size, and centres the dialog on the parent.
   */
  public NewDataWizard(Frame parent)
  {
    super(parent, false);
    buildPanels();
    pack();
    setSize(700, 600);
    setLocationRelativeTo(parent);
  }
  
  /**
   * Every name passed to setNextPanelName or setBackPanelName must equal the target page's
   * getPanelName exactly, since pages are linked only by these strings.
   */
  private void buildPanels()
  {
    setTitle(TITLE);
    _finishButtonString = ImporterI18n.getI18n("NewDataWizard.Button.Import").getText();
    _nameDataPanel = new NameDataWizardPanel();
    addWizardPanel(_nameDataPanel);
    _metaDataPanel = new MetaDataWizardPanel();
    addWizardPanel(_metaDataPanel);
    _selectSourcePanel = new SelectDataSourceWizardPanel(_nameDataPanel);
    addWizardPanel(_selectSourcePanel);
    // DSS route: the source page leads to its review page, whose back link returns to the source
    // page.
    _dssSourcePanel = new DssDataWizardPanel(this);
    _dssSourcePanel.setNextPanelName("DssReviewPanel");
    addWizardPanel(_dssSourcePanel);
    
    String reviewPanelTitle = ImporterI18n.getI18n("ReviewDataPanel.Title").getText();
    _dssReviewPanel = new ReviewDataWizardPanel(this, reviewPanelTitle, "DssReviewPanel");
    _dssReviewPanel.setBackPanelName("DssSourcePanel");
    addWizardPanel(_dssReviewPanel);
    
    // USGS route: the options page comes first and leads to the source page, which also holds a
    // reference to it. The USGS review page is built without the plot and table.
    _usgsSourcePanel = new UsgsDataWizardPanel(this);
    _usgsSourcePanel.setNextPanelName("UsgsReviewPanel");
    _usgsOptionsPanel = new UsgsOptionsWizardPanel(_usgsSourcePanel);
    _usgsOptionsPanel.setNextPanelName("USGSSourcePanel");
    _usgsSourcePanel.setUsgsOptionsPanel(_usgsOptionsPanel);
    addWizardPanel(_usgsOptionsPanel);
    addWizardPanel(_usgsSourcePanel);
    
    _usgsReviewPanel = new ReviewDataWizardPanel(this, reviewPanelTitle, "UsgsReviewPanel", false);
    _usgsReviewPanel.setBackPanelName("USGSSourcePanel");
    addWizardPanel(_usgsReviewPanel);
    
    
    // Text route: file selection, then data table, then DSS info, then review. The DSS info
    // panel's back link returns to the data table panel.
    _textDssPanel = new DssInfoDataWizardPanel(_nameDataPanel, "TextDssInfoPanel");
    _textDssPanel.setNextPanelName("TextReviewPanel");
    _textDssPanel.setBackPanelName("TextFileTablePanel");
    addWizardPanel(_textDssPanel);
    _selectTextFilePanel = new SelectTextFileWizardPanel();
    _selectTextFilePanel.setNextPanelName("TextFileTablePanel");
    addWizardPanel(_selectTextFilePanel);
    _textFileTablePanel = new SelectTextDataWizardPanel(this, _selectTextFilePanel, _textDssPanel);
    _textFileTablePanel.setNextPanelName("TextDssInfoPanel");
    addWizardPanel(_textFileTablePanel);
    _textReviewPanel = new ReviewDataWizardPanel(this, reviewPanelTitle, "TextReviewPanel");
    addWizardPanel(_textReviewPanel);
    
    // Excel route mirrors the text route (file, data selection, DSS info, review); the file page's
    // back link returns to the source-selection page.
    _selectExcelFilePanel = new SelectExcelFilePanel();
    _selectExcelFilePanel.setBackPanelName(SelectDataSourceWizardPanel.NAME);
    _selectExcelFilePanel.setNextPanelName("SelectExcelData");
    addWizardPanel(_selectExcelFilePanel);
    _excelDssPanel = new DssInfoDataWizardPanel(_nameDataPanel, "ExcelDssInfoPanel");
    _excelDssPanel.setNextPanelName("ExcelReviewPanel");
    _excelDssPanel.setBackPanelName("SelectExcelData");
    addWizardPanel(_excelDssPanel);
    _selectExcelDataPanel = new SelectExcelDataPanel(this, _selectExcelFilePanel, _excelDssPanel);
    _selectExcelDataPanel.setNextPanelName("ExcelDssInfoPanel");
    addWizardPanel(_selectExcelDataPanel);
    _excelReviewPanel = new ReviewDataWizardPanel(this, reviewPanelTitle, "ExcelReviewPanel");
    addWizardPanel(_excelReviewPanel);

    // Manual route starts with the DSS info page, then the entry page, which is handed that info
    // page, then the review page.
    _manualDssInfoPanel = new DssInfoDataWizardPanel(_nameDataPanel, "ManualDssInfoPanel");
    _manualDssInfoPanel.setNextPanelName("ManualSourcePanel");
    _manualDssInfoPanel.setBackPanelName(SelectDataSourceWizardPanel.NAME);
    addWizardPanel(_manualDssInfoPanel);
    
    _manualSourcePanel = new ManualDataWizardPanel(this, _nameDataPanel, _manualDssInfoPanel);
    _manualSourcePanel.setNextPanelName("ManualReviewPanel");
    addWizardPanel(_manualSourcePanel);
    _manualReviewPanel = new ReviewDataWizardPanel(this, reviewPanelTitle, "ManualReviewPanel");
    addWizardPanel(_manualReviewPanel);

    // The wizard opens on the naming page.
    setCurrentPanel(_nameDataPanel.getPanelName());
    
  }
  
  public String getTitle() {
    return TITLE;   
  }
  
  public Data getData()
  {
    return null;
  }

  public String getSelectedDataType() {
    return _nameDataPanel.getSelectedDataType();
  }

  /**
   * Imports write to the study DSS file of the current project; this cast requires the current
   * project to be an SSPProject.
   */
  public String getDSSFilename() {
    SSPProject prj = (SSPProject)Project.getCurrentProject();
    return prj.getStudyDssFile();
  }
  
  /**
   * Both overloads pass this wizard to DataImportConverter as the importer.
   */
  public PairedDataContainer convertData(PairedDataContainer pd) {
    return DataImportConverter.convertData(pd, this);
  }
  
  public TimeSeriesContainer convertData(TimeSeriesContainer tsc) {
    return DataImportConverter.convertData(tsc, this);
  }
  
  /**
   * Values typed on the naming page take priority over the arguments, and a null or empty entry
   * falls back to the argument; for example, an empty short ID on the page means shortId is used.
   * The data object is created by running NewDataCommand through the CommandManager, and the short
   * ID is set on the result afterwards.
   */
  public Data createNewData(Project proj, String name, String desc, String shortId, RmaFile dirFile, boolean shouldDisplayEditor) {
    String selectedName = getSelectedName();
    if (selectedName == null || "".equals(selectedName)) {
      selectedName = name;
    }
    String selectedDescription = getSelectedDescription();
    if (selectedDescription == null || "".equals(selectedDescription)) {
      selectedDescription = desc;
    }
    
    NewDataCommand dataCmd = new NewDataCommand(proj, selectedName, selectedDescription, dirFile, false);
    CommandManager.getInstance(NewDataCommand.class).invokeCommand(dataCmd);
    // The created object is read back from the command and cast to Data.
    Data newData = (Data)dataCmd.getManager();
    String selectedShortId = getSelectedShortID(); 
    if (selectedShortId == null || "".equals(selectedShortId)) {
      selectedShortId = shortId; 
    }
    newData.setShortId(selectedShortId);
    return newData;
  }

  private String getSelectedDescription() {
    return _nameDataPanel.getDataDescription();
  }

  public String getSelectedName() {
    return _nameDataPanel.getDataName();
  }
  
  public String getSelectedShortID() {
    return _nameDataPanel.getDataShortID();
  }
  
  /**
   * Metadata is applied only when the naming page asks for it.
   */
  public void applyMetadata(Data data) {
    if (_nameDataPanel.shouldEnterMetaData())
    {
      _metaDataPanel.applyMetaData(data);
    }
    
  }

  /**
   * Maps the import type to the panel that performs the import; Unknown leaves no panel, so
   * nothing is imported and the dialog just closes.
   */
  protected void dialogFinished() {
    ImportType importType = _selectSourcePanel.getImportType();
    ImportingPanel importPanel = null;
    switch (importType) {
      case DSS: {
        importPanel = _dssSourcePanel;
      }
      break;
      
      case Excel: {
        importPanel = _selectExcelDataPanel;
      }
      break;
      
      case Manual: {
        importPanel = _manualSourcePanel;
      }
      break;
      
      case Text: {
        importPanel = _textFileTablePanel;
      }
      break;
      
      case Usgs: {
        importPanel = _usgsSourcePanel;
      }
      break;
      
      case Unknown: {
        importPanel = null;
      }
      
      
    }
 
    if (importPanel != null)
    {
      // If the panel cannot import or its import fails, returning here skips closing the child
      // windows and hiding the dialog.
      if (!importPanel.canImport()) {
        return;
      }

      if (!importPanel.importData()) {
        return;
      }
      
      // The project is saved only after a successful import.
      Browser.getBrowserFrame().saveProjectAction();
    }
    
    closeChildWindows();
    setVisible(false);
  }
  
  protected void dialogCanceled()
  {
    super.dialogCanceled();
    closeChildWindows();
  }

  /**
   * Lets each visited page close its own windows; pages that were never visited are not notified.
   */
  private void closeChildWindows() {
    List<BaseWizardPanel> panelsUsed = getPanelsUsed();
    for (int i = 0; i < panelsUsed.size(); i++) {
      BaseWizardPanel panel = panelsUsed.get(i);
      panel.windowClosing();
    }
    
  }

  protected String getFinishButtonString()
  {
    return _finishButtonString;
  }
  
  /**
   * Forward and back moves keep _panelsUsed in step with the path; remove drops the first
   * occurrence of the page.
   */
  protected void movingFoward(WizardPanel panel) {
    _panelsUsed.add((BaseWizardPanel) panel);
  }
  
  protected void movingBack(WizardPanel panel) {
    _panelsUsed.remove(panel);
  }

  public List<BaseWizardPanel> getPanelsUsed() {
    return _panelsUsed;
  }
  
  public DssInfoDataWizardPanel getManualDssInfoPanel() {
    return _manualDssInfoPanel;
  }
  
  
  

}
