/* Stand-in for the outside application framework (com.rma.script), written from the program's calls. */
package com.rma.script;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.model.Project;

/**
 * Access to the running browser for scripts and non-UI code.
 */
public class BrowserWrapper
{
	private BrowserWrapper()
	{
	}

	/**
	 * @return the current study (the "no study" placeholder when none is open)
	 */
	public static Project getProject()
	{
		return Project.getCurrentProject();
	}

	public static BrowserFrame getBrowserFrame()
	{
		return Browser.getBrowserFrame();
	}
}
