/*
 * Holds the records of one FFA block as plain fields that FFADataBuilder sets, and turns them into
 * a TimeSeriesContainer. getTimeSeriesContainer first builds a template: its units come from the
 * J1 record's IUNIT code or the FU record, and its parameter comes from the FU record's VNAME or
 * defaults to FLOW. It then hands the template to QrRecord's builder when QR records exist, and to
 * QhRecord's otherwise. Units and parameter are read when the series is requested, so J1 and FU
 * must be set before that call.
 */
package hec2.ssp.model.fileimport.ffa;

import hec.io.TimeSeriesContainer;

import hec2.ssp.model.fileimport.ffa.records.FrRecord;
import hec2.ssp.model.fileimport.ffa.records.FuRecord;
import hec2.ssp.model.fileimport.ffa.records.HpRecord;
import hec2.ssp.model.fileimport.ffa.records.IdRecord;
import hec2.ssp.model.fileimport.ffa.records.J1Record;
import hec2.ssp.model.fileimport.ffa.records.J2Record;
import hec2.ssp.model.fileimport.ffa.records.QhRecord;
import hec2.ssp.model.fileimport.ffa.records.QrRecord;
import hec2.ssp.model.fileimport.ffa.records.SiRecord;
import hec2.ssp.model.fileimport.ffa.records.SkewRecord;
import hec2.ssp.model.fileimport.ffa.records.TitleRecord;
import hec2.ssp.model.fileimport.ffa.records.ZwRecord;

import java.util.ArrayList;
import java.util.List;

/** 
 * Default implementation of the FFAData interface.
 * 
 *
 */
public class FFADataImpl implements FFAData {

	private List<TitleRecord> titles = null;
	/**
	 * Defaults to an empty SkewRecord, so getSkew is non-null unless setSkew is given null;
	 * FFADataBuilder calls setSkew only when it holds a skew record.
	 */
	private SkewRecord skew = new SkewRecord();
	private J1Record j1;
	private J2Record j2;
	private SiRecord si;
	private IdRecord id;
	private ZwRecord zw;
	private List<QhRecord> qh;
	private List<QrRecord> qr;
	private List<FrRecord> fr;
	private List<String> unmatched;
	private List<HpRecord> hp;
	private FuRecord fu;

	@Override
	public SkewRecord getSkew(){
		return skew;
	}

	@Override
	public List<TitleRecord> getTitles() {
		// Returns a copy of the stored list so callers cannot change it, or null when no title
		// record was set.
		List<TitleRecord> retval = null;
		if (titles != null){
			retval = new ArrayList<TitleRecord>(titles);
		}
		return retval;
	}

	@Override
	public void setTitles(List<TitleRecord> ttList) {
		this.titles = ttList;
	}

	@Override
	public void setSkew(SkewRecord skew) {
		this.skew = skew;
	}

	@Override
	public void setJ1(J1Record j1) {
		this.j1 = j1;
	}

	@Override
	public void setJ2(J2Record j2) {
		this.j2 = j2;
	}

	@Override
	public J1Record getJ1() {
		return j1;
	}
	
	@Override
	public J2Record getJ2() {
		return j2;
	}

	@Override
	public SiRecord getSi() {
		return si;
	}

	@Override
	public void setSi(SiRecord si) {
		this.si = si;
	}

	@Override
	public void setId(IdRecord id) {
		this.id = id;
	}
	
	public IdRecord getId() {
		return id;
	}

	@Override
	public void setZw(ZwRecord zw) {
		this.zw = zw;
	}
	
	public ZwRecord getZw() {
		return zw;
	}

	@Override
	public List<QrRecord> getQr() {
		return qr;
	}
	
	@Override
	public List<QhRecord> getQh() {
		return qh;
	}
	
	@Override
	public void setQh(List<QhRecord> qhRecords) {
		this.qh = qhRecords;
		
	}
	
	@Override
	public void setQr(List<QrRecord> qrRecords) {
		this.qr = qrRecords;
		
	}
	
