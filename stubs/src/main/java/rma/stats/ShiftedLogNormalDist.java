/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Three-parameter log-normal: the natural logarithm of (x - Shift) is normal with MeanLn and
 * StDvLn. Needs a positive skew (positive L-skew) to fit by moments.
 */
public class ShiftedLogNormalDist extends AbstractContDist
{
	private double _mean;
	private double _stdv = 1;
	private double _shift;

	public ShiftedLogNormalDist()
	{
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_stdv > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (x <= _shift)
		{
			return 0;
		}
		return normCdf((Math.log(x - _shift) - _mean) / _stdv);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		if (!(x > _shift))
		{
			return 0;
		}
		return normPdf((Math.log(x - _shift) - _mean) / _stdv) / (_stdv * (x - _shift));
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return _shift + Math.exp(_mean + _stdv * normInv(probability));
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"MeanLn", "StDvLn", "Shift"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_mean, _stdv, _shift};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_mean = values[0];
		_stdv = values[1];
		_shift = values[2];
	}

	@Override
	public String getType()
	{
		return "Shifted Ln-Normal";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double g = pm.getSkew();
		double s = pm.getStDv();
		if (!(g > 0) || !(s > 0))
		{
			setParamVals(nanArray(3));
			return;
		}
		// The coefficient of variation w of the shifted variable solves w^3 + 3w = g.
		double r = Math.sqrt(g * g + 4);
		double w = Math.cbrt((g + r) / 2) + Math.cbrt((g - r) / 2);
		double sigma2 = Math.log(1 + w * w);
		_stdv = Math.sqrt(sigma2);
		_mean = Math.log(s / w) - sigma2 / 2;
		_shift = pm.getMean() - s / w;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double t3 = lm.getT3();
		double l1 = lm.getL1();
		double l2 = lm.getL2();
		if (!(t3 > 0) || !(t3 < 0.95) || !(l2 > 0))
		{
			setParamVals(nanArray(3));
			return;
		}
		// Hosking's generalized normal fit; its shape k is minus the log standard deviation.
		double t2 = t3 * t3;
		double k = -t3 * (2.0466534 + t2 * (-3.6544371 + t2 * (1.8396733 + t2 * -0.20360244)))
				/ (1 + t2 * (-2.0182173 + t2 * (1.2420401 + t2 * -0.21741801)));
		double e = Math.exp(k * k / 2);
		double alpha = l2 * k / (e * (1 - 2 * normCdf(-k / Math.sqrt(2))));
		double xi = l1 - alpha / k * (1 - e);
		double sigma = -k;
		_stdv = sigma;
		_mean = Math.log(alpha / sigma);
		_shift = xi - alpha / sigma;
	}
}
