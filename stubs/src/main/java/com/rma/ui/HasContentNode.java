/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import java.util.List;

/**
 * A project tree node that shows its details as nodes of the content tree when selected.
 */
public interface HasContentNode
{
	/**
	 * @return the content tree nodes (ContentTreeNode or other tree nodes) that describe this node
	 */
	List getContentNodes();

	/**
	 * @return true if the content tree should be fully expanded after it is filled
	 */
	boolean shouldExpandContentTree();
}
