package hec2.gfa.util;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.special.Gamma;

/**
 * Numerical routines called with the argument lists of the numerical library the multiple
 * Grubbs-Beck test was first written against: adaptive quadrature (dqag) and the log-gamma
 * function (dlngam).
 */
public final class IMSLFake
{
	/** Number of Gauss points of the lower rule for each key 1 to 6. */
	private static final int[] GAUSS_POINTS = {7, 10, 15, 20, 25, 30};

	/** Gauss-Legendre nodes and weights on [-1, 1], by number of points. */
	private static final Map<Integer, double[][]> RULES = new HashMap<>();

	private IMSLFake()
	{
	}

	/**
	 * Adaptive quadrature of f over [a, b]. Each subinterval is integrated with an n-point and a
	 * (2n+1)-point Gauss-Legendre rule, n set by key (1 to 6 give n = 7, 10, 15, 20, 25, 30); the
	 * higher rule gives its integral and the difference of the two its error. The subinterval with
	 * the largest error is halved until the summed error is within max(epsabs, epsrel*|integral|)
	 * or limit subintervals are in use.
	 *
	 * @param f the integrand
	 * @param a lower limit
	 * @param b upper limit
	 * @param epsabs absolute accuracy requested
	 * @param epsrel relative accuracy requested
	 * @param key choice of rule, 1 to 6 (others are taken as the nearest)
	 * @param result not read; the integral is returned
	 * @param abserr receives the estimate of the absolute error
	 * @param neval not read (passed by value)
	 * @param ier receives 0 on success, 1 if limit subintervals were not enough, 6 for invalid
	 *        input
	 * @param limit the largest number of subintervals
	 * @param lenw the size of work; when under 4*limit, work space of that size is made here
	 * @param last not read (passed by value)
	 * @param iwork receives, in its first entries, the subintervals in order of decreasing error
	 * @param work receives the subintervals: rows 0 and 1 their ends, row 2 their integrals and
	 *        row 3 their errors
	 * @return the integral
	 */
	public static double dqag(Function f, double a, double b, double epsabs, double epsrel, int key,
			double result, doubleContainer abserr, int neval, intContainer ier, int limit, int lenw,
			int last, int[] iwork, double[][] work)
	{
		if (ier == null)
		{
			ier = new intContainer();
		}
		if (abserr == null)
		{
			abserr = new doubleContainer();
		}
		ier.value = 0;
		abserr.d = 0.0;
		if (limit < 1 || (epsabs <= 0.0 && epsrel < Math.max(50.0 * Math.ulp(1.0), 5.0e-29)))
		{
			ier.value = 6;
			return 0.0;
		}
		if (a == b)
		{
			return 0.0;
		}

		int n = GAUSS_POINTS[Math.max(1, Math.min(6, key)) - 1];
		double[][] low = rule(n);
		double[][] high = rule(2 * n + 1);

		double[][] w = work;
		if (w == null || w.length < 4 || lenw < 4 * limit || w[0].length < limit)
		{
			w = new double[4][limit];
		}
		double[] alist = w[0];
		double[] blist = w[1];
		double[] rlist = w[2];
		double[] elist = w[3];

		double[] first = integrate(f, a, b, low, high);
		alist[0] = a;
		blist[0] = b;
		rlist[0] = first[0];
		elist[0] = first[1];
		int count = 1;
		double area = first[0];
		double error = first[1];

		while (error > Math.max(epsabs, epsrel * Math.abs(area)))
		{
			if (count >= limit)
			{
				ier.value = 1;
				break;
			}
			// Halve the subinterval with the largest error.
			int worst = 0;
			for (int i = 1; i < count; i++)
			{
				if (elist[i] > elist[worst])
				{
					worst = i;
				}
			}
			double a1 = alist[worst];
			double b2 = blist[worst];
			double mid = 0.5 * (a1 + b2);
			if (!(mid > Math.min(a1, b2) && mid < Math.max(a1, b2)))
			{
				// The interval cannot be divided further in double precision.
				ier.value = 1;
				break;
			}
			double[] left = integrate(f, a1, mid, low, high);
			double[] right = integrate(f, mid, b2, low, high);
			area += left[0] + right[0] - rlist[worst];
			error += left[1] + right[1] - elist[worst];

			blist[worst] = mid;
			rlist[worst] = left[0];
			elist[worst] = left[1];
			alist[count] = mid;
			blist[count] = b2;
			rlist[count] = right[0];
			elist[count] = right[1];
			count++;
		}

		// Sum again, so the result carries no round-off from the running updates.
		area = 0.0;
		error = 0.0;
		for (int i = 0; i < count; i++)
		{
			area += rlist[i];
			error += elist[i];
		}
		abserr.d = error;

		if (iwork != null)
		{
			Integer[] order = new Integer[count];
			for (int i = 0; i < count; i++)
			{
				order[i] = i;
			}
			Arrays.sort(order, (i, j) -> Double.compare(elist[j], elist[i]));
			for (int i = 0; i < Math.min(count, iwork.length); i++)
			{
				iwork[i] = order[i] + 1;
			}
		}
		return area;
	}

