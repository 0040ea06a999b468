/* Stand-in for the outside data-table library (hec.dataTable), written from the program's calls. */
package hec.dataTable;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
 * A window that can store data containers (to their DSS files); table windows hand their edited
 * data to it.
 */
public interface SavableDataFrame
{
	boolean save(DataContainer dataContainer);

	boolean save(PairedDataContainer pairedDataContainer);

	boolean save(TimeSeriesContainer timeSeriesContainer);

	/**
	 * @return 0 when saved.
	 */
	int save(Vector dataContainers);

	boolean saveAs(DataContainer dataContainer);

	boolean saveAs(PairedDataContainer pairedDataContainer);

	boolean saveAs(TimeSeriesContainer timeSeriesContainer);

	boolean saveAs(Vector dataContainers);
}
