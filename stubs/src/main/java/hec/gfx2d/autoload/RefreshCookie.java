/* Stand-in for the plot library (hec.gfx2d.autoload), written from the program's calls. */
package hec.gfx2d.autoload;

/**
 * Reloads a data set when the program announces new results with a message.
 */
public interface RefreshCookie
{
	void refresh(String message);
}
