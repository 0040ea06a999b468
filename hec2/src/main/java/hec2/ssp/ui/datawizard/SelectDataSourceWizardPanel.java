/*
 * Lets the user choose where new data comes from and routes the wizard to match. Five radio
 * buttons in one group decide both the next page name and the import type reported to the wizard
 * on finish. Only time-series data may come from USGS, Excel or a text file. For other data types,
 * those three choices are disabled each time the page is shown, and DSS is selected instead if one
 * of them was chosen.
 */
package hec2.ssp.ui.datawizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;

public class SelectDataSourceWizardPanel extends BaseWizardPanel
{
  /**
   * Fixed page name that other pages use as a back-link target.
   */
  public static final String NAME = "Select Data Source";
  public static final String TITLE = ImporterI18n.getI18n("SelectDataSrcPanel.Title").getText();
  
  private JRadioButton _dssRadio;
  private JRadioButton _usgsRadio;
  private JRadioButton _manualRadio;
  private JRadioButton _excelRadio;
  private JRadioButton _textRadio;
  /**
   * Read each time the page is shown to learn the selected data type.
   */
  private NameDataWizardPanel _namePanel;

  public SelectDataSourceWizardPanel(NameDataWizardPanel namePanel)
  {
    super(TITLE);
    _namePanel = namePanel;
  }

  @Override
  protected void buildControls()
  {
    super.buildControls();
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    String title = ImporterI18n.getI18n("SelectDataSrcPanel.Title.PanelSource").getText();
    buttonPanel.setBorder(BorderFactory.createTitledBorder(title));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.001;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    add(buttonPanel, gbc);

    _dssRadio = ImporterI18n.getI18n("SelectDataSrcPanel.Radio.Dss").createJRadioButton();
    // DSS is the default, so a source is selected from the start.
    _dssRadio.setSelected(true);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    buttonPanel.add(_dssRadio, gbc);

    _usgsRadio = ImporterI18n.getI18n("SelectDataSrcPanel.Radio.Usgs").createJRadioButton();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    buttonPanel.add(_usgsRadio, gbc);

    _manualRadio = ImporterI18n.getI18n("SelectDataSrcPanel.Radio.Manual").createJRadioButton();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    buttonPanel.add(_manualRadio, gbc);
    
    _excelRadio = ImporterI18n.getI18n("SelectDataSrcPanel.Radio.Excel").createJRadioButton();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    buttonPanel.add(_excelRadio, gbc);

    _textRadio = ImporterI18n.getI18n("SelectDataSrcPanel.Radio.Text").createJRadioButton();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    buttonPanel.add(_textRadio, gbc);

    // Grouping makes the choices mutually exclusive; the order of adding does not affect the order
    // on screen.
    ButtonGroup bg = new ButtonGroup();
    bg.add(_dssRadio);
    bg.add(_excelRadio);
    bg.add(_manualRadio);
    bg.add(_textRadio);
    bg.add(_usgsRadio);
  }

  /**
   * Checked on each show because the data type can change on the naming page after going back. For
   * example, with a non-time-series type and Excel previously selected, Excel, USGS and text are
   * disabled and DSS becomes selected.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      String type = _namePanel.getSelectedDataType();
      boolean isTs = "TimeSeries".equals(type);
      _usgsRadio.setEnabled(isTs);
      _excelRadio.setEnabled(isTs);
      _textRadio.setEnabled(isTs);
      if (!isTs && (_usgsRadio.isSelected() || _excelRadio.isSelected() || _textRadio.isSelected())) {
        _dssRadio.setSelected(true);
      }
    }
    super.setVisible(visible);
  }

  public boolean isValidPanel() {
    return true;
  }

  public String getPanelName() {
    return NAME;
  }
  
  /**
   * Returned names must match page names registered by the wizard; the empty string is returned
   * only when no button is selected.
   */
  public String getNextPanelName() {
    if (_dssRadio.isSelected()) {
      return "DssSourcePanel";
    }
    else if (_usgsRadio.isSelected()) {
      return "UsgsOptionsPanel";
    }
    else if (_excelRadio.isSelected()) {
      return "SelectExcelFile";
    }
    else if (_textRadio.isSelected()) {
      return "SelectTextFilePanel";
    }
    else if (_manualRadio.isSelected()) {
      return "ManualDssInfoPanel";
    }
    
    return ""; 
  }

  /**
   * Uses the same order of checks as getNextPanelName, so the route taken and the import done on
   * finish agree.
   */
  public ImportType getImportType() {
    if (_dssRadio.isSelected()) {
      return ImportType.DSS;
    }
    else if (_usgsRadio.isSelected()) {
      return ImportType.Usgs;
    }
    else if (_excelRadio.isSelected()) {
      return ImportType.Excel;
    }
    else if (_textRadio.isSelected()) {
      return ImportType.Text;
    }
    else if (_manualRadio.isSelected()) {
      return ImportType.Manual;
    }
    return ImportType.Unknown;
  }

  @Override
  protected String getSummaryText()
  {
    // The summary line shows the import type's enum name through the localized format.
    StringBuilder builder = new StringBuilder();
    builder.append(ImporterI18n.getI18n("SelectDataSrcPanel.Summary.Title").getText());
    builder.append(ImporterI18n.getI18n("SelectDataSrcPanel.Summary.DataSource").format(getImportType().toString()));
    return builder.toString();
  }
  
}
