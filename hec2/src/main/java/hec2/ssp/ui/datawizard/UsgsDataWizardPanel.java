/*
 * Holds one step of the new-data wizard, where the user picks USGS stations and retrieves their
 * data. Each time the panel is shown, setVisible copies the data type, retrieval mode, date range
 * and time zone from the linked UsgsOptionsWizardPanel into the embedded USGSDataPanel and
 * refreshes its station table. The panel validates that stations exist, imports by asking the USGS
 * panel to retrieve data, and lists the selected stations in its summary. After the embedded panel
 * saves data sets, it opens a dialog listing what was imported. setUsgsOptionsPanel must be called
 * before the panel is first shown.
 */
package hec2.ssp.ui.datawizard;

import com.rma.client.Browser;

import hec.io.DataContainer;
import hec.plugins.usgs.UsgsControlPanel;
import hec.plugins.usgs.UsgsStation;
import hec.plugins.usgs.UsgsStationList;

import hec2.ssp.model.Data;
import hec2.ssp.ui.DisplayDataSetDlg;
import hec2.ssp.ui.USGSDataPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

public class UsgsDataWizardPanel extends BaseWizardPanel implements ImportingPanel, DataContainerWizardPanel
{
    /**
     * Identifier returned by getPanelName; TITLE is resolved once, when the class loads.
     */
    public final static String NAME = "USGSSourcePanel";
    public final static String TITLE = ImporterI18n.getI18n("UsgsDataPanel.Title").getText();

    private USGSDataPanel _usgsPanel;
    private JLabel _dataTypeLbl;
    private JLabel _retrievingLbl;
    private JButton _clearBtn;
    private JButton _selectAllBtn;
    private JButton _deSelectAllBtn;
    private UsgsOptionsWizardPanel _optionsPanel;
    private JLabel _statesRetrivedLbl;
    private NewDataWizard _parent;

    /**
     * The buttons and the USGS panel are built by buildControls, so addListeners and the calls
     * below rely on them already existing once super(TITLE) returns.
     */
    public UsgsDataWizardPanel(NewDataWizard parent)
    {
        super(TITLE);
        addListeners();
        _parent = parent;
        _usgsPanel.setDataImporterParent(_parent);
        // Starts the station table empty, so no rows from earlier use show up in a new wizard.
        _usgsPanel.getControlPanel().getTable().clearPerformed();
    }

    @Override
    protected void buildControls()
    {
        super.buildControls();
        // The top panel holds three label/value rows and the button row; its small weighty leaves
        // nearly all spare height to the USGS panel added last.
        JPanel topPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0.02;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(topPanel, gbc);

        JLabel label = ImporterI18n.getI18n("UsgsDataPanel.Label.StatesRetrieved").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // Each caption takes one cell and its value label uses REMAINDER, so every caption/value
        // pair fills exactly one row.
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(label, gbc);

        _statesRetrivedLbl = new JLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The tiny weightx on the value labels keeps extra width from pushing the captions apart.
        gbc.weightx = 0.001;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(_statesRetrivedLbl, gbc);

        label = ImporterI18n.getI18n("UsgsDataPanel.Label.DataType").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(label, gbc);

        _dataTypeLbl = new JLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(_dataTypeLbl, gbc);

        label = ImporterI18n.getI18n("UsgsDataPanel.Label.Retrieving").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(label, gbc);

        _retrievingLbl = new JLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        topPanel.add(_retrievingLbl, gbc);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // The button panel spans a full row of the top panel with no insets, so its buttons line
        // up with the labels above.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        topPanel.add(buttonPanel, gbc);

        _selectAllBtn = ImporterI18n.getI18n("UsgsDataPanel.Button.SelectAll").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_selectAllBtn, gbc);

