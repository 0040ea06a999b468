/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table of data containers: time series ({@link TimeSeriesDataModel}) or paired data
 * ({@link PairedDataModel}). It can be made editable, and for data entry extendable, keeping blank
 * rows at its end; {@link #updateContainers(int[])} writes the edits back into the containers.
 */
public class HecDataTable extends JTable
{
	private JScrollPane _scrollPane;
	private boolean _editable;
	private boolean _twoColumns;
	private int _dateStyle = 4;
	private boolean _extendable;
	private int _blankRows;
	private boolean _multiLineHeader;
	private int[] _columnWidths;
	private List<DataContainer> _data = new ArrayList<>();

	public HecDataTable(Component parent)
	{
		this(parent, true);
	}

	/**
	 * @param parent the component the table is shown for.
	 * @param editable whether the values can be edited.
	 */
	public HecDataTable(Component parent, boolean editable)
	{
		super();
		_editable = editable;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setCellSelectionEnabled(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		getTableHeader().setReorderingAllowed(false);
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

	/**
	 * Shows one container.
	 */
	public void setData(DataContainer dc, boolean resetView, int firstRow)
	{
		setData(dc == null ? Collections.<DataContainer>emptyList() : Collections.singletonList(dc), resetView, firstRow);
	}

	/**
	 * Shows the time series of the list, or, when it holds no time series, its paired data.
	 * @param resetView scroll back to the top.
	 * @param firstRow the row to show first.
	 */
	public void setData(List<?> containers, boolean resetView, int firstRow)
	{
		_data = new ArrayList<>();
		List<TimeSeriesContainer> tscs = new ArrayList<>();
		List<PairedDataContainer> pdcs = new ArrayList<>();
		if (containers != null)
		{
			for (Object o : containers)
			{
				if (o instanceof TimeSeriesContainer)
				{
					tscs.add((TimeSeriesContainer) o);
					_data.add((DataContainer) o);
				}
				else if (o instanceof PairedDataContainer)
				{
					pdcs.add((PairedDataContainer) o);
					_data.add((DataContainer) o);
				}
			}
		}
		if (!tscs.isEmpty() || pdcs.isEmpty())
		{
			TimeSeriesDataModel model = new TimeSeriesDataModel(tscs);
			model.setDateTimeAsTwoColumns(_twoColumns);
			model.setDateStyle(_dateStyle);
			model.setEditable(_editable);
			model.setMultiLineHeader(_multiLineHeader);
			model.setExtendable(_extendable, _blankRows);
			setModel(model);
		}
		else
		{
			PairedDataModel model = new PairedDataModel(pdcs);
			model.setEditable(_editable);
			setModel(model);
		}
		applyColumnWidths();
		if (firstRow > 0 && firstRow < getRowCount())
		{
			scrollRectToVisible(getCellRect(firstRow, 0, true));
		}
		else if (resetView && getRowCount() > 0)
		{
			scrollRectToVisible(getCellRect(0, 0, true));
		}
	}

	/**
	 * @return the containers shown.
	 */
	public List<DataContainer> getData()
	{
		return new ArrayList<>(_data);
	}

	private void applyColumnWidths()
	{
		TableColumnModel tcm = getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++)
		{
			int w = _columnWidths != null && i < _columnWidths.length ? _columnWidths[i] : (i == 0 ? 60 : 110);
			tcm.getColumn(i).setPreferredWidth(w);
		}
	}

	public void setColumnWidths(int[] widths)
	{
		_columnWidths = widths == null ? null : widths.clone();
		applyColumnWidths();
	}

	/**
	 * Gives every column its own header renderer, so the header is as high as its tallest
	 * (multi-line) title, and right-aligns the value columns.
	 */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		TableColumnModel tcm = getColumnModel();
		DefaultTableCellRenderer right = new DefaultTableCellRenderer();
		right.setHorizontalAlignment(SwingConstants.RIGHT);
		for (int i = 0; i < tcm.getColumnCount(); i++)
		{
			TableColumn column = tcm.getColumn(i);
			if (getTableHeader() != null)
			{
				column.setHeaderRenderer(getTableHeader().getDefaultRenderer());
			}
			if (isValueColumn(column.getModelIndex()))
			{
				column.setCellRenderer(right);
			}
		}
		applyColumnWidths();
	}

	private boolean isValueColumn(int column)
	{
		if (getModel() instanceof TimeSeriesDataModel)
		{
			return column >= (getDateTimeAsTwoColumns() ? 3 : 2);
		}
		return column > 0;
	}

	/**
	 * Turns sorting by a click on a column header on or off.
	 */
	public void allowSort(boolean allow)
	{
		setAutoCreateRowSorter(allow);
		if (!allow)
		{
			setRowSorter(null);
		}
	}

	/**
	 * Rows of pathname header shown inside the table; the table shows the pathname parts, units
	 * and type in its column headers, so any number other than 0 turns those headers on.
	 */
	public void setNumberHeaderRows(int rows)
	{
		if (rows > 0)
		{
			setMlHeaderRenderer();
		}
	}

	/**
	 * Shows the location, parameter, version, units and type of each series as lines of its
	 * column header.
	 */
	public void setMlHeaderRenderer()
	{
		_multiLineHeader = true;
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setMultiLineHeader(true);
		}
	}

	/**
	 * @param extendable keep blank rows at the end for entering values.
	 * @param blankRows how many.
	 */
	public void setExtendable(boolean extendable, int blankRows)
	{
		_extendable = extendable;
		_blankRows = blankRows;
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setExtendable(extendable, blankRows);
		}
	}

	/**
	 * @param style the date style of the date column (as the data store's time class formats it).
	 */
	public void setDateStyle(int style)
	{
		_dateStyle = style;
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setDateStyle(style);
		}
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setEditable(editable);
		}
		else if (getModel() instanceof PairedDataModel)
		{
			((PairedDataModel) getModel()).setEditable(editable);
		}
	}

	public boolean isEditable()
	{
		return _editable;
	}

	public void setDateTimeAsTwoColumns(boolean two)
	{
		_twoColumns = two;
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setDateTimeAsTwoColumns(two);
		}
	}

	public boolean getDateTimeAsTwoColumns()
	{
		return _twoColumns;
	}

	/**
	 * Times the entry rows from the start time and interval of the (first) series.
	 */
	public void initializeEntryStartTime()
	{
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).initializeEntryStartTime();
		}
	}

	/**
	 * Selects a cell.
	 * @param toggle and extend as for {@link JTable#changeSelection(int, int, boolean, boolean)}.
	 */
	public void updateSelection(int row, int column, boolean toggle, boolean extend)
	{
		if (row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount())
		{
			changeSelection(row, column, toggle, extend);
		}
	}

	/**
	 * Ends an edit in progress and writes the rows back into the containers.
	 * @param firstError receives {row, column, code} of the first row that could not be stored
	 * (code 0 and row -1 when none).
	 */
	public void updateContainers(int[] firstError)
	{
		stopEditing();
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).updateContainers(firstError);
		}
		else if (firstError != null && firstError.length >= 3)
		{
			firstError[0] = -1;
			firstError[1] = -1;
			firstError[2] = 0;
		}
	}

	void stopEditing()
	{
		if (isEditing() && getCellEditor() != null)
		{
			getCellEditor().stopCellEditing();
		}
	}

	public boolean hasDataChanged()
	{
		if (getModel() instanceof TimeSeriesDataModel)
		{
			return ((TimeSeriesDataModel) getModel()).hasDataChanged();
		}
		if (getModel() instanceof PairedDataModel)
		{
			return ((PairedDataModel) getModel()).hasDataChanged();
		}
		return false;
	}

	public void setDataChanged(boolean changed)
	{
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).setDataChanged(changed);
		}
		else if (getModel() instanceof PairedDataModel)
		{
			((PairedDataModel) getModel()).setDataChanged(changed);
		}
	}

	/**
	 * Clears the values of the table (the Clear command of a form).
	 */
	public void clearPerformed()
	{
		stopEditing();
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).clearValues();
		}
		else if (getModel() instanceof AbstractTableModel)
		{
			((AbstractTableModel) getModel()).fireTableDataChanged();
		}
	}
}
