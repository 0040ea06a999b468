/*
 * Declares a plot that redraws itself from a correlation matrix model and a wrapped data adapter.
 */
package hec2.ssp.ui.correlation;

import hec2.gfa.model.Correlation.CorrAnalysisWrappedDataAdapter;
import hec2.ssp.model.correlation.CorrelationMatrixModel;

public interface RefreshablePlot {

    void refreshPlot(CorrelationMatrixModel matrixModel, CorrAnalysisWrappedDataAdapter wrappedDataAdapter);
}
