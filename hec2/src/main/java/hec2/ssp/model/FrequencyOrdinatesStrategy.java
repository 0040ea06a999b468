package hec2.ssp.model;

/**
 * Provides X-ordinate frequency values for computation and display.
 */
public interface FrequencyOrdinatesStrategy {

    /**
     * @return ordinates for values needed to display graph
     */
    double[] getFrequencyOrdinatesForDisplay(boolean convertToQ);

    /**
     * @return ordinates for values needed to do computations
     */
    double[] getFrequencyOrdinatesForCompute(boolean convertToQ);


}
