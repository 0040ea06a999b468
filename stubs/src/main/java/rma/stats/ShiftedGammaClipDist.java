/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Shifted gamma distribution (Shape, Scale, Shift) truncated to its clip bounds.
 */
public class ShiftedGammaClipDist extends ClipDist
{
	private ShiftedGammaDist _base;

	ShiftedGammaClipDist()
	{
		_base = new ShiftedGammaDist();
	}

	public ShiftedGammaClipDist(double shape, double scale, double shift)
	{
		_base = new ShiftedGammaDist(shape, scale, shift);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (ShiftedGammaDist) base;
	}
}
