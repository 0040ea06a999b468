/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model base with column names in {@link #m_columnNames} and the row operations that
 * {@link rma.swing.RmaJTable} calls (add, insert, delete, clear). Adding, inserting and deleting
 * do nothing here; models that can change their rows override them.
 */
public abstract class AbstractRmaTableModel extends AbstractTableModel
{
	/** The column names; their count is the column count. */
	protected String[] m_columnNames = new String[0];

	@Override
	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		if (m_columnNames == null || column < 0 || column >= m_columnNames.length)
		{
			return "";
		}
		return m_columnNames[column];
	}

	/**
	 * The row count; none here, models with rows override it.
	 */
	@Override
	public int getRowCount()
	{
		return 0;
	}

	/**
	 * Replaces the column names (and so the column count).
	 */
	public void setColumnNames(String[] names)
	{
		m_columnNames = names == null ? new String[0] : names.clone();
		fireTableStructureChanged();
	}

	/**
	 * The parameter id of the column's values (see hec.data.Parameter), or -1 for none.
	 */
	public int getColumnParameter(int column)
	{
		return -1;
	}

	/**
	 * Adds a row at the end.
	 */
	public void addRow(Vector rowData)
	{
	}

	/**
	 * Inserts a row before the row index.
	 */
	public void insertRow(int row, Vector rowData)
	{
	}

	/**
	 * Removes the row.
	 */
	public void deleteRow(int row)
	{
	}

	/**
	 * Removes every row, one by one from the last, through {@link #deleteRow(int)}.
	 */
	public void clearAll()
	{
		for (int r = getRowCount() - 1; r >= 0; r--)
		{
			int n = getRowCount();
			deleteRow(r);
			if (getRowCount() == n)
			{
				return;
			}
		}
	}
}
