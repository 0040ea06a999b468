/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Scale;

/**
 * Draws a paired data set: one line per shown curve.
 */
public class PairedDataGlyph extends G2dGlyph
{
	public PairedDataGlyph(Viewport viewport, PairedDataSet data, Scale scale)
	{
		super(viewport, data, scale);
	}
}
