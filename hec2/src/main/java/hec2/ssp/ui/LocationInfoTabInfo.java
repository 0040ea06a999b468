package hec2.ssp.ui;

import hec2.ssp.model.DataLocation;
import hec2.ssp.model.plot.lineproperty.data.PlotData;

/**
 * This class encapsulates the data components required to display one location info tab
 */
public class LocationInfoTabInfo
{

    /**
     * Both references are final and stored exactly as passed, without copies or null checks.
     */
    private final DataLocation _dataLocation;
    private final PlotData _plotDataEntry;

    public LocationInfoTabInfo(DataLocation dataLocation, PlotData plotDataEntry)
    {
        _dataLocation = dataLocation;
        _plotDataEntry = plotDataEntry;
    }

    public DataLocation getDataLocation()
    {
        return _dataLocation;
    }

    public PlotData getPlotDataEntry()
    {
        return _plotDataEntry;
    }
}
