/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-normal distribution: the base-10 logarithm of the variable is normal with MeanLog and StDvLog.
 */
public class Log10NormalDist extends LogBaseNormalDist
{
	public Log10NormalDist()
	{
		super(true);
	}

	public Log10NormalDist(double meanLog, double stdvLog)
	{
		super(true);
		_mean = meanLog;
		_stdv = stdvLog;
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLog", "StDvLog"};
	}

	@Override
	public String getType()
	{
		return "Log10-Normal";
	}
}
