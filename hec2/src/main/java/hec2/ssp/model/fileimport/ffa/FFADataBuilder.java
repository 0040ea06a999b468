package hec2.ssp.model.fileimport.ffa;

import hec2.ssp.model.fileimport.ffa.records.EndDataRecord;
import hec2.ssp.model.fileimport.ffa.records.FrRecord;
import hec2.ssp.model.fileimport.ffa.records.FtRecord;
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

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;

/** 
 * Builds an FFAData object from various FFARecord subinterfaces provided to the builder.
 * 
 */
public class FFADataBuilder {
	public static final Logger logger = Logger.getLogger(FFADataBuilder.class.getName());
	
	/**
	 * The record lists stay null until their first add, so build() leaves the matching FFAData
	 * lists null. hp and unmatched start empty and are always handed over.
	 */
	private List<TitleRecord> ttList = null;
	private SkewRecord skew = null;
	private J1Record j1 = null;
	private J2Record j2 = null;
	private IdRecord id = null;
	private ZwRecord zw = null;
	private List<QrRecord> qrRecords = null;
	private List<QhRecord> qhRecords = null;
	private List<FrRecord> frRecords = null;
	private SiRecord si = null;
	private FtRecord ft = null;
	private List<String> unmatched = new ArrayList<String>();
	private List<HpRecord> hp = new ArrayList<HpRecord>();
	private FuRecord fu;

	/** 
	 * Adds a {@link hec2.ssp.model.fileimport.ffa.records.TitleRecord} instance to the builder
	 * 
	 * @param title the TitleRecord instance
	 * @return the builder
	 */
	public FFADataBuilder addTT(TitleRecord title) {
		if (ttList == null){
			ttList = new ArrayList<TitleRecord>();
		}
		ttList.add(title);
		return this;
	}

	/** 
	 * Returns an FFAData object built from the record instances added to the builder
	 * 
	 * @return an FFAData object
	 */
	public FFAData build() {
		// Only values that were seen are set, so FFADataImpl keeps its own defaults otherwise; for
		// example, getSkew still returns a fresh SkewRecord. The lists are passed by reference,
		// not copied.
		FFAData retval = new FFADataImpl();
		if (ttList != null){
			retval.setTitles(ttList);
		}
		if (skew != null) {
			retval.setSkew(skew);
		}
		if (j1 != null) {
			retval.setJ1(j1);
		}
		if (j2 != null){
			retval.setJ2(j2);
		}
		if (si != null){
			retval.setSi(si);
		}
		if (id != null){
			retval.setId(id);
		}
		if (zw != null){
			retval.setZw(zw);
		}
		if (qhRecords != null){
			retval.setQh(qhRecords);
		}
		if (qrRecords != null){
			retval.setQr(qrRecords);
		}
		if (frRecords != null){
			retval.setFr(frRecords);
		}
		// These three are set unconditionally; fu may be null here.
		retval.setHp(hp);
		retval.setUnmatched(unmatched);
		retval.setFu(fu);
		return retval;
	}

	/**
	 * Sets the SkewRecord of the builder
	 * @param skewRecord the SkewRecord to set
	 * @return the builder
	 */
	public FFADataBuilder withSkewRecord(SkewRecord skewRecord) {
		// A later record of the same kind in the block replaces the earlier one. The same holds
		// for J1, J2, ID, ZW, SI, FT and FU.
		skew = skewRecord;
		return this;
	}

	/**
	 * @param rec the EndDataRecord; ignored
	 * @return the builder
	 */
	public FFADataBuilder withEndDataRecord(EndDataRecord rec) {
		// do nothing
		return this;
	}

	/**
	 * Adds a J1Record to the builder
	 * @param j1Record the record to add
	 * @return the builder
	 */
	public FFADataBuilder withJ1(J1Record j1Record) {
		j1 = j1Record;
		return this;
	}

	/**
	 * Adds a J2Record to the builder
	 * @param rec J2Record instance to add
	 * @return the builder
	 */
	public FFADataBuilder withJ2(J2Record rec) {
		j2 = rec;
		return this;
	}

	
	/**
	 * Adds an IdRecord to the builder
	 * @param rec the IdRecord to add
	 * @return the builder
	 */
	public FFADataBuilder withId(IdRecord rec) {
		id = rec;
		return this;
	}

	/**
	 * Adds a ZwRecord to the builder
	 * @param rec the ZwRecord to add
	 * @return the builder
	 */
	public FFADataBuilder withZw(ZwRecord rec) {
		zw = rec;
		return this;
	}

	/**
	 * Adds a QrRecord to the builder
	 * @param rec the QrRecord to add
	 * @return the builder
	 */
	public FFADataBuilder addQr(QrRecord rec) {
		if (qrRecords == null) {
			qrRecords = new ArrayList<QrRecord>();
		}
		qrRecords.add(rec);
		return this;
	}

	/**
	 * Adds a {@link hec2.ssp.model.fileimport.ffa.records.SiRecord} instance to the builder
	 *  
	 * @param rec the SiRecord instance to add
	 * @return the builder
	 */
	public FFADataBuilder withSi(SiRecord rec) {
		si = rec;
		return this;
	}

	/**
	 * Adds a QhRecord to the builder
	 * @param rec the QhRecord to add
	 * @return the builder
	 */
	public FFADataBuilder addQh(QhRecord rec) {
		if (qhRecords == null) {
			qhRecords = new ArrayList<QhRecord>();
		}
		qhRecords.add(rec);
		return this;
	}

