/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

/**
 * Shared part of the two-parameter distributions with Loctn and Scale (Gumbel, logistic): the
 * parameters and their names.
 */
abstract class LocationScaleDist extends AbstractContDist
{
	double _loctn;
	double _scale = 1;

	public double getLoctn()
	{
		return _loctn;
	}

	public double getScale()
	{
		return _scale;
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Loctn", "Scale"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_loctn, _scale};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_loctn = values[0];
		_scale = values[1];
	}
}
