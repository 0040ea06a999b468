package hec2.ssp.ui;

import hec2.gfa.model.DistributionType;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;

public class LowOutlierTestPanel extends JPanel
{
	private String _title;
	private JRadioButton _noneRadio;
	private JRadioButton _multiGrubbsBeckRadio;
	private JRadioButton _singleGrubbsBeckRadio;

	public LowOutlierTestPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	protected void buildControls()
	{
		_title = SSPI18n.getI18n("LowOutlierTestPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(_title));

		_noneRadio = SSPI18n.getI18n("LowOutlierTestPanel.Radio.None").createJRadioButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=.01;
		gbc.weighty=0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;

		add(_noneRadio, gbc);

		_multiGrubbsBeckRadio = SSPI18n.getI18n("LowOutlierTestPanel.Radio.MultiGrubbsBeck").createJRadioButton();
		gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=.01;
		gbc.weighty=0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;

		add(_multiGrubbsBeckRadio, gbc);

		_singleGrubbsBeckRadio = SSPI18n.getI18n("LowOutlierTestPanel.Radio.SingleGrubbs-Beck").createJRadioButton();
		// Single Grubbs-Beck is the default test.
		_singleGrubbsBeckRadio.setSelected(true);
		gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=.01;
		gbc.weighty=.01;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;

		add(_singleGrubbsBeckRadio, gbc);

		// The group makes the three buttons mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_noneRadio);
		bg.add(_multiGrubbsBeckRadio);
		bg.add(_singleGrubbsBeckRadio);
	}

	public void addActionListenerToButtons(ActionListener actionListener)
	{
		_noneRadio.addActionListener(actionListener);
		_multiGrubbsBeckRadio.addActionListener(actionListener);
		_singleGrubbsBeckRadio.addActionListener(actionListener);
	}

	public LowOutlierTest getLowOutlierTestType()
	{
		if (_multiGrubbsBeckRadio.isSelected())
		{
			return LowOutlierTest.MultipleGrubbsBeck;
		}
		if (_singleGrubbsBeckRadio.isSelected())
		{
			return LowOutlierTest.SingleGrubbsBeck;
		}
		// Also returned when no button is selected.
		return LowOutlierTest.None;
	}

	public void setLowOutlierTestType(LowOutlierTest lot)
	{
		if (LowOutlierTest.SingleGrubbsBeck == lot)
		{
			// doClick fires the action listeners added through addActionListenerToButtons, unlike
			// setSelected. It has no effect on a disabled button.
			_singleGrubbsBeckRadio.doClick(0);
		}
		else if (LowOutlierTest.MultipleGrubbsBeck == lot)
		{
			_multiGrubbsBeckRadio.doClick(0);
		}
		else
		{
			_noneRadio.doClick(0);
		}
	}

	/**
	 * This method takes in a distribution type and sets up the radio button behavior appropriately
	 * @param type
	 */
	public void setButtonBehaviorWithDistribution(DistributionType type)
	{
		// Mapping: PEARSON3 gives Single Grubbs-Beck, PEARSON317C gives Multiple Grubbs-Beck, and
		// any other type gives None.
		boolean b = type == DistributionType.PEARSON3;
		boolean b2 = type == DistributionType.PEARSON317C;
		LowOutlierTest lot = b ? LowOutlierTest.SingleGrubbsBeck : (b2 ? LowOutlierTest.MultipleGrubbsBeck : LowOutlierTest.None);
		// These enables must come before the selection below, because doClick does not select a
		// disabled button. The multiple Grubbs-Beck button's enabled state is not changed here.
		setSingleGrubbsBeckEnabled(!b2);
		setNoneEnabled(!b2);
		// for EMA-17C only Multiple Grubbs-Beck stays enabled; select the test matching the distribution
		if (getLowOutlierTestType() != lot)
		{
			// Clicks only when the selection differs, so listeners see no event when the test
			// already matches.
			setLowOutlierTestType(lot);
		}
	}

	/**
	 * Enables or disables the multiple grubb beck button on the panel based on the input.
	 * @param enabled
	 */
	public void setMultipleGrubbBeckEnabled(boolean enabled)
	{
		_multiGrubbsBeckRadio.setEnabled(enabled);
	}

	/**
	 * Enables or disables the single grubb beck radio button based on the input of enabled.
	 * @param enabled
	 */
	public void setSingleGrubbsBeckEnabled(boolean enabled)
	{
		_singleGrubbsBeckRadio.setEnabled(enabled);
	}

	/**
	 * Enables or disables the none radio button based on the boolean input of enabled.
	 * @param enabled
	 */
	public void setNoneEnabled(boolean enabled)
	{
		_noneRadio.setEnabled(enabled);
	}

	/**
	 * This method will set the visibility of the none button based on the boolean passed in as visible. If
	 * the parameter visible is set to true, the button will be visible on the panel, else it will not.
	 * @param visible - Indicates if the button should be visible or not.
	 */
	public void setNoneRadioVisible(boolean visible)
	{
		// Hiding the button neither deselects nor disables it.
		_noneRadio.setVisible(visible);
	}
}
