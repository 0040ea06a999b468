/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Chi-squared distribution with DOF degrees of freedom (a gamma with shape DOF/2 and scale 2).
 */
public class ChiSqDist extends AbstractContDist
{
	private double _dof = 1;

	public ChiSqDist()
	{
	}

	@Override
	public double getCDF(double x)
	{
		if (!(_dof > 0) || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return gammaP(_dof / 2, x / 2);
	}

	@Override
	public double getPDF(double x)
	{
		if (!(_dof > 0))
		{
			return Double.NaN;
		}
		return gammaDensity(_dof / 2, x / 2) / 2;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!(_dof > 0))
		{
			return Double.NaN;
		}
		return 2 * gammaInv(_dof / 2, probability);
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"DOF"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_dof};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_dof = values[0];
	}

	@Override
	public String getType()
	{
		return "Chi-Squared";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		_dof = pm.getMean();
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		_dof = lm.getL1();
	}
}
