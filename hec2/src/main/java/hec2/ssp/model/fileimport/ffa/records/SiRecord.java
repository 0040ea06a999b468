package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFAData;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

import java.util.List;

/**
 * SI record: parsed with a fixed format. The getters below fall back to QH and QR records when
 * IYRA, IYRL or HITHRS is null.
 */
public class SiRecord extends FFARecord {

	public static final String ID = "SI";

	public static final String IYRA = "IYRA";

	public static final String IYRL = "IYRL";

	public static final String HITHRS = "HITHRS";

	public static final String LOTHRS = "LOTHRS";

	public static final String LOGT = "LOGT";

	/**
	 * Only LOGT gets a non-null second argument (1). The fallback getters rely on IYRA, IYRL and
	 * HITHRS reading as null when they are not given.
	 */
	private static final ParseFormat pf =
			ParseFormatBuilder.newFormat(ID)
					.withPositiveInt(IYRA, null)
					.withPositiveInt(IYRL, null)
					.withPositiveFloat(HITHRS, null)
					.withPositiveInt(LOTHRS, null)
					.withInt(LOGT, 1)
					.build();

	public  Integer getLOTHRS() {
		return get(LOTHRS, Integer.class);
	}

	public static class RecordFactory extends AbstractFFARecordFactory {

		public RecordFactory() {
			super(ID);
		}

		@Override
		public FFARecord build(String line) {
			return SiRecord.build(line);
		}
	}

	public SiRecord() {
		super(ID, pf);
	}

	public static SiRecord build(String line) {
		SiRecord record = new SiRecord();
		pf.parse(line, record);
		return record;
	}

	@Override
	public FFADataBuilder apply(FFADataBuilder db) {
		return db.withSi(this);
	}

	/**
	 * The logic looks like this:
	 * 1. Get the Date Start Year (DSY) from SI field IYRA
	 * 2. If it is not available, then get the minimum of first QH and QR year
	 * 3. If any of those are not available then return the one that is available (if none available the return null)
	 * @param ffaData
	 * @return date start year or null
	 */
	public Integer getIYRAOrFirst(FFAData ffaData) {
		Integer iyraObj = get(IYRA, Integer.class);
		Integer retval;
		if (iyraObj != null) {
			retval = iyraObj;
		}else {
			QhRecord firstQh = ffaData.getFirstQh();
			Integer qhYr = getYear(firstQh);
			QrRecord firstQr = ffaData.getFirstQr();
			Integer qrYr = getYear(firstQr);
			// If only one of QH or QR has a year, that year wins. For example, a first QH of 1890
			// and a first QR of 1921 give 1890.
			if (qhYr == null) {
				retval = qrYr;
			}else if (qrYr == null) {
				retval = qhYr;
			}else {
				retval = Math.min(qhYr, qrYr);
			}
		}
		return retval;
	}

	/**
	 * The logic looks like this:
	 * 1. Get the Date End Year (DEY) from SI field IYRL
	 * 2. If it is not available, then get the maximum of last QH and QR year
	 * 3. If any of those are not available then return the one that is available (if none available the return null)
	 * @return date end year or null
	 */
	public Integer getIYRLOrLast(FFAData ffaData) {
		Integer iyraObj = get(IYRL, Integer.class);
		Integer retval;
		if (iyraObj != null) {
			retval = iyraObj;
		}else {
			QhRecord lastQh = ffaData.getLastQh();
			Integer qhYr = getYear(lastQh);
			QrRecord lastQr = ffaData.getLastQr();
			Integer qrYr = getYear(lastQr);
			if (qhYr == null) {
				retval = qrYr;
			}else if (qrYr == null) {
				retval = qhYr;
			}else{
				// For example, a last QH of 1998 and a last QR of 2015 give 2015.
				retval = Math.max(qhYr, qrYr);
			}
		}
		return retval;
	}

	/**
	 * A null record gives a null year instead of throwing. The start and end year methods depend
	 * on this to tell which source is available.
	 */
	public Integer getYear(QhRecord lastQh) {
		Integer qhYear = null;
		if (lastQh != null) {
			qhYear = lastQh.getIYR();
		}
		return qhYear;
	}

	public Integer getYear(QrRecord lastQr) {
		Integer qrYear = null;
		if (lastQr != null) {
			qrYear = lastQr.getIYR();
		}
		return qrYear;
	}

	public Double getHITHRS(FFAData ffaData) {
		Double retval = null;
		Double hiObj = get(HITHRS, Double.class);
		if (hiObj != null) {
			retval = hiObj;
			// Only a HITHRS of exactly 0 is replaced, by the smallest historic QH value. It stays
			// 0 when getQh() returns null.
			if (0d == hiObj) {
				Double lowestHist = getLowestHistoric(ffaData.getQh());
				if (lowestHist != null) {
					retval = lowestHist;
				}
			}
		}
		return retval;
	}

	/**
	 * Returns null only for a null list. QH values that are null are skipped, so 1200, null and
	 * 850 give 850.
	 */
	private Double getLowestHistoric(List<QhRecord> historics) {
		Double retval = null;
		if (historics != null) {
			retval = Double.MAX_VALUE;
			for (QhRecord historic : historics) {
				Double qhVal = historic.getQH();
				if (qhVal != null) {
					retval = Math.min(qhVal, retval);
				}
			}
		}
		return retval;
	}
}
