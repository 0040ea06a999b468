/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Scale;

/**
 * The glyph used for data objects with no glyph of their own: a line per curve.
 */
public class DefaultG2dGlyph extends G2dGlyph
{
	public DefaultG2dGlyph(Viewport viewport, G2dObject obj, Scale scale)
	{
		super(viewport, obj, scale);
	}
}
