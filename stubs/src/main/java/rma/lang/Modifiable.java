/* Stand-in for the outside utility library (rma.lang), written from the program's calls. */
package rma.lang;

/**
 * An object (form, component, model) that tracks whether it was changed.
 */
public interface Modifiable
{
	boolean isModified();

	void setModified(boolean modified);
}
