package hec2.ssp.ui;

import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;

/**
 * Class to display Radio Buttons for users to select the Stats and Limits Method
 *
 */
public class StatisticsAndLimitsMethodPanel extends EnabledJPanel {

	private String _title;
	private JRadioButton _ema17cRadioFortran;
	private JRadioButton _ema17cRadioJava;
	private JRadioButton _17bMethodsRadio;
	private ButtonGroup _bg;
	/**
	 * Applied through setStatsAndLimitsMethod at the end of buildControls, so the Java EMA button
	 * starts selected.
	 */
	private static final StatisticsAndLimitsMethod DEFAULT_STATS_METHOD = StatisticsAndLimitsMethod.EMA_17C_JAVA;

	public StatisticsAndLimitsMethodPanel() {
		super(new GridBagLayout());
		buildControls();
	}
	/**
	 * sets up the layout components
	 */
	protected void buildControls() {
		// here to set up the components of the panel
		_title = SSPI18n.getI18n("StatsLimitsMethodPanel.Title").getText(); //$NON-NLS-1$
		setBorder(BorderFactory.createTitledBorder(
				_title));

		// the Fortran option is created but neither shown nor grouped
		_ema17cRadioFortran = SSPI18n.getI18n(
				"StatsLimitsMethodPanel.Radio.Ema17c").createJRadioButton(); //$NON-NLS-1$
		_ema17cRadioFortran.setName(StatisticsAndLimitsMethod.EMA_17C.name());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;gbc.weightx = 0.01;gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		_ema17cRadioJava = SSPI18n.getI18n(
		"StatsLimitsMethodPanel.Radio.Ema17cJava").createJRadioButton(); //$NON-NLS-1$
		_ema17cRadioJava.setSelected(true); //default selection
		_ema17cRadioJava.setName(StatisticsAndLimitsMethod.EMA_17C_JAVA.name());
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;gbc.weightx = 0.01;gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_ema17cRadioJava, gbc);

		_17bMethodsRadio = SSPI18n.getI18n(
		"StatsLimitsMethodPanel.Radio.17bMethods").createJRadioButton(); //$NON-NLS-1$
		_17bMethodsRadio.setName(StatisticsAndLimitsMethod.METHODS_17B.name());
		// The small weighty on the last button gives it the spare vertical space, so both buttons
		// stay at the top of the panel.
		gbc.gridx = GridBagConstraints.RELATIVE;gbc.gridy = GridBagConstraints.RELATIVE;gbc.gridwidth = GridBagConstraints.REMAINDER;gbc.weightx = 0.01;gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_17bMethodsRadio, gbc);

		// Only the two shown buttons are grouped, so selecting one deselects the other. The
		// Fortran button is outside the group and nothing in this class selects it.
		_bg = new ButtonGroup();
		_bg.add(_17bMethodsRadio);
		_bg.add(_ema17cRadioJava);

		// set the default method
		this.setStatsAndLimitsMethod(DEFAULT_STATS_METHOD);
	}

	/**
	 *
	 * @return the enum value of the selected method
	 */
	public StatisticsAndLimitsMethod getStatsAndLimitsMethod() {
		// EMA_17C is returned only when the hidden Fortran button is selected, which this class
		// never does itself.
		if(_ema17cRadioFortran.isSelected()) {
			return StatisticsAndLimitsMethod.EMA_17C;
		} else if (_ema17cRadioJava.isSelected()) {
			return StatisticsAndLimitsMethod.EMA_17C_JAVA;
		} else {
			return StatisticsAndLimitsMethod.METHODS_17B;
		}
	}

	/**
	 * sets the selected radio button by doing a click, which will trigger the action listeners
	 * @param statsAndLimitsMethod
	 */
	public void setStatsAndLimitsMethod(StatisticsAndLimitsMethod statsAndLimitsMethod) {
		// EMA_17C is mapped to the Java button, so a stored EMA_17C reads back as EMA_17C_JAVA.
		// Null and any other value also fall back to the Java button.
		if (statsAndLimitsMethod == StatisticsAndLimitsMethod.METHODS_17B) {
			_17bMethodsRadio.doClick(0);
		} else if (statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C || statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C_JAVA) {
			_ema17cRadioJava.doClick(0);
		} else {
			_ema17cRadioJava.doClick(0); // default
		}
	}

	/**
	 * sets the selection but does not trigger the action listeners
	 * @param statsAndLimitsMethod
	 */
	public void fillStatsAndLimitsMethod(StatisticsAndLimitsMethod statsAndLimitsMethod) {
		// Same mapping as setStatsAndLimitsMethod, but setSelected does not fire the action
		// listeners.
		if (statsAndLimitsMethod == StatisticsAndLimitsMethod.METHODS_17B) {
			_17bMethodsRadio.setSelected(true);
		} else if (statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C || statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C_JAVA) {
			_ema17cRadioJava.setSelected(true);
		} else {
			_ema17cRadioJava.setSelected(true); // default
		}
	}

	/**
	 * Adds the listener to each radio button
	 * @param actionListener
	 */
	public void addActionListener(ActionListener actionListener) {
		_17bMethodsRadio.addActionListener(actionListener);
		// The Fortran button gets the listener too, although it is never added to the panel.
		_ema17cRadioFortran.addActionListener(actionListener);
		_ema17cRadioJava.addActionListener(actionListener);
	}
}
