/*
 * Keeps the response curves as two lists, the A value of each row and, for each band of B, the
 * response in each row, and rebuilds the table model from them whenever the table must change
 * shape. fillPanel merges the x values of every stored curve into sorted rows and looks up each
 * curve's response at each row. updateTable reads typed values back, then makes a new model with
 * one column for each index value the variable B tab holds. savePanel turns each column into a
 * curve sorted by A and keyed by its band's index value. The _filling flag keeps the model
 * listener from treating these refills as user edits.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResponseCurve;
import hec2.ssp.editors.CoincidentFrequencyAnalysisEditor;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Response curves tab of the coincident frequency editor: the response C as a function of
 * variable A, one curve for each band (index value) of variable B. The first column holds the
 * values of A; each further column the response for one index value of B.
 */
public class CFAnalysisResponseCurvesTab extends AbstractHelpPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The table always shows at least MIN_ROWS rows, or the filled rows plus SPARE_ROWS empty
	 * ones: 18 filled rows give 23 rows, 3 filled rows give 20.
	 */
	private static final int SPARE_ROWS = 5;
	private static final int MIN_ROWS = 20;

	private CoincidentFrequencyAnalysisEditor _editor;
	private CoincidentFrequencyAnalysis _analysis;
	private RmaJTable _table;
	private FreqTableModel _model;
	/**
	 * True while code, not the user, fills the model; the model listener then skips readTable and
	 * setModified.
	 */
	private boolean _filling;

	/** the values of A, by row */
	private List<Double> _aValues = new ArrayList<>();
	/** the response of each curve, by row */
	private List<List<Double>> _columns = new ArrayList<>();

	public CFAnalysisResponseCurvesTab(CoincidentFrequencyAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		// The placeholder model has one column, so this first updateTable skips readTable; with no
		// variable B tab yet there are no response columns.
		updateTable();
	}

	private void buildControls()
	{
		JLabel label = SSPI18n.getI18n("CFAnalysisResponseCurvesTab.Label.Table").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		// Placeholder only: the table gets its real model from setTableModel, which updateTable
		// calls.
		_model = new FreqTableModel(new String[] {""});
		_table = new RmaJTable(this, new String[] {""})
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
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	private void setTableModel(FreqTableModel model)
	{
		_model = model;
		_table.setModel(_model);
		_table.setPasteAddsRows(true);
		for (int col = 0; col < _model.getColumnCount(); col++)
		{
			_table.setDoubleCellEditor(col);
		}
		// Each new model gets its own listener; a user edit reads the whole table back into the
		// lists and marks the tab modified.
		_model.addTableModelListener(e ->
		{
			if (!_filling)
			{
				readTable();
				setModified(true);
			}
		});
	}

	private double[] getIndexValues()
	{
		if (_editor.getVariableBTab() == null)
		{
			// With no variable B tab there are no bands, so only the A column is shown.
			return new double[0];
		}
		return _editor.getVariableBTab().getIndexValues();
	}

	private String[] getHeaders(double[] index)
	{
		String[] headers = new String[index.length + 1];
		headers[0] = SSPI18n.getI18n("CFAnalysisResponseCurvesTab.Header.VariableA").getText();
		for (int j = 0; j < index.length; j++)
		{
			// A band without a valid index value is headed by its 1-based number, so the third
			// band with no value shows 3.
			String value = isValid(index[j]) ? RMAIO.setPrecision2(index[j], 2) : Integer.toString(j + 1);
			headers[j + 1] = SSPI18n.getI18n("CFAnalysisResponseCurvesTab.Header.Response").format(value);
		}
		return headers;
	}

	private static boolean isValid(double v)
	{
		return !Double.isInfinite(v) && !Double.isNaN(v) && !RMAConst.isUndefinedValue(v);
	}

	private static Double toValue(Object obj)
	{
		// Starts as negative infinity, so a null or blank cell, like an infinite, NaN or undefined
		// number, comes back as null, the empty-cell marker of the lists.
		double d = Double.NEGATIVE_INFINITY;
		if (obj instanceof Number)
		{
			d = ((Number) obj).doubleValue();
		}
		else if (obj != null && !obj.toString().trim().isEmpty())
		{
			d = RMAIO.parseDouble(obj.toString().trim());
		}
		return isValid(d) ? Double.valueOf(d) : null;
	}

	/**
	 * Takes the typed values into the rows and columns.
	 */
	private void readTable()
	{
		// Commits any edit in progress so its value is in the model before the cells are read.
		_table.commitEdit(true);
		int rows = _model.getRowCount();
		_aValues = new ArrayList<>();
		List<List<Double>> columns = new ArrayList<>();
		// One list for each column after the A column, that is for each band of B.
		for (int j = 1; j < _model.getColumnCount(); j++)
		{
			columns.add(new ArrayList<>());
		}
		for (int r = 0; r < rows; r++)
		{
			_aValues.add(toValue(_model.getValueAt(r, 0)));
			for (int j = 1; j < _model.getColumnCount(); j++)
			{
				columns.get(j - 1).add(toValue(_model.getValueAt(r, j)));
			}
		}
		_columns = columns;
	}

	/**
	 * Remakes the columns for the current index values of variable B; values stay in their
	 * column.
	 */
	public void updateTable()
	{
		// Skipped while filling, so lists just loaded by fillPanel are not overwritten by the old
		// table, and skipped for a one-column model, which holds no responses to keep.
		if (!_filling && _model.getColumnCount() > 1)
		{
			readTable();
		}
		double[] index = getIndexValues();
		// The old flag is restored afterwards, so a call nested inside fillPanel leaves it set.
		boolean filling = _filling;
		_filling = true;
		try
		{
			_table.commitEdit(false);
			FreqTableModel model = new FreqTableModel(getHeaders(index));
			int rows = Math.max(MIN_ROWS, countFilledRows() + SPARE_ROWS);
			for (int r = 0; r < rows; r++)
			{
				model.setValueAt(cell(_aValues, r), r, 0);
				for (int j = 0; j < index.length; j++)
				{
					// Columns are matched by position, not by index value: if B goes from 3 to 4
					// bands, the first three keep their responses and the fourth starts empty.
					model.setValueAt(j < _columns.size() ? cell(_columns.get(j), r) : "", r, j + 1);
				}
			}
			setTableModel(model);
		}
		finally
		{
			_filling = filling;
		}
	}

	private int countFilledRows()
	{
		// Starts at -1 so that lists with no value give 0 filled rows.
		int last = -1;
		for (int r = 0; r < _aValues.size(); r++)
		{
			if (_aValues.get(r) != null)
			{
				last = r;
			}
		}
		for (List<Double> column : _columns)
		{
			for (int r = 0; r < column.size(); r++)
			{
				if (column.get(r) != null)
				{
					last = Math.max(last, r);
				}
			}
		}
		// One past the last row holding a value in any list: a last value in row 7 gives 8.
		return last + 1;
	}

	private static Object cell(List<Double> values, int row)
	{
		// Rows past the end of a list and null entries show as blank cells.
		if (row >= values.size() || values.get(row) == null)
		{
			return "";
		}
		return values.get(row);
	}

	@Override
	public String getTabname()
	{
		return SSPI18n.getI18n("CFAnalysisResponseCurvesTab.TabName").getText();
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("CFAnalysisResponseCurvesTab.HelpID").getText();
	}

	@Override
	public void fillPanel(NamedType dobj)
	{
		if (!(dobj instanceof CoincidentFrequencyAnalysis))
		{
			return;
		}
		_analysis = (CoincidentFrequencyAnalysis) dobj;
		List<ResponseCurve> curves = _analysis.getInputData().getResponseCurveList();
		// the rows are every value of A any curve is given at
		TreeSet<Double> aSet = new TreeSet<>();
		for (ResponseCurve curve : curves)
		{
			if (curve.getCurveValues() != null)
			{
				for (double x : curve.getCurveValues().getXArray())
				{
					if (isValid(x))
					{
						aSet.add(x);
					}
				}
			}
		}
		_aValues = new ArrayList<>(aSet);
		_columns = new ArrayList<>();
		for (ResponseCurve curve : curves)
		{
			List<Double> column = new ArrayList<>();
			PairedValueFunction pvf = curve.getCurveValues();
			double[] x = pvf == null ? new double[0] : pvf.getXArray();
			double[] y = pvf == null ? new double[0] : pvf.getYArray();
			for (Double a : _aValues)
			{
				Double value = null;
				// Exact match of A; the first valid response at that A wins, and a curve with no
				// point there leaves the cell null.
				for (int k = 0; k < x.length && k < y.length; k++)
				{
					if (x[k] == a.doubleValue() && isValid(y[k]))
					{
						value = y[k];
						break;
					}
				}
				column.add(value);
			}
			_columns.add(column);
		}
		// Set so updateTable does not read the old table back over the lists just built.
		_filling = true;
		try
		{
			updateTable();
		}
		finally
		{
			_filling = false;
		}
		setModified(false);
	}

	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Without an analysis argument, the one last filled is saved into.
		CoincidentFrequencyAnalysis cfa = dobj instanceof CoincidentFrequencyAnalysis
			? (CoincidentFrequencyAnalysis) dobj : _analysis;
		if (cfa == null)
		{
			return true;
		}
		readTable();
		double[] index = getIndexValues();
		List<ResponseCurve> curves = new ArrayList<>();
		for (int j = 0; j < index.length; j++)
		{
			// A band with no column yet saves an empty curve.
			List<Double> column = j < _columns.size() ? _columns.get(j) : new ArrayList<>();
			List<double[]> points = new ArrayList<>();
			for (int r = 0; r < _aValues.size() && r < column.size(); r++)
			{
				// A row is kept only when both its A value and its response are given.
				if (_aValues.get(r) != null && column.get(r) != null)
				{
					points.add(new double[] {_aValues.get(r), column.get(r)});
				}
			}
			// Points are sorted by ascending A; rows with the same A are both kept.
			points.sort((a, b) -> Double.compare(a[0], b[0]));
			double[] x = new double[points.size()];
			double[] y = new double[points.size()];
			for (int i = 0; i < points.size(); i++)
			{
				x[i] = points.get(i)[0];
				y[i] = points.get(i)[1];
			}
			PairedValueFunction pvf = new PairedValueFunction();
			pvf.setArrays(x, y);
			// Each curve is keyed by its band's index value, which is negative infinity when the
			// band has none.
			curves.add(new ResponseCurve(index[j], pvf));
		}
		cfa.getInputData().setResponseCurveList(curves);
		return true;
	}
}
