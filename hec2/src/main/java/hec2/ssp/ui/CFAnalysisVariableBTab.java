/*
 * Edits the frequency index table of variable B, a table of five columns: a band number, the
 * percent of time and index value of each band, and the upper and lower break points worked out
 * from the percents. The option combo decides which of the percent and index value columns can be
 * typed in and whether Generate is enabled. Generate fills a CFFrequencyIndexTable with the typed
 * values, has it build the bands from a duration curve made from the data set's time series, and
 * copies the result back through fillTable. Any change to the band count or a cell recomputes the
 * break points and, through tableChanged, makes the variable A and response curve tabs rebuild
 * their columns. Other tabs read the bands through getNumberIndexValues and getIndexValues.
 */
package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.GfaException;
import hec2.gfa.model.CFFrequencyIndexOption;
import hec2.gfa.model.CFFrequencyIndexTable;
import hec2.gfa.model.DurationCurve;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJSpinner;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Variable B tab of the coincident frequency editor: the frequency index table of variable B.
 * Its range of values is split into 3 to 9 bands; each band has an index value and the percent
 * of time B lies in it. The table is made automatically from the duration curve of the analysis'
 * data set, from percents or index values the user gives, or typed in whole.
 */
public class CFAnalysisVariableBTab extends AbstractHelpPanel
{
	private static final long serialVersionUID = 1L;

	private static final int MIN_INDEX_VALUES = 3;
	private static final int MAX_INDEX_VALUES = 9;
	/**
	 * The percents must sum to within this of 100: a sum of 99.995 passes, 99.98 fails.
	 */
	private static final double PERCENT_TOLERANCE = 0.01;

	private static final int INDEX_COL = 0;
	private static final int PERCENT_COL = 1;
	private static final int VALUE_COL = 2;
	private static final int UPPER_COL = 3;
	private static final int LOWER_COL = 4;

	private CoincidentFrequencyAnalysisEditor _editor;
	private CoincidentFrequencyAnalysis _analysis;
	private RmaJComboBox<String> _optionCombo;
	private RmaJSpinner _numberSpinner;
	private JButton _generateButton;
	private RmaJTable _table;
	private FreqTableModel _model;
	/**
	 * Units of the index values from the last table filled in; savePanel stores them with the
	 * table.
	 */
	private String _units = "";
	/**
	 * True while code changes the table or spinner, so the spinner and model listeners do nothing.
	 */
	private boolean _filling;

	public CFAnalysisVariableBTab(CoincidentFrequencyAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		// Rows are made before the listeners exist, so no other tab is told; optionAction then
		// enables the columns for the combo's initial choice.
		setRowCount(MIN_INDEX_VALUES);
		addListeners();
		optionAction();
	}

