/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.ButtonGroup;

/**
 * Group of buttons of which one at most is selected.
 */
public class JButtonGroup extends ButtonGroup
{
	public JButtonGroup()
	{
		super();
	}
}
