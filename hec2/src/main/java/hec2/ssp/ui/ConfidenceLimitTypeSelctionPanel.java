/*
 * Shows one combo box listing every bootstrap confidence-limit type and copies the choice to and
 * from a properties object. fillPanel keeps the properties and selects their type, and savePanel
 * writes the current selection back into those same properties, so savePanel does nothing until
 * fillPanel has been given non-null properties.
 */
package hec2.ssp.ui;

import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.stats.bootstrap.fixedsize.BootstrapConfidenceLimits.BootstrapConfidenceLimitType;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Chooses how the bootstrap turns its samples into confidence limits.
 */
public class ConfidenceLimitTypeSelctionPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private RmaJComboBox<BootstrapConfidenceLimitType> _typeCombo;
	private ConfidenceIntervalAndExpectedProbabilityProperties _properties;

	public ConfidenceLimitTypeSelctionPanel()
	{
		super(new GridBagLayout());
		JLabel label = SSPI18n.getI18n("ConfidenceLimitTypeSelctionPanel.Label.Type").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5555;
		add(label, gbc);

		_typeCombo = new RmaJComboBox<>(BootstrapConfidenceLimitType.values());
		label.setLabelFor(_typeCombo);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_typeCombo, gbc);
	}

	/**
	 * Shows the type held by the properties, which {@link #savePanel()} later writes back to.
	 */
	public void fillPanel(ConfidenceIntervalAndExpectedProbabilityProperties properties)
	{
		_properties = properties;
		// Null properties or a null type leave the combo on whatever it showed before.
		if (properties != null && properties.getConfidenceLimitType() != null)
		{
			_typeCombo.setSelectedItem(properties.getConfidenceLimitType());
		}
		// The modified flag is cleared after filling, so only later user changes count as edits.
		_typeCombo.setModified(false);
	}

	public void savePanel()
	{
		Object type = _typeCombo.getSelectedItem();
		// The instanceof test also rejects a null selection.
		if (_properties != null && type instanceof BootstrapConfidenceLimitType)
		{
			_properties.setConfidenceLimitType((BootstrapConfidenceLimitType) type);
		}
	}
}
