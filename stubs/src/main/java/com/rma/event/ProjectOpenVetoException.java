/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

/**
 * Thrown while a study file is read to stop the study from opening.
 */
public class ProjectOpenVetoException extends RuntimeException
{
	public ProjectOpenVetoException(String message)
	{
		super(message);
	}
}
