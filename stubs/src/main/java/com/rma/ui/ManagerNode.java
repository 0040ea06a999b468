/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.editors.DataEditor;
import com.rma.editors.TextEditorDialog;
import com.rma.factories.DeleteManagerFactory;
import com.rma.model.Computable;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec.io.Identifier;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Project tree node of one study element (a manager). Its popup menu offers, in this order: the
 * edit item, Compute and View Compute Log (computable managers only), a separator, Rename,
 * Save As, Delete (asks first) and Remove From Study. Subclasses insert their own items into it.
 */
public abstract class ManagerNode extends DefaultMutableTreeNode implements HasContentNode, EditorNode, IconNode, ActionListener
{
	public static final String EDIT_CMD = "editManager";
	public static final String COMPUTE_CMD = "computeManager";
	public static final String LOG_CMD = "viewComputeLog";
	public static final String RENAME_CMD = "renameManager";
	public static final String SAVE_AS_CMD = "saveManagerAs";
	public static final String DELETE_CMD = "deleteManager";
	public static final String REMOVE_CMD = "removeManager";

	private ManagerProxy _proxy;

	/**
	 * @param obj the manager's proxy, the manager, or a placeholder (the proxy is set later)
	 */
	public ManagerNode(Object obj)
	{
		super(obj, false);
		if (obj instanceof ManagerProxy)
		{
			_proxy = (ManagerProxy) obj;
		}
		else if (obj instanceof Manager)
		{
			Manager mgr = (Manager) obj;
			Project proj = mgr.getProject() != null ? mgr.getProject() : Project.getCurrentProject();
			_proxy = proj == null ? null : proj.getManagerProxy(mgr);
		}
	}

	public ManagerProxy getManagerProxy()
	{
		return _proxy;
	}

	public void setManagerProxy(ManagerProxy proxy)
	{
		_proxy = proxy;
	}

	/**
	 * @return the manager, read from its file on first use; null if there is none
	 */
	public Manager getManager()
	{
		if (_proxy != null)
		{
			return _proxy.loadManager();
		}
		Object obj = getUserObject();
		return obj instanceof Manager ? (Manager) obj : null;
	}

	@Override
	public String toString()
	{
		if (_proxy != null)
		{
			return _proxy.getName();
		}
		Object obj = getUserObject();
		if (obj instanceof Manager)
		{
			return ((Manager) obj).getName();
		}
		return super.toString();
	}

	/**
	 * @return the tooltip: the manager's description
	 */
	public String getToolTipText()
	{
		if (_proxy == null)
		{
			return null;
		}
		String desc = _proxy.getDescription();
		return desc == null || desc.isEmpty() ? null : desc;
	}

	@Override
	public Icon getIcon()
	{
		return null;
	}

	@Override
	public boolean shouldExpandContentTree()
	{
		return true;
	}

	@Override
	public DataEditor getEditor()
	{
		return null;
	}

	@Override
	public boolean hasEditor()
	{
		return true;
	}

	@Override
	public void closeEditor()
	{
		DataEditor editor = getEditor();
		if (editor != null)
		{
			editor.setVisible(false);
		}
	}

	/**
	 * @return true if the manager can be shown on a map
	 */
	public boolean isMapDisplayable()
	{
		return false;
	}

	/**
	 * Opens the node (double click): edits the manager.
	 */
	public void openManager()
	{
		editManager();
	}

	/**
	 * Shows the manager's editor.
	 */
	public void editManager()
	{
		ProjectTree tree = getProjectTree();
		if (tree != null)
		{
			tree.openEditor(this);
		}
		else
		{
			DataEditor editor = getEditor();
			if (editor != null)
			{
				editor.setVisible(true);
			}
		}
	}

	/**
	 * Computes the manager (if it is computable), showing the compute's progress.
	 */
	public void computeManager()
	{
		Manager mgr = getManager();
		if (mgr instanceof Computable)
		{
			frame().computeRunAction((Computable) mgr);
		}
	}

	/**
	 * @return the path of the compute log of the computable, or null
	 */
	protected String getLogFile(Computable computable)
	{
		if (computable == null)
		{
			return null;
		}
		String log = computable.getLogFile();
		if (log == null || log.isEmpty())
		{
			return null;
		}
		if (!new File(log).isAbsolute())
		{
			Project proj = Project.getCurrentProject();
			if (proj != null && !proj.isNoProject())
			{
				log = proj.getAbsolutePath(log);
			}
		}
		return log;
	}

