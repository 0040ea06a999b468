/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

import com.rma.model.Project;

import java.util.EventObject;

/**
 * An event about a study; the source is the study.
 */
public class ProjectEvent extends EventObject
{
	public ProjectEvent(Project project)
	{
		super(project);
	}

	public Project getProject()
	{
		return (Project) getSource();
	}
}
