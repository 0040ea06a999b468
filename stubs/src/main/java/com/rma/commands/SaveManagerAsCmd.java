/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

/**
 * Saves a copy of a manager under a new name and file and adds the copy to the study.
 */
public class SaveManagerAsCmd implements Command
{
	protected Manager _manager;
	protected Manager _newManager;
	protected String _newName;
	protected String _newDescription;
	protected RmaFile _newFile;
	protected boolean _savedSuccessfully;

	public SaveManagerAsCmd(Manager mgr, String name, String description, RmaFile file)
	{
		_manager = mgr;
		_newName = name;
		_newDescription = description;
		_newFile = file;
	}

	/**
	 * Writes the manager to the new file, reads the copy from it and adds the copy to the study.
	 */
	public boolean doCommand()
	{
		if (_manager == null || _newFile == null || !_manager.saveData(_newFile))
		{
			return false;
		}
		Project proj = _manager.getProject();
		_newManager = proj.createManager(_manager.getClass().getName(), _newName, _newDescription);
		if (_newManager == null)
		{
			return false;
		}
		_newManager.setFile(_newFile);
		_newManager.readData();
		_newManager.setProject(proj);
		_newManager.setName(_newName);
		_newManager.setDescription(_newDescription);
		proj.addManager(_newManager);
		_savedSuccessfully = _newManager.saveData();
		proj.saveProjectFile();
		return _savedSuccessfully;
	}
}
