package hec2.ssp.ui;

import java.util.Vector;

/**
 * A data panel that can hand over the data it currently shows, for plotting and tabulating.
 */
public interface TimeSeriesPanel
{
	/**
	 * @return the data containers of the panel (time series or paired data), or null if it has
	 *         none to give
	 */
	Vector getTimeSeriesContainers();
}
