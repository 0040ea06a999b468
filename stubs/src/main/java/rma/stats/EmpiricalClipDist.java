/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Empirical distribution over bin positions 0..n-1 truncated to its clip bounds. It is given the
 * cumulative sizes of the bins (rescaled so the last is one; running sums are taken when they do
 * not rise) and the bin sizes.
 */
public class EmpiricalClipDist extends ClipDist
{
	private EmpiricalDist _base;

	EmpiricalClipDist()
	{
		_base = new EmpiricalDist();
	}

	public EmpiricalClipDist(double[] cdfValues, double[] pdfValues)
	{
		int n = cdfValues == null ? 0 : cdfValues.length;
		double[] cum = new double[n];
		boolean rising = true;
		for (int i = 1; i < n; i++)
		{
			if (cdfValues[i] < cdfValues[i - 1])
			{
				rising = false;
			}
		}
		double run = 0;
		for (int i = 0; i < n; i++)
		{
			double v = cdfValues[i] > ContDist.MISSING_LIMIT && !Double.isNaN(cdfValues[i]) ? cdfValues[i] : 0;
			run = rising ? v : run + Math.max(0, v);
			cum[i] = run;
		}
		double total = n > 0 ? cum[n - 1] : 0;
		double[] probs = new double[n];
		double[] positions = new double[n];
		for (int i = 0; i < n; i++)
		{
			probs[i] = total > 0 ? cum[i] / total : (i + 1.0) / (n + 1.0);
			positions[i] = i;
		}
		_base = new EmpiricalDist(probs, positions);
	}

	@Override
	AbstractContDist getBase()
	{
		return _base;
	}

	@Override
	void setBase(AbstractContDist base)
	{
		_base = (EmpiricalDist) base;
	}
}
