/*
 * Lets callers read and replace an analysis's frequency curve data list, and read its output
 * labels, data set and Y axis type name.
 */
package hec2.ssp.model;

import hec2.gfa.model.OutputLabels;

import java.util.List;

public interface FreqCurveAnalysis
{
    List<FreqCurveData> getFreqCurveData();
    void setFreqCurveData(List<FreqCurveData> freqCurveDataList);
    OutputLabels getOutputLabels();
    Data getDataSet();
    String getYAxisType();
}
