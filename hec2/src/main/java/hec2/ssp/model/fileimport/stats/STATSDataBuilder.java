/*
 * Collects STATS records as they are parsed and assembles them into a STATSData. Single-valued
 * records are replaced by each later call, while list-valued ones are appended to lists created on
 * first use. Each BF record opens a new IN group, so later IN records go into the group of the
 * most recent BF. build passes titles, J1, IN groups, LS, FR, CL and RV to the new STATSData.
 */
package hec2.ssp.model.fileimport.stats;

import hec2.ssp.model.fileimport.stats.records.BfRecord;
import hec2.ssp.model.fileimport.stats.records.ClRecord;
import hec2.ssp.model.fileimport.stats.records.EndJobRecord;
import hec2.ssp.model.fileimport.stats.records.InRecord;
import hec2.ssp.model.fileimport.stats.records.LsRecord;
import hec2.ssp.model.fileimport.stats.records.RvRecord;
import hec2.ssp.model.fileimport.stats.records.StatsFrRecord;
import hec2.ssp.model.fileimport.stats.records.StatsIdRecord;
import hec2.ssp.model.fileimport.stats.records.StatsJ1Record;
import hec2.ssp.model.fileimport.stats.records.StatsTitleRecord;
import hec2.ssp.model.fileimport.stats.records.StatsZwRecord;

import java.util.ArrayList;
import java.util.List;

public class STATSDataBuilder {



	private List<StatsTitleRecord> ttRecords;
	private List<StatsFrRecord> statsFrRecords;
	private StatsJ1Record j1;
	private StatsIdRecord id;
	private StatsZwRecord zw;
	private List<BfRecord> bf;
	private LsRecord ls;
	private List<List<InRecord>> in;
	private List<ClRecord> cl;
	private List<RvRecord> rv;

	/**
	 * The end-of-job record carries nothing to keep; returning the builder keeps call chains
	 * working.
	 */
	public STATSDataBuilder withEndJobRecord(EndJobRecord endJobRecord) {
		return this;
	}

	public STATSDataBuilder addFr(StatsFrRecord frRecord) {
		if (statsFrRecords == null) {
			statsFrRecords = new ArrayList<>();
		}
		statsFrRecords.add(frRecord);
		return this;
	}

	public STATSDataBuilder withId(StatsIdRecord idRecord) {
		id = idRecord;
		return this;
	}

	public STATSDataBuilder withJ1(StatsJ1Record j1Record) {
		this.j1 = j1Record;
		return this;
	}

	public STATSDataBuilder addTT(StatsTitleRecord ttRecord) {
		if(this.ttRecords == null) {
			this.ttRecords = new ArrayList<>();
		}
		this.ttRecords.add(ttRecord);
		return this;
	}

	public STATSDataBuilder withZw(StatsZwRecord zwRecord) {
		this.zw = zwRecord;
		return this;
	}

	/**
	 * Passes the builder's own list references, so any later add on this builder also changes the
	 * built data.
	 */
	STATSData build() {
		STATSData retval = new STATSData();
		retval.setTitles(this.ttRecords);
		retval.setJ1(this.j1);
		retval.setIn(in);
		retval.setLs(ls);
		retval.setFr(this.statsFrRecords);
		retval.setCl(this.cl);
		retval.setRv(this.rv);
		return retval;
	}

	public STATSDataBuilder withLs(LsRecord lsRecord) {
		this.ls = lsRecord;
		return this;
	}

	/**
	 * Adds the BF and an empty IN group together; e.g. BF, IN, IN, BF, IN gives two BF entries and
	 * IN groups of sizes two and one.
	 */
	public STATSDataBuilder withBf(BfRecord bfRecord) {
		if (bf == null) {
			bf = new ArrayList<>();
		}
		bf.add(bfRecord);
		if (in == null) {
			in = new ArrayList<>();
		}
		in.add(new ArrayList<>());

		return this;
	}

	public List<List<InRecord>> getIn() {
		return in;
	}

	/**
	 * With no group yet, opens one implicitly so IN records before any BF still have a list to
	 * join.
	 */
	public STATSDataBuilder addIn(InRecord inRecord) {
		if (in == null) {
			in = new ArrayList<>();
			in.add(new ArrayList<>());
		}
		List<InRecord> lastList = in.get(in.size() - 1);
		lastList.add(inRecord);
		return this;
	}

	/**
	 * Lets IN parsing look up the BF that governs the current group; returns null before any BF
	 * arrives.
	 */
	public BfRecord getLastBfRecord() {
		BfRecord retval = null;
		if (this.bf != null && !this.bf.isEmpty()) {
			retval = this.bf.get(this.bf.size() - 1);
		}
		return retval;
	}

	public STATSDataBuilder addCl(ClRecord clRecord) {
		if (cl == null) {
			cl = new ArrayList<>();
		}
		cl.add(clRecord);
		return this;
	}

	public STATSDataBuilder addRv(RvRecord rvRecord) {
		if (rv == null) {
			rv = new ArrayList<>();
		}
		rv.add(rvRecord);
		return this;
	}
}
