/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Drawing helpers.
 */
public final class Gfx2dDrawUtil
{
	private Gfx2dDrawUtil()
	{
	}

	/**
	 * Fills the polygon, clipped to the rectangle.
	 */
	public static void fillPolygonClipped(Graphics g, Rectangle clip, int[] x, int[] y, int count)
	{
		Graphics gc = g.create();
		try
		{
			if (clip != null)
			{
				gc.clipRect(clip.x, clip.y, clip.width, clip.height);
			}
			gc.fillPolygon(x, y, count);
		}
		finally
		{
			gc.dispose();
		}
	}
}
