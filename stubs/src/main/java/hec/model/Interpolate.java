/* Stand-in for the outside data library (hec.model), written from the program's calls. */
package hec.model;

/**
 * Linear interpolation in a table.
 */
public final class Interpolate
{
	/** The missing value marker. */
	public static final double UNDEFINED = -3.4028234663852886E38;

	private Interpolate()
	{
	}

	/**
	 * The y of an x by linear interpolation in the first n points of a table whose x values
	 * ascend or descend. An x outside the table takes the y of the nearer end.
	 *
	 * @return the y, or the missing value when the table is empty
	 */
	public static double linearInterpolate(double[] xValues, double[] yValues, double x, int n)
	{
		int count = Math.min(n, Math.min(xValues.length, yValues.length));
		if (count <= 0)
		{
			return UNDEFINED;
		}
		if (count == 1)
		{
			return yValues[0];
		}
		boolean ascending = xValues[count - 1] >= xValues[0];
		if (ascending ? x <= xValues[0] : x >= xValues[0])
		{
			return yValues[0];
		}
		if (ascending ? x >= xValues[count - 1] : x <= xValues[count - 1])
		{
			return yValues[count - 1];
		}
		for (int i = 1; i < count; i++)
		{
			double x0 = xValues[i - 1];
			double x1 = xValues[i];
			boolean inside = ascending ? x >= x0 && x <= x1 : x <= x0 && x >= x1;
			if (inside)
			{
				if (x1 == x0)
				{
					return yValues[i];
				}
				double f = (x - x0) / (x1 - x0);
				return yValues[i - 1] + f * (yValues[i] - yValues[i - 1]);
			}
		}
		return yValues[count - 1];
	}
}
