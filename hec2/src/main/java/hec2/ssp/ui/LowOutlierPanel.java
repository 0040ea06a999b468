/*
 * A titled panel where the user turns a low-outlier threshold on or off and enters its value, with
 * the checkbox deciding whether the decimal field is enabled. The constructor builds the controls
 * before wiring the listener. Every path that changes the checkbox (the listener, fillPanel and
 * disablePanel) ends by calling useLowOutlierAction, so the field's enabled state always follows
 * the box.
 */
package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;

public class LowOutlierPanel extends JPanel
{
	private JCheckBox _useLowOutlierCheck;
	private RmaJDecimalField _lowOutlierFld;
	private JLabel _label;

	public LowOutlierPanel()
	{
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		String title = SSPI18n.getI18n("FfaOptionsPanel.OutliersPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));

		GridBagConstraints gbc= new GridBagConstraints();

		_useLowOutlierCheck = SSPI18n.getI18n("FfaOptionsPanel.OutliersPanel.UseLowOutlier").createJCheckBox();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=1;
		gbc.weighty=0;
		gbc.gridwidth=2;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		add(_useLowOutlierCheck,gbc);

		_label = SSPI18n.getI18n("FfaOptionsPanel.OutliersPanel.LowValueLabel").createJLabel();
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.weightx=0d;
		gbc.weighty=0;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.insets(5,20,0,5);
		add(_label, gbc);

		_lowOutlierFld = new RmaJDecimalField();
		_lowOutlierFld.setChangeColor(Color.blue);
		_label.setLabelFor(_lowOutlierFld);
		gbc.gridx=1;
		gbc.gridy=3;
		gbc.weightx=1;
		gbc.weighty=0.0001d;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		add(_lowOutlierFld, gbc);

		// Brings the field in step with the checkbox's initial state before any listener exists.
		useLowOutlierAction();

	}

	protected void addListeners()
	{
		_useLowOutlierCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				useLowOutlierAction();
			}
		});
	}

	public void useLowOutlierAction()
	{
		boolean selected = _useLowOutlierCheck.isSelected();
		_lowOutlierFld.setEnabled(selected);
	}

	public void fillPanel(boolean useLowOutlier, double lowOutlier)
	{
		_useLowOutlierCheck.setSelected(useLowOutlier) ;
		_lowOutlierFld.setValue(lowOutlier);
		// setSelected does not fire action events, so the listener never runs here, and the field
		// is refreshed by hand.
		useLowOutlierAction();
	}

	public boolean usingLowOutlier()
	{
		return _useLowOutlierCheck.isSelected();
	}

	public double getLowOutlierValue()
	{
		return _lowOutlierFld.getValueUndefined();
	}

	/**
	 * grays out the panel and unchecks the low outlier option when shouldDisable is true.
	 * @param shouldDisable
	 */
	public void disablePanel(boolean shouldDisable)
	{
		setEnabled(!shouldDisable);
		_lowOutlierFld.setEnabled(!shouldDisable);
		_useLowOutlierCheck.setEnabled(!shouldDisable);
		_label.setEnabled(!shouldDisable);
		// uncheck
		if (shouldDisable)
		{
			// Unchecking happens only when disabling; re-enabling leaves the box unchecked, so the
			// user must check it again.
			_useLowOutlierCheck.setSelected(!shouldDisable);
		}
		// This can undo the enabling done above: disablePanel(false) with the box unchecked
		// enables the field, then disables it again here.
		useLowOutlierAction();
	}
}
