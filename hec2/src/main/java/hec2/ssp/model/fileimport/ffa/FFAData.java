/*
 * Declares the holder for one block of parsed FFA records. It holds single-valued records such as
 * skew, J1, J2, SI, ID, ZW and FU, and lists of title, QR, QH, FR and HP records. It also records
 * whether any raw lines went unmatched. FFADataBuilder.build fills an instance through the
 * setters, and FFAFileImpl reads the series back through getTimeSeriesContainer.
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

import java.util.List;

/**
 * Represents all data from a contiguous block of FFA records from an FFA file.  For a file with more than one section, FFAFile will contain a list of FFAData objects.
 * 
 *
 */
public interface FFAData {

	SkewRecord getSkew();

	List<TitleRecord> getTitles();

	void setTitles(List<TitleRecord> ttList);

	void setSkew(SkewRecord skew);

	void setJ1(J1Record j1);

	void setJ2(J2Record j2);

	J1Record getJ1();
	
	J2Record getJ2();
	
	SiRecord getSi();

	void setSi(SiRecord si);

	void setId(IdRecord id);

	void setZw(ZwRecord zw);

	List<QrRecord> getQr();

	public List<QhRecord> getQh();
	
	void setQh(List<QhRecord> qhRecords);

	void setQr(List<QrRecord> qrRecords);

	/**
	 * The first and last accessors let callers read the ends of the QR and QH lists without
	 * checking for a null or empty list themselves; the implementation returns null in those
	 * cases.
	 */
	public QrRecord getFirstQr();
	
	public QhRecord getFirstQh();
	
	public QrRecord getLastQr();

	public QhRecord getLastQh();

	List<FrRecord> getFr();

	void setFr(List<FrRecord> frRecords);

	TimeSeriesContainer getTimeSeriesContainer();

	void setUnmatched(List<String> unmatched);

	boolean hasUnmatched();

	void setHp(List<HpRecord> hp);

	void setFu(FuRecord fu);

	FuRecord getFu();

}
