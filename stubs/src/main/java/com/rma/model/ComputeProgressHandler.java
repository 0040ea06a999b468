/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a computable's listeners and passes its messages and progress on to them.
 */
public class ComputeProgressHandler
{
	private final List<ComputeProgressListener> _listeners = new CopyOnWriteArrayList<>();

	public void addComputeListener(ComputeProgressListener listener)
	{
		if (listener != null && !_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	public void removeComputeProgressListener(ComputeProgressListener listener)
	{
		_listeners.remove(listener);
	}

	/**
	 * @return the listeners, in the order they were added
	 */
	public List<ComputeProgressListener> getListeners()
	{
		return _listeners;
	}

	public void addComputeMessage(String message)
	{
		for (ComputeProgressListener l : _listeners)
		{
			l.addMessage(message);
		}
	}

	public void addComputeWarningMessage(String message)
	{
		for (ComputeProgressListener l : _listeners)
		{
			l.addWarningMessage(message);
		}
	}

	public void addComputeErrorMessage(String message)
	{
		for (ComputeProgressListener l : _listeners)
		{
			l.addErrorMessage(message);
		}
	}

	/**
	 * @param percent progress of the compute, 0 to 100
	 */
	public void setModelProgress(int percent)
	{
		for (ComputeProgressListener l : _listeners)
		{
			l.setModelPosition(percent);
		}
	}

	public void computeComplete(boolean successful)
	{
		for (ComputeProgressListener l : _listeners)
		{
			l.computeComplete(successful);
		}
	}
}
