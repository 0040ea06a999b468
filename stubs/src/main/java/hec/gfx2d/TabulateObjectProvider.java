/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

/**
 * A data object that can give the object to show when its data is tabulated.
 */
public interface TabulateObjectProvider
{
	Object getTabulateObject();
}
