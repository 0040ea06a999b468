/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

/**
 * An argument a data set operation can't use, such as an unknown parameter.
 */
public class DataSetIllegalArgumentException extends DataSetException
{
	private static final long serialVersionUID = 1L;

	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
