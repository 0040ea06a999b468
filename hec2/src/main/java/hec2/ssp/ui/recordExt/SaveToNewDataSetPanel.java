/*
 * Collects the name, description, short ID and DSS pathname for saving one TimeSeriesContainer as
 * a new data set inside the record-extension wizard. Name and short ID start as the analysis name
 * plus the extended tag. The name field's key listener enables the wizard's Next button only while
 * the name is not blank. importAction stamps the chosen pathname on the container, creates the
 * Data through createNewData and NewDataCommand, writes the container to DSS and adds the data set
 * to the wizard's editor. getSummaryText and isExistingPathname read the same fields, so they
 * reflect whatever the user last entered.
 */
package hec2.ssp.ui.recordExt;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataEntryPanel;
import hec2.ssp.ui.datawizard.dssdataentry.TimeSeriesPathnamePanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

/*********************************************************************
 *
 * SaveToNewDataSetPanel - panel to collect the info to create a new Data object
 *
 *********************************************************************/
public class SaveToNewDataSetPanel extends RmaJPanel
{
  private String _analysisName;
  private RmaJTextField _shortIDField;
  private RmaJTextField _nameField;
  private RmaJTextField _descField;
  /**
   * The container to save; importAction overwrites its fullName with the chosen pathname.
   */
  private TimeSeriesContainer _tsc;
  private TimeSeriesPathnamePanel _dssPanel;
  /**
   * Source of the editor, and receiver of the Next-button and modified state.
   */
  private RecordExtDataWizard _wizard;

  public SaveToNewDataSetPanel(RecordExtDataWizard wizard,
                               String analysisName, TimeSeriesContainer tsc)
  {
    super(new GridBagLayout());
    _wizard = wizard;
    _tsc = tsc;
    _analysisName = analysisName;
    buildControls();
    addListeners();
    // Clears the panel's own modified flag after the defaults are filled in; a false value is not
    // passed on to the wizard.
    setModified(false);
  }

  private void addListeners()
  {
    _nameField.addKeyListener(getNameKeyListener());
  }

