package hec2.ssp.model.fileimport.ffa;

import hec2.ssp.model.fileimport.ffa.records.EndDataRecord;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Builds a FFAFile.
 * 
 * The FFAFileBuilder builds one or more FFAData objects in a List and exposes a build() method to generate the output FFAFile.
 * 
 *
 */
public class FFAFileBuilder {
	public static final Logger logger = Logger.getLogger(FFAFileBuilder.class.getName());

	private final List<FFAData> built = new ArrayList<FFAData>();
	/**
	 * Collects records for the current block. It is replaced by a new builder after each ED
	 * record.
	 */
	FFADataBuilder builder = new FFADataBuilder();
	
	/**
	 * Returns a new instance of the FFAFileBuilder
	 * @return a new FFAFileBuilder instance
	 */
	static FFAFileBuilder newFile() {
		return new FFAFileBuilder();
	}

	/**
	 * Adds a new FFARecord to the FFADataBuilder used by the FFAFileBuilder to build FFAData instances.
	 * 
	 * @param record the new FFARecord to add to the FFADataBuilder 
	 */
	public FFAFileBuilder withRecord(FFARecord record) {
		if (record instanceof EndDataRecord){
			return withEndDataRecord((EndDataRecord)record);
		} else {
			// The builder returned by apply becomes the current one, so a record may substitute
			// its own builder.
			builder = record.apply(builder);
		}
		return this;
	}

	/**
	 * Returns an FFAFile instance.
	 *
	 * @return the new FFAFile instance
	 */
	public FFAFile build() {
		// Only blocks closed by an ED record are included. Records after the last ED line are not
		// part of the file. The list is shared, not copied.
		return new FFAFileImpl(built);
	}

	/**
	 * Handles an EndDataRecord object, adds the current FFAData object to the list of FFADatas, and starts a new FFADataBuilder.
	 * @param edr the input EndDataRecord
	 * @return the updated FFAFileBuilder instance
	 */
	public FFAFileBuilder withEndDataRecord(EndDataRecord edr) {
		// Blocks are appended in file order.
		built.add(builder.build());
		builder = new FFADataBuilder();
		return this;
	}

	/**
	 * Parses the input line and BufferedReader and uses this information to create new FFARecord instances for use by the constituent FFADataBuilder object.
	 * @param line the String that is being parsed into FFARecords
	 * @param br the BufferedReader containing the text file
	 */
	public FFAFileBuilder withLine(String line, BufferedReader br) {
		FFAFileBuilder retval = this;
		String id = getIdFromLine(line);
		// The reader is passed down so a factory can read continuation lines itself, as for
		// multi-line HP records.
		List<FFARecord> records = builder.withLine(id, line, br);		
		if (records != null){
			for (FFARecord record: records) {
				retval = withRecord(record);
			}
		}
		return retval;
	}

	/**
	 * Gets the String id of a line.
	 * @param line the input line
	 * @return the id of the line; if unknown, returns the multi-space String.
	 */
	private static String getIdFromLine(String line) {
		// Lines shorter than two characters get this id, which maps to the QR factory. For
		// example, "5" yields "  ".
		String id = "  ";
		if (line.length() >= 2){
			id = line.substring(0, 2);
		}
		return id;
	}

}
