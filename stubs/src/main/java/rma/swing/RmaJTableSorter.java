/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Row sorter of a table's model.
 */
public class RmaJTableSorter extends TableRowSorter<TableModel>
{
	public RmaJTableSorter(TableModel model)
	{
		super(model);
	}
}
