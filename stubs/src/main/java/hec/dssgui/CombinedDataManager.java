/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Access to one DSS file for the viewer's windows: the catalogue and errors of the data store's
 * file access, plus reading and writing of time series and paired data.
 */
public class CombinedDataManager extends HecDataManager
{
	private final boolean _readOnly;

	/**
	 * @param readOnly true to refuse writes.
	 */
	public CombinedDataManager(boolean readOnly)
	{
		super();
		_readOnly = readOnly;
	}

	/**
	 * Sets the file.
	 * @param create accepted for the callers; a file that does not exist is always created.
	 */
	public int setDSSFileName(String fileName, boolean create)
	{
		return setDSSFileName(fileName);
	}

	/**
	 * @return true when a file is set.
	 */
	public boolean fileOpened()
	{
		String name = DSSFileName();
		return name != null && !name.isEmpty();
	}

	/**
	 * Writes a time series or paired data to this manager's file at the container's pathname.
	 * @return 0 when written, -1 otherwise.
	 */
	public int writeData(DataContainer dc)
	{
		if (_readOnly || dc == null || !fileOpened())
		{
			return -1;
		}
		dc.fileName = DSSFileName();
		if (dc instanceof TimeSeriesContainer)
		{
			return new HecTimeSeries(DSSFileName()).write((TimeSeriesContainer) dc);
		}
		if (dc instanceof PairedDataContainer)
		{
			return new HecPairedData(DSSFileName()).write((PairedDataContainer) dc);
		}
		return -1;
	}

	/**
	 * Reads the record at a pathname of this manager's file.
	 * @return the container, or null when there is none.
	 */
	public DataContainer readData(String pathname)
	{
		if (!fileOpened() || !recordExists(pathname))
		{
			return null;
		}
		int type = recordType(pathname);
		if (type >= 200 && type < 300)
		{
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.fullName = pathname;
			return new HecPairedData(DSSFileName()).read(pdc) == 0 ? pdc : null;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		int status = new HecTimeSeries(DSSFileName()).read(tsc, false);
		return status == 0 || status == HecTimeSeries.STATUS_ALL_MISSING ? tsc : null;
	}
}
