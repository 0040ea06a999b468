package hec2.ssp.model.fileimport.ffa;

import hec.io.TimeSeriesContainer;

import java.util.List;

/** 
 * The main interface of the object representation of an FFA text file
 * 
 *
 */
public interface FFAFile {
	
	/**
	 * Gets the underlying List of FFAData object instances from the FFAFile
	 * @return the List of FFAData instances
	 */
	List<FFAData> getData();
	
	
	/**
	 * Returns a TimeSeriesContainer populated by the FFAData instances associated with this FFAFile
	 * @return a TimeSeriesContainer with data read from the FFAData instances
	 */
	TimeSeriesContainer getTimeSeriesContainer();
	
}
