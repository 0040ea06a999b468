/*
 * A square table whose row header repeats the model's column names, so cell (r, c) pairs the items
 * named by row r and column c, and whose selection is limited to cells below the diagonal. Each
 * selected cell gets its own color from a ColorGenerator held by the inner CellColorSet.
 * changeSelection adds, replaces or toggles those cells, prepareRenderer paints each one with a
 * bleached copy of its color, and ColorDelegate hands the unbleached colors to other code.
 * tableChanged rebuilds the row header on every model change, and setMlHeaderRenderer may only run
 * once that header exists.
 */
package hec2.ssp.ui.correlation;

import hec.data.ParamDouble;
import hec.gfx2d.G2dPanel;

import hec2.ssp.ui.ColorGenerator;
import hec2.ssp.ui.TableColorDelegate;
import hec2.ssp.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import rma.swing.RmaJTable;
import rma.swing.table.CellLocation;
import rma.swing.table.MleHeadRenderer;
import rma.swing.table.RmaCellRenderer;

public class NonContiguousColoredSquareTable extends RmaJTable {

    /**
     * Selected cells and their colors; the same set drives both cell painting and the color
     * delegate.
     */
    private final CellColorSet _colors = new CellColorSet();
    /**
     * Stays null until fillRowHeaderFirstColumn runs, either directly or from tableChanged when
     * the model has at least one named column.
     */
    private RmaJTable _rowHeader;

    public NonContiguousColoredSquareTable() {
        setHorizontalAlignment(SwingConstants.CENTER, SwingConstants.CENTER);
        // Doubles the default row height and adds 5 pixels, so a height of 16 becomes 37.
        setRowHeight(2 * getRowHeight() + 5);

        // Both casts require the default ParamDouble and String renderers to be RmaCellRenderer
        // instances.
        TableCellRenderer defaultRenderer = getDefaultRenderer(ParamDouble.class);
        ((RmaCellRenderer)defaultRenderer).setHorizontalAlignment(SwingConstants.CENTER);
        defaultRenderer = getDefaultRenderer(String.class);
        ((RmaCellRenderer)defaultRenderer).setHorizontalAlignment(SwingConstants.CENTER);

        // changeSelection only tracks cells when row and column selection are both on, and
        // non-contiguous selection lets several separate cells stay selected.
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setUseNonContiguousSelection(true);
    }

    public void fillRowHeaderFirstColumn(String[] rowHeaders) {

        // The header has one unnamed column, and each name becomes the label of one row.
        String[] headerName = new String[] { "" };

        Object[][] headerRowData = new Object[rowHeaders.length][1];

        for (int i = 0; i < rowHeaders.length; i++)
            headerRowData[i][0] = rowHeaders[i];

        _rowHeader =
            setViewportRowHeader(headerName, headerRowData, null, null, 80);

        // Matching the main table's taller rows keeps each label level with its row.
        _rowHeader.setRowHeight(getRowHeight());
    }

    @Override
    public MleHeadRenderer setMlHeaderRenderer() {

        // Sets the row header renderer as well as the column header renderer
        _rowHeader.setMlHeaderRenderer();
        // _rowHeader is dereferenced first, so this must only be called after the row header has
        // been built.
        return super.setMlHeaderRenderer();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);

        TableModel tableModel = getModel();

        // Row i is labeled with the name of column i; null names are skipped, so every later label
        // moves up one row.
        String[] columnHeaders =
            IntStream.range(0, tableModel.getColumnCount()).
                mapToObj(tableModel::getColumnName).
                filter(Objects::nonNull).
                toArray(String[]::new);

