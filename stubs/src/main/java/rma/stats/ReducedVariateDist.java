/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Shared part of the three-parameter distributions written in the reduced variate
 * y = -ln(1 - k(x - Loctn)/Scale)/k (generalized extreme value, logistic and Pareto): the
 * parameters Loctn, Scale and Shape k in Hosking's sign convention, and the CDF, PDF and inverse
 * built on each one's law in y.
 */
abstract class ReducedVariateDist extends AbstractContDist
{
	double _loctn;
	double _scale = 1;
	double _shape;

	public double getLoctn()
	{
		return _loctn;
	}

	public double getScale()
	{
		return _scale;
	}

	public double getShape()
	{
		return _shape;
	}

	/** The CDF at the reduced variate y. */
	abstract double cdfOfReduced(double y);

	/** The PDF at the finite reduced variate y. */
	abstract double pdfOfReduced(double y);

	/** The reduced variate whose CDF is the (clamped) probability p. */
	abstract double reducedOfProbability(double p);

	@Override
	public double getCDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(x) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double y = GevDist.reducedVariate(x, _loctn, _scale, _shape);
		return cdfOfReduced(y);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_scale > 0) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double y = GevDist.reducedVariate(x, _loctn, _scale, _shape);
		if (Double.isInfinite(y))
		{
			return 0;
		}
		return pdfOfReduced(y);
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_scale > 0) || Double.isNaN(probability) || Double.isNaN(_shape))
		{
			return Double.NaN;
		}
		double p = clampProbability(probability);
		double y = reducedOfProbability(p);
		return GevDist.fromReducedVariate(y, _loctn, _scale, _shape);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Loctn", "Scale", "Shape"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_loctn, _scale, _shape};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_loctn = values[0];
		_scale = values[1];
		_shape = values[2];
	}
}
