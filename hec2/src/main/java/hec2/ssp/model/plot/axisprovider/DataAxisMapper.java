package hec2.ssp.model.plot.axisprovider;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axes;
import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.AxisGroup;
import hec2.ssp.model.plot.axisid.AxisId;
import hec2.ssp.model.plot.axisid.AxisIdPair;
import hec2.ssp.model.plot.axisid.AxisIdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps data containers to a group of axis
 *
 */
public class DataAxisMapper {

    private final List<DataContainer> _dataContainers = new ArrayList<>();
    private final AxisIdProvider _axisIdentifier;
    private final AxisMapper _axisManager = new AxisMapper();

    public DataAxisMapper(AxisIdProvider axisIdentifier) {
        _axisIdentifier = axisIdentifier;
    }

    /**
     * Determines which axis to use given a list of data containers
     * Throws exception if cannot be mapped to an axis group.
     */
    void determineAxisMapping(List<DataContainer> dataContainers) {
        // Axes are reassigned from scratch in list order, so the first container's ids take the
        // lowest-numbered free axes.
        _axisManager.clear();
        for (DataContainer dataContainer : dataContainers) {
            if (canFit(dataContainer)) {
                fit(dataContainer);
            } else {
                // The previous containers are fitted again before throwing, so the axes and the
                // container list stay as they were.
                IllegalArgumentException refused = new IllegalArgumentException("This plot is unable to accept the provided data type.This plot can accept: " + _axisManager.toString() + ". Please create a new plot to accommodate for this data type.");
                _axisManager.clear();
                _dataContainers.forEach(this::fit);
                throw refused;
            }
        }

        // The container list is replaced only after every container fits.
        _dataContainers.clear();
        _dataContainers.addAll(dataContainers);
    }

    /**
     * Determines whether the keys of a data container can be mapped to axes,
     * either to axes already holding those keys or to available ones.
     * @param dataContainer data container to be checked
     * @return True, if it can be used, otherwise false
     */
    public boolean canFit(DataContainer dataContainer) {
        // Ids are requested from the provider on every call and never cached, so the provider must
        // return equal ids for the same container.
        AxisIdPair<AxisId> axisIds = _axisIdentifier.getAxisId(dataContainer);
        AxisId xAxisId = axisIds.getXAxisId();
        AxisId yAxisId = axisIds.getYAxisId();
        return _axisManager.canFit(xAxisId, yAxisId);
    }

    private void fit(DataContainer dataContainer) {
        AxisIdPair<AxisId> axisIds = _axisIdentifier.getAxisId(dataContainer);
        AxisId xAxisId = axisIds.getXAxisId();
        AxisId yAxisId = axisIds.getYAxisId();
        _axisManager.fit(xAxisId, yAxisId);
    }

    /**
     * Each container is listed under both its X and Y axis, so it appears twice in the mapping.
     */
    public AxisMapping getAxisMapping() {
        AxisMapping axisMapping = new AxisMapping();
        for (DataContainer dataContainer : _dataContainers) {
            Axis xAxis = getAxis(dataContainer, AxisGroup.X);
            Axis yAxis = getAxis(dataContainer, AxisGroup.Y);
            axisMapping.addDataContainerFor(xAxis, dataContainer);
            axisMapping.addDataContainerFor(yAxis, dataContainer);
        }

        return axisMapping;
    }

    public boolean hasAxes(DataContainer dataContainer) {
        Axes axes = getAxes(dataContainer);
        // False when either id has no assigned axis. Used to guard getAxis before it returns axes.
        return axes.getXAxis() != null && axes.getYAxis() != null;
    }

    public Axes getAxes(DataContainer dataContainer) {
        Axis xAxis =  getAxis(dataContainer, AxisGroup.X);
        Axis yAxis =  getAxis(dataContainer, AxisGroup.Y);
        return new Axes(xAxis, yAxis);
    }

    private Axis getAxis(DataContainer dataContainer, AxisGroup axisGroup) {
        AxisIdPair axisIdPair = _axisIdentifier.getAxisId(dataContainer);
        AxisId axisId = axisIdPair.getAxisId(axisGroup);
        return _axisManager.getAxisFor(axisId, axisGroup);
    }
}
