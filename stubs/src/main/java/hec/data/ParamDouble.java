/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

/**
 * A value of a parameter in a unit system, shown with a number of decimal places.
 */
public class ParamDouble extends Number implements Comparable<ParamDouble>, Cloneable
{
	private static final long serialVersionUID = 1L;

	private double _value;
	private int _paramId = Parameter.PARAMID_UNDEFINED;
	private int _unitSystem;
	private int _precision = -1;

	public ParamDouble()
	{
	}

	public ParamDouble(double value)
	{
		_value = value;
	}

	public ParamDouble(double value, int paramId)
	{
		_value = value;
		_paramId = paramId;
	}

	public ParamDouble(double value, int paramId, int unitSystem)
	{
		this(value, paramId);
		_unitSystem = unitSystem;
	}

	public ParamDouble(double value, int paramId, int unitSystem, int precision)
	{
		this(value, paramId, unitSystem);
		_precision = precision;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	public void setParameterId(int paramId)
	{
		_paramId = paramId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public int getPrecision()
	{
		return _precision;
	}

	/** Sets the decimal places shown (-1 for as many as needed). */
	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	/** The units of the value's parameter in its unit system. */
	public String getUnits()
	{
		return Parameter.getUnitsStringForSystem(_paramId, _unitSystem);
	}

	@Override
	public double doubleValue()
	{
		return _value;
	}

	@Override
	public float floatValue()
	{
		return (float) _value;
	}

	@Override
	public int intValue()
	{
		return (int) _value;
	}

	@Override
	public long longValue()
	{
		return (long) _value;
	}

	@Override
	public int compareTo(ParamDouble other)
	{
		return Double.compare(_value, other._value);
	}

	@Override
	public ParamDouble clone() throws CloneNotSupportedException
	{
		return new ParamDouble(_value, _paramId, _unitSystem, _precision);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ParamDouble && Double.compare(_value, ((ParamDouble) obj)._value) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(_value);
	}

	/** The value with the decimal places set (all needed when none is set); empty for a missing or infinite value. */
	@Override
	public String toString()
	{
		if (Double.isNaN(_value) || Double.isInfinite(_value) || !hec.io.TimeSeriesContainer.isValid(_value))
		{
			return "";
		}
		if (_precision < 0)
		{
			return new java.math.BigDecimal(Double.toString(_value)).stripTrailingZeros().toPlainString();
		}
		return String.format(java.util.Locale.US, "%." + _precision + "f", _value);
	}
}
