/*
 * Declares the plotting-position settings a source supplies, and converts them into a
 * PlottingPositions object using a standard formula, custom A/B coefficients, or Weibull.
 */
package hec2.gfa.stats;

import hec2.gfa.model.PlottingPositionType;

import rma.stats.PlottingPositions;

public interface SSPPlottingPositionParameterProvider
{
	public PlottingPositionType getPlottingPositionType();
	public double getOtherAValue();
	public double getOtherBValue();
	
	public static PlottingPositions getPlottingPositions(SSPPlottingPositionParameterProvider provider)
	{
		PlottingPositions retval = null;

		if (provider != null)
		{
			PlottingPositionType plottingPositionType = provider.getPlottingPositionType();
			if (plottingPositionType != null)
			{
				retval = new PlottingPositions(plottingPositionType.getStandardPlottingPosition());
			}
			else
			{
				// A null type selects custom coefficients, and A and B are passed to
				// PlottingPositions as they are.
				retval = new PlottingPositions(provider.getOtherAValue(), provider.getOtherBValue());
			}
		}
		else
		{
			// With no provider, Weibull is the default, the same type the container starts with.
			retval = new PlottingPositions(PlottingPositions.StandardPlottingPosition.WEIBULL);
		}

		return retval;
	}
}
