/* Stand-in for the outside application framework (com.rma.event), written from the program's calls. */
package com.rma.event;

import rma.lang.Modifiable;

/**
 * Told when an object's modified state changes.
 */
public interface ModifiableListener
{
	void modifiedStateChanged(Modifiable obj, boolean modified);
}
