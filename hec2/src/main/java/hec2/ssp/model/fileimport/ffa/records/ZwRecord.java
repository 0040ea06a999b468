/*
 * Holds the free text of a ZW line after its two-character tag as one string, without any
 * ParseFormat. The key-based put and get are overridden so the single stored string stands in for
 * every field, and apply hands the record to the builder through withZw.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

public class ZwRecord extends FFARecord {
    public static final String ID = "ZW";

    private String value;

    public static class RecordFactory extends AbstractFFARecordFactory {

        public RecordFactory() {
            super(ID);
        }

        @Override
        public FFARecord build(String line) {
            return ZwRecord.build(line);
        }
    }

    public ZwRecord() {
        super(ID, null);
    }

    public static ZwRecord build(String line) {
        ZwRecord record = new ZwRecord();
        // substring(2) strips the two-character tag; a line shorter than two characters throws
        // StringIndexOutOfBoundsException.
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
        return db.withZw(this);
    }
}
