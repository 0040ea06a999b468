/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import hec.io.DataContainer;

/**
 * Turns math objects into data sets for plots and tables.
 */
public final class DisplayUtilities
{
	private DisplayUtilities()
	{
	}

	/** The data set of a math object, ready to show. */
	public static DataContainer createDisplayObject(HecMath math)
	{
		return math == null ? null : math.getData();
	}
}
