/* Stand-in for the outside data library (hec.model), written from the program's calls. */
package hec.model;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.lang.Const;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table of x values (first column) and one column of y values per curve, filled from and
 * stored into {@link PairedValuesExt}. Cells hold {@link ParamDouble} values; an empty cell has
 * no value.
 */
public class PairedValuesExtTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	private final boolean[] _editable;
	private int[] _columnParameters = {Parameter.PARAMID_UNDEFINED, Parameter.PARAMID_UNDEFINED};
	private boolean _saveEmptyYAsUndefined;
	private boolean _shouldAddBlankRows = true;
	private int _unitSystem;

	/**
	 * @param headers the column names
	 * @param editable whether each column may be edited
	 */
	public PairedValuesExtTableModel(String[] headers, boolean[] editable)
	{
		super(headers, 0);
		_editable = editable == null ? new boolean[0] : editable.clone();
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return col < _editable.length && _editable[col];
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		return Object.class;
	}

	/** Sets a cell; with blank rows on, a value put in the last row adds a blank row after it. */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// Typed text is kept as a number of the column's parameter, as the cells hold.
		if (value instanceof String)
		{
			Double d = number(value);
			int param = col < _columnParameters.length ? _columnParameters[col] : Parameter.PARAMID_UNDEFINED;
			value = d == null ? null : new ParamDouble(d, param, _unitSystem);
		}
		super.setValueAt(value, row, col);
		if (_shouldAddBlankRows && value != null && row == getRowCount() - 1)
		{
			addRow(new Vector<>());
		}
	}

	/** The parameter ids of the x column and of the y columns (-1 for none). */
	public void setColumnParameters(int[] params)
	{
		_columnParameters = params == null ? new int[0] : params.clone();
	}

	/** Whether an empty y cell is stored as missing (negative infinity) rather than as 0. */
	public void setSaveEmptyYAsUndefined(boolean undefined)
	{
		_saveEmptyYAsUndefined = undefined;
	}

	/** Whether a blank row is added when a value is put in the last row. */
	public void setShouldAddBlankRows(boolean add)
	{
		_shouldAddBlankRows = add;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	private int paramX()
	{
		return _columnParameters.length > 0 ? _columnParameters[0] : Parameter.PARAMID_UNDEFINED;
	}

	private int paramY()
	{
		return _columnParameters.length > 1 ? _columnParameters[1] : Parameter.PARAMID_UNDEFINED;
	}

	/**
	 * Fills the table from paired values: one row per x, a value per curve (a value that is not
	 * valid leaves its cell empty), then one blank row for entry.
	 */
	public void setPairedValues(PairedValuesExt values)
	{
		if (values.getUnitSystem() != 0)
		{
			_unitSystem = values.getUnitSystem();
		}
		int px = paramX() != Parameter.PARAMID_UNDEFINED ? paramX() : values.getParamXId();
		int py = paramY() != Parameter.PARAMID_UNDEFINED ? paramY() : values.getParamYId();
		setRowCount(0);
		int columns = getColumnCount();
		for (PairedValuesExt.ValuePairExt pair : values.getDataVector())
		{
			Vector<Object> row = new Vector<>(columns);
			row.add(new ParamDouble(pair.xval, px, _unitSystem));
			for (int c = 1; c < columns; c++)
			{
				double y = c - 1 < pair.yval.length ? pair.yval[c - 1] : Double.NEGATIVE_INFINITY;
				row.add(Const.isValid(y) ? new ParamDouble(y, py, _unitSystem) : null);
			}
			addRow(row);
		}
		addRow(new Vector<>());
	}

	/**
	 * Stores the table into paired values: each row with a number in the first column gives an x
	 * and its y values (an empty y cell gives the missing value, or 0 unless empty cells are kept
	 * undefined). The parameters and the unit system go along.
	 */
	public void storeData(PairedValuesExt values)
	{
		if (_unitSystem != 0)
		{
			values.setUnitSystem(_unitSystem);
		}
		if (paramX() != Parameter.PARAMID_UNDEFINED)
		{
			values.setParamXId(paramX());
		}
		if (paramY() != Parameter.PARAMID_UNDEFINED)
		{
			values.setParamYId(paramY());
		}
		values.getDataVector().clear();
		int columns = getColumnCount();
		for (int r = 0; r < getRowCount(); r++)
		{
			Double x = number(getValueAt(r, 0));
			if (x == null || !Const.isValid(x))
			{
				continue;
			}
			double[] y = new double[Math.max(0, columns - 1)];
			for (int c = 1; c < columns; c++)
			{
				Double v = number(getValueAt(r, c));
				if (v == null)
				{
					// an empty cell is kept as negative infinity, the mark the callers drop
					y[c - 1] = _saveEmptyYAsUndefined ? Double.NEGATIVE_INFINITY : 0.0;
				}
				else
				{
					y[c - 1] = v;
				}
			}
			values.addPair(x.doubleValue(), y);
		}
	}

	private static Double number(Object o)
	{
		if (o instanceof Number)
		{
			return ((Number) o).doubleValue();
		}
		if (o == null)
		{
			return null;
		}
		String s = o.toString().trim().replace(",", "");
		if (s.isEmpty())
		{
			return null;
		}
		try
		{
			return Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
