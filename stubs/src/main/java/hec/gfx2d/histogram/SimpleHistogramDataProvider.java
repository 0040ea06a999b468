/* Stand-in for the plot library (hec.gfx2d.histogram), written from the program's calls. */
package hec.gfx2d.histogram;

import java.util.ArrayList;
import java.util.List;

/**
 * Bins from arrays of bin minimums, maximums and frequencies.
 */
public class SimpleHistogramDataProvider implements HistogramDataProvider
{
	private final List<HistogramBin> _bins = new ArrayList<>();

	public SimpleHistogramDataProvider(double[] minimums, double[] maximums, double[] frequencies)
	{
		int n = Math.min(minimums.length, Math.min(maximums.length, frequencies.length));
		for (int i = 0; i < n; i++)
		{
			_bins.add(new HistogramBin(minimums[i], maximums[i], frequencies[i]));
		}
	}

	@Override
	public List<HistogramBin> getHistogramBins()
	{
		return _bins;
	}
}