  private KeyListener getNameKeyListener()
  {
    return new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e)
      {
        // The name is trimmed, so a name of only spaces keeps Next disabled. This fires on key
        // release, so text set by code does not change the button.
        _wizard.setNextButtonEnabled(!_nameField.getText().trim().isEmpty());
      }
    };
  }

  public List<DataContainer> getDataContainers()
  {
    List<DataContainer> dcList = new ArrayList<>();
    // The list always holds just the container given to the constructor.
    dcList.add(_tsc);
    return dcList;
  }

  private void buildControls()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Panels stack top to bottom: name and description, then short ID, then DSS pathname, each
    // spanning the full width through RELATIVE placement and REMAINDER width.
    JPanel nameDescPanel = buildNameDescPanel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(nameDescPanel, gbc);

    JPanel shortIDPanel = buildShortIDPanel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS0505;
    add(shortIDPanel, gbc);

    _dssPanel = new TimeSeriesPathnamePanel();
    // getGeneralTab must return a RecordExtGeneralPanel, or this cast throws.
    RecordExtGeneralPanel panel = (RecordExtGeneralPanel) _wizard.getEditor()
            .getGeneralTab();
    Data secondaryData = panel.getSecondaryData();
    // The DSS pathname is prefilled from the container's full name only when a secondary data set
    // is chosen; otherwise the panel keeps its own default.
    if (secondaryData != null)
    {
      _dssPanel.setDSSPathname(_tsc.fullName);
    }
    _dssPanel.setRadioButtonsVisible(false);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    // Only the DSS panel gets real vertical weight, so extra height goes to it rather than to the
    // name and ID rows.
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_dssPanel, gbc);
  }

  private JPanel buildShortIDPanel()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel shortIDPanel = new JPanel(new GridBagLayout());
    JLabel shortIDLabel = SSPI18n.getI18n("RecordExt.SaveToNewDataSetDlg.Label.ShortID").createJLabel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 25);
    shortIDPanel.add(shortIDLabel, gbc);
    _shortIDField = new RmaJTextField();
    // For example, analysis Gage A with a tag text of Extended Record gives Gage AExtendedRecord,
    // since only the tag's whitespace is removed.
    _shortIDField.setText(_analysisName + getExtendedTag());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.001;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    shortIDPanel.add(_shortIDField, gbc);
    return shortIDPanel;
  }

  public boolean isExistingPathname()
  {
    SSPProject proj = (SSPProject) Project.getCurrentProject();
    // Any nonzero result from checkDssPathExists counts as existing; the check runs against the
    // project's study DSS file.
    return DataEntryPanel.checkDssPathExists(this, proj.getStudyDssFile(), _dssPanel.getDSSPathname()) != 0;
  }

  private String getExtendedTag()
  {
    String extendedTag = SSPI18n.getI18n("RecordExt.Tag.Extended")
            .getText();
    // The regex removes every whitespace character in the tag, including inner spaces.
    String whiteSpace = "\\s";
    extendedTag = extendedTag.replaceAll(whiteSpace, "");
    return extendedTag;
  }

  private JPanel buildNameDescPanel()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel nameDescPanel = new JPanel(new GridBagLayout());
    JLabel nameLabel = SSPI18n.getI18n("RecordExt.GeneralPanel.Label.Name").createJLabel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    nameDescPanel.add(nameLabel, gbc);
    _nameField = new RmaJTextField();
    _nameField.setText(_analysisName + getExtendedTag());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.001;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    nameDescPanel.add(_nameField, gbc);
    JLabel descLabel 
      = SSPI18n.getI18n(
        "RecordExt.SaveToNewDataSetDlg.Label.Description").createJLabel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    nameDescPanel.add(descLabel, gbc);
    _descField = new RmaJTextField();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.001;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    nameDescPanel.add(_descField, gbc);
    return nameDescPanel;
  }

  public RecordExtensionEditor getEditor()
  {

    return _wizard.getEditor();
  }

  public String getSummaryText()
  {
    // Labels come from the SSPI18n bundle. Each value follows its label after one space, one item
    // per line, with a blank line between the data set and DSS sections.
    String dataSet = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Summary.DataSet").getText();
    String nameLbl = SSPI18n
            .getI18n("RecordExt.GeneralPanel.Label.Name").getText();
    String descLbl = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Label.Description").getText();
    String shortIDLbl = SSPI18n.getI18n("RecordExt.SaveToNewDataSetDlg.Label.ShortID").getText();
    String dssInfo = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Summary.DSSInfo").getText();
    String dssPathLbl = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Summary.DSSPath").getText();
    String dssTypeLbl = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Summary.DSSType").getText();
    String dssUnitsLbl = SSPI18n
            .getI18n("RecordExt.SaveToNewDataSetDlg.Summary.DSSUnits").getText();

    StringBuilder builder = new StringBuilder("");
    builder.append("<html>");
    builder.append("<b>" + dataSet + "</b><br>");
    builder.append(nameLbl + " " + _nameField.getText() + "<br>");
    builder.append(descLbl + " " + _descField.getText() + "<br>");
    builder.append(shortIDLbl + " " + _shortIDField.getText() + "<br>");
    builder.append("<br>");
    builder.append("<b> " + dssInfo + " </b><br>");
    builder.append(dssPathLbl + " " + _dssPanel.getDSSPathname() + "<br>");
    // Type and units come from the container itself, not from any field.
    builder.append(dssTypeLbl + " " + _tsc.getType() + "<br>");
    builder.append(dssUnitsLbl + " " + _tsc.getUnits() + "<br>");
    builder.append("</html>");
    return builder.toString();
  }

  boolean importAction()
  {
    SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
    String name = _nameField.getText();
    // The pathname is set on the container before it is written, so the DSS record goes to the
    // path shown in the panel.
    String pathname = _dssPanel.getDSSPathname().getPathname();
    _tsc.fullName = pathname;
    // The new data set's directory is the parent directory of the project's data store file.
    String dir = proj.getDataStore().getFile().getParent();
    RmaFile dirFile = FileManagerImpl.getFileManager().getFile(dir);
    // An empty short ID is passed, but createNewData reads the field first, and the short ID is
    // set again from the field below.
    Data newData = createNewData(proj, name, _descField.getText(), "", dirFile);
    if (newData != null)
    {
      newData.setStudyDSSPath(_dssPanel.getDSSPathname().getPathname());
      newData.setShortId(_shortIDField.getText());
      newData.setDataContainer(_tsc);
      // The write is issued before the data set is added to the editor.
      DssFileManagerImpl.getDssFileManager().write(newData.getDataContainer());
      _wizard.getEditor().addDataSet(newData);
      return true;
    }
    // False only when no Data came back from createNewData.
    return false;
  }

  public Data createNewData(Project proj, String name, String desc, String shortId, RmaFile dirFile)
  {
    // Each field value wins over the matching argument, and the argument is used only when the
    // field is empty. From importAction, where name is the field text itself, an empty name
    // therefore stays empty.
    String selectedName = _nameField.getText();
    if (selectedName == null || "".equals(selectedName))
    {
      selectedName = name;
    }
    String selectedDescription = _descField.getText();
    if (selectedDescription == null || "".equals(selectedDescription))
    {
      selectedDescription = desc;
    }
    NewDataCommand dataCmd = new NewDataCommand(proj, selectedName, selectedDescription, dirFile, false);
    // The command runs through CommandManager, and the created Data is then taken from the
    // command's manager.
    CommandManager.getInstance(NewDataCommand.class).invokeCommand(dataCmd);
    Data newData = (Data) dataCmd.getManager();
    String selectedShortId = _shortIDField.getText();
    if (selectedShortId == null || "".equals(selectedShortId))
    {
      selectedShortId = shortId;
    }
    newData.setShortId(selectedShortId);
    return newData;
  }

  @Override
  public void setModified(boolean b)
  {
    super.setModified(b);
    if (b)
    {
      _wizard.setModified(true);
    }
  }
}
