package hec2.ssp.ui.correlation;

import hec.io.PairedDataContainer;

import hec2.gfa.model.LocationPair;

/**
 * Holds information about combining data from an adapter with additional information
 * about the cell itself from the model.
 */
public class CellData {
    /**
     * Null for cells outside the model's lower-left triangle, where no pair is looked up.
     */
    private final PairedDataContainer _dataPair;
    private final CellType _cellType;
    private final LocationPair _locationPair;

    public CellData(PairedDataContainer dataPair, CellType cellType, LocationPair locationPair) {
        _dataPair = dataPair;
        _cellType = cellType;
        _locationPair = locationPair;
    }

    public PairedDataContainer getDataPair() {
        return _dataPair;
    }

    public CellType getCellType() {
        return _cellType;
    }

    public LocationPair getLocationPair() {
        return _locationPair;
    }
}
