/* Stand-in for the plot library (hec.gfx2d.histogram), written from the program's calls. */
package hec.gfx2d.histogram;

/**
 * One bar of a histogram: its value range and its frequency.
 */
public class HistogramBin
{
	private final double _min;
	private final double _max;
	private final double _frequency;

	public HistogramBin(double min, double max, double frequency)
	{
		_min = min;
		_max = max;
		_frequency = frequency;
	}

	public double getMin()
	{
		return _min;
	}

	public double getMax()
	{
		return _max;
	}

	public double getFrequency()
	{
		return _frequency;
	}
}
