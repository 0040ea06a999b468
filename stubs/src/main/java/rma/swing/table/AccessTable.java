/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * Data entry table (an {@link RmaJTable} with the given column headers).
 */
public class AccessTable extends RmaJTable
{
	public AccessTable(Component parent, String[] headers)
	{
		super(parent, headers);
	}
}
