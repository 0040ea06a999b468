/*
 * Marks each time step of a series with a threshold color and also filters the series. One
 * TimeSeriesThresholdFilterer, built from the min/max settings, serves both jobs: colors uses it
 * to find the out-of-range times, and filter passes the container straight to it.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.ui.TimeSeriesThresholdFilterer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ColorTimeSeriesThresholdFilter implements ColorTimeSeriesDataFilter {

    private final TimeSeriesThresholdFilterer _filterer;
    private final double _minThreshold;
    private final double _maxThreshold;

    public ColorTimeSeriesThresholdFilter(boolean isMinThresholdUsed, double minThreshold, boolean isMaxThresholdUsed, double maxThreshold) {
        _filterer = new TimeSeriesThresholdFilterer(isMinThresholdUsed, minThreshold, isMaxThresholdUsed, maxThreshold);
        _minThreshold = minThreshold;
        _maxThreshold = maxThreshold;
    }

    @Override
    public Map<Double, Color> colors(TimeSeriesContainer originalData) {
        int[] originalTimes = originalData.times;
        Color[] colors = new Color[originalTimes.length];

        int[] timesAboveMaximum = _filterer.timesAboveMaximumThreshold(originalData);
        int[] timesBelowMinimum = _filterer.timesBelowMinimumThreshold(originalData);
        Map<Double, Color> timeMap = new HashMap<>();
        // The maximum color takes priority when a time appears in both lists. Times in neither
        // list map to null, and HashMap keeps that as a real entry. Example: times 10, 20, 30,
        // with 20 above the maximum and 30 below the minimum, give 10.0 to null, 20.0 to the max
        // color and 30.0 to the min color.
        for (int i = 0; i < originalTimes.length; i++) {
            //iterate through original array and check if above maximum exists, below minimum exists, or neither
            int time = originalTimes[i];
            // Each check scans the whole list, so the cost grows with the series length times the
            // number of out-of-range times.
            if (Arrays.stream(timesAboveMaximum).anyMatch(timeAboveMaximum -> time == timeAboveMaximum)) {
                colors[i] = DataFilterOptionColors.MAXTHRESHOLDCELLCOLOR.getColor();
            } else if (Arrays.stream(timesBelowMinimum).anyMatch(timeBelowMinimum -> time == timeBelowMinimum)) {
                colors[i] = DataFilterOptionColors.MINTHRESHOLDCELLCOLOR.getColor();
            } else {
                colors[i] = null;
            }
            timeMap.put((double)time, colors[i]);
        }

        return timeMap;
    }

    @Override
    public final TimeSeriesContainer filter(TimeSeriesContainer data) {
        return _filterer.filter(data);
    }
}
