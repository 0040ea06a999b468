/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;

/**
 * The title line of a plot.
 */
public class G2dTitle extends G2dLabel
{
	public G2dTitle()
	{
		setForeground(Color.BLACK);
	}
}
