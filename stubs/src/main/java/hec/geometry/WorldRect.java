/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

/**
 * A rectangle in world coordinates, held by its west, north, east and south edges.
 * The edges are kept as given; users that need an ordered range take the min and max.
 */
public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	public WorldRect()
	{
	}

	public WorldRect(double w, double n, double e, double s)
	{
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}

	public WorldRect(WorldRect rect)
	{
		w = rect.w;
		n = rect.n;
		e = rect.e;
		s = rect.s;
	}

	/**
	 * A square of half-width tol around the point.
	 */
	public WorldRect(WorldPt pt, double tol)
	{
		w = pt.e - tol;
		e = pt.e + tol;
		s = pt.n - tol;
		n = pt.n + tol;
	}

	public double minX()
	{
		return Math.min(w, e);
	}

	public double maxX()
	{
		return Math.max(w, e);
	}

	public double minY()
	{
		return Math.min(s, n);
	}

	public double maxY()
	{
		return Math.max(s, n);
	}

	@Override
	public String toString()
	{
		return "[w=" + w + ", n=" + n + ", e=" + e + ", s=" + s + "]";
	}
}
