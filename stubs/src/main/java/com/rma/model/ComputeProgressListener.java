/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

/**
 * Receives the messages and progress of a compute.
 */
public interface ComputeProgressListener
{
	void setModelPosition(int currentLocation);

	void setComputePosition(int computePosition);

	void addMessage(String message);

	void addLogMessage(String message);

	void addWarningMessage(String message);

	void addErrorMessage(String message);

	void addImage(String imageFile);

	void setStatusMessage(String message);

	void computeComplete(boolean successful);
}
