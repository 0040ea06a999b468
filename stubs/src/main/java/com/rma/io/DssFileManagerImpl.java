/* Stand-in for the outside application framework (com.rma.io), written from the program's calls. */
package com.rma.io;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The DSS file manager, reading and writing through the data library's DSS store classes.
 */
public class DssFileManagerImpl implements DssFileManager
{
	private static final DssFileManagerImpl INSTANCE = new DssFileManagerImpl();

	public static DssFileManagerImpl getDssFileManager()
	{
		return INSTANCE;
	}

	private static boolean fileExists(String fileName)
	{
		return fileName != null && new File(fileName).exists();
	}

	public boolean exists(DSSIdentifier id)
	{
		return getRecordType(id) != 0;
	}

	public int getRecordType(DSSIdentifier id)
	{
		if (id == null || !fileExists(id.getFileName()) || id.getDSSPath() == null)
		{
			return 0;
		}
		HecDataManager dm = new HecDataManager(id.getFileName());
		try
		{
			return dm.recordType(id.getDSSPath());
		}
		finally
		{
			dm.done();
		}
	}

	public HecDSSRecordInfo getRecordInfo(String fileName, String pathname)
	{
		HecDSSRecordInfo info = new HecDSSRecordInfo();
		info.recordType = getRecordType(new DSSIdentifier(fileName, pathname));
		return info;
	}

	public String getUnits(DSSIdentifier id)
	{
		DataContainer dc = readDataContainer(id);
		if (dc instanceof TimeSeriesContainer)
		{
			return ((TimeSeriesContainer) dc).units;
		}
		if (dc instanceof PairedDataContainer)
		{
			return ((PairedDataContainer) dc).yunits;
		}
		return null;
	}

	public HecTime[] getTSTimeRange(DSSIdentifier id, int flag)
	{
		TimeSeriesContainer tsc = readTS(new DSSIdentifier(id.getFileName(), id.getDSSPath()), false);
		if (tsc == null || tsc.numberValues < 1)
		{
			return null;
		}
		return new HecTime[] {tsc.getHecTime(0), tsc.getHecTime(tsc.numberValues - 1)};
	}

	public TimeSeriesContainer readTS(DSSIdentifier id, boolean removeMissing)
	{
		if (id == null || !fileExists(id.getFileName()) || id.getDSSPath() == null)
		{
			return null;
		}
		HecTimeSeries ts = new HecTimeSeries(id.getFileName());
		try
		{
			ts.setPathname(id.getDSSPath());
			HecTime start = id.getStartTime();
			HecTime end = id.getEndTime();
			if (start != null && start.isDefined() && end != null && end.isDefined())
			{
				ts.setStartTime(start);
				ts.setEndTime(end);
			}
			else
			{
				ts.setRetrieveAllTimes(true);
			}
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			int status = ts.read(tsc, removeMissing);
			if (status != 0)
			{
				return null;
			}
			tsc.fileName = id.getFileName();
			return tsc;
		}
		finally
		{
			ts.done();
		}
	}

	public PairedDataContainer readPairedDataContainer(DSSIdentifier id)
	{
		return readPDContainer(id);
	}

	public DSSPairedDataContainer readPDContainer(DSSIdentifier id)
	{
		if (id == null || !fileExists(id.getFileName()) || id.getDSSPath() == null)
		{
			return null;
		}
		HecPairedData pd = new HecPairedData();
		try
		{
			pd.setDSSFileName(id.getFileName());
			pd.setPathname(id.getDSSPath());
			DSSPairedDataContainer pdc = new DSSPairedDataContainer();
			int status = pd.read(pdc);
			if (status != 0)
			{
				return null;
			}
			pdc.fileName = id.getFileName();
			return pdc;
		}
		finally
		{
			pd.done();
		}
	}

	public DataContainer readDataContainer(DSSIdentifier id)
	{
		int type = getRecordType(id);
		if (type >= 100 && type < 200)
		{
			return readTS(id, false);
		}
		if (type >= 200 && type < 300)
		{
			return readPDContainer(id);
		}
		return null;
	}

	/**
	 * Writes a time series or paired data container to its fileName under its fullName.
	 */
	public int write(DataContainer dc)
	{
		if (dc == null || dc.fileName == null || dc.fullName == null)
		{
			return -1;
		}
		File parent = new File(dc.fileName).getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		if (dc instanceof TimeSeriesContainer)
		{
			HecTimeSeries ts = new HecTimeSeries(dc.fileName);
			try
			{
				return ts.write((TimeSeriesContainer) dc);
			}
			finally
			{
				ts.done();
			}
		}
		if (dc instanceof PairedDataContainer)
		{
			HecPairedData pd = new HecPairedData();
			try
			{
				pd.setDSSFileName(dc.fileName);
				return pd.write((PairedDataContainer) dc);
			}
			finally
			{
				pd.done();
			}
		}
		return -1;
	}

	public int delete(String fileName, List<String> pathnames)
	{
		if (!fileExists(fileName) || pathnames == null || pathnames.isEmpty())
		{
			return 0;
		}
		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(fileName);
		try
		{
			return util.delete(new Vector<String>(pathnames));
		}
		finally
		{
			util.done();
		}
	}

