/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * Describes one tool button of a map tool panel: its images (class-path resource names) for the
 * up, down, roll-over and selected states, its tool tip, and the class name of the mouse adapter
 * it installs on the map canvas (made with a (MapPanel, MapCanvas) constructor when the tool is
 * chosen).
 */
public class ButtonGifStrings
{
	public String up;
	public String down;
	public String over;
	public String on;
	public boolean borderPainted;
	public String adapter;
	public String toolTipText;
}