	/**
	 * Natural logarithm of the absolute value of the gamma function. Non-positive integers give
	 * positive infinity.
	 */
	public static double dlngam(double x)
	{
		if (x > 0.0)
		{
			return Gamma.logGamma(x);
		}
		if (x == Math.rint(x))
		{
			return Double.POSITIVE_INFINITY;
		}
		// Reflection: |gamma(x)| = pi / (|sin(pi x)| gamma(1 - x)).
		return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - Gamma.logGamma(1.0 - x);
	}

	/**
	 * @return {integral by the higher rule, |higher - lower|} over [a, b]
	 */
	private static double[] integrate(Function f, double a, double b, double[][] low, double[][] high)
	{
		double center = 0.5 * (a + b);
		double halfLength = 0.5 * (b - a);
		double lowSum = 0.0;
		for (int i = 0; i < low[0].length; i++)
		{
			lowSum += low[1][i] * f.evaluate(center + halfLength * low[0][i]);
		}
		double highSum = 0.0;
		for (int i = 0; i < high[0].length; i++)
		{
			highSum += high[1][i] * f.evaluate(center + halfLength * high[0][i]);
		}
		lowSum *= halfLength;
		highSum *= halfLength;
		return new double[] {highSum, Math.abs(highSum - lowSum)};
	}

	/**
	 * Gauss-Legendre nodes (row 0) and weights (row 1) of n points on [-1, 1], found by Newton
	 * iteration on the Legendre polynomial.
	 */
	private static synchronized double[][] rule(int n)
	{
		double[][] rule = RULES.get(n);
		if (rule != null)
		{
			return rule;
		}
		double[] nodes = new double[n];
		double[] weights = new double[n];
		for (int i = 0; i < (n + 1) / 2; i++)
		{
			double x = Math.cos(Math.PI * (i + 0.75) / (n + 0.5));
			double derivative = 0.0;
			for (int iteration = 0; iteration < 100; iteration++)
			{
				double p0 = 1.0;
				double p1 = x;
				for (int k = 2; k <= n; k++)
				{
					double p2 = ((2.0 * k - 1.0) * x * p1 - (k - 1.0) * p0) / k;
					p0 = p1;
					p1 = p2;
				}
				// p1 = P_n(x), p0 = P_(n-1)(x)
				derivative = n * (x * p1 - p0) / (x * x - 1.0);
				double step = p1 / derivative;
				x -= step;
				if (Math.abs(step) < 1.0e-16)
				{
					break;
				}
			}
			double p0 = 1.0;
			double p1 = x;
			for (int k = 2; k <= n; k++)
			{
				double p2 = ((2.0 * k - 1.0) * x * p1 - (k - 1.0) * p0) / k;
				p0 = p1;
				p1 = p2;
			}
			derivative = n * (x * p1 - p0) / (x * x - 1.0);
			double weight = 2.0 / ((1.0 - x * x) * derivative * derivative);
			nodes[i] = -x;
			nodes[n - 1 - i] = x;
			weights[i] = weight;
			weights[n - 1 - i] = weight;
		}
		if (n % 2 == 1)
		{
			nodes[n / 2] = 0.0;
		}
		rule = new double[][] {nodes, weights};
		RULES.put(n, rule);
		return rule;
	}
}
