/*
 * Turns an FR line into a record through the shared format pf, and rebuilds one frequency-ordinate
 * list from an FR record and its continuation records. The NFRQ field of the first record sets how
 * many ordinates to collect. apply hands the record to the data builder through addFr.
 */
package hec2.ssp.model.fileimport.stats.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.stats.AbstractSTATSRecordFactory;
import hec2.ssp.model.fileimport.stats.STATSDataBuilder;
import hec2.ssp.model.fileimport.stats.STATSRecord;

import java.util.ArrayList;
import java.util.List;

public class StatsFrRecord extends STATSRecord {
	public static final String ID = "FR";

	private static ParseFormat pf =
			ParseFormatBuilder.newFormat(ID)
					.withPositiveFloat("NFRQ")
					.withPositive("FREQ1")
					.withPositive("FREQ2")
					.withPositive("FREQ3")
					.withPositive("FREQ4")
					.withPositive("FREQ5")
					.withPositive("FREQ6")
					.withPositive("FREQ7")
					.withPositive("FREQ8")
					.withPositive("FREQ9")
					.withPositive("FREQ10")
					.build();

	public static class RecordFactory extends AbstractSTATSRecordFactory {
		public RecordFactory() {
			super(ID);
		}

		public STATSRecord build(String s) {
			return StatsFrRecord.build(s);
		}
	}

	/**
	 * Returns null for a null or empty list. The first record gives up to nine ordinates, and each
	 * later record adds its NFRQ value ahead of its own FREQ values; each step takes only what is
	 * still needed. Example: NFRQ 15 takes 9 from the first record, then 6 of the next record's 10
	 * values, and stops at 15.
	 */
	public static List<Double> getFrequencyOrdinates(List<StatsFrRecord> frList) {

		List<Double> retval = null;

		// continuation records carry an ordinate in the NFRQ slot as well
		if (frList != null && !frList.isEmpty()) {
			int added = 0;
			StatsFrRecord first = frList.get(0);
			Double nfreq = first.get("NFRQ", Double.class);
			List<Double> firstList = getFrequencyOrdinates(first);
			double end = Math.min(nfreq - added, firstList.size());
			List<Double> subList = firstList.subList(0, (int) end);
			retval = new ArrayList<Double>(subList);
			added += end;
			int recordNum = 1;
			// If the list runs out before nfreq values are gathered, frList.get throws
			// IndexOutOfBoundsException.
			while (added < nfreq) {
				StatsFrRecord nextRecord = frList.get(recordNum++);
				Double next = nextRecord.get("NFRQ", Double.class);
				List<Double> nextVals = new ArrayList<Double>();
				nextVals.add(next);
				nextVals.addAll(getFrequencyOrdinates(nextRecord));
				end = Math.min(nfreq - added, nextVals.size());
				subList = nextVals.subList(0, (int) end);
				retval.addAll(subList);
				added += end;
			}

		}
		return retval;
	}

	/**
	 * Reads FREQ1 through FREQ9, in that order, into a new list; a null record gives null.
	 */
	public static List<Double> getFrequencyOrdinates(StatsFrRecord record) {
		List<Double> retval = null;
		if (record != null) {
			retval = new ArrayList<>();
			for (int i = 1; i < 10; i++) {
				Double rec = (Double) record.get("FREQ" + i);
				retval.add(rec);
			}
		}
		return retval;
	}

	public StatsFrRecord() {
		super(ID, pf);
	}

	public static StatsFrRecord build(String line) {
		StatsFrRecord record = new StatsFrRecord();
		pf.parse(line, record);
		return record;
	}

	@Override
	public STATSDataBuilder apply(STATSDataBuilder db) {
		return db.addFr(this);
	}

}
