/*
 * Parses a BF line into two positive integers, IFMT and NPRDS, through one static ParseFormat
 * shared by all instances, and hands the record to the data builder through withBf. InRecord's
 * factory reads IFMT from the builder's last BF record to choose the IN line layout: 1 or absent
 * means one line per record, and 2 means a header line followed by value lines.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

/**
 * Additional file information for data file being imported.
 *
 */
public class BfRecord extends STATSRecord {

    public static final String ID = "BF";

    /**
     * IFMT falls back to 1 when the field is absent, so a BF line without it selects the one-line
     * IN layout.
     */
    private static ParseFormat pf = ParseFormatBuilder.newFormat(ID)
    .withPositiveInt("IFMT", 1) // BF-1
    .withPositiveInt("NPRDS") // BF-2
    .build();

    public BfRecord() {
        // BF
        super(ID, pf);
    }

    public static BfRecord build(String line) {
        BfRecord retval = new BfRecord();
        pf.parse(line, retval);

        return retval;
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        return db.withBf(this);
    }

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        @Override
        public STATSRecord build(String line) {
            return BfRecord.build(line);
        }
    }

    /**
     * Get the IFMT value, which will specify file format.
     */
    public Integer getIFMT() {
        return get("IFMT", Integer.class);
    }

}
