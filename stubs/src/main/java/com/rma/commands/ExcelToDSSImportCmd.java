/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.io.RmaFile;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Reads a time series from a block of an Excel worksheet (.xls or .xlsx): the block's first
 * column holds the dates, its last column the values. Rows without a date or a number are
 * skipped.
 */
public class ExcelToDSSImportCmd
{
	private final RmaFile _file;
	private final String _worksheet;
	private final String _block;
	private TimeSeriesContainer _tsc;
	private String _message;

	/**
	 * @param block a cell range such as "A2:B50"
	 */
	public ExcelToDSSImportCmd(RmaFile file, String worksheet, String block)
	{
		_file = file;
		_worksheet = worksheet;
		_block = block;
	}

	/**
	 * Reads the block.
	 *
	 * @return true if at least one value was read
	 */
	public boolean importData()
	{
		_tsc = null;
		try (Workbook wb = WorkbookFactory.create(_file, null, true))
		{
			Sheet sheet = wb.getSheet(_worksheet);
			if (sheet == null)
			{
				_message = "No worksheet " + _worksheet;
				return false;
			}
			CellRangeAddress range = CellRangeAddress.valueOf(_block.trim());
			List<Long> minutes = new ArrayList<>();
			List<Double> values = new ArrayList<>();
			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++)
			{
				Row row = sheet.getRow(r);
				if (row == null)
				{
					continue;
				}
				Cell dateCell = row.getCell(range.getFirstColumn());
				Cell valueCell = row.getCell(range.getLastColumn());
				HecTime t = toTime(dateCell);
				if (t == null || valueCell == null || valueCell.getCellType() != CellType.NUMERIC)
				{
					continue;
				}
				minutes.add(t.getMinutes());
				values.add(valueCell.getNumericCellValue());
			}
			if (values.isEmpty())
			{
				_message = "No values in " + _block;
				return false;
			}
			long[] m = new long[minutes.size()];
			double[] v = new double[values.size()];
			for (int i = 0; i < m.length; i++)
			{
				m[i] = minutes.get(i);
				v[i] = values.get(i);
			}
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.set(v, m);
			tsc.fileName = _file.getAbsolutePath();
			_tsc = tsc;
			return true;
		}
		catch (IOException | RuntimeException ex)
		{
			_message = ex.getMessage();
			System.out.println("ExcelToDSSImportCmd: " + ex);
			return false;
		}
	}

	private static HecTime toTime(Cell cell)
	{
		if (cell == null)
		{
			return null;
		}
		if (cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell))
		{
			Date d = cell.getDateCellValue();
			return d == null ? null : new HecTime(d);
		}
		if (cell.getCellType() == CellType.STRING)
		{
			HecTime t = new HecTime(cell.getStringCellValue().trim());
			return t.isDefined() ? t : null;
		}
		return null;
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		return _tsc;
	}

	/**
	 * @return why the last import failed, or null
	 */
	public String getMessage()
	{
		return _message;
	}
}
