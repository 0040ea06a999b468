/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * A component that empties itself when its form is cleared.
 */
public interface FormManagementListener
{
	void clearPerformed();
}
