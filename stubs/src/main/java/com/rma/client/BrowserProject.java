/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.io.RmaFile;
import com.rma.model.Project;

/**
 * A study of the browser: when made it registers the application's new-object factories and the
 * folders (containers) of its study tree.
 */
public class BrowserProject extends Project
{
	public BrowserProject(RmaFile projectFile)
	{
		super(projectFile);
		addNewObjectFactories();
		addContainerNodes();
	}

	/**
	 * Registers the factories of the study's new objects.
	 */
	protected void addNewObjectFactories()
	{
	}

	/**
	 * Adds the folders of the study tree.
	 */
	protected void addContainerNodes()
	{
	}
}
