/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Logistic distribution with Loctn and Scale: F(x) = 1/(1 + exp(-(x - Loctn)/Scale)).
 */
public class LogisticDist extends LocationScaleDist
{
	public LogisticDist()
	{
	}

	public LogisticDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return 1 / (1 + Math.exp(-(x - _loctn) / _scale));
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0))
		{
			return Double.NaN;
		}
		double e = Math.exp(-Math.abs(x - _loctn) / _scale);
		return e / (_scale * (1 + e) * (1 + e));
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		double p = clampProbability(probability);
		return _loctn + _scale * Math.log(p / (1 - p));
	}

	@Override
	public String getType()
	{
		return "Logistic";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_loctn = pm.getMean();
		_scale = pm.getStDv() * Math.sqrt(3) / Math.PI;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_loctn = lm.getL1();
		_scale = lm.getL2();
	}
}
