/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Normal distribution as fitted in the Bulletin 17B procedure (sample mean and standard
 * deviation); the same arithmetic as NormalDist under its own name.
 */
public class NormalB17BDist extends NormalDist
{
	public NormalB17BDist()
	{
		super();
	}

	@Override
	public String getType()
	{
		return "Normal B17B";
	}
}
