/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

/**
 * A data set operation that failed.
 */
public class DataSetException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DataSetException(String message)
	{
		super(message);
	}
}
