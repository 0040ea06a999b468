package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
 * Read-only panel that tells whether the log transform is on and, optionally, which
 * distribution is used. Row 0 holds the log transform; row 1 the distribution.
 */
public class LogTransDistInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** true when subclasses should offer all distributions, not only the basic set */
	protected boolean _usesAllDistributions;

	private JLabel _logTransValueLabel;
	private JLabel _distributionValueLabel;

	/**
	 * @param showDistribution true to show the distribution row
	 */
	public LogTransDistInfoPanel(boolean showDistribution)
	{
		this(showDistribution, false);
	}

	/**
	 * @param showDistribution true to show the distribution row
	 * @param useAllDistributions true to offer all distributions (used by subclasses)
	 */
	public LogTransDistInfoPanel(boolean showDistribution, boolean useAllDistributions)
	{
		super(new GridBagLayout());
		_usesAllDistributions = useAllDistributions;
		buildControls(showDistribution);
	}

	protected void buildControls(boolean showDistribution)
	{
		JLabel label = SSPI18n.getI18n("LogTransDistInfoPanel.Label.LogTransform").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		_logTransValueLabel = new JLabel(getLogTransformText(false));
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(_logTransValueLabel, gbc);

		if (showDistribution)
		{
			label = SSPI18n.getI18n("LogTransDistInfoPanel.Label.Distribution").createJLabel();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 0.0;
			add(label, gbc);

			_distributionValueLabel = new JLabel();
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			add(_distributionValueLabel, gbc);
		}
	}

	/**
	 * Shows whether the log transform is on.
	 */
	public void setLogTransform(boolean logTransformOn)
	{
		if (_logTransValueLabel == null)
		{
			return;
		}
		_logTransValueLabel.setText(getLogTransformText(logTransformOn));
	}

	private static String getLogTransformText(boolean logTransformOn)
	{
		String key = logTransformOn ? "LogTransDistInfoPanel.On" : "LogTransDistInfoPanel.Off";
		return SSPI18n.getI18n(key).getText();
	}

	/**
	 * Shows the distribution name; ignored when the panel has no distribution row.
	 */
	public void setDistribution(String distribution)
	{
		if (_distributionValueLabel != null)
		{
			_distributionValueLabel.setText(distribution == null ? "" : distribution);
		}
	}
}
