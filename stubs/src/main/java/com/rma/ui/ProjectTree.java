/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.editors.DataEditor;
import com.rma.event.ModifiableListener;
import com.rma.event.ProjectListener;
import com.rma.event.ProjectEvent;
import com.rma.event.ProjectManagerListener;
import com.rma.factories.ProjectNodeFactory;
import com.rma.model.Manager;
import com.rma.model.ManagerContainer;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

import rma.lang.Modifiable;

/**
 * The tree of the current study: under the study node come the study's containers, and in them
 * the nodes of the study's managers (made through ProjectNodeFactory). Selecting a node shows
 * its content in the content tree; a double click opens it; a right click shows its popup menu.
 */
public class ProjectTree extends JTree implements ModifiableListener
{
	/** The tree that shows the content of the selected node. */
	protected ContentTree _contentTree;
	/** The manager whose modifications update the content tree. */
	protected Manager _lastManager;
	/** The renderer made by {@link #createCellRenderer()}. */
	protected TreeCellRenderer _cellRenderer;

	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("");
	private Project _project;
	private final ProjectManagerListener _managerListener = new ManagerListener();

	/**
	 * @param contentTree the tree that shows the content of the selected node
	 */
	public ProjectTree(ContentTree contentTree)
	{
		super();
		_contentTree = contentTree;
		setModel(new DefaultTreeModel(_root));
		setShowsRootHandles(true);
		setRootVisible(true);
		TreeCellRenderer renderer = createCellRenderer();
		if (renderer != null)
		{
			_cellRenderer = renderer;
			setCellRenderer(renderer);
		}
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeSelectionListener(e -> updateContentTree());
		addMouseListener(new TreeMouseHandler(this, this::showPopup, this::doubleClickAction));
		Project.addStaticProjectListener(new ProjectListener()
		{
			@Override
			public void projectOpened(ProjectEvent e)
			{
				setProject(e.getProject());
			}

			@Override
			public void projectLoaded(ProjectEvent e)
			{
				if (e.getProject() == Project.getCurrentProject())
				{
					setProject(e.getProject());
				}
			}

			@Override
			public void projectSaved(ProjectEvent e)
			{
			}

			@Override
			public void projectClosed(ProjectEvent e)
			{
				if (e.getProject() == _project)
				{
					setProject(null);
				}
			}
		});
		Project current = Project.getCurrentProject();
		if (current != null && !current.isNoProject())
		{
			setProject(current);
		}
	}

	/**
	 * @return the renderer of the tree cells; it shows each node's own icon and tooltip
	 */
	protected TreeCellRenderer createCellRenderer()
	{
		return new ProjectCellRenderer();
	}

	/**
	 * Shows the study in the tree (null for none): its containers, filled with the nodes of its
	 * managers.
	 */
	public void setProject(Project project)
	{
		if (_project != null && _project != project)
		{
			_project.removeManagerListener(_managerListener);
		}
		if (project != null && project.isNoProject())
		{
			project = null;
		}
		_project = project;
		if (_lastManager != null)
		{
			_lastManager.removeModifiableListener(this);
			_lastManager = null;
		}
		_root.removeAllChildren();
		if (project != null)
		{
			project.removeManagerListener(_managerListener);
			project.addManagerListener(_managerListener);
			_root.setUserObject(project.getName());
			for (ManagerContainer container : project.getContainerList())
			{
				if (container instanceof AbstractContainerNode)
				{
					AbstractContainerNode node = (AbstractContainerNode) container;
					removeManagerNodes(node);
					if (node.getParent() == null || node.getParent() == _root)
					{
						_root.add(node);
					}
				}
			}
			for (ManagerProxy proxy : project.getManagerProxyList())
			{
				addNode(proxy, false);
			}
		}
		else
		{
			_root.setUserObject("");
		}
		((DefaultTreeModel) getModel()).reload();
		expandPath(new TreePath(_root));
		_contentTree.clear();
	}

	/**
	 * @return the study shown, or null
	 */
	public Project getProject()
	{
		return _project;
	}

	private static void removeManagerNodes(AbstractContainerNode container)
	{
		for (int i = container.getChildCount() - 1; i >= 0; i--)
		{
			TreeNode child = container.getChildAt(i);
			if (child instanceof AbstractContainerNode)
			{
				removeManagerNodes((AbstractContainerNode) child);
			}
			else
			{
				container.remove(i);
			}
		}
	}

	/**
	 * @return the container for the proxy's manager, or null
	 */
	private AbstractContainerNode findContainer(ManagerProxy proxy)
	{
		if (_project == null)
		{
			return null;
		}
		for (ManagerContainer container : _project.getContainerList())
		{
			if (container instanceof AbstractContainerNode
					&& ((AbstractContainerNode) container).canHoldManagerProxy(proxy))
			{
				return (AbstractContainerNode) container;
			}
		}
		return null;
	}

