/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

/**
 * A double that may be undefined, with the number of decimal places to show (-1 when not set).
 */
public class HecDouble
{
	private double _value = Double.NaN;
	private boolean _defined;
	private int _precision = -1;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		set(value);
	}

	public HecDouble(Double value)
	{
		set(value);
	}

	/** Sets the value; null makes it undefined. */
	public void set(Double value)
	{
		if (value == null)
		{
			_value = Double.NaN;
			_defined = false;
		}
		else
		{
			_value = value.doubleValue();
			_defined = true;
		}
	}

	public void set(double value)
	{
		_value = value;
		_defined = true;
	}

	/** The value (NaN when undefined). */
	public double value()
	{
		return _value;
	}

	public boolean isDefined()
	{
		return _defined;
	}

	public int precision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	@Override
	public String toString()
	{
		if (!_defined)
		{
			return "";
		}
		return _precision >= 0 ? String.format("%." + _precision + "f", _value) : Double.toString(_value);
	}
}
