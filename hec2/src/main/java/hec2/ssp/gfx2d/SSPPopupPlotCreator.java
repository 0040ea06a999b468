package hec2.ssp.gfx2d;

import hec.gfx2d.DefaultPopupPlotCreator;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.PopupPlotCreator;

import hec2.ssp.editors.SSPPlotWindow;

import java.awt.Frame;
import java.util.Vector;

public class SSPPopupPlotCreator extends DefaultPopupPlotCreator implements PopupPlotCreator
{

	/**
	 * The owner, title and modal arguments are ignored. The window is built with its no-argument
	 * constructor.
	 */
	@Override
	protected G2dDialog createG2dDialog(Frame owner, String title, boolean modal)
	{
		return new SSPPlotWindow();
	}

	/**
	 * Creates a dialog with a single view over all the data.
	 * @param owner
	 * @param title
	 * @param modal
	 * @param plotObjects A list of objects that are plotted in the single view.
	 * @param colorVec A list of colors where ith color corresponds to ith plotObject.
	 * @return Dialog  for display.
	 */
	protected G2dDialog createG2dDialog(Frame owner, String title, boolean modal, Vector plotObjects, Vector colorVec)
	{
		SSPPlotWindow plot = new SSPPlotWindow(owner, title);
		plot.getPlotpanel().buildComponents(plotObjects, colorVec);
		return plot;
	}

	protected G2dDialog createG2dDialog(Frame owner, String title, boolean modal, PlotLayout pl)
	{
		SSPPlotWindow plot = new SSPPlotWindow(owner, title);
		// The toolbar is turned on for every popup layout before the components are built, so the
		// caller's layout is changed.
		pl.setHasToolbar(true);
		plot.getPlotpanel().buildComponents(pl);

		return plot;
	}
}
