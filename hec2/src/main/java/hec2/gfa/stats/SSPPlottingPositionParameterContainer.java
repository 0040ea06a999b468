/*
 * Stores a plotting-position choice and two custom coefficients through setters, and serves them
 * back through the provider interface. The type starts as Weibull, and both coefficients start at
 * zero.
 */
package hec2.gfa.stats;

import hec2.gfa.model.PlottingPositionType;

import java.io.Serializable;

public class SSPPlottingPositionParameterContainer  implements SSPPlottingPositionParameterProvider, Serializable
{
	/**
	 * Setting this to null makes the provider's factory build positions from the A and B
	 * coefficients instead.
	 */
	PlottingPositionType _type = PlottingPositionType.WEIBULL;
	double _otherA;
	double _otherB;
	
	@Override
	public PlottingPositionType getPlottingPositionType()
	{
		return _type;
	}

	@Override
	public double getOtherAValue()
	{
		return _otherA;
	}

	@Override
	public double getOtherBValue()
	{
		return _otherB;
	}

	public void setPlottingPositionType(PlottingPositionType type)
	{
		_type = type;
	}

	public void setOtherA(double a)
	{
		_otherA = a;
	}
	
	public void setOtherB(double b)
	{
		_otherB = b;
	}
}
