/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;

import java.awt.Component;

/**
 * The viewer's window tabulating data containers, with editing and saving offered.
 */
public class TableFrame extends HecDataTableFrame
{
	public TableFrame(Component parent)
	{
		super(parent);
		allowEditing(true);
	}
}
