/* Stand-in for the outside import library (hec.dataui.importExport.general), written from the program's calls. */
package hec.dataui.importExport.general;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of text cells to import (from a delimited text file or a worksheet). Column 0 is
 * the row label. Each other column can carry an instruction saying what its cells hold:
 * {@link #DATA} (values; codes of {@value #DATA} and more), or a part of the date and time
 * ({@link #DATE_AND_TIME} 10, {@link #DATE} 11, {@link #TIME} 12, {@link #HOUR} 13,
 * {@link #MINUTE} 14, {@link #DAY} 15, {@link #MONTH} 16, {@link #YEAR} 17, {@link #JULIAN_DAY} 18
 * (day of the year), {@link #DAY_MONTH} 19, {@link #MONTH_DAY} 20 and {@link #MONTH_YEAR} 21, each
 * of these three read as a day and month, or a month and year). Rows and columns can be skipped. A
 * data row is a row, not skipped, with a number in a data column and, when date or time columns are
 * set, a time they give.
 */
public class ImportTableModel extends AbstractTableModel
{
	public static final int NONE = 0;
	public static final int DATE_AND_TIME = 10;
	public static final int DATE = 11;
	public static final int TIME = 12;
	public static final int HOUR = 13;
	public static final int MINUTE = 14;
	public static final int DAY = 15;
	public static final int MONTH = 16;
	public static final int YEAR = 17;
	public static final int JULIAN_DAY = 18;
	public static final int DAY_MONTH = 19;
	public static final int MONTH_DAY = 20;
	public static final int MONTH_YEAR = 21;
	public static final int DATA = 100;

	private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

	private String[] _headers;
	private final List<String[]> _rows = new ArrayList<>();
	private final Map<Integer, Integer> _instructions = new LinkedHashMap<>();
	private final Set<Integer> _skippedRows = new HashSet<>();
	private final Set<Integer> _skippedColumns = new HashSet<>();
	private boolean _editable;

	/**
	 * @param headers column titles, the first for the row label column.
	 */
	public ImportTableModel(String[] headers)
	{
		_headers = headers == null ? new String[] {""} : headers.clone();
	}

	protected void setHeaders(String[] headers)
	{
		_headers = headers.clone();
		fireTableStructureChanged();
	}

	/**
	 * @param rows the cells of each row, without the row label (cell 0 goes to column 1).
	 */
	public void setRows(Vector<String[]> rows)
	{
		_rows.clear();
		_rows.addAll(rows);
		_skippedRows.clear();
		fireTableDataChanged();
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return _headers.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return column < _headers.length ? _headers[column] : "";
	}

	public String[] getColumnLabels()
	{
		return _headers.clone();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			return String.valueOf(row + 1);
		}
		String[] cells = _rows.get(row);
		return column - 1 < cells.length && cells[column - 1] != null ? cells[column - 1] : "";
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _editable && column > 0;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (column == 0)
		{
			return;
		}
		String[] cells = _rows.get(row);
		if (column - 1 >= cells.length)
		{
			String[] bigger = new String[column];
			System.arraycopy(cells, 0, bigger, 0, cells.length);
			cells = bigger;
			_rows.set(row, cells);
		}
		cells[column - 1] = value == null ? "" : value.toString();
		fireTableCellUpdated(row, column);
	}

	private String text(int row, int column)
	{
		Object o = getValueAt(row, column);
		return o == null ? "" : o.toString().trim();
	}

	// ---- instructions

	void setColumnInstruction(int column, int instruction)
	{
		if (column <= 0)
		{
			return;
		}
		_instructions.remove(column);
		if (instruction != NONE)
		{
			_instructions.put(column, instruction);
		}
		fireTableDataChanged();
	}

	void clearInstructions()
	{
		_instructions.clear();
		_skippedColumns.clear();
		_skippedRows.clear();
		fireTableDataChanged();
	}

	/**
	 * @return "setcolumn &lt;column&gt; &lt;code&gt;" for each column with an instruction, in the
	 * order they were given.
	 */
	public Vector<String> getInstructions()
	{
		Vector<String> v = new Vector<>();
		for (Map.Entry<Integer, Integer> e : _instructions.entrySet())
		{
			v.add("setcolumn " + e.getKey() + " " + e.getValue());
		}
		return v;
	}

	public int getColumnInstruction(int column)
	{
		Integer i = _instructions.get(column);
		return i == null ? NONE : i;
	}

	/**
	 * @return the instruction of the cell's column for a data row, {@link #NONE} otherwise.
	 */
	public int getCellAction(int row, int column)
	{
		if (isSkippedRow(row) || isSkippedColumn(column))
		{
			return NONE;
		}
		return getColumnInstruction(column);
	}

	public boolean isSkippedRow(int row)
	{
		return _skippedRows.contains(row);
	}

	public void setSkippedRow(int row, boolean skip)
	{
		if (skip)
		{
			_skippedRows.add(row);
		}
		else
		{
			_skippedRows.remove(row);
		}
		fireTableRowsUpdated(row, row);
	}

	public boolean isSkippedColumn(int column)
	{
		return _skippedColumns.contains(column);
	}

	public void setSkippedColumn(int column, boolean skip)
	{
		if (skip)
		{
			_skippedColumns.add(column);
		}
		else
		{
			_skippedColumns.remove(column);
		}
		fireTableDataChanged();
	}

	private boolean hasTimeColumns()
	{
		for (Map.Entry<Integer, Integer> e : _instructions.entrySet())
		{
			if (e.getValue() < DATA && !isSkippedColumn(e.getKey()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true for a row, skipped or not, with a number in a data column and, when date or
	 * time columns are set, a time they give.
	 */
	public boolean isDataRow(int row)
	{
		boolean number = false;
		for (Map.Entry<Integer, Integer> e : _instructions.entrySet())
		{
			if (e.getValue() >= DATA && !isSkippedColumn(e.getKey()))
			{
				String s = text(row, e.getKey()).replace(",", "");
				try
				{
					Double.parseDouble(s);
					number = true;
					break;
				}
				catch (NumberFormatException ex)
				{
					// not a number
				}
			}
		}
		if (!number)
		{
			return false;
		}
		if (hasTimeColumns())
		{
			HecTime t = new HecTime();
			getTime(row, t);
			return t.isDefined();
		}
		return true;
	}

	/**
	 * @return the time of the first data row not skipped (undefined when there is none).
	 */
	public HecTime getFirstTime()
	{
		HecTime t = new HecTime();
		for (int row = 0; row < getRowCount(); row++)
		{
			if (!isSkippedRow(row) && isDataRow(row))
			{
				getTime(row, t);
				if (t.isDefined())
				{
					return t;
				}
			}
		}
		t.setUndefined();
		return t;
	}

	/**
	 * Sets the time a row's date and time columns give; undefined when they give none. Without a
	 * time of day the time is the end of the day (24:00).
	 */
	public void getTime(int row, HecTime time)
	{
		int year = -1;
		int month = -1;
		int day = -1;
		int julian = -1;
		int hour = -1;
		int minute = 0;
		int minutesOfDay = -1;
		int dateJulian = Integer.MIN_VALUE;
		int dateTime = Integer.MIN_VALUE;
		try
		{
			for (Map.Entry<Integer, Integer> e : _instructions.entrySet())
			{
				int col = e.getKey();
				if (isSkippedColumn(col))
				{
					continue;
				}
				String s = text(row, col);
				switch (e.getValue())
				{
					case DATE_AND_TIME:
					{
						HecTime t = new HecTime();
						if (t.set(s) == 0 && t.isDefined())
						{
							dateTime = t.value();
						}
						break;
					}
					case DATE:
					{
						HecTime t = new HecTime();
						if (t.set(s, "2400") == 0 && t.isDefined())
						{
							dateJulian = t.value() / 1440 - 1;
						}
						break;
					}
					case TIME:
						minutesOfDay = parseTimeOfDay(s);
						break;
					case HOUR:
						hour = Integer.parseInt(s);
						break;
					case MINUTE:
						minute = Integer.parseInt(s);
						break;
					case DAY:
						day = Integer.parseInt(s);
						break;
					case MONTH:
						month = parseMonth(s);
						break;
					case YEAR:
						year = Integer.parseInt(s);
						break;
					case JULIAN_DAY:
						julian = Integer.parseInt(s);
						break;
					case DAY_MONTH:
					case MONTH_DAY:
					case MONTH_YEAR:
					{
						int[] parts = parseTwoParts(s);
						if (parts[2] > 0)
						{
							month = parts[0];
							year = parts[2];
						}
						else
						{
							month = parts[0];
							day = parts[1];
						}
						break;
					}
					default:
						break;
				}
			}
		}
		catch (RuntimeException ex)
		{
			time.setUndefined();
			return;
		}
		if (hour >= 0)
		{
			minutesOfDay = hour * 60 + minute;
		}
		if (dateTime != Integer.MIN_VALUE)
		{
			time.set(dateTime);
			return;
		}
		if (dateJulian == Integer.MIN_VALUE)
		{
			if (year < 0)
			{
				time.setUndefined();
				return;
			}
			if (year < 100)
			{
				year += year < 30 ? 2000 : 1900;
			}
			HecTime t = new HecTime();
			if (julian > 0)
			{
				t.setYearMonthDay(year, 1, 1, 0);
				dateJulian = t.value() / 1440 + julian - 1;
			}
			else
			{
				if (month < 1 || month > 12)
				{
					time.setUndefined();
					return;
				}
				t.setYearMonthDay(year, month, day < 1 ? 1 : day, 0);
				dateJulian = t.value() / 1440;
			}
		}
		if (minutesOfDay < 0)
		{
			minutesOfDay = 1440;
		}
		time.set(dateJulian * 1440 + minutesOfDay);
	}

	private static int parseTimeOfDay(String s)
	{
		String t = s.replace(":", "").trim();
		if (t.isEmpty())
		{
			return -1;
		}
		int v = Integer.parseInt(t.length() > 4 ? t.substring(0, 4) : t);
		return (v / 100) * 60 + v % 100;
	}

	private static int parseMonth(String s)
	{
		String u = s.trim().toUpperCase(Locale.ROOT);
		for (int i = 0; i < MONTHS.length; i++)
		{
			if (u.startsWith(MONTHS[i]))
			{
				return i + 1;
			}
		}
		return Integer.parseInt(u);
	}

	/**
	 * Reads "15 Mar", "Mar 15", "3/15", "Mar-2001" or "3/2001": {month, day, year}, with 0 for a
	 * part not given.
	 */
	private static int[] parseTwoParts(String s)
	{
		String[] p = s.trim().split("[\\s/\\-.]+");
		if (p.length < 2)
		{
			throw new IllegalArgumentException(s);
		}
		int month;
		String other;
		if (Character.isLetter(p[0].charAt(0)))
		{
			month = parseMonth(p[0]);
			other = p[1];
		}
		else if (Character.isLetter(p[1].charAt(0)))
		{
			month = parseMonth(p[1]);
			other = p[0];
		}
		else
		{
			month = Integer.parseInt(p[0]);
			other = p[1];
		}
		int n = Integer.parseInt(other);
		return other.length() >= 4 ? new int[] {month, 0, n} : new int[] {month, n, 0};
	}
}
