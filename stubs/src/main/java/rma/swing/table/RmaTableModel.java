/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.util.Arrays;
import java.util.Vector;

/**
 * Table model holding its rows as vectors, with per-column editable flags, value classes and
 * parameter ids.
 */
public class RmaTableModel extends AbstractRmaTableModel
{
	protected Vector<Vector<Object>> _data = new Vector<>();
	private boolean[] _colEnabled = new boolean[0];
	private Class<?>[] _columnClasses = new Class<?>[0];
	private int[] _columnParameters = new int[0];

	public RmaTableModel()
	{
		this(new String[0]);
	}

	public RmaTableModel(String[] columnNames)
	{
		setColumnNamesQuietly(columnNames);
	}

	/**
	 * @param columnNames the column names
	 * @param data the starting rows
	 * @param editable whether each column can be edited
	 */
	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		this(columnNames);
		if (data != null)
		{
			for (Object[] row : data)
			{
				_data.add(new Vector<>(Arrays.asList(row == null ? new Object[getColumnCount()] : row)));
				padRow(_data.lastElement());
			}
		}
		if (editable != null)
		{
			for (int i = 0; i < editable.length && i < _colEnabled.length; i++)
			{
				_colEnabled[i] = editable[i];
			}
		}
	}

	private void setColumnNamesQuietly(String[] names)
	{
		m_columnNames = names == null ? new String[0] : names.clone();
		int n = m_columnNames.length;
		boolean[] en = new boolean[n];
		Arrays.fill(en, true);
		System.arraycopy(_colEnabled, 0, en, 0, Math.min(n, _colEnabled.length));
		_colEnabled = en;
		_columnClasses = Arrays.copyOf(_columnClasses, n);
		int[] params = new int[n];
		Arrays.fill(params, -1);
		System.arraycopy(_columnParameters, 0, params, 0, Math.min(n, _columnParameters.length));
		_columnParameters = params;
		for (Vector<Object> row : _data)
		{
			padRow(row);
		}
	}

	private void padRow(Vector<Object> row)
	{
		int n = getColumnCount();
		while (row.size() < n)
		{
			row.add(null);
		}
		while (row.size() > n)
		{
			row.remove(row.size() - 1);
		}
	}

	@Override
	public void setColumnNames(String[] names)
	{
		setColumnNamesQuietly(names);
		fireTableStructureChanged();
	}

	/**
	 * Renames one column.
	 */
	public void setColumnName(int column, String name)
	{
		if (column >= 0 && column < getColumnCount())
		{
			m_columnNames[column] = name;
			fireTableStructureChanged();
		}
	}

	/**
	 * Removes a column and its values.
	 */
	public void removeColumn(int column)
	{
		int n = getColumnCount();
		if (column < 0 || column >= n)
		{
			return;
		}
		m_columnNames = remove(m_columnNames, column);
		_colEnabled = removeBool(_colEnabled, column);
		Class<?>[] classes = new Class<?>[n - 1];
		int[] params = new int[n - 1];
		for (int i = 0, j = 0; i < n; i++)
		{
			if (i != column)
			{
				classes[j] = _columnClasses[i];
				params[j] = _columnParameters[i];
				j++;
			}
		}
		_columnClasses = classes;
		_columnParameters = params;
		for (Vector<Object> row : _data)
		{
			if (column < row.size())
			{
				row.remove(column);
			}
		}
		fireTableStructureChanged();
	}

	private static String[] remove(String[] a, int idx)
	{
		String[] r = new String[a.length - 1];
		for (int i = 0, j = 0; i < a.length; i++)
		{
			if (i != idx)
			{
				r[j++] = a[i];
			}
		}
		return r;
	}

	private static boolean[] removeBool(boolean[] a, int idx)
	{
		boolean[] r = new boolean[a.length - 1];
		for (int i = 0, j = 0; i < a.length; i++)
		{
			if (i != idx)
			{
				r[j++] = a[i];
			}
		}
		return r;
	}

	/**
	 * Whether the column's cells can be edited.
	 */
	public void setColEnabled(boolean enabled, int column)
	{
		if (column >= 0 && column < _colEnabled.length)
		{
			_colEnabled[column] = enabled;
		}
	}

	public boolean isColEnabled(int column)
	{
		if (column < 0)
		{
			return false;
		}
		return column >= _colEnabled.length || _colEnabled[column];
	}

	/**
	 * The class reported for the column's values.
	 */
	public void setColumnClass(int column, Class<?> columnClass)
	{
		if (column >= 0 && column < _columnClasses.length)
		{
			_columnClasses[column] = columnClass;
		}
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		if (column >= 0 && column < _columnClasses.length && _columnClasses[column] != null)
		{
			return _columnClasses[column];
		}
		return Object.class;
	}

	/**
	 * The parameter id of each column (see hec.data.Parameter; -1 for none).
	 */
	public void setColumnParameters(int[] parameters)
	{
		Arrays.fill(_columnParameters, -1);
		if (parameters != null)
		{
			System.arraycopy(parameters, 0, _columnParameters, 0, Math.min(parameters.length, _columnParameters.length));
		}
	}

	@Override
	public int getColumnParameter(int column)
	{
		if (column >= 0 && column < _columnParameters.length)
		{
			return _columnParameters[column];
		}
		return -1;
	}

	@Override
	public int getRowCount()
	{
		return _data.size();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (row < 0 || row >= _data.size())
		{
			return null;
		}
		Vector<Object> r = _data.get(row);
		return column >= 0 && column < r.size() ? r.get(column) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (row < 0 || row >= _data.size() || column < 0 || column >= getColumnCount())
		{
			return;
		}
		Vector<Object> r = _data.get(row);
		padRow(r);
		r.set(column, value);
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return isColEnabled(column);
	}

	private Vector<Object> toRow(Vector<?> rowData)
	{
		Vector<Object> r = new Vector<>();
		if (rowData != null)
		{
			r.addAll(rowData);
		}
		padRow(r);
		return r;
	}

	@Override
	public void addRow(Vector rowData)
	{
		_data.add(toRow(rowData));
		fireTableRowsInserted(_data.size() - 1, _data.size() - 1);
	}

	@Override
	public void insertRow(int row, Vector rowData)
	{
		int r = Math.max(0, Math.min(row, _data.size()));
		_data.add(r, toRow(rowData));
		fireTableRowsInserted(r, r);
	}

	@Override
	public void deleteRow(int row)
	{
		if (row >= 0 && row < _data.size())
		{
			_data.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	@Override
	public void clearAll()
	{
		int n = _data.size();
		_data.clear();
		if (n > 0)
		{
			fireTableRowsDeleted(0, n - 1);
		}
	}

	/**
	 * The rows themselves (a vector of row vectors); a caller that changes it must fire the
	 * change.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getDataVector()
	{
		return _data;
	}

	/**
	 * Adds empty rows or removes rows from the end to reach the count.
	 */
	public void setNumRows(int count)
	{
		int n = _data.size();
		if (count > n)
		{
			for (int i = n; i < count; i++)
			{
				_data.add(toRow(null));
			}
			fireTableRowsInserted(n, count - 1);
		}
		else if (count < n)
		{
			_data.setSize(Math.max(count, 0));
			fireTableRowsDeleted(Math.max(count, 0), n - 1);
		}
	}
}
