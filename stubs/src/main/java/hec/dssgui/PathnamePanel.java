/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A table of DSS records, one row per record, with the six pathname parts in columns.
 */
public class PathnamePanel extends JPanel
{
	private static final String[] COLUMNS = {"Number", "Part A", "Part B", "Part C", "Part D / range", "Part E", "Part F"};

	private final List<DataReference> _references = new ArrayList<>();
	private final List<String[]> _parts = new ArrayList<>();
	private final PathnameModel _model = new PathnameModel();
	private final JTable _table = new JTable(_model);
	private final JScrollPane _scrollPane = new JScrollPane(_table);

	public PathnamePanel()
	{
		super(new BorderLayout());
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setAutoCreateRowSorter(true);
		_table.getColumnModel().getColumn(0).setPreferredWidth(50);
		add(_scrollPane, BorderLayout.CENTER);
	}

	public JScrollPane getPathnameScrollPane()
	{
		return _scrollPane;
	}

	public JTable getPathnameTable()
	{
		return _table;
	}

	/**
	 * Shows the given records, in place of those shown before.
	 */
	public void setReferences(List<DataReference> references)
	{
		_references.clear();
		_parts.clear();
		for (DataReference r : references)
		{
			_references.add(r);
			String[] p = DSSPathname.split(r.getPathname());
			_parts.add(p == null ? new String[] {"", "", "", "", "", ""} : p);
		}
		_model.fireTableDataChanged();
	}

	/**
	 * @return the records of the selected rows, in row order.
	 */
	public List<DataReference> getSelectedReferences()
	{
		List<DataReference> list = new ArrayList<>();
		for (int row : _table.getSelectedRows())
		{
			list.add(_references.get(_table.convertRowIndexToModel(row)));
		}
		return list;
	}

	public void setSelectionMode(int mode)
	{
		_table.setSelectionMode(mode);
	}

	private class PathnameModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _references.size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return column == 0 ? Integer.class : String.class;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			if (column == 0)
			{
				return row + 1;
			}
			String[] p = _parts.get(row);
			return column - 1 < p.length ? p[column - 1] : "";
		}
	}
}
