/*
 * Pairs the override check box with the decimal field for one adjusted statistic, so
 * AdjustedStatisticsPanel can read both when it saves.
 */
package hec2.ssp.ui;

import javax.swing.JCheckBox;

import rma.swing.RmaJDecimalField;

class AdjustedStatisticsComponents
{
    private JCheckBox _checkBox;
    private RmaJDecimalField _decimalField;

    public AdjustedStatisticsComponents(JCheckBox checkBox, RmaJDecimalField decimalField) {
        _checkBox = checkBox;
        _decimalField = decimalField;
    }

    public JCheckBox getCheckBox() {
        return _checkBox;
    }

    public RmaJDecimalField getDecimalField() {
        return _decimalField;
    }
}
