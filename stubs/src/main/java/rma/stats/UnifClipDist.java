/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Uniform distribution (Left, Right) truncated to its clip bounds.
 */
public class UnifClipDist extends ClipDist
{
	private UnifDist _base;

	UnifClipDist()
	{
		_base = new UnifDist();
	}

	public UnifClipDist(double left, double right)
	{
		_base = new UnifDist(left, right);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (UnifDist) base;
	}
}
