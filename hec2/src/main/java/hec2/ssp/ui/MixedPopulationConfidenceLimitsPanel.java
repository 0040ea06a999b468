/*
 * Adds a choice of how confidence limits are computed to the inherited confidence-limits controls:
 * not at all, by order statistics, or by bootstrapping, plus an equivalent-years-of-record field.
 * The three radios share one button group and one listener, which calls confLimitsRadioAction to
 * enable or disable the years field and the inherited default/user-entered controls. fillPanel
 * selects a radio through doClick, so the same enabling logic runs as for a user click, and then
 * passes the limit values to the superclass. buildControls must run before addListeners, because
 * it creates the radios the listeners are attached to.
 */
package hec2.ssp.ui;

import com.rma.util.I18n;

import hec2.gfa.model.ConfidenceLimitType;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;

public class MixedPopulationConfidenceLimitsPanel extends ConfidenceLimitsPanel {
	
	private JRadioButton _doNotComputeRadio;
	private JRadioButton _orderStatsRadio;
	private JRadioButton _bootstrapingRadio;
	private RmaJCompTitledPanel _orderStatsPanel;
	private RmaJIntegerField _equivalentIntegerField;

	@Override
	protected void buildControls( String fieldColLabelStr ) {
		super.buildControls( fieldColLabelStr );

		I18n i18n = SSPI18n.getI18n("MixedPop.ConfLimits.Radio.NoCompute");
		// Calls to setEnabled on this button do nothing, so it stays usable whatever state the
		// rest of the panel is in.
		_doNotComputeRadio = new RmaJRadioButton(i18n.getText())
		{
			// Overridden so this button is never disabled.
			@Override
			public void setEnabled(boolean b)
			{
			}
		};
		i18n.configureButton(_doNotComputeRadio);
		_doNotComputeRadio.setSelected(true); // don't do anything by default
		// One constraints object is reused for several components, so each later block resets the
		// fields it depends on. gridwidth is not reset for the order-statistics panel, so it keeps
		// REMAINDER from here.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.insets(5, 9, 0, 5);
		add(_doNotComputeRadio, gbc);

		_orderStatsRadio = SSPI18n.getI18n("MixedPop.ConfLimits.Radio.OrderStats").createJRadioButton();

		// The order-statistics radio is the title component of this bordered panel, so the
		// bootstrapping radio and the years field show inside its border.
		_orderStatsPanel = new RmaJCompTitledPanel( _orderStatsRadio);
		Dimension d = _orderStatsPanel.getPreferredSize();
		// This keeps the preferred width and fixes the height at 100; the minimum size is set to
		// the same value so the layout cannot shrink the panel below it.
		d.height = 100;

		_orderStatsPanel.setPreferredSize( d);
		_orderStatsPanel.setMinimumSize(d);
		_orderStatsPanel.getContentPane().setLayout( new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_orderStatsPanel, gbc);


		_bootstrapingRadio = SSPI18n.getI18n("MixedPop.ConfLimits.Radio.BootStrapping").createJRadioButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		// The bootstrapping radio sits in row 0 of the titled panel's content, so it looks nested
		// under order statistics even though the button group treats all three radios as equals.
		_orderStatsPanel.getContentPane().add(_bootstrapingRadio, gbc);

		JPanel equivPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		_orderStatsPanel.getContentPane().add(equivPanel, gbc);
		JLabel eqvLabel = SSPI18n.getI18n("CC.Analysis.Frequency.Equivalent").createJLabel();
		// Fresh constraints reset gridwidth to 1, so the label and the integer field share row 0
		// of equivPanel in columns 0 and 1.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.01;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5550;
		equivPanel.add(eqvLabel, gbc);

		_equivalentIntegerField = new RmaJIntegerField();
		eqvLabel.setLabelFor(_equivalentIntegerField);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		equivPanel.add(_equivalentIntegerField, gbc);
		// The next call to confLimitsRadioAction disables this field again while "do not compute"
		// is selected.
		_equivalentIntegerField.setEnabled(true);

		// Now activate the proper panels
		ButtonGroup bg = new ButtonGroup();
		bg.add(_doNotComputeRadio);
		bg.add(_orderStatsRadio);
		bg.add(_bootstrapingRadio);


	    // Running once here matches the controls to the default "do not compute" selection,
	    // leaving the years field, both limit radios, the labels and the limit fields disabled.
	    confLimitsRadioAction();
	}

	@Override
	protected void addListeners() {
		super.addListeners();

		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confLimitsRadioAction();
			}
		};
		_doNotComputeRadio.addActionListener( al);
		_orderStatsRadio.addActionListener( al);
		_bootstrapingRadio.addActionListener( al);
	}

	protected void confLimitsRadioAction() {
		// The years field is enabled only when a computing method is chosen.
		boolean enable = _orderStatsRadio.isSelected() || _bootstrapingRadio.isSelected();
		_equivalentIntegerField.setEnabled(enable);

		enable = !_doNotComputeRadio.isSelected();
		_defaultConfRadio.setEnabled(enable);
		_userEnteredRadio.setEnabled(enable);

		if(!enable) {
			_lowerLabel.setEnabled(false);
			_upperLabel.setEnabled(false);
			_upperLimitFld.setEnabled(false);
			_lowerLimitFld.setEnabled(false);
		}
		else {
			// When computing is on, the inherited handler sets the state of the limit labels and
			// fields.
			confidenceLimitsRadioAction();
		}
	}

	public void fillPanel( ConfidenceLimitType type, int yearsOfRecord,
												 int confLimitType, double upperLimit, double lowerLimit)
	{
		// A null type throws NullPointerException here. doClick(0) fires the radio's action
		// listeners, so confLimitsRadioAction runs without a visible press delay.
		switch( type) {
			case NONE:
				_doNotComputeRadio.doClick( 0);
				break;
			case ORDER_STATISTICS:
				_orderStatsRadio.doClick( 0);
				break;
			case BOOTSTRAPPING:
				_bootstrapingRadio.doClick( 0);
				break;
		}
		// The radio is chosen first, so the superclass fills the limits while the enabled state
		// already fits the chosen method.
		super.fillPanel(confLimitType, upperLimit, lowerLimit);
		_equivalentIntegerField.setValue(yearsOfRecord);
	}

	public int getEquivYearsOfRecord()
	{
		return _equivalentIntegerField.getValue();
	}

	public void setEquivYearsOfRecord(int yrs)
	{
		_equivalentIntegerField.setValue(yrs);
	}

	public ConfidenceLimitType getConfidenceType()
	{
		if( _orderStatsRadio.isSelected()) {
			return ConfidenceLimitType.ORDER_STATISTICS;
		}else if(_bootstrapingRadio.isSelected()) {
			return ConfidenceLimitType.BOOTSTRAPPING;
		}else {
			// NONE is also returned if neither computing radio is selected.
			return ConfidenceLimitType.NONE;
		}
	}

	/**
	 * Sets visibility of convergence criteria controls
	 * @param show boolean
	 */
	public void setConvergenceCriteriaVisible(boolean show)
	{
		_userEnteredPanel.setVisible(show);
		_defaultConfRadio.setVisible(show);
	}
}
