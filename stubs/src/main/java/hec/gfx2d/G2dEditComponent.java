/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.Vector;

/**
 * A component whose glyphs an editing tool works on.
 */
public interface G2dEditComponent
{
	Vector getGlyphVector();
}
