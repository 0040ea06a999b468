/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Newton-Raphson solver for f(x) = target. Subclasses give f; dfdx is a central difference
 * unless overridden. newton returns NaN when it does not converge.
 */
public abstract class EquationSolverNewton
{
	public abstract double f(double x);

	/** Numerical derivative of f by central differences. */
	public double dfdx(double x)
	{
		double h = 1e-6 * Math.max(1.0, Math.abs(x));
		return (f(x + h) - f(x - h)) / (2 * h);
	}

	/**
	 * Solves f(x) = target from the first guess, stopping when a step is within tolerance
	 * (relative to |x| when |x| exceeds 1), or returns NaN after maxIterations.
	 */
	public double newton(double target, double firstGuess, double tolerance, int maxIterations)
	{
		double x = firstGuess;
		for (int i = 0; i < maxIterations; i++)
		{
			double fx = f(x) - target;
			double d = dfdx(x);
			if (Double.isNaN(fx) || Double.isNaN(d) || d == 0 || Double.isInfinite(d))
			{
				return Double.NaN;
			}
			double step = fx / d;
			double next = x - step;
			if (Double.isNaN(next) || Double.isInfinite(next))
			{
				return Double.NaN;
			}
			if (Math.abs(step) <= tolerance * Math.max(1.0, Math.abs(next)))
			{
				return next;
			}
			x = next;
		}
		return Double.NaN;
	}
}
