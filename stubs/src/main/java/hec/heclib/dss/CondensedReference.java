/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;

/**
 * One entry of a condensed catalogue: a record's pathname and, for a time series, its time span.
 */
public class CondensedReference
{
	private String _pathname;
	private int _recordType;
	private HecTime _start;
	private HecTime _end;

	public CondensedReference()
	{
	}

	public CondensedReference(String pathname)
	{
		_pathname = pathname;
	}

	public String getNominalPathname()
	{
		return _pathname;
	}

	public String getPathname()
	{
		return _pathname;
	}

	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}

	public int getRecordType()
	{
		return _recordType;
	}

	public void setRecordType(int recordType)
	{
		_recordType = recordType;
	}

	public void setTimeRange(HecTime start, HecTime end)
	{
		_start = start;
		_end = end;
	}

	public HecTime getStartTime()
	{
		return _start;
	}

	public HecTime getEndTime()
	{
		return _end;
	}

	@Override
	public String toString()
	{
		return _pathname;
	}
}
