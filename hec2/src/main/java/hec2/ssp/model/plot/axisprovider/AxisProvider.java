package hec2.ssp.model.plot.axisprovider;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axes;

/**
 * Provides an axis for a given data container.
 *
 */
public interface AxisProvider {
    /**
     * Returns the axis for the given data container
     * @param dataContainer data container to be charted
     */
    Axes getAxis(DataContainer dataContainer);

    /**
     * Determines whether a data container can fit into
     * axis group
     * @param dataContainer
     * @return True if yes, otherwise false
     */
    boolean canFit(DataContainer dataContainer);
}
