/* Stand-in for the outside spreadsheet plug-in (hec.plugins.excel), written from the program's calls. */
package hec.plugins.excel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Shows the worksheets of an .xls or .xlsx workbook, one tab each, read with the spreadsheet
 * library. An Open button (in the button panel) picks the workbook; a status line tells what was
 * read.
 */
public class ExcelPanel extends JPanel
{
	private final JTabbedPane _tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
	private final JPanel _buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JLabel _statusLine = new JLabel(" ");
	private final List<Sheet> _sheets = new ArrayList<>();
	private final List<ExcelTable> _tables = new ArrayList<>();
	private Workbook _workbook;
	private boolean _headerPopups = true;

	public ExcelPanel()
	{
		super(new BorderLayout());
		JButton open = new JButton("Open...");
		open.addActionListener(e -> openAction());
		_buttonPanel.add(open);
		add(_buttonPanel, BorderLayout.NORTH);
		add(_tabbedPane, BorderLayout.CENTER);
		add(_statusLine, BorderLayout.SOUTH);
	}

	private void openAction()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Excel workbooks (*.xls, *.xlsx)", "xls", "xlsx"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			loadFile(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Reads a workbook and shows its worksheets; on failure no sheet is shown and the status line
	 * says why.
	 */
	public void loadFile(String path)
	{
		_tabbedPane.removeAll();
		_sheets.clear();
		_tables.clear();
		closeWorkbook();
		try
		{
			_workbook = WorkbookFactory.create(new File(path), null, true);
			for (int i = 0; i < _workbook.getNumberOfSheets(); i++)
			{
				Sheet sheet = _workbook.getSheetAt(i);
				ExcelTable table = new ExcelTable(this, sheet);
				table.setEditable(false);
				if (!_headerPopups)
				{
					table.setPopupMenu(null);
				}
				_sheets.add(sheet);
				_tables.add(table);
				_tabbedPane.addTab(sheet.getSheetName(), table.getScrollPane());
			}
			_statusLine.setText(path + ": " + _sheets.size() + " worksheet(s)");
		}
		catch (IOException | RuntimeException e)
		{
			_statusLine.setText("Could not read " + path + ": " + e.getMessage());
		}
		revalidate();
		repaint();
	}

	private void closeWorkbook()
	{
		if (_workbook != null)
		{
			try
			{
				_workbook.close();
			}
			catch (IOException e)
			{
				// nothing more to release
			}
			_workbook = null;
		}
	}

	/**
	 * @return the names of the worksheets read.
	 */
	public List<String> getWorksheetNames()
	{
		List<String> names = new ArrayList<>();
		for (Sheet s : _sheets)
		{
			names.add(s.getSheetName());
		}
		return names;
	}

	/**
	 * @return the worksheet of the selected tab, or null.
	 */
	public Sheet getSelectedSheet()
	{
		int i = _tabbedPane.getSelectedIndex();
		return i >= 0 && i < _sheets.size() ? _sheets.get(i) : null;
	}

	public JTabbedPane getTabbedPane()
	{
		return _tabbedPane;
	}

	public void setButtonPanelVisible(boolean visible)
	{
		_buttonPanel.setVisible(visible);
	}

	public void setStatusLineVisible(boolean visible)
	{
		_statusLine.setVisible(visible);
	}

	/**
	 * Turns the popup menus of the sheet tables on or off.
	 */
	public void setTableHeaderPopupsEnabled(boolean enabled)
	{
		_headerPopups = enabled;
		for (ExcelTable t : _tables)
		{
			if (!enabled)
			{
				t.setPopupMenu(null);
			}
		}
	}

	/**
	 * A disabled panel shows the sheets read only; the tabs still pick the sheet.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (ExcelTable t : _tables)
		{
			t.setEditable(enabled);
		}
	}
}
