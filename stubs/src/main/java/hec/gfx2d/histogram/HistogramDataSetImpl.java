/* Stand-in for the plot library (hec.gfx2d.histogram), written from the program's calls. */
package hec.gfx2d.histogram;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;

import java.util.List;

/**
 * A histogram as plottable data: the bin centres as x, the frequencies as y.
 */
public class HistogramDataSetImpl extends G2dData
{
	private final HistogramDataProvider _provider;

	public HistogramDataSetImpl(HistogramDataProvider provider)
	{
		_provider = provider;
	}

	public List<HistogramBin> getHistogramBins()
	{
		return _provider.getHistogramBins();
	}

	@Override
	public double[] getXValues()
	{
		return getHistogramBins().stream().mapToDouble(b -> (b.getMin() + b.getMax()) / 2).toArray();
	}

	@Override
	public double[] getYValues(int curveNum)
	{
		return curveNum == 0 ? getHistogramBins().stream().mapToDouble(HistogramBin::getFrequency).toArray() : null;
	}

	/**
	 * From the lowest bin edge to the highest, and from zero to the tallest bar.
	 */
	@Override
	public WorldRect getBounds()
	{
		List<HistogramBin> bins = getHistogramBins();
		if (bins.isEmpty())
		{
			return bounds;
		}
		double w = Double.POSITIVE_INFINITY;
		double e = Double.NEGATIVE_INFINITY;
		double n = 0;
		for (HistogramBin b : bins)
		{
			w = Math.min(w, b.getMin());
			e = Math.max(e, b.getMax());
			n = Math.max(n, b.getFrequency());
		}
		bounds = new WorldRect(w, n, e, 0);
		return bounds;
	}
}
