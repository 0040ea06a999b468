/*
 * Called after each successful refit with the new container-to-axis mapping.
 */
package hec2.ssp.model.plot.axisprovider;

import java.util.EventListener;

public interface AxisMappingListener extends EventListener {

    void axisMappingChanged(AxisMapping axisMapping);
}
