/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;

/**
 * Information about one DSS record.
 */
public class HecDSSRecordInfo
{
	/** Pathname (as the catalogue lists it). */
	public String pathname;
	/** Record type: 100 regular time series, 110 irregular, 200 paired data. */
	public int recordType;
	/** When the record was last written. */
	public HecTime lastWrittenTime = new HecTime();
	/** Number of values. */
	public int numberData;
	/** Units of the values. */
	public String units;
	/** Data type of the values. */
	public String type;
	/** Version of the file. */
	public int version;

	@Override
	public String toString()
	{
		return pathname;
	}
}
