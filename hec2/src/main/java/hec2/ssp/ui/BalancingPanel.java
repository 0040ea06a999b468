package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;

/**
 * Titled panel with two mutually exclusive radio buttons that choose how far the hydrograph is
 * balanced.
 */
public class BalancingPanel extends RmaJPanel {

    private RmaJRadioButton _entireHydrographRadioButton;

    public BalancingPanel() {
        super(new GridBagLayout());
        buildControls();
    }

    private void buildControls() {

        // Title
        String border = SSPI18n.getI18n("BalancingPanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(border));

        // panel
        GridBagConstraints gbc = new GridBagConstraints();

        // Radio buttons
        ButtonGroup buttonGroup = new ButtonGroup();

        RmaJRadioButton stopAtMaxDurationRadioButton = new RmaJRadioButton(SSPI18n.getI18n("BalancingPanel.Label.StopAtMaxSpecDuration").getText());
        addRadioButton(stopAtMaxDurationRadioButton, buttonGroup, gbc);

        _entireHydrographRadioButton = new RmaJRadioButton(SSPI18n.getI18n("BalancingPanel.Label.EntireHydrograph").getText());
        addRadioButton(_entireHydrographRadioButton, buttonGroup, gbc);

        // Stopping at the maximum duration is the default. Only the entire-hydrograph button is
        // kept as a field, so a false result from balanceEntireHydrographSelected means the stop
        // option.
        stopAtMaxDurationRadioButton.setSelected(true);
    }

    // Convenience function to make adding radio button add the same way & just short of 2 lines of code
    private void addRadioButton(RmaJRadioButton radioButton, ButtonGroup buttonGroup, GridBagConstraints gbc) {
        // RELATIVE placement with REMAINDER width gives each button its own row, stacked in the
        // order the buttons are added.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(radioButton, gbc);

        buttonGroup.add(radioButton);
    }

    /**
     * Returns boolean whether the user wants to balance the entire hydrograph.
     *
     * @return isBalanceEntireHydrographChecked
     */
    public boolean balanceEntireHydrographSelected() {
        return _entireHydrographRadioButton.isSelected();
    }

    /**
     * Sets whether the user wants to balance the entire hydrograph.
     *
     * @param balanceEntireHydrograph
     */
    public void setBalanceEntireHydrograph(boolean balanceEntireHydrograph) {
        _entireHydrographRadioButton.setSelected(balanceEntireHydrograph);
    }
}
