/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

/**
 * A tree node that acts on a double click.
 */
public interface ClickableNode
{
	/**
	 * Called when the node is double clicked.
	 */
	void doubleClicked();
}
