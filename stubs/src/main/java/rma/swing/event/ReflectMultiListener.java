/* Stand-in for the outside Swing library (rma.swing.event), written from the program's calls. */
package rma.swing.event;

/**
 * Listener holder of a form page. The program only creates it; no events are routed through it.
 */
public class ReflectMultiListener
{
	public ReflectMultiListener()
	{
	}
}
