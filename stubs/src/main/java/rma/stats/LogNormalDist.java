/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-normal distribution: the natural logarithm of the variable is normal with MeanLn and StDvLn.
 */
public class LogNormalDist extends LogBaseNormalDist
{
	public LogNormalDist()
	{
		super(false);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLn", "StDvLn"};
	}

	@Override
	public String getType()
	{
		return "Ln-Normal";
	}
}
