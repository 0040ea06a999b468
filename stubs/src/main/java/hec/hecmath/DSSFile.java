/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * A DSS file opened for data math: reads records as math objects within a time window.
 */
public class DSSFile
{
	private final String _fileName;
	private String _start;
	private String _end;

	DSSFile(String fileName)
	{
		_fileName = fileName;
	}

	/** Sets the time window of time series reads, e.g. ("Jan1900, 0000", "Jan3000, 2400"). */
	public void setTimeWindow(String start, String end)
	{
		_start = start;
		_end = end;
	}

	/** Ends use of this file; each read opens the file anew, so nothing is held. */
	public void done()
	{
	}

	/**
	 * Reads a record: a time series within the time window, or paired data.
	 *
	 * @throws DSSFileException when the file can't be read
	 * @throws HecMathException when there is no such record
	 */
	public HecMath read(String pathname) throws HecMathException, DSSFileException
	{
		if (_fileName == null || !HecDataManager.cleanDSSFileName(_fileName, new hec.heclib.util.stringContainer()))
		{
			throw new DSSFileException("No DSS file " + _fileName);
		}
		HecDataManager manager = new HecDataManager(_fileName);
		if (!manager.fileAccessible())
		{
			throw new DSSFileException("Cannot read DSS file " + _fileName);
		}
		int type = manager.recordType(pathname);
		if (type == 0)
		{
			throw new HecMathException("No record " + pathname + " in " + _fileName);
		}
		if (type >= 200)
		{
			HecPairedData pd = new HecPairedData(_fileName);
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.fullName = pathname;
			if (pd.read(pdc) != 0)
			{
				throw new HecMathException("Cannot read " + pathname + " from " + _fileName);
			}
			return new PairedDataMath(pdc);
		}
		HecTimeSeries ts = new HecTimeSeries(_fileName);
		if (_start != null && _end != null)
		{
			if (ts.setTimeWindow(_start, _end) != 0)
			{
				throw new HecMathException("Cannot read time window " + _start + " - " + _end);
			}
		}
		else
		{
			ts.setRetrieveAllTimes(true);
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		int status = ts.read(tsc, false);
		if (status == HecDataManager.STATUS_RECORD_NOT_FOUND)
		{
			throw new HecMathException("Cannot read " + pathname + " from " + _fileName);
		}
		return new TimeSeriesMath(tsc);
	}
}
