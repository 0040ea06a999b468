/* Stand-in for the outside spreadsheet plug-in (hec.plugins.excel), written from the program's calls. */
package hec.plugins.excel;

import hec.dataui.importExport.general.ImportTable;

import java.awt.Component;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * An import table showing a worksheet ({@link ExcelTableModel}).
 */
public class ExcelTable extends ImportTable
{
	private Sheet _sheet;

	public ExcelTable(Component parent, Sheet sheet)
	{
		super(parent);
		setSheet(sheet);
	}

	/**
	 * Shows a worksheet (null for none).
	 */
	public void setSheet(Sheet sheet)
	{
		_sheet = sheet;
		setModel(new ExcelTableModel(sheet));
		setEditable(isEditable());
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setPreferredWidth(i == 0 ? 60 : 90);
		}
	}

	public Sheet getSheet()
	{
		return _sheet;
	}
}
