/*
 * Per-call holder mapping each axis to its label; an axis that was never set returns null from
 * getAxisLabel.
 */
package hec2.ssp.model.plot.axislabels;

import hec2.ssp.model.plot.Axis;

import java.util.HashMap;
import java.util.Map;

/**
 * Short lived object used to represent
 * axis labels
 */
public class AxisLabels {

    public final Map<Axis, String> _axisLabels = new HashMap<>();

    public void setAxisLabels(Axis axis, String label) {
        _axisLabels.put(axis, label);
    }

    public String getAxisLabel(Axis axis) {
        return _axisLabels.get(axis);
    }
}
