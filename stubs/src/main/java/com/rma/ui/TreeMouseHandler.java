/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse handling shared by the project and content trees: the popup trigger shows the node's
 * popup menu, a double click with the first button acts on the node under the mouse.
 */
class TreeMouseHandler extends MouseAdapter
{
	private final JTree _tree;
	private final Consumer<MouseEvent> _popup;
	private final Consumer<TreePath> _doubleClick;

	TreeMouseHandler(JTree tree, Consumer<MouseEvent> popup, Consumer<TreePath> doubleClick)
	{
		_tree = tree;
		_popup = popup;
		_doubleClick = doubleClick;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			_popup.accept(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			_popup.accept(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
		{
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path != null)
			{
				_doubleClick.accept(path);
			}
		}
	}

	/**
	 * @return the tooltip of the manager node under the mouse, or null
	 */
	static String managerToolTip(JTree tree, MouseEvent e)
	{
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof ManagerNode)
		{
			return ((ManagerNode) path.getLastPathComponent()).getToolTipText();
		}
		return null;
	}
}
