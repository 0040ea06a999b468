/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import com.rma.event.ModifiableListener;
import com.rma.io.RmaFile;
import com.rma.message.Message;

import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the study's managers: name, description, file, project, modified state and its
 * listeners. Subclasses read and write their own file format.
 */
public abstract class AbstractManager extends NamedType implements Manager, Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	private transient Project _project;
	private RmaFile _file;
	private boolean _loaded;
	private boolean _readOnly;
	private long _lastModifiedTime;
	private transient List<ModifiableListener> _modifiableListeners;
	private transient List _dependentManagers;

	/**
	 * Reads the manager from getFile().
	 */
	public boolean readData()
	{
		return true;
	}

	/**
	 * Writes the manager to getFile().
	 */
	public boolean saveData()
	{
		return saveData(getFile());
	}

	/**
	 * Writes the manager to the given file.
	 */
	public abstract boolean saveData(RmaFile file);

	@Override
	public void setName(String name)
	{
		super.setName(name);
	}

	public String getDisplayName()
	{
		return getName();
	}

	public RmaFile getFile()
	{
		return _file;
	}

	public void setFile(RmaFile file)
	{
		_file = file;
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
	 * Sets the modified state and, unless modified events are ignored (while reading), notes the
	 * time of the change and tells the listeners.
	 */
	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if (getIgnoreModifiedEvents())
		{
			return;
		}
		if (modified)
		{
			_lastModifiedTime = System.currentTimeMillis();
		}
		fireModifiedStateChanged(modified);
	}

	protected void fireModifiedStateChanged(boolean modified)
	{
		if (_modifiableListeners == null)
		{
			return;
		}
		for (ModifiableListener l : _modifiableListeners)
		{
			l.modifiedStateChanged(this, modified);
		}
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	public void setLoaded(boolean loaded)
	{
		_loaded = loaded;
	}

	public boolean isReadOnly()
	{
		return _readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		_readOnly = readOnly;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public void setLastModifiedTime(long time)
	{
		_lastModifiedTime = time;
	}

	/**
	 * An identifier naming this manager and its file.
	 */
	public Identifier getIdentifier()
	{
		Identifier id = new Identifier(getName());
		id.setFile(getFile());
		return id;
	}

	public List getDependentManagers()
	{
		if (_dependentManagers == null)
		{
			_dependentManagers = new ArrayList();
		}
		return _dependentManagers;
	}

	public void addDependentManager(Manager mgr)
	{
		// The field is used directly: a subclass' getDependentManagers may itself add managers.
		if (_dependentManagers == null)
		{
			_dependentManagers = new ArrayList();
		}
		if (mgr != null && !_dependentManagers.contains(mgr))
		{
			_dependentManagers.add(mgr);
		}
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (_modifiableListeners == null)
		{
			_modifiableListeners = new CopyOnWriteArrayList<>();
		}
		if (listener != null && !_modifiableListeners.contains(listener))
		{
			_modifiableListeners.add(listener);
		}
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		if (_modifiableListeners != null)
		{
			_modifiableListeners.remove(listener);
		}
	}

	/**
	 * Reports in the project's messages that the manager was or was not saved to its file.
	 */
	protected void managerSavedMessage(boolean saved)
	{
		String file = getFile() == null ? "" : getFile().getAbsolutePath();
		String msg = saved ? "Saved " + getName() + " to " + file
				: "Failed to save " + getName() + " to " + file;
		Project proj = getProject();
		if (proj != null)
		{
			proj.getMessageTaker().addMessage(new Message(msg, saved ? Color.BLACK : Color.RED));
		}
		else
		{
			System.out.println(msg);
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
