/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import org.apache.commons.math3.special.Beta;

/**
 * Beta distribution on [0, 1] with shape parameters Shape0 (alpha) and Shape1 (beta).
 */
public class BetaDist extends AbstractContDist
{
	private double _shape0 = 1;
	private double _shape1 = 1;

	public BetaDist()
	{
	}

	public BetaDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	public double getShape0()
	{
		return _shape0;
	}

	public double getShape1()
	{
		return _shape1;
	}

	private boolean valid()
	{
		return _shape0 > 0 && _shape1 > 0;
	}

	@Override
	public double getCDF(double x)
	{
		if (!valid() || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return standardCdf(x, _shape0, _shape1);
	}

	@Override
	public double getPDF(double x)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return standardPdf(x, _shape0, _shape1);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return standardInv(probability, _shape0, _shape1);
	}

	static double standardCdf(double x, double a, double b)
	{
		if (x <= 0)
		{
			return 0;
		}
		if (x >= 1)
		{
			return 1;
		}
		return Beta.regularizedBeta(x, a, b);
	}

	static double standardPdf(double x, double a, double b)
	{
		if (x < 0 || x > 1)
		{
			return 0;
		}
		return Math.exp((a - 1) * Math.log(x) + (b - 1) * Math.log1p(-x) - Beta.logBeta(a, b));
	}

	static double standardInv(double p, double a, double b)
	{
		if (Double.isNaN(p))
		{
			return Double.NaN;
		}
		if (p <= 0)
		{
			return 0;
		}
		if (p >= 1)
		{
			return 1;
		}
		return bisect(x -> Beta.regularizedBeta(x, a, b) - p, 0, 1);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Shape0", "Shape1"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_shape0, _shape1};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_shape0 = values[0];
		_shape1 = values[1];
	}

	@Override
	public String getType()
	{
		return "Beta";
	}

	/** Shapes {alpha, beta} on [0, 1] from the mean and standard deviation. */
	static double[] shapesFromMoments(double mean, double stdv)
	{
		double common = mean * (1 - mean) / (stdv * stdv) - 1;
		return new double[] {mean * common, (1 - mean) * common};
	}

	/** Shapes {alpha, beta} on [0, 1] from L1 and L2 (L2 is the integral of F(1-F)). */
	static double[] shapesFromLMoments(double l1, double l2)
	{
		if (!(l1 > 0 && l1 < 1 && l2 > 0))
		{
			return nanArray(2);
		}
		double ls = bisect(t ->
		{
			double s = Math.exp(t);
			double a = l1 * s;
			double b = (1 - l1) * s;
			int n = 200;
			double sum = 0;
			for (int i = 0; i <= n; i++)
			{
				double f = standardCdf((double) i / n, a, b);
				sum += ((i == 0 || i == n) ? 1 : (i % 2 == 1 ? 4 : 2)) * f * (1 - f);
			}
			return sum / (3.0 * n) - l2;
		}, Math.log(1e-3), Math.log(1e6));
		double s = Math.exp(ls);
		return new double[] {l1 * s, (1 - l1) * s};
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		setParamVals(shapesFromMoments(pm.getMean(), pm.getStDv()));
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		setParamVals(shapesFromLMoments(lm.getL1(), lm.getL2()));
	}
}
