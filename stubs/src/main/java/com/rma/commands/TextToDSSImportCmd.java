/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.io.RmaFile;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a time series from a delimited text file: each line holds a date and a value in the
 * selected columns ("date column, value column", counted from 1; default "1,2"). Lines whose
 * date or value cannot be read are skipped.
 */
public class TextToDSSImportCmd
{
	private final RmaFile _file;
	private final String _selection;
	private final String _delimiter;
	private TimeSeriesContainer _tsc;

	public TextToDSSImportCmd(RmaFile file, String selection, String delimiter)
	{
		_file = file;
		_selection = selection;
		_delimiter = delimiter == null || delimiter.isEmpty() ? "," : delimiter;
	}

	/**
	 * Reads the file.
	 *
	 * @return true if at least one value was read
	 */
	public boolean importData()
	{
		int dateCol = 0;
		int valueCol = 1;
		if (_selection != null && !_selection.trim().isEmpty())
		{
			String[] parts = _selection.split("[,;\\s]+");
			try
			{
				if (parts.length > 0)
				{
					dateCol = Integer.parseInt(parts[0].trim()) - 1;
				}
				if (parts.length > 1)
				{
					valueCol = Integer.parseInt(parts[1].trim()) - 1;
				}
			}
			catch (NumberFormatException ex)
			{
				dateCol = 0;
				valueCol = 1;
			}
		}
		List<Long> minutes = new ArrayList<>();
		List<Double> values = new ArrayList<>();
		BufferedReader in = _file == null ? null : _file.getBufferedReader();
		if (in == null)
		{
			return false;
		}
		try (BufferedReader reader = in)
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] cols = line.split(java.util.regex.Pattern.quote(_delimiter));
				if (cols.length <= Math.max(dateCol, valueCol) || dateCol < 0 || valueCol < 0)
				{
					continue;
				}
				HecTime t = new HecTime(cols[dateCol].trim());
				if (!t.isDefined())
				{
					continue;
				}
				try
				{
					values.add(Double.parseDouble(cols[valueCol].trim()));
					minutes.add(t.getMinutes());
				}
				catch (NumberFormatException ex)
				{
					// skipped
				}
			}
		}
		catch (IOException ex)
		{
			System.out.println("TextToDSSImportCmd: " + ex);
			return false;
		}
		if (values.isEmpty())
		{
			return false;
		}
		long[] m = new long[minutes.size()];
		double[] v = new double[values.size()];
		for (int i = 0; i < m.length; i++)
		{
			m[i] = minutes.get(i);
			v[i] = values.get(i);
		}
		_tsc = new TimeSeriesContainer();
		_tsc.set(v, m);
		_tsc.fileName = _file.getAbsolutePath();
		return true;
	}

	/**
	 * @return the series read, or null
	 */
	public TimeSeriesContainer getData()
	{
		return _tsc;
	}
}
