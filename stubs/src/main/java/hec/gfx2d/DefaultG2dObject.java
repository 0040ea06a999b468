/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

/**
 * A data set with no values of its own, for subclasses to fill in.
 */
public class DefaultG2dObject extends G2dData
{
	public DefaultG2dObject()
	{
	}
}