        // When no column has a name, the existing row header is left as it is.
        if (columnHeaders.length > 0)
            fillRowHeaderFirstColumn(columnHeaders);
    }

    // Paints a bleached version of the cell's color, or a disabled background if the cell has none
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // Only JLabel components are recolored; any other component keeps the background the
        // superclass gave it.
        Component component = super.prepareRenderer(renderer, row, column);

        if (component instanceof JLabel) {
            Color color = _colors.getBleachedColor(row, column);

            // A null color means the cell is not selected, and it then gets the combo box disabled
            // background.
            if (color != null)
                component.setBackground(color);
            else
                component.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
        }

        return component;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The height fits every row exactly, so 5 rows of 37 pixels give 185; the width comes from
        // the preferred size.
        return new Dimension(super.getPreferredSize().width,
            getRowHeight() * getRowCount());
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // If either selection kind is off, the call does nothing at all, not even a repaint.
        if (getRowSelectionAllowed() && getColumnSelectionAllowed()) {

            // selection is always on the lower triangle
            if (rowIndex > columnIndex) {
                // Only cells strictly below the diagonal reach the base selection: (3, 1) is
                // accepted, while (1, 3) and (2, 2) are ignored.
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                // If not toggle and not extend build a new selection
                if (!toggle && !extend) {
                    // A plain click replaces the whole selection, and clearing the set also resets
                    // its generator.
                    _colors.clear();
                    _colors.putColorFor(rowIndex, columnIndex);

                // If not toggle and extend, add to existing
                } else if (!toggle && extend) {
                    // Extending adds the cell once; a cell that is already selected keeps its
                    // color.
                    if (!_colors.contains(rowIndex, columnIndex))
                        _colors.putColorFor(rowIndex, columnIndex);

                // If toggle and not extend, toggle this cell
                } else if (toggle && !extend) {
                    // Toggling either removes the cell and gives its color back, or adds the cell
                    // with a newly drawn color.
                    if (_colors.contains(rowIndex, columnIndex))
                        _colors.removeColorAt(rowIndex, columnIndex);
                    else
                        _colors.putColorFor(rowIndex, columnIndex);
                }

                // else for the not needed case (toggle and extend) do nothing

            } // end rowIndex > columnIndex
            // This also runs after a click on or above the diagonal, so the table redraws from
            // _colors either way.
            repaint();
        } // end if selection allowed
    }

    /**
     * Each call returns a new delegate, but all of them read the same live color set.
     */
    public TableColorDelegate buildTableColorDelegate() {
        return new ColorDelegate();
    }

    /**
     * Gives the unbleached color of a selected cell, or null for a cell that is not selected.
     */
    class ColorDelegate implements TableColorDelegate {

        private ColorDelegate() {}

        @Override
        public Color getColorAt(int row, int col) {
            return _colors.getColor(row, col);
        }
    }

    /**
     * Maps cell locations to colors and keeps the generator in step: a color is drawn on add and
     * given back on remove or clear.
     */
    class CellColorSet  {

        private final Map<CellLocation, Color> _colors = new HashMap<>();
        private final ColorGenerator _colorGenerator;
        private final Color[] _originalColors = G2dPanel.getLineColors();

        CellColorSet() {
            Color[] rearrangedColors = new Color[_originalColors.length];

            // Takes every second palette entry with wraparound. With 5 colors the order is 0, 2,
            // 4, 1, 3; with 6 it is 0, 2, 4, 0, 2, 4, so only half the colors appear.
            for (int i = 0; i < _originalColors.length; i++)
                rearrangedColors[i] = _originalColors[(i * 2) % _originalColors.length];

            _colorGenerator = new ColorGenerator(rearrangedColors);
        }

        public Color getColor(int row, int col) {
            // Keys are built from the row and column with a null third argument, the same form
            // every method here uses.
            final CellLocation wrapperCell = new CellLocation(row, col, null);
            return _colors.get(wrapperCell);
        }

        public Color getBleachedColor(int row, int col) {
            Color originalColor = getColor(row, col);
            Color bleachedColor = null;

            // A cell with no color returns null, which prepareRenderer turns into the disabled
            // background.
            if (originalColor != null)
                bleachedColor = ColorUtil.bleach(originalColor, 0.5);

            return bleachedColor;
        }

        public void removeColorAt(int row, int col) {
            // The color is passed back to the generator before the cell is removed, and an absent
            // cell changes nothing.
            if (contains(row, col)) {
                Color color = getColor(row, col);
                _colorGenerator.subtractOccurrence(color);
                _colors.remove(new CellLocation(row, col, null));
            }
        }

        public void putColorFor(int row, int col) {
            // Adding a cell that is already present changes nothing, so it keeps its color and no
            // new color is drawn.
            if (!contains(row, col)) {
                final CellLocation cell = new CellLocation(row, col, null);
                Color color = getColor();
                _colors.put(cell, color);
            }
        }

        public boolean contains(int row, int col) {
            // Scans every key, comparing row and column, so the cost grows with the number of
            // selected cells.
            return _colors.keySet().stream().anyMatch(cell -> cell.getRow() == row && cell.getCol() == col);
        }

        private Color getColor() {
            return _colorGenerator.getNextColor();
        }

        public void clear() {
            _colors.clear();
            // The generator is emptied along with the map, so neither keeps anything from the old
            // selection.
            _colorGenerator.clear();
        }

        @Override
        public String toString() {
            // Lists each cell's row, column and color, joined by commas.
            return _colors.entrySet().stream().
                map(entry -> "[ row, col = " + entry.getKey().getRow() + ", " +
                    entry.getKey().getCol() + " ;  color = " + entry.getValue().toString()).
                collect(Collectors.joining(","));
        }
    } // end inner CellColorSet class
}
