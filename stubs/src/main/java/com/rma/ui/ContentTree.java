/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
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
		setCellRenderer(new ContentCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeSelectionListener(e ->
		{
			Object node = e.getPath() == null ? null : e.getPath().getLastPathComponent();
			if (node instanceof ContentTreeNode && e.isAddedPath())
			{
				((ContentTreeNode) node).nodeSelected(e);
			}
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					showPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					showPopup(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
				{
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path != null)
					{
						doubleClickAction(path.getLastPathComponent());
					}
				}
			}
		});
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
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof ManagerNode)
		{
			return ((ManagerNode) path.getLastPathComponent()).getToolTipText();
		}
		return null;
	}

	/**
	 * Shows each node's own icon when it has one.
	 */
	private static class ContentCellRenderer extends DefaultTreeCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof IconNode)
			{
				Icon icon = ((IconNode) value).getIcon();
				if (icon != null)
				{
					setIcon(icon);
				}
			}
			return this;
		}
	}
}
