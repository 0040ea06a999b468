/*
 * Lets the user pick a primary and a secondary data set for a record extension analysis, each in
 * its own DataSetLocationPanel, and plot whichever ones are chosen. Choosing a primary rebuilds
 * the secondary combo from the analysis's data sets, leaving out the primary itself and any set
 * whose units differ from it. The parent RecordExtGeneralPanel supplies the annual-events flag,
 * the current secondary and the editor. It is also told of data set changes through
 * dataSetChanged. Plot dialogs opened here stay in a list until closing() disposes them.
 */
package hec2.ssp.ui.recordExt;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

public class LocationsPanel extends JPanel {
    private DataSetLocationPanel _primaryPanel;
    private DataSetLocationPanel _secondaryPanel;
    private JButton _plotButton;
    private RecordExtGeneralPanel _parent;
    /**
     * Holds the flow-only copy of the list last given to setDataSetList.
     */
    private List<Data> _dataSetsToUse = new ArrayList<>();
    /**
     * One-shot flag: while set, the next primary combo action is swallowed and the flag is
     * cleared, so that one change does not rebuild the secondary list.
     */
    private boolean _ignorePrimaryChange = false;

    /**
     * Most recently opened plot dialog; each opened dialog is also kept in _dialogs.
     */
    private FlowAndCodePlotDialog _dialog;
    private List<FlowAndCodePlotDialog> _dialogs = new ArrayList<>();

    public LocationsPanel(RecordExtGeneralPanel parent) {
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
        addListeners();
    }

    private void buildControls() {
        String locationsTitle = SSPI18n.getI18n("RecordExt.GeneralPanel.Title.Locations").getText();
        setBorder(BorderFactory.createTitledBorder(locationsTitle));

        String primaryTitle = SSPI18n.getI18n("RecordExt.GeneralPanel.Title.PrimaryLocation").getText();
        _primaryPanel = new DataSetLocationPanel(this, primaryTitle);
        _primaryPanel.setNameFieldText(SSPI18n.getI18n("DataLocationsPanel.Primary").getText());
        // Every component takes the rest of its row (REMAINDER), so the primary panel, the
        // secondary panel and the button stack vertically.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_primaryPanel, gbc);

        String secondaryTitle = SSPI18n.getI18n("RecordExt.GeneralPanel.Title.SecondaryLocation").getText();
        _secondaryPanel = new DataSetLocationPanel(this, secondaryTitle);
        _secondaryPanel.setNameFieldText(SSPI18n.getI18n("DataLocationsPanel.Secondary").getText());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_secondaryPanel, gbc);

