/* Stand-in for the outside data library (hec.hecmath.computation), written from the program's calls. */
package hec.hecmath.computation;

/**
 * Names shared by the data math operations.
 */
public final class Constants
{
	private Constants()
	{
	}

	/** Operations that reduce a set of values to one. */
	public enum MathOperator
	{
		/** Smallest value. */
		MIN,
		/** Largest value. */
		MAX,
		/** Median. */
		MED,
		/** Most frequent value. */
		MODE
	}
}