	public int renameRecords(String fileName, List<String> oldPathnames, List<String> newPathnames)
	{
		if (duplicateRecords(fileName, oldPathnames, newPathnames) != oldPathnames.size())
		{
			return -1;
		}
		Vector<String> gone = new Vector<>();
		for (int i = 0; i < oldPathnames.size(); i++)
		{
			if (!oldPathnames.get(i).equalsIgnoreCase(newPathnames.get(i)))
			{
				gone.add(oldPathnames.get(i));
			}
		}
		return delete(fileName, gone);
	}

	/**
	 * Copies each record to its new pathname in the same file.
	 */
	public int duplicateRecords(String fileName, List<String> oldPathnames, List<String> newPathnames)
	{
		if (oldPathnames == null || newPathnames == null || oldPathnames.size() != newPathnames.size())
		{
			return 0;
		}
		int copied = 0;
		for (int i = 0; i < oldPathnames.size(); i++)
		{
			DataContainer dc = readDataContainer(new DSSIdentifier(fileName, oldPathnames.get(i)));
			if (dc == null)
			{
				continue;
			}
			dc.fileName = fileName;
			dc.fullName = newPathnames.get(i);
			if (write(dc) == 0)
			{
				copied++;
			}
		}
		return copied;
	}

	private static String[] pathnames(String fileName)
	{
		if (!fileExists(fileName))
		{
			return new String[0];
		}
		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(fileName);
		try
		{
			String[] list = util.getPathnameList(false);
			return list == null ? new String[0] : list;
		}
		finally
		{
			util.done();
		}
	}

	public Vector<String> searchDSSPaths(DSSIdentifier id)
	{
		Vector<String> found = new Vector<>();
		String path = id.getDSSPath();
		for (String p : pathnames(id.getFileName()))
		{
			if (path == null || path.isEmpty() || samePathIgnoringD(p, path))
			{
				found.add(p);
			}
		}
		return found;
	}

	/** Pathnames match when all parts but the D (block date) part are equal, ignoring case. */
	private static boolean samePathIgnoringD(String p1, String p2)
	{
		DSSPathname a = new DSSPathname(p1);
		DSSPathname b = new DSSPathname(p2);
		return a.aPart().equalsIgnoreCase(b.aPart()) && a.bPart().equalsIgnoreCase(b.bPart())
				&& a.cPart().equalsIgnoreCase(b.cPart()) && a.ePart().equalsIgnoreCase(b.ePart())
				&& a.fPart().equalsIgnoreCase(b.fPart());
	}

	public Vector<String> searchDSSPaths(DSSIdentifier id, String search)
	{
		String[] parts = {"*", "*", "*", "*", "*", "*"};
		if (search != null)
		{
			// Keys are single letters followed by '='; a value runs up to the next " X=".
			String s = " " + search.trim();
			for (int k = 0; k < 6; k++)
			{
				char key = (char) ('A' + k);
				int idx = indexOfKey(s, key);
				if (idx < 0)
				{
					continue;
				}
				int start = idx + 3;
				int end = s.length();
				for (int j = 0; j < 6; j++)
				{
					int other = indexOfKey(s.substring(start), (char) ('A' + j));
					if (other >= 0 && start + other < end)
					{
						end = start + other;
					}
				}
				parts[k] = s.substring(start, end).trim();
				// A part with a blank or comma comes in double quotes.
				if (parts[k].length() > 1 && parts[k].startsWith("\"") && parts[k].endsWith("\""))
				{
					parts[k] = parts[k].substring(1, parts[k].length() - 1);
				}
			}
		}
		return searchDSSPaths(id, parts[0], parts[1], parts[2], parts[3], parts[4], parts[5]);
	}

	private static int indexOfKey(String s, char key)
	{
		String u = s.toUpperCase(Locale.ROOT);
		return u.indexOf(" " + key + "=");
	}

	public Vector<String> searchDSSPaths(DSSIdentifier id, String a, String b, String c, String d, String e,
			String f)
	{
		Vector<String> found = new Vector<>();
		for (String p : pathnames(id.getFileName()))
		{
			DSSPathname pn = new DSSPathname(p);
			if (partMatches(pn.aPart(), a) && partMatches(pn.bPart(), b) && partMatches(pn.cPart(), c)
					&& partMatches(pn.dPart(), d) && partMatches(pn.ePart(), e) && partMatches(pn.fPart(), f))
			{
				found.add(p);
			}
		}
		return found;
	}

	private static boolean partMatches(String part, String pattern)
	{
		if (pattern == null || pattern.isEmpty() || "*".equals(pattern))
		{
			return true;
		}
		String p = part == null ? "" : part.toUpperCase(Locale.ROOT);
		// "@" is the store's own wildcard, the same as "*".
		String q = pattern.toUpperCase(Locale.ROOT).replace('@', '*');
		if ("*".equals(q))
		{
			return true;
		}
		if (q.endsWith("*"))
		{
			return p.startsWith(q.substring(0, q.length() - 1));
		}
		return p.equals(q);
	}

	public void close(String fileName)
	{
		if (fileName != null)
		{
			HecDataManager.close(fileName, true);
		}
	}
}
