/*
 * Backs a Swing table of candidate distributions, with one row for each distribution in each set
 * of the fitting-method map. Each row has checkboxes for a median curve, confidence limits and an
 * expected probability curve, a goodness-of-fit value, and an accept checkbox. Edits arrive
 * through setValueAt, which routes checkbox clicks so the confidence-limit and
 * expected-probability checks sit on one row and turning either on also turns on that row's median
 * curve. Changed checkbox cells fire TableModelEvents typed TABLE_BUTTON_CHECKED or
 * TABLE_BUTTON_UNCHECKED. update fills the goodness-of-fit column from the analysis, and the
 * flood-season and disable flags narrow which cells are editable.
 */
package hec2.ssp.ui;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.event.TableModelEvent;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class DistributionFittingAnalysisTableModel extends AbstractRmaTableModel {

    private static final long serialVersionUID = 3416483529292139506L;
    /**
     * One List per row, its cells placed at the positions given by the index constants; rows are
     * built only by buildRowData.
     */
    private final List<List> _tableData = new ArrayList<>();
    /**
     * Supplies the rows; update walks it again to recompute each distribution, so it must match
     * the map the rows were built from.
     */
    private Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distTypesSet;
    /**
     * When true, the two sync columns are editable only on rows whose distribution text contains
     * "Empirical".
     */
    private boolean _disableConfidenceLimitsAndExpProbColumn;
    /**
     * Gates every event sent by fireClickChange.
     */
    private boolean _isFireListenerEnabled = true;
    /**
     * In flood season the two sync columns are never editable, every goodness-of-fit value is
     * written as "NaN", and the statistic no longer limits the median and accept columns.
     */
    private boolean _isFloodSeason;


    public static final int DISTRIBUTION_INDEX = 0;
    public static final int MEDIAN_CURVE_INDEX = 1;
    public static final int CONFIDENCE_LIMITS_INDEX = 2;
    public static final int EXPECTED_PROBABILITY_CURVE_INDEX = 3;
    public static final int GOODNESS_OF_FIT_TEST_INDEX = 4;
    public static final int ACCEPT_DISTRIBUTION_INDEX = 5;

    /**
     * Used as the TableModelEvent type; the event's own types are -1, 0 and 1, so listeners can
     * tell a click from an ordinary update.
     */
    public static final int TABLE_BUTTON_CHECKED = 2;

    public static final int TABLE_BUTTON_UNCHECKED = 3;

    /**
     * Columns whose checks are kept to a single row, and to the same row as each other.
     */
    private static final Integer[] COLUMNS_THAT_SHOULD_BE_IN_SYNC = {CONFIDENCE_LIMITS_INDEX, EXPECTED_PROBABILITY_CURVE_INDEX};
    private static final Integer[] CHECKBOX_COLUMNS = {MEDIAN_CURVE_INDEX, CONFIDENCE_LIMITS_INDEX, EXPECTED_PROBABILITY_CURVE_INDEX, ACCEPT_DISTRIBUTION_INDEX};

    /**
     * The values array from the last update call, compared by reference on the next call.
     */
    private double[] _values;

    private DistributionFittingAnalysis _analysis;

    /**
     * Throws IllegalArgumentException for a null map; m_columnNames is set before any row is built
     * because buildRowData sizes each row from it.
     */
    public DistributionFittingAnalysisTableModel(Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> distTypesSet, DistributionFittingAnalysis analysis) {
        _analysis = analysis;
        if (distTypesSet != null) {
            _distTypesSet = distTypesSet;
            String gfts = getGoodnessOfFitTestColumnLabel(GoodnessOfFittingTestsStatistic.KOLMOGOROVSMIRNOV.toString());
            m_columnNames = new String[]{"<html><center><b><br> Distribution</b></html>", "<html><center><b><br> Median<br> Curve</html>",
                    "<html><center><b><br> Confidence<br> Limits</html>", "<html><center><b>Expected<br> Probability<br> Curve</html>", gfts, "<html><center><b><br> Accept<br> Distribution</html>"};
            // Row order follows the map's entry order and then each set's iteration order.
            for (Map.Entry<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> entry : _distTypesSet.entrySet()) {
                for (DFTDistributionTypes distribution : entry.getValue()) {
                    List rowData = buildRowData(distribution);
                    _tableData.add(rowData);
                }
            }
        } else {
            throw new IllegalArgumentException("The Distribution Type Set cannot be null");
        }

    }

    /**
     * Splits after the first dash and then before a parenthesis, joining the pieces with line
     * breaks; for example "A-B (C)" becomes "A-<br>B <br>(C)". A label with no dash has every
     * space turned into a line break.
     */
    protected String getGoodnessOfFitTestColumnLabel(String label) {
        String gfts = label;
        String[] partsDash = gfts.split("(?<=-)");
        if (partsDash.length > 1) {
            String[] partsParenthesis = partsDash[1].split("(?=\\()");
            gfts = partsDash[0] + "<br>" + partsParenthesis[0] + "<br>" + partsParenthesis[1];
        } else {
            gfts = label.replaceAll(" ", "<br>");
        }
        return "<html><center><b> " + gfts + "</html>";
    }

    @Override
    public int getRowCount() {
        return _tableData.size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // A cell is editable only in a checkbox column, never in a sync column during flood
        // season, and then only if the row is Empirical or its statistic is valid and the
        // sync-column disable flag does not apply. For example, outside flood season a fresh row
        // still holding Double NaN is editable in no column unless it is Empirical.
        Object distribution = getValueAt(row, DISTRIBUTION_INDEX);
        Object goodnessOfFitTest = getValueAt(row, GOODNESS_OF_FIT_TEST_INDEX);
        boolean isValidDistribution = distribution != null && distribution.toString().contains("Empirical");
        boolean isValidGoodnessOfFitTestStatistic;
        if (!_isFloodSeason) {
            // The statistic may be the Double NaN from buildRowData or the "NaN" string written by
            // update, so both are checked.
            isValidGoodnessOfFitTestStatistic = goodnessOfFitTest != null && !"NaN".equalsIgnoreCase(goodnessOfFitTest.toString()) &&
                    !(goodnessOfFitTest instanceof Double && ((Double) goodnessOfFitTest).isNaN());
        } else {
            isValidGoodnessOfFitTestStatistic = true;
        }
        boolean isColumnThatSyncs = !isColumnThatSyncs(col) || !_disableConfidenceLimitsAndExpProbColumn;
        return isCheckboxColumn(col) && !(_isFloodSeason && (col == CONFIDENCE_LIMITS_INDEX || col == EXPECTED_PROBABILITY_CURVE_INDEX)) && (isValidDistribution || (isValidGoodnessOfFitTestStatistic && isColumnThatSyncs));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // A non-editable checkbox cell is handed FALSE through the superclass before the routing
        // below runs.
        if (isCheckboxColumn(col) && !isCellEditable(row, col)) {
            super.setValueAt(Boolean.FALSE, row, col);
        }
        if (isValidColumnIndex(col) && isValidRowIndex(row) && !_tableData.isEmpty()) {
            // Writing the value a cell already holds does nothing and fires no event.
            if (!getValueAt(row, col).equals(value)) {
                // During flood season, a click on either sync column clears both columns in every
                // row instead of setting the cell.
                if (_isFloodSeason && (col == CONFIDENCE_LIMITS_INDEX || col == EXPECTED_PROBABILITY_CURVE_INDEX)) {
                    setColumnToAllFalse(CONFIDENCE_LIMITS_INDEX);
                    setColumnToAllFalse(EXPECTED_PROBABILITY_CURVE_INDEX);
                    fireTableDataChanged();
                } else if (isColumnThatSyncs(col) && value instanceof Boolean) {
                    setDisplayValueForSyncColumns(row, col, (Boolean) value);
                } else if (ACCEPT_DISTRIBUTION_INDEX == col && (value instanceof Boolean)) {
                    // Accepting a row first moves all sync checks onto it. Unchecking accept only
                    // clears the accept cell.
                    if ((Boolean) value) {
                        setSyncColumnsValue(row, (Boolean) value);
                    }
                    setTableDataValueCheckedOrUnchecked(row, col, value);
                } else if (MEDIAN_CURVE_INDEX == col && (value instanceof Boolean)) {
                    // Unchecking the median also silently clears that row's sync columns, so no
                    // limits or expected curve remain checked without a median.
                    if (!(Boolean) value) {
                        setSyncColumnsValueForRow(row, (Boolean) value);
                    }
                    setTableDataValueCheckedOrUnchecked(row, col, value);
                } else {
                    super.setValueAt(value, row, col);
                }
            }
        } else {
            super.setValueAt(value, row, col);
        }
    }

    /**
     * The order matters: clear accept everywhere, then clear the clicked column so this row ends
     * as its only check, then drop the other sync column's check from any other row. After that it
     * turns on this row's median and finally sets and announces the clicked cell.
     */
    private void setDisplayValueForSyncColumns(int rowClicked, int colClicked, Boolean isDisplay) {
        setColumnToAllFalse(ACCEPT_DISTRIBUTION_INDEX);
        setColumnToAllFalse(colClicked);
        unselectOtherBooleanColumnsIfNotInSameRow(rowClicked, colClicked);
        setDisplayCurveIfTrue(rowClicked, isDisplay);
        setTableDataValueCheckedOrUnchecked(rowClicked, colClicked, isDisplay);
    }


    private void setDisplayCurveIfTrue(int rowClicked, boolean isDisplay) {
        // Only switches the median on; unchecking a sync column leaves the median as it is.
        if (isDisplay && !getValueAt(rowClicked, MEDIAN_CURVE_INDEX).equals(isDisplay)) {
            setTableDataValueCheckedOrUnchecked(rowClicked, MEDIAN_CURVE_INDEX, true);
        }
    }

    private void unselectOtherBooleanColumnsIfNotInSameRow(int rowClicked, int baseColumn) {
        // A copy is needed because Arrays.asList returns a fixed-size list that cannot remove
        // elements.
        List<Integer> otherColumns = new ArrayList<>(Arrays.asList(COLUMNS_THAT_SHOULD_BE_IN_SYNC));
        otherColumns.remove((Integer) baseColumn);

        for (Integer columnIndex : otherColumns) {
            resetOtherColumn(rowClicked, columnIndex);
        }
    }

    /**
     * Clears only the first other row found checked, which is enough while at most one row holds a
     * check per sync column.
     */
    private void resetOtherColumn(int newRow, int column) {
        IntStream.range(0, _tableData.size())
                .filter((int row) -> {
                    Object val = _tableData.get(row).get(column);
                    return (val instanceof Boolean) && (row != newRow && getValueAt(row, column).equals(Boolean.TRUE) && (Boolean) val);
                })
                .findFirst()
                .ifPresent(row -> setTableDataValueUpdate(row, column, false));


    }

    //triggers listeners
    private void setTableDataValueUpdate(int row, int col, Object value) {
        // Skips both the write and the event when the cell already holds the value, so clearing a
        // column fires only for rows that actually change.
        if (!getValueAt(row, col).equals(value)) {
            setTableDataValue(row, col, value);
            fireClickChange(row, col, value);
        }
    }

    //triggers listeners
    private void setTableDataValueCheckedOrUnchecked(int row, int col, Object value) {
        // Writes and fires even when the cell already holds the value.
        setTableDataValue(row, col, value);
        fireClickChange(row, col, value);

    }

    //does not trigger listeners fired by fireClickChange
    private void setTableDataValue(int row, int col, Object value) {
        // Unlike getValueAt, which returns null out of range, a bad index here throws
        // IllegalArgumentException.
        if (isValidRowIndex(row) && isValidColumnIndex(col)) {
            _tableData.get(row).set(col, value);
        } else {
            throw new IllegalArgumentException("Row " + row + " and column " + col + " are not valid. Table has " + getRowCount() + " rows and " + getColumnCount() + " columns.");
        }

    }

    public Set<DFTDistributionTypes> getDistributionTypes() {

        // Rows with the same distribution collapse to one entry, and Collectors.toSet gives no
        // order guarantee.
        return _tableData.stream().map(list -> list.get(DISTRIBUTION_INDEX))
                .filter(DFTDistributionTypes.class::isInstance)
                .map(DFTDistributionTypes.class::cast)
                .collect(Collectors.toSet());

    }

    public List<String> getOrderedGoodnessOfFitSummaries() {
        Set<DFTDistributionTypes> distributionTypes = getDistributionTypes();
        List<String> orderedGoodnessOfFitSummaries = new ArrayList<>();
        // Gives one string per distinct distribution, taken from its first row, in the iteration
        // order of that set rather than in row order.
        for (DFTDistributionTypes type : distributionTypes) {
            for (List data : _tableData) {
                if (type.equals(data.get(DISTRIBUTION_INDEX))) {
                    orderedGoodnessOfFitSummaries.add(String.valueOf(data.get(GOODNESS_OF_FIT_TEST_INDEX)));
                    break;
                }

            }
        }
        return orderedGoodnessOfFitSummaries;

    }

    private void fireClickChange(int row, int col, Object rawValue) {
        // Non-Boolean values fire nothing; the event covers only the single changed cell.
        if (_isFireListenerEnabled && rawValue instanceof Boolean) {
            Boolean value = (Boolean) rawValue;
            int modelEventType;
            if (value) {
                modelEventType = TABLE_BUTTON_CHECKED;
            } else {
                modelEventType = TABLE_BUTTON_UNCHECKED;
            }

            fireTableChanged(new TableModelEvent(this, row, row, col, modelEventType));
        }
    }


    public DFTDistributionTypes getActiveDistributionFor(int column) {
        if (isColumnThatSyncs(column)) {
            // Returns the distribution of the first row checked in the given sync column, or null
            // when no row is checked; any other column throws.
            return (DFTDistributionTypes) _tableData.stream().filter((List list) -> list.get(column).equals(Boolean.TRUE))
                    .map(list -> list.get(DISTRIBUTION_INDEX))
                    .findFirst().orElse(null);
        } else {
            throw new IllegalArgumentException("Must pass in either a confidence limit or expected probability column");
        }
    }

    protected void setColumnToAllFalse(int column) {
        // Fires one event for each row that changes.
        IntStream.range(0, _tableData.size()).forEach(row -> setTableDataValueUpdate(row, column, false));
    }

    /**
     * Writes without events; the caller then fires for the median cell only.
     */
    private void setSyncColumnsValueForRow(int row, boolean value) {
        if (!getValueAt(row, MEDIAN_CURVE_INDEX).equals(value))
            setTableDataValue(row, MEDIAN_CURVE_INDEX, value);
        if (!getValueAt(row, CONFIDENCE_LIMITS_INDEX).equals(value))
            setTableDataValue(row, CONFIDENCE_LIMITS_INDEX, value);
        if (!getValueAt(row, EXPECTED_PROBABILITY_CURVE_INDEX).equals(value))
            setTableDataValue(row, EXPECTED_PROBABILITY_CURVE_INDEX, value);
    }

    private void setSyncColumnsValue(int row, boolean value) {
        // Clears the sync and accept columns everywhere with events, then checks this row's median
        // and sync cells silently; the caller sets and announces the accept cell afterward.
        setColumnToAllFalse(CONFIDENCE_LIMITS_INDEX);
        setColumnToAllFalse(EXPECTED_PROBABILITY_CURVE_INDEX);
        setColumnToAllFalse(ACCEPT_DISTRIBUTION_INDEX);
        if (!getValueAt(row, MEDIAN_CURVE_INDEX).equals(value))
            setTableDataValue(row, MEDIAN_CURVE_INDEX, value);
        if (!getValueAt(row, CONFIDENCE_LIMITS_INDEX).equals(value))
            setTableDataValue(row, CONFIDENCE_LIMITS_INDEX, value);
        if (!getValueAt(row, EXPECTED_PROBABILITY_CURVE_INDEX).equals(value))
            setTableDataValue(row, EXPECTED_PROBABILITY_CURVE_INDEX, value);
    }

    /**
     * Keeps scanning after a match, so it returns the last matching row, or -1 when none matches.
     */
    public int getModelRowForDistribution(DFTDistributionTypes dftDistributionTypes) {

        int distributionRow = -1;
        for (int row = 0; row < _tableData.size(); row++) {
            Object rawDistribution = _tableData.get(row).get(DISTRIBUTION_INDEX);
            if (rawDistribution instanceof DFTDistributionTypes) {
                DFTDistributionTypes distribution = (DFTDistributionTypes) rawDistribution;
                if (distribution.equals(dftDistributionTypes)) {
                    distributionRow = row;
                }
            }
        }
        return distributionRow;
    }

    public boolean isCheckboxColumn(int column) {

        return Arrays.asList(CHECKBOX_COLUMNS).contains(column);
    }


    public boolean isColumnThatSyncs(int column) {
        return Arrays.asList(COLUMNS_THAT_SHOULD_BE_IN_SYNC).contains(column);
    }

    private boolean isValidRowIndex(int row) {
        return 0 <= row && row < getRowCount();
    }

    private boolean isValidColumnIndex(int col) {
        return 0 <= col && col < getColumnCount();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        // Returns null rather than throwing for any index outside the table or outside a short
        // row.
        if (row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount() && _tableData.size() > row && _tableData.get(row).size() > col) {
            value = _tableData.get(row).get(col);
        }

        return value;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case DISTRIBUTION_INDEX:
                return DFTDistributionTypes.class;
            case MEDIAN_CURVE_INDEX:
            case CONFIDENCE_LIMITS_INDEX:
            case EXPECTED_PROBABILITY_CURVE_INDEX:
            case ACCEPT_DISTRIBUTION_INDEX:
                return Boolean.class;
            case GOODNESS_OF_FIT_TEST_INDEX:
                return Double.class;
            default:
                // Only indexes outside the six columns reach here; the class comes from row 0, or
                // Object when there is no value.
                return getValueAt(0, columnIndex) == null ? Object.class : getValueAt(0, columnIndex).getClass();

        }
    }

    /**
     * Recomputes every mapped distribution's statistic against values using the analysis's fitted
     * distribution, then refreshes the whole table and remembers values. Each distribution in the
     * map must already have a row, so the table must come from the same map.
     */
    public void update(GoodnessOfFittingTestsStatistic goodnessOfFittingTestsStatistic, double[] values, Boolean recalculate) {
        if (_distTypesSet != null && values != null) {
            for (Map.Entry<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> entry : _distTypesSet.entrySet()) {
                for (DFTDistributionTypes distribution : entry.getValue()) {
                    int index = getModelRowForDistribution(distribution);
                    List rowData = _tableData.get(index);
                    DFTDistributionTypes dftDistibutyionType = (DFTDistributionTypes) getValueAt(index, DISTRIBUTION_INDEX);
                    double goodnessOfFitTest;
                    // Empirical rows never get a statistic.
                    if (distribution.name().contains("EMPIRICAL")) {
                        goodnessOfFitTest = Double.NaN;
                    } else if (_values == values && dftDistibutyionType != null && !recalculate) {
                        goodnessOfFitTest = goodnessOfFittingTestsStatistic.calculateGoodnessOfFittingTest(values, _analysis.getDist(distribution));
                    } else {
                        goodnessOfFitTest = goodnessOfFittingTestsStatistic.calculateGoodnessOfFittingTest(values, _analysis.getDist(distribution));
                    }
                    AbstractContDist.FittingMethod method = dftDistibutyionType.getFittingMethod();

                    // The column receives the string "NaN" for a NaN result, for product-moment or
                    // linear-moment fits scored by BAYESIANIC or AKAIKEIC, and always in flood
                    // season.
                    if (Double.valueOf(goodnessOfFitTest).isNaN()) {
                        rowData.set(GOODNESS_OF_FIT_TEST_INDEX, "NaN");
                    } else if ((AbstractContDist.FittingMethod.ProductMoments.equals(method) || AbstractContDist.FittingMethod.LinearMoments.equals(method)) && (GoodnessOfFittingTestsStatistic.BAYESIANIC.equals(goodnessOfFittingTestsStatistic) || GoodnessOfFittingTestsStatistic.AKAIKEIC.equals(goodnessOfFittingTestsStatistic))) {
                        rowData.set(GOODNESS_OF_FIT_TEST_INDEX, "NaN");
                    } else {
                        if (_isFloodSeason) {
                            rowData.set(GOODNESS_OF_FIT_TEST_INDEX, "NaN");
                        } else {
                            // Otherwise the statistic is rounded to the precision ResultsDisplay
                            // gives for parameter -1.
                            rowData.set(GOODNESS_OF_FIT_TEST_INDEX, RMAIO.setPrecision2(goodnessOfFitTest, ResultsDisplay.getInstance().getPrecisionForParam(-1)));
                        }
                    }

                    _tableData.set(index, rowData);
                }
            }
            fireTableDataChanged();
            // Stored after the refresh so the next call can compare its array with this one by
            // reference.
            _values = values;
        }
    }


    public void update(GoodnessOfFittingTestsStatistic goodnessOfFittingTestsStatistic, double[] values) {
        // A null or empty values array leaves the table unchanged.
        if (values != null && values.length > 0) {
            update(goodnessOfFittingTestsStatistic, values, true);
        }

    }

    /**
     * Replaces all rows and resets every checkbox; a null map leaves an empty table and fires no
     * event.
     */
    public void setDistTypesSet(Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> distTypesSet) {
        _distTypesSet = distTypesSet;
        _tableData.clear();
        if (_distTypesSet == null) {
            return;
        }
        for (Map.Entry<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> entry : _distTypesSet.entrySet()) {
            for (DFTDistributionTypes distribution : entry.getValue()) {
                List rowData = buildRowData(distribution);
                _tableData.add(rowData);
            }
        }

        fireTableDataChanged();
    }

    public void disableConfidenceLimitsAndExpProbColumn(boolean disableConfidenceLimitsAndExpProbColumns) {
        // Takes effect on the next isCellEditable call and changes no existing checks.
        _disableConfidenceLimitsAndExpProbColumn = disableConfidenceLimitsAndExpProbColumns;
    }

    private List buildRowData(DFTDistributionTypes distribution) {
        // The add order must follow the index constants; the statistic starts as Double NaN, so
        // outside flood season a new non-Empirical row accepts no edits until update fills it.
        List rowData = new ArrayList(m_columnNames.length);
        rowData.add(DISTRIBUTION_INDEX, distribution);
        rowData.add(MEDIAN_CURVE_INDEX, false);
        rowData.add(CONFIDENCE_LIMITS_INDEX, false);
        rowData.add(EXPECTED_PROBABILITY_CURVE_INDEX, false);
        rowData.add(GOODNESS_OF_FIT_TEST_INDEX, Double.NaN);
        rowData.add(ACCEPT_DISTRIBUTION_INDEX, false);
        return rowData;
    }

    public void setFloodSeasonType(boolean isFloodSeason) {
        // Only changes later editability checks and later update calls; existing rows are not
        // refreshed.
        _isFloodSeason = isFloodSeason;
    }

}
