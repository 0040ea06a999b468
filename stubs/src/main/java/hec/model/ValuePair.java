/* Stand-in for the outside data library (hec.model), written from the program's calls. */
package hec.model;

import java.io.Serializable;

/**
 * One x, y pair.
 */
public class ValuePair implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public double xval;
	public double yval;

	public ValuePair()
	{
	}

	public ValuePair(double x, double y)
	{
		xval = x;
		yval = y;
	}

	@Override
	public ValuePair clone()
	{
		return new ValuePair(xval, yval);
	}

	@Override
	public String toString()
	{
		return "(" + xval + ", " + yval + ")";
	}
}
