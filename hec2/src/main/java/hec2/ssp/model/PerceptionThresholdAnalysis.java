/*
 * Exposes a list of perception thresholds and the data values tied to them, each with a getter and
 * setter.
 */
package hec2.ssp.model;

import java.util.List;

public interface PerceptionThresholdAnalysis
{
    public List<PerceptionThreshold> getPerceptionThresholds();
    public DataValues getPerceptionDataValues();
    public void setPerceptionThresholds(List<PerceptionThreshold> perceptionThresholds);
    public void setPerceptionDataValues(DataValues perceptionDataValues);
}
