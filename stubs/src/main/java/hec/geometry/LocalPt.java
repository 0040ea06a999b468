/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

/**
 * A point in local (pixel) coordinates.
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

	public LocalPt(LocalPt pt)
	{
		init(pt);
	}

	public void init(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void init(LocalPt pt)
	{
		x = pt.x;
		y = pt.y;
	}

	@Override
	public String toString()
	{
		return "[" + x + ", " + y + "]";
	}
}
