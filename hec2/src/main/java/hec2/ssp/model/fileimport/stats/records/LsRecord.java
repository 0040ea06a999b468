/*
 * Parses an LS line into seven fields through one static ParseFormat, with fallback values for
 * most of them, such as IANAL 3, NAME FLOW, LOGT 1 and UNIT CFS, and passes the record to the data
 * builder through withLs.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

public class LsRecord extends STATSRecord {

    public static final String ID = "LS";

    public static final String IANAL = "IANAL";

    public static final String NAME = "NAME";

    public static final String LOGT = "LOGT";

    public static final String NDEC = "NDEC";

    public static final String NSIG = "NSIG";

    public static final String IPRNT = "IPRNT";

    public static final String UNIT = "UNIT";

    private static ParseFormat pf = ParseFormatBuilder.newFormat(ID)
    .withPositiveInt(IANAL, 3)
    .withAlpha(NAME, "FLOW")
    .withInt(LOGT, 1)
    .withPositiveInt(NDEC, 0)
    .withInt(NSIG, 3)
    .withPositiveInt(IPRNT)
    .withAlpha(UNIT, "CFS")
    .build();

    public Integer getIANAL() {
        return get(IANAL, Integer.class);
    }

    public String getName() {
        return get(NAME, String.class);
    }

    /**
     * LOGT is parsed as a signed int, unlike the positive-int fields around it, and falls back to
     * 1.
     */
    public Integer getLOGT() {
        return get(LOGT, Integer.class);
    }

    public String getUNIT() {
        return get(UNIT, String.class);
    }

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        /**
         * This overrides the two-argument build but never consults the builder, so an LS line
         * parses the same wherever it appears, unlike an IN line.
         */
        @Override
        public STATSRecord build(String line, STATSDataBuilder builder) {
            return LsRecord.build(line);
        }
    }

    public LsRecord() {
        super(ID, pf);
    }

    public static LsRecord build(String line) {
        LsRecord retval = new LsRecord();
        // parse fills the new record's fields in place, and the same object is returned.
        pf.parse(line, retval);

        return retval;
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        return db.withLs(this);
    }
}
