package hec2.ssp.ui;

import java.util.Vector;

import rma.swing.table.RmaTableModel;

/**
 * Table model of a hand-entered frequency curve: one row per frequency, with the frequency in the
 * first column and the curve's value (and any further columns) after it. Writing past the last
 * row adds rows.
 */
public class FreqTableModel extends RmaTableModel
{
	private static final long serialVersionUID = 1L;

	public FreqTableModel(String[] headers)
	{
		super(headers);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (row < 0 || column < 0 || column >= getColumnCount())
		{
			return;
		}
		boolean added = false;
		while (row >= _data.size())
		{
			Vector<Object> newRow = new Vector<>();
			for (int c = 0; c < getColumnCount(); c++)
			{
				newRow.add(null);
			}
			_data.add(newRow);
			added = true;
		}
		if (added)
		{
			fireTableDataChanged();
		}
		super.setValueAt(value, row, column);
	}
}
