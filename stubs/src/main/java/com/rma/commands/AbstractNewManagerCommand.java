/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.ui.ManagerNode;

import java.io.File;

import javax.swing.tree.MutableTreeNode;

import rma.util.RMAIO;

/**
 * Makes a new manager of a study: its file is "name.extension" in the given folder. When it is
 * to be added to the study, it is saved, added and shown.
 */
public abstract class AbstractNewManagerCommand implements Command
{
	protected Project _project;
	protected String _name;
	protected String _description;
	protected RmaFile _directory;
	protected Manager _manager;
	/** When false, the new manager is only made, not added to the study. */
	protected boolean _addToProject = true;

	protected AbstractNewManagerCommand(Project proj, String name, String desc, RmaFile directory)
	{
		_project = proj;
		_name = name;
		_description = desc;
		_directory = directory;
	}

	/** The file extension of the manager, without the dot. */
	public abstract String getExtension();

	/** The class name of the manager made. */
	public abstract String getManagerClass();

	/** The name of the kind of manager, for messages. */
	public abstract String getManagerType();

	/**
	 * @return the new manager's file
	 */
	protected RmaFile getManagerFile()
	{
		String dir = _directory != null ? _directory.getAbsolutePath() : _project.getProjectDirectory();
		String base = _name == null ? "new" : RMAIO.userNameToFileName(_name.trim());
		String ext = getExtension();
		String fileName = ext == null || ext.isEmpty() ? base : base + "." + (ext.startsWith(".") ? ext.substring(1) : ext);
		return FileManagerImpl.getFileManager().getFile(new File(dir, fileName).getAbsolutePath());
	}

	public boolean doCommand()
	{
		if (_project == null)
		{
			return false;
		}
		Manager mgr = _project.createManager(getManagerClass(), _name, _description);
		if (mgr == null)
		{
			return false;
		}
		mgr.setFile(getManagerFile());
		_manager = mgr;
		if (_addToProject)
		{
			mgr.saveData();
			_project.addManager(mgr);
			displayManager(mgr);
		}
		return true;
	}

	/**
	 * Opens the editor of the new manager's tree node.
	 */
	protected void displayManager(Manager manager)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame == null || frame.getProjectTree() == null)
		{
			return;
		}
		MutableTreeNode node = frame.getProjectTree().getNodeForManager(manager);
		if (node instanceof ManagerNode)
		{
			((ManagerNode) node).editManager();
		}
	}

	/**
	 * @return the manager made, or null before doCommand
	 */
	public Manager getManager()
	{
		return _manager;
	}
}
