/*
 * Modal-style dialog that takes a year specification and opens a shifted yearly plot of the given
 * data. The constructor builds the layout, wires the buttons and then fills the year panel with a
 * default specification. That order matters because the listener and fill steps use components
 * that only exist after the build. Plot validates the specification, calls
 * YearlyDataPlot.shiftedPlot and disposes the dialog. Cancel just disposes it.
 */
package hec2.ssp.plot;

import hec2.gfa.util.YearSpecificationType;
import hec2.ssp.model.Data;
import hec2.ssp.model.YearSpecification;
import hec2.ssp.model.YearlyDataPlot;
import hec2.ssp.ui.YearSpecPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;

/**
 * Frame to allow user to specify a new year for the X-axis for a 
 * Year Over Year Plot
 *
 */
public class YearOverYearPlotOptionsFrame extends RmaJDialog
{

	private YearSpecPanel _yearSpecPanel;
	private JButton _plotButton, _cancelButton;
	/**
	 * This data is handed unchanged to the shifted plot.
	 */
	private Data _data;
		
	
	public YearOverYearPlotOptionsFrame(Data data, JFrame frame)
	{
		super(frame, SSPI18n.getI18n("YearOverYearPlot.Title").getText());
		_data = data;
		buildComponents();
		addListeners();
		
		_yearSpecPanel.fillPanel(new YearSpecification());
	}
	
	private void buildComponents()
	{
		JPanel contentPane = new RmaJPanel(new GridBagLayout());
		contentPane.setLayout(new GridBagLayout());
		
		contentPane.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("YearOverYearPlot.Title").getText()));
		
		JLabel yearSpecLabel = SSPI18n.getI18n("YearOverYearPlot.EnterYearSpec").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 5, 10, 5);
		contentPane.add(yearSpecLabel, gbc);
		
		_yearSpecPanel = new YearSpecPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// This row has the only nonzero vertical weight, so any extra height goes to the year
		// panel row.
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		contentPane.add(_yearSpecPanel, gbc);
		
		_plotButton = SSPI18n.getI18n("YearOverYearPlot.Plot").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// The plot button spans one cell and takes the spare width, and the cancel button ends the
		// row, so both sit together in the bottom-right corner.
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		contentPane.add(_plotButton, gbc);
		// Pressing Enter in the dialog triggers the plot action.
		getRootPane().setDefaultButton(_plotButton);
		
		_cancelButton = SSPI18n.getI18n("YearOverYearPlot.Cancel").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		contentPane.add(_cancelButton, gbc);
		
		setContentPane(contentPane);
		this.pack();
		// The packed size becomes the minimum, so the dialog cannot shrink below its laid-out
		// size.
		setMinimumSize(this.getSize());
	}
	
	private void addListeners()
	{
		_cancelButton.addActionListener(e -> dispose());
		_plotButton.addActionListener(e -> plotAction());
	}

	protected void plotAction()
	{
		YearSpecification yearSpecification = _yearSpecPanel.getYearSpecification();
		// An OTHER specification whose year text did not yield a date shows an error and leaves
		// the dialog open for correction.
		if (yearSpecification.getYearSpecType() == YearSpecificationType.OTHER && yearSpecification.getOtherYearMonthDay() == null)
		{
					JOptionPane.showMessageDialog(this, SSPI18n.getI18n("YearOverYearPlot.EnterCorrectFormat").getText(),
							SSPI18n.getI18n("YearOverYearPlot.InvalidOtherYear").getText(),
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		YearlyDataPlot.shiftedPlot(_data, yearSpecification);
		dispose();
	}
}
