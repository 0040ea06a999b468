/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

/**
 * A compute listener whose methods do nothing; subclasses override what they need.
 */
public class ComputeProgressAdapter implements ComputeProgressListener
{
	public void setModelPosition(int currentLocation)
	{
	}

	public void setComputePosition(int computePosition)
	{
	}

	public void addMessage(String message)
	{
	}

	public void addLogMessage(String message)
	{
	}

	public void addWarningMessage(String message)
	{
	}

	public void addErrorMessage(String message)
	{
	}

	public void addImage(String imageFile)
	{
	}

	public void setStatusMessage(String message)
	{
	}

	public void computeComplete(boolean successful)
	{
	}
}