        _plotButton = SSPI18n.getI18n("RecordExt.GeneralPanel.Button.PlotAllTimeSeries").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The button keeps its natural size and has the only nonzero vertical weight, so extra
        // height goes to its row and the north-west anchors keep everything packed at the top.
        gbc.weightx = 0;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        add(_plotButton, gbc);
    }

    private void addListeners() {
        _plotButton.addActionListener(e -> plotSelectedDataSets());
        // Only the primary combo drives filtering, because the secondary list is derived from the
        // primary choice.
        _primaryPanel.getDataSetCombo().addActionListener(e -> primaryChanged());
    }

    /**
     * Make sure only datasets with the same units are added to the list.
     */
    private void primaryChanged() {
        // Skip this one change if requested
        if(_ignorePrimaryChange) {
            _ignorePrimaryChange = false;
            return;
        }
        // If the secondary already holds the set just chosen as primary, its selection is cleared
        // after the rebuild, since the new list leaves that set out.
        Data dataSetToCompareAgainst = _primaryPanel.getDataSet();
        Data currentDataSet = _secondaryPanel.getDataSet();
        boolean reset = false;
        if(currentDataSet != null) {
            if((currentDataSet).equals(dataSetToCompareAgainst)) {
                reset = true;
            }
        }
        // The flag is false in annual-events mode.
        boolean includeTimeSeries = !_parent.isAnnualEvents();
        // Copied so the removals below do not alter the list returned by getDataSetsToUse.
        List<Data> dataList = new ArrayList<>(RecordExtensionAnalysis.getDataSetsToUse(includeTimeSeries));
        dataList.remove(dataSetToCompareAgainst);
        // allowRemove is true, so sets with other units are dropped; the returned flag is not used
        // here.
        filterDataList(dataList, dataSetToCompareAgainst, _parent.getSecondaryData(), true);
        RmaListModel<Data> newModel = new RmaListModel<>(true, dataList);;
        RmaJComboBox<Data> secondaryCombo = _secondaryPanel.getDataSetCombo();
        secondaryCombo.setModel(newModel);
        if(reset) {
            secondaryCombo.setSelectedIndex(-1);
        } else {
            secondaryCombo.setSelectedItem(currentDataSet);
        }
    }

    /**
     * Removes all the time series containers that aren't flow.
     * @param dataList  - list of data sets
     */
    private void removeNonFlowData(List<Data> dataList) {
        // Walks backwards so removing an entry does not shift the indices still to be visited;
        // every container is cast to TimeSeriesContainer.
        for (int i=dataList.size()-1; i>=0; i--) {
            Data data = dataList.get(i);
            TimeSeriesContainer tsc = (TimeSeriesContainer) data.getDataContainer();
            // If the full name starts with a slash, index 0 of the split is empty and index 3 is
            // the third slash-delimited part. The test is a case-insensitive literal substring
            // match, so parts such as "FLOW-REG" or "flow" are kept and "STAGE" is removed.
            String[] parts = tsc.getFullName().split("/");
            String cPart = parts[3];
            boolean isFlow = Pattern.compile(Pattern.quote("Flow"), Pattern.CASE_INSENSITIVE).matcher(cPart).find();
            if(!isFlow) {
                dataList.remove(i);
            }
        }
    }


    /**
     * Removes all the time series containers that don't have the same units as the data set
     * to compare against
     * @param dataList  - list of data sets
     */
    public static boolean filterDataList(List<Data> dataList, Data dataSetToCompareAgainst, Data secondaryData, boolean allowRemove) {
        boolean secondaryRemoved = false;
        if(dataSetToCompareAgainst == null) {
            return false;
        }
        DataContainer dc = dataSetToCompareAgainst.getDataContainer();
        if(dc == null) {
            return false;
        }
        TimeSeriesContainer tscToCompareAgainst = (TimeSeriesContainer) dc;
        String[] partsToCompareAgainst = tscToCompareAgainst.getFullName().split("/");
        String cPartToCompareAgainst = partsToCompareAgainst[3];

        // Backwards for the same reason as in removeNonFlowData.
        for (int i=dataList.size()-1; i>=0; i--) {
            Data data = dataList.get(i);
            TimeSeriesContainer tsc = (TimeSeriesContainer) data.getDataContainer();
            String[] parts = tsc.getFullName().split("/");
            if(!tsc.units.equalsIgnoreCase(tscToCompareAgainst.units)) {
                if(allowRemove) {
                    dataList.remove(i);
                }
                if(secondaryData != null) {
                    if((data).equals(secondaryData))
                        secondaryRemoved = true;
                }
            }
        }
        return secondaryRemoved;
    }


    public RmaJTextField getPrimaryNameField() {
        return _primaryPanel.getDataSetNameField();
    }

    public RmaJTextField getSecondaryNameField() {
        return _secondaryPanel.getDataSetNameField();
    }

    /**
     * Does nothing when neither combo has a selection. The title is the Locations title followed
     * by whichever user names exist, so names "Upper" and "Lower" give the title, a space, then
     * "Upper Lower".
     */
    private void plotSelectedDataSets() {
        Data primaryData = _primaryPanel.getDataSet();
        String primaryName = _primaryPanel.getDataSetUserName();

        Data secondaryData = _secondaryPanel.getDataSet();
        String secondaryName = _secondaryPanel.getDataSetUserName();

        if(primaryData != null || secondaryData != null)
        {
            Vector<TimeSeriesContainer> tscList = new Vector<>();
            String title = SSPI18n.getI18n("RecordExt.GeneralPanel.Title.Locations").getText() + " ";
            if(primaryData != null)
            {
                tscList.add((TimeSeriesContainer)primaryData.getDataContainer());
                if(primaryName != null)
                {
                    title = title.concat(primaryName);
                    title = title.concat(" ");
                }
            }
            if(secondaryData != null)
            {
                tscList.add((TimeSeriesContainer) secondaryData.getDataContainer());
                if(secondaryName != null)
                    title = title.concat(secondaryName);
            }
            // Every dialog opened is kept, so closing() disposes all of them.
            _dialog = new FlowAndCodePlotDialog(tscList, title);
            _dialogs.add(_dialog);
            _dialog.setVisible(true);
        }
    }

    public Data getPrimaryData() {
        return _primaryPanel.getDataSet();
    }

    public Data getSecondaryData() {
        return _secondaryPanel.getDataSet();
    }

    /**
     * Filters the given list in place, so the caller's list loses its non-flow sets too. Both
     * child panels then receive that same filtered list object.
     */
    public void setDataSetList(List<Data> dataSetsToUse) {
        _dataSetsToUse.clear();
        removeNonFlowData(dataSetsToUse);
        _dataSetsToUse.addAll(dataSetsToUse);
        _primaryPanel.setDataSetList(dataSetsToUse);
        _secondaryPanel.setDataSetList(dataSetsToUse);
    }

    /**
     * A null name restores the localized default label.
     */
    public void setPrimaryName(String primaryName) {
        if(primaryName == null) {
            _primaryPanel.setNameFieldText(SSPI18n.getI18n("DataLocationsPanel.Primary").getText());
        } else {
            _primaryPanel.setNameFieldText(primaryName);
        }
    }

    /**
     * A null name restores the localized default label.
     */
    public void setSecondaryName(String secondaryName) {
        if(secondaryName == null) {
            _secondaryPanel.setNameFieldText(SSPI18n.getI18n("DataLocationsPanel.Secondary").getText());
        } else {
            _secondaryPanel.setNameFieldText(secondaryName);
        }
    }

    public void setPrimaryDataByString(String primaryData) {
        _primaryPanel.setDataSetByString(primaryData);
    }

    public void setSecondaryDataByString(String secondaryData) {
        _secondaryPanel.setDataSetByString(secondaryData);
    }

    /**
     * The parent is notified before the plot button is refreshed.
     */
    public void dataSetChanged() {
        _parent.dataSetChanged();
        updatePlotButtonEnabled();
    }

    private void updatePlotButtonEnabled() {
        // Enabled when either combo has a selection, matching the null checks in
        // plotSelectedDataSets.
        _plotButton.setEnabled(_primaryPanel.getDataSetCombo().getSelectedIndex() >= 0
                || _secondaryPanel.getDataSetCombo().getSelectedIndex() >= 0);
    }

    public void addDataSet(Data dataToAdd) {
        _primaryPanel.addDataSet(dataToAdd);
        _secondaryPanel.addDataSet(dataToAdd);
    }

    /**
     * Regular unless the parent is in annual-events mode, which gives Irregular.
     */
    public String getDataType() {
        String retval = SSPI18n.getI18n("RecordExt.DataTypePanel.Regular").getText();
        if(_parent.isAnnualEvents()) {
            retval = SSPI18n.getI18n("RecordExt.DataTypePanel.Irregular").getText();
        }
        return retval;
    }

    public void dataTypeChanged() {
        // Child panels update first, so the button state reflects their combos after the change.
        _primaryPanel.dataTypeChanged();
        _secondaryPanel.dataTypeChanged();
        updatePlotButtonEnabled();
    }

    /**
     * Only the next primary combo action is skipped, and primaryChanged clears the flag when it
     * consumes it.
     */
    public void setIgnorePrimaryChange(boolean ignore) {
        _ignorePrimaryChange = ignore;
    }

    public RmaJComboBox<Data> getPrimaryCombo() {
        return _primaryPanel.getDataSetCombo();
    }

    public RecordExtensionEditor getEditor() {
        return _parent.getEditor();
    }

    /**
     * Disposes every plot dialog this panel opened, including ones the user already closed, then
     * forgets them.
     */
    public void closing() {
        for(FlowAndCodePlotDialog dialog : _dialogs) {
            dialog.dispose();
        }
        _dialogs.clear();
    }
}
