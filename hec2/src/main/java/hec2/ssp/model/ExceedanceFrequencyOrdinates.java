package hec2.ssp.model;

import java.util.Arrays;

/**
 * Makes internal array of queried exceedance frequency ordinates.
 */
public class ExceedanceFrequencyOrdinates
    implements FrequencyOrdinatesStrategy
{
	/**
	 * Stored as fractions: an input of 90 is held as 0.9.
	 */
	private final double[] _exceedanceOrdinates;

	/**
	 *
	 * @param exceedanceOrdinates  in percent - e.g. Exceedance of 90% retrun 0.9
	 */
	public ExceedanceFrequencyOrdinates(double[] exceedanceOrdinates)
	{
		// Convert from percent to non-percent
		this._exceedanceOrdinates = Arrays.stream(exceedanceOrdinates).map(val -> val / 100d).toArray();
	}

	@Override
	public double[] getFrequencyOrdinatesForDisplay(final boolean forceUseExceedance)
	{
		// Returns the stored array itself; forceUseExceedance has no effect here.
		return _exceedanceOrdinates;
	}

	@Override
	public double[] getFrequencyOrdinatesForCompute(final boolean forceUseExceedance)
	{
		// Compute works on the complement, so an ordinate of 0.9 becomes 0.1.
		return  Arrays.stream(_exceedanceOrdinates).map(ordinate -> 1d - ordinate).toArray();
	}

}
