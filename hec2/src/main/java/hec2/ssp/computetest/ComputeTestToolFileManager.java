/*
 * Reads one record from a DSS file named by a DSSIdentifier and returns either an error message or
 * the loaded container. readDataContainer first asks HecDataManager for the record's type, then
 * passes the identifier to the time series reader or the paired data reader. Each reader builds
 * its own accessor, reads into a fresh container and calls done() on both the success and the
 * error path. Results travel in the nested Either, where the left side holds a message and the
 * right side holds the data.
 */
package hec2.ssp.computetest;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * file reading stuff for the Compute Test Tool 
 */
public class ComputeTestToolFileManager
{
	/**
	 * Returns null, not an Either, when the identifier is null; an unrecognised record type comes
	 * back as a left message naming both the type and the identifier.
	 */
	public static Either<String, ? extends DataContainer> readDataContainer(DSSIdentifier dssId)
	{
		if (dssId == null)
		{
			return null;
		}
		HecDataManager dataManager = new HecDataManager(dssId.getFileName());
		int recordType = dataManager.recordType(dssId.getDSSPath());
		// The type lookup is finished with done() before the chosen reader builds its own accessor
		// on the same file.
		dataManager.done();
		switch (recordType)
		{
			// paired data record types
			case 200:
			case 205:
			{
				return readPairedDataContainer(dssId);
			}
			// time series record types
			case 100:
			case 101:
			case 105:
			case 110:
			case 111:
			case 115:
			{
				// Time series go through readTS with removeMissing set to true.
				return readTS(dssId, true);
			}
			default:
			{
				return Either.ofLeft("Unknown record type " + recordType + " for " + dssId);
			}
		}
	}

	private static Either<String, TimeSeriesContainer> readTS(DSSIdentifier dssId, boolean removeMissing)
	{
		// set the timeseries identifier
		if (dssId==null || dssId.getFileName() == null || dssId.getDSSPath() == null)
		{
			return Either.ofLeft("null DSSIdentifier or missing DSSIdentifier info " + dssId);
		}
		
		HecTimeSeries timeSeries = new HecTimeSeries(dssId.getFileName());
		timeSeries.setPathname(dssId.getDSSPath());
		
		// The read window is picked in order: explicit start and end when both are present and
		// defined, otherwise a non-empty time window, otherwise every time in the record.
		if(dssId.getStartTime() != null && dssId.getStartTime().isDefined() && dssId.getEndTime() != null && dssId.getEndTime().isDefined()) 
		{
			timeSeries.setStartTime(dssId.getStartTime());
			timeSeries.setEndTime(dssId.getEndTime());
		}
		else if(dssId.getTimeWindow() != null && !dssId.getTimeWindow().isEmpty()) 
		{
			timeSeries.setTimeWindow(dssId.getTimeWindow());
		}
		else
		{
			timeSeries.setRetrieveAllTimes(true);			
		}
		
		// read data
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		
		int status = timeSeries.read(tsc, removeMissing);
		// Any nonzero status counts as failure; done() is still called on this path before the
		// message is returned.
		if (status != 0) 
		{
			String message = "DSS Time Series Read Error. Code: " + status;
			timeSeries.done();
			if (status==-2)
			{
				message += ". All missing (no data).";
			}
			return Either.ofLeft(message);
		}
		timeSeries.done();
		return Either.ofRight(tsc);
	}
	
	private static Either<String, PairedDataContainer> readPairedDataContainer(DSSIdentifier dssId)
	{
		if (dssId==null || dssId.getFileName() == null || dssId.getDSSPath() == null)
		{
			return Either.ofLeft("null DSSIdentifier or missing DSSIdentifier info " + dssId);
		}
		
		HecPairedData dssPD = new HecPairedData();
		String path = dssId.getFileName();
		dssPD.setDSSFileName(path);
		dssPD.setPathname(dssId.getDSSPath());
		
		PairedDataContainer pdc = new PairedDataContainer();
		
		int status = dssPD.read(pdc);
		// A nonzero status becomes a left message holding only the status code; done() runs on
		// both paths.
		if (status != 0) 
		{
			String message = "DSS Paired Data Read Error. Code: " + status;
			dssPD.done();
		
			return Either.ofLeft(message);
		}

		dssPD.done();
		
		return Either.ofRight(pdc);
	}
	
    /**
     * Holds one of two values; the factories set the unused side to null, so callers tell success
     * from failure by checking which side is non-null.
     */
    public static class Either<L, R>
    {
        private final L _l;
        private final R _r;

        private Either(L l, R r)
        {
            _l = l;
            _r = r;
        }

        public L getLeft()
        {
            return _l;
        }

        public R getRight()
        {
            return _r;
        }

        public static <L, R> Either<L, R> ofLeft(L l)
        {
            return new Either<L, R>(l, null);
        }

        public static <L, R> Either<L, R> ofRight(R r)
        {
            return new Either<L, R>(null, r);
        }
    }
}
