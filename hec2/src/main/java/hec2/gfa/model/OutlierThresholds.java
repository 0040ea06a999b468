/*
 * Holds a pair of outlier thresholds and a separate use flag for each as plain mutable state; the
 * copy constructor takes all four fields, so a copy can be changed without touching its source.
 */
package hec2.gfa.model;

/**
 * The user's high and low outlier thresholds, each with a flag saying whether it is used.
 */
public class OutlierThresholds
{
	private double _highOutlierThreshold;
	private double _lowOutlierThreshold;
	/**
	 * Flags and values are set apart: turning a flag off leaves its threshold value as it was, and
	 * setting a value leaves its flag as it was.
	 */
	private boolean _useHighOutlierThreshold;
	private boolean _useLowOutlierThreshold;

	public OutlierThresholds()
	{
	}

	/**
	 * Copies field by field; a null argument throws NullPointerException.
	 */
	public OutlierThresholds(OutlierThresholds thresholds)
	{
		_highOutlierThreshold = thresholds._highOutlierThreshold;
		_lowOutlierThreshold = thresholds._lowOutlierThreshold;
		_useHighOutlierThreshold = thresholds._useHighOutlierThreshold;
		_useLowOutlierThreshold = thresholds._useLowOutlierThreshold;
	}

	public double getHighOutlierThreshold()
	{
		return _highOutlierThreshold;
	}

	public void setHighOutlierThreshold(double highOutlierThreshold)
	{
		_highOutlierThreshold = highOutlierThreshold;
	}

	public double getLowOutlierThreshold()
	{
		return _lowOutlierThreshold;
	}

	public void setLowOutlierThreshold(double lowOutlierThreshold)
	{
		_lowOutlierThreshold = lowOutlierThreshold;
	}

	public boolean isUseHighOutlierThreshold()
	{
		return _useHighOutlierThreshold;
	}

	public void setUseHighOutlierThreshold(boolean useHighOutlierThreshold)
	{
		_useHighOutlierThreshold = useHighOutlierThreshold;
	}

	public boolean isUseLowOutlierThreshold()
	{
		return _useLowOutlierThreshold;
	}

	public void setUseLowOutlierThreshold(boolean useLowOutlierThreshold)
	{
		_useLowOutlierThreshold = useLowOutlierThreshold;
	}
}
