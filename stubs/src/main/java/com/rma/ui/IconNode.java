/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import javax.swing.Icon;

/**
 * A tree node that supplies its own icon.
 */
public interface IconNode
{
	/**
	 * @return the icon, or null for the tree's default icon
	 */
	Icon getIcon();
}
