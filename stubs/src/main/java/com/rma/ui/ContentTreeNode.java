/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import javax.swing.event.TreeSelectionEvent;

/**
 * A node shown in the content tree.
 */
public interface ContentTreeNode
{
	/**
	 * @return the object this node stands for
	 */
	Object getContent();

	/**
	 * Called by the content tree once this node has been selected.
	 */
	void nodeSelected(TreeSelectionEvent e);
}
