/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides table columns by header name and shows them again in their old place.
 */
public class TableColumnHider
{
	private final JTable _table;
	private final Map<String, TableColumn> _hidden = new HashMap<>();
	private final Map<String, Integer> _index = new HashMap<>();

	public TableColumnHider(JTable table)
	{
		_table = table;
	}

	public void hide(String columnName)
	{
		TableColumnModel cm = _table.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn tc = cm.getColumn(i);
			if (String.valueOf(tc.getHeaderValue()).equals(columnName))
			{
				_hidden.put(columnName, tc);
				_index.put(columnName, i);
				cm.removeColumn(tc);
				return;
			}
		}
	}

	public void show(String columnName)
	{
		TableColumn tc = _hidden.remove(columnName);
		if (tc == null)
		{
			return;
		}
		TableColumnModel cm = _table.getColumnModel();
		cm.addColumn(tc);
		int to = Math.min(_index.remove(columnName), cm.getColumnCount() - 1);
		cm.moveColumn(cm.getColumnCount() - 1, to);
	}
}
