package hec2.ssp.model.fileimport.stats.records;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

// We will have multiple lines IN, (e.g.,
// IN 101 49 162 92 82
// IN 101 49 92 138 74)
// But those 2 will belong to the same record IN.

/**
 *  IFMT 1: one line per record, I4 location, I2 year, 12F6 values<br>
 *  IN   101 49 162  92  82  60  73  73 120 139  42  28<br>
 *
 *  IFMT 2: a first line with I6 location, A2, I6 year,
 *  followed by lines of 10F8 values<br>
 *
 */
public class InRecord extends STATSRecord {
    public static final Logger logger = Logger.getLogger(InRecord.class.getName());

    public static final String ID = "IN";

    // todo - Do we need a format for parsing STATS *and* creating one
    // with the record, e.g, write(in STATSUtils)
    private static ParseFormat pf1 = ParseFormatBuilder.newFormat(ID)

    .withPositiveInt("LOCNUM", 4, 0) // location number #

    .withPositiveInt("IYR", 2, 0) // starting year empty or blank means 00

    .withFloat("D1", 6, null)
    .withFloat("D2", 6, null)
    .withFloat("D3", 6, null)
    .withFloat("D4", 6, null)
    .withFloat("D5", 6, null)
    .withFloat("D6", 6, null)
    .withFloat("D7", 6, null)
    .withFloat("D8", 6, null)
    .withFloat("D9", 6, null)
    .withFloat("D10", 6, null)
    .withFloat("D11", 6, null)
    .withFloat("D12", 6, null)
    .build();

    /**
     * IFMT 2 header line: 6-wide location, a 2-character field, 6-wide year. It has no D fields,
     * so getData returns an empty list for it.
     */
    private static ParseFormat pf2a = ParseFormatBuilder.newFormat(ID)

    .withPositiveInt("LOCNUM", 6, 0) // location number #

    .withAlpha("UNKNOWN", 2, null)

    .withPositiveInt("IYR", 6, 0) // starting year empty or blank means 00
    .build();

    /**
     * IFMT 2 data lines: up to ten 8-wide values, with no location or year. The year comes from
     * the header, which is the first record of the group.
     */
    private static ParseFormat pf2b = ParseFormatBuilder.newFormat(ID)
    .withFloat("D1", 8, null)
    .withFloat("D2", 8, null)
    .withFloat("D3", 8, null)
    .withFloat("D4", 8, null)
    .withFloat("D5", 8, null)
    .withFloat("D6", 8, null)
    .withFloat("D7", 8, null)
    .withFloat("D8", 8, null)
    .withFloat("D9", 8, null)
    .withFloat("D10", 8, null)
    .build();

    /**
     * Flattens all IN groups into tsc in insertion order. If a time occurs in two groups, it keeps
     * its first position but takes the later value. Precision comes from the first value only.
     * With no values, startTime and endTime are left as they were.
     */
    public static void addTimesAndValues(List<List<InRecord>> inRecsList, StatsJ1Record j1,
                                         List<BfRecord> bfList, TimeSeriesContainer tsc) {

        List<Map<HecTime, Double>> maps = buildValuesLists(inRecsList, j1, bfList);
        Map<HecTime, HecDouble> combined = new LinkedHashMap<HecTime, HecDouble>();
        for (Map<HecTime, Double> map : maps) {
            for (Map.Entry<HecTime, Double> entry : map.entrySet()) {
                combined.put(entry.getKey(), new HecDouble(entry.getValue()));
            }
        }

        // Now populate the time series container
        tsc.numberValues = combined.size();
        tsc.times = new int[tsc.numberValues];
        tsc.values = new double[tsc.numberValues];

        int i = 0;
        for(Map.Entry<HecTime, HecDouble> entry : combined.entrySet()) {
            tsc.times[i] = entry.getKey().value();
            tsc.values[i] = entry.getValue().value();

            if (i == 0) {
                tsc.precision = entry.getValue().precision();
            }

            ++i;
        }
        if (tsc.times != null && tsc.times.length > 0) {
            tsc.startTime = tsc.times[0];
            tsc.endTime = tsc.times[tsc.numberValues - 1];
        }
    }

    /**
     *
     * @return A list of values for each list of IN records passed on. Note times are
     * not interlaced with time series.
     */
    public static List<Map<HecTime, Double>> buildValuesLists(List<List<InRecord>> inRecs, StatsJ1Record j1,
                                                         List<BfRecord> bfList) {

        // Builds one map per group of IN records. The i-th BF record goes with the i-th group when
        // there is one.
        List<Map<HecTime, Double>> retval = new ArrayList<Map<HecTime, Double>>();
        for (int i = 0; i < inRecs.size(); ++i) {
            List<InRecord> inRecords = inRecs.get(i);

            BfRecord bf = null;
            if (bfList != null && i < bfList.size()) {
                bf = bfList.get(i);
            }

            Map<HecTime, Double> recMap = new LinkedHashMap<HecTime, Double>();

            // The *first* one needs to start with the month from J1Record
            HecTime next = buildFirstHecTime(j1, inRecords);

            // Times run on across every line of the group, so its lines form one continuous
            // series.
            for (InRecord rec : inRecords) {
                List<Double> recData = rec.getData();
                // Empty lines include IFMT 2 header lines, so the header does not use up a period.
                if (recData == null || recData.isEmpty()) {
                    // No values on this IN record; skip it without
                    // advancing the time.
                    continue;
                }

                // Gives values consecutive period times from next. Example: NPRDS 12 starting 1
                // Oct gives Oct, Nov, Dec, and so on.
                List<HecTime> times = buildTimeForEach(recData, next, j1.getNPRDS());
                if (recData.size() != times.size()) {
                    logger.warning("Value and Time mismatch " + times.size() + ", " + recData.size());
                }

                // Now pull out the values and assign them to their respective times
                for(int j = 0; j < recData.size(); ++j) {
                    recMap.put(times.get(j), recData.get(j));
                }

                // The next record starts one period after the last time used here
                HecTime last = times.get(times.size() - 1);
                next = getNextTime(last, j1.getNPRDS());
            }

            // Now add to array of values
            retval.add(recMap);
        }

        return retval;
    }

