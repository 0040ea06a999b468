/*
 * Swing panel with a checkbox that turns on filtering by starting pool, and two inputs: a
 * rate-of-rise decimal field and a typical-high-pool-duration integer field, each with a label.
 * Both constructors follow the same order: build the controls, then attach the checkbox listener,
 * then call an update method. Callers read and write the controls directly through the getters and
 * setters, and no model is kept in sync. The checkbox decides whether the two fields and their
 * labels are enabled, and setDisablePanel can also lock the checkbox itself.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.editors.StartingPoolStageElevationDialog;
import hec2.ssp.model.StartingPoolStageElevationFilter;
import hec2.ssp.ui.datafilter.StartingPoolDataFilterTab;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;

public class StartingPoolStageElevationPanel extends AbstractHelpPanel {
	private StartingPoolDataFilterTab _parent;
	private StartingPoolStageElevationDialog _poolDialog;
	private StartingPoolStageElevationFilter _filterer;

	private JCheckBox _filterCheckBox;
	private JLabel _rateOfRiseLabel;
	private JLabel _typicalHighPoolDurationLabel;
	private RmaJDecimalField _rateOfRiseField;
	private RmaJIntegerField _typicalHighPoolDurationField;

	/**
	 * buildControls must run before addListeners, because the listener is attached to the checkbox
	 * that buildControls creates.
	 */
	public StartingPoolStageElevationPanel(StartingPoolDataFilterTab parent) {
		super(new GridBagLayout());
		_parent = parent;
		buildControls();
		addListeners();
		updateForm();
	}

	public StartingPoolStageElevationPanel(StartingPoolStageElevationDialog startingPoolDialog) {
		super(new GridBagLayout());
		_poolDialog = startingPoolDialog;
		buildControls();
		addListeners();
		updateFormStandalone();
	}

	@Override
	protected String getHelpIDString() {
		return null;
	}

	@Override
	public String getTabname() {
		return null;
	}

	@Override
	public void fillPanel(NamedType dobj) {
	}

	@Override
	public boolean savePanel(NamedType dobj) {
		return false;
	}

	private void buildControls() {
		TitledBorder title = BorderFactory.createTitledBorder(SSPI18n.getI18n(
				"StartingPoolStageElevationPanel.Title").getText());   //$NON-NLS-1$
		setBorder(title);
		_filterCheckBox = SSPI18n.getI18n(
		"StartingPoolStageElevationPanel.Check.Filter").createJCheckBox(); //$NON-NLS-1$
		GridBagConstraints gbc = new GridBagConstraints();
		// The checkbox spans a whole row (REMAINDER). Each label takes one cell and its field
		// takes the rest of that row, which gives label/field rows whose labels are indented 20
		// pixels under the checkbox.
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;gbc.weighty = 0.0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		this.add(_filterCheckBox, gbc);

		gbc = new GridBagConstraints();
		_rateOfRiseLabel = SSPI18n.getI18n(
		"StartingPoolStageElevationPanel.Label.RateOfRise").createJLabel(  //$NON-NLS-1$
			new Object[]{_parent.getDCUnits()});
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = 1;
		gbc.weightx = 0;gbc.weighty = 0;gbc.anchor = GridBagConstraints.WEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0, 20, 0, 5);
		this.add(_rateOfRiseLabel, gbc);

		gbc = new GridBagConstraints();
		_rateOfRiseField = new RmaJDecimalField();
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;gbc.weighty = 0;gbc.anchor = GridBagConstraints.WEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		// Caps the value the rate-of-rise field accepts at 9.9999999999E09.
		_rateOfRiseField.setMaxValue(9.9999999999E09);
		this.add(_rateOfRiseField, gbc);

		gbc = new GridBagConstraints();
		_typicalHighPoolDurationLabel = SSPI18n.getI18n(
		"StartingPoolStageElevationPanel.Label.HighPoolDur").createJLabel();  //$NON-NLS-1$
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = 1;
		gbc.weightx = 0;gbc.weighty = 0;gbc.anchor = GridBagConstraints.WEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 20, 5, 5);
		this.add(_typicalHighPoolDurationLabel, gbc);

		gbc = new GridBagConstraints();
		_typicalHighPoolDurationField = new RmaJIntegerField();
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;
		// weighty 1 on the last row takes up any extra height, so the rows stay at the top of the
		// panel.
		gbc.weightx = 1;gbc.weighty = 1;gbc.anchor = GridBagConstraints.WEST;gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_typicalHighPoolDurationField, gbc);
	}

	private void addListeners() {
		// Only a user click, or doClick, fires this listener. Calls to setSelected elsewhere in
		// this class do not, so they leave the fields' enabled state as it was.
		_filterCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean enabled = _filterCheckBox.isSelected();
				_rateOfRiseField.setEnabled(enabled);
				_typicalHighPoolDurationField.setEnabled(enabled);
				_rateOfRiseLabel.setEnabled(enabled);
				_typicalHighPoolDurationLabel.setEnabled(enabled);
			}

		});

	}

	private void updateForm() {
	}

	private void updateFormStandalone(){
	}

	public boolean getFilterByStartingPoolUse() {
		return _filterCheckBox.isSelected();
	}

	public void setFilterByStartingPoolUse(boolean use) {
		// A locked checkbox, for example after setDisablePanel(true), keeps its selection and the
		// fields keep their state. The labels below always follow use, so
		// setFilterByStartingPoolUse(true) on a locked panel enables only the labels.
		if (_filterCheckBox.isEnabled()) {
			_filterCheckBox.setSelected(use);
			_rateOfRiseField.setEnabled(use);
			_typicalHighPoolDurationField.setEnabled(use);
		}
		_rateOfRiseLabel.setEnabled(use);
		_typicalHighPoolDurationLabel.setEnabled(use);
	}

	public double getRateOfRiseValue() {
		return _rateOfRiseField.getValue();
	}

	public void setRateOfRiseValue(double value) {
		_rateOfRiseField.setValue(value);
	}

	public int getTypicalHighPoolDuration() {
		int retval = _typicalHighPoolDurationField.getValue();
		// A field value of Integer.MIN_VALUE is returned as 0. Any other value passes through
		// unchanged.
		if (retval == Integer.MIN_VALUE) {
			retval = 0;
		}
		return retval;
	}

	/**
	 * Takes a double and passes it straight to the integer field's setValue.
	 */
	public void setTypicalHighPoolDuration(double value) {
		_typicalHighPoolDurationField.setValue(value);
	}

	public void setDisablePanel(boolean disabled) {
		// Passing false selects and unlocks the checkbox rather than restoring its earlier
		// selection. The fields are made non-editable rather than disabled, so their enabled state
		// still comes from the checkbox.
		_filterCheckBox.setSelected(!disabled);
		_filterCheckBox.setEnabled(!disabled);
		_rateOfRiseField.setEditable(!disabled);
		_typicalHighPoolDurationField.setEditable(!disabled);
		_rateOfRiseLabel.setEnabled(!disabled);
		_typicalHighPoolDurationLabel.setEnabled(!disabled);
	}

	public void fillForm() {
		// Fields are only ever disabled here, never enabled. Because the selection is tested
		// before a locked checkbox is cleared, a checkbox that is selected but locked ends up
		// unselected while its fields stay enabled.
		if(!_filterCheckBox.isSelected()) {
			_rateOfRiseField.setEnabled(false);
			_typicalHighPoolDurationField.setEnabled(false);
		}
		if(!_filterCheckBox.isEnabled()) {
			_filterCheckBox.setSelected(false);
		}
	}

	public void clearSelectedOptions(){
		// Clears the selection without firing the listener, so the enabled state of the fields and
		// labels does not change.
		_filterCheckBox.setSelected(false);
	}

	public boolean isFilterSelected(){
		return _filterCheckBox.isSelected();
	}
}
