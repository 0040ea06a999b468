/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

/**
 * A failed data math operation.
 */
public class HecMathException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HecMathException(String message)
	{
		super(message);
	}

	public HecMathException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
