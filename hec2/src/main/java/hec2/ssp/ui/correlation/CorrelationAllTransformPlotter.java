package hec2.ssp.ui.correlation;

/**
 * Implementations receive the current table selection as arrays of row and column indices.
 */
public interface CorrelationAllTransformPlotter
{
    /**
     * Plot the panel of all transform plots using the current selections only for
     * all of the computed tabs.
     * @param selectedRows
     * @param selectedColumns
     */
    public void plot(int[] selectedRows, int[] selectedColumns);
}
