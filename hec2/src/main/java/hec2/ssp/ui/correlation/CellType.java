/*
 * Gives each kind of correlation matrix cell a label read from the localized resources when the
 * enum loads.
 */
package hec2.ssp.ui.correlation;

import hec2.ssp.util.SSPI18n;

/**
 * @see {@link hec2.ssp.model.correlation.CorrelationMatrixModel}
 */
public enum CellType {
    CELL_WITH_DATA(SSPI18n.getI18n("CorrAnalysisResultsTab.Table.Valid").getText()),
    CELL_WITHOUT_DATA(SSPI18n.getI18n("CorrAnalysisResultsTab.Table.NoComputedData").getText()),
    DIAGONAL(SSPI18n.getI18n("CorrAnalysisResultsTab.Table.Diagonal").getText()),
    EMPTY(SSPI18n.getI18n("CorrAnalysisResultsTab.Table.Empty").getText());

    private final String _label;

    CellType(String label) { _label = label; }

    /**
     * The label is used as a String.format pattern, and its placeholders are filled from extraInfo
     * in order.
     */
    public String getLabel(String... extraInfo) { return String.format(_label, (Object[]) extraInfo); }
}
