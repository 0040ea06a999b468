/*
 * Holds the text after the two-character record tag of an ID line as one string, with no field
 * parsing, and passes itself to the data builder's withId.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

public class StatsIdRecord extends STATSRecord {

	public static final String ID = "ID";

	private String value;

	public static class RecordFactory extends AbstractSTATSRecordFactory {
		public RecordFactory() {
			super(ID);
		}

		public STATSRecord build(String s, STATSDataBuilder db) {
			return StatsIdRecord.build(s);
		}
	}

	public StatsIdRecord() {
		super(ID, null);
	}

	public static StatsIdRecord build(String line) {
		StatsIdRecord record = new StatsIdRecord();
		// substring(2) drops the tag; a line shorter than two characters throws
		// StringIndexOutOfBoundsException.
		record.put("", line.substring(2));
		return record;
	}

	@Override
	public Object put(String id, Object val) {
		if (val instanceof String) {
			String string = (String) val;
			value = string;
		}
		return value;
	}

	@Override
	public Object get(String id) {
		return value;
	}

	@Override
	public STATSDataBuilder apply(STATSDataBuilder db) {
		return db.withId(this);
	}

}
