/*
 * Table model for a square correlation matrix over a list of data names, filled from a
 * ComputedCorrelation by fillModel. fillModel gets a value for every pair from
 * getCorrelationMatrix. It then stores one CorrelationMatrixCell per position: 1.0 on the
 * diagonal, an empty upper triangle, and the computed values below it. getValueAt, hasValueAt and
 * getFirstValidCorrelationMatrixCell read that grid. getDataLocationCount and
 * getFirstValidCorrelationMatrixCell need fillModel to have run first, since only fillModel sets
 * _dataNames.
 */
package hec2.ssp.model.correlation;

import hec.data.ParamDouble;

import hec2.gfa.model.ComputedCorrelation;
import hec2.gfa.model.LocationPair;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.ui.correlation.CellType;

import java.util.logging.Level;
import java.util.logging.Logger;

import rma.swing.table.AbstractRmaTableModel;

/**
 * The diagonal never holds any data. Therefore, diagonal cells will never be
 * labeled as CELL_WITHOUT_DATA.
 *
 */
public class CorrelationMatrixModel extends AbstractRmaTableModel {
    private static final Logger LOGGER = Logger.getLogger(CorrelationMatrixCell.class.getName());

    private String[] _dataNames;
    private CorrelationMatrixCell[][] _correlationMatrixCells;
    private ComputedCorrelation _analysis;

    /**
     * Starts with no columns and an empty grid, so both counts are 0 and getValueAt logs a warning
     * and returns "" until fillModel runs.
     */
    public CorrelationMatrixModel() {
        m_columnNames = new String[0];
        _correlationMatrixCells = new CorrelationMatrixCell[0][0];
    }

    public void setColumnNames(String[] columnNames) {
        m_columnNames = columnNames.clone();
    }

    public void fillModel(ComputedCorrelation analysis, String[] dataNames, String[] headerNames) {
        _analysis = analysis;
        _dataNames = dataNames.clone();
        // The row count follows dataNames, while the column count follows headerNames.
        _correlationMatrixCells = new CorrelationMatrixCell[dataNames.length][dataNames.length];
        setColumnNames(headerNames);
        double[][] correlationMatrix = getCorrelationMatrix(dataNames);

        for (int row = 0; row < dataNames.length; row++) {
            for (int col = 0; col < dataNames.length; col++) {
                double correlationValue;
                int precision;
                CellType cellType;

                // Example with names A, B, C: (0,0), (1,1) and (2,2) are DIAGONAL 1.0. (0,1),
                // (0,2) and (1,2) are EMPTY. (1,0), (2,0) and (2,1) take corr(B,A), corr(C,A) and
                // corr(C,B).
                if (row == col) {
                    //set the 1.0s across the diagonal line
                    correlationValue = 1.0;
                    precision = 0;
                    cellType = CellType.DIAGONAL;
                } else if (col > row) {
                    //set the upper right triangle to be blank
                    correlationValue = Double.NEGATIVE_INFINITY;
                    precision = 0;
                    cellType = CellType.EMPTY;
                } else {
                    correlationValue = correlationMatrix[row][col];
                    precision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
                    // Negative infinity is the no-data marker throughout. getCorrelationMatrix
                    // also produces it for equal names, and getValueAt and hasValueAt test for it.
                    if (correlationValue == Double.NEGATIVE_INFINITY) {
                        cellType = CellType.CELL_WITHOUT_DATA;
                    } else {
                        cellType = CellType.CELL_WITH_DATA;
                    }
                }

                String columnName = _dataNames[col];
                String rowName = _dataNames[row];
                LocationPair locationPair = new LocationPair(rowName, columnName, row, col);

                CorrelationMatrixCell cell = new CorrelationMatrixCell(correlationValue, precision, cellType, locationPair, row, col);
                setValueAt(cell, row, col);
            }
        }
        // Fired after every cell is stored, so listeners rebuild the columns from the new header
        // names and see a complete grid.
        fireTableStructureChanged();
    }

