/*
 * Keeps the frequency curve values of variable A as one array per value column, aligned with the
 * row frequencies, and rebuilds the table from them in showColumns. The first column holds the
 * frequencies and cannot be edited; they come from the general tab, or on fill from the first
 * stored curve's x values. The marginal or conditional choice and the band count of variable B set
 * the number of value columns: one for marginal, one per band for conditional. updateTables, run
 * when the curve type changes and by the variable B tab, reads typed values and moves each old
 * value to the row of the same frequency. savePanel writes either one marginal curve or a list of
 * conditional curves, each sorted by frequency.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.gfa.model.PairedValueFunction;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Variable A tab of the coincident frequency editor: the frequency curve of variable A, either
 * one marginal curve or one curve for each band of variable B (conditional curves). The curves
 * are given at the frequencies of the general tab.
 */
public class CFAnalysisVariableATab extends AbstractHelpPanel
{
	private static final long serialVersionUID = 1L;

	private CoincidentFrequencyAnalysisEditor _editor;
	private CoincidentFrequencyAnalysis _analysis;
	private JRadioButton _marginalRadio;
	private JRadioButton _conditionalRadio;
	private OutputLabelingPanel _labelsPanel;
	private RmaJTable _table;
	private FreqTableModel _model;
	/**
	 * True while code fills the model, so the model listener skips reading and marking the tab
	 * modified.
	 */
	private boolean _filling;

	/** the frequencies of the rows */
	private double[] _frequencies = new double[0];
	/** the values of each value column, by row */
	private List<double[]> _columns = new ArrayList<>();

