/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

/**
 * Told when a compute run from the framework has finished.
 */
public interface ComputeCompleteListener
{
	void computeComplete(boolean successful);
}
