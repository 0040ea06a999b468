/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws {@link ColumnGroup} cells above the column headers they span.
 * Columns cannot be reordered by dragging.
 */
public class GroupableTableHeader extends JTableHeader
{
	// made on first use: the super constructor installs the UI before fields are set
	private Vector<ColumnGroup> _groups;

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}

	@Override
	public void setReorderingAllowed(boolean allowed)
	{
		super.setReorderingAllowed(false);
	}

	private Vector<ColumnGroup> groups()
	{
		if (_groups == null)
		{
			_groups = new Vector<>();
		}
		return _groups;
	}

	public void addColumnGroup(ColumnGroup group)
	{
		if (group != null)
		{
			groups().add(group);
			resizeAndRepaint();
		}
	}

	/**
	 * The top-level group at the index.
	 */
	public ColumnGroup getColumnGroup(int index)
	{
		return groups().get(index);
	}

	public void removeAllColumnGroups()
	{
		groups().clear();
		resizeAndRepaint();
	}

	/**
	 * The groups holding the column, outermost first.
	 */
	List<ColumnGroup> getColumnGroups(TableColumn column)
	{
		List<ColumnGroup> path = new ArrayList<>();
		for (ColumnGroup g : groups())
		{
			if (g.collectPath(column, path))
			{
				break;
			}
		}
		return path;
	}

	/**
	 * Draws the groups and the column headers.
	 */
	private static class GroupableTableHeaderUI extends BasicTableHeaderUI
	{
		private GroupableTableHeader header()
		{
			return (GroupableTableHeader) header;
		}

		private int columnHeaderHeight(TableColumn column, int viewIndex)
		{
			TableCellRenderer r = column.getHeaderRenderer();
			if (r == null)
			{
				r = header.getDefaultRenderer();
			}
			Component c = r.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1,
				viewIndex);
			return c.getPreferredSize().height;
		}

		private int groupsHeight(List<ColumnGroup> groups)
		{
			int h = 0;
			for (ColumnGroup g : groups)
			{
				h += g.getHeight(header);
			}
			return h;
		}

		private int totalHeight()
		{
			TableColumnModel cm = header.getColumnModel();
			int h = 0;
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				TableColumn tc = cm.getColumn(i);
				h = Math.max(h, groupsHeight(header().getColumnGroups(tc)) + columnHeaderHeight(tc, i));
			}
			return h;
		}

		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			TableColumnModel cm = header.getColumnModel();
			int width = 0;
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				width += cm.getColumn(i).getPreferredWidth();
			}
			return new Dimension(width, totalHeight());
		}

		@Override
		public void paint(Graphics g, JComponent c)
		{
			TableColumnModel cm = header.getColumnModel();
			int n = cm.getColumnCount();
			if (n == 0)
			{
				return;
			}
			JTable table = header.getTable();
			int height = header.getHeight();
			Rectangle clip = g.getClipBounds();
			Set<ColumnGroup> painted = new HashSet<>();
			int x = 0;
			for (int i = 0; i < n; i++)
			{
				TableColumn tc = cm.getColumn(i);
				int w = tc.getWidth();
				List<ColumnGroup> groups = header().getColumnGroups(tc);
				int y = 0;
				for (ColumnGroup grp : groups)
				{
					int gh = grp.getHeight(header);
					if (!painted.contains(grp))
					{
						painted.add(grp);
						int gw = groupWidth(grp, cm, i);
						Rectangle r = new Rectangle(x, y, gw, gh);
						if (clip == null || r.intersects(clip))
						{
							Component comp = grp.getHeaderRenderer(header).getTableCellRendererComponent(table,
								grp.getHeaderValue(), false, false, -1, i);
							rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
						}
					}
					y += gh;
				}
				Rectangle r = new Rectangle(x, y, w, height - y);
				if (clip == null || r.intersects(clip))
				{
					TableCellRenderer renderer = tc.getHeaderRenderer();
					if (renderer == null)
					{
						renderer = header.getDefaultRenderer();
					}
					Component comp = renderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false,
						-1, i);
					rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
				}
				x += w;
			}
			rendererPane.removeAll();
		}

		/**
		 * The width of the group's columns shown from view column start on.
		 */
		private int groupWidth(ColumnGroup grp, TableColumnModel cm, int start)
		{
			List<TableColumn> cols = new ArrayList<>();
			grp.collectColumns(cols);
			int w = 0;
			for (int i = start; i < cm.getColumnCount(); i++)
			{
				TableColumn tc = cm.getColumn(i);
				if (!cols.contains(tc))
				{
					break;
				}
				w += tc.getWidth();
			}
			return w;
		}
	}
}
