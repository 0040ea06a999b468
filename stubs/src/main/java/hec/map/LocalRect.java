/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * A rectangle in local (screen pixel) coordinates: left, top, width and height.
 */
public class LocalRect
{
	public int x;
	public int y;
	public int w;
	public int h;

	public LocalRect()
	{
	}

	public LocalRect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.w = width;
		this.h = height;
	}

	public LocalRect(LocalRect rc)
	{
		this(rc.x, rc.y, rc.w, rc.h);
	}

	public int width()
	{
		return w;
	}

	public int height()
	{
		return h;
	}

	public boolean contains(LocalPt pt)
	{
		return pt != null && pt.x >= x && pt.x < x + w && pt.y >= y && pt.y < y + h;
	}

	/**
	 * Grows the rectangle so that it holds pt.
	 */
	public void growToPoint(LocalPt pt)
	{
		int right = Math.max(x + w, pt.x + 1);
		int bottom = Math.max(y + h, pt.y + 1);
		x = Math.min(x, pt.x);
		y = Math.min(y, pt.y);
		w = right - x;
		h = bottom - y;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof LocalRect))
		{
			return false;
		}
		LocalRect r = (LocalRect) obj;
		return r.x == x && r.y == y && r.w == w && r.h == h;
	}

	@Override
	public int hashCode()
	{
		return ((x * 31 + y) * 31 + w) * 31 + h;
	}

	@Override
	public String toString()
	{
		return "LocalRect[x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + "]";
	}
}
