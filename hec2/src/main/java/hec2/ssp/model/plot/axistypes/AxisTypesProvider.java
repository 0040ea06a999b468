/*
 * Supplies the current per-axis type labels for a plot to read.
 */
package hec2.ssp.model.plot.axistypes;

public interface AxisTypesProvider
{
	AxisTypes getAxisTypes();
}
