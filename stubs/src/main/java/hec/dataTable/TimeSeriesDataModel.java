/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of one or more time series: an ordinate column, the date and time (one column or
 * two), then a value column for each series. Rows are the times of all series; a cell of a series
 * without a value at that time is empty. Edits change the rows; {@link #updateContainers(int[])}
 * writes them back into the series. An extendable model keeps blank rows at the end for entry.
 */
public class TimeSeriesDataModel extends AbstractTableModel
{
	private static TimeZone _globalViewTimeZone;

	private final List<TimeSeriesContainer> _containers = new ArrayList<>();
	private final List<Row> _rows = new ArrayList<>();
	private boolean _twoColumns;
	private int _dateStyle = 4;
	private boolean _editable;
	private boolean _extendable;
	private int _blankRows;
	private boolean _multiLineHeader;
	private boolean _changed;

	private static final class Row
	{
		int _time;
		double[] _values;

		Row(int time, int n)
		{
			_time = time;
			_values = new double[n];
			Arrays.fill(_values, Double.NaN);
		}
	}

	public TimeSeriesDataModel(List<TimeSeriesContainer> containers)
	{
		setContainers(containers);
	}

	/**
	 * @return the time zone times are shown in, or null when they are shown as stored.
	 */
	public static TimeZone getGlobalViewTimeZone()
	{
		return _globalViewTimeZone;
	}

	/**
	 * Shows the given series, in place of those shown before.
	 */
	public void setContainers(List<TimeSeriesContainer> containers)
	{
		_containers.clear();
		_containers.addAll(containers);
		loadRows();
		_changed = false;
		fireTableStructureChanged();
	}

	public List<TimeSeriesContainer> getContainers()
	{
		return new ArrayList<>(_containers);
	}

	private void loadRows()
	{
		_rows.clear();
		int n = _containers.size();
		TreeMap<Integer, Row> byTime = new TreeMap<>();
		for (int c = 0; c < n; c++)
		{
			TimeSeriesContainer tsc = _containers.get(c);
			int count = tsc.times == null || tsc.values == null ? 0 : Math.min(tsc.times.length, tsc.values.length);
			if (tsc.numberValues > 0)
			{
				count = Math.min(count, tsc.numberValues);
			}
			for (int i = 0; i < count; i++)
			{
				Row r = byTime.computeIfAbsent(tsc.times[i], t -> new Row(t, n));
				r._values[c] = tsc.values[i];
			}
		}
		_rows.addAll(byTime.values());
		ensureBlankRows();
	}

	private void ensureBlankRows()
	{
		if (!_extendable)
		{
			return;
		}
		int blank = 0;
		for (int i = _rows.size() - 1; i >= 0 && isBlank(_rows.get(i)); i--)
		{
			blank++;
		}
		while (blank < _blankRows)
		{
			int last = _rows.isEmpty() ? DataTimes.UNDEFINED : _rows.get(_rows.size() - 1)._time;
			int time = _rows.isEmpty() ? firstEntryTime() : DataTimes.next(last, regularInterval());
			_rows.add(new Row(time, _containers.size()));
			blank++;
		}
	}

	private static boolean isBlank(Row r)
	{
		for (double v : r._values)
		{
			if (!Double.isNaN(v))
			{
				return false;
			}
		}
		return true;
	}

	private int regularInterval()
	{
		return _containers.isEmpty() ? 0 : _containers.get(0).interval;
	}

	private int firstEntryTime()
	{
		if (_containers.isEmpty() || regularInterval() <= 0)
		{
			return DataTimes.UNDEFINED;
		}
		int start = _containers.get(0).startTime;
		return start == 0 ? DataTimes.UNDEFINED : start;
	}

	private boolean isRegular()
	{
		return regularInterval() > 0;
	}

	void setDateTimeAsTwoColumns(boolean two)
	{
		if (_twoColumns != two)
		{
			_twoColumns = two;
			fireTableStructureChanged();
		}
	}

	boolean getDateTimeAsTwoColumns()
	{
		return _twoColumns;
	}

	void setDateStyle(int style)
	{
		_dateStyle = style;
		fireTableDataChanged();
	}

	void setEditable(boolean editable)
	{
		_editable = editable;
	}

	boolean isEditable()
	{
		return _editable;
	}

	void setExtendable(boolean extendable, int blankRows)
	{
		_extendable = extendable;
		_blankRows = Math.max(extendable ? 1 : 0, blankRows);
		ensureBlankRows();
		fireTableDataChanged();
	}

	void setMultiLineHeader(boolean multiLine)
	{
		if (_multiLineHeader != multiLine)
		{
			_multiLineHeader = multiLine;
			fireTableStructureChanged();
		}
	}

	boolean hasDataChanged()
	{
		return _changed;
	}

	void setDataChanged(boolean changed)
	{
		_changed = changed;
	}

	/**
	 * Times the rows of a regular series from its start time, one interval apart; a row of an
	 * irregular series without a time takes the start time.
	 */
	void initializeEntryStartTime()
	{
		if (_containers.isEmpty())
		{
			return;
		}
		TimeSeriesContainer tsc = _containers.get(0);
		if (isRegular())
		{
			int t = tsc.startTime;
			for (Row r : _rows)
			{
				r._time = t;
				t = DataTimes.next(t, tsc.interval);
			}
		}
		else if (!_rows.isEmpty() && _rows.get(0)._time == DataTimes.UNDEFINED && tsc.startTime != 0)
		{
			_rows.get(0)._time = tsc.startTime;
		}
		ensureBlankRows();
		fireTableDataChanged();
	}

	/**
	 * Removes every value, keeping the series.
	 */
	void clearValues()
	{
		_rows.clear();
		ensureBlankRows();
		_changed = true;
		fireTableDataChanged();
	}

	private int firstValueColumn()
	{
		return _twoColumns ? 3 : 2;
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return firstValueColumn() + _containers.size();
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "Ordinate";
		}
		if (column < firstValueColumn())
		{
			return _twoColumns ? (column == 1 ? "Date" : "Time") : "Date / Time";
		}
		TimeSeriesContainer tsc = _containers.get(column - firstValueColumn());
		String units = tsc.units == null ? "" : tsc.units;
		String type = tsc.type == null ? "" : tsc.type;
		if (_multiLineHeader)
		{
			return "<html><center>" + text(tsc.location) + "<br>" + text(tsc.parameter) + "<br>" + text(tsc.version) + "<br>"
				+ units + "<br>" + type + "</center></html>";
		}
		String name = tsc.location == null || tsc.location.isEmpty() ? text(tsc.parameter) : tsc.location + " " + text(tsc.parameter);
		return units.isEmpty() ? name : name + " (" + units + ")";
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column == 0 ? Integer.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Row r = _rows.get(row);
		if (column == 0)
		{
			return row + 1;
		}
		if (column < firstValueColumn())
		{
			if (!_twoColumns)
			{
				return r._time == DataTimes.UNDEFINED ? "" : DataTimes.date(r._time, _dateStyle) + ", " + DataTimes.time(r._time);
			}
			return column == 1 ? DataTimes.date(r._time, _dateStyle) : DataTimes.time(r._time);
		}
		int c = column - firstValueColumn();
		return DataTimes.formatValue(r._values[c], _containers.get(c).precision);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if (!_editable || column == 0)
		{
			return false;
		}
		return column >= firstValueColumn() || !isRegular();
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		Row r = _rows.get(row);
		String text = value == null ? "" : value.toString();
		if (column < firstValueColumn())
		{
			int t;
			if (!_twoColumns)
			{
				String[] parts = text.replace(",", " ").trim().split("\\s+", 2);
				t = DataTimes.parse(parts[0], parts.length > 1 ? parts[1] : "");
			}
			else if (column == 1)
			{
				t = DataTimes.parse(text, r._time == DataTimes.UNDEFINED ? "2400" : DataTimes.time(r._time));
			}
			else
			{
				String date = r._time == DataTimes.UNDEFINED ? "" : DataTimes.date(r._time, 104);
				t = DataTimes.parse(date, text);
			}
			if (t == DataTimes.UNDEFINED && !text.trim().isEmpty())
			{
				return;
			}
			r._time = t;
		}
		else
		{
			double v;
			try
			{
				v = DataTimes.parseValue(text);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			r._values[column - firstValueColumn()] = v;
		}
		_changed = true;
		int before = _rows.size();
		ensureBlankRows();
		if (_rows.size() != before)
		{
			fireTableDataChanged();
		}
		else
		{
			fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * Writes the rows back into the series: for each series the rows with a time and a value,
	 * in time order.
	 * @param firstError set to {row, column, 1} for the first row with a value but no time,
	 * {-1, -1, 0} when there is none.
	 */
	public void updateContainers(int[] firstError)
	{
		if (firstError != null && firstError.length >= 3)
		{
			firstError[0] = -1;
			firstError[1] = -1;
			firstError[2] = 0;
		}
		for (int c = 0; c < _containers.size(); c++)
		{
			TreeMap<Integer, Double> values = new TreeMap<>();
			for (int i = 0; i < _rows.size(); i++)
			{
				Row r = _rows.get(i);
				double v = r._values[c];
				if (Double.isNaN(v))
				{
					continue;
				}
				if (r._time == DataTimes.UNDEFINED)
				{
					if (firstError != null && firstError.length >= 3 && firstError[0] < 0)
					{
						firstError[0] = i;
						firstError[1] = c + firstValueColumn();
						firstError[2] = 1;
					}
					continue;
				}
				values.put(r._time, v);
			}
			TimeSeriesContainer tsc = _containers.get(c);
			tsc.numberValues = values.size();
			tsc.times = new int[values.size()];
			tsc.values = new double[values.size()];
			int i = 0;
			for (java.util.Map.Entry<Integer, Double> e : values.entrySet())
			{
				tsc.times[i] = e.getKey();
				tsc.values[i] = e.getValue();
				i++;
			}
			if (tsc.numberValues > 0)
			{
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.numberValues - 1];
			}
			if (tsc.quality != null && tsc.quality.length != tsc.numberValues)
			{
				tsc.quality = null;
			}
		}
	}
}
