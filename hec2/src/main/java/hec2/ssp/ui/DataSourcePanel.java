/*
 * Builds an editor panel where the user picks a data type (time series or paired data) and a
 * source (DSS, USGS, Excel, manual entry or text file). Each source radio shows the matching
 * sub-panel in a CardLayout. The panel is built for one of two parents, a frame or an internal
 * editor. It forwards plot, tabulate, import success, form clearing and the selected name,
 * description and short ID queries to whichever parent was given. Import, save and time series
 * requests go to the sub-panel whose radio is selected. The sub-panels are given this panel as
 * their importer, so write checks, data conversion and new Data creation come back through it.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.editors.DataEditor;
import hec2.ssp.editors.SSPDataEditorFrame;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataImportConverter;
import hec2.ssp.model.DataImporter;
import hec2.ssp.util.SSPI18n;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJRadioButton;

public class DataSourcePanel extends AbstractEditorPanel
  implements TimeSeriesPanel, DataImporter
{
  /**
   * One sub-panel per source. Each is created with this panel as its owner and added as a card
   * named by its own getTabname.
   */
  private DssDataPanel _dssPanel;
  private ExcelDataPanel _excelPanel;
  private ManualDataPanel _manualPanel;
  private USGSDataPanel _usgsPanel;
  private TextFileDataPanel _textPanel;
  /**
   * The radios share one ButtonGroup, so at most one source is selected at a time. That selection
   * decides where import, save and time series requests go.
   */
  private RmaJRadioButton _dssRadio;
  private RmaJRadioButton _excelRadio;
  private RmaJRadioButton _manualRadio;
  private RmaJRadioButton _usgsRadio;
  private RmaJRadioButton _textRadio;

  private String _tabName = SSPI18n.getI18n("DataSourcePanel.TabName").getText();

  private JPanel _cardPanel;
  private JPanel _radioPanel;
  private Data _data;
  /**
   * Each constructor sets only one of these two parent fields. Most forwarding methods use
   * _parentDialog when it is non-null and fall back to _parentInternal otherwise.
   */
  private SSPDataEditorFrame _parentDialog;
  private DataEditor _parentInternal;

  private JPanel _dataTypePanel;
  private RmaJComboBox<String> _dataTypeCombo;

  private JButton _importButton;
  private JButton _plotButton;
  private JButton _tabulateButton;

  public DataSourcePanel(SSPDataEditorFrame parent)
  {
    super(new GridBagLayout());
    // The parent must be stored before buildControls, because building ends with a simulated USGS
    // click whose listener calls the parent.
    _parentDialog = parent;

    buildControls();
  }

  public DataSourcePanel(DataEditor parent)
  {
    super(new GridBagLayout());
    // Same ordering as the frame constructor: the parent is set before the initial click reaches
    // it.
    _parentInternal = parent;

    buildControls();
  }

  /**
   * Lays out three rows: the data type label and combo; a titled row of source radios followed by
   * the import, plot and tabulate buttons; and the card panel. Only the card panel takes extra
   * height (weighty 1).
   */
  protected void buildControls()
  {
    _dataTypePanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    add(_dataTypePanel, gbc);

    JLabel label = SSPI18n.getI18n("DataSourcePanel.Label.DataType").createJLabel();
    // RELATIVE placement puts the label and the combo one after the other in the same row of the
    // inner panel.
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    _dataTypePanel.add(label, gbc);

    // Index 0 is time series and index 1 is paired data. updateLocationRadioButtons relies on this
    // order.
    String[] dataTypes = {SSPI18n.getI18n("DataSourcePanel.DataType.TimeSeries").getText(), 
      SSPI18n.getI18n("DataSourcePanel.DataType.PairedData").getText()};
    _dataTypeCombo = new RmaJComboBox(dataTypes);
    label.setLabelFor(_dataTypeCombo);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    _dataTypePanel.add(_dataTypeCombo, gbc);

    _radioPanel = new JPanel(new GridBagLayout());
    String title = SSPI18n.getI18n("DataSourcePanel.LocationPanel.Title").getText();
    _radioPanel.setBorder(BorderFactory.createTitledBorder(title));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS0000;
    add(_radioPanel, gbc);

    this._dssRadio = ((RmaJRadioButton)SSPI18n.getI18n("DssDataPanel.TabName")
      .createJRadioButton());
    this._dssRadio.setModifiable(false);

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.1D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_dssRadio, gbc);

    this._usgsRadio = ((RmaJRadioButton)SSPI18n.getI18n("UsgsDataPanel.TabName")
      .createJRadioButton());
    this._usgsRadio.setModifiable(false);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.1D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_usgsRadio, gbc);

    this._excelRadio = ((RmaJRadioButton)SSPI18n.getI18n("ExcelDataPanel.TabName")
      .createJRadioButton());
    this._excelRadio.setModifiable(false);

    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 0.1D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_excelRadio, gbc);

    this._manualRadio = ((RmaJRadioButton)SSPI18n.getI18n("ManualDataPanel.TabName")
      .createJRadioButton());
    this._manualRadio.setModifiable(false);

    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.weightx = 0.1D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_manualRadio, gbc);

    this._textRadio = ((RmaJRadioButton)SSPI18n.getI18n("TextFileDataPanel.TabName")
      .createJRadioButton());
    this._textRadio.setModifiable(false);

    gbc.gridx = 4;
    gbc.gridy = 0;
    // The text file radio has weight 1, against 0.1 for each other radio, so it takes most of the
    // spare width. The buttons after it have weight 0 and keep their size.
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_textRadio, gbc);

    this._importButton = 
      SSPI18n.getI18n("DataEntryPanel.ImportButton").createJButton();

    gbc.gridx = 6;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_importButton, gbc);

    _plotButton = SSPI18n.getI18n("DataEditor.PlotButton").createJButton();

    gbc.gridx = 7;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_plotButton, gbc);

    _tabulateButton = 
      SSPI18n.getI18n("DataEditor.TabulateButton").createJButton();

    gbc.gridx = 8;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _radioPanel.add(_tabulateButton, gbc);

    this._cardPanel = new JPanel(new CardLayout());

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS0000;
    add(_cardPanel, gbc);

    _dssPanel = new DssDataPanel(this);
    _excelPanel = new ExcelDataPanel(this);
    _manualPanel = new ManualDataPanel(this);
    _usgsPanel = new USGSDataPanel(this);
    _textPanel = new TextFileDataPanel(this);

    // Cards are keyed by each sub-panel's getTabname, but the listener shows a card by the clicked
    // radio's text. The two strings must match, or the card does not change.
    _cardPanel.add(this._dssPanel.getTabname(), this._dssPanel);
    _cardPanel.add(this._excelPanel.getTabname(), this._excelPanel);
    _cardPanel.add(this._manualPanel.getTabname(), this._manualPanel);
    _cardPanel.add(this._usgsPanel.getTabname(), this._usgsPanel);
    _cardPanel.add(this._textPanel.getTabname(), this._textPanel);

    ButtonGroup bg = new ButtonGroup();
    bg.add(this._dssRadio);
    bg.add(this._excelRadio);
    bg.add(this._manualRadio);
    bg.add(this._usgsRadio);
    bg.add(this._textRadio);

    // Listeners must be in place before the clicks below, so that the initial USGS selection also
    // shows its card and sets the plot and tabulate buttons.
    addListeners();

    // doClick(0) fires the action listener at once. The panel therefore opens on the USGS card
    // with plot and tabulate disabled, both here and on the parent.
    this._usgsRadio.doClick(0);
    _dataTypeCombo.setSelectedIndex(0);
  }

  protected void addListeners()
  {
    // Shows the card matching the selected source; USGS data cannot be plotted or tabulated here
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JRadioButton radio = (JRadioButton)e.getSource();
        ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, radio.getText());

        if (radio == _usgsRadio)
        {
          _plotButton.setEnabled(false);
          _tabulateButton.setEnabled(false);
          // Refreshes the USGS table each time its radio is picked.
          DataSourcePanel.this._usgsPanel.getControlPanel().updateTable();
          if (DataSourcePanel.this._parentDialog != null)
            DataSourcePanel.this._parentDialog.setPlotTabulateButtonsEnabled(false);
          else
            DataSourcePanel.this._parentInternal.setPlotTabulateButtonsEnabled(false);
        }
        else
        {
          _plotButton.setEnabled(true);
          _tabulateButton.setEnabled(true);
          if (DataSourcePanel.this._parentDialog != null)
            DataSourcePanel.this._parentDialog.setPlotTabulateButtonsEnabled(true);
          else
            DataSourcePanel.this._parentInternal.setPlotTabulateButtonsEnabled(true);
        }
      }
    };
    _dssRadio.addActionListener(al);
    _excelRadio.addActionListener(al);
    _manualRadio.addActionListener(al);
    _usgsRadio.addActionListener(al);
    _textRadio.addActionListener(al);

    _dataTypeCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // 2 is ItemEvent.DESELECTED. A combo change fires a deselect event and then a select
        // event, so skipping the first makes the radio update run once per change.
        if (2 == e.getStateChange())
        {
          return;
        }

        DataSourcePanel.this.updateLocationRadioButtons();
      }
    });
    _importButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DataSourcePanel.this.importAction();
      }
    });
    _plotButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DataSourcePanel.this.plotAction();
      }
    });

    _tabulateButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DataSourcePanel.this.tabulateAction();
      }
    });
  }

  protected void tabulateAction()
  {
    if (_parentDialog != null)
      _parentDialog.tabulateAction();
    else
      _parentInternal.tabulateAction();
  }

  protected void plotAction()
  {
    if (_parentDialog != null)
      _parentDialog.plotAction();
    else
      _parentInternal.plotAction();
  }

  /**
   * Dispatches to the selected source; USGS uses retrieveData rather than a DSS import. rv stays
   * false when no radio is selected, and the project is saved only when the chosen import returns
   * true.
   */
  public void importAction()
  {
    boolean rv = false;
    if (_dssRadio.isSelected())
      rv = _dssPanel.dssImportAction();
    else if (_excelRadio.isSelected())
      rv = _excelPanel.dssImportAction(true);
    else if (_manualRadio.isSelected())
      rv = _manualPanel.dssImportAction(true);
    else if (_usgsRadio.isSelected())
      rv = _usgsPanel.retrieveData();
    else if (_textRadio.isSelected())
      rv = _textPanel.dssImportAction(true);

    if (rv)
      Browser.getBrowserFrame().saveProjectAction();
  }

  /**
   * Allows the write only when DataEntryPanel.checkDssPathExists returns 0 for the record's file
   * and pathname. Any other result refuses it.
   */
  public boolean isOKToWriteRecord(DSSIdentifier dssId)
  {
    return DataEntryPanel.checkDssPathExists(this, dssId.getFileName(), 
          new DSSPathname(dssId.getDSSPath())) == 0;
  }

  /**
   * Convenience form that wraps the file and record name in a DSSIdentifier.
   */
  public boolean isOKToWriteRecord(String file, String recordName) {
    return isOKToWriteRecord(new DSSIdentifier(file, recordName));
  }

  public void successfulImport()
  {
    if (_parentDialog != null)
      _parentDialog.successfulImport();
    else
      _parentInternal.successfulImport();
  }

  /**
   * Time series (index 0) enables all five sources. Paired data leaves only DSS and manual entry
   * enabled. If a now-disabled source was selected, it clicks DSS so the card and buttons move to
   * a usable source.
   */
  protected void updateLocationRadioButtons()
  {
    int idx = _dataTypeCombo.getSelectedIndex();
    if (idx == 0)
    {
      _manualPanel.setDataType("TimeSeries");
      _excelRadio.setEnabled(true);

      _usgsRadio.setEnabled(true);

      _textRadio.setEnabled(true);
    }
    else
    {
      _manualPanel.setDataType("PairedData");
      _excelRadio.setEnabled(false);

      _usgsRadio.setEnabled(false);

      _textRadio.setEnabled(false);

      if ((_excelRadio.isSelected()) || (_usgsRadio.isSelected()) || 
        (_textRadio.isSelected()))
        _dssRadio.doClick(0);
    }
  }

  public String getTabname()
  {
    return _tabName;
  }

  /**
   * A non-Data argument clears the held Data and switches to USGS. A Data with a study DSS path
   * selects DSS and fills that sub-panel. A Data without one is stored, but the current source and
   * card stay as they were.
   */
  public void fillPanel(NamedType dobj)
  {
    if (!(dobj instanceof Data))
    {
      _data = null;
      _usgsRadio.doClick();
      return;
    }
    _data = ((Data)dobj);
    if (_data.getStudyDSSPath() != null)
    {
      _dssRadio.doClick(0);
      _dssPanel.fillPanel(_data);
    }
  }

  /**
   * Writes into the Data kept by fillPanel, not into the argument. With no held Data there is
   * nothing to save, and this counts as success. With USGS selected, or with no radio selected, it
   * returns false.
   */
  public boolean savePanel(NamedType dobj)
  {
    if (_data == null)
    {
      return true;
    }
    if (_dssRadio.isSelected())
      return _dssPanel.savePanel(_data);
    if (_excelRadio.isSelected())
      return _excelPanel.savePanel(_data);
    if (_textRadio.isSelected())
      return _textPanel.savePanel(_data);
    if (_manualRadio.isSelected()) {
      return _manualPanel.savePanel(_data);
    }

    return false;
  }

  public DssDataPanel getDssPanel()
  {
    return _dssPanel;
  }

  public ManualDataPanel getManualPanel()
  {
    return _manualPanel;
  }

  /**
   * Clicks every radio in the source row whose label exactly equals radioText. The import, plot
   * and tabulate buttons share the row but are skipped because they are not radios. If nothing
   * matches, the selection is unchanged.
   */
  public void setSelectedRadio(String radioText)
  {
    int cnt = _radioPanel.getComponentCount();
    for (int i = 0; i < cnt; i++)
    {
      Component component = _radioPanel.getComponent(i);
      if ((component instanceof JRadioButton))
      {
        JRadioButton btn = (JRadioButton)component;
        if (btn.getText().equals(radioText))
          btn.doClick(0);
      }
    }
  }

  public Data getData()
  {
    return _data;
  }

  /**
   * USGS, the text file source and no selection all return null, so callers must handle null.
   */
  public Vector getTimeSeriesContainers()
  {
    if (_dssRadio.isSelected()) {
      return _dssPanel.getTimeSeriesContainers();
    }
    if (_usgsRadio.isSelected()) {
      return null;
    }
    if (_excelRadio.isSelected()) {
      return _excelPanel.getTimeSeriesContainers();
    }
    if (_manualRadio.isSelected()) {
      return _manualPanel.getTimeSeriesContainers();
    }
    return null;
  }

  public String getDSSFilename()
  {
    if (_parentDialog != null) {
      return _parentDialog.getDssFilename();
    }
    return _parentInternal.getDssFilename();
  }

  public SSPDataEditorFrame getDataEditorParentDialog()
  {
    return _parentDialog;
  }

  public DataEditor getDataEditorParentInternal()
  {
    return _parentInternal;
  }

  /**
   * Clears the form of the parent the panel was built with.
   */
  public void clearForm()
  {
    if (_parentDialog != null) {
      _parentDialog.clearForm();
      return;
    }
    getDataEditorParentInternal().clearForm();
  }

  /**
   * Both conversions hand this panel to DataImportConverter as the importer.
   */
  public TimeSeriesContainer convertData(TimeSeriesContainer tsc)
  {
    return DataImportConverter.convertData(tsc, this);
  }

  public PairedDataContainer convertData(PairedDataContainer pdc) {
    return DataImportConverter.convertData(pdc, this);
  }

  /**
   * These getters test for a missing frame rather than a present one. The outcome is the same: the
   * frame is used when it was given.
   */
  public String getSelectedName()
  {
    if (_parentDialog == null) {
      return this._parentInternal.getSelectedName();
    }
    return this._parentDialog.getSelectedName();
  }

  public String getSelectedDescription()
  {
    if (_parentDialog == null) {
      return this._parentInternal.getSelectedDescription();
    }
    return this._parentDialog.getSelectedDescription();
  }

  public String getSelectedShortID()
  {
    if (_parentDialog == null) {
      return this._parentInternal.getSelectedShortID();
    }
    return this._parentDialog.getSelectedShortID();
  }

  /**
   * Name, description and short ID each prefer the parent's current selection and fall back to the
   * argument when that is null or empty. For example, a selected name of "" with name "Flow" gives
   * a Data named "Flow". The Data is created by invoking a NewDataCommand through its
   * CommandManager and read back from the command's getManager. The short ID is set afterwards.
   */
  public Data createNewData(Project proj, String name, String desc, String shortId, RmaFile dirFile, boolean shouldDisplayEditor)
  {
    String selectedName = getSelectedName();
    if ((selectedName == null) || ("".equals(selectedName))) {
      selectedName = name;
    }
    String selectedDescription = getSelectedDescription();
    if ((selectedDescription == null) || ("".equals(selectedDescription))) {
      selectedDescription = desc;
    }
    NewDataCommand dataCmd = new NewDataCommand(proj, selectedName, selectedDescription, dirFile, false);

    CommandManager.getInstance(NewDataCommand.class).invokeCommand(dataCmd);

    Data newData = (Data)dataCmd.getManager();
    String selectedShortId = getSelectedShortID();
    if ((selectedShortId == null) || ("".equals(selectedShortId))) {
      selectedShortId = shortId;
    }
    newData.setShortId(selectedShortId);
    return newData;
  }

  /**
   * Copies what is entered in the internal editor's details panel into the given Data through that
   * panel's savePanel.
   */
  public void applyMetadata(Data data)
  {
    getDataEditorParentInternal().getDetailsPanel().savePanel(data);
  }
}
