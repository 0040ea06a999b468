/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Gamma distribution (Shape, Scale) truncated to its clip bounds.
 */
public class GammaClipDist extends ClipDist
{
	private GammaDist _base;

	GammaClipDist()
	{
		_base = new GammaDist();
	}

	public GammaClipDist(double shape, double scale)
	{
		_base = new GammaDist(shape, scale);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (GammaDist) base;
	}
}
