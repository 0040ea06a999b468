/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Triangular distribution with lower limit Left, mode Peak and upper limit Right.
 */
public class TriangDist extends AbstractContDist
{
	private double _left;
	private double _peak = 0.5;
	private double _right = 1;

	public TriangDist()
	{
	}

	public TriangDist(double left, double peak, double right)
	{
		_left = left;
		_peak = peak;
		_right = right;
	}

	private boolean valid()
	{
		return _right > _left && _peak >= _left && _peak <= _right;
	}

	@Override
	public double getCDF(double x)
	{
		if (!valid() || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return standardCdf((x - _left) / (_right - _left), (_peak - _left) / (_right - _left));
	}

	@Override
	public double getPDF(double x)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		double w = _right - _left;
		double u = (x - _left) / w;
		double r = (_peak - _left) / w;
		if (u < 0 || u > 1)
		{
			return 0;
		}
		return (u <= r ? (r > 0 ? 2 * u / r : 2) : (r < 1 ? 2 * (1 - u) / (1 - r) : 2)) / w;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!valid() || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		double p = clampProbability(probability);
		double w = _right - _left;
		double r = (_peak - _left) / w;
		double u = p <= r ? Math.sqrt(p * r) : 1 - Math.sqrt((1 - p) * (1 - r));
		return _left + w * u;
	}

	private static double standardCdf(double u, double r)
	{
		if (u <= 0)
		{
			return 0;
		}
		if (u >= 1)
		{
			return 1;
		}
		return u <= r ? u * u / r : 1 - (1 - u) * (1 - u) / (1 - r);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Left", "Peak", "Right"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_left, _peak, _right};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_left = values[0];
		_peak = values[1];
		_right = values[2];
	}

	@Override
	public String getType()
	{
		return "Triangular";
	}

	/** Skew of the triangle on [0, 1] with mode r. */
	private static double skewOfMode(double r)
	{
		return Math.sqrt(2) * (1 - 2 * r) * (1 + r) * (2 - r) / (5 * Math.pow(1 - r + r * r, 1.5));
	}

	/** L2 and L3 of the triangle on [0, 1] with mode r, from the integrals of F(1-F) and F(1-F)(2F-1). */
	private static double[] lMomentsOfMode(double r)
	{
		int n = 400;
		double l2 = 0;
		double l3 = 0;
		for (int i = 0; i <= n; i++)
		{
			double u = (double) i / n;
			double f = standardCdf(u, r);
			double weight = (i == 0 || i == n) ? 1 : (i % 2 == 1 ? 4 : 2);
			l2 += weight * f * (1 - f);
			l3 += weight * f * (1 - f) * (2 * f - 1);
		}
		return new double[] {l2 / (3.0 * n), l3 / (3.0 * n)};
	}

	private void setFromShape(double r, double width, double lowerOffset, double center)
	{
		_left = center - lowerOffset * width;
		_right = _left + width;
		_peak = _left + r * width;
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double g = Math.max(-skewOfMode(0) + 1e-12, Math.min(skewOfMode(0) - 1e-12, pm.getSkew()));
		double r = Double.isNaN(g) ? 0.5 : bisect(u -> skewOfMode(u) - g, 0, 1);
		double width = pm.getStDv() * Math.sqrt(18 / (1 - r + r * r));
		setFromShape(r, width, (1 + r) / 3, pm.getMean());
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double t3 = lm.getT3();
		double maxT3 = lMomentsOfMode(0)[1] / lMomentsOfMode(0)[0];
		double t = Double.isNaN(t3) ? 0 : Math.max(-maxT3 + 1e-9, Math.min(maxT3 - 1e-9, t3));
		double r = bisect(u ->
		{
			double[] l = lMomentsOfMode(u);
			return l[1] / l[0] - t;
		}, 0, 1);
		if (Double.isNaN(r))
		{
			r = 0.5;
		}
		double width = lm.getL2() / lMomentsOfMode(r)[0];
		setFromShape(r, width, (1 + r) / 3, lm.getL1());
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		// Start from limits just outside the sample with the mode from the mean, so that every
		// value is inside the support.
		double[] s = sorted(data);
		int n = s.length;
		if (n < 2)
		{
			setParamVals(nanArray(3));
			return;
		}
		double pad = (s[n - 1] - s[0]) / (n - 1);
		double left = s[0] - pad;
		double right = s[n - 1] + pad;
		double mean = new ProductMoments(s).getMean();
		double peak = Math.max(left, Math.min(right, 3 * mean - left - right));
		setParamVals(maximizeLikelihood(s, new double[] {left, peak, right}));
	}
}
