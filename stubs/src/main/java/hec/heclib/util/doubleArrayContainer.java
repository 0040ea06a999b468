/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds an array of doubles and its length, for calls that hand an array back.
 */
public class doubleArrayContainer implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The values. */
	public double[] array;
	/** Number of values used. */
	public int length;

	public doubleArrayContainer()
	{
		array = new double[0];
	}

	public doubleArrayContainer(double[] values)
	{
		set(values);
	}

	/** Sets the values and the length. */
	public void set(double[] values)
	{
		array = values == null ? new double[0] : values;
		length = array.length;
	}
}
