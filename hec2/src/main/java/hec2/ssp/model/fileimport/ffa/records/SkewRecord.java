/*
 * Parses a line tagged GS into a record with a station text field and two floating-point values,
 * GGMSE and SKEW, using one shared static ParseFormat. The nested RecordFactory registers the GS
 * identifier and delegates to the static build. apply then passes the finished record to an
 * FFADataBuilder through withSkewRecord.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

public class SkewRecord extends FFARecord {
    public static final String ID = "GS";
    private static final ParseFormat pf = ParseFormatBuilder.newFormat(ID)
            .withAlpha("ISTN")
            .withPositiveFloat("GGMSE", 8, .302d)
            .withFloat("SKEW")
            .build();

    public Double getGGMSE() {
        return get("GGMSE", Double.class);
    }

    public Double getSKEW() {
        return get("SKEW", Double.class);
    }

    public static class RecordFactory extends AbstractFFARecordFactory{

        public RecordFactory() {
            super(ID);
        }

        @Override
        public FFARecord build(String line) {
            return SkewRecord.build(line);
        }
    }

    public SkewRecord() {
        super(ID, pf);
    }

    /**
     * Creates an empty record, then lets the shared format fill its fields from the line; every
     * record reuses the same format instance.
     */
    public static SkewRecord build(String line) {
        SkewRecord record = new SkewRecord();
        pf.parse(line, record);
        return record;
    }

    @Override
    public FFADataBuilder apply(FFADataBuilder db) {
        return db.withSkewRecord(this);
    }
}
