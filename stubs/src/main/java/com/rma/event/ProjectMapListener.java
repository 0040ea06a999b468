/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

import com.rma.model.Project;

import hec.map.MapObject;

/**
 * Told when a background map is added to or removed from a study.
 */
public interface ProjectMapListener
{
	void mapAdded(Project project, MapObject map);

	void mapRemoved(Project project, MapObject map);
}
