package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants for Variable ID CL in a STATS Record file.
 *
 * For example, CLVs:
 *
 * 101-104
 * 120-126
 *
 * This would be a two-line CL entry:
 *
 * 4 101   102   103   104
 * 7 120   121   122   123   124   125   126
 */
public class ClRecord extends STATSRecord {
    /** CL Record ID Field */
    public static final String ID = "CL";

    /** number of correction constants */
    public static final String NCLV = "NCLV";

    /** correction constant value #1 */
    public static final String CLV = "CLV";

    /**
     * NCLV and CLV have no default given here. CLV2..CLV9 default to null, so getCLVValues stops
     * at the first one missing from a short line.
     */
    private static ParseFormat pf =
            ParseFormatBuilder.newFormat(ID).withPositiveInt(NCLV)
            .withPositiveInt(CLV)
            .withPositiveInt("CLV2", null)
            .withPositiveInt("CLV3", null)
            .withPositiveInt("CLV4", null)
            .withPositiveInt("CLV5", null)
            .withPositiveInt("CLV6", null)
            .withPositiveInt("CLV7", null)
            .withPositiveInt("CLV8", null)
            .withPositiveInt("CLV9", null)
            .build();

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        @Override
        public STATSRecord build(String line) {
            return ClRecord.build(line);
        }
    }

    public ClRecord() {
        super(ID, pf);
    }

    private static STATSRecord build(String line) {
        ClRecord retval = new ClRecord();
        pf.parse(line, retval);

        return retval;
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        return db.addCl(this);
    }

    /**
     * The number of correction constants.
     */
    private Integer getNCLV() {
        return get(NCLV, Integer.class);
    }

    /**
     * Joins all CL lines into one list. Only the first record's NCLV is dropped as the count; on
     * later lines that field is data. Example: "4 101 102 103 104" then "105 106" gives 101..106.
     * Null or empty input gives an empty list, never null.
     */
    public static List<Double> getCLV(List<ClRecord> records) {
        // Should we return empty list, or null?
        List<Double> retval = new ArrayList<Double>();

        if (records != null && !records.isEmpty()) {
            ClRecord first = records.get(0);
            int nclv = first.getNCLV();

            // Skip the first record's NCLV since it only gives the count;
            // on the following records that field is taken as a value.
            boolean isFirst = true;
            for (ClRecord record : records) {
                if (!isFirst) {
                    retval.add(Double.valueOf(record.getNCLV()));
                } else {
                    isFirst = false;
                }

                List<Double> moreValues = record.getCLVValues();
                retval.addAll(moreValues);
            }
        }

        return retval;
    }

    /**
     * Will retrieve *all* the CLV* values.
     */
    public List<Double> getCLVValues() {
        List<Double> retval = new ArrayList<Double>();

        retval.add(Double.valueOf(getCLV()));

        // Collect CLV2..CLV9 until the first one that is not present
        for (int i = 2; i < 10; i++) {
            Integer val = get(CLV + i, Integer.class);
            if (val == null)
                break; // Not specified/Not included, so exit for

            retval.add(Double.valueOf(val));
        }

        return retval;
    }

    /**
     * This assumes only one clv is parsed. Might want
     * handling for where the value doesn't exist when
     * retrieved.
     */
    private Integer getCLV() {
        return get(CLV, Integer.class);
    }

}
