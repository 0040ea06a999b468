/*
 * Supplies the SinglePlot builder that MultiPlot calls for each new sub-plot.
 */
package hec2.ssp.model.plot;

import hec2.ssp.model.plot.lineproperty.data.LineData;

public interface PlotBuilderProvider<T extends LineData> {
  SinglePlot.Builder<T> getPlotBuilder();
}
