package hec2.ssp.model.fileimport.ffa;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A base class for implementations of the FFARecordFactory interface.
 * 
 * Contains a String instance variable id used to implement the getId() method of the FFARecordFactory interface.
 * Provides a partial implementation for the build(String line, FFADataBuilder builder) method.
 *
 */
public class AbstractFFARecordFactory implements FFARecordFactory {
	private final String id;
	
	/**
	 * Constructor with the String id parameter
	 * @param id the String to be used as the "id" of this FFARecord
	 */
	public AbstractFFARecordFactory(String id){
		this.id = id;
	}

	/**
	 * Returns the String id of this AbstractFFARecord
	 * 
	 * @see hec2.ssp.model.fileimport.ffa.FFARecordFactory#getId()
	 */
	@Override
	public String getId() {
		return id;
	}

	/** 
	 * Builds FFARecord objects based on the input line and the FFADataBuilder.
	 * 
	 * Some factories depend on the state of the FFADataBuilder in order to parse a line.
	 *  
	 * As a default, this implementation simply delegates to the {@link hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory#build(String) build(String line)} method.
	 */
	public FFARecord build(String line, FFADataBuilder builder) {
		// Factories that need builder state, such as what earlier lines set, override this
		// two-argument form. The others only override build(String).
		return build(line);
	}
	
	/**
	 * Builds a List of FFARecord objects based on the input line, BufferedReader, and the FFADataBuilder.
	 * 
	 * As a default, this implementation simply delegates to the {@link hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory#build(String, FFADataBuilder) build(String line, FFADataBuilder builder)} method.
	 * 
	 * @see hec2.ssp.model.fileimport.ffa.FFARecordFactory#build(java.lang.String, java.io.BufferedReader, hec2.ssp.model.fileimport.ffa.FFADataBuilder)
	 */
	@Override
	public List<FFARecord> build(String line, BufferedReader br, FFADataBuilder builder) {
		List<FFARecord> retval = new ArrayList<FFARecord>();
		// A null record means the line produced nothing. It becomes an empty list rather than a
		// list holding null, so callers can iterate without a null check.
		FFARecord record = build(line, builder);
		if (record != null) {
			retval.add(record);
		}
		return retval;
	}

	/**
	 * Not implemented in AbstractFFARecordFactory; subclasses override this method to parse a line.
	 * The default implementation returns null.
	 */
	public FFARecord build(String line) {
		// Returning null makes the three-argument build return an empty list. A factory that
		// overrides nothing therefore yields no records and never reads from the reader.
		return null;
	}

}
