package hec2.ssp.model;

/**
 * One high/low bar of a high-low plot: the low and high values at an x value.
 */
public class HighLowPoint
{
	private final double _lowValue;
	private final double _highValue;
	private final double _xValue;

	/**
	 * @param lowValue the low value
	 * @param highValue the high value
	 * @param xValue the x value
	 */
	public HighLowPoint(double lowValue, double highValue, double xValue)
	{
		_lowValue = lowValue;
		_highValue = highValue;
		_xValue = xValue;
	}

	public double getLowValue()
	{
		return _lowValue;
	}

	public double getHighValue()
	{
		return _highValue;
	}

	public double getXValue()
	{
		return _xValue;
	}
}
