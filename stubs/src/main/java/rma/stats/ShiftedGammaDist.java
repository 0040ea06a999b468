/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Three-parameter gamma (Pearson type III) with Shape, Scale and Shift: x = Shift + Scale*y with y
 * unit-scale gamma. A negative Scale mirrors the distribution (negative skew).
 */
public class ShiftedGammaDist extends AbstractContDist
{
	private double _shape = 1;
	private double _scale = 1;
	private double _shift;

	public ShiftedGammaDist()
	{
	}

	public ShiftedGammaDist(double shape, double scale, double shift)
	{
		_shape = shape;
		_scale = scale;
		_shift = shift;
	}

	private double mean()
	{
		return _shift + _shape * _scale;
	}

	private double stdv()
	{
		return _shape > 0 ? Math.sqrt(_shape) * Math.abs(_scale) : Double.NaN;
	}

	private double skew()
	{
		return _shape > 0 ? 2 * Math.signum(_scale) / Math.sqrt(_shape) : Double.NaN;
	}

	@Override
	public double getCDF(double x)
	{
		return Pearson3Dist.cdf(x, mean(), stdv(), skew());
	}

	@Override
	public double getPDF(double x)
	{
		return Pearson3Dist.pdf(x, mean(), stdv(), skew());
	}

	@Override
	public double invCDF(double probability)
	{
		return Pearson3Dist.inv(probability, mean(), stdv(), skew());
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Shape", "Scale", "Shift"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_shape, _scale, _shift};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_shape = values[0];
		_scale = values[1];
		_shift = values[2];
	}

	@Override
	public String getType()
	{
		return "Shifted Gamma";
	}

	private void setFromMoments(double mean, double stdv, double skew)
	{
		_shape = 4 / (skew * skew);
		_scale = stdv * skew / 2;
		_shift = mean - _shape * _scale;
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		setFromMoments(pm.getMean(), pm.getStDv(), pm.getSkew());
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double[] m = Pearson3Dist.momentsFromLMoments(lm.getL1(), lm.getL2(), lm.getT3());
		setFromMoments(m[0], m[1], m[2]);
	}
}
