/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

/**
 * Drawing constants: line dash patterns for java.awt.BasicStroke.
 */
public final class RmaDrawConst
{
	/** A solid line (no dashes). */
	public static final float[] SOLID_STYLE_PATTERN = null;
	/** A dashed line. */
	public static final float[] DASH_STYLE_PATTERN = {8f, 4f};

	private RmaDrawConst()
	{
	}
}
