/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.util.HecTime;

/**
 * A record of a DSS file chosen in the viewer: its file and its (catalogue) pathname.
 */
public class DataReference
{
	private final String _fileName;
	private final CondensedReference _reference;

	public DataReference(String fileName, CondensedReference reference)
	{
		_fileName = fileName;
		_reference = reference;
	}

	public DataReference(String fileName, String pathname)
	{
		this(fileName, new CondensedReference(pathname));
	}

	public String getFilename()
	{
		return _fileName;
	}

	/**
	 * @return the pathname as catalogued.
	 */
	public String getPathname()
	{
		return _reference.getPathname();
	}

	/**
	 * @return the pathname the record is known by.
	 */
	public String getNominalPathname()
	{
		return _reference.getNominalPathname();
	}

	/**
	 * @param which accepted for the callers; every form is the catalogued pathname.
	 */
	public String pathname(int which)
	{
		return getPathname();
	}

	/**
	 * Sets the first and last time of a time series record; leaves them undefined when unknown.
	 */
	public void getTimeWindow(HecTime start, HecTime end)
	{
		HecTime s = _reference.getStartTime();
		HecTime e = _reference.getEndTime();
		if (s != null && s.isDefined())
		{
			start.set(s);
		}
		else
		{
			start.setUndefined();
		}
		if (e != null && e.isDefined())
		{
			end.set(e);
		}
		else
		{
			end.setUndefined();
		}
	}

	@Override
	public String toString()
	{
		return getPathname();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof DataReference))
		{
			return false;
		}
		DataReference r = (DataReference) o;
		return String.valueOf(_fileName).equals(String.valueOf(r._fileName)) && String.valueOf(getPathname()).equals(String.valueOf(r.getPathname()));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(getPathname()).hashCode();
	}
}
