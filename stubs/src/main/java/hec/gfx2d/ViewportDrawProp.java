/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

/**
 * Which grid lines a viewport draws.
 */
public class ViewportDrawProp
{
	public boolean drawMajorXGrid = true;
	public boolean drawMajorYGrid = true;
	public boolean drawMinorXGrid;
	public boolean drawMinorYGrid;
}
