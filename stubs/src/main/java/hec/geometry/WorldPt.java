/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

/**
 * A point in world (data) coordinates: e is the x value, n the y value.
 */
public class WorldPt
{
	public double e;
	public double n;

	public WorldPt()
	{
		e = Double.NEGATIVE_INFINITY;
		n = Double.NEGATIVE_INFINITY;
	}

	public WorldPt(double e, double n)
	{
		this.e = e;
		this.n = n;
	}

	public WorldPt(WorldPt pt)
	{
		init(pt);
	}

	public void init(double e, double n)
	{
		this.e = e;
		this.n = n;
	}

	/**
	 * Copies the given point; a null point makes this one invalid.
	 */
	public void init(WorldPt pt)
	{
		if (pt == null)
		{
			e = Double.NEGATIVE_INFINITY;
			n = Double.NEGATIVE_INFINITY;
			return;
		}
		e = pt.e;
		n = pt.n;
	}

	/**
	 * True when both coordinates are finite numbers.
	 */
	public boolean isValid()
	{
		return !Double.isNaN(e) && !Double.isInfinite(e) && !Double.isNaN(n) && !Double.isInfinite(n);
	}

	@Override
	public String toString()
	{
		return "[" + e + ", " + n + "]";
	}
}
