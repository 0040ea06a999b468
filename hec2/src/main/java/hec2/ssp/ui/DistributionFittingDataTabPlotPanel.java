/*
 * Holds a shared static PlotLayout, a key constant for an xy plot, and a settable reference to a
 * DistributionFittingToolPlotsPanel.
 */
package hec2.ssp.ui;

import hec.gfx2d.PlotLayout;

public class DistributionFittingDataTabPlotPanel {

	public static final String XY_PLOT = "xy";
	public static PlotLayout plotLayout = new PlotLayout();

	private DistributionFittingToolPlotsPanel _dftPlotPanel;

	public DistributionFittingDataTabPlotPanel() {
		super();
	}

	public DistributionFittingToolPlotsPanel getDftPlotPanel() {
		return _dftPlotPanel;
	}

	public void setDftPlotPanel(DistributionFittingToolPlotsPanel dftPlotPanel) {
		_dftPlotPanel = dftPlotPanel;
	}


}
