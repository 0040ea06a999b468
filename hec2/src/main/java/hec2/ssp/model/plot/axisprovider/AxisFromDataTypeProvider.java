/*
 * Assigns axes to data containers by the axis keys their data yields. Each dataChanged call refits
 * the whole list through a DataAxisMapper, then gives registered listeners the new
 * container-to-axis mapping. getAxis and canFit read the state left by the last accepted list.
 */
package hec2.ssp.model.plot.axisprovider;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axes;
import hec2.ssp.model.plot.axisid.AxisIdProvider;
import hec2.ssp.model.plot.datamanager.DataChangeListener;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;

public class AxisFromDataTypeProvider implements AxisProvider, DataChangeListener{

    private final EventListenerList _eventListenerList = new EventListenerList();
    private final DataAxisMapper _axisMapping;

    public AxisFromDataTypeProvider(AxisIdProvider axisIdProvider) {
        _axisMapping = new DataAxisMapper(axisIdProvider);
    }

    @Override
    public Axes getAxis(DataContainer dataContainer) {
        // Ids that were not fitted by the last accepted dataChanged call have no axis here, so
        // the call throws.
        if (_axisMapping.hasAxes(dataContainer)) {
            return _axisMapping.getAxes(dataContainer);
        } else {
            throw new IllegalArgumentException("Passed in data container not compatible with this plot");
        }
    }

    @Override
    public void dataChanged(List<DataContainer> data) {
        _axisMapping.determineAxisMapping(data);
        // Listeners are told only after the refit succeeds; a refused list throws from
        // determineAxisMapping before this line runs.
        fireAxisMappingChanged();
    }

    @Override
    public boolean canFit(DataContainer dataContainer) {
        return _axisMapping.canFit(dataContainer);
    }

    private void fireAxisMappingChanged() {
        // getListenerList alternates class entries and listener entries, so the instance filter
        // keeps only the listeners; each listener gets its own freshly built mapping.
        Arrays.stream(_eventListenerList.getListenerList())
                .filter(AxisMappingListener.class::isInstance)
                .map(AxisMappingListener.class::cast)
                .forEach(listener -> listener.axisMappingChanged(_axisMapping.getAxisMapping()));
    }

    public void addAxisMappingChangedListener (AxisMappingListener listener) {
        _eventListenerList.add(AxisMappingListener.class, listener);
    }
}
