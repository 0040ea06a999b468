/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.EventObject;

/**
 * Tells that a glyph of a plot was picked.
 */
public class ObjectSelectionEvent extends EventObject
{
	private final transient G2dGlyph _glyph;

	public ObjectSelectionEvent(Object source, G2dGlyph glyph)
	{
		super(source);
		_glyph = glyph;
	}

	public G2dGlyph getGlyph()
	{
		return _glyph;
	}
}
