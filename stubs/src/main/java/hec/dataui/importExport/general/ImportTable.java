/* Stand-in for the outside import library (hec.dataui.importExport.general), written from the program's calls. */
package hec.dataui.importExport.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table of cells to import ({@link ImportTableModel}). Columns are given instructions (what
 * they hold) through the active column ({@link #_column}): {@link #setColumn(int)},
 * {@link #dataColumn()} and {@link #clearColumn()}. Cells are coloured by their column's
 * instruction: values green, date and time parts blue, skipped rows and columns grey. Its popup
 * menu skips or uses the selected rows.
 */
public class ImportTable extends JTable
{
	private static final Color DATA_COLOR = new Color(210, 245, 210);
	private static final Color TIME_COLOR = new Color(210, 225, 250);
	private static final Color SKIP_COLOR = new Color(220, 220, 220);

	/** The column the next instruction applies to. */
	protected int _column = -1;

	private JScrollPane _scrollPane;
	private JPopupMenu _popup;
	private boolean _editable;
	private final Map<Integer, Integer> _alignments = new HashMap<>();

	public ImportTable(Component parent)
	{
		super(new ImportTableModel(new String[] {"Row \\ Col"}));
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		getTableHeader().setReorderingAllowed(false);
		setDefaultRenderer(Object.class, new InstructionRenderer());
		_popup = defaultPopup();
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});
	}

	private JPopupMenu defaultPopup()
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem skip = new JMenuItem("Skip Selected Rows");
		skip.addActionListener(e -> skipSelectedRows(true));
		JMenuItem use = new JMenuItem("Use Selected Rows");
		use.addActionListener(e -> skipSelectedRows(false));
		menu.add(skip);
		menu.add(use);
		return menu;
	}

	private void popup(MouseEvent e)
	{
		if (e.isPopupTrigger() && _popup != null)
		{
			_popup.show(this, e.getX(), e.getY());
		}
	}

	private void skipSelectedRows(boolean skip)
	{
		ImportTableModel model = getImportModel();
		if (model == null)
		{
			return;
		}
		for (int row : getSelectedRows())
		{
			model.setSkippedRow(convertRowIndexToModel(row), skip);
		}
	}

	/**
	 * Sets the popup menu of the table; null for none.
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		_popup = popup;
	}

	/**
	 * @return the scroll pane the table sits in (made on first call).
	 */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
			_scrollPane.setColumnHeaderView(getTableHeader());
		}
		return _scrollPane;
	}

	protected ImportTableModel getImportModel()
	{
		TableModel m = getModel();
		return m instanceof ImportTableModel ? (ImportTableModel) m : null;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
		ImportTableModel model = getImportModel();
		if (model != null)
		{
			model.setEditable(editable);
		}
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/**
	 * Aligns the cells of a column.
	 * @param alignment a SwingConstants value.
	 * @param column the column.
	 */
	public void setHorizontalAlignment(int alignment, int column)
	{
		_alignments.put(column, alignment);
		repaint();
	}

	/**
	 * Rows are neither added nor removed by the user in this table; kept for its callers.
	 */
	public void setAddRemoveEnabled(boolean enabled)
	{
	}

	/**
	 * @return the column titles.
	 */
	public String[] getColumnLabels()
	{
		ImportTableModel model = getImportModel();
		if (model != null)
		{
			return model.getColumnLabels();
		}
		String[] labels = new String[getColumnCount()];
		for (int i = 0; i < labels.length; i++)
		{
			labels[i] = getColumnName(i);
		}
		return labels;
	}

	/**
	 * @return the instructions given, "setcolumn &lt;column&gt; &lt;code&gt;" each.
	 */
	public Vector<String> getInstructions()
	{
		ImportTableModel model = getImportModel();
		return model == null ? new Vector<>() : model.getInstructions();
	}

	/**
	 * Gives the active column an instruction (a date or time part, or data).
	 */
	public void setColumn(int instruction)
	{
		ImportTableModel model = getImportModel();
		if (model != null && _column > 0)
		{
			model.setColumnInstruction(_column, instruction);
		}
	}

	/**
	 * Marks the active column as values.
	 */
	public void dataColumn()
	{
		setColumn(ImportTableModel.DATA);
	}

	/**
	 * Removes the active column's instruction.
	 */
	public void clearColumn()
	{
		setColumn(ImportTableModel.NONE);
	}

	/**
	 * Removes every instruction and skip, and so every colour.
	 */
	public void clearColors()
	{
		ImportTableModel model = getImportModel();
		if (model != null)
		{
			model.clearInstructions();
		}
		repaint();
	}

	private class InstructionRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
		{
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			int mcol = convertColumnIndexToModel(column);
			int mrow = convertRowIndexToModel(row);
			Integer align = _alignments.get(mcol);
			setHorizontalAlignment(align == null ? LEFT : align);
			if (!isSelected)
			{
				ImportTableModel model = getImportModel();
				Color bg = table.getBackground();
				if (model != null && mcol > 0)
				{
					int action = model.getColumnInstruction(mcol);
					if (model.isSkippedRow(mrow) || model.isSkippedColumn(mcol))
					{
						bg = SKIP_COLOR;
					}
					else if (action >= ImportTableModel.DATA)
					{
						bg = DATA_COLOR;
					}
					else if (action != ImportTableModel.NONE)
					{
						bg = TIME_COLOR;
					}
				}
				else if (mcol == 0)
				{
					bg = table.getTableHeader().getBackground();
				}
				c.setBackground(bg);
			}
			return c;
		}
	}
}
