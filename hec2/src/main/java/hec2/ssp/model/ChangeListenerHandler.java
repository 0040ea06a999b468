package hec2.ssp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides an interface for managing the collection of change listeners
 * 
 * @param <T>
 *            The type used for the listener which can be an interface or a class. The class, or a class deriving from
 *            the class, must implement, or subclass that implements, the notifyDataChanged method. See also
 *            notifyDataChanged.
 * @param <U> The type of parameter passed to the notifyDataChanged method of the listener. See also notifyDataChanged
 */
public abstract class ChangeListenerHandler<T, U>
{
	/**
	 * Listeners are kept in registration order. Subclasses get this list itself from getListeners,
	 * not a copy.
	 */
	private final List<T> _changeListeners = new ArrayList<T>();

	/**
	 * Adds a listener to the collection of listeners.
	 * 
	 * @param listener Added as a listener for change notification.
	 */
	public void addListener(T listener)
	{
		// Duplicates are detected with equals, so adding the same listener twice still notifies it
		// once.
		if (!_changeListeners.contains(listener))
		{
			_changeListeners.add(listener);
		}
	}

	/**
	 * Removes a listener from the collection of listeners.
	 * 
	 * @param listener Removed from the collection of listeners.
	 */
	public void removeListener(T listener)
	{
		// Removing a listener that was never added does nothing.
		_changeListeners.remove(listener);
	}

	/**
	 * Gets a list of the currently registered listeners.
	 * @return The currently registered listeners registered for notification.
	 */
	protected List<T> getListeners()
	{
		// This is the backing list, so later additions and removals show through it.
		return _changeListeners;
	}

	/**
	 * Implement this method in a derived class to notify registered listeners of model data change. The notification
	 * is performed so the registered listener does not have to be a member of the model class and there by maintain
	 * observer/observable relationship.
	 * 
	 * @param data An object derived from U reference will be sent as a parameter to the registered listener. For data
	 *            footprint reduction, the reference variable could be data that has changed instead of an object that
	 *            contains too much information and unnecessary data.
	 */
	public abstract void notifyDataChanged(U data);
}
