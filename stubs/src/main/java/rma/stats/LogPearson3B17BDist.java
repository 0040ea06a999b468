/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Log-Pearson type III as fitted in the Bulletin 17B procedure (moments of the base-10 logs); the
 * same arithmetic as LogPearson3Dist under its own name.
 */
public class LogPearson3B17BDist extends LogPearson3Dist
{
	public LogPearson3B17BDist()
	{
	}

	@Override
	public String getType()
	{
		return "Log-Pearson III B17B";
	}
}
