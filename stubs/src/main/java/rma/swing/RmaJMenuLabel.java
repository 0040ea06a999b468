/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JLabel;

/**
 * Label that can be placed in a menu as a heading.
 */
public class RmaJMenuLabel extends JLabel
{
	public RmaJMenuLabel(String text)
	{
		super(text);
	}
}
