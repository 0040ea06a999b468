/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

/**
 * Growable vector of primitive ints.
 */
public class IntVector extends IntArray
{
	public IntVector()
	{
	}

	public IntVector(int capacity)
	{
		super(capacity);
	}
}
