/* Stand-in for the outside data library (hec.lang), written from the program's calls. */
package hec.lang;

/**
 * Constants and tests for missing values.
 */
public final class Const
{
	/** The missing value marker. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
	/** The missing int marker. */
	public static final int UNDEFINED_INT = -2147483647;

	private Const()
	{
	}

	/** Whether a value is neither missing nor NaN or infinite. */
	public static boolean isValid(double value)
	{
		return hec.io.TimeSeriesContainer.isValid(value);
	}
}
