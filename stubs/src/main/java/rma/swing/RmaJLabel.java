/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JLabel;

/**
 * Label.
 */
public class RmaJLabel extends JLabel
{
	public RmaJLabel()
	{
		super();
	}

	public RmaJLabel(String text)
	{
		super(text);
	}
}
