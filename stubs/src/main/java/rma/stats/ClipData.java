/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Where a clipped distribution is cut off: an optional lower bound and an optional upper bound.
 */
public class ClipData
{
	private boolean _minClip;
	private boolean _maxClip;
	private double _minVal = Double.NEGATIVE_INFINITY;
	private double _maxVal = Double.POSITIVE_INFINITY;

	public void setMinClip(boolean minClip)
	{
		_minClip = minClip;
	}

	public void setMaxClip(boolean maxClip)
	{
		_maxClip = maxClip;
	}

	public void setMinVal(double minVal)
	{
		_minVal = minVal;
	}

	public void setMaxVal(double maxVal)
	{
		_maxVal = maxVal;
	}

	boolean isMinClip()
	{
		return _minClip;
	}

	boolean isMaxClip()
	{
		return _maxClip;
	}

	double getMinVal()
	{
		return _minVal;
	}

	double getMaxVal()
	{
		return _maxVal;
	}

	void copyFrom(ClipData other)
	{
		_minClip = other._minClip;
		_maxClip = other._maxClip;
		_minVal = other._minVal;
		_maxVal = other._maxVal;
	}
}
