/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A header cell spanning several columns (and sub-groups) of a table with a
 * {@link GroupableTableHeader}.
 */
public class ColumnGroup
{
	private final Vector<Object> _children = new Vector<>();
	private TableCellRenderer _renderer;
	private Object _headerValue;

	public ColumnGroup(String text)
	{
		this(null, text);
	}

	/**
	 * @param renderer the renderer of the group's header cell; null for the header's default
	 * @param text the group's header text
	 */
	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		_renderer = renderer;
		_headerValue = text;
	}

	public void add(TableColumn column)
	{
		if (column != null)
		{
			_children.add(column);
		}
	}

	public void add(ColumnGroup group)
	{
		if (group != null)
		{
			_children.add(group);
		}
	}

	/**
	 * Inserts the column at the index among the group's direct members.
	 */
	public void insert(int index, TableColumn column)
	{
		if (column != null)
		{
			_children.add(Math.max(0, Math.min(index, _children.size())), column);
		}
	}

	/**
	 * The columns directly in this group (not those of sub-groups), in order.
	 */
	public Vector<TableColumn> getTableColumns()
	{
		Vector<TableColumn> v = new Vector<>();
		for (Object o : _children)
		{
			if (o instanceof TableColumn)
			{
				v.add((TableColumn) o);
			}
		}
		return v;
	}

	/**
	 * The groups directly in this group, in order.
	 */
	public Vector<ColumnGroup> getColumnGroups()
	{
		Vector<ColumnGroup> v = new Vector<>();
		for (Object o : _children)
		{
			if (o instanceof ColumnGroup)
			{
				v.add((ColumnGroup) o);
			}
		}
		return v;
	}

	public void setHeaderValue(String text)
	{
		_headerValue = text;
	}

	public Object getHeaderValue()
	{
		return _headerValue;
	}

	TableCellRenderer getHeaderRenderer(JTableHeader header)
	{
		return _renderer != null ? _renderer : header.getDefaultRenderer();
	}

	/**
	 * Adds to the list the groups from this one down to the one holding the column directly.
	 * @return true when the column is in this group
	 */
	boolean collectPath(TableColumn column, List<ColumnGroup> path)
	{
		for (Object o : _children)
		{
			if (o == column)
			{
				path.add(0, this);
				return true;
			}
			if (o instanceof ColumnGroup && ((ColumnGroup) o).collectPath(column, path))
			{
				path.add(0, this);
				return true;
			}
		}
		return false;
	}

	/**
	 * Every column of the group and its sub-groups.
	 */
	void collectColumns(List<TableColumn> list)
	{
		for (Object o : _children)
		{
			if (o instanceof TableColumn)
			{
				list.add((TableColumn) o);
			}
			else
			{
				((ColumnGroup) o).collectColumns(list);
			}
		}
	}

	/**
	 * The view index of the group's first column shown, or -1.
	 */
	int firstViewColumn(JTable table)
	{
		List<TableColumn> cols = new Vector<>();
		collectColumns(cols);
		TableColumnModel cm = table.getColumnModel();
		int first = -1;
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			if (cols.contains(cm.getColumn(i)))
			{
				first = i;
				break;
			}
		}
		return first;
	}

	/**
	 * The preferred height of the group's header cell.
	 */
	int getHeight(JTableHeader header)
	{
		JTable table = header.getTable();
		Component c = getHeaderRenderer(header).getTableCellRendererComponent(table, _headerValue, false, false, -1,
			table == null ? -1 : firstViewColumn(table));
		Dimension d = c.getPreferredSize();
		return d.height;
	}
}
