/*
 * Lets the user name a location, pick one data set from a combo box and see that set's
 * start-to-end date range. Selecting an item fills the date label from the item's time series,
 * notifies the owning LocationsPanel and refreshes the combo tooltip. Deselecting an item in the
 * primary combo while a secondary data set is chosen may ask the user to confirm clearing the
 * secondary choice; on cancel, both selections are restored later on the event thread. The
 * _ignoreDataSetChange flag mutes this handling while code selects by name, and the data set list
 * is kept beside the combo model so items can be appended.
 */
package hec2.ssp.ui.recordExt;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * A Panel that allows the user too choose a dataSet and view its
 * dateRange.
 *
 */
public class DataSetLocationPanel extends JPanel {

    private RmaJTextField _nameFld;

    private RmaJComboBox<Data> _dataSetCombo;

    private JLabel _dateRangeLbl;

    /**
     * Queried for the primary and secondary data, the data type and the editor; it must be
     * assigned before buildControls, whose dataTypeChanged call reads it.
     */
    private LocationsPanel _parent;

    //Data sets to use in the ComboBox
    private List<Data> _dataSetsToUse = new ArrayList<>();

    /**
     * Set by setDataSetByString so the item events its own selection raises skip both the select
     * and the deselect handling.
     */
    private boolean _ignoreDataSetChange = false;

    /**
     * Editor warning-label state captured before a possible confirm dialog, so a cancelled change
     * can switch the label back off.
     */
    private boolean _warningLabelOn;

    /**
     * Create the panel.
     * @param parent
     */
    public DataSetLocationPanel(LocationsPanel parent, String title) {
        super(new GridBagLayout());

        _parent = parent;

        buildControls(title);

        addListeners();
    }

    /**
     * Build the panel's controls.
     */
    protected void buildControls(String title) {

        //--- Create and Add border and Label
        setBorder(BorderFactory.createTitledBorder(title));

        JLabel label = SSPI18n.getI18n("RecordExt.GeneralPanel.Label.Name").createJLabel();

        // Each label is added with gridwidth 1 and its control with REMAINDER, which ends the row,
        // giving three label/control rows where only the controls take horizontal weight.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(label, gbc);

        _nameFld = new RmaJTextField();
        label.setLabelFor(_nameFld);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(_nameFld, gbc);

        // dataSet Combo

        label = SSPI18n.getI18n("RecordExt.GeneralPanel.Label.DataSet").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(label, gbc);

        _dataSetCombo = new RmaJComboBox<Data>();
        // Sets the initial tooltip; the combo has no items yet, so the secondary-data branch
        // cannot apply.
        dataTypeChanged();

        label.setLabelFor(_dataSetCombo);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(_dataSetCombo, gbc);

        //Data Range Label
        label = SSPI18n.getI18n("RecordExt.GeneralPanel.Label.DateRange").createJLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(label, gbc);

        _dateRangeLbl = new JLabel();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add(_dateRangeLbl, gbc);
    }

    /**
     * Add action listeners.
     */
    protected void addListeners()
    {
        _dataSetCombo.addItemListener(this::dataSetClicked);
    }

