/*
 * Backs a Swing table of threshold periods kept as a list of ThresholdRow, where row 0 is the
 * bounding period and later rows must fall inside it. Edits arrive through setValueAt, which
 * parses the cell, applies the year rules, and calls back into PerceptionThresholdsPanel to
 * refresh related tables. After year edits it warns about overlapping periods, and after any edit
 * it recolors rows through updateTableHighlighting and checkLowerRows. It also keeps a blank row
 * at the bottom for new input. Unset years are Integer.MIN_VALUE and unset thresholds are -901.01
 * throughout, and getValueAt shows both as blanks.
 */
package hec2.ssp.ui;

import hec.data.Parameter;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class ThresholdsTableModel extends AbstractRmaTableModel {
    public static final int START_YEAR_COL = 0;
    public static final int END_YEAR_COL = 1;
    public static final int LOW_THRESH_COL = 2;
    public static final int HIGH_THRESH_COL = 3;
    public static final int COMMENTS_COL = 4;
    /**
     * Panel that supplies the filling and visible state, the tables to repaint and recolor, and
     * the callbacks run after year edits.
     */
    private final PerceptionThresholdsPanel _perceptionThresholdsPanel;
    /**
     * Index 0 is the bounding period used by isValidYear, isCellEditable, highlighting and the
     * lookup fallbacks.
     */
    private List<ThresholdRow> _data = new ArrayList<ThresholdRow>();


    public ThresholdsTableModel(PerceptionThresholdsPanel perceptionThresholdsPanel, String[] headers) {
        _perceptionThresholdsPanel = perceptionThresholdsPanel;
        m_columnNames = headers;
        // start with four empty rows
        _data.add(new ThresholdRow());
        _data.add(new ThresholdRow());
        _data.add(new ThresholdRow());
        _data.add(new ThresholdRow());
    }

    /**
     * Treats each period as a water year span, from 01Oct of the start year at 0000 to 30Sep of
     * the end year at 2400. It returns false without checking while the panel is filling or
     * hidden. For example, rows 1950-1960 and 1955-1970 overlap because 01Oct1955 falls inside the
     * first span.
     */
    public boolean hasOverlappingPeriods() {
        if(_perceptionThresholdsPanel.isFillingPanel() || !_perceptionThresholdsPanel.isVisible()) {
            return false;
        }
        HecTime currStart = new HecTime();
        HecTime currEnd = new HecTime();
        HecTime nextStart = new HecTime();
        HecTime nextEnd = new HecTime();
        final String START_STRING = "01Oct";
        final String END_STRING = "30Sep";
        // Starts at 1, so the bounding row 0 is never compared, since every other row lies inside
        // it by design.
        for(int i = 1; i < getRowCount(); ++i) {
            ThresholdRow row = _data.get(i);
            String s = START_STRING.concat(String.valueOf(row.startYear));
            String e = END_STRING.concat(String.valueOf(row.endYear));
            currStart.set(s,"0000");
            currEnd.set(e,"2400");
            // Rows missing either year are skipped, as is any year string HecTime cannot turn into
            // a defined time.
            if(row.startYear == Integer.MIN_VALUE || row.endYear == Integer.MIN_VALUE
                    ||  !currStart.isDefined() || !currEnd.isDefined()) {
                continue;
            }
            // Only later rows are compared, so each pair is tested once and the check is quadratic
            // in the row count.
            for(int j = i + 1; j < getRowCount(); ++j) {
                row = _data.get(j);
                s = START_STRING.concat(String.valueOf(row.startYear));
                nextStart.set(s,"0000");
                e = END_STRING.concat(String.valueOf(row.endYear));
                nextEnd.set(e,"2400");
                // A later row overlaps when its start falls in [currStart, currEnd), its end
                // falls in [currStart, currEnd], or its period encloses [currStart, currEnd].
                if( row.startYear != Integer.MIN_VALUE && row.endYear != Integer.MIN_VALUE
                        && nextStart.isDefined() && nextEnd.isDefined() &&
                        ((nextStart.greaterThanEqualTo(currStart) && nextStart.lessThan(currEnd))
                        ||
                        (nextEnd.greaterThanEqualTo(currStart) && nextEnd.lessThanEqualTo(currEnd))
                        ||
                        (nextStart.lessThan(currStart) && !nextEnd.lessThanEqualTo(currEnd)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row 0 stays in place while the rest are removed from the bottom up. Rows with a start year
     * are prepended, which keeps their current order before sorting. A row without one is held
     * back and re-added last so it stays the blank editing row. If several rows lack a start year,
     * only the one nearest the top is kept.
     */
    public void sortByStartYear() {
        List<ThresholdRow> rows = new ArrayList<ThresholdRow>();
        ThresholdRow extraRow = null;
        for(int i = _data.size() - 1; i > 0; --i) {
            ThresholdRow row = _data.remove(i);
            if(row.startYear != Integer.MIN_VALUE) {
                rows.add(0, row);
            }
            else {  // this will be the empty row for editing; it will be sorted to the end.
                extraRow = row;
            }
        }
        // Uses ThresholdRow.compareTo, so only start years decide the order, and the sort is
        // stable for equal start years.
        java.util.Collections.sort(rows);
        for(int i = 0; i < rows.size(); ++i) {
            _data.add(rows.get(i));
        }
        if(extraRow != null) {
            _data.add(extraRow);
        }
        fireTableDataChanged();
        _perceptionThresholdsPanel.setModified(true);
    }

    /**
     * Scans from the bottom so a sub-period row wins over the bounding row 0 that also contains
     * the year. With row 0 at 1900-2000 and row 2 at 1950-1960, year 1955 returns row 2 and year
     * 1890 falls back to row 0. At least one row must exist.
     */
    public ThresholdRow getThresholdsForYear(int year) {
        for(int i = _data.size() - 1; i >= 0; --i) {
            ThresholdRow row = _data.get(i);
            if(year <= row.endYear && year >= row.startYear) {
                return row;
            }
        }
        return _data.get(0);
    }

    /**
     * Same bottom-up search as getThresholdsForYear but returns the index, with 0 as the fallback.
     */
    public int getThresholdsRowForYear(int year) {
        for(int i = _data.size() - 1; i >= 0; --i) {
            ThresholdRow row = _data.get(i);
            if(year <= row.endYear && year >= row.startYear) {
                return i;
            }
        }
        return 0;
    }

    public ThresholdRow get(int i) {
        return _data.get(i);
    }

    public ThresholdRow getBoundingThreshold() {
        return _data.get(0);
    }

    /**
     * Leaves no rows at all, so the year lookups and getBoundingThreshold need rows appended
     * before they are used again.
     */
    public void clearAll() {
        _data.clear();
        fireTableDataChanged();
    }

    /**
     * Adds the row without firing a table event.
     */
    public void appendRow(ThresholdRow row) {
        _data.add(row);
    }

    @Override
    public void setValueAt(Object obj, int row, int col) {
        // Out-of-range cells are ignored silently.
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        if (col < 0 || col >= getColumnCount()) {
            return;
        }
        ThresholdRow rowData = _data.get(row);
        switch(col) {
            case START_YEAR_COL:
                // An empty string clears the year back to the unset sentinel.
                if ("".equals(obj)) {
                    rowData.startYear = Integer.MIN_VALUE;
                    _perceptionThresholdsPanel.updateFlowRangeTableBasedOnNewStartYear();
                } else {
                    int year = RMAIO.parseInt(obj);
                    // Rows below row 0 only accept years inside row 0's period. Row 0 itself is
                    // unrestricted.
                    if(row > 0 && !isValidYear(year,true)) {
                        return;
                    }
                    // The start must be strictly before a set end year, otherwise the edit is
                    // dropped. With end 1960, a start of 1960 is rejected.
                    if(year < rowData.endYear || rowData.endYear == Integer.MIN_VALUE) {
                        rowData.startYear = year;
                        _perceptionThresholdsPanel.updateFlowRangeTableBasedOnNewStartYear();
                    }
                }
                break;
            case END_YEAR_COL:
                if ("".equals(obj)) {
                    rowData.endYear = Integer.MIN_VALUE;
                    _perceptionThresholdsPanel.updateDataTableEndYear();
                } else {
                    int year = RMAIO.parseInt(obj);
                    if(row > 0 && !isValidYear(year,false)) {
                        return;
                    }
                    // The end may equal the start, so 1960-1960 is accepted as a single-year
                    // period.
                    if(year >= rowData.startYear || rowData.startYear == Integer.MIN_VALUE) {
                        rowData.endYear = year;
                        _perceptionThresholdsPanel.updateDataTableEndYear();
                    }
                }
                // make sure it's set to some threshold text when we do an add
                if(rowData.startYear != Integer.MIN_VALUE && rowData.endYear != Integer.MIN_VALUE &&
                    rowData.lowThreshold == -901.01 &&
                    rowData.highThreshold == -901.01 && rowData.comments == null) {
                    rowData.highThreshold = Double.NEGATIVE_INFINITY;
                    // The high threshold changed outside the edited column, so that cell is
                    // refreshed separately.
                    fireTableCellUpdated(row,HIGH_THRESH_COL);
                }
                break;
            case LOW_THRESH_COL:
                if ("".equals(obj)) {
                    // The sentinel makes getValueAt show the cell as blank.
                    rowData.lowThreshold = -901.01;
                } else {
                    rowData.lowThreshold = RMAIO.parseDouble(obj);
                }
                break;
            case HIGH_THRESH_COL:
                if ("".equals(obj)) {
                    rowData.highThreshold = -901.01;
                } else {
                    rowData.highThreshold = RMAIO.parseDouble(obj);
                }
                break;
            case COMMENTS_COL:
                rowData.comments = String.valueOf(obj);
                break;
            default:
        }
        // The overlap check runs only after year edits, and it only warns; the new value stays in
        // the row.
        if(col == START_YEAR_COL || col == END_YEAR_COL) {
            if(hasOverlappingPeriods()) {
                JOptionPane.showMessageDialog(_perceptionThresholdsPanel, "Overlapping threshold periods are not " +
                        "allowed.\nPlease correct the input thresholds.", "Invalid Data",JOptionPane.WARNING_MESSAGE );
            }
        }
        updateTableHighlighting();
        _perceptionThresholdsPanel.getFlowRangesTable().repaint();
        fireTableCellUpdated(row, col);
        // Once the last row has a year, a new blank row is appended so there is always a row to
        // type into.
        if (row == getRowCount() - 1 && !isRowEmpty(row)) {
            _data.add(new ThresholdRow());
            fireTableRowsInserted(row + 1, row + 1);
        }

    }

    // this validates a new year being input into the start_year or
    // end_year columns.  You can't start before the initial
    // threshold period, nor end before it or after it.
    private boolean isValidYear(int year, boolean isStart) {
        // Checks the year against row 0's inclusive range and fails every year until row 0 has
        // both years.
        ThresholdRow tr = _data.get(0);
        if(tr.startYear == Integer.MIN_VALUE || tr.endYear == Integer.MIN_VALUE) {
            return false;
        }
        else  {
            return year >= tr.startYear && year <= tr.endYear;
        }
    }

    /**
     * Counts a row as empty only when both years are unset, even if it has thresholds or comments.
     * A row past the end counts as not empty.
     */
    private boolean isRowEmpty(int row) {
        if(row >= _data.size()) {
            return false;
        }
        ThresholdRow rowData = _data.get(row);
        if(rowData == null) {
            return false;
        }
        return rowData.startYear == Integer.MIN_VALUE && rowData.endYear == Integer.MIN_VALUE;
    }

    /**
     * True also when there are no rows at all.
     */
    public boolean isTableEmpty() {
        boolean isEmpty = true;
        for(int i = 0; i < _data.size(); ++i) {
            if(!isRowEmpty(i)) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Row 0 gets the color the factory gives for the total record style, or green when none is
     * found. That color is set before the row-count check. Lower rows are then colored by
     * checkLowerRows.
     */
    public void updateTableHighlighting() {
        int rowCnt = getRowCount();
        _perceptionThresholdsPanel.getThresholdsTable().clearRowBackgrounds();
        DataTypeFactory.getFactory().reset();
        G2dLineProperties props = DataTypeFactory.getFactory().getLineProperties(
                new TimeSeriesContainer(), "EMA PERCEPTION THRESHOLD - TOTAL RECORD", true);
        Color clr = Color.GREEN;
        if(props != null) {
            clr = props._lineColor;
        }
        _perceptionThresholdsPanel.getThresholdsTable().setRowBackground(0, clr);
        if (rowCnt == 0) {
            return;
        }
        ThresholdRow rowData = _data.get(0);
        int startYear = rowData.startYear;
        int endYear = rowData.endYear;
        checkLowerRows(startYear, endYear, 1);
        _perceptionThresholdsPanel.getThresholdsTable().repaint();
    }

    /**
     * Colors every row from startRow on whose start year lies within [startYear, endYear], then
     * recurses using row startRow's own period as the new range. This makes recursion depth equal
     * to the row count. Rows matched by several passes get their last color. Without factory
     * properties the fallback fades by row: row 3 gets Color(255,153,153), and from row 14 on
     * green goes below 0, clamps to 0, and the row is pure red.
     */
    private void checkLowerRows(int startYear, int endYear, int startRow) {
        int rowCnt = getRowCount();
        if (startRow >= rowCnt) {
            return;
        }
        int r;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        for (r = startRow; r < rowCnt; ++r) {
            ThresholdRow rowData = _data.get(r);
            if( rowData.startYear != Integer.MIN_VALUE && rowData.endYear != Integer.MIN_VALUE &&
                    rowData.startYear >= startYear && rowData.startYear <= endYear) {
                Color color = null;
                G2dLineProperties props = DataTypeFactory.getFactory().getLineProperties(
                        tsc,"EMA PERCEPTION THRESHOLD",true);
                if(props == null) {
                    int green = 198 - (r) * 15;
                    if (green < 0) {
                        green = 0;
                    }
                    int blue = green;
                    color = new Color(255, green, blue);
                }
                else {
                    color = props._lineColor;
                }
                _perceptionThresholdsPanel.getThresholdsTable().setRowBackground(r, color);
            }
        }
        // If this reference row has unset years, its range matches nothing, because rows with
        // unset years are excluded above.
        ThresholdRow rowData = _data.get(startRow);
        checkLowerRows(rowData.startYear, rowData.endYear, startRow + 1);
    }


    /**
     * Unset years are returned as empty strings. For thresholds, a value RMAConst reports as
     * undefined is checked first and shown as "inf"; only then does the -901.01 sentinel give a
     * blank.
     */
    @Override
    public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        if (col < 0 || col >= getColumnCount()) {
            return null;
        }
        ThresholdRow rowData = _data.get(row);
        switch (col) {
            case START_YEAR_COL: {
                int startYear = rowData.startYear;
                if (startYear == Integer.MIN_VALUE) {
                    return "";
                } else {
                    return rowData.startYear;
                }
            }
            case END_YEAR_COL: {
                int endYear = rowData.endYear;
                if (endYear == Integer.MIN_VALUE) {
                    return "";
                } else {
                    return rowData.endYear;
                }
            }
            case LOW_THRESH_COL:
                if (RMAConst.isUndefinedValue(rowData.lowThreshold)) {
                    return "inf";
                }
                else if (rowData.lowThreshold == -901.01) {
                    return null;
                } else {
                    return rowData.lowThreshold;
                }
            case HIGH_THRESH_COL:
                if (RMAConst.isUndefinedValue(rowData.highThreshold)) {
                    return "inf";
                } else if (rowData.highThreshold == -901.01) {
                    return null;
                } else {
                    return rowData.highThreshold;
                }
            case COMMENTS_COL:
                return rowData.comments;
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return _data.size();
    }

    /**
     * Only row 0 is editable until it has both years, which forces the bounding period to be
     * entered first. Columns are not considered.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (_data.isEmpty()) {
            return false;
        }
        else {
            ThresholdRow tr = _data.get(0);
            return row <= 0 || tr.startYear != Integer.MIN_VALUE && tr.endYear != Integer.MIN_VALUE;
        }
    }


    /**
     * Appends a blank row at the end and notifies listeners.
     */
    public void addRow(Vector newRowData) {
        ThresholdRow newRow = new ThresholdRow();
        _data.add(newRow);
        fireTableRowsInserted(_data.size() - 1, _data.size() - 1);
    }

    /**
     * Ignores out-of-range indexes. Deleting row 0 makes the next row the bounding period.
     */
    public void deleteRow(int row) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        _data.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Inserts a blank row at the given index.
     */
    public void insertRow(int row, Vector rowData) {
        ThresholdRow newRow = new ThresholdRow();
        _data.add(row, newRow);
        fireTableRowsInserted(row, row);
    }

    /**
     * Both threshold columns are flow values. Every other column returns -1.
     */
    public int getColumnParameter(int col) {
        if (col == HIGH_THRESH_COL || col == LOW_THRESH_COL) {
            return Parameter.PARAMID_FLOW;
        }
        return -1;
    }
}
