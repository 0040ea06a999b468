/*
 * Wraps the STATSData of every job in a file and takes the file's time series from the first job
 * that yields a non-null TimeSeriesContainer.
 */
package hec2.ssp.model.fileimport.stats;

import hec.io.TimeSeriesContainer;

import java.util.List;

public class STATSFile {

	private final List<STATSData> data;

	public STATSFile(List<STATSData> data) {
		this.data = data;
	}

	public List<STATSData> getData() {
		return data;
	}

	public TimeSeriesContainer getTimeSeriesContainer() {
		TimeSeriesContainer tsc = null;
		STATSData firstData = findFirstDataWithTimeSeries();
		if(firstData != null){
			tsc = firstData.getTimeSeriesContainer();
		}
		return tsc;
	}

	/**
	 * Builds each job's container just to test for null, so the chosen job's container is built
	 * again by getTimeSeriesContainer; returns null when data is null or no job has IN records.
	 */
	public STATSData findFirstDataWithTimeSeries() {
		STATSData retval = null;
		if (data != null) {
			for (STATSData rec : data) {
				TimeSeriesContainer aTSC = rec.getTimeSeriesContainer();
				if (aTSC != null) {
					retval = rec;
					break;
				}
			}
		}
		return retval;
	}
}
