/*
 * Shows a minimum and a maximum threshold, each as a check box followed by a decimal field, inside
 * a titled border. Each field is enabled only while its own check box is selected, and item
 * listeners keep the two in step. The getters return the field values whether or not the box is
 * checked, so the caller must use the used flags to decide which values apply.
 */
package hec2.ssp.ui.datafilter;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;

/**
 *
 * Panel with the minimum and maximum threshold widgets
 */
public class ThresholdPanel extends RmaJPanel {

    /**
     * Each box sits at the start of its row, with its field after it on the same row.
     */
    private JCheckBox _minThresholdChk;
    private RmaJDecimalField _minThresholdFld;
    private JCheckBox _maxThresholdChk;
    private RmaJDecimalField _maxThresholdFld;

    public ThresholdPanel() {
        super(new GridBagLayout());

        buildComponents();
        addListeners();
    }

    private void buildComponents() {
        setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("DataFilterEditor.Panel.Threshold.Title").getText()));

        _minThresholdChk = SSPI18n.getI18n("DataFilterEditor.Check.MinThreshold").createJCheckBox();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        add(_minThresholdChk, gbc);

        _minThresholdFld = new RmaJDecimalField();
        // Ten columns set the preferred width; horizontal fill can widen the field beyond that.
        _minThresholdFld.setColumns(10);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(2, 5, 0, 5);
        add(_minThresholdFld, gbc);

        _maxThresholdChk = SSPI18n.getI18n("DataFilterEditor.Check.MaxThreshold").createJCheckBox();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        add(_maxThresholdChk, gbc);

        _maxThresholdFld = new RmaJDecimalField();
        _maxThresholdFld.setColumns(10);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        // Weight 1 on the last row takes the spare height and keeps both rows at the top.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(2, 5, 0, 5);
        add(_maxThresholdFld, gbc);

        // Run once here because the listeners are attached only later; this starts each field
        // disabled whenever its box starts unchecked.
        maxThresholdCheckAction();
        minThresholdCheckAction();
    }

    private void addListeners() {
        _minThresholdChk.addItemListener(e -> minThresholdCheckAction());
        _maxThresholdChk.addItemListener(e -> maxThresholdCheckAction());
    }

    public void setMaxThresholdUsed(boolean used) {
        // A change of selection fires the item listener, so the field's enabled state follows;
        // setting the same state again fires nothing.
        _maxThresholdChk.setSelected(used);
    }

    public boolean isMaxThresholdUsed() {
        return _maxThresholdChk.isSelected();
    }

    public void setMaxThreshold(double maxThreshold) {
        // The value is stored even when the box is unchecked, and getMaxThreshold returns it
        // either way.
        _maxThresholdFld.setValue(maxThreshold);
    }

    public double getMaxThreshold() {
        return _maxThresholdFld.getValue();
    }

    public void setMinThresholdUsed(boolean used) {
        _minThresholdChk.setSelected(used);
    }

    public boolean isMinThresholdUsed() {
        return _minThresholdChk.isSelected();
    }

    public void setMinThreshold(double minThreshold) {
        _minThresholdFld.setValue(minThreshold);
    }

    public double getMinThreshold() {
        return _minThresholdFld.getValue();
    }

    // ------------------------------------------------------------------------------------------------------
    // Actions

    protected void maxThresholdCheckAction() {
        // The field's enabled state copies the box; unchecking the box leaves its number in place.
        _maxThresholdFld.setEnabled(_maxThresholdChk.isSelected());
    }

    protected void minThresholdCheckAction() {
        _minThresholdFld.setEnabled(_minThresholdChk.isSelected());
    }
}
