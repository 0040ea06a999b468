/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.BorderLayout;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.FormManagementListener;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 * A table with a filter field above it: rows are shown only when a cell contains the filter
 * text (ignoring case).
 */
public class FilterTablePanel extends RmaJPanel implements FormManagementListener
{
	private final RmaJTable _table = new RmaJTable();
	private final JTextField _filterField = new JTextField(20);

	public FilterTablePanel()
	{
		super(new BorderLayout());
		JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
		filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
		filterPanel.add(_filterField, BorderLayout.CENTER);
		add(filterPanel, BorderLayout.NORTH);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		_filterField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				applyFilter();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				applyFilter();
			}
		});
	}

	private void applyFilter()
	{
		String text = _filterField.getText().trim();
		if (text.isEmpty())
		{
			if (_table.getRowSorter() instanceof TableRowSorter)
			{
				((TableRowSorter<?>) _table.getRowSorter()).setRowFilter(null);
			}
			return;
		}
		TableRowSorter<TableModel> sorter;
		if (_table.getRowSorter() instanceof TableRowSorter
			&& _table.getRowSorter().getModel() == _table.getModel())
		{
			@SuppressWarnings("unchecked")
			TableRowSorter<TableModel> s = (TableRowSorter<TableModel>) _table.getRowSorter();
			sorter = s;
		}
		else
		{
			sorter = new TableRowSorter<>(_table.getModel());
			_table.setRowSorter(sorter);
		}
		sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
	}

	/**
	 * The table shown.
	 */
	public RmaJTable getDataTable()
	{
		return _table;
	}

	public void setModel(TableModel model)
	{
		_table.setModel(model);
	}

	/**
	 * Clears the filter so every row shows.
	 */
	public void resetFilterSelections()
	{
		_filterField.setText("");
	}

	/**
	 * Widens the columns to fit their contents.
	 */
	public void updateTableWidth()
	{
		_table.adjustAllColumnsWidthToFitData(8);
	}

	/**
	 * Empties the table and the filter.
	 */
	@Override
	public void clearPerformed()
	{
		resetFilterSelections();
		_table.deleteCells();
	}

	public void deleteCells()
	{
		_table.deleteCells();
	}

	public void setAddRemoveEnabled(boolean enabled)
	{
		_table.setAddRemoveEnabled(enabled);
	}

	public void setCheckBoxCellEditor(int column)
	{
		_table.setCheckBoxCellEditor(column);
	}

	public void setIntegerCellEditor(int column)
	{
		_table.setIntegerCellEditor(column);
	}

	public void setHorizontalAlignment(int alignment, int column)
	{
		_table.setHorizontalAlignment(alignment, column);
	}
}
