/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Pearson type III as fitted in the Bulletin 17B procedure (sample mean, standard deviation and
 * bias-corrected skew); the same arithmetic as Pearson3Dist under its own name.
 */
public class Pearson3B17BDist extends Pearson3Dist
{
	public Pearson3B17BDist()
	{
	}

	public Pearson3B17BDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	@Override
	public String getType()
	{
		return "Pearson III B17B";
	}
}
