/*
 * Lays out one column per transformation, side by side. Each column shows a labeled copy of that
 * transformation's correlation table with the caller's cell selection replayed on it, and plots
 * for the selected cells below. For each CorrelationPanelInfo it takes the table model, the
 * transform type and the selected cell data. It puts the label and table in a top panel and lets a
 * CorrelationTableToPlotController fill the plot area from the selected cell data.
 */
package hec2.ssp.model.correlation;

import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.ssp.ui.correlation.CellData;
import hec2.ssp.ui.correlation.CorrelationPanelInfo;
import hec2.ssp.ui.correlation.CorrelationTableToPlotController;
import hec2.ssp.ui.correlation.NonContiguousColoredSquareTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

public class CorrAnalysisAllTransformationsPanel extends JPanel {

    private final CorrelationPanelInfo[] _panelInfos;
    private final int[] _selectedColumns;
    private final int[] _selectedRows;

    public CorrAnalysisAllTransformationsPanel(CorrelationPanelInfo[] panelInfos, int[] selectedRows, int[] selectedColumns) {
        super(new BorderLayout());
        // The arrays are cloned, so later changes to the caller's arrays don't alter the selection
        // replayed here. The clone is shallow, so the info objects themselves are shared with the
        // caller.
        _panelInfos = panelInfos.clone();
        _selectedRows = selectedRows.clone();
        _selectedColumns = selectedColumns.clone();
        buildControls();
    }

    private void buildControls() {
        JPanel allTransformations = new JPanel();
        // X_AXIS BoxLayout places the transformation columns left to right in _panelInfos order.
        BoxLayout layout = new BoxLayout(allTransformations, BoxLayout.X_AXIS);
        allTransformations.setLayout(layout);
        for (CorrelationPanelInfo info : _panelInfos) {
            CorrelationMatrixModel tabTableModel = info.getCorrelationMatrixModel();
            CorrelationAnalysisCompute.TransformType transformType = info.getTransformType();
            List<CellData> selectedCellData = info.getSelectedCellData();

            JPanel oneTransformation = new JPanel(new BorderLayout());
            JPanel topPanel = new JPanel(new GridBagLayout());
            JLabel label = new JLabel(transformType.toString() + " Transformation");
            NonContiguousColoredSquareTable correlationTable = new NonContiguousColoredSquareTable();
            correlationTable.setModel(tabTableModel);
            correlationTable.setMlHeaderRenderer();
            // The row and column arrays are read as parallel pairs, so selectedRows must be at
            // least as long as selectedColumns. changeSelection with toggle true and extend false
            // toggles each cell on its own, so a pair listed twice ends up unselected.
            for (int i = 0; i < _selectedColumns.length; i++) {
                int selectedRow = _selectedRows[i];
                int selectedColumn = _selectedColumns[i];
                correlationTable.changeSelection(selectedRow, selectedColumn, true, false);
            }
            correlationTable.setRowSelectionAllowed(false);
            correlationTable.setColumnSelectionAllowed(false);

            GridBagConstraints gbc = new GridBagConstraints();
            // Each component takes the rest of its row (REMAINDER), so the label and the table
            // stack vertically in topPanel.
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            topPanel.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            // Unlike the label, the table's scroll pane takes all spare height and fills in both
            // directions.
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            topPanel.add(correlationTable.getScrollPane(), gbc);

            oneTransformation.add(topPanel, BorderLayout.NORTH);

            JPanel parentPlotPanel = new JPanel();
            oneTransformation.add(parentPlotPanel, BorderLayout.CENTER);

            // Plots go into parentPlotPanel at 300 by 300. The table's color delegate is passed so
            // the controller can take cell colors from this table.
            CorrelationTableToPlotController controller = new CorrelationTableToPlotController(parentPlotPanel, new Dimension(300, 300), false,
                    correlationTable.buildTableColorDelegate());
            controller.update(selectedCellData);
            allTransformations.add(oneTransformation);
        }

        add(allTransformations, BorderLayout.CENTER);
    }
}
