/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import javax.swing.JToolBar;

/**
 * The main window's toolbar. Each group of buttons is one panel in it, in the order the groups
 * were added.
 */
public class BrowserToolBar extends JToolBar
{
	public BrowserToolBar()
	{
		super(JToolBar.HORIZONTAL);
		setRollover(true);
	}
}
