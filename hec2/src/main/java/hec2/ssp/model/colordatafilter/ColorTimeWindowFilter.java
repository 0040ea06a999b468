/*
 * Colors and filters a series by a time window. One TimeWindowFilterer, built from the start and
 * end times, serves both methods.
 */
package hec2.ssp.model.colordatafilter;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.ui.TimeWindowFilterer;

import java.awt.Color;
import java.util.Map;

public class ColorTimeWindowFilter implements ColorTimeSeriesDataFilter {
    private final TimeWindowFilterer _filterer;

    public ColorTimeWindowFilter(HecTime startTime, HecTime endTime) {
        _filterer = new TimeWindowFilterer(startTime, endTime);
    }

    @Override
    public Map<Double, Color> colors(TimeSeriesContainer data) {
        // Passes timeToColor the full data, the subset of it inside the window, and the date-value
        // color.
        return timeToColor(data, _filterer.filter(data), DataFilterOptionColors.DATEVALUECOLOR.getColor());
    }

    @Override
    public final TimeSeriesContainer filter(TimeSeriesContainer data) {
        return _filterer.filter(data);
    }
}
