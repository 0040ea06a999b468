/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

/**
 * Array helpers.
 */
public final class RmaArrays
{
	private RmaArrays()
	{
	}

	/**
	 * Reverses the array in place.
	 */
	public static void reverse(double[] array)
	{
		if (array == null)
		{
			return;
		}
		for (int i = 0, j = array.length - 1; i < j; i++, j--)
		{
			double t = array[i];
			array[i] = array[j];
			array[j] = t;
		}
	}
}
