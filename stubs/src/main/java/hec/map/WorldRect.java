/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in world coordinates given by its west, north, east and south edges. A rectangle
 * made with the no-argument constructor is empty until it is grown.
 */
public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	/**
	 * An empty rectangle: it contains nothing, and the first grown point becomes its extent.
	 */
	public WorldRect()
	{
		w = Double.POSITIVE_INFINITY;
		s = Double.POSITIVE_INFINITY;
		e = Double.NEGATIVE_INFINITY;
		n = Double.NEGATIVE_INFINITY;
	}

	public WorldRect(double west, double north, double east, double south)
	{
		w = Math.min(west, east);
		e = Math.max(west, east);
		n = Math.max(north, south);
		s = Math.min(north, south);
	}

	public WorldRect(WorldRect rc)
	{
		w = rc.w;
		n = rc.n;
		e = rc.e;
		s = rc.s;
	}

	/**
	 * A square of half-width tol around pt.
	 */
	public WorldRect(WorldPt pt, double tol)
	{
		tol = Math.abs(tol);
		w = pt.e - tol;
		e = pt.e + tol;
		s = pt.n - tol;
		n = pt.n + tol;
	}

	public boolean isEmpty()
	{
		return !(w <= e && s <= n);
	}

	public double width()
	{
		return isEmpty() ? 0 : e - w;
	}

	public double height()
	{
		return isEmpty() ? 0 : n - s;
	}

	public WorldPt center()
	{
		return new WorldPt((w + e) / 2, (n + s) / 2);
	}

	public boolean contains(WorldPt pt)
	{
		return pt != null && !isEmpty() && pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}

	public boolean contains(WorldRect rc)
	{
		if (rc == null || rc.isEmpty())
		{
			return true;
		}
		return !isEmpty() && rc.w >= w && rc.e <= e && rc.s >= s && rc.n <= n;
	}

	/**
	 * Grows this rectangle to hold pt. Points that are not valid are ignored.
	 */
	public void grow(WorldPt pt)
	{
		if (pt == null || !pt.isValid())
		{
			return;
		}
		w = Math.min(w, pt.e);
		e = Math.max(e, pt.e);
		s = Math.min(s, pt.n);
		n = Math.max(n, pt.n);
	}

	/**
	 * Grows this rectangle to hold rc.
	 */
	public void grow(WorldRect rc)
	{
		if (rc == null || rc.isEmpty())
		{
			return;
		}
		w = Math.min(w, rc.w);
		e = Math.max(e, rc.e);
		s = Math.min(s, rc.s);
		n = Math.max(n, rc.n);
	}

	public Rectangle2D getRectangle2D()
	{
		return new Rectangle2D.Double(w, s, width(), height());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WorldRect))
		{
			return false;
		}
		WorldRect r = (WorldRect) obj;
		return Double.compare(w, r.w) == 0 && Double.compare(n, r.n) == 0 && Double.compare(e, r.e) == 0
				&& Double.compare(s, r.s) == 0;
	}

	@Override
	public int hashCode()
	{
		return ((Double.hashCode(w) * 31 + Double.hashCode(n)) * 31 + Double.hashCode(e)) * 31 + Double.hashCode(s);
	}

	@Override
	public String toString()
	{
		return "WorldRect[w=" + w + ", n=" + n + ", e=" + e + ", s=" + s + "]";
	}
}
