/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.model.Manager;
import com.rma.model.ManagerContainer;
import com.rma.model.ManagerProxy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A folder of the project tree. It holds the nodes of the study's managers of one type (named by
 * {@link #getManagerType()}), and may hold other containers. Selecting it lists its managers in
 * the content tree.
 */
public abstract class AbstractContainerNode extends DefaultMutableTreeNode implements ManagerContainer, HasContentNode, IconNode
{
	/** True to sort the children ignoring case. */
	protected boolean _caseInsensitiveSort;

	/**
	 * @param name the name shown for the container
	 */
	public AbstractContainerNode(String name)
	{
		super(name, true);
	}

	/**
	 * @return the name shown for the container
	 */
	public String getName()
	{
		Object obj = getUserObject();
		return obj == null ? "" : obj.toString();
	}

	/**
	 * @return the class name of the managers this container holds, or null if it holds only other
	 *         containers
	 */
	public String getManagerType()
	{
		return null;
	}

	/**
	 * @return the class of {@link #getManagerType()}, or null
	 */
	private Class<?> getManagerTypeClass()
	{
		String type = getManagerType();
		if (type == null)
		{
			return null;
		}
		try
		{
			return Class.forName(type);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			return null;
		}
	}

	/**
	 * @return true if the manager belongs in this container
	 */
	public boolean canHoldManager(Manager mgr)
	{
		Class<?> cls = getManagerTypeClass();
		return mgr != null && cls != null && cls.isInstance(mgr);
	}

	/**
	 * @return true if the manager of the proxy belongs in this container; decided from the
	 *         proxy's class name, so the manager is not read
	 */
	public boolean canHoldManagerProxy(ManagerProxy proxy)
	{
		if (proxy == null || getManagerType() == null)
		{
			return false;
		}
		if (getManagerType().equals(proxy.getClassName()))
		{
			return true;
		}
		Class<?> cls = getManagerTypeClass();
		if (cls == null)
		{
			return false;
		}
		try
		{
			return cls.isAssignableFrom(Class.forName(proxy.getClassName()));
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			return false;
		}
	}

	/**
	 * @return true to keep the children sorted by name
	 */
	protected boolean shouldSort()
	{
		return true;
	}

	/**
	 * @return the index at which the node goes among the children (sorted by name when
	 *         {@link #shouldSort()}, otherwise at the end)
	 */
	public int getInsertIndex(TreeNode node)
	{
		int count = getChildCount();
		if (!shouldSort())
		{
			return count;
		}
		String name = String.valueOf(node);
		for (int i = 0; i < count; i++)
		{
			TreeNode child = getChildAt(i);
			if (child instanceof AbstractContainerNode)
			{
				continue;
			}
			String other = String.valueOf(child);
			int c = _caseInsensitiveSort ? name.compareToIgnoreCase(other) : name.compareTo(other);
			if (c < 0)
			{
				return i;
			}
		}
		return count;
	}

	/**
	 * Puts the children back in order after a rename.
	 */
	public void sortChildren()
	{
		if (!shouldSort() || children == null)
		{
			return;
		}
		List<MutableTreeNode> kids = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++)
		{
			kids.add((MutableTreeNode) getChildAt(i));
		}
		kids.sort((a, b) ->
		{
			boolean ca = a instanceof AbstractContainerNode;
			boolean cb = b instanceof AbstractContainerNode;
			if (ca != cb)
			{
				return ca ? -1 : 1;
			}
			if (ca)
			{
				return 0;
			}
			return _caseInsensitiveSort ? String.valueOf(a).compareToIgnoreCase(String.valueOf(b))
					: String.valueOf(a).compareTo(String.valueOf(b));
		});
		removeAllChildren();
		for (MutableTreeNode kid : kids)
		{
			add(kid);
		}
	}

	/**
	 * Makes a new object of the container's type.
	 */
	public void createNewObject()
	{
		createNewObject(getName());
	}

	/**
	 * Makes a new object of the container's type; containers of other containers make nothing.
	 *
	 * @param title the title of the dialog that asks for the new object
	 */
	protected void createNewObject(String title)
	{
	}

	/**
	 * @return the popup menu shown on a right click
	 */
	protected JPopupMenu buildPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		createMenus(popup);
		return popup;
	}

	/**
	 * Adds the container's items to its popup menu.
	 */
	protected void createMenus(JPopupMenu popup)
	{
	}

	/**
	 * @return one content node per manager of the container
	 */
	@Override
	public List getContentNodes()
	{
		List<DefaultContentNode> nodes = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++)
		{
			TreeNode child = getChildAt(i);
			DefaultContentNode node = new DefaultContentNode(String.valueOf(child));
			if (child instanceof IconNode)
			{
				node.setIcon(((IconNode) child).getIcon());
			}
			nodes.add(node);
		}
		return nodes;
	}

	@Override
	public boolean shouldExpandContentTree()
	{
		return false;
	}

	@Override
	public Icon getIcon()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