	public CFAnalysisVariableATab(CoincidentFrequencyAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		JPanel leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.3;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		add(leftPanel, gbc);

		JPanel curvePanel = new JPanel(new GridBagLayout());
		curvePanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("CFAnalysisVariableATab.Title.Curves").getText()));
		_marginalRadio = SSPI18n.getI18n("CFAnalysisVariableATab.Radio.Marginal").createJRadioButton();
		_marginalRadio.setSelected(true);
		_conditionalRadio = SSPI18n.getI18n("CFAnalysisVariableATab.Radio.Conditional").createJRadioButton();
		ButtonGroup bg = new ButtonGroup();
		bg.add(_marginalRadio);
		bg.add(_conditionalRadio);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RmaInsets.INSETS5505;
		curvePanel.add(_marginalRadio, c);
		c.gridy = 1;
		curvePanel.add(_conditionalRadio, c);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		leftPanel.add(curvePanel, gbc);

		_labelsPanel = new OutputLabelingPanel(false);
		_labelsPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("CFAnalysisVariableATab.Title.Labels").getText()));
		_labelsPanel.setNameCheckboxText(SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.DataName").getText());
		_labelsPanel.setUnitsCheckboxText(SSPI18n.getI18n("MixedPopulation.GeneralTab.Label.UnitsName").getText());
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		leftPanel.add(_labelsPanel, gbc);

		_model = new FreqTableModel(getHeaders(1));
		_table = new RmaJTable(this, getHeaders(1))
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 15 * getRowHeight();
				return d;
			}
		};
		setTableModel(_model);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.7;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	private void setTableModel(FreqTableModel model)
	{
		_model = model;
		_model.setColEnabled(false, 0);
		_table.setModel(_model);
		// Rows are fixed by the frequencies, so a paste may not add rows.
		_table.setPasteAddsRows(false);
		for (int col = 0; col < _model.getColumnCount(); col++)
		{
			_table.setDoubleCellEditor(col);
		}
		_model.addTableModelListener(e ->
		{
			if (!_filling)
			{
				readTable();
				setModified(true);
			}
		});
	}

	private void addListeners()
	{
		// Fires only on user clicks; setSelected in fillPanel raises no action event, so fillPanel
		// does not mark the tab modified through this.
		_marginalRadio.addActionListener(e -> curveTypeAction());
		_conditionalRadio.addActionListener(e -> curveTypeAction());
	}

	private void curveTypeAction()
	{
		updateTables();
		setModified(true);
	}

	private String[] getHeaders(int valueColumns)
	{
		String[] headers = new String[valueColumns + 1];
		headers[0] = SSPI18n.getI18n("CFAnalysisVariableATab.Header.Frequency").getText();
		if (_marginalRadio == null || _marginalRadio.isSelected())
		{
			// Marginal curves always have a single value column under this header.
			headers[1] = SSPI18n.getI18n("CFAnalysisVariableATab.Header.Marginal").getText();
			return headers;
		}
		double[] index = getIndexValues();
		for (int j = 0; j < valueColumns; j++)
		{
			// A band without a valid index value is headed by its 1-based number.
			String value = j < index.length && isValid(index[j]) ? RMAIO.setPrecision2(index[j], 2) : Integer.toString(j + 1);
			headers[j + 1] = SSPI18n.getI18n("CFAnalysisVariableATab.Header.Conditional").format(value);
		}
		return headers;
	}

	private double[] getIndexValues()
	{
		if (_editor.getVariableBTab() == null)
		{
			return new double[0];
		}
		return _editor.getVariableBTab().getIndexValues();
	}

	private int getValueColumnCount()
	{
		if (_marginalRadio.isSelected() || _editor.getVariableBTab() == null)
		{
			return 1;
		}
		// Conditional curves get one column for each band set on the variable B tab.
		return _editor.getVariableBTab().getNumberIndexValues();
	}

	private double[] getFrequencies()
	{
		if (_editor.getGeneralTab() == null)
		{
			return new double[0];
		}
		double[] freq = _editor.getGeneralTab().getFrequencyPercents();
		return freq == null ? new double[0] : freq;
	}

	private static boolean isValid(double v)
	{
		return !Double.isInfinite(v) && !Double.isNaN(v) && !RMAConst.isUndefinedValue(v);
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
			// Blank, null and undefined entries all become negative infinity, the empty-cell
			// marker of the arrays.
			return RMAConst.isUndefinedValue(d) ? Double.NEGATIVE_INFINITY : d;
		}
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Takes the typed values into the columns.
	 */
	private void readTable()
	{
		_table.commitEdit(true);
		// Writes typed values into the existing arrays, only for rows both the array and the model
		// have.
		for (int j = 0; j < _columns.size(); j++)
		{
			double[] col = _columns.get(j);
			for (int r = 0; r < col.length && r < _model.getRowCount(); r++)
			{
				col[r] = toDouble(_model.getValueAt(r, j + 1));
			}
		}
	}

	/**
	 * Remakes the table for the current frequencies, curve type and number of bands of B; values
	 * stay with their frequency.
	 */
	public void updateTables()
	{
		// Skipped while filling so a freshly loaded set of arrays is not overwritten by the old
		// table.
		if (!_filling)
		{
			readTable();
		}
		double[] frequencies = getFrequencies();
		int count = getValueColumnCount();
		List<double[]> columns = new ArrayList<>();
		for (int j = 0; j < count; j++)
		{
			// Old columns are matched by position; a new column past the old ones starts empty.
			double[] old = j < _columns.size() ? _columns.get(j) : null;
			double[] col = new double[frequencies.length];
			Arrays.fill(col, Double.NEGATIVE_INFINITY);
			if (old != null)
			{
				for (int r = 0; r < frequencies.length; r++)
				{
					// A value is kept only if its old frequency is within 1e-9 of a new one: old
					// rows 1, 10, 50 and new rows 10, 50, 90 keep the values at 10 and 50, leave
					// 90 blank and drop 1.
					for (int k = 0; k < _frequencies.length && k < old.length; k++)
					{
						if (Math.abs(_frequencies[k] - frequencies[r]) < 1e-9)
						{
							col[r] = old[k];
							break;
						}
					}
				}
			}
			columns.add(col);
		}
		// The tab keeps its own copy of the frequency array.
		_frequencies = frequencies.clone();
		_columns = columns;
		showColumns();
	}

	private void showColumns()
	{
		// The old flag is restored, so a call from fillPanel leaves it set.
		boolean filling = _filling;
		_filling = true;
		try
		{
			_table.commitEdit(false);
			FreqTableModel model = new FreqTableModel(getHeaders(_columns.size()));
			for (int r = 0; r < _frequencies.length; r++)
			{
				model.setValueAt(Double.valueOf(_frequencies[r]), r, 0);
				for (int j = 0; j < _columns.size(); j++)
				{
					double v = _columns.get(j)[r];
					// Empty or invalid values show as blank cells.
					model.setValueAt(isValid(v) ? (Object) Double.valueOf(v) : "", r, j + 1);
				}
			}
			setTableModel(model);
		}
		finally
		{
			_filling = filling;
		}
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("CFAnalysisVariableATab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("CFAnalysisVariableATab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof CoincidentFrequencyAnalysis))
		{
			return;
		}
		_analysis = (CoincidentFrequencyAnalysis) dobj;
		CoincidentFrequencyInput input = _analysis.getInputData();
		_filling = true;
		try
		{
			_labelsPanel.setOutputLabels(input.getVariableALabels());
			if (input.isConditional())
			{
				_conditionalRadio.setSelected(true);
			}
			else
			{
				_marginalRadio.setSelected(true);
			}
			List<PairedValueFunction> curves = new ArrayList<>();
			if (input.isConditional())
			{
				curves.addAll(input.getConditionalFrequencyCurveList());
			}
			else
			{
				curves.add(input.getMarginalFrequencyCurve());
			}
			// Rows come from the first curve's x values and every curve is looked up at them; with
			// no stored frequencies, the general tab's frequencies are used.
			double[] frequencies = curves.isEmpty() ? new double[0] : curves.get(0).getXArray();
			if (frequencies.length == 0)
			{
				frequencies = getFrequencies();
			}
			_frequencies = frequencies.clone();
			_columns = new ArrayList<>();
			for (PairedValueFunction curve : curves)
			{
				_columns.add(valuesAt(curve, _frequencies));
			}
			// the number of columns follows variable B once its tab is filled
			showColumns();
		}
		finally
		{
			_filling = false;
		}
		setModified(false);
	}

	private static double[] valuesAt(PairedValueFunction curve, double[] frequencies)
	{
		// For each row frequency, the first curve point within 1e-9 gives the value; rows with no
		// match stay negative infinity.
		double[] values = new double[frequencies.length];
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		double[] x = curve.getXArray();
		double[] y = curve.getYArray();
		for (int r = 0; r < frequencies.length; r++)
		{
			for (int k = 0; k < x.length && k < y.length; k++)
			{
				if (Math.abs(x[k] - frequencies[r]) < 1e-9)
				{
					values[r] = y[k];
					break;
				}
			}
		}
		return values;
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
		readTable();
		CoincidentFrequencyInput input = cfa.getInputData();
		input.setVariableALabels(_labelsPanel.getOuputLabels());
		boolean marginal = _marginalRadio.isSelected();
		// Both flags are set so exactly one of marginal and conditional holds.
		input.setIsMarginal(marginal);
		input.setIsConditional(!marginal);
		if (marginal)
		{
			// Only the first column forms the marginal curve, and the conditional list is cleared;
			// with no column the marginal curve is empty.
			double[][] curve = sortedByFrequency(_frequencies, _columns.isEmpty() ? new double[0] : _columns.get(0));
			input.setMarginalFrequencyCurve(curve[0], curve[1]);
			input.setConditionalFrequencyCurveList(null);
		}
		else
		{
			List<PairedValueFunction> list = new ArrayList<>();
			for (double[] column : _columns)
			{
				double[][] curve = sortedByFrequency(_frequencies, column);
				PairedValueFunction pvf = new PairedValueFunction();
				pvf.setArrays(curve[0], curve[1]);
				// Conditional curves are stored with a normal probability x axis.
				pvf.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
				list.add(pvf);
			}
			input.setConditionalFrequencyCurveList(list);
		}
		return true;
	}

	/**
	 * @return the frequencies at 0 and their values at 1, by ascending frequency
	 */
	private static double[][] sortedByFrequency(double[] frequencies, double[] values)
	{
		// Pairs values with frequencies by position, empty cells included, up to the shorter
		// array; the stable sort keeps equal frequencies in row order. Frequencies 50, 10, 90 with
		// values 5, 8, 2 give {10, 50, 90} and {8, 5, 2}.
		int n = Math.min(frequencies.length, values.length);
		List<double[]> pairs = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			pairs.add(new double[] {frequencies[i], values[i]});
		}
		pairs.sort((a, b) -> Double.compare(a[0], b[0]));
		double[][] result = new double[2][n];
		for (int i = 0; i < n; i++)
		{
			result[0][i] = pairs.get(i)[0];
			result[1][i] = pairs.get(i)[1];
		}
		return result;
	}
}
