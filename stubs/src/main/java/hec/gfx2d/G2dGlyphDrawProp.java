/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.Vector;

/**
 * The drawing settings of a glyph: the line properties of each of its curves.
 */
public class G2dGlyphDrawProp
{
	public Vector<G2dLineProperties> lineProperties = new Vector<>();
}
