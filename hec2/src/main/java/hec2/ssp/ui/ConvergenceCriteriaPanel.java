/*
 * Edits the bootstrap convergence criteria of a properties object in a grid of labelled fields.
 * fillPanel copies the criteria into the fields and keeps the properties.
 * isValidConvergenceCriteria checks the shown values and reports the first problem in a dialog.
 * savePanel writes the fields back into the kept properties. restoreToDefaultClicked refills most
 * fields from a new default properties object without touching the kept one. The seed field is
 * enabled only while the seed check box is selected.
 */
package hec2.ssp.ui;

import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;

/**
 * Convergence criteria of the bootstrap that computes confidence limits and expected
 * probability: z-alpha and tolerance (both in percent), the minimum and maximum number of
 * iterations, an optional fixed random seed and whether to compute until convergence.
 */
public class ConvergenceCriteriaPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private RmaJDecimalField _zAlphaFld;
	private RmaJDecimalField _toleranceFld;
	private RmaJIntegerField _minIterationsFld;
	private RmaJIntegerField _maxIterationsFld;
	private JCheckBox _seedCheck;
	private RmaJTextField _seedFld;
	private JCheckBox _computeUntilConvergenceCheck;

	private ConfidenceIntervalAndExpectedProbabilityProperties _properties;

	public ConvergenceCriteriaPanel()
	{
		super(new GridBagLayout());
		buildControls();
		// The seed field follows the check box and starts disabled because the box starts
		// unselected.
		_seedCheck.addActionListener(e -> _seedFld.setEnabled(_seedCheck.isSelected()));
		_seedFld.setEnabled(false);
	}

	private void buildControls()
	{
		_zAlphaFld = new RmaJDecimalField();
		addRow(0, "ConvergenceCriteriaPanel.Label.ZAlpha", _zAlphaFld);
		_toleranceFld = new RmaJDecimalField();
		addRow(1, "ConvergenceCriteriaPanel.Label.Tolerance", _toleranceFld);
		_minIterationsFld = new RmaJIntegerField();
		addRow(2, "ConvergenceCriteriaPanel.Label.MinIterations", _minIterationsFld);
		_maxIterationsFld = new RmaJIntegerField();
		addRow(3, "ConvergenceCriteriaPanel.Label.MaxIterations", _maxIterationsFld);

		_seedCheck = SSPI18n.getI18n("ConvergenceCriteriaPanel.Check.Seed").createJCheckBox();
		_seedFld = new RmaJTextField();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(_seedCheck, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_seedFld, gbc);

		_computeUntilConvergenceCheck = SSPI18n.getI18n("ConvergenceCriteriaPanel.Check.ComputeUntilConvergence").createJCheckBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.weighty = 0.00001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		add(_computeUntilConvergenceCheck, gbc);
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row, and gives the field a
	 * blue change colour when it is an RmaJTextField.
	 */
	private void addRow(int row, String key, JComponent field)
	{
		JLabel label = SSPI18n.getI18n(key).createJLabel();
		label.setLabelFor(field);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);
		if (field instanceof RmaJTextField)
		{
			((RmaJTextField) field).setChangeColor(Color.BLUE);
		}
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
	}

	/**
	 * Shows the criteria held by the properties, which {@link #savePanel()} later writes back to.
	 */
	public void fillPanel(ConfidenceIntervalAndExpectedProbabilityProperties properties)
	{
		_properties = properties;
		// With null properties the fields keep their current values, and a later savePanel does
		// nothing.
		if (properties == null)
		{
			return;
		}
		_zAlphaFld.setValue(properties.getZAlphaValue());
		_toleranceFld.setValue(properties.getToleranceValue());
		_minIterationsFld.setValue(properties.getMinimumIterationsValue());
		_maxIterationsFld.setValue(properties.getMaximumIterationsValue());
		_seedCheck.setSelected(properties.getSeedUse());
		_seedFld.setText(Long.toString(properties.getSeedValue()));
		// setSelected does not fire the check box's action listener, so the seed field's enabled
		// state is set here by hand.
		_seedFld.setEnabled(_seedCheck.isSelected());
		_computeUntilConvergenceCheck.setSelected(properties.isComputeUntilConvergence());
	}

	/**
	 * Writes the shown criteria into the properties given to {@link #fillPanel}.
	 */
	public void savePanel()
	{
		if (_properties == null)
		{
			return;
		}
		_properties.setZAlphaValue(_zAlphaFld.getValue());
		_properties.setToleranceValue(_toleranceFld.getValue());
		_properties.setMinimumIterationsValue(_minIterationsFld.getValue());
		_properties.setMaximumIterationsValue(_maxIterationsFld.getValue());
		_properties.setSeedUse(_seedCheck.isSelected());
		// If the seed text does not parse, the stored seed is left as it was, but the use-seed
		// flag is still saved.
		Long seed = parseSeed();
		if (seed != null)
		{
			_properties.setSeed(seed.longValue());
		}
		_properties.setComputeUntilConvergence(_computeUntilConvergenceCheck.isSelected());
	}

	/**
	 * Shows the default criteria; the properties change only when the panel is saved.
	 */
	public void restoreToDefaultClicked()
	{
		// The values returned by the reset calls on a new properties object fill the fields. The
		// seed and compute-until-convergence check boxes keep their current state.
		ConfidenceIntervalAndExpectedProbabilityProperties defaults = new ConfidenceIntervalAndExpectedProbabilityProperties();
		_zAlphaFld.setValue(defaults.resetZAlpha());
		_toleranceFld.setValue(defaults.resetTolerance());
		_minIterationsFld.setValue(defaults.resetMinimumIterations());
		_maxIterationsFld.setValue(defaults.resetMaximumIterations());
		_seedFld.setText(Long.toString(defaults.resetSeed()));
	}

	/**
	 * Checks the shown criteria and tells the user about the first fault found.
	 * @return true when all criteria are usable
	 */
	public boolean isValidConvergenceCriteria()
	{
		// Z-alpha and tolerance must lie strictly between 0 and 100, so 95 passes while 0 and 100
		// fail. An empty field reads as the undefined value and fails too.
		double zAlpha = _zAlphaFld.getValueUndefined();
		if (RMAConst.isUndefinedValue(zAlpha) || zAlpha <= 0 || zAlpha >= 100)
		{
			return showError("ConvergenceCriteriaPanel.Msg.ZAlpha");
		}
		double tolerance = _toleranceFld.getValueUndefined();
		if (RMAConst.isUndefinedValue(tolerance) || tolerance <= 0 || tolerance >= 100)
		{
			return showError("ConvergenceCriteriaPanel.Msg.Tolerance");
		}
		// The minimum must be at least 1 and the maximum at least the minimum; a minimum of 100
		// with a maximum of 50 reports the maximum-iterations error.
		int min = _minIterationsFld.getValueUndefined();
		int max = _maxIterationsFld.getValueUndefined();
		if (RMAConst.isUndefinedValue(min) || min < 1)
		{
			return showError("ConvergenceCriteriaPanel.Msg.MinIterations");
		}
		if (RMAConst.isUndefinedValue(max) || max < min)
		{
			return showError("ConvergenceCriteriaPanel.Msg.MaxIterations");
		}
		// The seed text is checked only when the seed is used, and it must parse as a long after
		// trimming.
		if (_seedCheck.isSelected() && parseSeed() == null)
		{
			return showError("ConvergenceCriteriaPanel.Msg.Seed");
		}
		return true;
	}

	private Long parseSeed()
	{
		try
		{
			return Long.valueOf(_seedFld.getText().trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Always returns false, so callers can return its result directly.
	 */
	private boolean showError(String key)
	{
		JOptionPane.showMessageDialog(this, SSPI18n.getI18n(key).getText(), "Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
