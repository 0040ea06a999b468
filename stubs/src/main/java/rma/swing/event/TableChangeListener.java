/* Stand-in for the outside Swing library (rma.swing.event), written from the program's calls. */
package rma.swing.event;

import java.util.EventListener;

/**
 * Told when the user changed the data of a table (an edit, paste, row insert or delete).
 */
public interface TableChangeListener extends EventListener
{
	void tableDataChanged(TableUpdateEvent event);
}
