/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane.
 */
public class RmaJTabbedPane extends JTabbedPane
{
	public RmaJTabbedPane()
	{
		super();
	}
}
