/* Stand-in for the outside Swing library (rma.swing.event), written from the program's calls. */
package rma.swing.event;

import java.util.EventObject;

/**
 * A change of a table's data; the source is the table.
 */
public class TableUpdateEvent extends EventObject
{
	public TableUpdateEvent(Object source)
	{
		super(source);
	}
}
