/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

/**
 * Holds one double, for calls that hand a value back through an argument.
 */
public class doubleContainer
{
	/** The value. */
	public double d;

	public doubleContainer()
	{
	}

	public doubleContainer(double value)
	{
		d = value;
	}
}
