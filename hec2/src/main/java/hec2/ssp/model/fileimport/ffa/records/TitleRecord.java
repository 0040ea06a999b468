/*
 * Keeps the text of a TT line after its two-character tag as one string, without any ParseFormat,
 * and passes each record to the builder through addTT.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

public class TitleRecord extends FFARecord {
	public static final String ID = "TT";

	private String value;

	public static class RecordFactory extends AbstractFFARecordFactory {

		public RecordFactory() {
			super(ID);
		}

		@Override
		public FFARecord build(String line) {
			return TitleRecord.build(line);
		}
	}

	public TitleRecord() {
		super(ID, null);
	}

	public static TitleRecord build(String line) {
		TitleRecord record = new TitleRecord();
		// substring(2) drops the tag, so a line of exactly two characters stores an empty string
		// and a shorter line throws StringIndexOutOfBoundsException.
		record.put("", line.substring(2));
		return record;
	}

	@Override
	public Object put(String id, Object val) {
		if(val instanceof String) {
			this.value = (String) val;
		}
		return value;
	}

	@Override
	public Object get(String id) {
		return value;
	}

	@Override
	public FFADataBuilder apply(FFADataBuilder db) {
		return db.addTT(this);
	}
}
