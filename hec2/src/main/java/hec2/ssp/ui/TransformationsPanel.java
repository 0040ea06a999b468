/*
 * Builds a titled panel offering a transformation choice: None and Log radio buttons in one button
 * group on a left sub-panel, and an exceedance check box on a right sub-panel. Log starts
 * selected. Callers set and read these choices and register listeners. Those listeners run on user
 * clicks, and for the radios they also run when setUseLog changes the selection.
 */
package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;

public class TransformationsPanel extends EnabledJPanel {
	private JRadioButton _noneRadio;
	private EnabledJPanel _leftPanel;
	private EnabledJPanel _rightPanel;
	private JRadioButton _logRadio;
	private JCheckBox _exceedanceCheck;
	
	public TransformationsPanel() {
		super();
		buildControls();
		addListeners();
	}

	protected void buildControls() {
		String title = SSPI18n.getI18n("TransformationsPanel.Title").getText();
		setBorder(BorderFactory.createTitledBorder(title));
		
		_leftPanel = new EnabledJPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		// The left sub-panel takes a single cell with no weight, while the right one takes the
		// rest of the row with a small weight, so spare width goes to the right.
		add(_leftPanel, gbc);

		_rightPanel = new EnabledJPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.001d;
		gbc.weighty = 0.001d;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_rightPanel, gbc);

		
		_noneRadio = SSPI18n.getI18n("CC.Analysis.None").createJRadioButton();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.1d;
		gbc.weighty = 0.0d;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_noneRadio, gbc);


		_logRadio = SSPI18n.getI18n("CC.Analysis.Log").createJRadioButton();
        // Log is the default; the button group added below keeps None and Log mutually exclusive.
        _logRadio.setSelected(true);

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.1d;
		gbc.weighty = 0.001d;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_logRadio, gbc);


		_exceedanceCheck = SSPI18n.getI18n("TransformationsPanel.Check.Exceedance")
								.createJCheckBox();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.1d;
		gbc.weighty = 0.1d;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_rightPanel.add(_exceedanceCheck, gbc);
		
		

		ButtonGroup bg = new ButtonGroup();
		bg.add(_noneRadio);
		bg.add(_logRadio);
	}
	
	protected void addListeners() {
		
	}
	
	public void setUseLog(boolean useLog)
	{
		if (useLog)
		{
			// doClick with a zero press time selects the button and fires its action listeners, so
			// listeners added through addLogActionListener run; setSelected alone would not notify
			// them.
			_logRadio.doClick(0);
		}
		else
		{
			_noneRadio.doClick(0);
		}
	}
	
	public void setLogEnabled(boolean enabled)
	{
	    // Only the Log radio is affected: None stays usable, and Log keeps its selection while
	    // disabled.
	    _logRadio.setEnabled(enabled);
	}
	
	
	
	public void setuseExceedance(boolean useExceedance)
	{
		// Uses setSelected, so unlike setUseLog no action listeners are notified.
		_exceedanceCheck.setSelected(useExceedance);
	}

	public boolean useLog()
	{
		return _logRadio.isSelected();
	}
	
	public boolean useExceedance()
	{
		return _exceedanceCheck.isSelected();
	}

	public void addExceedanceActionListener(ActionListener listener)
	{
		_exceedanceCheck.addActionListener(listener);
	}

	
	/**
	 * The listener is added to both radios, so a change in either direction notifies it.
	 */
	public void addLogActionListener(ActionListener listener)
	{
		_logRadio.addActionListener(listener);
        _noneRadio.addActionListener(listener);
	}
	

}
