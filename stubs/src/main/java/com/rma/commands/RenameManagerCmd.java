/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

/**
 * Renames a manager when made: startCommand, then the new name, description and file (the old
 * file is removed), the manager and the study file are saved, its tree node is redrawn, then
 * finishCommand.
 */
public class RenameManagerCmd implements Command
{
	protected Manager _manager;
	protected String _origName;
	protected String _newName;
	protected String _newDesc;
	protected String _newFile;
	private boolean _done;

	public RenameManagerCmd(Manager manager, String newName, String newDesc, String newFile)
	{
		_manager = manager;
		_origName = manager == null ? null : manager.getName();
		_newName = newName;
		_newDesc = newDesc;
		_newFile = newFile;
		doCommand();
	}

	public boolean doCommand()
	{
		if (_manager == null || _done)
		{
			return _done;
		}
		startCommand();
		RmaFile oldFile = _manager.getFile();
		if (_newName != null)
		{
			_manager.setName(_newName);
		}
		if (_newDesc != null)
		{
			_manager.setDescription(_newDesc);
		}
		Project proj = _manager.getProject();
		if (_newFile != null && !_newFile.isEmpty())
		{
			RmaFile nf = FileManagerImpl.getFileManager().getFile(proj == null ? _newFile : proj.getAbsolutePath(_newFile));
			_manager.setFile(nf);
			ManagerProxy proxy = proj == null ? null : proj.getManagerProxy(_manager);
			if (proxy != null)
			{
				proxy.setFile(nf);
			}
		}
		_manager.setModified(true);
		boolean saved = _manager.saveData();
		if (saved && oldFile != null && _manager.getFile() != null
				&& !oldFile.getAbsoluteFile().equals(_manager.getFile().getAbsoluteFile()))
		{
			oldFile.delete();
		}
		if (proj != null)
		{
			ManagerProxy proxy = proj.getManagerProxy(_manager);
			if (proxy != null)
			{
				proxy.setName(_manager.getName());
				proxy.setDescription(_manager.getDescription());
			}
			proj.saveProjectFile();
		}
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null && frame.getProjectTree() != null)
		{
			frame.getProjectTree().nodeChanged(frame.getProjectTree().getNodeForManager(_manager));
		}
		finishCommand();
		_done = true;
		return saved;
	}

	/** Runs before the rename. */
	protected void startCommand()
	{
	}

	/** Runs after the rename. */
	protected void finishCommand()
	{
	}
}
