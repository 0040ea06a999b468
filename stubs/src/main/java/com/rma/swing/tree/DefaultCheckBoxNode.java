/* Stand-in for the outside application framework (com.rma.swing.tree), written from the program's calls. */
package com.rma.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that carries a check box state.
 */
public class DefaultCheckBoxNode extends DefaultMutableTreeNode
{
	private final JTree _tree;
	private boolean _selected;

	/**
	 * @param userObject the object shown by the node
	 * @param tree the tree showing the node, repainted when the state changes
	 */
	public DefaultCheckBoxNode(Object userObject, JTree tree)
	{
		super(userObject);
		_tree = tree;
	}

	public boolean isSelected()
	{
		return _selected;
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
		if (_tree != null)
		{
			_tree.repaint();
		}
	}
}
