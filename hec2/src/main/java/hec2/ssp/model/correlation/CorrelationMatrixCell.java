/*
 * Holds one matrix position: its row, column, location pair, cell type and correlation value. The
 * value is wrapped in a ParamDouble built with the current project's unit system and the given
 * precision. The copy constructor copies field references, so the copy shares the same ParamDouble
 * and LocationPair objects.
 */
package hec2.ssp.model.correlation;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.model.Project;

import hec.data.ParamDouble;

import hec2.gfa.model.LocationPair;
import hec2.ssp.ui.correlation.CellType;

public class CorrelationMatrixCell {
    private final CellType _cellType;
    private final LocationPair _locationPair;
    private final int _row;
    private final int _column;
    /**
     * Not final because setCorrelationValue assigns it from the constructor.
     */
    private ParamDouble _correlationValue;

    public CorrelationMatrixCell(double correlationValue,
                                 int precision,
                                 CellType cellType,
                                 LocationPair locationPair,
                                 int row,
                                 int column) {
        _cellType = cellType;
        _locationPair = locationPair;
        _row = row;
        _column = column;
        setCorrelationValue(correlationValue, precision);
    }

    public CorrelationMatrixCell(CorrelationMatrixCell otherCell) {
        _cellType = otherCell._cellType;
        _locationPair = otherCell._locationPair;
        // The copy constructor does not call getUnits, so the copy keeps the original's units even
        // if the open project has changed since.
        _correlationValue = otherCell._correlationValue;
        _row = otherCell._row;
        _column = otherCell._column;
    }

    private void setCorrelationValue(double correlationValue, int precision) {
        // Passes -1 as the parameter argument and takes the units from getUnits, so a value built
        // with no project open uses unit system 1.
        _correlationValue = new ParamDouble(correlationValue, -1, getUnits(), precision);
    }

    // Unit system of the current project, or 1 when no project is open
    private int getUnits() {
        int units = 1;
        BrowserFrame frame = Browser.getBrowserFrame();
        if (frame != null) {
            Project project = frame.getCurrentProject();
            if (project != null) {
                units = project.getUnitSystem();
            }
        }
        return units;
    }

    public ParamDouble getCorrelationValue() {
        return _correlationValue;
    }

    public CellType getCellType() {
        return _cellType;
    }

    public LocationPair getLocationPair() {
        return _locationPair;
    }

    public int getRow() {
        return _row;
    }

    public int getColumn() {
        return _column;
    }
}
