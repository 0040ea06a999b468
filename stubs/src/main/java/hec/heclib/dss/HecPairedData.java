/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.io.DSSPairedDataContainer;
import hec.io.PairedDataContainer;

import java.io.IOException;

/**
 * Reads and writes paired data records of a DSS file.
 */
public class HecPairedData extends HecDataManager
{
	public HecPairedData()
	{
	}

	public HecPairedData(String fileName)
	{
		super(fileName);
	}

	/**
	 * Reads the paired data at the container's pathname (or, when it has none, the pathname set
	 * on this object).
	 *
	 * @return 0, or -1 when there is no such record
	 */
	public int read(PairedDataContainer pdc)
	{
		String pathname = pdc.fullName != null && !pdc.fullName.isEmpty() ? pdc.fullName : getPathname();
		hec.io.DataContainer stored = storedData(pathname);
		if (!(stored instanceof PairedDataContainer))
		{
			error(STATUS_RECORD_NOT_FOUND, "Paired data not found: " + pathname + " in " + getDSSFileName());
			return STATUS_RECORD_NOT_FOUND;
		}
		stored.clone(pdc);
		pdc.fileName = getDSSFileName();
		fillParts(pdc);
		if (pdc instanceof DSSPairedDataContainer)
		{
			((DSSPairedDataContainer) pdc).fillArrays();
		}
		return STATUS_OKAY;
	}

	/**
	 * Writes paired data at its pathname, replacing any record there.
	 *
	 * @return 0, or -1 when it can't be written
	 */
	public int write(PairedDataContainer pdc)
	{
		DssStore store = store();
		String pathname = pdc.fullName != null && !pdc.fullName.isEmpty() ? pdc.fullName : getPathname();
		if (store == null || DSSPathname.split(pathname) == null)
		{
			error(-1, "Cannot write paired data " + pathname);
			return -1;
		}
		if (pdc.numberCurves <= 0 && pdc.yOrdinates != null)
		{
			pdc.numberCurves = pdc.yOrdinates.length;
		}
		if (pdc.numberOrdinates <= 0 && pdc.xOrdinates != null)
		{
			pdc.numberOrdinates = pdc.xOrdinates.length;
		}
		try
		{
			store.putPairedData(pathname, pdc);
			return STATUS_OKAY;
		}
		catch (IOException e)
		{
			error(-1, "Cannot write " + pathname + ": " + e.getMessage());
			return -1;
		}
	}

	/** Fills the A, B, D, E, F and x and y parameter fields from the pathname where they are empty. */
	static void fillParts(PairedDataContainer pdc)
	{
		DSSPathname p = new DSSPathname();
		if (pdc.fullName == null || p.setPathname(pdc.fullName) != 0)
		{
			return;
		}
		if (pdc.watershed == null)
		{
			pdc.watershed = p.aPart();
		}
		if (pdc.location == null)
		{
			pdc.location = p.bPart();
		}
		if (pdc.xparameter == null)
		{
			pdc.xparameter = p.getPairedDataX();
		}
		if (pdc.yparameter == null)
		{
			pdc.yparameter = p.getPairedDataY();
		}
		if (pdc.date == null)
		{
			pdc.date = p.dPart();
		}
		if (pdc.other == null)
		{
			pdc.other = p.ePart();
		}
		if (pdc.version == null)
		{
			pdc.version = p.fPart();
		}
	}
}
