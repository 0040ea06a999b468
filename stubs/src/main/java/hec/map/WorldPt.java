/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * A point in world (map) coordinates: easting and northing in the units of a coordinate system.
 */
public class WorldPt
{
	public double e;
	public double n;

	public WorldPt()
	{
		e = Double.NaN;
		n = Double.NaN;
	}

	public WorldPt(double east, double north)
	{
		e = east;
		n = north;
	}

	public WorldPt(WorldPt pt)
	{
		e = pt.e;
		n = pt.n;
	}

	/**
	 * True when both ordinates are finite numbers.
	 */
	public boolean isValid()
	{
		return !Double.isNaN(e) && !Double.isNaN(n) && !Double.isInfinite(e) && !Double.isInfinite(n);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WorldPt))
		{
			return false;
		}
		WorldPt p = (WorldPt) obj;
		return Double.compare(e, p.e) == 0 && Double.compare(n, p.n) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(e) * 31 + Double.hashCode(n);
	}

	@Override
	public String toString()
	{
		return "(" + e + ", " + n + ")";
	}
}
