/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

/**
 * A study listener whose methods do nothing; subclasses override what they need.
 */
public class ProjectAdapter implements ProjectListener
{
	public void projectOpened(ProjectEvent e)
	{
	}

	public void projectLoaded(ProjectEvent e)
	{
	}

	public void projectSaved(ProjectEvent e)
	{
	}

	public void projectClosed(ProjectEvent e)
	{
	}
}
