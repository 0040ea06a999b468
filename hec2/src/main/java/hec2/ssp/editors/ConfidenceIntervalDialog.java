package hec2.ssp.editors;

import hec2.gfa.model.OutputLabels;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.ui.ConfidenceLimitTypeSelctionPanel;
import hec2.ssp.ui.ConfidenceLimitsPanel;
import hec2.ssp.ui.ConvergenceCriteriaPanel;
import hec2.ssp.ui.ExpectedProbabilityOptionsPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

public class ConfidenceIntervalDialog extends RmaJDialog {
    private final static String SAVE = "save";

    private JPanel _computeOptionPanel;
    private JLabel _equivalentRecordLengthLabel;
    private RmaJIntegerField _equivalentIntegerField;
    private ConfidenceLimitsPanel _confidenceLimitPanel;
    private JPanel _confidenceLimitsAndExpectedProbabilityPanel;
    private ExpectedProbabilityOptionsPanel _expectedProbabilityPanel;
    private ConvergenceCriteriaPanel _convergenceCriteriaPanel;
    private ConfidenceLimitTypeSelctionPanel _confidenceLimitTypeSelectionPanel;
    private JButton _restoreToDefaultButton;
    private ButtonCmdPanel _cmdPanel;

    private int _defaultEquivalentRecordLength;
    private ConfidenceIntervalAndExpectedProbabilityProperties _properties;

    public ConfidenceIntervalDialog(Frame parent) {
        super(parent, true);
        buildControls();
        addListeners();
        setSize(650, 800);
        setLocationRelativeTo(getParent());
        Dimension dimension = new Dimension();
        // The minimum height equals the initial height of 800, so the dialog can be widened or
        // narrowed but never made shorter.
        dimension.setSize(425, 800);
        setMinimumSize(dimension);
    }

    private JPanel buildComputeOptionPanel() {
        String title = SSPI18n.getI18n("ConfidenceIntervalDlg.Label.ComputeUsingBootstrap").getText();
        JPanel computeOptionPanel = new JPanel(new GridBagLayout());
        computeOptionPanel.setBorder(BorderFactory.createTitledBorder(title));

        _equivalentRecordLengthLabel = SSPI18n.getI18n("ConfidenceIntervalDlg.Label.EquivalentRecordLength").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 15, 5, 5);
        computeOptionPanel.add(_equivalentRecordLengthLabel, gbc);

        _equivalentIntegerField = new RmaJIntegerField();
        _equivalentIntegerField.setMinValue(3);
        _equivalentIntegerField.setChangeColor(Color.BLUE);
        _equivalentIntegerField.setEmptyOk(true);
        // Column 1 is left empty. GridBagLayout gives an empty column no width, so the field sits
        // right after the label.
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        computeOptionPanel.add(_equivalentIntegerField, gbc);

