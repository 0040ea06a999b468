/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

/**
 * A rectangle in local (pixel) coordinates, held by its corners.
 */
public class LocalRect
{
	public int x1;
	public int y1;
	public int x2;
	public int y2;

	public LocalRect()
	{
	}

	public LocalRect(int x1, int y1, int x2, int y2)
	{
		init(x1, y1, x2, y2);
	}

	/**
	 * Sets the corners; they are sorted so x1 <= x2 and y1 <= y2.
	 */
	public void init(int x1, int y1, int x2, int y2)
	{
		this.x1 = Math.min(x1, x2);
		this.x2 = Math.max(x1, x2);
		this.y1 = Math.min(y1, y2);
		this.y2 = Math.max(y1, y2);
	}

	public boolean contains(LocalPt pt)
	{
		return pt != null && pt.x >= x1 && pt.x <= x2 && pt.y >= y1 && pt.y <= y2;
	}
}
