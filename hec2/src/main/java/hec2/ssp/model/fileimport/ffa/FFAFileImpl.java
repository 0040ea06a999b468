package hec2.ssp.model.fileimport.ffa;

import hec.io.TimeSeriesContainer;

import java.util.List;

/** 
 * Default implementation of the FFAFile interface
 * 
 *
 */
public class FFAFileImpl implements FFAFile {
	
	private final List<FFAData> data;
	
	/**
	 * Constructor with List of FFAData instances
	 * @param built the List of FFAData instances used to back the FFAFileImpl
	 */
	public FFAFileImpl(final List<FFAData> built){
		// The list is kept as given. FFAFileBuilder's list is shared, so blocks it adds after
		// build() appear here too.
		this.data = built;
	}

	/**
	 * Returns the List of FFAData instances that back the FFAFile
	 */
	@Override
	public List<FFAData> getData() {
		return data;
	}

	
	/**
	 * Returns the first non-null TimeSeriesContainer of the FFAData instances of the FFAFile
	 * 
	 * @return TimeSeriesContainer the populated TimeSeriesContainer
	 */
	@Override
	public TimeSeriesContainer getTimeSeriesContainer() {
		TimeSeriesContainer tsc = null;
		
		// The first block with a non-null container wins, and later blocks are ignored. An empty
		// list yields null.
		for (final FFAData fFAData : data) {
			final TimeSeriesContainer aTSC = fFAData.getTimeSeriesContainer();
			if (aTSC != null){
				tsc = aTSC;
				break;
			}
		}
		
		return tsc;
	}

}
