/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * Marks an editor window that the framework may close.
 */
public interface ClosableDialog
{
}
