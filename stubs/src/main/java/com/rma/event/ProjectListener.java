/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

/**
 * Told when a study is opened, read, saved or closed.
 */
public interface ProjectListener
{
	/** The study has become the current study. */
	void projectOpened(ProjectEvent e);

	/** The study file has been read. */
	void projectLoaded(ProjectEvent e);

	void projectSaved(ProjectEvent e);

	void projectClosed(ProjectEvent e);
}
