/*
 * Fills a label and a two-column, read-only table from the manual-entry duration curve of a
 * duration analysis' results. The constructor builds the label and table once, and fillForm and
 * printTableAction use them afterwards. fillForm clears both first, then stops early and leaves
 * the panel blank when there is no analysis, no result, or a result whose analysis is not a
 * DurationAnalysisCompute.
 */
package hec2.ssp.editors;

import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

/**
 * Read-only table of a hand-entered duration curve: the percent of time exceeded and the value
 * the user gave for it, under the curve's name and units.
 */
public class DurationAnalysisManualTablePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel _parameterLabel;
	private RmaJTable _table;
	private RmaTableModel _model;

	public DurationAnalysisManualTablePanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	private void buildControls()
	{
		_parameterLabel = new JLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(_parameterLabel, gbc);

		String[] headers = {
			SSPI18n.getI18n("DurationAnalysisManualEntryTab.Header.Percent").getText(),
			SSPI18n.getI18n("DurationAnalysisManualEntryTab.Header.Value").getText()
		};
		_model = new RmaTableModel(headers);
		// Both columns are disabled in the model, and the table is also set not editable, so no
		// cell can be edited.
		_model.setColEnabled(false, 0);
		_model.setColEnabled(false, 1);
		_table = new RmaJTable(this, headers)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// The viewport asks for 15 rows of height and 250 pixels of width whatever the row
				// count; with a row height of 16 that is 240 pixels tall.
				d.height = 15 * getRowHeight();
				d.width = 250;
				return d;
			}
		};
		_table.setModel(_model);
		_table.setEditable(false);
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	/**
	 * Shows the hand-entered curve of the analysis' last compute.
	 */
	public void fillForm(DurationAnalysis analysis)
	{
		// Clearing comes before the early returns, so an earlier curve never stays on screen.
		_table.deleteCells();
		_parameterLabel.setText("");
		AnalysisResult result = analysis == null ? null : analysis.getResults();
		if (result == null || !(result.getAnalysis() instanceof DurationAnalysisCompute))
		{
			return;
		}
		DurationCurve curve = ((DurationAnalysisCompute) result.getAnalysis()).getManualEntryDurationCurve();
		String name = curve.getParameterName() == null ? "" : curve.getParameterName();
		String units = curve.getParameterUnits();
		// For example, name "Flow" with units "cfs" gives "Flow (cfs)"; null or empty units give
		// the name alone.
		_parameterLabel.setText(units == null || units.isEmpty() ? name : name + " (" + units + ")");
		double[] x = curve.getPercentExceedance();
		double[] y = curve.getDataValues();
		// The label stays filled even when either array is missing.
		if (x == null || y == null)
		{
			return;
		}
		// Rows follow the shorter array: 10 percents and 8 values give 8 rows, and the last 2
		// percents are dropped.
		_table.setNumRows(Math.min(x.length, y.length));
		for (int i = 0; i < x.length && i < y.length; i++)
		{
			_model.setValueAt(Double.valueOf(x[i]), i, 0);
			_model.setValueAt(Double.valueOf(y[i]), i, 1);
		}
	}

	public void printTableAction()
	{
		_table.printData();
	}
}
