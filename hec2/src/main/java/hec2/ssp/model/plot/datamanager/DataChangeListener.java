/*
 * Callback that receives a plot's data containers after its data changes.
 */
package hec2.ssp.model.plot.datamanager;

import hec.io.DataContainer;

import java.util.EventListener;
import java.util.List;

public interface DataChangeListener extends EventListener
{
	void dataChanged( List<DataContainer> dataContainers );
}
