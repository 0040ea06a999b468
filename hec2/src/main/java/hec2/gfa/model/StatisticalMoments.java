/*
 * Holds the mean, standard deviation and skew as three mutable doubles, each 0.0 until set; the
 * copy constructor takes all three, so a copy can change apart from its source.
 */
package hec2.gfa.model;

/**
 * The first three moments of a sample or distribution: mean, standard deviation and skew.
 */
public class StatisticalMoments
{
	private double _mean;
	private double _standardDeviation;
	private double _skew;

	public StatisticalMoments()
	{
	}

	public StatisticalMoments(StatisticalMoments moments)
	{
		_mean = moments._mean;
		_standardDeviation = moments._standardDeviation;
		_skew = moments._skew;
	}

	public double getMean()
	{
		return _mean;
	}

	public void setMean(double mean)
	{
		_mean = mean;
	}

	public double getStandardDeviation()
	{
		return _standardDeviation;
	}

	public void setStandardDeviation(double standardDeviation)
	{
		_standardDeviation = standardDeviation;
	}

	public double getSkew()
	{
		return _skew;
	}

	public void setSkew(double skew)
	{
		_skew = skew;
	}
}
