/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.model.PairedValues;

/**
 * Plottable x-y pairs taken from a paired-values object.
 */
public class SimplePairedValuesData extends G2dData
{
	private double[] _x = new double[0];
	private double[] _y = new double[0];

	/**
	 * @param swapXY whether x and y are drawn exchanged
	 */
	public SimplePairedValuesData(boolean swapXY)
	{
		setSwapXYValues(swapXY);
	}

	public void setData(PairedValues pairedValues)
	{
		double[] x = pairedValues == null ? null : pairedValues.getXArray();
		double[] y = pairedValues == null ? null : pairedValues.getYArray();
		_x = x == null ? new double[0] : x.clone();
		_y = y == null ? new double[0] : y.clone();
	}

	@Override
	public double[] getXValues()
	{
		return swapXYValues() ? _y : _x;
	}

	@Override
	public double[] getYValues(int curveNum)
	{
		if (curveNum != 0)
		{
			return null;
		}
		return swapXYValues() ? _x : _y;
	}
}
