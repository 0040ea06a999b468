/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import hec.data.ParamDouble;
import rma.lang.Modifiable;
import rma.services.units.UnitsComponent;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.CellLocation;
import rma.swing.table.MleHeadRenderer;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaTableModel;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Table for entering and showing data: row operations (append, insert, delete, clear), typed
 * cell editors (decimal, integer, date, check box, combo box), copy/cut/paste of tab-separated
 * text, a right-click menu, per-column precision, alignment and enabled state, row and cell
 * colours, and a modified flag. Cells the user edits are drawn in the modified colour.
 * Text editors hand back the typed text; the model converts it.
 */
public class RmaJTable extends JTable implements Modifiable, UnitsComponent, MouseListener,
	FormManagementListener
{
	private static final Color MODIFIED_FOREGROUND = new Color(0, 0, 255);

	private JScrollPane _scrollPane;
	private boolean _editable = true;
	private boolean _modified;
	private boolean _pasteAddsRows;
	private boolean _addRemoveEnabled = true;
	private boolean _useNonContiguousSelection;
	private int _displayUnits = RmaJDialog.getUnitSystem();
	private TableCellEditor _allColumnsEditor;
	private final Map<Integer, TableCellEditor> _columnEditors = new HashMap<>();
	private final Map<Integer, TableCellRenderer> _columnRenderers = new HashMap<>();
	private final Map<Integer, Integer> _columnPrecision = new HashMap<>();
	private final Map<Integer, Integer> _columnAlignment = new HashMap<>();
	private Integer _allAlignment;
	private final Set<Integer> _disabledColumns = new HashSet<>();
	private final Map<Integer, TableColumn> _hiddenColumns = new HashMap<>();
	private final Map<Integer, Color> _rowBackground = new HashMap<>();
	private final Map<Integer, Color> _rowForeground = new HashMap<>();
	private final Map<CellLocation, Color> _cellBackground = new HashMap<>();
	private final Map<CellLocation, Color> _cellForeground = new HashMap<>();
	private boolean _alternating;
	private Color _alternatingColor = new Color(235, 235, 245);
	private TableCellRenderer _headerRenderer;
	private final List<TableChangeListener> _tableChangeListeners = new ArrayList<>();
	private final List<CellEditorListener> _cellEditorListeners = new ArrayList<>();
	private final Map<TableCellEditor, Boolean> _listenedEditors = new IdentityHashMap<>();

	private JPopupMenu _popup;
	private final List<Component> _fillItems = new ArrayList<>();
	private final List<Component> _sumItems = new ArrayList<>();
	private final List<Component> _insertAppendItems = new ArrayList<>();
	private final List<Component> _rowEditingItems = new ArrayList<>();

	public RmaJTable()
	{
		this(null, new String[0]);
	}

	/**
	 * The table starts with one empty column, which callers may group in a header before they set
	 * their own model.
	 */
	public RmaJTable(Component parent)
	{
		this(parent, new String[] {""});
	}

	/**
	 * @param parent the form the table sits in (not kept)
	 * @param headers the column headers of the table's starting model (their text is used)
	 */
	public RmaJTable(Component parent, Object[] headers)
	{
		super(new RmaTableModel(names(headers)));
		init();
	}

	private static String[] names(Object[] headers)
	{
		String[] names = new String[headers == null ? 0 : headers.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = headers[i] == null ? "" : headers[i].toString();
		}
		return names;
	}

	private void init()
	{
		RmaCellRenderer renderer = new RmaCellRenderer();
		setDefaultRenderer(Object.class, renderer);
		setDefaultRenderer(String.class, renderer);
		setDefaultRenderer(Number.class, new RmaCellRenderer(SwingConstants.RIGHT));
		setDefaultRenderer(Double.class, new RmaCellRenderer(SwingConstants.RIGHT));
		setDefaultRenderer(Float.class, new RmaCellRenderer(SwingConstants.RIGHT));
		setDefaultRenderer(Integer.class, new RmaCellRenderer(SwingConstants.RIGHT));
		setDefaultRenderer(ParamDouble.class, new RmaCellRenderer(SwingConstants.RIGHT));
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		setSurrendersFocusOnKeystroke(true);
		buildPopupMenu();
		addMouseListener(this);
		bindKey("ctrl C", "rmaCopy", this::copy);
		bindKey("ctrl X", "rmaCut", this::cut);
		bindKey("ctrl V", "rmaPaste", this::paste);
		bindKey("DELETE", "rmaClear", this::clearSelectedCells);
	}

	private void bindKey(String key, String name, Runnable r)
	{
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key), name);
		getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				r.run();
			}
		});
	}

	/**
	 * Sets up the table's controls; subclasses add their own and call this first.
	 */
	protected void buildControls()
	{
	}

	// ------------------------------------------------------------------ mouse

	/**
	 * Shows the right-click menu.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	// ------------------------------------------------------------------ scroll pane, header

	/**
	 * The scroll pane showing this table (made on first use).
	 */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
			_scrollPane.getViewport().addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					maybeShowPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
					maybeShowPopup(e);
				}
			});
		}
		return _scrollPane;
	}

	@Override
	public void setTableHeader(JTableHeader header)
	{
		super.setTableHeader(header);
		if (header != null && _headerRenderer != null)
		{
			header.setDefaultRenderer(_headerRenderer);
		}
	}

	/**
	 * Uses a multi-line header renderer and returns it.
	 */
	public MleHeadRenderer setMlHeaderRenderer()
	{
		MleHeadRenderer r = new MleHeadRenderer();
		setHeaderRenderer(r);
		return r;
	}

	/**
	 * Shows (or stops showing) the units of each column's parameter in the column headers.
	 */
	public void setUnitsHeaderRenderer(boolean units)
	{
		setHeaderRenderer(units ? new UnitsHeaderRenderer() : null);
	}

	private void setHeaderRenderer(TableCellRenderer r)
	{
		_headerRenderer = r;
		JTableHeader header = getTableHeader();
		if (header != null)
		{
			header.setDefaultRenderer(r != null ? r : new JTableHeader().getDefaultRenderer());
			header.resizeAndRepaint();
		}
	}

	/**
	 * Puts a table of row labels beside this one, in the scroll pane's row header.
	 * @param headerNames the label table's column names
	 * @param rowData the labels, one row each
	 * @param renderer renderer of the labels; null for a header-like look
	 * @param background background of the labels; null for the header colour
	 * @param width width of the label column
	 * @return the label table
	 */
	public RmaJTable setViewportRowHeader(String[] headerNames, Object[][] rowData, TableCellRenderer renderer,
		Color background, int width)
	{
		boolean[] editable = new boolean[headerNames == null ? 0 : headerNames.length];
		RmaJTable rowHeader = new RmaJTable(this);
		rowHeader.setModel(new RmaTableModel(headerNames, rowData, editable));
		rowHeader.setEditable(false);
		rowHeader.setFocusable(false);
		rowHeader.setRowSelectionAllowed(false);
		rowHeader.setColumnSelectionAllowed(false);
		rowHeader.setBackground(background != null ? background : UIManager.getColor("TableHeader.background"));
		if (renderer != null)
		{
			rowHeader.setDefaultRenderer(Object.class, renderer);
		}
		if (rowHeader.getColumnModel().getColumnCount() > 0)
		{
			rowHeader.getColumnModel().getColumn(0).setPreferredWidth(width);
		}
		rowHeader.setPreferredScrollableViewportSize(new Dimension(width, 0));
		getScrollPane().setRowHeaderView(rowHeader);
		getScrollPane().setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeader.getTableHeader());
		return rowHeader;
	}

	// ------------------------------------------------------------------ state

	public void setEditable(boolean editable)
	{
		_editable = editable;
		if (!editable && isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
	}

	public boolean isEditable()
	{
		return _editable;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// A table set not editable still lets the model decide for its check-box (Boolean) columns.
		if ((!_editable && getColumnClass(column) != Boolean.class) || _disabledColumns.contains(convertColumnIndexToModel(column)))
		{
			return false;
		}
		return super.isCellEditable(row, column);
	}

	/**
	 * Whether the column's cells can be edited; a disabled column is drawn greyed.
	 */
	public void setColumnEnabled(boolean enabled, int column)
	{
		if (enabled)
		{
			_disabledColumns.remove(column);
		}
		else
		{
			_disabledColumns.add(column);
		}
		repaint();
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Sets the modified flag. Clearing it also clears the modified colour of edited cells;
	 * setting it marks the enclosing form modified.
	 */
	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RMAUtil.setParentModified(this);
		}
		else
		{
			_cellForeground.values().removeIf(c -> c == MODIFIED_FOREGROUND);
			repaint();
		}
	}

	public void setPasteAddsRows(boolean adds)
	{
		_pasteAddsRows = adds;
	}

	/**
	 * Whether the user may insert, append and delete rows.
	 */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	public void setUseNonContiguousSelection(boolean use)
	{
		_useNonContiguousSelection = use;
	}

	@Override
	public void setDisplayUnitsSystem(int unitsSystem)
	{
		_displayUnits = unitsSystem;
		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
		repaint();
	}

	public int getDisplayUnitsSystem()
	{
		return _displayUnits;
	}

	/**
	 * Sets the parameter id of each column (see hec.data.Parameter), used for units.
	 */
	public void setColumnParameters(int[] parameters)
	{
		if (getModel() instanceof RmaTableModel)
		{
			((RmaTableModel) getModel()).setColumnParameters(parameters);
		}
		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	// ------------------------------------------------------------------ columns

	public void setColumnPrecision(int column, int precision)
	{
		_columnPrecision.put(column, precision);
		TableCellEditor ed = _columnEditors.get(column);
		if (ed instanceof TextCellEditor && ((TextCellEditor) ed).field instanceof RmaJDecimalField)
		{
			((RmaJDecimalField) ((TextCellEditor) ed).field).setPrecision(precision);
		}
		repaint();
	}

	/**
	 * The number of decimals shown in the (model) column, or -1 when not set.
	 */
	public int getColumnPrecision(int column)
	{
		Integer p = _columnPrecision.get(column);
		return p == null ? -1 : p;
	}

	public void setColumnWidth(int column, int width)
	{
		TableColumn tc = findColumn(column);
		if (tc != null)
		{
			tc.setPreferredWidth(width);
			tc.setWidth(width);
		}
	}

	public void setColumnWidths(int[] widths)
	{
		if (widths == null)
		{
			return;
		}
		for (int i = 0; i < widths.length; i++)
		{
			setColumnWidth(i, widths[i]);
		}
	}

	private TableColumn findColumn(int modelColumn)
	{
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			if (cm.getColumn(i).getModelIndex() == modelColumn)
			{
				return cm.getColumn(i);
			}
		}
		return null;
	}

	/**
	 * Widens each column to its widest cell or header, plus the padding.
	 */
	public void adjustAllColumnsWidthToFitData(int padding)
	{
		TableColumnModel cm = getColumnModel();
		for (int c = 0; c < cm.getColumnCount(); c++)
		{
			TableColumn tc = cm.getColumn(c);
			int w = 0;
			TableCellRenderer hr = tc.getHeaderRenderer();
			if (hr == null && getTableHeader() != null)
			{
				hr = getTableHeader().getDefaultRenderer();
			}
			if (hr != null)
			{
				w = hr.getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, -1, c)
					.getPreferredSize().width;
			}
			for (int r = 0; r < getRowCount(); r++)
			{
				Component comp = prepareRenderer(getCellRenderer(r, c), r, c);
				w = Math.max(w, comp.getPreferredSize().width);
			}
			tc.setPreferredWidth(w + padding);
		}
	}

	/**
	 * Shows or hides the model column; a shown column is placed at the view index.
	 */
	public void setColumnVisible(int modelColumn, int viewIndex, boolean visible, int width)
	{
		TableColumnModel cm = getColumnModel();
		TableColumn tc = findColumn(modelColumn);
		if (!visible)
		{
			if (tc != null)
			{
				_hiddenColumns.put(modelColumn, tc);
				cm.removeColumn(tc);
			}
			return;
		}
		if (tc != null)
		{
			return;
		}
		tc = _hiddenColumns.remove(modelColumn);
		if (tc == null)
		{
			tc = new TableColumn(modelColumn, width);
			tc.setHeaderValue(getModel().getColumnName(modelColumn));
		}
		tc.setPreferredWidth(width);
		cm.addColumn(tc);
		int to = Math.max(0, Math.min(viewIndex, cm.getColumnCount() - 1));
		cm.moveColumn(cm.getColumnCount() - 1, to);
	}

	/**
	 * Sets the header text of the (model) column.
	 */
	public void setColumnLabel(int column, String label)
	{
		TableColumn tc = findColumn(column);
		if (tc != null)
		{
			tc.setHeaderValue(label);
			if (getTableHeader() != null)
			{
				getTableHeader().resizeAndRepaint();
			}
		}
	}

	/**
	 * Aligns the cells of every column.
	 */
	public void setHorizontalAlignment(int alignment)
	{
		_allAlignment = alignment;
		_columnAlignment.clear();
		repaint();
	}

	/**
	 * Aligns the cells of one (model) column.
	 */
	public void setHorizontalAlignment(int alignment, int column)
	{
		_columnAlignment.put(column, alignment);
		repaint();
	}

	// ------------------------------------------------------------------ editors

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor ed = getColumnModel().getColumn(column).getCellEditor();
		if (ed == null)
		{
			ed = _columnEditors.get(convertColumnIndexToModel(column));
		}
		if (ed == null && _allColumnsEditor != null)
		{
			ed = _allColumnsEditor;
		}
		if (ed == null)
		{
			ed = super.getCellEditor(row, column);
		}
		listenTo(ed);
		return ed;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer r = getColumnModel().getColumn(column).getCellRenderer();
		if (r == null)
		{
			r = _columnRenderers.get(convertColumnIndexToModel(column));
		}
		return r != null ? r : super.getCellRenderer(row, column);
	}

	private void listenTo(TableCellEditor ed)
	{
		if (ed == null || _listenedEditors.containsKey(ed))
		{
			return;
		}
		_listenedEditors.put(ed, Boolean.TRUE);
		for (CellEditorListener l : _cellEditorListeners)
		{
			ed.addCellEditorListener(l);
		}
	}

	/**
	 * Tells the listener when any cell editor of the table stops or cancels editing.
	 */
	public void addCellEditorListener(CellEditorListener listener)
	{
		_cellEditorListeners.add(listener);
		for (TableCellEditor ed : _listenedEditors.keySet())
		{
			ed.addCellEditorListener(listener);
		}
	}

	/**
	 * Makes the decimal field used to edit a column; subclasses may supply their own.
	 */
	protected RmaJDecimalField createDecimalField(int column, int precision)
	{
		RmaJDecimalField f = new RmaJDecimalField();
		f.setPrecision(precision);
		return f;
	}

	/**
	 * Edits every column as a decimal number.
	 */
	public void setDoubleCellEditor()
	{
		_allColumnsEditor = new TextCellEditor(createDecimalField(-1, -1));
	}

	/**
	 * Edits the (model) column as a decimal number.
	 * @return the field used as editor
	 */
	public RmaJDecimalField setDoubleCellEditor(int column)
	{
		RmaJDecimalField f = createDecimalField(column, getColumnPrecision(column));
		_columnEditors.put(column, new TextCellEditor(f));
		return f;
	}

	/**
	 * Edits the (model) columns first to last (inclusive, within the table) as decimal numbers.
	 */
	public void setDoubleCellEditor(int firstColumn, int lastColumn)
	{
		int last = Math.min(lastColumn, getModel().getColumnCount() - 1);
		for (int c = Math.max(firstColumn, 0); c <= last; c++)
		{
			setDoubleCellEditor(c);
		}
	}

	/**
	 * Edits the (model) column as a whole number.
	 * @return the field used as editor
	 */
	public RmaJIntegerField setIntegerCellEditor(int column)
	{
		RmaJIntegerField f = new RmaJIntegerField();
		_columnEditors.put(column, new TextCellEditor(f));
		return f;
	}

	/**
	 * Edits the (model) column as a date in the form given (e.g. "DDMMM").
	 */
	public RmaJCalendarField setDateCellEditor(int column, String format)
	{
		RmaJCalendarField f = new RmaJCalendarField(format, "");
		_columnEditors.put(column, new TextCellEditor(f));
		return f;
	}

	/**
	 * Edits and draws the (model) column as a check box (Boolean values).
	 * @return the check box used as editor
	 */
	public JCheckBox setCheckBoxCellEditor(int column)
	{
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		_columnEditors.put(column, new DefaultCellEditor(box));
		_columnRenderers.put(column, getDefaultRenderer(Boolean.class));
		return box;
	}

	/**
	 * Makes the combo box used to edit a column; subclasses may supply their own.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected RmaJComboBox createComboBoxEditor(int column, Object[] data, boolean sortData)
	{
		Object[] items = data == null ? new Object[0] : data.clone();
		if (sortData)
		{
			Arrays.sort(items, (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
		}
		return new RmaJComboBox(items);
	}

	/**
	 * Edits the (model) column by choosing one of the items.
	 * @return the combo box used as editor
	 */
	@SuppressWarnings("rawtypes")
	public RmaJComboBox setComboBoxEditor(int column, Object[] items)
	{
		RmaJComboBox box = createComboBoxEditor(column, items, false);
		_columnEditors.put(column, new DefaultCellEditor(box));
		return box;
	}

	@SuppressWarnings("rawtypes")
	public RmaJComboBox setComboBoxEditor(int column, Vector items)
	{
		return setComboBoxEditor(column, items == null ? new Object[0] : items.toArray());
	}

	/**
	 * Ends the edit in progress, keeping (save true) or dropping the typed value.
	 */
	public void commitEdit(boolean save)
	{
		// A model listener that commits while the edit is being stored must not store it again.
		if (!isEditing() || _committing)
		{
			return;
		}
		_committing = true;
		try
		{
			TableCellEditor ed = getCellEditor();
			if (!save || !ed.stopCellEditing())
			{
				ed.cancelCellEditing();
			}
		}
		finally
		{
			_committing = false;
		}
	}

	private boolean _committing;

	/**
	 * Cell editor around a text field; it hands back the typed text.
	 */
	private final class TextCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		final RmaJTextField field;

		TextCellEditor(RmaJTextField f)
		{
			field = f;
			field.setModifiable(false);
			field.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));
			field.addActionListener(e -> stopCellEditing());
		}

		@Override
		public Object getCellEditorValue()
		{
			return field.getText().trim();
		}

		/**
		 * A mouse starts an edit with a double click; typing starts one at once.
		 */
		@Override
		public boolean isCellEditable(java.util.EventObject e)
		{
			return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
		}

		@Override
		public boolean stopCellEditing()
		{
			String s = field.getText().trim();
			if (!s.isEmpty() && !accepts(s))
			{
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return super.stopCellEditing();
		}

		private boolean accepts(String s)
		{
			if (field instanceof RmaJDecimalField)
			{
				return !RMAConst.isUndefinedValue(RMAIO.parseDouble(s));
			}
			if (field instanceof RmaJIntegerField)
			{
				try
				{
					Integer.parseInt(s);
					return true;
				}
				catch (NumberFormatException e)
				{
					return false;
				}
			}
			if (field instanceof RmaJCalendarField)
			{
				return ((RmaJCalendarField) field).parse(s) != null;
			}
			return true;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column)
		{
			String text;
			if (value == null)
			{
				text = "";
			}
			else if (value instanceof Double || value instanceof Float)
			{
				double d = ((Number) value).doubleValue();
				int p = getColumnPrecision(convertColumnIndexToModel(column));
				text = RMAConst.isUndefinedValue(d) ? "" : (p >= 0 ? RMAIO.setPrecision(d, p) : value.toString());
			}
			else if (value instanceof Integer && RMAConst.isUndefinedValue(((Integer) value).intValue()))
			{
				text = "";
			}
			else
			{
				text = value.toString();
				if (value instanceof ParamDouble && RMAConst.isUndefinedValue(RMAIO.parseDouble(text))
					&& !text.trim().toLowerCase().endsWith("inf"))
				{
					text = "";
				}
			}
			field.setText(text);
			field.setHorizontalAlignment(alignmentOf(convertColumnIndexToModel(column), SwingConstants.RIGHT));
			return field;
		}
	}

	// ------------------------------------------------------------------ values and rows

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// A value written below the last row adds empty rows up to it.
		for (int n = getRowCount(); row >= n; n = getRowCount())
		{
			appendRow();
			if (getRowCount() == n)
			{
				break;
			}
		}
		boolean userEdit = isEditing() && row == getEditingRow() && column == getEditingColumn();
		Object old = getValueAt(row, column);
		super.setValueAt(value, row, column);
		if (userEdit && !java.util.Objects.equals(String.valueOf(old), String.valueOf(value)))
		{
			userChanged(row, column);
		}
	}

	private void userChanged(int row, int column)
	{
		if (row >= 0 && column >= 0)
		{
			_cellForeground.put(new CellLocation(row, column, null), MODIFIED_FOREGROUND);
		}
		setModified(true);
		fireTableChange();
	}

	private void fireTableChange()
	{
		TableUpdateEvent e = new TableUpdateEvent(this);
		for (TableChangeListener l : new ArrayList<>(_tableChangeListeners))
		{
			l.tableDataChanged(e);
		}
	}

	/**
	 * Tells the listener when the user changes the table's data.
	 */
	public void addTableChangeListener(TableChangeListener listener)
	{
		_tableChangeListeners.add(listener);
	}

	public int getNumRows()
	{
		return getRowCount();
	}

	/**
	 * Adds empty rows or removes rows at the end to reach the count.
	 */
	public void setNumRows(int count)
	{
		TableModel m = getModel();
		if (m instanceof RmaTableModel)
		{
			((RmaTableModel) m).setNumRows(count);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).setRowCount(count);
		}
		else
		{
			while (getRowCount() < count)
			{
				int n = getRowCount();
				appendRow();
				if (getRowCount() == n)
				{
					break;
				}
			}
			while (getRowCount() > count)
			{
				int n = getRowCount();
				deleteRow(n - 1);
				if (getRowCount() == n)
				{
					break;
				}
			}
		}
	}

	public void appendRow()
	{
		appendRow(new Vector<>());
	}

	/**
	 * Adds a row at the end holding the values.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void appendRow(Vector values)
	{
		TableModel m = getModel();
		if (m instanceof AbstractRmaTableModel)
		{
			((AbstractRmaTableModel) m).addRow(values);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).addRow(values);
		}
	}

	public void appendRows(int count)
	{
		for (int i = 0; i < count; i++)
		{
			appendRow();
		}
	}

	/**
	 * Inserts an empty row before the row index.
	 */
	public void insertRow(int row)
	{
		TableModel m = getModel();
		if (m instanceof AbstractRmaTableModel)
		{
			((AbstractRmaTableModel) m).insertRow(row, new Vector<>());
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).insertRow(row, new Vector<>());
		}
	}

	public void deleteRow(int row)
	{
		if (row < 0 || row >= getRowCount())
		{
			return;
		}
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
		TableModel m = getModel();
		if (m instanceof AbstractRmaTableModel)
		{
			((AbstractRmaTableModel) m).deleteRow(row);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).removeRow(row);
		}
	}

	public void removeLastRow()
	{
		deleteRow(getRowCount() - 1);
	}

	/**
	 * Removes every row.
	 */
	public void deleteCells()
	{
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
		TableModel m = getModel();
		if (m instanceof AbstractRmaTableModel)
		{
			((AbstractRmaTableModel) m).clearAll();
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).setRowCount(0);
		}
		_cellForeground.clear();
		_cellBackground.clear();
	}

	/**
	 * The value a cleared cell of the (model) column gets.
	 */
	protected Object getClearedCellValue(int column)
	{
		return "";
	}

	/**
	 * Empties every cell, keeping the rows.
	 */
	public void clearCells()
	{
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
		TableModel m = getModel();
		for (int r = 0; r < m.getRowCount(); r++)
		{
			for (int c = 0; c < m.getColumnCount(); c++)
			{
				m.setValueAt(getClearedCellValue(c), r, c);
			}
		}
		_cellForeground.clear();
		repaint();
	}

	/**
	 * Puts the values in the (model) row, adding empty rows first when the table is shorter.
	 */
	@SuppressWarnings("rawtypes")
	public void setRow(int row, Vector values)
	{
		while (getModel().getRowCount() <= row)
		{
			int n = getModel().getRowCount();
			appendRow();
			if (getModel().getRowCount() == n)
			{
				return;
			}
		}
		if (values == null)
		{
			return;
		}
		TableModel m = getModel();
		for (int c = 0; c < values.size() && c < m.getColumnCount(); c++)
		{
			m.setValueAt(values.get(c), row, c);
		}
	}

	/**
	 * The value of the cell at the (model) row and column.
	 */
	public Object getCell(int row, int column)
	{
		return getModel().getValueAt(row, column);
	}

	/**
	 * Empties every cell (as a form is cleared).
	 */
	@Override
	public void clearPerformed()
	{
		clearCells();
	}

	/**
	 * Listens to the changes of the table's model.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		getModel().addTableModelListener(listener);
	}

	/**
	 * Puts the values down the (model) column, from the first row.
	 */
	public void fillColumn(Object[] values, int column)
	{
		if (values == null)
		{
			return;
		}
		TableModel m = getModel();
		for (int r = 0; r < values.length && r < m.getRowCount(); r++)
		{
			m.setValueAt(values[r], r, column);
		}
	}

	/**
	 * Moves the selection to the cell and scrolls it into view.
	 */
	public void updateSelection(int row, int column, boolean toggle, boolean extend)
	{
		if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
		{
			return;
		}
		changeSelection(row, column, toggle, extend);
		scrollRectToVisible(getCellRect(row, column, true));
	}

	// ------------------------------------------------------------------ clipboard

	private int[] selectedRowsOrAll()
	{
		int[] rows = getSelectedRows();
		return rows;
	}

	private int[] selectedColumnsOrAll()
	{
		int[] cols = getSelectedColumns();
		if (cols.length == 0 && getSelectedRows().length > 0)
		{
			cols = new int[getColumnCount()];
			for (int i = 0; i < cols.length; i++)
			{
				cols[i] = i;
			}
		}
		return cols;
	}

	/**
	 * Copies the selected cells to the clipboard as tab-separated text.
	 */
	public void copy()
	{
		int[] rows = selectedRowsOrAll();
		int[] cols = selectedColumnsOrAll();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int r : rows)
		{
			for (int i = 0; i < cols.length; i++)
			{
				if (i > 0)
				{
					sb.append('\t');
				}
				sb.append(cellText(r, cols[i]));
			}
			sb.append('\n');
		}
		StringSelection sel = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

	private String cellText(int row, int column)
	{
		Object v = getValueAt(row, column);
		if (v == null)
		{
			return "";
		}
		if (v instanceof Double && RMAConst.isUndefinedValue((Double) v))
		{
			return "";
		}
		if (v instanceof ParamDouble && RMAConst.isUndefinedValue(RMAIO.parseDouble(v.toString()))
			&& !v.toString().trim().toLowerCase().endsWith("inf"))
		{
			return "";
		}
		return v.toString();
	}

	/**
	 * Copies the selected cells to the clipboard and empties the editable ones.
	 */
	public void cut()
	{
		copy();
		clearSelectedCells();
	}

	private void clearSelectedCells()
	{
		if (!_editable)
		{
			return;
		}
		int[] rows = selectedRowsOrAll();
		int[] cols = selectedColumnsOrAll();
		boolean changed = false;
		for (int r : rows)
		{
			for (int c : cols)
			{
				if (isCellEditable(r, c))
				{
					super.setValueAt(getClearedCellValue(convertColumnIndexToModel(c)), r, c);
					changed = true;
				}
			}
		}
		if (changed)
		{
			userChanged(-1, -1);
		}
	}

	/**
	 * Pastes tab-separated text from the clipboard at the first selected cell; with paste-adds-rows
	 * on, rows are added as needed.
	 */
	public void paste()
	{
		if (!_editable)
		{
			return;
		}
		String text;
		try
		{
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			text = (String) cb.getData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			return;
		}
		if (text == null || text.isEmpty())
		{
			return;
		}
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
		int startRow = Math.max(getSelectedRow(), 0);
		int startCol = Math.max(getSelectedColumn(), 0);
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
		int nLines = lines.length;
		while (nLines > 0 && lines[nLines - 1].isEmpty())
		{
			nLines--;
		}
		for (int i = 0; i < nLines; i++)
		{
			int r = startRow + i;
			if (r >= getRowCount())
			{
				if (!_pasteAddsRows)
				{
					break;
				}
				int n = getRowCount();
				appendRow();
				if (getRowCount() == n)
				{
					break;
				}
			}
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length; j++)
			{
				int c = startCol + j;
				if (c >= getColumnCount())
				{
					break;
				}
				if (isCellEditable(r, c))
				{
					super.setValueAt(cells[j].trim(), r, c);
					_cellForeground.put(new CellLocation(r, c, null), MODIFIED_FOREGROUND);
				}
			}
		}
		userChanged(-1, -1);
		repaint();
	}

	/**
	 * Prints the table (after a print dialog), fitted to the page width.
	 */
	public void printData()
	{
		try
		{
			print(PrintMode.FIT_WIDTH);
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	// ------------------------------------------------------------------ colours

	public Color getModifiedForegroundColor()
	{
		return MODIFIED_FOREGROUND;
	}

	/**
	 * Sets the colour of a row or cell in its map (null removes it) and repaints.
	 */
	private <K> void putColor(Map<K, Color> colors, K key, Color color)
	{
		if (color == null)
		{
			colors.remove(key);
		}
		else
		{
			colors.put(key, color);
		}
		repaint();
	}

	public void setRowBackground(int row, Color color)
	{
		putColor(_rowBackground, row, color);
	}

	public Color getRowBackground(int row)
	{
		return _rowBackground.get(row);
	}

	public void setRowForeground(int row, Color color)
	{
		putColor(_rowForeground, row, color);
	}

	public Color getRowForeground(int row)
	{
		return _rowForeground.get(row);
	}

	public void setCellBackground(int row, int column, Color color)
	{
		putColor(_cellBackground, new CellLocation(row, column, null), color);
	}

	public void setCellForeground(int row, int column, Color color)
	{
		putColor(_cellForeground, new CellLocation(row, column, null), color);
	}

	/**
	 * The background set for the cell or its row, or null.
	 */
	public Color getCellBackground(int row, int column)
	{
		Color c = _cellBackground.get(new CellLocation(row, column, null));
		return c != null ? c : _rowBackground.get(row);
	}

	/**
	 * The foreground set for the cell or its row (the modified colour for edited cells), or null.
	 */
	public Color getCellForeground(int row, int column)
	{
		Color c = _cellForeground.get(new CellLocation(row, column, null));
		return c != null ? c : _rowForeground.get(row);
	}

	public void clearRowBackgrounds()
	{
		_rowBackground.clear();
		repaint();
	}

	/**
	 * Removes every row and cell colour.
	 */
	public void clearColors()
	{
		_rowBackground.clear();
		_rowForeground.clear();
		_cellBackground.clear();
		_cellForeground.clear();
		repaint();
	}

	/**
	 * Whether every second row is drawn in the report background colour.
	 */
	public void setAlternatingReportBackground(boolean alternating)
	{
		_alternating = alternating;
		repaint();
	}

	public void setAlternatingReportBackgroundColor(Color color)
	{
		if (color != null)
		{
			_alternatingColor = color;
		}
		repaint();
	}

	private int alignmentOf(int modelColumn, int fallback)
	{
		Integer a = _columnAlignment.get(modelColumn);
		if (a == null)
		{
			a = _allAlignment;
		}
		return a == null ? fallback : a;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component comp = super.prepareRenderer(renderer, row, column);
		int modelCol = convertColumnIndexToModel(column);
		if (comp instanceof JLabel)
		{
			Integer a = _columnAlignment.get(modelCol);
			if (a == null)
			{
				a = _allAlignment;
			}
			if (a != null)
			{
				((JLabel) comp).setHorizontalAlignment(a);
			}
		}
		if (!isCellSelected(row, column))
		{
			Color bg = getCellBackground(row, column);
			if (bg == null && _alternating && row % 2 == 1)
			{
				bg = _alternatingColor;
			}
			if (bg != null)
			{
				comp.setBackground(bg);
			}
			Color fg = getCellForeground(row, column);
			if (fg == null && _disabledColumns.contains(modelCol))
			{
				fg = UIManager.getColor("Label.disabledForeground");
				if (fg == null)
				{
					fg = Color.GRAY;
				}
			}
			if (fg != null)
			{
				comp.setForeground(fg);
			}
		}
		return comp;
	}

	// ------------------------------------------------------------------ popup menu

	private void buildPopupMenu()
	{
		_popup = new JPopupMenu();
		_popup.add(menuItem("Cut", this::cut));
		_popup.add(menuItem("Copy", this::copy));
		_popup.add(menuItem("Paste", this::paste));
		_popup.add(menuItem("Clear", this::clearSelectedCells));
		JPopupMenu.Separator s1 = new JPopupMenu.Separator();
		_popup.add(s1);
		JMenuItem insert = menuItem("Insert Row", () ->
		{
			if (_addRemoveEnabled && _editable)
			{
				insertRow(Math.max(getSelectedRow(), 0));
				userChanged(-1, -1);
			}
		});
		JMenuItem append = menuItem("Append Row", () ->
		{
			if (_addRemoveEnabled && _editable)
			{
				appendRow();
				userChanged(-1, -1);
			}
		});
		JMenuItem delete = menuItem("Delete Rows", () ->
		{
			if (_addRemoveEnabled && _editable)
			{
				int[] rows = getSelectedRows();
				for (int i = rows.length - 1; i >= 0; i--)
				{
					deleteRow(rows[i]);
				}
				if (rows.length > 0)
				{
					userChanged(-1, -1);
				}
			}
		});
		_popup.add(insert);
		_popup.add(append);
		_popup.add(delete);
		Collections.addAll(_insertAppendItems, insert, append);
		Collections.addAll(_rowEditingItems, s1, insert, append, delete);
		JPopupMenu.Separator s2 = new JPopupMenu.Separator();
		JMenuItem fill = menuItem("Fill Down", this::fillDown);
		_popup.add(s2);
		_popup.add(fill);
		Collections.addAll(_fillItems, s2, fill);
		JPopupMenu.Separator s3 = new JPopupMenu.Separator();
		JMenuItem sum = menuItem("Sum", this::showSum);
		_popup.add(s3);
		_popup.add(sum);
		Collections.addAll(_sumItems, s3, sum);
	}

	private static JMenuItem menuItem(String text, Runnable r)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> r.run());
		return item;
	}

	private void fillDown()
	{
		if (!_editable)
		{
			return;
		}
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length < 2)
		{
			return;
		}
		for (int c : cols)
		{
			Object v = getValueAt(rows[0], c);
			for (int i = 1; i < rows.length; i++)
			{
				if (isCellEditable(rows[i], c))
				{
					super.setValueAt(v, rows[i], c);
				}
			}
		}
		userChanged(-1, -1);
	}

	private void showSum()
	{
		double sum = 0;
		int count = 0;
		for (int r : getSelectedRows())
		{
			for (int c : getSelectedColumns())
			{
				double d = RMAIO.parseDouble(getValueAt(r, c));
				if (RMAConst.isValidValue(d))
				{
					sum += d;
					count++;
				}
			}
		}
		JOptionPane.showMessageDialog(this, "Sum of " + count + " values: " + sum, "Sum",
			JOptionPane.INFORMATION_MESSAGE);
	}

	private void removeItems(List<Component> items)
	{
		for (Component c : items)
		{
			_popup.remove(c);
		}
	}

	/**
	 * The table's right-click menu.
	 */
	public JPopupMenu getPopupMenu()
	{
		return _popup;
	}

	/**
	 * Puts a menu item (or separator) in the right-click menu at the index.
	 */
	public void addPopupItem(JComponent item, int index)
	{
		_popup.insert(item, Math.max(0, Math.min(index, _popup.getComponentCount())));
	}

	public void removePopuMenuFillOptions()
	{
		removeItems(_fillItems);
	}

	public void removePopupMenuSumOptions()
	{
		removeItems(_sumItems);
	}

	public void removePopupMenuInsertAppendOnly()
	{
		removeItems(_insertAppendItems);
	}

	public void removePopupMenuRowEditingOptions()
	{
		removeItems(_rowEditingItems);
	}

	private void maybeShowPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !isEnabled() || _popup.getComponentCount() == 0)
		{
			return;
		}
		if (e.getSource() == this)
		{
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			if (row >= 0 && col >= 0 && !isCellSelected(row, col))
			{
				changeSelection(row, col, false, false);
			}
		}
		for (Component c : _popup.getComponents())
		{
			if (c instanceof JMenuItem && (_rowEditingItems.contains(c) || _fillItems.contains(c)))
			{
				c.setEnabled(_editable && (_addRemoveEnabled || _fillItems.contains(c)));
			}
		}
		_popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
