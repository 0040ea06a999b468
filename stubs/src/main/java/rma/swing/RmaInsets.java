/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Insets;

/**
 * Common insets for GridBag layouts; INSETSabcd has top a, left b, bottom c and right d.
 */
public final class RmaInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS0050 = new Insets(0, 0, 5, 0);
	public static final Insets INSETS0500 = new Insets(0, 5, 0, 0);
	public static final Insets INSETS0505 = new Insets(0, 5, 0, 5);
	public static final Insets INSETS0555 = new Insets(0, 5, 5, 5);
	public static final Insets INSETS5000 = new Insets(5, 0, 0, 0);
	public static final Insets INSETS5005 = new Insets(5, 0, 0, 5);
	public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);

	private RmaInsets()
	{
	}

	/**
	 * New insets with the given top, left, bottom and right.
	 */
	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
