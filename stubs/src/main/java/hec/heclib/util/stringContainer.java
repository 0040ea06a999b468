/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

/**
 * Holds one string, for calls that hand text back through an argument.
 */
public class stringContainer
{
	/** The text. */
	public String string;

	public stringContainer()
	{
	}

	public stringContainer(String string)
	{
		this.string = string;
	}
}
