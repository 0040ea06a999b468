/* Stand-in for the outside data library (hec.hecmath), written from the program's calls. */
package hec.hecmath;

import java.util.List;

/**
 * Statistics of a least-squares line y = intercept + slope * x.
 */
public class LinearRegressionStatistics
{
	/** Number of points. */
	public int numberValues;
	/** Pearson correlation coefficient r. */
	public double correlationCoefficient;
	/** Coefficient of determination r squared. */
	public double determinationCoefficient;
	/** Slope of the line. */
	public double slope;
	/** Intercept of the line. */
	public double intercept;
	/** Standard error of the estimate. */
	public double standardError;

	/** The statistics of points {x, y}; fewer than two points, or no spread, give r = 0. */
	static LinearRegressionStatistics compute(List<double[]> points)
	{
		LinearRegressionStatistics s = new LinearRegressionStatistics();
		int n = points.size();
		s.numberValues = n;
		if (n < 2)
		{
			return s;
		}
		double mx = 0.0;
		double my = 0.0;
		for (double[] p : points)
		{
			mx += p[0];
			my += p[1];
		}
		mx /= n;
		my /= n;
		double sxx = 0.0;
		double syy = 0.0;
		double sxy = 0.0;
		for (double[] p : points)
		{
			double dx = p[0] - mx;
			double dy = p[1] - my;
			sxx += dx * dx;
			syy += dy * dy;
			sxy += dx * dy;
		}
		if (sxx > 0.0)
		{
			s.slope = sxy / sxx;
		}
		s.intercept = my - s.slope * mx;
		if (sxx > 0.0 && syy > 0.0)
		{
			s.correlationCoefficient = sxy / Math.sqrt(sxx * syy);
			s.determinationCoefficient = s.correlationCoefficient * s.correlationCoefficient;
		}
		if (n > 2)
		{
			double sse = Math.max(0.0, syy - s.slope * sxy);
			s.standardError = Math.sqrt(sse / (n - 2));
		}
		return s;
	}
}
