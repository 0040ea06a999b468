package hec2.ssp.ui.correlation;

/**
 * The CorrelationAllInputFrequencyDataManager interface defines the methods
 * for updating or plotting the plots displaying all input frequency data
 * for all relevant location info tabs. 
 *
 */
interface CorrelationAllInputFrequencyDataManager {

    /**
     * Update (ie enable or disable) the plot all frequency data Button depending 
     * on whether or not there is any frequency data to plot.
     */
    void update();

    /**
     * Plot all frequency data for all relevant location info tabs.
     */
    void plot();

}
