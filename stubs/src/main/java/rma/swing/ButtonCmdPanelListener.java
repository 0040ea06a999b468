/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.event.ActionEvent;

/**
 * Told when a button of a {@link ButtonCmdPanel} is pressed; the event's id is the button's flag.
 */
public interface ButtonCmdPanelListener
{
	void buttonCmdActionPerformed(ActionEvent e);
}
