package hec2.ssp.model;

/**
 * One probability grid line of the frequency plots: its label, its return period text and its
 * exceedance probability.
 */
public class PlotProbLine
{
	private String _label;
	private String _returnPeriod;
	private double _value;

	public PlotProbLine()
	{
	}

	/**
	 * @param label the label shown on the probability axis
	 * @param returnPeriod the label shown on the return period axis
	 * @param value the exceedance probability
	 */
	public PlotProbLine(String label, String returnPeriod, double value)
	{
		_label = label;
		_returnPeriod = returnPeriod;
		_value = value;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public String getReturnPeriod()
	{
		return _returnPeriod;
	}

	public void setReturnPeriod(String returnPeriod)
	{
		_returnPeriod = returnPeriod;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}
}
