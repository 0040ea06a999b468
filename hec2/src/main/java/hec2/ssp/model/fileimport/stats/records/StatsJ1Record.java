/*
 * Parses a J1 line through the shared format pf into named integer fields, gives typed getters for
 * them, and reads JSTAT as a bit set of analyses to run. The static is* tests each check one bit;
 * the do* methods wrap them with a choice for when JSTAT is absent. apply passes the record to the
 * data builder through withJ1.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

public class StatsJ1Record extends STATSRecord {

    public static final String ID = "J1";

    // JSTAT jobs options
    public static final int GRAPHICAL_FREQ_YR = 1;
    public static final int ANALYTICAL_FREQ_YR = 2;
    public static final int DURATION = 4;
    public static final int MONTHLY_MEANS = 8;
    public static final int DEPARTURES_FROM_MEANS = 16;
    public static final int VOLUME_DURATION_DAILY = 32;

    // STATS Record Names
    public static final String JSTAT = "JSTAT";
    public static final String NPRDS = "NPRDS";
    public static final String NYRS = "NYRS";
    public static final String MONWY = "MONWY";
    public static final String JPPF = "JPPF";
    public static final String MONSS = "MONSS";
    public static final String LOGTM = "LOGTM";
    public static final String NDECM = "NDECM";
    public static final String JBEGN = "JBEGN";
    public static final String JEND = "JEND";


    private static ParseFormat pf =
            ParseFormatBuilder.newFormat(ID)
                    .withPositiveInt(JSTAT, 3)
                    .withPositiveInt(NPRDS, 365)
                    .withPositiveInt(NYRS, null)
                    .withPositiveInt(MONWY, 1)
                    .withPositiveInt(JBEGN, 1)
                    .withPositiveInt(JEND, null)
                    .withPositiveInt(JPPF, 2)
                    .withPositiveInt(MONSS, 0)
                    .withInt(LOGTM, 0)
                    .withInt(NDECM, 0)
                    .build();

    /**
     * Typed read of the NPRDS field; the other getters follow the same pattern with their own name
     * constant.
     */
    public Integer getNPRDS() {
        return get(NPRDS, Integer.class);
    }

    public Integer getMONWY() {
        return get(MONWY, Integer.class);
    }

    public Integer getJPPF() {
        return get(JPPF, Integer.class);
    }

    public Integer getNYRS() {
        return get(NYRS, Integer.class);
    }

    public Integer getJBEGN() {
        return get(JBEGN, Integer.class);
    }

    public Integer getLOGTM() {
        return get(LOGTM, Integer.class);
    }

    public Integer getJEND() {
        return get(JEND, Integer.class);
    }

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        /**
         * The builder argument is not used; the line alone decides the record.
         */
        public STATSRecord build(String s, STATSDataBuilder sb) {
            return StatsJ1Record.build(s);
        }
    }

    public StatsJ1Record() {
        super(ID, pf);
    }

    public static StatsJ1Record build(String line) {
        StatsJ1Record record = new StatsJ1Record();
        pf.parse(line, record);
        return record;
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        return db.withJ1(this);
    }

    public Integer getJSTAT() {
        return get(JSTAT, Integer.class);
    }

    /**
     * Each option is its own power of two, so JSTAT is the sum of the chosen options and each test
     * masks one bit: 3 selects graphical and analytical, 12 selects duration and monthly means.
     * Unboxing a null jstat throws NullPointerException, so callers pass a non-null value.
     */
    public static boolean isGraphical(Integer jstat) {
        return (jstat & GRAPHICAL_FREQ_YR) != 0;
    }

    public static boolean isAnalytical(Integer jstat) {
        return (jstat & ANALYTICAL_FREQ_YR) != 0;
    }

    public static boolean isDuration(Integer jstat) {
        return (jstat & DURATION) != 0;
    }

    public static boolean isMonthlyMeans(Integer jstat) {
        return (jstat & MONTHLY_MEANS) != 0;
    }

    public static boolean isMonthlyDepartures(Integer jstat) {
        return (jstat & DEPARTURES_FROM_MEANS) != 0;
    }

    public static boolean isVolumeDuration(Integer jstat) {
        return (jstat & VOLUME_DURATION_DAILY) != 0;
    }

    /**
     * When JSTAT is absent the graphical annual analysis runs; when present, only if bit 1 is set.
     */
    public boolean doGraphicalFreqAnalysisAnnual() {
        boolean retval = true; // by default not specified, to be processed
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isGraphical(jstat);
        }
        return retval;
    }

    /**
     * Like the graphical case, an absent JSTAT turns this analysis on; otherwise bit 2 decides.
     */
    public boolean doAnalyticalFreqAnalysisAnnual() {
        boolean retval = true;
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isAnalytical(jstat);
        }
        return retval;
    }

    /**
     * Duration and the later options default to off when JSTAT is absent; JSTAT 4 or any sum
     * holding 4 turns this one on.
     */
    public boolean doDurationAnalysis() {
        boolean retval = false; // by default not specified, not to be processed
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isDuration(jstat);
        }
        return retval;
    }

    /**
     * Bit 8 decides; JSTAT 12 sets it along with duration.
     */
    public boolean doMonthlyMeans() {
        boolean retval = false; // by default not specified, not for processing
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isMonthlyMeans(jstat);
        }
        return retval;
    }

    /**
     * Bit 16 decides when JSTAT is present.
     */
    public boolean doMonthlyDepartures() {
        boolean retval = false; // by default not specified, not for processing
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isMonthlyDepartures(jstat);
        }
        return retval;
    }

    /**
     * Bit 32 decides when JSTAT is present; 33 would request this along with the graphical
     * analysis.
     */
    public boolean doVolumeDurationAnalysis() {
        boolean retval = false; // by default not specified, not for processing
        Integer jstat = getJSTAT();
        if (jstat != null) {
            retval = isVolumeDuration(jstat);
        }
        return retval;
    }

}
