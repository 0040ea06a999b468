/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

/**
 * Holds one int, for calls that hand a value back through an argument.
 */
public class intContainer
{
	/** The value. */
	public int value;

	public intContainer()
	{
	}

	public intContainer(int value)
	{
		this.value = value;
	}
}
