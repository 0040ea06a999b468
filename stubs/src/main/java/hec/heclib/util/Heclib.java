/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

/**
 * Facts about the DSS store library.
 */
public final class Heclib
{
	private Heclib()
	{
	}

	/** The DSS file version this store writes (7). */
	public static int getLibraryVersion()
	{
		return 7;
	}
}
