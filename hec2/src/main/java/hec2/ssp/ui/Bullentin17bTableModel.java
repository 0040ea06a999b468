/*
 * Provides a two-column table model of exceedance against the computed frequency curve for a
 * Bulletin 17B analysis. The data comes either from the analysis's DSS results or from arrays the
 * caller supplies.
 */
package hec2.ssp.ui;

import hec.io.DSSIdentifier;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

public class Bullentin17bTableModel extends TwoColumnTableModel {
	private Bulletin17BAnalysis _analysis;
	
	/**
	 * Pulls data from DSS and sets up Headers
	 */
	public Bullentin17bTableModel(Bulletin17BAnalysis analysis, int paramId) {
		super(paramId);
		_analysis = analysis;
		// loadDSS sets the DSS identifier from the results, and loadData runs only when an
		// identifier is present.
		loadDSS();
		if (getDssIdentifier() != null) {
			loadData();
		}
		setColumnNames(createHeaders());
	}
	
	/**
	 * User created data
	 */
	public Bullentin17bTableModel(double[] xarr, double[] yarr, String xdataunits, String ydataunits,
			int xPrecision, int yPrecision) {
		super(xarr, yarr, xdataunits, ydataunits, xPrecision, yPrecision);
		setColumnNames(createHeaders());
	}

	@Override
	protected void loadDSS() {
		Bulletin17bResults results = new Bulletin17bResults(_analysis.getXMLFilename());
		String dssPath = "";
		try {
			dssPath = results.getFrequencyCurvePathname();
			String dssFile = results.getOutputDssFileName();
			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
			setDssIdentifier(dssId);
		} catch (Exception e) {
			System.out.print("Exception in loadDSS: " + e.getMessage()
					+ " - Unable to retrieve the DSS path with given analysis.");
		}		
	}

	@Override
	protected String[] createHeaders() {
		String header1 = SSPI18n.getI18n("Bulletin17BResultsPanel.ComputedCurveCol").getText();
		// The computed-curve header text is used as a format string, with the y data units
		// inserted into it.
		header1 = String.format(header1, getyDataUnits());
		
		String[] headers = {
				SSPI18n.getI18n("Bulletin17BResultsPanel.PercentChangeCol").getText(), 
				header1
			};
		return headers;
	}
}
