/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

/**
 * Makes the application's studies; a new study gets the factory's coordinate system and extents.
 */
public abstract class NewBrowserProjectFactory implements NewObjectFactory
{
	/**
	 * Makes a study object for the file (which may not exist yet).
	 */
	public abstract Project createProject(String name, String description, RmaFile file);

	/**
	 * Makes a new study with the default coordinate system and extents.
	 */
	public Project createNewProject(String name, String description, RmaFile file)
	{
		Project p = createProject(name, description, file);
		if (p != null)
		{
			CoordinateReferenceSystem crs = getNewProjectCrs();
			if (crs != null)
			{
				p.setCoordinateReferenceSystem(crs);
			}
			WorldRect extents = getDefaultExtents(crs);
			if (extents != null)
			{
				p.setExtents(extents);
			}
		}
		return p;
	}

	public abstract String getProjectFileExtension();

	public abstract String getProjectFileExtensionDescription();

	/**
	 * @return the coordinate system of new studies, or null
	 */
	protected CoordinateReferenceSystem getNewProjectCrs()
	{
		return null;
	}

	/**
	 * @return the extents of new studies, or null to take them from the data shown
	 */
	protected WorldRect getDefaultExtents(CoordinateReferenceSystem crs)
	{
		return null;
	}

	public String getName()
	{
		Browser b = Browser.getBrowser();
		return b == null ? "Project" : b.getProjectLabel();
	}

	public String getObjectClassName()
	{
		return Project.class.getName();
	}
}
