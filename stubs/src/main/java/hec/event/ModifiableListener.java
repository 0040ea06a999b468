/* Stand-in for the outside data library (hec.event), written from the program's calls. */
package hec.event;

import rma.lang.Modifiable;

/**
 * Told when an object's modified flag changes.
 */
public interface ModifiableListener
{
	void modifiedStateChanged(Modifiable obj, boolean modified);
}
