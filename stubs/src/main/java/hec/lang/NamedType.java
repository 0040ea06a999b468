/* Stand-in for the outside data library (hec.lang), written from the program's calls. */
package hec.lang;

import hec.event.ModifiableListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rma.lang.Modifiable;

/**
 * An object with a name and a description that keeps a modified flag and tells its listeners
 * when the flag changes.
 */
public class NamedType extends java.util.Observable implements Modifiable
{
	/** The name (read and set directly by some callers). */
	public String _name;
	private String _description;
	private boolean _modified;
	private boolean _ignoreModifiedEvents;
	private transient List<ModifiableListener> _listeners;

	public NamedType()
	{
	}

	public NamedType(String name)
	{
		_name = name;
	}

	public NamedType(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	/** Sets the modified flag and, unless events are ignored, tells the listeners. */
	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (_ignoreModifiedEvents || _listeners == null)
		{
			return;
		}
		for (ModifiableListener listener : _listeners)
		{
			listener.modifiedStateChanged(this, modified);
		}
	}

	public boolean getIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	/** Whether changes of the modified flag are kept from the listeners. */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (_listeners == null)
		{
			_listeners = new CopyOnWriteArrayList<>();
		}
		if (listener != null && !_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		if (_listeners != null)
		{
			_listeners.remove(listener);
		}
	}

	@Override
	public String toString()
	{
		return _name == null ? "" : _name;
	}
}
