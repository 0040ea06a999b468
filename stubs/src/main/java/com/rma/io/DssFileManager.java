/* Stand-in for the outside application framework (com.rma.io), written from the program's calls. */
package com.rma.io;

import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;

/**
 * Reads and writes records of the DSS store. Write and delete methods return 0 on success.
 */
public interface DssFileManager
{
	/** Record type of a regular-interval time series. */
	int REGULAR_TIME_SERIES = 100;
	/** Record type of paired data. */
	int PAIRED_DATA = 200;

	boolean exists(DSSIdentifier id);

	/**
	 * @return the record type (100/105 regular time series, 110/115 irregular, 200/205 paired
	 *         data), or 0 if there is no such record
	 */
	int getRecordType(DSSIdentifier id);

	HecDSSRecordInfo getRecordInfo(String fileName, String pathname);

	String getUnits(DSSIdentifier id);

	/**
	 * @return the first and last time of a time series record, or null
	 */
	HecTime[] getTSTimeRange(DSSIdentifier id, int flag);

	TimeSeriesContainer readTS(DSSIdentifier id, boolean removeMissing);

	PairedDataContainer readPairedDataContainer(DSSIdentifier id);

	DSSPairedDataContainer readPDContainer(DSSIdentifier id);

	/** Reads a time series or paired data record by its type. */
	DataContainer readDataContainer(DSSIdentifier id);

	int write(DataContainer dc);

	int delete(String fileName, List<String> pathnames);

	int renameRecords(String fileName, List<String> oldPathnames, List<String> newPathnames);

	/**
	 * Copies each record to its new pathname in the same file.
	 *
	 * @return the number of records copied
	 */
	int duplicateRecords(String fileName, List<String> oldPathnames, List<String> newPathnames);

	/** The pathnames of the id's file that match the id's pathname (all if it has none). */
	Vector<String> searchDSSPaths(DSSIdentifier id);

	/**
	 * The pathnames matching a search string of the form "A=x B=y C=z D=.. E=.. F=..", where a part
	 * may end with "*" to match a prefix.
	 */
	Vector<String> searchDSSPaths(DSSIdentifier id, String search);

	/** The pathnames matching each part; "" or "*" matches any, a trailing "*" a prefix. */
	Vector<String> searchDSSPaths(DSSIdentifier id, String a, String b, String c, String d, String e, String f);

	void close(String fileName);
}
