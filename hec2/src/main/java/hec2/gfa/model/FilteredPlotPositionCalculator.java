/*
 * Computes plotting positions only for data whose type passes the analysis's data-type filters,
 * and returns null otherwise. It delegates the computation itself to a PlotPositionCalculator that
 * is built once in the constructor.
 */
package hec2.gfa.model;

import hec.io.PairedDataContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.correlation.DataTypeFilterer;
import hec2.ssp.model.datatypes.DataType;

import java.util.ArrayList;
import java.util.List;

import rma.stats.PlottingPositions;

/**
 * Plot positions are only calculated for data not filtered out by the data filters in the analysis.
 */
public class FilteredPlotPositionCalculator implements IPlotPositionCalculator
{
    /**
     * Does the actual computation and is only called once the filter check passes; it is built
     * from the same plotting positions and type for every call.
     */
    private final PlotPositionCalculator _plotPositionCalculator;
    /**
     * Holds a private copy of the caller's filter list, taken at construction, so later changes to
     * that list do not change which data is accepted.
     */
    private final List<DataType> _dataTypeFilters = new ArrayList<>();

    public FilteredPlotPositionCalculator(PlottingPositions plottingPositions,
                                          PlottingPositionType type,
                                          List<DataType> filters)
    {
        _plotPositionCalculator = new PlotPositionCalculator(plottingPositions, type);
        _dataTypeFilters.addAll(filters);
    }

    @Override
    public PairedDataContainer calculate(Data data, boolean isUseLog)
    {
        // A new filterer is built on every call from the current filter list, so no filter state
        // carries over between calls.
        DataType[] dataTypes = _dataTypeFilters.stream().toArray(DataType[]::new);
        DataTypeFilterer filterer = new DataTypeFilterer();
        filterer.addDesiredDataTypes(dataTypes);
        // The lambda ignores its dataType argument and tests the whole data each time, so this is
        // true only when the filter list is non-empty and the filterer accepts the data; an empty
        // filter list always yields false.
        boolean shouldComputePlotPositions = _dataTypeFilters.stream()
                .filter(dataType -> filterer.hasDesiredType(data))
                .findAny()
                .isPresent();
        // Callers get null, not an empty container, for data that does not pass the filters.
        PairedDataContainer retVal = null;
        if (shouldComputePlotPositions)
        {
            retVal = _plotPositionCalculator.calculate(data, isUseLog);
        }
        return retVal;
    }
}
