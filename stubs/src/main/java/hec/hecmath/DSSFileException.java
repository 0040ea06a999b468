/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

/**
 * A DSS file that can't be read.
 */
public class DSSFileException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DSSFileException(String message)
	{
		super(message);
	}
}
