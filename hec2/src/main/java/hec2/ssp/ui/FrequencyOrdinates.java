package hec2.ssp.ui;

/**
 * Supplies the frequency ordinates that new frequency curve panels are set up with.
 */
public interface FrequencyOrdinates
{
    /**
     * Returns the frequency ordinates, in percent.
     */
    public double[] getFrequencyPercents();
}
