/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * A point in local (screen pixel) coordinates of a map view.
 */
public class LocalPt
{
	public int x;
	public int y;

	public LocalPt()
	{
	}

	public LocalPt(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof LocalPt && ((LocalPt) obj).x == x && ((LocalPt) obj).y == y;
	}

	@Override
	public int hashCode()
	{
		return x * 31 + y;
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
