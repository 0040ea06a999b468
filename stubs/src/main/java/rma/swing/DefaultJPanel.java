/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.LayoutManager;

/**
 * Panel used as a page of a properties dialog.
 */
public class DefaultJPanel extends RmaJPanel
{
	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}
}