        return computeOptionPanel;
    }

    private void buildControls() {
        // Set the layout for the dialog
        getContentPane().setLayout(new GridBagLayout());

        // set the tittle of this dialog
        String title = SSPI18n.getI18n("ConfidenceIntervalDlg.Title").getText();
        this.setTitle(title);

        _confidenceLimitsAndExpectedProbabilityPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        this.getContentPane().add(_confidenceLimitsAndExpectedProbabilityPanel, gbc);

        // add the title for the confidence limit and expected probability
        // panel, this will hold all the controls except the button panel.
        title = SSPI18n.getI18n("ConfidenceIntervalDlg.Label.ConfidenceLimitAndExpectedProbability").getText();
        _confidenceLimitsAndExpectedProbabilityPanel.setBorder(BorderFactory.createTitledBorder(title));

        //------------------------------------------------------------
        // Compute these using bootstrap
        _computeOptionPanel = buildComputeOptionPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _confidenceLimitsAndExpectedProbabilityPanel.add(_computeOptionPanel, gbc);

        //------------------------------------------------------------
        // Confidence limit

        gbc = new GridBagConstraints();
        _confidenceLimitPanel = new ConfidenceLimitsPanel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _confidenceLimitPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("ConfidenceIntervalDlg.Label.ConfidenceLimit").getText()));
        _confidenceLimitsAndExpectedProbabilityPanel.add(_confidenceLimitPanel, gbc);

        //------------------------------------------------------------
        // Expected probability
        _expectedProbabilityPanel = new ExpectedProbabilityOptionsPanel();
        // The constraints object is reused without being renewed, but every field set for the
        // previous panel is overwritten here.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        // The largest vertical weight in the panel, so this section takes most of the extra height
        // when the dialog is resized.
        gbc.weighty = 2.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _confidenceLimitsAndExpectedProbabilityPanel.add(_expectedProbabilityPanel, gbc);

        //------------------------------------------------------------
        // add the convergence criteria panel.
        _convergenceCriteriaPanel = new ConvergenceCriteriaPanel();
        // This panel is hidden when the dialog is built. It still sits in row 4, fills from the
        // properties, saves, and takes part in validation.
        _convergenceCriteriaPanel.setVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _confidenceLimitsAndExpectedProbabilityPanel.add(_convergenceCriteriaPanel, gbc);

        title = SSPI18n.getI18n("ConfidenceIntervalDlg.Label.Criteria").getText();
        _convergenceCriteriaPanel.setBorder(BorderFactory.createTitledBorder(title));

        //------------------------------------------------------------
        // The combo for uses entered data values
        _confidenceLimitTypeSelectionPanel = new ConfidenceLimitTypeSelctionPanel();
        // The constraints are reused from the convergence panel, so only the row changes. The type
        // selection panel gets the same weights, fill and insets.
        gbc.gridy = 5;
        _confidenceLimitsAndExpectedProbabilityPanel.add(_confidenceLimitTypeSelectionPanel, gbc);

        //------------------------------------------------------------
        // Add the reset to default button.
        _restoreToDefaultButton = SSPI18n.getI18n("ConfidenceIntervalDlg.Button.RestoreToDefault").createJButton();

        // set the tool tip
        String restoreButtonTooltip = "Restores the Equivalent Record Length and the Convergence Criteria back to its default";
        _restoreToDefaultButton.setToolTipText(restoreButtonTooltip);

        //------------------------------------------------------------
        // add the reset button to the window
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 1 of the content pane is unused. GridBagLayout collapses it, so the button sits
        // directly below the main panel.
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 10, 5, 5);
        getContentPane().add(_restoreToDefaultButton, gbc);

        //------------------------------------------------------------
        // Add the button command panel
        gbc = new GridBagConstraints();
        // 14 equals 2 + 4 + 8, the three command IDs handled in addListeners. Keep the two in
        // step.
        _cmdPanel = new ButtonCmdPanel(14);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
    }

    /**
     * Sets the default value for the Equivalent Length Record field.
     * @param equivalentRecordLength The default equivalent record length
     */
    public void setDefaultEquivalentRecordLength(int equivalentRecordLength) {
        this._defaultEquivalentRecordLength = equivalentRecordLength;
    }

    /**
     * Sets the properties which is being displayed in the form.
     * @param properties The properties to be displayed.
     */
    public void fillPanel(ConfidenceIntervalAndExpectedProbabilityProperties properties) {
        _properties = properties;
        _equivalentIntegerField.setValue(properties.getEquivalentRecordLengthValue());
        // Marks the loaded value as unchanged so that only user edits count as modifications.
        _equivalentIntegerField.setModified(false);

        //------------------------------------------------------------
        /* Set the confidence limit component with values from the properties.
         * Defaults are used whenever the user entered values are not.
         */

        _confidenceLimitPanel.setUpperLimit(properties.getUserUpperLimit());
        _confidenceLimitPanel.setLowerLimit(properties.getUserLowerLimit());
        // The panel takes a "use defaults" flag, which is the inverse of the properties' "use
        // user-entered values" flag.
        _confidenceLimitPanel.setUseDefaults(!properties.isConfidenceLimitUseUserEnteredValues());

        //------------------------------------------------------------
        // Convergence panel
        _convergenceCriteriaPanel.fillPanel(properties);

        //------------------------------------------------------------
        // Set confidence limit type selection combo box.
        _confidenceLimitTypeSelectionPanel.fillPanel(properties);

        //------------------------------------------------------------
        // set the properties in the table model.
        _expectedProbabilityPanel.fillPanel(properties);

        //----------------------------------------
        //finally set modified to false
        //----------------------------------------
        setModified(false);
    }

    private void addListeners() {
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            @Override
            public void buttonCmdActionPerformed(ActionEvent e) {
                // Command 2 validates and saves but leaves the dialog open. Command 4 closes
                // without saving and discards the modified state. Command 8 validates, saves and
                // closes. A failed validation returns early, so the dialog stays open with the
                // user's edits intact.
                switch (e.getID()) {
                    case 2:
                        if (!validateForm()) {
                            return; // bail if user doesn't fix
                        }
                        // _properties is set only by fillPanel, so fillPanel must run before any
                        // save command is used.
                        saveForm(_properties);
                        break;
                    case 4:
                        setModified(false);
                        setVisible(false);
                        break;
                    case 8:
                        if (!validateForm()) {
                            return;
                        }
                        saveForm(_properties);
                        setVisible(false);
                        break;
                    default:
                        break;
                }
            }
        });

        _restoreToDefaultButton.addActionListener(event -> restoreToDefaultClicked());
    }

    /**
     * Adds a property change listener on this dialog.
     * @param listener The listener to add for property change.
     */
    public void addSaveListener(PropertyChangeListener listener) {
        addPropertyChangeListener(SAVE, listener);
    }

    /**
     * Replaces the equivalent record length and the convergence criteria
     * items with their default values.
     */
    private void restoreToDefaultClicked() {

        // set the default value for equivalent record length.
        _equivalentIntegerField.setValue(_defaultEquivalentRecordLength);
        // set the default values for convergence criteria
        _convergenceCriteriaPanel.restoreToDefaultClicked();
    }

    /**
     * This sets the Confidence Limit Panel to visible or invisible
     * @param isVisible visible flag
     */
    public void setVisibleConfidenceLimitsPanel(boolean isVisible) {
        _confidenceLimitPanel.setVisible(isVisible);

        // Since the confidence limit panel is not visible we need to adjust the
        // title of the dialog
        String title;
        // Only the panel's visibility and the dialog title change here. The limit values are still
        // saved and validated.
        if (isVisible) {
            title = SSPI18n.getI18n("ConfidenceIntervalDlg.Title").getText();
        } else {
            title = SSPI18n.getI18n("ConfidenceIntervalDlg.Title.WithoutConfidenceLimit").getText();
        }
        setTitle(title);
    }

    /**
     * Sets the computation ordinates table labels.
     * @param labels Labels that make up the columns in the model.
     */
    public void setComputationOrdinatesTableLabels(OutputLabels labels) {
        _expectedProbabilityPanel.setTableHeader(labels);
    }

    /**
     * Validates to ensure that the selected values are valid.
     * @return true if the dialog is valid, false otherwise
     */
    public boolean validateForm() {
        boolean retval = true;

        // check if upper limit exceeds the range.
        if ((_confidenceLimitPanel.getUpperLimit() <= 0 || _confidenceLimitPanel.getUpperLimit() >= 1)
                && !_confidenceLimitPanel.getUseDefaults()) {
            retval = false;
            JOptionPane.showMessageDialog(getParent(),
                    "Upper Limit must be greater than 0 and less than 1", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return (retval);
        }

        // check if lower limit exceeds the range.
        if ((_confidenceLimitPanel.getLowerLimit() <= 0 || _confidenceLimitPanel.getLowerLimit() >= 1)
                && !_confidenceLimitPanel.getUseDefaults()) {
            retval = false;
            JOptionPane.showMessageDialog(getParent(),
                    "Lower Limit must be greater than 0 and less than 1", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return (retval);
        }

		/* Special validation is done here as using
         * IntegerField will send an empty string for a value
		 */
        if (_equivalentIntegerField.getValue() < 3 && !_equivalentIntegerField.getText().isEmpty()) {
            retval = false;
            JOptionPane.showMessageDialog(getParent(), "Equivalent Length Record value must be greater than or equal to 3", "Error", JOptionPane.ERROR_MESSAGE);
            return (retval);
        }
        // validate the convergence criteria panel
        boolean validConvergenceCriteria = _convergenceCriteriaPanel.isValidConvergenceCriteria();
        // No message is shown here for a convergence failure; any feedback must come from the
        // convergence panel itself.
        if (!validConvergenceCriteria) {
            retval = false;
            return (retval);
        }
        return (retval);
    }

    /**
     * This saves the items in the properties
     * @param properties object to save properties
     */
    protected void saveForm(ConfidenceIntervalAndExpectedProbabilityProperties properties) {
        // set the equivalent record length value
        properties.setEquivalentRecordLengthValue(_equivalentIntegerField.getValue());

        // get the user entered confidence limit values for upper and lower limit.
        properties.setUpperLimit(_confidenceLimitPanel.getUpperLimit());
        properties.setLowerLimit(_confidenceLimitPanel.getLowerLimit());

        // save the convergence criteria in the properties.
        _convergenceCriteriaPanel.savePanel();
        _confidenceLimitTypeSelectionPanel.savePanel();

        // save the expected probability options in the properties.
        _expectedProbabilityPanel.savePanel(properties);

        //------------------------------------------------------------
        // Set the confidence limits type to the value selected in the
        // confidence limit panel.
        if (1 == _confidenceLimitPanel.getConfidenceLimitType()) {
            properties.setUseUserEnteredData(true);
        } else {
            properties.setUseUserEnteredData(false);
        }

        // The SAVE event fires only when something was edited since the last fill or save. Because
        // the old value is null, the event is never suppressed as unchanged, so listeners always
        // receive the properties object as the new value.
        if (isModified()) {
            firePropertyChange(SAVE, null, properties);
        }

        // This must follow the isModified check. Clearing the flag first would stop the save event
        // from firing.
        this.setModified(false);
    }
}
