package hec2.ssp.model.plot.axislabels;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;

import java.util.List;

/**
 * Represents the ability to convert
 * a collection of data containers to a
 * string that can be used for axis labeling
 */
public interface AxisLabelExtractor {

    /**
     * The list is empty when no container maps to the axis.
     */
    String getLabel(Axis axis, List<DataContainer> dataContainer);
}
