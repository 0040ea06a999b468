/*
 * Immutable pair of a cumulative probability and a bin date, both fixed at construction and read
 * back through getters.
 */
package hec2.ssp.ui;

public class SeasonalValue
{
	private final double _cumulativeProbability;
	private final Object _binDate;
	
	public SeasonalValue(double cumulativeProbability, Object binDate)
	{
	  _cumulativeProbability = cumulativeProbability;
	  _binDate = binDate;
	}
	
	public double getCumulativeProbability()
	{
	  return _cumulativeProbability;
	}
	
	public Object getBinDate()
	{
	  return _binDate;
	}
}
