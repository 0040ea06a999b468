/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The record store behind the DSS classes. The real DSS file format can't be had, so a DSS file
 * here is a file of this store's own format: a header ("DSS-STANDIN", the file version) and the
 * records, each a serialized time series or paired data container with its pathname, record type
 * and time last written. A file is read whole when first used (and again when it changed on disk)
 * and written whole after each change.
 * <p>
 * A time series is one record whatever its D part: the pathname is kept with the D part it was
 * written with, a lookup that finds no exact match ignores the D part, and a time series written
 * to the A, B, C, E and F parts of one already there is merged into it (new values replace old ones
 * over the new span). Pathnames are compared ignoring case.
 */
final class DssStore
{
	/** Record type of a regular time series. */
	static final int REGULAR_TIME_SERIES = 100;
	/** Record type of an irregular time series. */
	static final int IRREGULAR_TIME_SERIES = 110;
	/** Record type of paired data. */
	static final int PAIRED_DATA = 200;
	/** Version written in new files. */
	static final int CURRENT_VERSION = 7;

	private static final String MAGIC = "DSS-STANDIN";
	private static final Map<String, DssStore> OPEN = new HashMap<>();

	/** One stored record. */
	static final class StoredRecord implements Serializable
	{
		private static final long serialVersionUID = 1L;

		String pathname;
		int recordType;
		long lastWritten;
		DataContainer data;
	}

	private final File _file;
	private final Map<String, StoredRecord> _records = new LinkedHashMap<>();
	private int _version = CURRENT_VERSION;
	private long _loadedStamp = Long.MIN_VALUE;
	private long _loadedLength = -1;
	private boolean _foreign;

	private DssStore(File file)
	{
		_file = file;
	}

	/** The store of a file (shared by every user of the same file). */
	static synchronized DssStore get(String fileName)
	{
		File file = toFile(fileName);
		String key = file.getAbsolutePath();
		DssStore store = OPEN.get(key);
		if (store == null)
		{
			store = new DssStore(file);
			OPEN.put(key, store);
		}
		store.refresh();
		return store;
	}

	/** Forgets the cached contents of a file, so the next use reads it again. */
	static synchronized void forget(String fileName)
	{
		OPEN.remove(toFile(fileName).getAbsolutePath());
	}

	/** The file of a name, with ".dss" added when it has no extension. */
	static File toFile(String fileName)
	{
		return new File(cleanName(fileName)).getAbsoluteFile();
	}

	/** The name with ".dss" added when it has no extension. */
	static String cleanName(String fileName)
	{
		String name = fileName == null ? "" : fileName.trim();
		String base = new File(name).getName();
		if (!base.isEmpty() && base.indexOf('.') < 0)
		{
			name = name + ".dss";
		}
		return name;
	}

	/** The version of a file: 7 for a file of this store, 6 for any other file, 0 when it doesn't exist. */
	static int versionOf(String fileName)
	{
		File file = toFile(fileName);
		if (!file.isFile())
		{
			return 0;
		}
		DssStore store = get(fileName);
		synchronized (store)
		{
			return store._foreign ? 6 : store._version;
		}
	}

	File getFile()
	{
		return _file;
	}

	synchronized boolean isForeign()
	{
		return _foreign;
	}

	synchronized int getVersion()
	{
		return _version;
	}

	synchronized void setVersion(int version)
	{
		_version = version;
	}

	/** Reads the file again when it changed on disk since it was last read. */
	synchronized void refresh()
	{
		long stamp = _file.isFile() ? _file.lastModified() : -1L;
		long length = _file.isFile() ? _file.length() : -1L;
		if (stamp == _loadedStamp && length == _loadedLength)
		{
			return;
		}
		_records.clear();
		_foreign = false;
		_version = CURRENT_VERSION;
		_loadedStamp = stamp;
		_loadedLength = length;
		if (stamp < 0 || length == 0)
		{
			return;
		}
		try (InputStream in = new BufferedInputStream(new FileInputStream(_file)))
		{
			in.mark(64);
			DataInputStream din = new DataInputStream(in);
			String magic;
			try
			{
				magic = din.readUTF();
			}
			catch (IOException e)
			{
				magic = "";
			}
			if (!MAGIC.equals(magic))
			{
				_foreign = true;
				return;
			}
			_version = din.readInt();
			int count = din.readInt();
			ObjectInputStream oin = new ObjectInputStream(in);
			for (int i = 0; i < count; i++)
			{
				StoredRecord rec = (StoredRecord) oin.readObject();
				_records.put(key(rec.pathname, rec.recordType), rec);
			}
		}
		catch (EOFException e)
		{
			System.out.println("DSS store: " + _file + " ends early; records read so far are kept");
		}
		catch (IOException | ClassNotFoundException | ClassCastException e)
		{
			System.out.println("DSS store: cannot read " + _file + ": " + e);
			_foreign = true;
		}
	}