    private static List<HecTime> buildTimeForEach(List<Double> dataValues, HecTime startTime,
                                           Integer nprds) {
        List<HecTime> times = new ArrayList<HecTime>();
        HecTime next = startTime;
        for (Double v : dataValues) {
            times.add(next);
            next = getNextTime(next, nprds);
        }

        return times;
    }

    // NPRDS: 365 is daily, 52 weekly, 12 monthly, 6 bi-monthly, 4 quarterly,
    // 2 semi-annual, 1 annual. Other values give null.
    private static HecTime getNextTime(HecTime next, Integer nprds) {
        // Clones next, so the caller's time is never moved. For 52, the step is 7 days, not a
        // calendar week.
        HecTime time = null;
        if (nprds.intValue() == 365) {
            time = (HecTime) next.clone();
            time.addDays(1);

        } else if (nprds.intValue() == 52) {
            // no clean addWeeks as far as i know, so 7 days
            time = (HecTime) next.clone();
            time.addDays(7);

        } else if (nprds.intValue() ==12) {
            time = addMonths(next, 1);

        } else if (nprds.intValue() == 6) {
            time = addMonths(next, 2);

        } else if (nprds.intValue() == 4) {
            time = addMonths(next, 3);

        } else if (nprds.intValue() == 2) {
            time = addMonths(next, 6);

        } else if (nprds.intValue() == 1) {
            time = addMonths(next, 12);
        } else {
            logger.warning("Unexpected NPRDS value:" + nprds);
        }

        return time;
    }

    private static HecTime addMonths(HecTime next, int months) {
        HecTime time = (HecTime)next.clone();

        // Month steps go through java.util.Calendar, which clamps the day to the end of a shorter
        // month. Series built here start on day 1, so they stay on the 1st.
        Date asDate = time.getJavaDate(0);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(asDate);
        cal.add(Calendar.MONTH, months);
        Date newDate = cal.getTime();

        time.setTimeInMillis(newDate.getTime(), 0);
        return time;
    }

    /**
     * The first time is 00:00 on day 1 of month MONWY in the first record's IYR. IYR 0..99 becomes
     * 1900..1999, so 49 becomes 1949 and a missing IYR becomes 1900. Other years are used as
     * given.
     */
    private static HecTime buildFirstHecTime(StatsJ1Record j1, List<InRecord> recs) {
        InRecord first = recs.get(0);
        Integer iyr = first.getIYR();
        if (iyr == null) {
            // todo: Confirm what we should do if no IYR is defined.
            // Could it be the year of mdate?
            iyr = 0;
        }

        if (iyr >= 0 && iyr < 100) {
            // two-digit years are taken as 19xx
            final int yearOfCentury = 1900;
            iyr = iyr + yearOfCentury;
        }

        // Let's build the first date
        HecTime time = new HecTime(1);
        // beginning of 1st day, 0:00am
        Integer monwy = j1.getMONWY();

        // todo Need to *confirm* correctness of IYR + Month => time
        time.setYearMonthDay(iyr, monwy, 1, 0);
        return time;
    }

    private Integer getIYR() {
        return get("IYR", Integer.class);
    }

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        @Override
        public STATSRecord build(String line, STATSDataBuilder builder) {
            InRecord record = new InRecord();
            // The IN layout depends on the last BF record and on whether the current IN group
            // already has records.
            BfRecord bfRecord = builder.getLastBfRecord();
            List<InRecord> lastIn = null;
            List<List<InRecord>> in = builder.getIn();
            if (in != null) {
                lastIn = in.get(in.size() - 1);
            }

            ParseFormat mypf = getParseFormat(bfRecord, lastIn);
            mypf.parse(line, record);
            return record;
        }
    }

    // assumes 1st card
    private static ParseFormat getParseFormat(BfRecord bfRecord, List<InRecord> in) {
        ParseFormat retval = pf1;

        Integer formatNum = null;
        if (bfRecord != null) {
            formatNum = bfRecord.get("IFMT", Integer.class);
        }

        if (formatNum == null) {
            // Not specified, then default?
            formatNum = 1;
        }

        if (formatNum == 1) {
            retval = pf1;
        } else if (formatNum == 2) {
            // The IFMT 2 header format applies only while the group has no records yet; later
            // lines use the data format. IFMT values other than 1 or 2 fall back to pf1.
            boolean isFirst = in == null || in.isEmpty(); // because we get all IN records, for example for y1,y2
            if (isFirst) {
                retval = pf2a;
            } else {
                retval = pf2b;
            }
        }

        // todo - throw exception for < 1 or > 2 value?
        return retval;
    }

    public InRecord() {
        // No parse format here; the factory picks one per line
        super(ID, null);
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        return db.addIn(this);
    }

    /**
     * Values run from D1 up to the first missing one. pf1 fills at most D12 and pf2b at most D10.
     */
    public List<Double> getData() {
        List<Double> retval = new ArrayList<Double>();
        for (int i = 1; i < 13; ++i) {
            Double rec = get("D" + i, Double.class);
            if (rec == null) {
                // Bail out for the first null we encounter (and skip over
                // any after it).
                break;
            }
            retval.add(rec);
        }

        return retval;
    }
}
