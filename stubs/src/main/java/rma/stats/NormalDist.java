/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Normal distribution with parameters Mean and StDv; the no-argument form is the standard normal.
 */
public class NormalDist extends AbstractContDist
{
	private double _mean;
	private double _stdv;

	public NormalDist()
	{
		this(0, 1);
	}

	public NormalDist(double mean, double stdv)
	{
		_mean = mean;
		_stdv = stdv;
	}

	public NormalDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	public double getMean()
	{
		return _mean;
	}

	public void setMean(double mean)
	{
		_mean = mean;
	}

	public double getStdv()
	{
		return _stdv;
	}

	public void setStdv(double stdv)
	{
		_stdv = stdv;
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return normCdf((x - _mean) / _stdv);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return normPdf((x - _mean) / _stdv) / _stdv;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_stdv > 0))
		{
			return Double.NaN;
		}
		return _mean + _stdv * normInv(probability);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Mean", "StDv"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_mean, _stdv};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_mean = values[0];
		_stdv = values[1];
	}

	@Override
	public String getType()
	{
		return "Normal";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_mean = pm.getMean();
		_stdv = pm.getStDv();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_mean = lm.getL1();
		_stdv = lm.getL2() * Math.sqrt(Math.PI);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		int n = data.length;
		double sum = 0;
		for (double v : data)
		{
			sum += v;
		}
		_mean = n > 0 ? sum / n : Double.NaN;
		double ss = 0;
		for (double v : data)
		{
			ss += (v - _mean) * (v - _mean);
		}
		_stdv = n > 0 ? Math.sqrt(ss / n) : Double.NaN;
	}
}
