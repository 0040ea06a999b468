/*
 * Two choices for which probability scale a frequency plot's x axis shows.
 */
package hec2.ssp.model;

public enum XAxisPlotType
{
	EXCEEDANCE_PROBABILITY,
	NON_EXCEEDANCE_PROBABILITY;
}
