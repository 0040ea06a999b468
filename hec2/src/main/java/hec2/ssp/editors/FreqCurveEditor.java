package hec2.ssp.editors;

/**
 * An interface to provide the minimum methods to edit the curve and
 * plot of prob/flow data in a frequence or rank analysis.  These
 * methods allow menu items in the Browser to operate on the plot.
 *
 */

public interface FreqCurveEditor
{
    /**
     * Change the button state
     */
    public void changeButtonState();
}
