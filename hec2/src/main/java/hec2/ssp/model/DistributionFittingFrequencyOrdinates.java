/*
 * Supplies the probability ordinates for a frequency curve from the editor's current settings, as
 * fractions for display and, for computing, as non-exceedance fractions. The compute path calls
 * the display path first. When the x-axis plots exceedance probability or the caller forces
 * exceedance, it then flips each value with 1 - x. The editor is read again on each call, so
 * results follow its current state.
 */
package hec2.ssp.model;

import hec2.ssp.editors.DistributionFittingEditor;

import java.util.Arrays;

public class DistributionFittingFrequencyOrdinates implements FrequencyOrdinatesStrategy
{
    private final DistributionFittingEditor _distributionFittingEditor;

    public DistributionFittingFrequencyOrdinates(DistributionFittingEditor distributionFittingEditor)
    {
        _distributionFittingEditor = distributionFittingEditor;
    }

    @Override
    public double[] getFrequencyOrdinatesForDisplay(boolean forceUseExceedance)
    {
        double[] ordinates = null;
        // User-entered ordinates take priority. The non-exceedance set is picked only when the
        // axis is not exceedance and the caller does not force exceedance.
        if(_distributionFittingEditor.usesUserSpecifiedFrequencyOrdinates())
        {
            if(!isUseExceedanceProbability() && !forceUseExceedance)
            {
                ordinates = _distributionFittingEditor.getUserSpecifiedNonExceedanceFrequencyOrdinates();
            }
            else
            {
                ordinates = _distributionFittingEditor.getUserSpecifiedExceedanceFrequencyOrdinates();
            }
        }
        else
        {
            ordinates = _distributionFittingEditor.getDefaultFrequencyOrdinates().clone();
        }
        // Falls back to the defaults when the chosen set is null or its first entry is negative
        // infinity.
        if(ordinates == null || ordinates[0] == Double.NEGATIVE_INFINITY)
        {
            ordinates = _distributionFittingEditor.getDefaultFrequencyOrdinates().clone();
        }
        // Entries are held as percents, so dividing by 100 turns 1.0 into 0.01.
        return Arrays.stream(ordinates).map(x -> x / 100).toArray();
    }

    @Override
    public double[] getFrequencyOrdinatesForCompute(boolean forceUseExceedance)
    {
        double[] frequencyOrdinatesSpecifiedByUserForDisplay = getFrequencyOrdinatesForDisplay(forceUseExceedance);
        if(isUseExceedanceProbability() || forceUseExceedance )
        {
            // Example: a displayed exceedance of 0.01 becomes a non-exceedance of 0.99.
            frequencyOrdinatesSpecifiedByUserForDisplay = Arrays.stream(frequencyOrdinatesSpecifiedByUserForDisplay).map(x -> 1 - x).toArray();
        }
        return frequencyOrdinatesSpecifiedByUserForDisplay;
    }

    private boolean isUseExceedanceProbability()
    {
        return XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(_distributionFittingEditor.getXAxisPlotType());
    }
}
