/* Stand-in for the outside Swing library (rma.swing.table), written from the program's calls. */
package rma.swing.table;

import java.awt.print.PageFormat;

/**
 * Settings for printing tables.
 */
public class TablePrintProperties
{
	/** Portrait page orientation. */
	private static final int PORTRAIT = PageFormat.PORTRAIT;
	/** Landscape page orientation. */
	public static final int LANDSCAPE = PageFormat.LANDSCAPE;

	/** Page orientation, {@link #PORTRAIT} or {@link #LANDSCAPE}. */
	public int orientation = PORTRAIT;
	/** Title printed above the tables. */
	public String title;
	/** Page header text, used when the default header is off. */
	public String header;
	/** Whether the default page header (the title) is printed. */
	public boolean useDefaultPrintHeader = true;
	/** Whether the columns are shrunk to fit the page width. */
	public boolean scaleColumnsToPage;
}
