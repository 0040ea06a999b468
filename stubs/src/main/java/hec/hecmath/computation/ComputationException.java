/* Stand-in for the outside data library (hec.hecmath.computation), written from the program's calls. */
package hec.hecmath.computation;

/**
 * A computation that failed.
 */
public class ComputationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ComputationException(String message)
	{
		super(message);
	}

	public ComputationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
