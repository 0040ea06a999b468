/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

/**
 * Opens DSS files for data math.
 */
public final class DSS
{
	private DSS()
	{
	}

	/** A DSS file (created empty when it doesn't exist). */
	public static DSSFile open(String fileName)
	{
		return new DSSFile(fileName);
	}
}
