/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JTextArea;

/**
 * Text area.
 */
public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea()
	{
		super();
	}

	public RmaJTextArea(String text)
	{
		super(text);
	}
}
