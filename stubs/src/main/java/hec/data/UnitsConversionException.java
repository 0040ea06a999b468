/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

/**
 * Units that can't be converted.
 */
public class UnitsConversionException extends DataSetException
{
	private static final long serialVersionUID = 1L;

	public UnitsConversionException(String message)
	{
		super(message);
	}
}
