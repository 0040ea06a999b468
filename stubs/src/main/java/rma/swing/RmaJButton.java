/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JButton;

/**
 * Push button.
 */
public class RmaJButton extends JButton
{
	public RmaJButton(String text)
	{
		super(text);
	}
}
