/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

/**
 * A toolbar button: its images (resource paths) for each state, its tooltip, and the class name
 * of the mouse adapter it switches on.
 */
public class ToolbarButtonProp
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String adapter;
	public String toolTipText;
}
