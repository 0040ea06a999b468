/* Stand-in for the plot library's charts (hec.chart), written from the program's calls. */
package hec.chart;

/**
 * The kinds of distribution plot: cumulative and density histograms, probability-probability,
 * quantile-quantile, plotting-position and x-y plots.
 */
public enum DistributionPlotTypes
{
	CDF, PDF, PP, QQ, PLOTTING, XY
}