	/**
	 * @return true if the computable names a compute log; the node's {@link #viewComputeLog()}
	 * shows it (or what the node shows as its log), and shows nothing while there is no file
	 */
	protected boolean hasComputeLogFile(Computable computable)
	{
		return getLogFile(computable) != null;
	}

	/**
	 * Shows the compute log of the manager.
	 */
	public void viewComputeLog()
	{
		Manager mgr = getManager();
		if (!(mgr instanceof Computable))
		{
			return;
		}
		String log = getLogFile((Computable) mgr);
		if (log == null || !new File(log).isFile())
		{
			return;
		}
		TextEditorDialog dlg = new TextEditorDialog(frame(), false, new Identifier(log), false);
		dlg.setSize(700, 600);
		dlg.setLocationRelativeTo(frame());
		dlg.setVisible(true);
	}

	/**
	 * Renames the manager (asking for the new name).
	 */
	public void renameManager()
	{
		Manager mgr = getManager();
		if (mgr != null)
		{
			frame().renameManager(mgr);
		}
	}

	/**
	 * Copies the manager under a new name (asking for it).
	 */
	public void saveManagerAs()
	{
		Manager mgr = getManager();
		if (mgr != null)
		{
			frame().saveManagerAs(mgr);
		}
	}

	/**
	 * Deletes the manager from the study and its file from the disk, with its delete command.
	 * It does not ask; the popup menu's Delete item asks before calling it.
	 */
	public void deleteManager()
	{
		Manager mgr = getManager();
		if (mgr == null)
		{
			return;
		}
		closeEditor();
		DeleteManagerFactory.deleteManager(mgr);
	}

	/**
	 * Takes the manager out of the study, leaving its file.
	 */
	public void removeManager()
	{
		Manager mgr = getManager();
		if (mgr == null)
		{
			return;
		}
		closeEditor();
		Project proj = mgr.getProject() != null ? mgr.getProject() : Project.getCurrentProject();
		proj.removeManager(mgr);
	}

	/**
	 * Builds the popup menu shown on a right click.
	 */
	protected JPopupMenu buildPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		buildEditMenus(popup);
		Manager mgr = getManager();
		if (mgr instanceof Computable)
		{
			popup.add(createMenuItem("Compute", COMPUTE_CMD));
			if (hasComputeLogFile((Computable) mgr))
			{
				popup.add(createMenuItem("View Compute Log...", LOG_CMD));
			}
		}
		popup.addSeparator();
		JMenuItem item = createMenuItem("Rename...", RENAME_CMD);
		item.setEnabled(mgr != null && !mgr.isReadOnly());
		popup.add(item);
		popup.add(createMenuItem("Save As...", SAVE_AS_CMD));
		item = createMenuItem("Delete", DELETE_CMD);
		item.setEnabled(mgr != null && !mgr.isReadOnly());
		popup.add(item);
		popup.add(createMenuItem("Remove From Study", REMOVE_CMD));
		return popup;
	}

	/**
	 * Adds the edit item (the default action, in bold) to the popup menu.
	 */
	protected void buildEditMenus(JPopupMenu popup)
	{
		if (hasEditor())
		{
			JMenuItem item = createMenuItem("Edit...", EDIT_CMD);
			Font font = item.getFont();
			item.setFont(font.deriveFont(Font.BOLD));
			popup.add(item);
		}
	}

	private JMenuItem createMenuItem(String text, String cmd)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(cmd);
		item.addActionListener(this);
		return item;
	}

	/**
	 * Carries out the popup menu's commands.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (EDIT_CMD.equals(cmd))
		{
			editManager();
		}
		else if (COMPUTE_CMD.equals(cmd))
		{
			computeManager();
		}
		else if (LOG_CMD.equals(cmd))
		{
			viewComputeLog();
		}
		else if (RENAME_CMD.equals(cmd))
		{
			renameManager();
		}
		else if (SAVE_AS_CMD.equals(cmd))
		{
			saveManagerAs();
		}
		else if (DELETE_CMD.equals(cmd))
		{
			int opt = JOptionPane.showConfirmDialog(frame(), "Delete " + toString() + "?", "Delete",
					JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.YES_OPTION)
			{
				deleteManager();
			}
		}
		else if (REMOVE_CMD.equals(cmd))
		{
			removeManager();
		}
	}

	/**
	 * @return the content nodes: none by default
	 */
	@Override
	public List getContentNodes()
	{
		return new java.util.ArrayList();
	}

	private static BrowserFrame frame()
	{
		return Browser.getBrowserFrame();
	}

	private static ProjectTree getProjectTree()
	{
		BrowserFrame frame = frame();
		return frame == null ? null : frame.getProjectTree();
	}
}
