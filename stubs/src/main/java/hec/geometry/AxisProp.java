/* Stand-in for the plot library's geometry classes (hec.geometry), written from the program's calls. */
package hec.geometry;

/**
 * The limit settings of an axis: whether the scale and the shown range follow the data, and the
 * values used when they do not.
 */
public class AxisProp
{
	private boolean _automaticMin = true;
	private boolean _automaticMax = true;
	private boolean _automaticViewMin = true;
	private boolean _automaticViewMax = true;
	private double _minScaleValue = Double.NaN;
	private double _maxScaleValue = Double.NaN;
	private double _actualMinScaleValue = Double.NaN;
	private double _actualMaxScaleValue = Double.NaN;

	public boolean isAutomaticMin()
	{
		return _automaticMin;
	}

	public void setAutomaticMin(boolean b)
	{
		_automaticMin = b;
	}

	public boolean isAutomaticMax()
	{
		return _automaticMax;
	}

	public void setAutomaticMax(boolean b)
	{
		_automaticMax = b;
	}

	public boolean isAutomaticViewMin()
	{
		return _automaticViewMin;
	}

	public void setAutomaticViewMin(boolean b)
	{
		_automaticViewMin = b;
	}

	public boolean isAutomaticViewMax()
	{
		return _automaticViewMax;
	}

	public void setAutomaticViewMax(boolean b)
	{
		_automaticViewMax = b;
	}

	public double getMinScaleValue()
	{
		return _minScaleValue;
	}

	public void setMinScaleValue(double v)
	{
		_minScaleValue = v;
	}

	public double getMaxScaleValue()
	{
		return _maxScaleValue;
	}

	public void setMaxScaleValue(double v)
	{
		_maxScaleValue = v;
	}

	public double getActualMinScaleValue()
	{
		return _actualMinScaleValue;
	}

	public void setActualMinScaleValue(double v)
	{
		_actualMinScaleValue = v;
	}

	public double getActualMaxScaleValue()
	{
		return _actualMaxScaleValue;
	}

	public void setActualMaxScaleValue(double v)
	{
		_actualMaxScaleValue = v;
	}
}