	/** Writes the whole file (through a temporary file, then moved in place). */
	synchronized void save() throws IOException
	{
		if (_foreign)
		{
			throw new IOException(_file + " is not a file of this DSS store");
		}
		File dir = _file.getParentFile();
		if (dir != null && !dir.isDirectory())
		{
			dir.mkdirs();
		}
		File tmp = new File(dir, _file.getName() + ".tmp");
		try (FileOutputStream fout = new FileOutputStream(tmp);
			BufferedOutputStream out = new BufferedOutputStream(fout))
		{
			java.io.DataOutputStream dout = new java.io.DataOutputStream(out);
			dout.writeUTF(MAGIC);
			dout.writeInt(_version);
			dout.writeInt(_records.size());
			dout.flush();
			ObjectOutputStream oout = new ObjectOutputStream(out);
			for (StoredRecord rec : _records.values())
			{
				oout.writeObject(rec);
			}
			oout.flush();
		}
		Files.move(tmp.toPath(), _file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		_loadedStamp = _file.lastModified();
		_loadedLength = _file.length();
	}

	/** Creates an empty file of this store when none exists. */
	synchronized void create() throws IOException
	{
		if (!_file.exists())
		{
			save();
		}
	}

	// ---------------------------------------------------------------- lookups

	private static String key(String pathname, int recordType)
	{
		String p = pathname == null ? "" : pathname.trim().toUpperCase(Locale.ROOT);
		if (recordType == REGULAR_TIME_SERIES || recordType == IRREGULAR_TIME_SERIES)
		{
			String[] parts = DSSPathname.split(p);
			if (parts != null)
			{
				parts[3] = "";
				p = "/" + String.join("/", parts) + "/";
			}
			return "TS" + p;
		}
		return "PD" + p;
	}

	private static boolean sameIgnoringD(String a, String b)
	{
		String[] pa = DSSPathname.split(a);
		String[] pb = DSSPathname.split(b);
		if (pa == null || pb == null)
		{
			return false;
		}
		for (int i = 0; i < 6; i++)
		{
			if (i != 3 && !pa[i].equalsIgnoreCase(pb[i]))
			{
				return false;
			}
		}
		return true;
	}

	/** The record of a pathname: an exact match, else a time series or paired data with the same parts but D. */
	synchronized StoredRecord find(String pathname)
	{
		if (pathname == null)
		{
			return null;
		}
		StoredRecord rec = _records.get(key(pathname, PAIRED_DATA));
		if (rec != null)
		{
			return rec;
		}
		rec = _records.get(key(pathname, REGULAR_TIME_SERIES));
		if (rec != null)
		{
			return rec;
		}
		for (StoredRecord r : _records.values())
		{
			if (sameIgnoringD(r.pathname, pathname))
			{
				return r;
			}
		}
		return null;
	}

	/** The pathname a record is listed under: the pathname it was last written with. */
	static String listedPathname(StoredRecord rec)
	{
		return rec.pathname;
	}

	/** The listed pathnames of the records matching a mask (null or "*" for all). */
	synchronized List<String> catalog(String mask)
	{
		List<String> out = new ArrayList<>();
		for (StoredRecord rec : _records.values())
		{
			String listed = listedPathname(rec);
			if (DSSPathname.matches(listed, mask))
			{
				out.add(listed);
			}
		}
		return out;
	}

	synchronized int size()
	{
		return _records.size();
	}

	synchronized List<StoredRecord> records()
	{
		return new ArrayList<>(_records.values());
	}

	// ---------------------------------------------------------------- changes

	/** Stores a time series (merged into a series already at its parts but D). */
	synchronized void putTimeSeries(String pathname, TimeSeriesContainer tsc) throws IOException
	{
		TimeSeriesContainer copy = normalize(tsc);
		copy.fullName = pathname;
		int type = copy.interval > 0 ? REGULAR_TIME_SERIES : IRREGULAR_TIME_SERIES;
		StoredRecord old = null;
		for (StoredRecord r : _records.values())
		{
			if (r.data instanceof TimeSeriesContainer && sameIgnoringD(r.pathname, pathname))
			{
				old = r;
				break;
			}
		}
		if (old != null)
		{
			_records.remove(key(old.pathname, old.recordType));
			copy = merge((TimeSeriesContainer) old.data, copy);
		}
		StoredRecord rec = new StoredRecord();
		rec.pathname = pathname;
		rec.recordType = type;
		rec.lastWritten = System.currentTimeMillis();
		rec.data = copy;
		_records.put(key(pathname, type), rec);
		save();
	}

	/** Stores paired data, replacing any record at the same pathname. */
	synchronized void putPairedData(String pathname, PairedDataContainer pdc) throws IOException
	{
		PairedDataContainer copy = new PairedDataContainer();
		pdc.clone(copy);
		copy.otherInfo = null;
		copy.fullName = pathname;
		copy.fileName = null;
		StoredRecord rec = new StoredRecord();
		rec.pathname = pathname;
		rec.recordType = PAIRED_DATA;
		rec.lastWritten = System.currentTimeMillis();
		rec.data = copy;
		_records.put(key(pathname, PAIRED_DATA), rec);
		save();
	}

	/** Stores a copy of a record as it is (for copying between files). */
	synchronized void putRecord(StoredRecord rec, String pathname, boolean saveNow) throws IOException
	{
		StoredRecord copy = new StoredRecord();
		copy.pathname = pathname;
		copy.recordType = rec.recordType;
		copy.lastWritten = rec.lastWritten;
		copy.data = (DataContainer) rec.data.clone();
		copy.data.fullName = pathname;
		_records.put(key(pathname, copy.recordType), copy);
		if (saveNow)
		{
			save();
		}
	}

	/** Deletes the records of the given pathnames; returns the number deleted. */
	synchronized int delete(List<String> pathnames) throws IOException
	{
		int count = 0;
		for (String p : pathnames)
		{
			StoredRecord rec = find(p);
			if (rec != null)
			{
				_records.remove(key(rec.pathname, rec.recordType));
				count++;
			}
		}
		if (count > 0)
		{
			save();
		}
		return count;
	}

	/** A time series with minute times from the base, its interval set from the E part when needed. */
	private static TimeSeriesContainer normalize(TimeSeriesContainer tsc)
	{
		TimeSeriesContainer copy = new TimeSeriesContainer();
		tsc.clone(copy);
		copy.otherInfo = null;
		copy.fileName = null;
		int n = copy.times == null ? 0 : copy.times.length;
		if (copy.values != null)
		{
			n = Math.min(n, copy.values.length);
		}
		if (copy.numberValues > 0 && copy.numberValues < n)
		{
			n = copy.numberValues;
		}
		int[] times = new int[n];
		double[] values = new double[n];
		for (int i = 0; i < n; i++)
		{
			times[i] = (int) tsc.getMinutesLong(i);
			values[i] = copy.values[i];
		}
		int[] quality = null;
		if (copy.quality != null && copy.quality.length >= n)
		{
			quality = Arrays.copyOf(copy.quality, n);
		}
		copy.times = times;
		copy.values = values;
		copy.quality = quality;
		copy.numberValues = n;
		copy.timeGranularitySeconds = 60;
		copy.julianBaseDate = 0;
		if (copy.interval <= 0)
		{
			String[] parts = DSSPathname.split(tsc.fullName);
			if (parts != null)
			{
				copy.interval = HecTimeSeriesBase.getIntervalFromEPart(parts[4]);
			}
			if (copy.interval < 0)
			{
				copy.interval = 0;
			}
		}
		copy.updateStartEnd();
		return copy;
	}

	/** The old series with the span of the new one replaced by the new values. */
	private static TimeSeriesContainer merge(TimeSeriesContainer old, TimeSeriesContainer add)
	{
		if (add.numberValues == 0)
		{
			return old;
		}
		int start = add.times[0];
		int end = add.times[add.numberValues - 1];
		java.util.TreeMap<Integer, double[]> points = new java.util.TreeMap<>();
		for (int i = 0; i < old.numberValues; i++)
		{
			if (old.times[i] < start || old.times[i] > end)
			{
				points.put(old.times[i], new double[] {old.values[i], old.quality == null ? 0 : old.quality[i]});
			}
		}
		for (int i = 0; i < add.numberValues; i++)
		{
			points.put(add.times[i], new double[] {add.values[i], add.quality == null ? 0 : add.quality[i]});
		}
		int n = points.size();
		add.times = new int[n];
		add.values = new double[n];
		boolean keepQuality = old.quality != null || add.quality != null;
		add.quality = keepQuality ? new int[n] : null;
		int i = 0;
		for (Map.Entry<Integer, double[]> e : points.entrySet())
		{
			add.times[i] = e.getKey();
			add.values[i] = e.getValue()[0];
			if (keepQuality)
			{
				add.quality[i] = (int) e.getValue()[1];
			}
			i++;
		}
		add.numberValues = n;
		add.updateStartEnd();
		return add;
	}
}