	@Override
	public QrRecord getFirstQr(){
		QrRecord lastQr = null;
		List<QrRecord> qrs = getQr();
		if (qrs != null && !qrs.isEmpty()){
			lastQr = qrs.get(0);
		} 
		return lastQr;
	}
	
	@Override
	public QrRecord getLastQr(){
		QrRecord lastQr = null;
		List<QrRecord> qrs = getQr();
		if (qrs != null && !qrs.isEmpty()){
			lastQr = qrs.get(qrs.size()-1);
		} 
		return lastQr;
	}
	
	@Override
	public QhRecord getFirstQh(){
		QhRecord lastQh = null;
		List<QhRecord> qhs = getQh();
		if (qhs != null && !qhs.isEmpty()){
			lastQh = qhs.get(0);
		} 
		return lastQh;
	}
	
	@Override
	public QhRecord getLastQh(){
		QhRecord lastQh = null;
		List<QhRecord> qhs = getQh();
		if (qhs != null && !qhs.isEmpty()){
			lastQh= qhs.get(qhs.size()-1);
		} 
		return lastQh;
	}

	@Override
	public List<FrRecord> getFr() {
		return fr;
	}

	@Override
	public void setFr(List<FrRecord> frRecords) {
		this.fr = frRecords;
		
	}

	@Override
	public TimeSeriesContainer getTimeSeriesContainer() {
		TimeSeriesContainer tsc = buildTSCTemplate();
		List<QrRecord> qrRecords = getQr();
		// QR records take priority; the QH path is taken whenever the QR list is null or empty,
		// even if the QH list is also null or empty.
		if (qrRecords != null && !qrRecords.isEmpty()){
			tsc = QrRecord.buildTimeSeriesContainer(qrRecords, tsc);
		} else {
			List<QhRecord> qhRecords = getQh();
			tsc = QhRecord.buildTimeSeriesContainer(qhRecords, tsc);
			
		}
		return tsc;
	}


	/**
	 * Builds an empty TimeSeriesContainer with units, type, parameter and name set
	 * @return the template TimeSeriesContainer
	 */
	private TimeSeriesContainer buildTSCTemplate() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
	
		tsc.units = getUnits();
		tsc.type = "INST-VAL";
		tsc.parameter = getParameter();

		tsc.fullName = "///FLOW//IR-CENTURY/FFA/";
		
		return tsc;
	}


	private String getParameter() {
		String parameter = "FLOW";
		if (fu != null){
			parameter = fu.getVNAME();
		}
		return parameter;
	}


	/**
	 * Gets the units string for the current file being read
	 * @return A String representing the units.
	 */
	private String getUnits() {
		String units = "CFS";			// this is a default
		if (j1 != null){
			// Any IUNIT other than 0 to 3 keeps the CFS default, and so does code 3 without an FU
			// record; for example, IUNIT 3 with fu null yields CFS.
			Integer iunit = j1.getIUNIT();
			if (iunit != null){
				// 0 and 1: CFS, 2: CMS, 3: user-defined units from the FU record
				if (iunit == 0 || iunit == 1){
					units = "CFS";
				} else if (iunit == 2){
					units = "CMS";
				} else if (iunit == 3 && fu != null){
					units = fu.getVUNIT();
				}
			}
		}	
		return units;
	}

	@Override
	public void setUnmatched(List<String> unmatched) {
		this.unmatched = unmatched;
		
	}
	
	@Override
	public boolean hasUnmatched(){
		boolean retval = false;
		
		// FFADataBuilder passes its own list here, which withLine fills when no factory matches an
		// id or a factory throws NumberFormatException. This method returns true when that list
		// holds at least one line.
		if (unmatched != null && !unmatched.isEmpty()){
			retval = true;
		}
			
		return retval;
	}

	@Override
	public void setHp(List<HpRecord> hp) {
		this.hp = hp;
	}
	
	@Override
	public void setFu(final FuRecord fu) {
		this.fu = fu;
	}
	
	@Override
	public FuRecord getFu() {
		return fu;
	}

}
