/*
 * Holds the parsed records of one STATS job, filled by STATSDataBuilder, and derives a
 * TimeSeriesContainer and analysis-support flags from them. getTimeSeriesContainer builds a
 * template named from the LS record and the E part, fills it from the grouped IN records with J1
 * and BF, then applies an RV adjustment chosen by the J1 period count. The support checks combine
 * J1 requests with the LS IANAL value; the graphical, analytical, duration and volume checks
 * dereference j1, so J1 must be set before calling them.
 */
package hec2.ssp.model.fileimport.stats;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.fileimport.stats.records.BfRecord;
import hec2.ssp.model.fileimport.stats.records.ClRecord;
import hec2.ssp.model.fileimport.stats.records.InRecord;
import hec2.ssp.model.fileimport.stats.records.LsRecord;
import hec2.ssp.model.fileimport.stats.records.RvRecord;
import hec2.ssp.model.fileimport.stats.records.StatsFrRecord;
import hec2.ssp.model.fileimport.stats.records.StatsJ1Record;
import hec2.ssp.model.fileimport.stats.records.StatsTitleRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class STATSData {

	public static final Logger logger = Logger.getLogger(STATSData.class.getName());

	private List<StatsTitleRecord> tt;
	private StatsJ1Record j1;
	private List<BfRecord> bfList;
	/**
	 * One inner list of IN records per group; the builder opens a new group for each BF record.
	 */
	private List<List<InRecord>> inList;
	private LsRecord ls;
	private List<StatsFrRecord> frList;
	private List<ClRecord> cl;
	private List<RvRecord> rv;

	public void setJ1(StatsJ1Record J1) {
		this.j1 = J1;
	}

	public void setIn(List<List<InRecord>> in) {
		this.inList = in;
	}

	public void setTitles(List<StatsTitleRecord> tt) {
		this.tt = tt;
	}

	public List<StatsTitleRecord> getTitles() {
		return tt;
	}

	/**
	 * Returns null when there are no IN groups, so callers can use null to mean the job has no
	 * time series.
	 */
	public TimeSeriesContainer getTimeSeriesContainer() {
		TimeSeriesContainer tsc = null;
		List<List<InRecord>> inRecs = getIn();
		if (inRecs != null && !inRecs.isEmpty()) {
			tsc = buildTimeSeriesContainerTemplate();
			InRecord.addTimesAndValues(inRecs, getJ1(), getBf(), tsc);
			List<RvRecord> rvList = getRv();
			if (rvList != null) {

				// NPRDS 365 selects the daily adjustment and 12 the monthly one; any other value,
				// or no RV records, leaves the filled values as they are.
				if(isDaily()) {
					tsc = RvRecord.applyDailyAdjustment(tsc,rvList);
				}
				if (isMonthly()) {
					tsc = RvRecord.applyMonthlyAdjustment(tsc,rvList);
				}
			}
		}
		return tsc;
	}

	private List<RvRecord> getRv() {
		return rv;
	}

	/**
	 * Starts from CFS, PER-AVER and FLOW, and only a non-empty LS NAME or UNIT overrides parameter
	 * or units; e.g. NAME STAGE with an empty UNIT gives parameter STAGE and units CFS.
	 */
	public TimeSeriesContainer buildTimeSeriesContainerTemplate() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.units = "CFS";
		tsc.type = "PER-AVER";
		tsc.parameter = "FLOW";

		if (this.ls != null) {
			String name = this.ls.get("NAME", String.class);
			if (name != null && !name.isEmpty()) {
				tsc.parameter = name;
			}

			String unit = this.ls.get("UNIT", String.class);
			if (unit != null && !unit.isEmpty()) {
				tsc.units = unit;
			}
		}
		String ePart = getEPart();
		// Builds an HEC-DSS style pathname with blank A, B and D parts, e.g.
		// "///FLOW//1DAY/STATS/" for a daily job with no supported frequency analysis.
		tsc.fullName = "///" + tsc.parameter + "//" + ePart + "/STATS/";
		return tsc;
	}

	/**
	 * Defaults to 1DAY when there is no J1; NPRDS 365 gives 1DAY, 12 gives 1MON and any other
	 * count gives a blank part with a warning, and a supported graphical or analytical analysis
	 * overrides all of these with IR-CENTURY.
	 */
	public String getEPart() {
		String ePart = "1DAY";
		StatsJ1Record j1record = getJ1();
		if (j1record != null) {
			Integer nprds = j1record.getNPRDS();
			if (365 == nprds) {
				ePart = "1DAY";
			} else if (12 == nprds) {
				ePart = "1MON";
			}else{
				logger.warning("Unrecognized nprds:"+nprds+". Using blank ePart.");
				ePart = "";
			}
		}
		if (hasSupportedGraphical() || hasSupportedAnalytical()) {
			ePart = "IR-CENTURY";
		}
		return ePart;
	}

	public List<Map<HecTime, Double>> buildValuesLists() {
		return InRecord.buildValuesLists(this.getIn(), this.getJ1(), this.getBf());
	}

	private List<BfRecord> getBf() {
		return bfList;
	}

	private List<List<InRecord>> getIn() {
		return inList;
	}

	public StatsJ1Record getJ1() {
		return j1;
	}

	public void setLs(LsRecord ls) {
		this.ls = ls;
	}

	public LsRecord getLS() {
		return this.ls;
	}

	/**
	 * True only when J1 requests annual graphical analysis and an LS record is present with IANAL
	 * equal to 1.
	 */
	public boolean hasSupportedGraphical() {
		boolean retval = false;
		if (this.j1.doGraphicalFreqAnalysisAnnual()) {
			retval = this.ls != null && (this.ls.getIANAL() == 1);
		}
		return retval;
	}

	/**
	 * Reports unsupported only when the analysis was requested, so a job that never asked for it
	 * is neither supported nor unsupported.
	 */
	public boolean hasUnSupportedGraphical() {
		boolean retval = false;
		if (this.j1.doGraphicalFreqAnalysisAnnual()) {
			retval = !hasSupportedGraphical();
		}
		return retval;
	}

	public boolean hasSupportedAnalytical() {
		boolean retval = false;
		if (this.j1.doAnalyticalFreqAnalysisAnnual()) {
			retval = this.ls != null && (this.ls.getIANAL() == 1);
		}
		return retval;
	}

	public boolean hasUnSupportedAnalytical() {
		boolean retval = false;
		if (this.j1.doAnalyticalFreqAnalysisAnnual()) {
			retval = !hasSupportedAnalytical();
		}
		return retval;
	}

	/**
	 * Unlike the frequency checks, duration analysis counts as supported only when LS exists and
	 * IANAL is absent.
	 */
	public boolean hasSupportedFlowDuration() {
		boolean retval = false;
		if (this.j1.doDurationAnalysis()) {
			retval = this.ls != null && (this.ls.getIANAL() == null);
		}
		return retval;
	}

	public boolean hasUnSupportedFlowDuration() {
		boolean retval = false;
		if (this.j1.doDurationAnalysis()) {
			retval = !hasSupportedFlowDuration();
		}
		return retval;
	}

	/**
	 * Applies only for JSTAT 33 or 34, and then needs an LS record whose IANAL is 1 or 2; with no
	 * LS, IANAL is treated as null and the check fails.
	 */
	public boolean hasSupportedVolumeFreqAnalysis() {
		boolean retval = false;
		Integer jstat = this.j1.getJSTAT();
		if (33 == jstat || 34 == jstat) {
			Integer ianal = this.ls != null ? this.ls.getIANAL() : null;
			retval = ianal != null && (ianal == 1 || ianal == 2);
		}
		return retval;
	}

	public boolean hasUnSupportedVolumeFreqAnalysis() {
		boolean retval = false;
		Integer jstat = this.j1.getJSTAT();
		if (33 == jstat || 34 == jstat) {
			retval = !hasSupportedVolumeFreqAnalysis();
		}
		return retval;
	}

	/**
	 * Graphical and analytical share one label, so the list holds at most three names, in a fixed
	 * order.
	 */
	public List<String> getSupportedNames() {
		List<String> retval = new ArrayList<>();
		if(hasSupportedGraphical()||hasSupportedAnalytical()) {
			retval.add("General Frequency Analysis");
		}
		if(hasSupportedFlowDuration()){
			retval.add("Flow Duration Analysis");
		}
		if(hasSupportedVolumeFreqAnalysis()){
			retval.add("Volume Frequency Analysis");
		}
		return retval;
	}
	public List<StatsFrRecord> getFr() {
		return frList;
	}

	public void setFr(List<StatsFrRecord> statsFrRecords) {
		this.frList = statsFrRecords;
	}

	public void setCl(List<ClRecord> cl) {
		this.cl = cl;
	}

	public List<ClRecord> getCl() {
		return cl;
	}

	public void setRv(List<RvRecord> rv) {
		this.rv = rv;
	}

	/**
	 * Null-safe on both J1 and NPRDS, unlike getEPart, so a missing count simply gives false.
	 */
	public boolean isDaily() {
		boolean retval = false;
		StatsJ1Record statsJ1Record = getJ1();
		if (statsJ1Record != null) {
			Integer nprds = statsJ1Record.getNPRDS();
			if (nprds != null && 365 == nprds) {
				retval = true;
			}
		}
		return retval;
	}

	public boolean isMonthly() {
		boolean retval = false;
		StatsJ1Record statsJ1Record = getJ1();
		if (statsJ1Record != null) {
			Integer nprds = statsJ1Record.getNPRDS();
			if (nprds != null && 12 == nprds) {
				retval = true;
			}
		}
		return retval;
	}

	public boolean hasSupported() {
		return hasSupportedGraphical()||hasSupportedAnalytical()||hasSupportedFlowDuration()||hasSupportedVolumeFreqAnalysis();
	}

	public boolean hasUnSupported() {
		return hasUnSupportedGraphical()||hasUnSupportedAnalytical()||hasUnSupportedFlowDuration()||hasUnSupportedVolumeFreqAnalysis();
	}
}
