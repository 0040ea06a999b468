/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Bisection solver for f(x) = target on [min, max], for f increasing or decreasing. Returns NaN
 * when the target is not bracketed.
 */
public abstract class EquationSolverBiSearch
{
	public abstract double f(double x);

	public double biSearch(double target, double min, double max, double tolerance)
	{
		double lo = min;
		double hi = max;
		double flo = f(lo) - target;
		double fhi = f(hi) - target;
		if (flo == 0)
		{
			return lo;
		}
		if (fhi == 0)
		{
			return hi;
		}
		if (Double.isNaN(flo) || Double.isNaN(fhi) || flo * fhi > 0)
		{
			return Double.NaN;
		}
		for (int i = 0; i < 1000 && Math.abs(hi - lo) > tolerance; i++)
		{
			double mid = 0.5 * (lo + hi);
			double fm = f(mid) - target;
			if (fm == 0)
			{
				return mid;
			}
			if (Double.isNaN(fm))
			{
				return Double.NaN;
			}
			if (fm * flo < 0)
			{
				hi = mid;
			}
			else
			{
				lo = mid;
				flo = fm;
			}
		}
		return 0.5 * (lo + hi);
	}
}
