/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Normal distribution (Mean, StDv) truncated to its clip bounds.
 */
public class NormalClipDist extends ClipDist
{
	private NormalDist _base;

	NormalClipDist()
	{
		_base = new NormalDist();
	}

	public NormalClipDist(double mean, double stdv)
	{
		_base = new NormalDist(mean, stdv);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (NormalDist) base;
	}
}
