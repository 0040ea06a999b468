/* Stand-in for the plot library (hec.gfx2d.histogram), written from the program's calls. */
package hec.gfx2d.histogram;

import java.util.List;

/**
 * Gives the bins of a histogram.
 */
public interface HistogramDataProvider
{
	List<HistogramBin> getHistogramBins();
}