	private void buildControls()
	{
		JPanel optionPanel = new JPanel(new GridBagLayout());
		optionPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("CFAnalysisVariableBTab.Title.Table").getText()));
		JLabel label = SSPI18n.getI18n("CFAnalysisVariableBTab.Label.Option").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		optionPanel.add(label, gbc);

		CFFrequencyIndexOption[] options = CFFrequencyIndexOption.values();
		String[] names = new String[options.length];
		for (int i = 0; i < options.length; i++)
		{
			// Entries follow the enum order, so a combo index equals the option's ordinal, as
			// getOption and fillPanel assume.
			names[i] = SSPI18n.getI18n("CFAnalysisVariableBTab.Option." + options[i].name()).getText();
		}
		_optionCombo = new RmaJComboBox<>(names);
		label.setLabelFor(_optionCombo);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		optionPanel.add(_optionCombo, gbc);

		label = SSPI18n.getI18n("CFAnalysisVariableBTab.Label.NumberIndexValues").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		optionPanel.add(label, gbc);

		_numberSpinner = new RmaJSpinner(new SpinnerNumberModel(MIN_INDEX_VALUES, MIN_INDEX_VALUES, MAX_INDEX_VALUES, 1));
		label.setLabelFor(_numberSpinner);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		optionPanel.add(_numberSpinner, gbc);

		_generateButton = SSPI18n.getI18n("CFAnalysisVariableBTab.Button.Generate").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5555;
		optionPanel.add(_generateButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(optionPanel, gbc);

		String[] headers = {
			SSPI18n.getI18n("CFAnalysisVariableBTab.Header.Index").getText(),
			SSPI18n.getI18n("CFAnalysisVariableBTab.Header.PercentOccurrence").getText(),
			SSPI18n.getI18n("CFAnalysisVariableBTab.Header.IndexValue").getText(),
			SSPI18n.getI18n("CFAnalysisVariableBTab.Header.UpperBreak").getText(),
			SSPI18n.getI18n("CFAnalysisVariableBTab.Header.LowerBreak").getText()
		};
		_model = new FreqTableModel(headers);
		_table = new RmaJTable(this, headers)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Leaves room for the largest number of bands plus one row.
				d.height = (MAX_INDEX_VALUES + 1) * getRowHeight();
				return d;
			}
		};
		_table.setModel(_model);
		_table.setPasteAddsRows(false);
		for (int c = PERCENT_COL; c <= LOWER_COL; c++)
		{
			_table.setDoubleCellEditor(c);
		}
		// Band numbers and break points are computed, never typed.
		_model.setColEnabled(false, INDEX_COL);
		_model.setColEnabled(false, UPPER_COL);
		_model.setColEnabled(false, LOWER_COL);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	private void addListeners()
	{
		// This listener does not check _filling, so the selection made in fillPanel also runs it;
		// fillPanel clears the modified flag at its end.
		_optionCombo.addActionListener(e ->
		{
			optionAction();
			setModified(true);
		});
		_numberSpinner.addChangeListener(e ->
		{
			// fillTable sets the spinner while filling, so this resize and notice run only for a
			// user change.
			if (!_filling)
			{
				setRowCount(getNumberIndexValues());
				tableChanged();
			}
		});
		_generateButton.addActionListener(e -> generateAction());
		_model.addTableModelListener(e ->
		{
			if (!_filling)
			{
				// Break points are written while the flag is set, so writing them does not trigger
				// this listener again.
				updateBreakPoints();
				tableChanged();
			}
		});
	}

	private CFFrequencyIndexOption getOption()
	{
		int idx = _optionCombo.getSelectedIndex();
		// No selection falls back to AUTOMATIC.
		return idx < 0 ? CFFrequencyIndexOption.AUTOMATIC : CFFrequencyIndexOption.values()[idx];
	}

	/**
	 * Lets the user type what the chosen way of making the table needs: percents for user
	 * defined and from-probability tables, index values for user defined and from-index tables.
	 */
	private void optionAction()
	{
		CFFrequencyIndexOption option = getOption();
		boolean percents = option == CFFrequencyIndexOption.USER_DEFINED || option == CFFrequencyIndexOption.FROM_PROBABILITY;
		boolean values = option == CFFrequencyIndexOption.USER_DEFINED || option == CFFrequencyIndexOption.FROM_INDEX;
		_model.setColEnabled(percents, PERCENT_COL);
		_model.setColEnabled(values, VALUE_COL);
		// User defined tables are typed in whole, so there is nothing to generate.
		_generateButton.setEnabled(option != CFFrequencyIndexOption.USER_DEFINED);
	}

	private void tableChanged()
	{
		setModified(true);
		// The other two tabs rebuild their columns for the new bands; either may not exist yet,
		// hence the null checks.
		if (_editor.getVariableATab() != null)
		{
			_editor.getVariableATab().updateTables();
		}
		if (_editor.getResponseCurvesTab() != null)
		{
			_editor.getResponseCurvesTab().updateTable();
		}
	}

	private void setRowCount(int count)
	{
		boolean filling = _filling;
		_filling = true;
		try
		{
			_table.commitEdit(true);
			// Surplus rows are deleted from the end, then every kept row gets its band number 1 to
			// count.
			while (_model.getRowCount() > count)
			{
				_model.deleteRow(_model.getRowCount() - 1);
			}
			for (int r = 0; r < count; r++)
			{
				_model.setValueAt(Integer.valueOf(r + 1), r, INDEX_COL);
			}
			updateBreakPoints();
		}
		finally
		{
			_filling = filling;
		}
		_table.repaint();
	}

	/**
	 * @return the number of bands of B
	 */
	public int getNumberIndexValues()
	{
		return ((Number) _numberSpinner.getValue()).intValue();
	}

	/**
	 * @return the index value of each band; NEGATIVE_INFINITY where none is given
	 */
	public double[] getIndexValues()
	{
		return getColumn(VALUE_COL);
	}

	/**
	 * @return the percent of time in each band; NEGATIVE_INFINITY where none is given
	 */
	public double[] getPercentOccurrence()
	{
		return getColumn(PERCENT_COL);
	}

	private double[] getColumn(int col)
	{
		_table.commitEdit(true);
		// The spinner's count, not the model's row count, sets the length; rows the model lacks
		// read as negative infinity.
		int n = getNumberIndexValues();
		double[] values = new double[n];
		for (int r = 0; r < n; r++)
		{
			values[r] = toDouble(r < _model.getRowCount() ? _model.getValueAt(r, col) : null);
		}
		return values;
	}

	private static double toDouble(Object obj)
	{
		if (obj instanceof Number)
		{
			return ((Number) obj).doubleValue();
		}
		if (obj != null && !obj.toString().trim().isEmpty())
		{
			double d = RMAIO.parseDouble(obj.toString().trim());
			return RMAConst.isUndefinedValue(d) ? Double.NEGATIVE_INFINITY : d;
		}
		return Double.NEGATIVE_INFINITY;
	}

	private static boolean isValid(double v)
	{
		return !Double.isInfinite(v) && !Double.isNaN(v) && !RMAConst.isUndefinedValue(v);
	}

	/**
	 * Shows each band's limits, in percent of time exceeded, from the percents given.
	 */
	private void updateBreakPoints()
	{
		double[] breakPoints = getBreakPoints(getPercentOccurrence());
		boolean filling = _filling;
		_filling = true;
		try
		{
			for (int r = 0; r < _model.getRowCount(); r++)
			{
				// Without break points both break columns show blank.
				setCell(breakPoints == null ? Double.NEGATIVE_INFINITY : breakPoints[r], r, UPPER_COL);
				setCell(breakPoints == null ? Double.NEGATIVE_INFINITY : breakPoints[r + 1], r, LOWER_COL);
			}
		}
		finally
		{
			_filling = filling;
		}
	}

	/**
	 * @return the band limits from 100 down to 0 percent, or null when a percent is missing
	 */
	private static double[] getBreakPoints(double[] percent)
	{
		// Each limit is the one above minus that band's percent: percents 20, 30, 50 give 100, 80,
		// 50, 0. Only the last limit is raised to 0, so percents summing to 101 end at 0, not -1;
		// any missing percent gives null.
		double[] breakPoint = new double[percent.length + 1];
		breakPoint[0] = 100.0;
		for (int i = 0; i < percent.length; i++)
		{
			if (!isValid(percent[i]))
			{
				return null;
			}
			breakPoint[i + 1] = breakPoint[i] - percent[i];
		}
		breakPoint[percent.length] = Math.max(0.0, breakPoint[percent.length]);
		return breakPoint;
	}

	private void setCell(double value, int row, int col)
	{
		_model.setValueAt(isValid(value) ? (Object) Double.valueOf(value) : "", row, col);
	}

	/**
	 * Checks the percents of time of the bands of B: each must be given, none negative, and
	 * together they must make 100.
	 * @return null when they are fine, otherwise a message saying what is wrong
	 */
	public static String checkProbabilities(double[] percentOccurrence)
	{
		if (percentOccurrence == null || percentOccurrence.length == 0)
		{
			return SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.UndefinedPercent").getText();
		}
		double sum = 0.0;
		for (double p : percentOccurrence)
		{
			if (!isValid(p))
			{
				return SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.UndefinedPercent").getText();
			}
			if (p < 0.0)
			{
				return SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.NegativePercent").getText();
			}
			sum += p;
		}
		// A sum of 20 + 30 + 45 = 95 is off by 5 and gives the sum message with 95 in it.
		if (Math.abs(sum - 100.0) > PERCENT_TOLERANCE)
		{
			return SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.PercentSum").format(RMAIO.setPrecision2(sum, 2));
		}
		return null;
	}

	/**
	 * Makes the table the chosen way, reading the duration curve of the analysis' data set.
	 */
	private void generateAction()
	{
		CFFrequencyIndexOption option = getOption();
		CFFrequencyIndexTable table = new CFFrequencyIndexTable();
		int n = getNumberIndexValues();
		table.setNumberIndexValues(n);
		// The table gets the typed percents and index values whatever the option; generateTable
		// decides which it uses.
		table.setPercentOccurrence(getPercentOccurrence());
		table.setIndexValues(getIndexValues());
		DurationCurve curve = getDurationCurve();
		// Every option but USER_DEFINED needs the data set's duration curve, so without one the
		// user is warned and nothing changes.
		if (curve == null && option != CFFrequencyIndexOption.USER_DEFINED)
		{
			JOptionPane.showMessageDialog(this, SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.NoDataSet").getText(),
				SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.NoDataSet.Title").getText(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (option == CFFrequencyIndexOption.FROM_PROBABILITY)
		{
			String msg = checkProbabilities(table.getPercentOccurrence());
			if (msg != null)
			{
				JOptionPane.showMessageDialog(this, msg);
				return;
			}
		}
		else if (option == CFFrequencyIndexOption.FROM_INDEX)
		{
			for (double v : table.getIndexValues())
			{
				if (!isValid(v))
				{
					JOptionPane.showMessageDialog(this, SSPI18n.getI18n("CFAnalysisVariableBTab.Msg.UndefinedIndex").getText());
					return;
				}
			}
		}
		try
		{
			// When no curve was found, an empty one is passed instead.
			table.generateTable(option, curve == null ? new DurationCurve() : curve);
		}
		catch (GfaException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
		}
		// The result is shown first, then the other tabs are told so they read the new bands.
		fillTable(table);
		tableChanged();
	}

	/**
	 * @return the duration curve of the data set (percent of time exceeded against value), or
	 *         null when there is no time series
	 */
	private DurationCurve getDurationCurve()
	{
		Data data = _editor.getDataSet();
		DataContainer dc = data == null ? null : data.getDataContainer();
		if (!(dc instanceof TimeSeriesContainer))
		{
			return null;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
		if (tsc.values == null)
		{
			return null;
		}
		// Only valid values among the first numberValues entries are kept. Sorted ascending then
		// read backwards, values 3, 1, 2 give data 3, 2, 1 with exceedance 25, 50, 75 percent.
		double[] values = new double[tsc.values.length];
		int count = 0;
		for (int i = 0; i < tsc.numberValues && i < tsc.values.length; i++)
		{
			if (isValid(tsc.values[i]))
			{
				values[count++] = tsc.values[i];
			}
		}
		if (count == 0)
		{
			return null;
		}
		values = Arrays.copyOf(values, count);
		Arrays.sort(values);
		double[] data1 = new double[count];
		double[] exceedance = new double[count];
		for (int i = 0; i < count; i++)
		{
			// largest first: the value equalled or exceeded (i+1) times in count+1
			data1[i] = values[count - 1 - i];
			exceedance[i] = 100.0 * (i + 1) / (count + 1);
		}
		DurationCurve curve = new DurationCurve();
		curve.setPercentExceedance(exceedance);
		curve.setDataValues(data1);
		curve.setParameterName(tsc.parameter);
		curve.setParameterUnits(tsc.units);
		return curve;
	}

	private void fillTable(CFFrequencyIndexTable table)
	{
		_filling = true;
		try
		{
			// The band count is held to the spinner's range: 12 becomes 9, 1 becomes 3.
			int n = Math.max(MIN_INDEX_VALUES, Math.min(MAX_INDEX_VALUES, table.getNumberIndexValues()));
			// Set while filling, so the spinner listener does not run; the rows are resized
			// directly below.
			_numberSpinner.setValue(n);
			setRowCount(n);
			double[] percent = table.getPercentOccurrence();
			double[] values = table.getIndexValues();
			for (int r = 0; r < n; r++)
			{
				// Bands past the end of either array, or with a null array, get blank cells.
				setCell(percent != null && r < percent.length ? percent[r] : Double.NEGATIVE_INFINITY, r, PERCENT_COL);
				setCell(values != null && r < values.length ? values[r] : Double.NEGATIVE_INFINITY, r, VALUE_COL);
			}
			_units = table.getIndexValueUnits() == null ? "" : table.getIndexValueUnits();
			updateBreakPoints();
		}
		finally
		{
			_filling = false;
		}
		_table.repaint();
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("CFAnalysisVariableBTab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("CFAnalysisVariableBTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof CoincidentFrequencyAnalysis))
		{
			return;
		}
		_analysis = (CoincidentFrequencyAnalysis) dobj;
		_filling = true;
		try
		{
			// The stored option's ordinal is its combo index.
			_optionCombo.setSelectedIndex(_analysis.getFrequencyIndexOption().ordinal());
		}
		finally
		{
			_filling = false;
		}
		optionAction();
		CFFrequencyIndexTable table = _analysis.getInputData().getFrequencyIndexTable();
		// A missing table, or one with no bands, is replaced by a new empty table.
		if (table == null || table.getNumberIndexValues() <= 0)
		{
			table = new CFFrequencyIndexTable();
		}
		fillTable(table);
		// Only the variable A tab is told here; the response curve tab is not rebuilt by this
		// fill.
		if (_editor.getVariableATab() != null)
		{
			_editor.getVariableATab().updateTables();
		}
		// Clears the flag the combo listener set during the fill.
		setModified(false);
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		CoincidentFrequencyAnalysis cfa = dobj instanceof CoincidentFrequencyAnalysis
			? (CoincidentFrequencyAnalysis) dobj : _analysis;
		if (cfa == null)
		{
			return true;
		}
		cfa.setFrequencyIndexOption(getOption());
		CFFrequencyIndexTable table = new CFFrequencyIndexTable();
		table.setNumberIndexValues(getNumberIndexValues());
		double[] percent = getPercentOccurrence();
		table.setPercentOccurrence(percent);
		table.setIndexValues(getIndexValues());
		// Break points are saved from the percents; if any percent is missing, all of them are
		// stored as negative infinity.
		double[] breakPoints = getBreakPoints(percent);
		if (breakPoints == null)
		{
			breakPoints = new double[percent.length + 1];
			Arrays.fill(breakPoints, Double.NEGATIVE_INFINITY);
		}
		table.setBreakPoints(breakPoints);
		table.setIndexValueUnits(_units);
		cfa.getInputData().setFrequencyIndexTable(table);
		return true;
	}
}
