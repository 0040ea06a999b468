/*
 * Shows distribution parameters as name and value strings in a read-only, two-column table inside
 * a titled scroll pane. Callers size the table with setTableLength or clearTable and then write
 * rows with fillRow, which also grows the table when the row is past the end. The private model
 * keeps each row as a two-element string array and fires table events so the view refreshes.
 */
package hec2.ssp.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Table of the accepted distribution's parameters (name and value) on the distribution fitting
 * results tab.
 */
public class DFTDistributionParameterTablePanel extends RmaJPanel
{
	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = {"Parameter", "Value"};

	private RmaJTable _table;
	private ParameterTableModel _model;

	public DFTDistributionParameterTablePanel(GridBagLayout gridBagLayout)
	{
		super(gridBagLayout);
		buildControls();
	}

	private void buildControls()
	{
		setBorder(BorderFactory.createTitledBorder("Distribution Parameters"));
		_model = new ParameterTableModel();
		// The viewport asks for four rows of height and 150 pixels of width, so longer lists
		// scroll. Cell editing is refused here as well as through setEditable.
		_table = new RmaJTable(this, HEADERS)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 4 * getRowHeight();
				d.width = 150;
				return d;
			}

			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		_table.setModel(_model);
		_table.setEditable(false);
		_table.setCellSelectionEnabled(true);
		_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_table.getTableHeader().setReorderingAllowed(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(_table.getScrollPane(), gbc);
	}

	/**
	 * Sets the number of rows; new rows are blank.
	 */
	public void setTableLength(int length)
	{
		_model.setRowCount(length);
	}

	/**
	 * @param nameValue the parameter name at 0 and its value at 1
	 */
	public void fillRow(String[] nameValue, int row)
	{
		// Missing array entries become empty strings, so an empty array writes a blank row.
		String name = nameValue.length > 0 ? nameValue[0] : "";
		String value = nameValue.length > 1 ? nameValue[1] : "";
		fillRow(name, value, row);
	}

	public void fillRow(String name, String value, int row)
	{
		// Writing past the end first grows the table with blank rows: on a two-row table, row 4
		// adds rows 2, 3 and 4.
		if (row >= _model.getRowCount())
		{
			_model.setRowCount(row + 1);
		}
		_model.setValueAt(name, row, 0);
		_model.setValueAt(value, row, 1);
	}

	/**
	 * Removes all rows.
	 */
	public void clearTable()
	{
		_model.setRowCount(0);
	}

	public void repaintTable()
	{
		_table.repaint();
	}

	private static class ParameterTableModel extends AbstractRmaTableModel
	{
		private static final long serialVersionUID = 1L;

		private final List<String[]> _rows = new ArrayList<>();

		ParameterTableModel()
		{
			m_columnNames = HEADERS.clone();
		}

		/**
		 * Trims rows from the end or appends blank rows until the size matches, then fires one
		 * full data change.
		 */
		void setRowCount(int count)
		{
			while (_rows.size() > count)
			{
				_rows.remove(_rows.size() - 1);
			}
			while (_rows.size() < count)
			{
				_rows.add(new String[] {"", ""});
			}
			fireTableDataChanged();
		}

		@Override
		public int getRowCount()
		{
			return _rows.size();
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			// Row and column must be in range; indices outside it throw from the list or the
			// array.
			return _rows.get(row)[col];
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			// Null is stored as an empty string, so an existing cell never reads back as null.
			_rows.get(row)[col] = value == null ? "" : value.toString();
			fireTableCellUpdated(row, col);
		}
	}
}
