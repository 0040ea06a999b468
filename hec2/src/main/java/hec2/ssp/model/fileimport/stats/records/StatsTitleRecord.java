/*
 * Keeps everything after the two-character TT tag as a single title string, without a parse
 * format, and adds itself to the data builder through addTT.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

public class StatsTitleRecord extends STATSRecord {
	public static final String ID = "TT";

	private String value;

	public static class RecordFactory extends AbstractSTATSRecordFactory {
		public RecordFactory() {
			super(ID);
		}

		public STATSRecord build(String s, STATSDataBuilder db) {
			return StatsTitleRecord.build(s);
		}
	}

	public StatsTitleRecord() {
		super(ID, null);
	}

	public static StatsTitleRecord build(String line) {
		StatsTitleRecord record = new StatsTitleRecord();
		// Dropping the first two characters removes the tag; a shorter line throws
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
		return db.addTT(this);
	}
}
