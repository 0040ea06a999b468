/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Frame;

/**
 * Makes the windows a plot opens to show its data on their own.
 */
public interface PopupPlotCreator
{
	G2dDialog createPopupPlot(Frame owner, String title, boolean modal, PlotLayout layout);
}
