/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;

/**
 * Shows the sheets of an Excel file (.xls or .xlsx) as tables, and lets the user pick a worksheet
 * and a block of cells (for example "A2:B40").
 */
public class ExcelDialog extends JDialog
{
	private static final Pattern RANGE = Pattern.compile("\\$?([A-Za-z]+)\\$?(\\d+)(?::\\$?([A-Za-z]+)\\$?(\\d+))?");

	private final JComboBox<String> _sheetCombo = new JComboBox<>();
	private final JTable _table = new JTable();
	private final JLabel _rangeLabel = new JLabel(" ");
	private String[][] _cells = new String[0][0];
	private Workbook _workbook;
	private boolean _canceled = true;

	public ExcelDialog(Frame owner, boolean modal, String path)
	{
		super(owner, modal);
		buildControls(path);
	}

	public ExcelDialog(Dialog owner, boolean modal, String path)
	{
		super(owner, modal);
		buildControls(path);
	}

	private void buildControls(String path)
	{
		setTitle(path == null ? "Excel" : new File(path).getName());
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Worksheet:"));
		top.add(_sheetCombo);
		top.add(new JLabel("Block:"));
		top.add(_rangeLabel);
		getContentPane().add(top, BorderLayout.NORTH);

		_table.setCellSelectionEnabled(true);
		_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.getSelectionModel().addListSelectionListener(e -> _rangeLabel.setText(getSelectedRange()));
		_table.getColumnModel().getSelectionModel().addListSelectionListener(e -> _rangeLabel.setText(getSelectedRange()));
		JScrollPane scroll = new JScrollPane(_table);
		scroll.setPreferredSize(new Dimension(700, 450));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			_canceled = false;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e ->
		{
			_canceled = true;
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		openWorkbook(path);
		_sheetCombo.addActionListener(e -> showSheet());
		showSheet();
		pack();
		Window owner = getOwner();
		setLocationRelativeTo(owner);
	}

	private void openWorkbook(String path)
	{
		if (path == null || path.trim().isEmpty())
		{
			return;
		}
		File file = new File(path.trim());
		try
		{
			_workbook = WorkbookFactory.create(file, null, true);
			for (int i = 0; i < _workbook.getNumberOfSheets(); i++)
			{
				_sheetCombo.addItem(_workbook.getSheetName(i));
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(getOwner(), "Cannot read " + file.getPath() + ": " + e.getMessage(),
					"Excel", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fills the table with the text of the cells of the chosen sheet.
	 */
	private void showSheet()
	{
		_cells = new String[0][0];
		Object name = _sheetCombo.getSelectedItem();
		if (_workbook != null && name != null)
		{
			Sheet sheet = _workbook.getSheet(name.toString());
			if (sheet != null)
			{
				DataFormatter fmt = new DataFormatter(Locale.US);
				int rows = sheet.getLastRowNum() + 1;
				int cols = 0;
				for (Row row : sheet)
				{
					cols = Math.max(cols, row.getLastCellNum());
				}
				_cells = new String[Math.max(rows, 0)][Math.max(cols, 0)];
				for (Row row : sheet)
				{
					for (Cell cell : row)
					{
						if (cell.getColumnIndex() < cols)
						{
							_cells[row.getRowNum()][cell.getColumnIndex()] = fmt.formatCellValue(cell);
						}
					}
				}
			}
		}
		_table.setModel(new SheetModel());
		_table.getColumnModel().getColumn(0).setPreferredWidth(40);
		_rangeLabel.setText(" ");
	}

	/**
	 * @return true unless the dialog was closed with OK
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * @return the name of the chosen worksheet
	 */
	public String getSelectedWorkbook()
	{
		Object name = _sheetCombo.getSelectedItem();
		return name == null ? "" : name.toString();
	}

	/**
	 * Selects the worksheet of the given name, if the file has one.
	 */
	public void setSelectedWorkbook(String name)
	{
		if (name == null)
		{
			return;
		}
		for (int i = 0; i < _sheetCombo.getItemCount(); i++)
		{
			if (_sheetCombo.getItemAt(i).equalsIgnoreCase(name.trim()))
			{
				_sheetCombo.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * @return the selected block of cells, as "A1:C10", or "" when nothing is selected
	 */
	public String getSelectedRange()
	{
		int[] rows = _table.getSelectedRows();
		int[] cols = _table.getSelectedColumns();
		int c0 = Integer.MAX_VALUE;
		int c1 = -1;
		for (int c : cols)
		{
			if (c > 0)
			{
				c0 = Math.min(c0, c - 1);
				c1 = Math.max(c1, c - 1);
			}
		}
		if (rows.length == 0 || c1 < 0)
		{
			return "";
		}
		int r0 = rows[0];
		int r1 = rows[rows.length - 1];
		return CellReference.convertNumToColString(c0) + (r0 + 1) + ":" + CellReference.convertNumToColString(c1) + (r1 + 1);
	}

	/**
	 * Selects the block of cells given as "A1:C10" (or a single cell "B2").
	 */
	public void setSelectedRange(String range)
	{
		if (range == null)
		{
			return;
		}
		Matcher m = RANGE.matcher(range.trim());
		if (!m.matches())
		{
			return;
		}
		int c0 = CellReference.convertColStringToIndex(m.group(1).toUpperCase(Locale.ROOT));
		int r0 = Integer.parseInt(m.group(2)) - 1;
		int c1 = m.group(3) == null ? c0 : CellReference.convertColStringToIndex(m.group(3).toUpperCase(Locale.ROOT));
		int r1 = m.group(4) == null ? r0 : Integer.parseInt(m.group(4)) - 1;
		int rowCount = _table.getRowCount();
		int colCount = _table.getColumnCount();
		if (r0 < 0 || r0 >= rowCount || c0 + 1 >= colCount)
		{
			return;
		}
		r1 = Math.min(r1, rowCount - 1);
		c1 = Math.min(c1, colCount - 2);
		_table.setRowSelectionInterval(Math.min(r0, r1), Math.max(r0, r1));
		_table.setColumnSelectionInterval(Math.min(c0, c1) + 1, Math.max(c0, c1) + 1);
		_table.scrollRectToVisible(_table.getCellRect(r0, c0 + 1, true));
	}

	/**
	 * The sheet's cells, with the row number in the first column and the Excel column letters as
	 * headers.
	 */
	private class SheetModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _cells.length;
		}

		@Override
		public int getColumnCount()
		{
			int cols = _cells.length == 0 ? 0 : _cells[0].length;
			return cols + 1;
		}

		@Override
		public String getColumnName(int column)
		{
			return column == 0 ? "" : CellReference.convertNumToColString(column - 1);
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			if (column == 0)
			{
				return String.valueOf(row + 1);
			}
			String s = _cells[row][column - 1];
			return s == null ? "" : s;
		}
	}
}
