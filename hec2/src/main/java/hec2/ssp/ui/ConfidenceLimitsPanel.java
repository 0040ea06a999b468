package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJDecimalField;
import rma.util.RMAConst;

/**
 * Confidence limits of a frequency curve: the default limits (0.05 and 0.95) or limits the user
 * enters, given as exceedance probabilities. Type 0 means the defaults, type 1 the user's limits.
 * An empty limit field reads as {@link Double#NEGATIVE_INFINITY}.
 */
public class ConfidenceLimitsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** type value for the default limits */
	public static final int DEFAULT_LIMITS = 0;
	/** type value for user-entered limits */
	public static final int USER_LIMITS = 1;

	protected JRadioButton _defaultConfRadio;
	protected JRadioButton _userEnteredRadio;
	protected RmaJCompTitledPanel _userEnteredPanel;
	protected JLabel _upperLabel;
	protected JLabel _lowerLabel;
	protected RmaJDecimalField _upperLimitFld;
	protected RmaJDecimalField _lowerLimitFld;

	public ConfidenceLimitsPanel()
	{
		super(new GridBagLayout());
		buildControls(SSPI18n.getI18n("ConfidenceLimitsPanel.Label.FieldColumn").getText());
		addListeners();
		confidenceLimitsRadioAction();
	}

	/**
	 * Builds the radio buttons and the limit fields, in rows 2 and 3 of the panel; subclasses may
	 * put their own controls in rows 0 and 1.
	 * @param fieldColLabelStr header shown above the limit fields
	 */
	protected void buildControls(String fieldColLabelStr)
	{
		setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("ConfidenceLimitsPanel.Title").getText()));

		_defaultConfRadio = SSPI18n.getI18n("ConfidenceLimitsPanel.Radio.Default").createJRadioButton();
		_defaultConfRadio.setSelected(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_defaultConfRadio, gbc);

		_userEnteredRadio = SSPI18n.getI18n("ConfidenceLimitsPanel.Radio.UserEntered").createJRadioButton();
		_userEnteredPanel = new RmaJCompTitledPanel(_userEnteredRadio);
		_userEnteredPanel.getContentPane().setLayout(new GridBagLayout());
		gbc.gridy = 3;
		gbc.weighty = 0.00001;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_userEnteredPanel, gbc);

		ButtonGroup bg = new ButtonGroup();
		bg.add(_defaultConfRadio);
		bg.add(_userEnteredRadio);

		JPanel content = _userEnteredPanel.getContentPane();
		JLabel header = new JLabel(fieldColLabelStr);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		content.add(header, gbc);

		_upperLabel = SSPI18n.getI18n("ConfidenceLimitsPanel.Label.Upper").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		content.add(_upperLabel, gbc);

		_upperLimitFld = createLimitField();
		_upperLabel.setLabelFor(_upperLimitFld);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		content.add(_upperLimitFld, gbc);

		_lowerLabel = SSPI18n.getI18n("ConfidenceLimitsPanel.Label.Lower").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		content.add(_lowerLabel, gbc);

		_lowerLimitFld = createLimitField();
		_lowerLabel.setLabelFor(_lowerLimitFld);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		content.add(_lowerLimitFld, gbc);
	}

	private static RmaJDecimalField createLimitField()
	{
		RmaJDecimalField fld = new RmaJDecimalField();
		fld.setEmptyOk(true);
		fld.setChangeColor(Color.BLUE);
		fld.setColumns(6);
		return fld;
	}

	protected void addListeners()
	{
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				confidenceLimitsRadioAction();
			}
		};
		_defaultConfRadio.addActionListener(al);
		_userEnteredRadio.addActionListener(al);
	}

	/**
	 * Enables the limit fields only when user-entered limits are chosen and the panel is enabled.
	 */
	public void confidenceLimitsRadioAction()
	{
		boolean enable = _userEnteredRadio.isSelected() && _userEnteredRadio.isEnabled();
		_upperLabel.setEnabled(enable);
		_lowerLabel.setEnabled(enable);
		_upperLimitFld.setEnabled(enable);
		_lowerLimitFld.setEnabled(enable);
	}

	/**
	 * @param type {@link #DEFAULT_LIMITS} or {@link #USER_LIMITS}
	 * @param upper the upper limit (exceedance probability), or NEGATIVE_INFINITY for none
	 * @param lower the lower limit (exceedance probability), or NEGATIVE_INFINITY for none
	 */
	public void fillPanel(int type, double upper, double lower)
	{
		setUseDefaults(type != USER_LIMITS);
		setUpperLimit(upper);
		setLowerLimit(lower);
		_upperLimitFld.setModified(false);
		_lowerLimitFld.setModified(false);
	}

	/**
	 * @return {@link #DEFAULT_LIMITS} or {@link #USER_LIMITS}
	 */
	public int getConfidenceLimitType()
	{
		return _userEnteredRadio.isSelected() ? USER_LIMITS : DEFAULT_LIMITS;
	}

	public double getUpperLimit()
	{
		return getLimit(_upperLimitFld);
	}

	public void setUpperLimit(double upper)
	{
		setLimit(_upperLimitFld, upper);
	}

	public double getLowerLimit()
	{
		return getLimit(_lowerLimitFld);
	}

	public void setLowerLimit(double lower)
	{
		setLimit(_lowerLimitFld, lower);
	}

	public boolean getUseDefaults()
	{
		return !_userEnteredRadio.isSelected();
	}

	public void setUseDefaults(boolean useDefaults)
	{
		if (useDefaults)
		{
			_defaultConfRadio.setSelected(true);
		}
		else
		{
			_userEnteredRadio.setSelected(true);
		}
		confidenceLimitsRadioAction();
	}

	private static double getLimit(RmaJDecimalField fld)
	{
		double d = fld.getValueUndefined();
		if (RMAConst.isUndefinedValue(d) || Double.isNaN(d))
		{
			return Double.NEGATIVE_INFINITY;
		}
		return d;
	}

	private static void setLimit(RmaJDecimalField fld, double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			fld.setText("");
		}
		else
		{
			fld.setValue(value);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_defaultConfRadio.setEnabled(enabled);
		_userEnteredRadio.setEnabled(enabled);
		confidenceLimitsRadioAction();
	}
}
