/*
 * Groups data containers by axis; each axis starts with an empty list, and DataAxisMapper adds
 * each container under both its x and its y axis.
 */
package hec2.ssp.model.plot.axisprovider;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains mapping between data containers and axes.
 *
 */
public class AxisMapping {
    Map<Axis, List<DataContainer>> _axisMapping = new HashMap<>();

    public AxisMapping() {
        init();
    }

    void addDataContainerFor(Axis axis, DataContainer dataContainer) {
        List<DataContainer> axisDataContainers = _axisMapping.get(axis);
        // A null axis throws NullPointerException, since init only adds lists for the real axes.
        axisDataContainers.add(dataContainer);
    }

    public List<DataContainer> getDataContainersFor(Axis axis) {
        return _axisMapping.get(axis);
    }

    private void init() {
        for (Axis axis : Axis.values()) {
            _axisMapping.put(axis, new ArrayList<>());
        }
    }
}