	/**
	 * Adds an FrRecord to the FFADataBuilder
	 * 
	 * @param rec the FrRecord to add
	 * @return the builder
	 */
	public FFADataBuilder addFr(FrRecord rec) {
		if (frRecords == null) {
			frRecords = new ArrayList<FrRecord>();
		}
		frRecords.add(rec);
		return this;
	}

	/**
	 * Uses the input String id to build one or more FFARecord instances and associate them with the builder.
	 *  
	 * @param id the String id of the input line
	 * @param line the String line to be parsed and the existing instance variables in the FFADataBuilder
	 * @param br The BufferedReader containing the file being parsed; this is a special case necessary to deal with multi-line HP records.
	 * @return the records built from the line; empty if no factory matched or the line could not be parsed
	 */
	public List<FFARecord> withLine(String id, String line, BufferedReader br) {
		// This empty list is immutable, so callers must not add to the returned list.
		List<FFARecord> retval = Collections.emptyList();
		FFARecordFactory fac = getFactory(id);
		if (fac != null) {
			try {
				retval = fac.build(line, br, this);
			} catch (NumberFormatException e) {
				String message = String.format("The FFA file import process encountered an exception.  The line causing the exception will be skipped and parsing will continue. ID:\"%s\", Line:\"%s\"", id, line);
				logger.log(Level.INFO, message, e);
				unmatched.add(line);
			}
		} else {
			// A line whose two-character id has no factory is kept as unmatched rather than
			// dropped.
			unmatched.add(line);
		}
		return retval;
	}
	
	/**
	 * Retrieves the FFARecordFactory subinterface used to generate instances of FFARecord objects based on the input String id
	 * 
	 * @param id the id of the input line
	 * @return the FFARecordFactory instance
	 */
	private FFARecordFactory getFactory(String id) {
		FFARecordFactory retval = null;
		// The map is rebuilt for every line, so the QR and QH factories reflect the J1 and FT
		// records applied so far. Those records affect only QR and QH lines that come after them
		// in the block.
		Map<String, FFARecordFactory> map = buildFactoryMap();
		if (map != null) {
			retval = map.get(id);
		}
		return retval;
	}
	
	/**
	 * Builds a Map <key, value> where:
	 * 1. key: the String id of the FFARecord
	 * 2. value: the FFARecordFactory subinterface used to generate FFARecords of this particular subclass
	 * 
	 * @return the map of record ids to factories
	 */
	private Map<String, FFARecordFactory> buildFactoryMap() {
		Map<String, FFARecordFactory> factoryMap = new HashMap<String, FFARecordFactory>();
		
		// Looked-up factories go in first, so the built-in entries below replace any looked-up
		// factory with the same id.
		Collection<? extends FFARecordFactory> factories = Lookup.getDefault().lookupAll(FFARecordFactory.class);
		if (factories != null && !factories.isEmpty()){
			for (final FFARecordFactory factory : factories) {
				factoryMap.put(factory.getId(), factory);
			}
		}
		
		factoryMap.put("ED", new EndDataRecord.RecordFactory());
		factoryMap.put("FR", new FrRecord.RecordFactory());
		factoryMap.put("ID", new IdRecord.RecordFactory());
		factoryMap.put("J1", new J1Record.RecordFactory());
		factoryMap.put("J2", new J2Record.RecordFactory());
		factoryMap.put("SI", new SiRecord.RecordFactory());
		factoryMap.put("GS", new SkewRecord.RecordFactory());
		factoryMap.put("TT", new TitleRecord.RecordFactory());
		factoryMap.put("ZW", new ZwRecord.RecordFactory());
		factoryMap.put("HP", new HpRecord.RecordFactory());
		factoryMap.put("FU", new FuRecord.RecordFactory());
		
		Integer ifmt = null;
		String ifrmt = null;
		if (j1 != null){
			ifmt = j1.getIFMT();
		}
		if (ft != null){
			ifrmt = ft.getIFRMT();
		}	
		// ifmt and ifrmt stay null until a J1 or FT record has been applied, and are passed to
		// getInstance as null in that case.
		final FFARecordFactory qrFactory = QrRecord.RecordFactory.getInstance(ifmt, ifrmt);
		factoryMap.put("QR", qrFactory);
		// "  " is the id given to lines shorter than two characters and to lines starting with two
		// spaces. Such lines, like "G " lines, are parsed as QR data.
		factoryMap.put("  ", qrFactory);
		factoryMap.put("G ", qrFactory);
		final FFARecordFactory qhFactory = QhRecord.RecordFactory.getInstance(ifmt, ifrmt);
		factoryMap.put("QH", qhFactory);
		if (factoryMap.isEmpty()){
			logger.warning("No FFARecordFactory classes found.");
		}
		return factoryMap;
	}

	/**
	 * The stored FT record supplies IFRMT to the QR and QH factories built for later lines.
	 */
	public FFADataBuilder withFt(FtRecord ftRecord) {
		ft = ftRecord;
		return this;
	}

	public void addHp(HpRecord hpRecord) {
		hp.add(hpRecord);
	}

	public void withFu(FuRecord fuRecord) {
		this.fu = fuRecord;
		
	}

}
