/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Gumbel (extreme value type I, largest values) distribution with Loctn and Scale:
 * F(x) = exp(-exp(-(x - Loctn)/Scale)).
 */
public class GumbelDist extends LocationScaleDist
{
	public GumbelDist()
	{
	}

	public GumbelDist(double[] data, FittingMethod method)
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
		return Math.exp(-Math.exp(-(x - _loctn) / _scale));
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0))
		{
			return Double.NaN;
		}
		double y = (x - _loctn) / _scale;
		return Math.exp(-y - Math.exp(-y)) / _scale;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability))
		{
			return Double.NaN;
		}
		return _loctn - _scale * Math.log(-Math.log(clampProbability(probability)));
	}

	@Override
	public String getType()
	{
		return "Gumbel";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_scale = pm.getStDv() * Math.sqrt(6) / Math.PI;
		_loctn = pm.getMean() - EULER * _scale;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_scale = lm.getL2() / Math.log(2);
		_loctn = lm.getL1() - EULER * _scale;
	}
}