        _deSelectAllBtn = ImporterI18n.getI18n("UsgsDataPanel.Button.DeselectAll").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_deSelectAllBtn, gbc);

        // The clear button is created but not placed on the panel
        _clearBtn = ImporterI18n.getI18n("UsgsDataPanel.Button.ClearTable").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        // The anonymous subclass hooks saveDataSets so that each save by the USGS panel is
        // followed by the imported-data dialog.
        _usgsPanel = new USGSDataPanel(null)
        {
            @Override
            protected void saveDataSets()
            {
                super.saveDataSets();
                UsgsDataWizardPanel.this.displayImportedData();
            }
        };
        // The control panel's own top section is hidden because its settings are filled in from
        // the options panel in setVisible.
        _usgsPanel.getControlPanel().setTopPanelVisible(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        // Weight 1 with BOTH fill lets the station table take up all remaining space when the
        // wizard is resized.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_usgsPanel, gbc);
    }

    private void addListeners()
    {
        // The clear listener is wired even though the button never appears on screen, so
        // clearTableAction can run only if the button is added somewhere.
        _clearBtn.addActionListener(e -> clearTableAction());
        _selectAllBtn.addActionListener(e -> selectAllAction(true));
        _deSelectAllBtn.addActionListener(e -> selectAllAction(false));
    }

    /**
     * Must be set before setVisible(true) or clearTableAction runs, since both read from this
     * panel without a null check.
     */
    public void setUsgsOptionsPanel(UsgsOptionsWizardPanel optionsPanel)
    {
        _optionsPanel = optionsPanel;
    }

    private void selectAllAction(boolean selected)
    {
        // True selects every station row in the control panel's table, false deselects them all.
        _usgsPanel.getControlPanel().selectAction(selected);
    }
    private void clearTableAction()
    {
        String msg = ImporterI18n.getI18n("UsgsDataPanel.Msg.ClearTable").getText();
        String title = ImporterI18n.getI18n("UsgsDataPanel.Msg.ClearTable.Title").getText();

        // Nothing is cleared unless the user answers Yes; No or closing the dialog leaves the
        // table as it was.
        int opt = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
        if (opt == JOptionPane.YES_OPTION)
        {
            _statesRetrivedLbl.setText("");
            _usgsPanel.getControlPanel().clearTable();
            if (_usgsPanel != null)
                _optionsPanel.clearStatesRetrieved();
        }
    }

    /**
     * Checks the control panel's full station list, not the selected subset, and blocks the wizard
     * with an information message only when it has no stations at all.
     */
    public boolean isValidPanel()
    {
        UsgsStationList stationList = _usgsPanel.getControlPanel().getStationList();
        if (stationList.isEmpty())
        {
            String msg = ImporterI18n.getI18n("UsgsDataPanel.Msg.NoStationsSelected").getText();
            String title = ImporterI18n.getI18n("UsgsDataPanel.Msg.NoStationsSelected.Title").getText();
            JOptionPane.showMessageDialog(this,
                                          msg,
                                          title,
                                          JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    public String getPanelName()
    {
        return NAME;
    }

    @Override
    public String getWindowTitle()
    {
        // Every page shares the wizard's title rather than this panel's own TITLE.
        return NewDataWizard.TITLE;
    }

    public UsgsControlPanel getUsgsControlPanel()
    {
        return _usgsPanel.getControlPanel();
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Settings are copied only when the panel becomes visible, so any change made on the
        // options page takes effect on the next display.
        if (visible)
        {
            _dataTypeLbl.setText(_optionsPanel.getSelectedDataTypeString());
            _retrievingLbl.setText(_optionsPanel.getRetrieveTypeString());
            _statesRetrivedLbl.setText(_optionsPanel.getStatesRetrieved());
            _usgsPanel.setRetrieveFlow(_optionsPanel.isFlowRetrieve());
            _usgsPanel.setRetrieveStage(_optionsPanel.isStageRetrieve());
            _usgsPanel.setRetrieveMode(_optionsPanel.getDataRetrieveMode());

            // Only daily and instantaneous data carry date ranges; for any other data type the
            // control panel keeps its previous dates and time zone.
            switch (_optionsPanel.getSelectedDataType())
            {
                case DailyData:
                    _usgsPanel.getControlPanel().setDailyStartDate(_optionsPanel.getDailyStartDate());
                    _usgsPanel.getControlPanel().setDailyEndDate(_optionsPanel.getDailyEndDate());
                    // For daily data, the period-of-record flag is also passed on; instantaneous
                    // data has no such setting here.
                    _usgsPanel.getControlPanel().setRetrieveDailyPor(_optionsPanel.shouldRetrieveDailyPor());
                    _usgsPanel.getControlPanel().setTimeZoneOption(_optionsPanel.getDailyTimeZone());
                    break;
                case Instantaneous:
                    _usgsPanel.getControlPanel().setInstantaneousStartDate(_optionsPanel.getInstStartDate());
                    _usgsPanel.getControlPanel().setInstantaneousEndDate(_optionsPanel.getInstEndDate());
                    _usgsPanel.getControlPanel().setTimeZoneOption(_optionsPanel.getInstTimeZone());
                    break;
            }
            // The table is refreshed after every setting above has been applied, so it reflects
            // the new type and dates.
            _usgsPanel.getControlPanel().updateTable();
        }
        super.setVisible(visible);
    }

    @Override
    public boolean canImport()
    {
        // The panel never refuses an import; isValidPanel does the checking instead.
        return true;
    }

    @Override
    public String getDataSetName()
    {
        return "";
    }

    @Override
    public boolean importData()
    {
        // The result of the USGS panel's retrieval is passed straight through as the import
        // outcome.
        return _usgsPanel.retrieveData();
    }

    /**
     * Runs after each save and shows the data sets the USGS panel reports as imported, owned by
     * the main browser frame.
     */
    private void displayImportedData()
    {
        List<Data> dataSets = _usgsPanel.getDataImported();
        // With an empty import list no dialog appears, so a save that brought in nothing stays
        // silent.
        if (dataSets.size() > 0)
        {
            DisplayDataSetDlg dlg = new DisplayDataSetDlg(Browser.getBrowserFrame(), false, dataSets);
            dlg.setTitle(ImporterI18n.getI18n("UsgsDataPanel.DisplayDataSetDlg.Title").getText());
            dlg.setVisible(true);
        }
    }

    @Override
    public List<DataContainer> getDataContainers()
    {
        // Returns whatever containers the control panel currently holds, so it depends on a
        // retrieval having run first.
        return _usgsPanel.getControlPanel().getDataContainers();
    }

    @Override
    protected String getSummaryText()
    {
        // Builds the summary from the selected stations only, unlike isValidPanel, which checks
        // every station.
        UsgsStationList stationList = _usgsPanel.getControlPanel().getSelectedStationList();
        StringBuilder builder = new StringBuilder();
        List<UsgsStation> stations = stationList.getSelectedStationList();

        builder.append(ImporterI18n.getI18n("UsgsDataPanel.Summary.Title").getText());
        // One formatted line per selected station, holding its stream name, station name and id;
        // with no selection the summary is just the title text.
        for (int i = 0; i < stations.size(); i++)
        {
            UsgsStation station = stations.get(i);
            builder.append(ImporterI18n.getI18n("UsgsDataPanel.Summary.Station").format(new Object[]{station.getStreamName(), station.getStationName(), station.getStationId()}));
        }
        return builder.toString();
    }

}
