/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree below the project tree that shows the details (content nodes) of the selected project
 * tree node, under a title label.
 */
public class ContentTree extends JTree
{
	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("");
	private final JLabel _titleLabel = new JLabel(" ");

	public ContentTree()
	{
		super();
		setModel(new DefaultTreeModel(_root));
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new IconNodeRenderer());
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeSelectionListener(e ->
		{
			Object node = e.getPath() == null ? null : e.getPath().getLastPathComponent();
			if (node instanceof ContentTreeNode && e.isAddedPath())
			{
				((ContentTreeNode) node).nodeSelected(e);
			}
		});
		addMouseListener(new TreeMouseHandler(this, this::showPopup, path -> doubleClickAction(path.getLastPathComponent())));
	}

	/**
	 * @return the label that shows the title of the content
	 */
	public JLabel getTitleLabel()
	{
		return _titleLabel;
	}

	public void setTitleText(String text)
	{
		_titleLabel.setText(text == null || text.isEmpty() ? " " : text);
	}

	/**
	 * Removes all content.
	 */
	public void clear()
	{
		_root.removeAllChildren();
		((DefaultTreeModel) getModel()).reload();
		setTitleText(null);
	}

	/**
	 * Shows the content nodes.
	 *
	 * @param nodes tree nodes (other objects are shown as text); null for none
	 * @param expand true to expand every node
	 */
	public void setContentNodes(List nodes, boolean expand)
	{
		_root.removeAllChildren();
		if (nodes != null)
		{
			for (Object obj : nodes)
			{
				if (obj instanceof MutableTreeNode)
				{
					_root.add((MutableTreeNode) obj);
				}
				else if (obj != null)
				{
					_root.add(new DefaultContentNode(obj.toString()));
				}
			}
		}
		((DefaultTreeModel) getModel()).reload();
		if (expand)
		{
			for (int i = 0; i < getRowCount(); i++)
			{
				expandRow(i);
			}
		}
	}

	private void showPopup(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null)
		{
			return;
		}
		setSelectionPath(path);
		Object node = path.getLastPathComponent();
		JPopupMenu popup = null;
		if (node instanceof ManagerNode)
		{
			popup = ((ManagerNode) node).buildPopupMenu();
		}
		else if (node instanceof DefaultContentNode)
		{
			popup = ((DefaultContentNode) node).buildPopupMenu(new JPopupMenu());
		}
		if (popup != null && popup.getComponentCount() > 0)
		{
			popup.show(this, e.getX(), e.getY());
		}
	}

	private void doubleClickAction(Object node)
	{
		Object content = node instanceof ContentTreeNode ? ((ContentTreeNode) node).getContent() : node;
		if (content instanceof ManagerNode)
		{
			((ManagerNode) content).openManager();
		}
		else if (content instanceof ClickableNode)
		{
			((ClickableNode) content).doubleClicked();
		}
		else if (node instanceof ClickableNode)
		{
			((ClickableNode) node).doubleClicked();
		}
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		return TreeMouseHandler.managerToolTip(this, e);
	}
}
