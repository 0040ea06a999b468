/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Access to one DSS file of the record store (see the package's store for the file format):
 * catalogue, record type and information, delete, rename, copy.
 */
public class HecDataManager
{
	/** Status of a call that worked. */
	public static final int STATUS_OKAY = 0;
	/** Status of a record that was not found. */
	public static final int STATUS_RECORD_NOT_FOUND = -1;

	private static String _defaultFileName;

	private String _fileName;
	private String _pathname;
	private DSSErrorMessage _lastError;

	public HecDataManager()
	{
	}

	public HecDataManager(String fileName)
	{
		setDSSFileName(fileName);
	}

	/**
	 * Sets (and opens) the DSS file; a file that doesn't exist is created empty.
	 *
	 * @return 0, or -1 when the file can't be created
	 */
	public int setDSSFileName(String fileName)
	{
		_fileName = fileName == null ? null : DssStore.cleanName(fileName);
		if (_fileName == null || _fileName.isEmpty())
		{
			return -1;
		}
		_defaultFileName = _fileName;
		try
		{
			DssStore.get(_fileName).create();
		}
		catch (IOException e)
		{
			error(-1, "Cannot create DSS file " + _fileName + ": " + e.getMessage());
			return -1;
		}
		return STATUS_OKAY;
	}

	public String getDSSFileName()
	{
		return _fileName;
	}

	/** The DSS file most recently set on any manager, or null. */
	public static String defaultDSSFileName()
	{
		return _defaultFileName;
	}

	/** Sets the pathname the next read or write uses. */
	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}

	public String getPathname()
	{
		return _pathname;
	}

	/**
	 * Gives the file name with ".dss" added when it has no extension.
	 *
	 * @return whether that file exists
	 */
	public static boolean cleanDSSFileName(String fileName, stringContainer cleaned)
	{
		String name = DssStore.cleanName(fileName);
		if (cleaned != null)
		{
			cleaned.string = name;
		}
		return new java.io.File(name).exists();
	}

	/** Closes a file: its cached contents are dropped, so it may be moved or replaced on disk. */
	public static void close(String fileName, boolean force)
	{
		if (fileName != null)
		{
			DssStore.forget(fileName);
		}
	}

	/** Closes this manager's file. */
	public void close()
	{
		if (_fileName != null)
		{
			close(_fileName, false);
		}
	}

	/** Ends use of this manager (the file stays cached for other users). */
	public void done()
	{
	}

	/** The version of a DSS file: 7 for this store's files, 6 for any other file, 0 when it doesn't exist. */
	public static int getDssFileVersion(String fileName)
	{
		return DssStore.versionOf(fileName);
	}

	/** The number of records in the file. */
	public int numberRecords()
	{
		return store() == null ? 0 : store().size();
	}

	/**
	 * The type of a record: 100 regular time series, 110 irregular time series, 200 paired data,
	 * or 0 when there is no such record.
	 */
	public int recordType(String pathname)
	{
		DssStore store = store();
		DssStore.StoredRecord rec = store == null ? null : store.find(pathname);
		return rec == null ? 0 : rec.recordType;
	}

	/** Whether a record exists. */
	public boolean recordExists(String pathname)
	{
		return recordType(pathname) != 0;
	}

	/** Information about a record (pathname, type, time last written), or null when there is none. */
	public HecDSSRecordInfo getRecordInfo(String pathname)
	{
		DssStore store = store();
		DssStore.StoredRecord rec = store == null ? null : store.find(pathname);
		if (rec == null)
		{
			return null;
		}
		HecDSSRecordInfo info = new HecDSSRecordInfo();
		info.pathname = DssStore.listedPathname(rec);
		info.recordType = rec.recordType;
		info.lastWrittenTime = new HecTime();
		info.lastWrittenTime.setTimeInMillis(rec.lastWritten);
		info.version = store.getVersion();
		if (rec.data instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) rec.data;
			info.numberData = tsc.numberValues;
			info.units = tsc.units;
			info.type = tsc.type;
		}
		else if (rec.data instanceof hec.io.PairedDataContainer)
		{
			hec.io.PairedDataContainer pdc = (hec.io.PairedDataContainer) rec.data;
			info.numberData = pdc.numberOrdinates * Math.max(1, pdc.numberCurves);
			info.units = pdc.yunits;
			info.type = pdc.ytype;
		}
		return info;
	}

	/**
	 * The pathnames matching a mask: a pathname with wildcards ("*" any text, "@" or an empty part
	 * anything) or a search string "A=a B=b ..." naming only the parts to check. A time series is
	 * listed with the date of its first value as D part.
	 */
	public String[] getCatalog(boolean sorted, String mask)
	{
		DssStore store = store();
		if (store == null)
		{
			return new String[0];
		}
		List<String> list = store.catalog(mask);
		if (sorted)
		{
			Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
		}
		return list.toArray(new String[0]);
	}

	/** All pathnames of the file. */
	public String[] getPathnameList(boolean sorted)
	{
		return getCatalog(sorted, null);
	}

	/** The records of the file condensed to one entry per record. */
	public Vector<CondensedReference> getCondensedCatalog()
	{
		Vector<CondensedReference> out = new Vector<>();
		DssStore store = store();
		if (store == null)
		{
			return out;
		}
		for (DssStore.StoredRecord rec : store.records())
		{
			CondensedReference ref = new CondensedReference();
			ref.setPathname(DssStore.listedPathname(rec));
			ref.setRecordType(rec.recordType);
			if (rec.data instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) rec.data;
				if (tsc.numberValues > 0)
				{
					ref.setTimeRange(tsc.getHecTime(0), tsc.getHecTime(tsc.numberValues - 1));
				}
			}
			out.add(ref);
		}
		return out;
	}

	/** Deletes records; returns 0 when at least one (or none asked) was deleted, -1 otherwise. */
	public int delete(Vector<String> pathnames)
	{
		return delete((List<String>) pathnames);
	}

	/** Deletes records; returns 0 when at least one (or none asked) was deleted, -1 otherwise. */
	public int delete(List<String> pathnames)
	{
		DssStore store = store();
		if (store == null || pathnames == null)
		{
			return -1;
		}
		try
		{
			int count = store.delete(pathnames);
			return count > 0 || pathnames.isEmpty() ? STATUS_OKAY : STATUS_RECORD_NOT_FOUND;
		}
		catch (IOException e)
		{
			error(-1, e.getMessage());
			return -1;
		}
	}

	/** Deletes one record. */
	public int delete(String pathname)
	{
		List<String> one = new ArrayList<>();
		one.add(pathname);
		return delete(one);
	}

	/** Copies records to new pathnames in the same file; returns the number copied. */
	public int duplicateRecords(List<String> oldPathnames, List<String> newPathnames)
	{
		return copy(this, oldPathnames, newPathnames, false);
	}

	/** Gives records new pathnames; returns the number renamed. */
	public int renameRecords(List<String> oldPathnames, List<String> newPathnames)
	{
		return copy(this, oldPathnames, newPathnames, true);
	}

	/** Copies records, keeping their pathnames, into another DSS file; returns the number copied. */
	public int copyRecordsInto(List<String> pathnames, String toFileName)
	{
		HecDataManager target = new HecDataManager(toFileName);
		return copy(target, pathnames, pathnames, false);
	}

	private int copy(HecDataManager target, List<String> from, List<String> to, boolean removeOld)
	{
		DssStore source = store();
		DssStore dest = target.store();
		if (source == null || dest == null || from == null || to == null)
		{
			return 0;
		}
		int count = 0;
		List<String> removed = new ArrayList<>();
		try
		{
			for (int i = 0; i < Math.min(from.size(), to.size()); i++)
			{
				DssStore.StoredRecord rec = source.find(from.get(i));
				if (rec == null)
				{
					continue;
				}
				if (removeOld && !from.get(i).equalsIgnoreCase(to.get(i)))
				{
					removed.add(rec.pathname);
				}
				dest.putRecord(rec, to.get(i), false);
				count++;
			}
			if (!removed.isEmpty())
			{
				source.delete(removed);
			}
			dest.save();
		}
		catch (IOException e)
		{
			error(-1, e.getMessage());
		}
		return count;
	}

	/** The DSS file name. */
	public String DSSFileName()
	{
		return _fileName;
	}

	/** Whether the file can be read as a file of this store. */
	public boolean fileAccessible()
	{
		DssStore store = store();
		return store != null && store.getFile().isFile() && !store.isForeign();
	}

	/** Whether an error was recorded since the last clear. */
	public boolean checkForSevereError()
	{
		return _lastError != null && _lastError.errorCode != 0;
	}

	/** Clears the recorded error. */
	public void clearSevereError()
	{
		_lastError = null;
	}

	/** The last error of this manager, or an empty message. */
	public DSSErrorMessage lastSevereErrorMessage()
	{
		if (_lastError == null)
		{
			DSSErrorMessage none = new DSSErrorMessage();
			none.dssFileName = _fileName;
			return none;
		}
		return _lastError;
	}

	/** Records an error. */
	protected void error(int code, String message)
	{
		_lastError = new DSSErrorMessage();
		_lastError.dssFileName = _fileName;
		_lastError.errorCode = code;
		_lastError.errorMessage = message;
		System.out.println("DSS: " + message);
	}

	/** The store of this manager's file, or null when no file is set. */
	DssStore store()
	{
		if (_fileName == null || _fileName.isEmpty())
		{
			return null;
		}
		return DssStore.get(_fileName);
	}

	/** A record's container (the stored object itself; callers copy it), or null. */
	DataContainer storedData(String pathname)
	{
		DssStore store = store();
		DssStore.StoredRecord rec = store == null ? null : store.find(pathname);
		return rec == null ? null : rec.data;
	}
}
