package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

/**
 * Handles the STATS file End Job / EJ record.
 * This record may appear at the end of a STATS
 * data file.
 *
 */
public class EndJobRecord extends STATSRecord {

    private static String ID = "EJ";

    /**
     * EJ carries nothing after its ID, so the format holds only the ID.
     */
    private static ParseFormat pf = ParseFormatBuilder.newFormat(ID).build();

    /**
     * Factory that builds EJ records from a line.
     *
     */
    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        @Override
        public STATSRecord build(String line) {
            // Each line gets a new record because pf is shared.
            STATSRecord record = new EndJobRecord();
            pf.parse(line, record);
            return record;
        }
    }

    public EndJobRecord() {
        super(ID, pf);
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        // Only hands the record to the builder; EJ adds no values.
        return db.withEndJobRecord(this);
    }
}
