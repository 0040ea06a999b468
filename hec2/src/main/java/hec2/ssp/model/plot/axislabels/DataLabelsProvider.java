/*
 * Rebuilds the axis labels each time the axis mapping changes by asking the extractor for one
 * label per axis from the containers mapped to it, then hands back that last result.
 */
package hec2.ssp.model.plot.axislabels;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axisprovider.AxisMapping;
import hec2.ssp.model.plot.axisprovider.AxisMappingListener;

import java.util.List;

/**
 * Provides axis labels based on a data container
 */
public class DataLabelsProvider implements AxisLabelsProvider, AxisMappingListener {

    private final AxisLabelExtractor _axisLabelExtractor;
    private AxisLabels _extractedAxisLabels;

    public DataLabelsProvider(AxisLabelExtractor axisLabelExtractor) {
        _axisLabelExtractor = axisLabelExtractor;
    }

    @Override
    public AxisLabels getAxisLabels() {
        // Null until the first axisMappingChanged call.
        return _extractedAxisLabels;
    }

    @Override
    public void axisMappingChanged(AxisMapping axisMapping) {
        _extractedAxisLabels = extract(axisMapping);
    }

    private AxisLabels extract(AxisMapping axisMapping) {
        AxisLabels axisLabels = new AxisLabels();
        // Every axis gets an entry, even one with an empty container list, so the extractor must
        // handle empty lists.
        for (Axis axis : Axis.values()) {
            List<DataContainer> dataContainers = axisMapping.getDataContainersFor(axis);
            String label = _axisLabelExtractor.getLabel(axis, dataContainers);
            axisLabels.setAxisLabels(axis, label);
        }
        return axisLabels;
    }

}
