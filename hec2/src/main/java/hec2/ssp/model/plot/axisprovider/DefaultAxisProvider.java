/*
 * Places every container on the first x and first y axis and accepts any container.
 */
package hec2.ssp.model.plot.axisprovider;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axes;
import hec2.ssp.model.plot.Axis;

public class DefaultAxisProvider implements AxisProvider {

    @Override
    public Axes getAxis(DataContainer dataContainer) {
        return new Axes(Axis.X1_AXIS, Axis.Y1_AXIS);
    }

    @Override
    public boolean canFit(DataContainer dataContainer) {
        return true;
    }
}
