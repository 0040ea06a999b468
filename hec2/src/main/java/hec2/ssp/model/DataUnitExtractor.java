/*
 * Works out a units label for a Data object once, in the constructor: time series give their
 * units, paired data its y units, and anything else is looked up in the current project's study
 * DSS file. A localized undefined label stands in when no units are found or the data is null.
 */
package hec2.ssp.model;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.util.SSPI18n;

public class DataUnitExtractor {

	private String	_dataUnits;

	public DataUnitExtractor(Data data) {
		extract(data);
	}

	private void extract(Data data) {
		if (data != null) {
			DataContainer dataContainer = data.getDataContainer();
			if (dataContainer instanceof TimeSeriesContainer) {
				TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) dataContainer;
				_dataUnits = timeSeriesContainer.units;
			} else if (dataContainer instanceof PairedDataContainer) {
				PairedDataContainer pairedDataContainer = (PairedDataContainer) dataContainer;
				_dataUnits = pairedDataContainer.yunits;
			} else {
				// Also reached when the Data has no container yet, so units then come from the DSS
				// file.
				_dataUnits = extractUnits(data);
			}

		}
		if (_dataUnits == null) {
			_dataUnits = SSPI18n.getI18n("Undefined.Label").getText();
		}
	}

	private String extractUnits(Data data) {
		// The current project must be an SSPProject for this cast to succeed.
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		String dssPath = data.getStudyDSSPath();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);

		DSSPathname pathname = new DSSPathname(dssPath);
		DssPathScanner dssPathScanner = new DssPathScanner(pathname, dssId);
		// The path is swapped for the scanned one only when the scanner found a match; otherwise
		// the stored study path is used as is.
		if (dssPathScanner.foundScannedPath()) {
			dssId.setDSSPath(dssPathScanner.getScannedPath());
		}
		return DssFileManagerImpl.getDssFileManager().getUnits(dssId);
	}

	public String getUnits() {
		return _dataUnits;
	}
}
