/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.model.Manager;
import com.rma.model.Project;

/**
 * Deletes a manager from its study when made: removes it, deletes its file when the study says
 * so, writes the study file and calls postDeleteCleanup.
 */
public class DeleteManagerCmd implements Command
{
	protected Manager _mgr;
	private boolean _deleted;

	public DeleteManagerCmd(Manager mgr)
	{
		_mgr = mgr;
		doCommand();
	}

	public boolean doCommand()
	{
		if (_mgr == null || _deleted)
		{
			return _deleted;
		}
		Project proj = _mgr.getProject() != null ? _mgr.getProject() : Project.getCurrentProject();
		if (proj == null || !proj.removeManager(_mgr))
		{
			return false;
		}
		if (proj.removeFileOnDelete(_mgr) && _mgr.getFile() != null && _mgr.getFile().exists())
		{
			_mgr.getFile().delete();
		}
		proj.saveProjectFile();
		_deleted = true;
		postDeleteCleanup();
		return true;
	}

	/**
	 * Removes whatever else belonged to the deleted manager.
	 */
	protected void postDeleteCleanup()
	{
	}
}
