/*
 * Derives the x and y axis keys for a data container.
 */
package hec2.ssp.model.plot.axisid;

import hec.io.DataContainer;

public interface AxisIdProvider {

    AxisIdPair<AxisId> getAxisId(DataContainer dataContainer);
}
