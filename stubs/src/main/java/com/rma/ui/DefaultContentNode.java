/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A line of text, with an optional icon, in the content tree.
 */
public class DefaultContentNode extends DefaultMutableTreeNode implements ContentTreeNode, IconNode
{
	private Icon _icon;

	/**
	 * @param text the text shown for the node
	 */
	public DefaultContentNode(String text)
	{
		super(text);
	}

	public void setIcon(Icon icon)
	{
		_icon = icon;
	}

	@Override
	public Icon getIcon()
	{
		return _icon;
	}

	/**
	 * Adds this node's items to the popup menu shown on a right click. The base node adds none;
	 * subclasses add their own.
	 *
	 * @param popup the menu to add to
	 * @return the menu to show
	 */
	public JPopupMenu buildPopupMenu(JPopupMenu popup)
	{
		return popup;
	}

	@Override
	public Object getContent()
	{
		return getUserObject();
	}

	@Override
	public void nodeSelected(TreeSelectionEvent e)
	{
	}
}