    /**
     * A selection refreshes the date range through dataSetChanged, while a deselection runs the
     * primary/secondary conflict check; both are skipped while _ignoreDataSetChange is set.
     */
    private void dataSetClicked(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED && !_ignoreDataSetChange) {

            dataSetChanged();


        } else if (e.getStateChange() == ItemEvent.DESELECTED && !_ignoreDataSetChange)
        {
            // The item losing selection; its name is what a cancelled confirm puts back into the
            // primary combo.
            Data dataDeselected = (Data)e.getItem();
            String primaryDataName = dataDeselected.getName();

            String secondaryDataName = null;

            Data secondaryData = _parent.getSecondaryData();
            Data primaryData = _parent.getPrimaryData();

            if (secondaryData != null) {
                secondaryDataName = secondaryData.getName();

            }
            String newPrimaryDataName = null;
            if (primaryData != null)
            {
                newPrimaryDataName = primaryData.getName();
            }

            //If we have data in the secondary field, we need to prompt
            //the user with a confirm action.
            _warningLabelOn = _parent.getEditor().isWarningLabelOn();
            // The helper's result is one trigger for the clear; the other is the new primary and
            // the secondary having equal names.
            boolean clearRequired = LocationsPanel.filterDataList(_dataSetsToUse, _parent.getPrimaryData(),
                    _parent.getSecondaryData(), false);


            // pop-up confirm about removing secondary field selection
                clearRequired = isPrimary() && secondaryDataName != null  && newPrimaryDataName != null && (clearRequired || newPrimaryDataName.equals(secondaryDataName));

            // Reached only when this panel holds the primary combo and both a secondary name and a
            // new primary name exist, e.g. when the primary is switched to the set already chosen
            // as secondary.
            if (clearRequired)
            {
                handleClear( primaryDataName, secondaryDataName,  newPrimaryDataName);
            }
        }
    }


    /**
     * OK leaves the new selections in place, while Cancel or closing the dialog restores the old
     * primary and secondary by name.
     */
    private void handleClear(String primaryDataName, String secondaryDataName, String newPrimaryDataName) {
        String msg = SSPI18n.getI18n("DataLocationsPanel.Msg.ConfirmDataSetChange").format(newPrimaryDataName);
        String title = SSPI18n.getI18n("DataLocationsPanel.Title.ConfirmDataSetChange").getText();
        int opt = JOptionPane.showConfirmDialog(_parent.getParent(), msg, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        boolean reset = opt == JOptionPane.OK_OPTION;

        if (!reset)
        {
            String secondaryName = secondaryDataName;

            // Deferred so the restore runs after the current item-event dispatch ends instead of
            // re-entering the combo mid-change.
            SwingUtilities.invokeLater(() -> {
                _parent.setPrimaryDataByString(primaryDataName);
                _parent.setSecondaryDataByString(secondaryName);
                //Keep the warning label off if it was off before the change
                if (!_warningLabelOn) {
                    _parent.getEditor().setWarningLabelEnabled(false);
                }
            });
        }
    }

    private boolean isPrimary()
    {
        return _parent.getPrimaryCombo().equals(getDataSetCombo());
    }

    /**
     * With nothing selected it returns without touching the label, so the old range stays shown.
     * The container is cast to TimeSeriesContainer, so any other container type throws
     * ClassCastException.
     */
    private void dataSetChanged() {
        //get the dataSets TimeRange
        Data selectedData = (Data) _dataSetCombo.getSelectedItem();
        if (selectedData != null) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) selectedData.getDataContainer();
            HecTime startTime = tsc.getStartTime();
            HecTime endTime = tsc.getEndTime();

            _dateRangeLbl.setText(startTime.date() + " - " + endTime.date());
            _parent.dataSetChanged();

            dataTypeChanged();
        }
    }

    /**
     * Change the list of available data sets for the data set combo box.
     *
     * @param dataSetsToUse The new data set list.
     */
    public void setDataSetList(List<Data> dataSetsToUse) {
        // Copied so later addDataSet calls append to this panel's own list rather than the
        // caller's.
        _dataSetsToUse.clear();
        _dataSetsToUse.addAll(dataSetsToUse);
        Data selectedData = (Data) _dataSetCombo.getSelectedItem();
        RmaListModel<Data> newModel = new RmaListModel<Data>(true, dataSetsToUse);
        _dataSetCombo.setModel(newModel);
        // The old selection is kept only if the new list still holds it.
        if (newModel.contains(selectedData)) _dataSetCombo.setSelectedItem(selectedData);

        // Called directly so the date label and parent are refreshed even if the model swap raised
        // no selection event.
        dataSetChanged();
    }

    public Data getDataSet() {
        return (Data) _dataSetCombo.getSelectedItem();

    }

    public RmaJTextField getDataSetNameField() {
        return _nameFld;
    }

    public String getDataSetUserName() {
        return _nameFld.getText();
    }

    public RmaJComboBox<Data> getDataSetCombo() {
        return _dataSetCombo;
    }

    /**
     * Builds a new ArrayList with each element cast in iteration order; a mismatched element
     * throws ClassCastException, nulls pass through, and empty input gives an empty list.
     */
    public static <T> Collection<T> castCollection(
            Class<? extends T> clazz,
            Collection<?> collection)
    {
        Collection<T> retval = new ArrayList<T>(collection.size());
        for (Object o : collection)
            retval.add(clazz.cast(o));
        return retval;
    }

    public void setNameFieldText(String name) {
        _nameFld.setText(name);
    }

    /**
     * Selects the first item whose non-null name equals the given string and leaves the selection
     * alone if none match. The flag covers only the loop, so the final dataSetChanged call
     * refreshes the label and parent even when nothing changed.
     */
    public void setDataSetByString(String primaryData) {
        _ignoreDataSetChange = true;
        @SuppressWarnings("unchecked")
        RmaListModel<Data> model = (RmaListModel<Data>) _dataSetCombo.getModel();
        List<Data> dataList = model.getList();

        for (int i = 0; i < dataList.size(); i++) {
            Data data = dataList.get(i);
            if (data.getName() != null) {
                if (data.getName().equals(primaryData)) {
                    _dataSetCombo.setSelectedIndex(i);
                    break;
                }
            }
        }

        _ignoreDataSetChange = false;
        dataSetChanged();
    }

    /**
     * Appends to the kept list and rebuilds the model from it; unlike setDataSetList it does not
     * call dataSetChanged.
     */
    public void addDataSet(Data dataToAdd) {
        Data selectedData = (Data) _dataSetCombo.getSelectedItem();

        _dataSetsToUse.add(dataToAdd);

        RmaListModel<Data> newModel = new RmaListModel<Data>(true, _dataSetsToUse);

        _dataSetCombo.setModel(newModel);

        if (newModel.contains(selectedData)) _dataSetCombo.setSelectedItem(selectedData);
    }

    /**
     * When the selected set equals the parent's secondary data, the base tooltip is wrapped in the
     * secondary-data message.
     */
    public void dataTypeChanged() {
        //Need to update the tooltop because primary vs secondary state may have changed
        //or data type has been changed
        String tooltip = SSPI18n.getI18n("DataLocationsPanel.ToolTip.DataSet").format(_parent.getDataType());
        _dataSetCombo.setToolTipText(tooltip);

        Data dataSet = getDataSet();
        if (dataSet != null && _parent.getSecondaryData() != null && dataSet.equals(_parent.getSecondaryData()))
        {

            _dataSetCombo.setToolTipText(SSPI18n.getI18n("DataLocationsPanel.ToolTop.SecondaryDataSet").format(tooltip));
        }

    }
}