    private double[][] getCorrelationMatrix(String[] dataNames) {
        double[][] correlationMatrix = new double[dataNames.length][dataNames.length];
        for (int i = 0; i < dataNames.length; i++) {
            String first = dataNames[i];
            for (int j = 0; j < dataNames.length; j++) {
                String second = dataNames[j];
                // Pairs with equal names get negative infinity without querying the analysis, so
                // duplicate names off the diagonal end up as CELL_WITHOUT_DATA.
                if (first.equals(second)) {
                    correlationMatrix[i][j] = Double.NEGATIVE_INFINITY;
                } else {
                    correlationMatrix[i][j] = _analysis.getCorrelation(first, second);
                }
            }
        }
        return correlationMatrix;
    }

    @Override
    public int getRowCount() {
        return _correlationMatrixCells.length;
    }

    /**
     * Scans the lower triangle row by row from row 1, left to right, and returns a copy of the
     * first cell hasValueAt accepts, or null if none. Example: if (1,0) has no data and (2,0)
     * holds 0.8, it returns a copy of (2,0). The loop bound n comes from a matrix rebuilt through
     * the analysis, so fillModel must have run.
     */
    public CorrelationMatrixCell getFirstValidCorrelationMatrixCell() {
        CorrelationMatrixCell firstValidCorrelationMatrixCell = null;
        double[][] correlationMatrix = getCorrelationMatrix(_dataNames);
        int length = correlationMatrix.length;
        for (int row = 1; row < length; row++) {
            for (int col = 0; col < row; col++) {
                if (hasValueAt(row, col)) {
                    firstValidCorrelationMatrixCell = getCorrelationMatrixCell(row, col);
                    break;
                }
            }
            if (firstValidCorrelationMatrixCell != null) {
                return firstValidCorrelationMatrixCell;
            }
        }
        return firstValidCorrelationMatrixCell;
    }

    public boolean hasValidData() {
        return getFirstValidCorrelationMatrixCell() != null;
    }

    @Override
    public int getColumnCount() {
        return m_columnNames.length;
    }

    public int getDataLocationCount() {
        return _dataNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal;
        if (isValidIndices(rowIndex, columnIndex)) {
            CorrelationMatrixCell cell = _correlationMatrixCells[rowIndex][columnIndex];
            ParamDouble correlationValue = cell.getCorrelationValue();
            retVal = correlationValue;

            //change values in lower left triangle that have a corr value of
            //negative infinity to show 'N/A'
            if (isWithinLowerLeftTriangle(rowIndex, columnIndex) && correlationValue.getValue() == Double.NEGATIVE_INFINITY) {
                retVal = "N/A";
            }
        } else {
            LOGGER.log(Level.WARNING, "Cannot get value from rowIndex " + rowIndex + " and columnIndex " + columnIndex + " CorrelationMatrixModel");
            retVal = "";
        }
        return retVal;
    }

    public CorrelationMatrixCell getCorrelationMatrixCell(int row, int col) {
        // Returns a new copy on each call, so callers cannot replace the stored cell. Indices are
        // not checked here, so out-of-range values throw.
        return new CorrelationMatrixCell(_correlationMatrixCells[row][col]);
    }

    public boolean hasValueAt(int row, int col) {
        boolean hasValue = false;
        if (isValidIndices(row, col)) {
            CorrelationMatrixCell cell = _correlationMatrixCells[row][col];
            ParamDouble value = cell.getCorrelationValue();
            // An off-diagonal value of exactly 1.0 is also treated as having no value, the same as
            // the diagonal.
            hasValue = value.getValue() != Double.NEGATIVE_INFINITY && value.getValue() != 1.0;
        }
        return hasValue;
    }

    public boolean isValidIndices(int row, int col) {
        boolean isValid = false;
        int numRow = _correlationMatrixCells.length;
        // numRow > 0 guards the read of row 0's length. Columns are checked against that first
        // row, which works because fillModel builds a square grid.
        if (0 <= row && row < numRow && numRow > 0) {
            int numCol = _correlationMatrixCells[0].length;
            if (0 <= col && col < numCol) {
                isValid = true;
            }
        }
        return isValid;
    }

    public boolean isWithinLowerLeftTriangle(int row, int col) {
        return isValidIndices(row, col) && row != col && row > col;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Anything other than a CorrelationMatrixCell is ignored, and indices are not checked.
        if (aValue instanceof CorrelationMatrixCell) {
            CorrelationMatrixCell cell = (CorrelationMatrixCell) aValue;
            _correlationMatrixCells[rowIndex][columnIndex] = cell;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return ParamDouble.class;
    }
}
