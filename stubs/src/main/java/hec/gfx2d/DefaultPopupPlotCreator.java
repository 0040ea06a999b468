/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Frame;

/**
 * Makes plot windows of the library's own kind; subclasses make their own kind of window.
 */
public class DefaultPopupPlotCreator implements PopupPlotCreator
{
	@Override
	public G2dDialog createPopupPlot(Frame owner, String title, boolean modal, PlotLayout layout)
	{
		G2dDialog dlg = createG2dDialog(owner, title, modal, layout);
		if (dlg != null && title != null)
		{
			dlg.setTitle(title);
		}
		return dlg;
	}

	/**
	 * An empty plot window.
	 */
	protected G2dDialog createG2dDialog(Frame owner, String title, boolean modal)
	{
		return new G2dDialog(owner, title, modal);
	}

	/**
	 * A plot window showing the layout.
	 */
	protected G2dDialog createG2dDialog(Frame owner, String title, boolean modal, PlotLayout layout)
	{
		G2dDialog dlg = createG2dDialog(owner, title, modal);
		dlg.getPlotpanel().buildComponents(layout);
		return dlg;
	}
}
