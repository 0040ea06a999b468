/* Stand-in for the outside spreadsheet plug-in (hec.plugins.excel), written from the program's calls. */
package hec.plugins.excel;

import hec.dataui.importExport.general.ImportTableModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The cells of a worksheet as text, for import: column 0 is the row number, then columns A, B, ...
 * Numbers are shown plainly (no grouping), date cells as "ddMMMyyyy" or "ddMMMyyyy HH:mm",
 * formulas by their value (computed again where the spreadsheet library can, else as last saved).
 */
public class ExcelTableModel extends ImportTableModel
{
	private final Sheet _sheet;

	public ExcelTableModel(Sheet sheet)
	{
		super(new String[] {"Row \\ Col"});
		_sheet = sheet;
		if (sheet != null)
		{
			load(sheet);
		}
	}

	public Sheet getSheet()
	{
		return _sheet;
	}

	private void load(Sheet sheet)
	{
		int maxCols = 0;
		Vector<String[]> rows = new Vector<>();
		FormulaEvaluator evaluator = sheet.getWorkbook().getCreationHelper().createFormulaEvaluator();
		int last = sheet.getLastRowNum();
		for (int r = 0; r <= last; r++)
		{
			Row row = sheet.getRow(r);
			int n = row == null ? 0 : Math.max(0, row.getLastCellNum());
			String[] cells = new String[n];
			for (int c = 0; c < n; c++)
			{
				cells[c] = text(row.getCell(c), evaluator);
			}
			maxCols = Math.max(maxCols, n);
			rows.add(cells);
		}
		String[] headers = new String[maxCols + 1];
		headers[0] = "Row \\ Col";
		for (int c = 1; c <= maxCols; c++)
		{
			headers[c] = columnLetters(c - 1);
		}
		setHeaders(headers);
		setRows(rows);
	}

	/**
	 * @return "A" for 0, "Z" for 25, "AA" for 26, ...
	 */
	static String columnLetters(int index)
	{
		StringBuilder sb = new StringBuilder();
		int i = index;
		do
		{
			sb.insert(0, (char) ('A' + i % 26));
			i = i / 26 - 1;
		}
		while (i >= 0);
		return sb.toString();
	}

	static String text(Cell cell, FormulaEvaluator evaluator)
	{
		if (cell == null)
		{
			return "";
		}
		CellType type = cell.getCellType();
		if (type == CellType.FORMULA)
		{
			try
			{
				type = evaluator.evaluateFormulaCell(cell);
			}
			catch (RuntimeException e)
			{
				type = cell.getCachedFormulaResultType();
			}
		}
		switch (type)
		{
			case NUMERIC:
				if (DateUtil.isCellDateFormatted(cell))
				{
					Date d = cell.getDateCellValue();
					double v = cell.getNumericCellValue();
					boolean hasTime = Math.abs(v - Math.floor(v)) > 1.0e-9;
					return new SimpleDateFormat(hasTime ? "ddMMMyyyy HH:mm" : "ddMMMyyyy", Locale.US).format(d);
				}
				return number(cell.getNumericCellValue());
			case STRING:
				return cell.getStringCellValue();
			case BOOLEAN:
				return String.valueOf(cell.getBooleanCellValue());
			default:
				return "";
		}
	}

	private static String number(double v)
	{
		if (v == Math.rint(v) && Math.abs(v) < 1.0e15)
		{
			return String.valueOf((long) v);
		}
		return String.valueOf(v);
	}
}
