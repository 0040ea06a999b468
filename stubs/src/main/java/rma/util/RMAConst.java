/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

/**
 * Markers for undefined and missing values.
 * A double is undefined at or below -Float.MAX_VALUE (widened to double) and for NaN; an int is
 * undefined at Integer.MIN_VALUE. Missing values are the data store markers -901 and -902.
 */
public final class RMAConst
{
	/** Undefined double: -Float.MAX_VALUE widened to double. */
	public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;
	/** Undefined int. */
	public static final int UNDEF_INT = Integer.MIN_VALUE;
	/** Missing value marker of the data store. */
	public static final double MISSING_DOUBLE = -901.0;
	/** Missing-record marker of the data store. */
	public static final double MISSING_RECORD = -902.0;

	private RMAConst()
	{
	}

	public static boolean isUndefinedValue(double value)
	{
		return Double.isNaN(value) || value <= UNDEF_DOUBLE;
	}

	public static boolean isUndefinedValue(int value)
	{
		return value == UNDEF_INT;
	}

	public static boolean isUndefinedValue(Double value)
	{
		return value == null || isUndefinedValue(value.doubleValue());
	}

	public static boolean isUndefinedValue(Integer value)
	{
		return value == null || isUndefinedValue(value.intValue());
	}

	public static boolean isMissingValue(double value)
	{
		return value == MISSING_DOUBLE || value == MISSING_RECORD;
	}

	/**
	 * True when the value is neither undefined nor missing.
	 */
	public static boolean isValidValue(double value)
	{
		return !isUndefinedValue(value) && !isMissingValue(value);
	}

	public static boolean isValidValue(int value)
	{
		return !isUndefinedValue(value);
	}

	public static boolean isValidValue(Double value)
	{
		return value != null && isValidValue(value.doubleValue());
	}
}
