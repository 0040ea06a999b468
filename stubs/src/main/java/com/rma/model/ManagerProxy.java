/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import com.rma.io.RmaFile;

/**
 * The study's entry for one manager: its class, name, description and file. The manager itself
 * is read from its file on first use.
 */
public class ManagerProxy
{
	private String _className;
	private String _name;
	private String _description;
	private RmaFile _file;
	private boolean _modified;
	private Manager _manager;
	private Project _project;

	public ManagerProxy(String className, String name, String description)
	{
		_className = className;
		_name = name;
		_description = description;
	}

	/**
	 * A proxy for a manager that already exists.
	 */
	public ManagerProxy(Manager mgr)
	{
		this(mgr.getClass().getName(), mgr.getName(), mgr.getDescription());
		_file = mgr.getFile();
		_manager = mgr;
		_project = mgr.getProject();
	}

	public String getClassName()
	{
		return _className;
	}

	public String getName()
	{
		return _manager != null ? _manager.getName() : _name;
	}

	public void setName(String name)
	{
		_name = name;
		_modified = true;
	}

	public String getDescription()
	{
		return _manager != null ? _manager.getDescription() : _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public RmaFile getFile()
	{
		return _manager != null && _manager.getFile() != null ? _manager.getFile() : _file;
	}

	/**
	 * Points the proxy at a file; marks the proxy modified.
	 */
	public void setFile(RmaFile file)
	{
		_file = file;
		_modified = true;
		if (_manager != null)
		{
			_manager.setFile(file);
		}
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public Project getProject()
	{
		return _project;
	}

	public void setProject(Project project)
	{
		_project = project;
	}

	/**
	 * @return the manager if it has been read, otherwise null
	 */
	public Manager getManager()
	{
		return _manager;
	}

	public void setManager(Manager manager)
	{
		_manager = manager;
	}

	public boolean isLoaded()
	{
		return _manager != null;
	}

	/**
	 * Returns the manager, reading it from its file the first time.
	 *
	 * @return the manager, or null if it could not be made
	 */
	public Manager loadManager()
	{
		if (_manager != null)
		{
			return _manager;
		}
		Manager mgr;
		if (_project != null)
		{
			mgr = _project.createManager(_className, _name, _description);
		}
		else
		{
			mgr = Project.instantiateManager(_className);
			if (mgr != null)
			{
				mgr.setName(_name);
				mgr.setDescription(_description);
			}
		}
		if (mgr == null)
		{
			return null;
		}
		mgr.setProject(_project);
		if (_file != null)
		{
			mgr.setFile(_file);
		}
		_manager = mgr;
		if (mgr.getFile() != null && mgr.getFile().exists())
		{
			if (mgr instanceof AbstractManager)
			{
				((AbstractManager) mgr).setLoaded(true);
				((AbstractManager) mgr).setIgnoreModifiedEvents(true);
			}
			try
			{
				mgr.readData();
			}
			finally
			{
				if (mgr instanceof AbstractManager)
				{
					((AbstractManager) mgr).setIgnoreModifiedEvents(false);
				}
			}
			mgr.setModified(false);
		}
		if (_project != null)
		{
			_project.managerLoaded(this);
		}
		return mgr;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