	/**
	 * Makes the node of the proxy's manager and puts it in its container.
	 */
	private MutableTreeNode addNode(ManagerProxy proxy, boolean notify)
	{
		AbstractContainerNode container = findContainer(proxy);
		if (container == null || findNode(proxy) != null)
		{
			return null;
		}
		MutableTreeNode node = ProjectNodeFactory.createNode(proxy);
		if (node == null)
		{
			return null;
		}
		if (node instanceof ManagerNode && ((ManagerNode) node).getManagerProxy() == null)
		{
			((ManagerNode) node).setManagerProxy(proxy);
		}
		int index = container.getInsertIndex(node);
		if (notify)
		{
			((DefaultTreeModel) getModel()).insertNodeInto(node, container, index);
		}
		else
		{
			container.insert(node, index);
		}
		return node;
	}

	private ManagerNode findNode(ManagerProxy proxy)
	{
		Enumeration<?> e = _root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (node instanceof ManagerNode && ((ManagerNode) node).getManagerProxy() == proxy)
			{
				return (ManagerNode) node;
			}
		}
		return null;
	}

	/**
	 * @return the node of the manager, or null if it has none
	 */
	public MutableTreeNode getNodeForManager(Manager mgr)
	{
		if (mgr == null)
		{
			return null;
		}
		ManagerProxy proxy = _project == null ? null : _project.getManagerProxy(mgr);
		Enumeration<?> e = _root.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (node instanceof ManagerNode)
			{
				ManagerNode mnode = (ManagerNode) node;
				ManagerProxy p = mnode.getManagerProxy();
				if ((proxy != null && p == proxy) || (p != null && p.getManager() == mgr))
				{
					return mnode;
				}
			}
		}
		return null;
	}

	/**
	 * @return the nodes of the tree that are instances of the class
	 */
	public List<MutableTreeNode> getNodesOfType(Class<?> cls)
	{
		List<MutableTreeNode> list = new ArrayList<>();
		Enumeration<?> e = _root.preorderEnumeration();
		while (e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (cls.isInstance(node) && node instanceof MutableTreeNode)
			{
				list.add((MutableTreeNode) node);
			}
		}
		return list;
	}

	/**
	 * @return the selected node (the lead selection), or null
	 */
	public TreeNode getSelectedNode()
	{
		TreePath path = getSelectionPath();
		return path == null ? null : (TreeNode) path.getLastPathComponent();
	}

	/**
	 * @return the selected nodes, in selection order
	 */
	public List getSelectedNodes()
	{
		List<Object> list = new ArrayList<>();
		TreePath[] paths = getSelectionPaths();
		if (paths != null)
		{
			for (TreePath p : paths)
			{
				list.add(p.getLastPathComponent());
			}
		}
		return list;
	}

	/**
	 * Repaints the node (after its text or icon changed).
	 */
	public void nodeChanged(TreeNode node)
	{
		if (node != null)
		{
			((DefaultTreeModel) getModel()).nodeChanged(node);
		}
	}

	/**
	 * Shows the content of the selected node in the content tree.
	 */
	public void updateContentTree()
	{
		TreeNode node = getSelectedNode();
		updateContentTree(node instanceof HasContentNode ? (HasContentNode) node : null);
	}

	/**
	 * Shows the content of the node in the content tree (clears it for null), and follows the
	 * modifications of the node's manager.
	 */
	protected void updateContentTree(HasContentNode hcn)
	{
		if (hcn == null)
		{
			_contentTree.clear();
			return;
		}
		_contentTree.setContentNodes(hcn.getContentNodes(), hcn.shouldExpandContentTree());
		_contentTree.setTitleText(hcn.toString());
		if (_lastManager != null)
		{
			_lastManager.removeModifiableListener(this);
			_lastManager = null;
		}
		if (hcn instanceof ManagerNode)
		{
			Manager mgr = ((ManagerNode) hcn).getManager();
			if (mgr != null)
			{
				mgr.addModifiableListener(this);
				_lastManager = mgr;
			}
		}
	}

	/**
	 * A manager shown in the content tree changed: refreshes its node and the content.
	 */
	@Override
	public void modifiedStateChanged(Modifiable obj, boolean modified)
	{
		EventQueue.invokeLater(() ->
		{
			if (obj instanceof Manager)
			{
				MutableTreeNode node = getNodeForManager((Manager) obj);
				if (node != null)
				{
					nodeChanged(node);
				}
			}
			updateContentTree();
		});
	}

	/**
	 * Opens the node of the path (double click).
	 */
	protected void doubleClickAction(TreePath path)
	{
		Object node = path.getLastPathComponent();
		if (node instanceof ManagerNode)
		{
			((ManagerNode) node).openManager();
		}
		else if (node instanceof EditorNode)
		{
			openEditor((EditorNode) node);
		}
		else if (node instanceof ClickableNode)
		{
			((ClickableNode) node).doubleClicked();
		}
	}

	/**
	 * Shows the editor of the node.
	 */
	public void openEditor(EditorNode node)
	{
		if (node == null || !node.hasEditor())
		{
			return;
		}
		DataEditor editor = node.getEditor();
		if (editor != null)
		{
			editor.setVisible(true);
			editor.toFront();
		}
	}

	/**
	 * Saves what the user changed in the tree; nothing in the base tree.
	 */
	protected void saveUserNodes()
	{
	}

	/**
	 * Reads what the user changed in the tree; nothing in the base tree.
	 */
	protected void loadUserNodes()
	{
	}

	/**
	 * Writes the expanded containers to the layout element.
	 */
	public void saveLayout(Element parent)
	{
		Element elem = new Element("ProjectTree");
		for (int i = 0; i < getRowCount(); i++)
		{
			TreePath path = getPathForRow(i);
			if (isExpanded(path) && path.getPathCount() > 1)
			{
				Element exp = new Element("Expanded");
				exp.setAttribute("path", pathString(path));
				elem.addContent(exp);
			}
		}
		parent.addContent(elem);
	}

	/**
	 * Expands the containers written by {@link #saveLayout(Element)}.
	 */
	public void loadLayout(Element parent)
	{
		Element elem = parent == null ? null : parent.getChild("ProjectTree");
		if (elem == null)
		{
			return;
		}
		List<String> paths = new ArrayList<>();
		for (Object o : elem.getChildren("Expanded"))
		{
			paths.add(((Element) o).getAttributeValue("path"));
		}
		for (int i = 0; i < getRowCount(); i++)
		{
			TreePath path = getPathForRow(i);
			if (paths.contains(pathString(path)))
			{
				expandPath(path);
			}
		}
	}

	private static String pathString(TreePath path)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < path.getPathCount(); i++)
		{
			sb.append('/').append(path.getPathComponent(i));
		}
		return sb.toString();
	}

	private void showPopup(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null)
		{
			return;
		}
		if (!isPathSelected(path))
		{
			setSelectionPath(path);
		}
		Object node = path.getLastPathComponent();
		JPopupMenu popup = null;
		if (node instanceof ManagerNode)
		{
			popup = ((ManagerNode) node).buildPopupMenu();
		}
		else if (node instanceof AbstractContainerNode)
		{
			popup = ((AbstractContainerNode) node).buildPopupMenu();
		}
		if (popup != null && popup.getComponentCount() > 0)
		{
			popup.show(this, e.getX(), e.getY());
		}
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		return TreeMouseHandler.managerToolTip(this, e);
	}

	/**
	 * Adds and removes manager nodes as managers join and leave the study.
	 */
	private class ManagerListener implements ProjectManagerListener
	{
		@Override
		public void managerAdded(ManagerProxy proxy)
		{
			runOnEventThread(() ->
			{
				MutableTreeNode node = addNode(proxy, true);
				if (node != null)
				{
					makeVisible(new TreePath(((DefaultMutableTreeNode) node).getPath()));
				}
			});
		}

		@Override
		public void managerDeleted(ManagerProxy proxy)
		{
			runOnEventThread(() ->
			{
				ManagerNode node = findNode(proxy);
				if (node != null && node.getParent() != null)
				{
					((DefaultTreeModel) getModel()).removeNodeFromParent(node);
				}
			});
		}

		@Override
		public Class getManagerClass()
		{
			return null;
		}
	}

	private static void runOnEventThread(Runnable r)
	{
		if (EventQueue.isDispatchThread())
		{
			r.run();
		}
		else
		{
			// Callers off the event thread (a compute worker saving a new analysis) look the
			// node up right after adding the manager, so the change is made before returning.
			try
			{
				EventQueue.invokeAndWait(r);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			catch (java.lang.reflect.InvocationTargetException e)
			{
				throw new RuntimeException(e.getCause());
			}
		}
	}

	/**
	 * Shows each node's own icon and its manager's description as tooltip.
	 */
	private static class ProjectCellRenderer extends IconNodeRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof AbstractContainerNode && ((AbstractContainerNode) value).getIcon() == null)
			{
				setIcon(expanded ? getOpenIcon() : getClosedIcon());
			}
			return this;
		}
	}
}
