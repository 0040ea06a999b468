/*
 * Contract for a form that imports DSS paired or time series data, adjusts its units, builds a
 * Data object and can veto writes.
 */
package hec2.ssp.model;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Interface contract for a data importer.
 * 
 */
public interface DataImporter {
	
	Data getData();
	String getDSSFilename();
	void clearForm();

	void setVisible(boolean aFlag);

	PairedDataContainer convertData(PairedDataContainer pdc);

	TimeSeriesContainer convertData(TimeSeriesContainer tsc);

	Data createNewData(Project project, String dataName, String dataSource, String runType, RmaFile file, boolean refreshFromDSS);
	String getSelectedShortID();
	void applyMetadata(Data data);
	String getSelectedName();

	/**
	 * Wraps the file and record name in a DSSIdentifier and defers to the other overload, so
	 * overriding only that one covers both.
	 */
	default boolean isOKToWriteRecord(String file, String recordName) {
		return isOKToWriteRecord(new DSSIdentifier(file, recordName));
	}

	/**
	 * Allows every record unless overridden.
	 */
	default boolean isOKToWriteRecord(DSSIdentifier dssIdentifier) {
		return true;
	}

	default void successfulImport()
	{
		return; // by default don't do anything
	}
}
