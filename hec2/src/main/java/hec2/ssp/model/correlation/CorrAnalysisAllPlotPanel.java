/*
 * Shows a correlation table above a scrollable grid of plots, one plot per lower-triangle cell of
 * the matrix, and keeps the plot backgrounds matched to the table's cell colors. buildControls
 * reads each lower-triangle cell and asks the analysis for its paired data. It then builds either
 * a plot or a "no data" label and records each panel under its row and column in _plotPanels. A
 * mouse-release listener on the table later walks that map and copies each table cell's rendered
 * background onto its panel.
 */
package hec2.ssp.model.correlation;

import hec.gfx2d.G2dPanel;
import hec.io.PairedDataContainer;

import hec2.gfa.model.DataPairAnalysis;
import hec2.gfa.model.LocationPair;
import hec2.ssp.gfx2d.SspG2dPanel;
import hec2.ssp.model.plot.SinglePlot;
import hec2.ssp.model.plot.lineproperty.OpenCircleLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.PlotData;
import hec2.ssp.ui.correlation.CellType;
import hec2.ssp.ui.correlation.CorrelationPlotBuilderProvider;
import hec2.ssp.ui.correlation.NonContiguousColoredSquareTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import rma.swing.RmaInsets;

public class CorrAnalysisAllPlotPanel extends JPanel {

    private final NonContiguousColoredSquareTable _correlationTable;
    private final CorrelationMatrixModel _correlationMatrixModel;
    private final DataPairAnalysis _analysis;
    /**
     * Keyed by the matrix row and column of each panel, so the listener can find the matching
     * table cell. It holds only lower-triangle positions.
     */
    private final Map<Cell, JPanel> _plotPanels = new HashMap<>();

    public CorrAnalysisAllPlotPanel(CorrelationMatrixModel originalModel, DataPairAnalysis analysis) {
        super(new BorderLayout());
        _correlationTable = new NonContiguousColoredSquareTable();
        _correlationMatrixModel = originalModel;
        _correlationTable.setModel(_correlationMatrixModel);
        _correlationTable.setMlHeaderRenderer();
        _analysis = analysis;
        // buildControls must run after the model is set, because it reads the location count and
        // the cells from it. addListeners relies on buildControls having filled _plotPanels.
        buildControls();
        addListeners();
    }

    private void buildControls() {
        JPanel parentPanel = new JPanel(new BorderLayout());
        JPanel tablePanel = new JPanel(new BorderLayout());
        JPanel allPlotsPanel = new JPanel(new GridBagLayout());
        parentPanel.add(tablePanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(allPlotsPanel);
        parentPanel.add(scrollPane, BorderLayout.CENTER);

        tablePanel.add(_correlationTable.getScrollPane(), BorderLayout.CENTER);

        // getDataLocationCount reads the data names that only fillModel sets, so the model must
        // already be filled.
        int numColumnsAndRows = _correlationMatrixModel.getDataLocationCount();
        for (int row = 0; row < numColumnsAndRows; row++) {
            // col < row keeps to the lower triangle and skips the diagonal. With 4 locations, rows
            // 1, 2 and 3 give 1 + 2 + 3 = 6 panels, and row 0 gives none.
            for (int col = 0; col < row; col++) {
                CorrelationMatrixCell matrixCell = _correlationMatrixModel.getCorrelationMatrixCell(row, col);
                LocationPair locationPair = matrixCell.getLocationPair();
                CellType type = matrixCell.getCellType();
                PairedDataContainer data = _analysis.getDataPair(locationPair.getRowLocationName(), locationPair.getColumnLocationName());

                GridBagConstraints gbc = new GridBagConstraints();
                // The grid position repeats the matrix cell's row and column, so the plot grid has
                // the same triangular shape as the matrix.
                gbc.gridx = col;
                gbc.gridy = row;
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                gbc.weighty = 0.1;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.insets = RmaInsets.INSETS5505;

                JPanel panel;
                // A plot needs both a data cell type and a non-null pair from the analysis. If
                // either is missing, the cell falls back to the label panel.
                if (type == CellType.CELL_WITH_DATA && data != null) {
                    SspG2dPanel plotPanel = new SspG2dPanel();
                    panel = plotPanel;
                    SinglePlot<PlotData> plot = buildPlot(plotPanel);
                    plot.setData(new PlotData(data));
                } else {
                    panel = new JPanel(new GridBagLayout());
                    JLabel noDataLabel = new JLabel("No Data For Selected Cell");
                    GridBagConstraints labelGbc = new GridBagConstraints();
                    labelGbc.gridx = GridBagConstraints.RELATIVE;
                    labelGbc.gridy = GridBagConstraints.RELATIVE;
                    labelGbc.gridwidth = GridBagConstraints.REMAINDER;
                    labelGbc.weightx = 1.0;
                    labelGbc.weighty = 1.0;
                    labelGbc.anchor = GridBagConstraints.CENTER;
                    labelGbc.fill = GridBagConstraints.NONE;
                    labelGbc.insets = RmaInsets.INSETS0000;
                    panel.add(noDataLabel, labelGbc);
                }

                allPlotsPanel.add(panel, gbc);

                _plotPanels.put(new Cell(row, col), panel);
            }
        }

        add(parentPanel, BorderLayout.CENTER);
    }

    /**
     * Curve 0 gets open-circle markers, and the plot has no legend or toolbar. The returned plot
     * stays empty until the caller passes data to setData.
     */
    private SinglePlot<PlotData> buildPlot(G2dPanel plotPanel) {
        CorrelationPlotBuilderProvider<PlotData> builder = new CorrelationPlotBuilderProvider<>();
        return builder.getPlotBuilder()
                .linePropertyForCurveIndex(0, new OpenCircleLinePropertyGenerator())
                .plotPanel(plotPanel)
                .shouldAddLegend(false)
                .shouldAddToolbar(false)
                .build();
    }

    private void addListeners() {
        _correlationTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Runs after every release, so a changed selection in the table is copied onto all
                // plot panels at once.
                _plotPanels.forEach((cell, plotPanel) -> setPlotPanelBackground(plotPanel, getTableCellBackground(cell._row, cell._col)));
            }
        });
    }

    private Color getTableCellBackground(int row, int col) {
        // prepareRenderer sets up the renderer for this cell, including its selected state. The
        // background read back is therefore the one the table shows for that cell.
        TableCellRenderer renderer = _correlationTable.getCellRenderer(row, col);
        Component component = _correlationTable.prepareRenderer(renderer, row, col);
        return component.getBackground();
    }

    private void setPlotPanelBackground(JPanel plot, Color color) {
        plot.setBackground(color);
    }

    /**
     * Value-equal row/column key, so new Cell(r, c) finds the same map entry each time. hashCode
     * is 31 * row + col; for example, (2, 1) gives 63.
     */
    private static class Cell {
        public final int _row;
        public final int _col;

        public Cell(int row, int col) {
            _row = row;
            _col = col;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Cell cell = (Cell) o;

            if (_row != cell._row) return false;
            return _col == cell._col;

        }

        @Override
        public int hashCode() {
            int result = _row;
            result = 31 * result + _col;
            return result;
        }
    }
}
