/*
 * Parses RV lines, each holding IFUNC plus up to nine constants, all as floats, and uses them to
 * adjust the values of a TimeSeriesContainer in place. getConstants(List) joins the constants of
 * the first and second RV lines into one list. The daily methods apply its first constant to every
 * value, while the monthly methods map twelve constants to calendar months, starting at the month
 * of the series' first time. IFUNC on the first record picks addition (1) or multiplication (2),
 * and any other value leaves the series unchanged.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class RvRecord extends STATSRecord {
    private static final Logger logger= Logger.getLogger(RvRecord.class.getName());
    /** RV Record ID Field */
    public static final String ID = "RV";

    public static final String IFUNC = "IFUNC";

    /**
     * Every field, IFUNC included, is parsed as a float; getConstants stops at the first CONST
     * field that reads back null, so constants must be contiguous from CONST1.
     */
    private static ParseFormat pf =
        ParseFormatBuilder.newFormat(ID)
        .withFloat(IFUNC) // 1 = add, 2 = multiply
        .withFloat("CONST1")
        .withFloat("CONST2")
        .withFloat("CONST3")
        .withFloat("CONST4")
        .withFloat("CONST5")
        .withFloat("CONST6")
        .withFloat("CONST7")
        .withFloat("CONST8")
        .withFloat("CONST9")
        .build();

    /**
     * Lets a caller supply a different parse format; the no-argument constructor uses the shared
     * pf.
     */
    public RvRecord(ParseFormat pf) {
        super(ID, pf);
    }

    public RvRecord() {
        this(pf);
    }

    @Override
    public STATSDataBuilder apply(STATSDataBuilder db) {
        // The result of addRv is not used; the method returns the same builder it was given.
        db.addRv(this);

        return db;
    }

    public static class RecordFactory extends AbstractSTATSRecordFactory {
        public RecordFactory() {
            super(ID);
        }

        @Override
        public STATSRecord build(String line) {
            return RvRecord.build(line);
        }
    }

    private static STATSRecord build(String line) {
        RvRecord record = new RvRecord();
        pf.parse(line, record);
        return record;
    }

    /**
     * Joins the constants of the first two RV lines: all of the first line's constants, then the
     * second line's IFUNC field read as a constant, then the second line's constants. For example,
     * a first line with nine constants and a second line holding 10, 11 and 12 in IFUNC, CONST1
     * and CONST2 gives twelve values, one per month. Null or empty input gives an empty list, and
     * lines after the second are ignored after a warning.
     */
    public static List<Double> getConstants(List<RvRecord> rvList) {
        // Should we return empty list, or null?
        List<Double> retval = new ArrayList<Double>();

        if (rvList != null && !rvList.isEmpty()) {
            // Grab the first one in the list, up to 9 constants
            // possible.
            RvRecord first = rvList.get(0);

            RvRecord second = null;
            if (rvList.size() == 2) {
                second = rvList.get(1);
            } else if (rvList.size() > 2) {
                second = rvList.get(1);
                logger.warning("The list of RV records was greater than 2 (" + rvList.size() + "). This is " +
                        "currently not supported.");
            }

            retval.addAll(first.getConstants());

            if (second != null) {
                // On the continuation line the IFUNC field holds a constant too
                retval.add(second.get("IFUNC", Double.class));
                List<Double> secondConsts = second.getConstants();
                if (secondConsts != null && !secondConsts.isEmpty()) {
                    retval.addAll(secondConsts);
                }
            }
        }

        return retval;
    }

    /**
     * Reads CONST1 to CONST9 in order and stops at the first null, so CONST1=5, CONST2 absent and
     * CONST3=7 yields only [5.0].
     */
    public List<Double> getConstants() {
        List<Double> retval = null;

        retval = new ArrayList<Double>();

        for(int i = 1; i < 10; ++i) {
            Double rec = get("CONST" + i, Double.class);
            if (rec == null) {
                // Bail out for the first null we encounter (and skip over
                // any after it).
                break;
            }
            retval.add(rec);
        }

        return retval;
    }

    /**
     * Uses only the first constant and the first record's IFUNC; records must be non-empty with
     * CONST1 present, since get(0) is called on both lists.
     */
    public static TimeSeriesContainer applyDailyAdjustment(TimeSeriesContainer tsc, List<RvRecord> records) {
        if (tsc != null && records != null) {
            // assume one for now
            RvRecord first = records.get(0);
            List<Double> constants = getConstants(records);

            Double constant = constants.get(0); // assume one for now

            // The two checks are independent, but IFUNC holds a single value, so at most one
            // adjustment runs; any other IFUNC returns tsc unchanged.
            if (first.isAddition()) {
                tsc = applyDailyAddition(tsc, constant);
            }

            if (first.isMultiplication()) {
                tsc = applyDailyMultiplication(tsc, constant);
            }
        }

        return tsc;
    }

    /**
     * The joined list needs at least twelve constants, because buildMonthConstMap reads indexes 0
     * to 11.
     */
    public static TimeSeriesContainer applyMonthlyAdjustment(TimeSeriesContainer tsc, List<RvRecord> records) {
        if (tsc != null && records != null) {
            // assume first for now
            RvRecord first = records.get(0);
            List<Double> constants = getConstants(records);

            if (first.isAddition()) {
                tsc = applyMonthlyAddition(tsc, constants);
            }

            if(first.isMultiplication()) {
                tsc = applyMonthlyMultiplication(tsc, constants);
            }
        }

        return tsc;
    }

    public static TimeSeriesContainer applyMonthlyMultiplication(TimeSeriesContainer tsc, List<Double> constants) {
        if (tsc != null && tsc.times != null && tsc.times.length > 0) {
            HecTime first = new HecTime();
            first.set(tsc.times[0]);

            // The series' first month takes constant 0, so the constants follow the start of the
            // series rather than January.
            Map<Integer, Double> monthToConst = buildMonthConstMap(first, constants);

            if (tsc.values != null && tsc.values.length > 0) {
                for (int i = 0; i < tsc.values.length; ++i) {
                    HecTime time = new HecTime();
                    time.set(tsc.times[i]);

                    Double constant = monthToConst.get(time.month());
                    tsc.values[i] = tsc.values[i] * constant;
                }
            }
        }

        return tsc;
    }

    public static Map<Integer, Double> buildMonthConstMap(HecTime firstTime, List<Double> constants) {
        return buildMonthConstMap(firstTime.month(), constants);
    }

    public static Map<Integer, Double> buildMonthConstMap(int firstMonth, List<Double> constants) {
        Map<Integer, Double> monthToConst = new HashMap<Integer, Double>();
        for (int i = 0; i < 12; ++i) {
            // Rotates the twelve constants onto months 1 to 12. With firstMonth 10, i=0 gives
            // (0+9)%12+1=10, i=2 gives 12, and i=3 gives 12%12+1=1, so constant 3 applies to
            // January.
            Integer key = (i + firstMonth - 1) % 12 + 1; // Keep months 1-12
            monthToConst.put(key, constants.get(i));
        }

        return monthToConst;
    }

    public static TimeSeriesContainer applyMonthlyAddition(TimeSeriesContainer tsc, List<Double> constants) {
        if (tsc != null && tsc.times != null && tsc.times.length > 0) {
            // We need to iterate all the values and find the month they exist
            // under
            HecTime first = new HecTime();
            first.set(tsc.times[0]);

            // Each value is then matched to its own month's constant, so a series spanning several
            // years reuses the same twelve constants.
            Map<Integer, Double> monthToConst = buildMonthConstMap(first, constants);

            if (tsc.values != null && tsc.values.length > 0) {
                 for (int i = 0; i < tsc.values.length; ++i) {
                     HecTime time = new HecTime();
                     time.set(tsc.times[i]);

                     Double constant = monthToConst.get(time.month());
                     tsc.values[i] = tsc.values[i] + constant;
                 }

            }
        }


        return tsc;
    }

    /**
     * Adds the one constant to every value in place; the times are untouched and the same
     * container is returned.
     */
    public static TimeSeriesContainer applyDailyAddition(TimeSeriesContainer tsc, Double constant) {
        if (tsc != null && tsc.values != null && tsc.values.length > 0) {
            for (int i = 0; i < tsc.values.length; ++i) {
                tsc.values[i] += constant;
            }
        }

        return tsc;

    }

    public static TimeSeriesContainer applyDailyMultiplication(TimeSeriesContainer tsc, Double constant) {
        if (tsc != null && tsc.values != null && tsc.values.length > 0) {
            for (int i = 0; i < tsc.values.length; ++i) {
                tsc.values[i] = tsc.values[i] * constant;
            }
        }

        return tsc;
    }

    /**
     * True when IFUNC is 1, meaning the constants are added.
     */
    private boolean isAddition() {
        boolean retval = false;
        Double ifunc = get(IFUNC, Double.class);
        // IFUNC is a Double, so the comparison unboxes it: 1.0 matches, while 1.5 or null does
        // not.
        if (ifunc != null && ifunc == 1) {
            retval = true;
        }

        return retval;
    }

    /**
     * True when IFUNC is 2, meaning the constants are multiplied.
     */
    private boolean isMultiplication() {
        boolean retval = false;
        Double ifunc = get(IFUNC, Double.class);
        if (ifunc != null && ifunc == 2) {
            retval = true;
        }

        return retval;
    }

}
