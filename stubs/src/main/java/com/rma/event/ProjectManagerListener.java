/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

import com.rma.model.ManagerProxy;

/**
 * Told when a manager of the given class (or a subclass) is added to or deleted from the study.
 */
public interface ProjectManagerListener
{
	void managerAdded(ManagerProxy proxy);

	void managerDeleted(ManagerProxy proxy);

	/**
	 * @return the class of managers this listener wants, or null for all
	 */
	Class getManagerClass();
}
