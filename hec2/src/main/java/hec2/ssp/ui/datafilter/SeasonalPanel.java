/*
 * Groups a season check box with start and end day-month fields inside a titled border, and turns
 * the two fields and their labels on or off to follow the check box. The owner reads and writes
 * the state through the getters and setters. Dates travel as HecTime and are shown as DDMMM text,
 * and a null or undated value becomes the YEAR_START or YEAR_END default. Enabling or disabling
 * the whole panel also enables or disables the check box, and the fields are on only while the box
 * is both checked and enabled.
 */
package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJPanel;

/**
 *
 * Panel with the seasonal widgets in data filter tabs
 */
public class SeasonalPanel extends RmaJPanel {

    /**
     * Its item listener keeps the date fields and their labels in step with its state.
     */
    private JCheckBox _filterBySeasonChk;
    private RmaJCalendarField _seasonStartFld;
    private JLabel _seasonStartLabel;
    private JLabel _seasonEndLabel;
    private RmaJCalendarField _seasonEndFld;


    public SeasonalPanel() {
        super(new GridBagLayout());

        buildComponents();
        addListeners();
    }

    private void buildComponents() {
        String title = SSPI18n.getI18n("DataFilterEditor.Panel.Seasonal.Title").getText();
        setBorder(BorderFactory.createTitledBorder(title));

        GridBagConstraints gbc = new GridBagConstraints();

        // Filter by seasonal check
        _filterBySeasonChk = SSPI18n.getI18n("DataFilterEditor.Check.FilterBySeason").createJCheckBox();
        // The check box takes a row of its own; each later label and field pair shares one row,
        // with the label first.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        add(_filterBySeasonChk, gbc);

        // Season start date label and field
        _seasonStartLabel = SSPI18n.getI18n("DataFilterEditor.Label.SeasonStart").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The 20-pixel left inset indents the labels under the check box.
        gbc.insets = RmaInsets.insets(0, 20, 0, 5);
        add(_seasonStartLabel, gbc);

        // Both fields use the DDMMM pattern and start from the year start and year end defaults.
        _seasonStartFld = new RmaJCalendarField("DDMMM", DataFilterEditor.YEAR_START);
        _seasonStartLabel.setLabelFor(_seasonStartFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0505;
        add(_seasonStartFld, gbc);

        // Season end date label and field
        _seasonEndLabel = SSPI18n.getI18n("DataFilterEditor.Label.SeasonEnd").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5, 20, 5, 5);
        add(_seasonEndLabel, gbc);

        _seasonEndFld = new RmaJCalendarField("DDMMM", DataFilterEditor.YEAR_END);
        _seasonEndLabel.setLabelFor(_seasonEndFld);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        // Weight 1 on the last row takes up any extra height, and NORTHWEST keeps the rows at the
        // top.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        add(_seasonEndFld, gbc);

        // Called here because the listener is attached only afterwards in addListeners; this call
        // sets the fields to match the box's initial state.
        filterBySeasonCheckAction();
    }

    private void addListeners() {
        _filterBySeasonChk.addItemListener(e -> filterBySeasonCheckAction());
    }

    public void setFilterBySeason(boolean filterBySeason) {
        // setSelected fires the item listener only when the state changes, and the listener then
        // updates the fields.
        _filterBySeasonChk.setSelected(filterBySeason);
    }

    public boolean shouldFilterBySeason() {
        return _filterBySeasonChk.isSelected();
    }

    public void setSeasonStartDate(HecTime seasonStartDate) {
        // A null or undated value resets the field to YEAR_START rather than leaving the old text
        // in place.
        if (seasonStartDate != null && seasonStartDate.isDateDefined()) {
            _seasonStartFld.setText(SSPUtils.hecTimeToDDMMM(seasonStartDate));
        } else {
            _seasonStartFld.setText(DataFilterEditor.YEAR_START);
        }
    }

    public HecTime getSeasonStartDate() {
        // The text is parsed into a date only. Without a time it gets DAY_START and is shown as
        // the beginning of the day, so the season starts at the start of that day.
        HecTime seasonStartDate = new HecTime(_seasonStartFld.getText());
        if (seasonStartDate.isDateDefined() && !seasonStartDate.isTimeDefined()) {
            seasonStartDate.setTime(DataFilterEditor.DAY_START);
            seasonStartDate.showTimeAsBeginningOfDay(true);
        }

        return seasonStartDate;
    }

    public void setSeasonEndDate(HecTime seasonEndDate) {
        if (seasonEndDate != null && seasonEndDate.isDateDefined()) {
            _seasonEndFld.setText(SSPUtils.hecTimeToDDMMM(seasonEndDate));
        } else {
            _seasonEndFld.setText(DataFilterEditor.YEAR_END);
        }
    }

    public HecTime getSeasonEndDate() {
        HecTime seasonEndDate = new HecTime(_seasonEndFld.getText());
        // The end date gets DAY_END and is not shown as the beginning of the day, so the season
        // runs through the end of its last day.
        if (seasonEndDate.isDateDefined() && !seasonEndDate.isTimeDefined()) {
            seasonEndDate.setTime(DataFilterEditor.DAY_END);
            seasonEndDate.showTimeAsBeginningOfDay(false);
        }

        return seasonEndDate;
    }

    // ----------------------------------------------------------------------------------------------------------
    // Actions

    protected void filterBySeasonCheckAction() {
        // Both conditions count: a checked box inside a disabled panel still disables the fields,
        // so setEnabled(false) turns off the season inputs without clearing the check.
        boolean enabled = _filterBySeasonChk.isSelected() && _filterBySeasonChk.isEnabled();
        _seasonStartFld.setEnabled(enabled);
        _seasonStartLabel.setEnabled(enabled);
        _seasonEndFld.setEnabled(enabled);
        _seasonEndLabel.setEnabled(enabled);
    }

    /**
     * After the panel is enabled or disabled, the check box follows the argument and the child
     * fields are reset from the check box.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The check box follows the panel before the action runs, because the action reads the
        // box's enabled state.
        _filterBySeasonChk.setEnabled(enabled);
        filterBySeasonCheckAction();
    }
}
