/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Triangular distribution (Left, Peak, Right) truncated to its clip bounds.
 */
public class TriangClipDist extends ClipDist
{
	private TriangDist _base;

	TriangClipDist()
	{
		_base = new TriangDist();
	}

	public TriangClipDist(double left, double peak, double right)
	{
		_base = new TriangDist(left, peak, right);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (TriangDist) base;
	}
}
