/*
 * Shows the results of one correlation transform type. The left side holds a colored correlation
 * matrix table, with statistics and events tables below it. The right side holds a plot area and
 * two plot buttons. fillPanel points both data adapters at the analysis's matrix compute, fills
 * the matrix model and the statistics table, and then selects the first valid cell. Each selection
 * change builds one CellData per selected cell: cells with wrapped-adapter data go to the plot
 * controller, and cells with original-adapter data go to the events table. All-pairs dialogs that
 * are open are tracked so that refreshPlots can redraw them.
 */
package hec2.ssp.ui.correlation;

import hec.io.PairedDataContainer;
import hec.lang.NamedType;

import hec2.gfa.model.ComputedCorrelation;
import hec2.gfa.model.Correlation.CorrAnalysisOriginalDataAdapter;
import hec2.gfa.model.Correlation.CorrAnalysisWrappedDataAdapter;
import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.gfa.model.CorrelationTableToEventsTableController;
import hec2.gfa.model.DataPairAnalysis;
import hec2.gfa.model.LocationPair;
import hec2.gfa.model.SummaryStatisticsAnalysis;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.correlation.CorrelationMatrixCell;
import hec2.ssp.model.correlation.CorrelationMatrixModel;
import hec2.ssp.model.correlation.TableResultsController;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJLabel;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.MleHeadRenderer;

/**
 * Base class for correlation analysis results panel.
 */
public abstract class AbstractCorrAnalysisResultsTab extends AbstractHelpPanel {
    /**
     * Holds the matrix title, the matrix table, and a lower panel that contains the statistics and
     * events tables.
     */
    private JPanel _leftPanel;
    private JPanel _rightPanel;
    private NonContiguousColoredSquareTable _correlationTable;
    private RmaJTable _eventTable;
    private RmaJTable _statisticsTable;
    private JButton _plotAllPairsButton;
    private JButton _plotAllTransformations;
    /**
     * Set once per tab. It is used in the matrix title and in the correlation and statistics
     * lookups built in fillPanel.
     */
    private final CorrelationAnalysisCompute.TransformType _transformType;
    private final CorrelationAllTransformPlotter _plotter;
    private final CorrelationMatrixModel _correlationMatrixModel;
    /**
     * Both adapters are created with a null analysis, and fillPanel sets it. The wrapped adapter
     * feeds the plots and the all-pairs dialogs. The original adapter feeds the events table.
     */
    private final CorrAnalysisWrappedDataAdapter _wrappedDataAdapter;
    private final CorrAnalysisOriginalDataAdapter _originalDataAdapter;
    private TableResultsController _correlationTableToPlotController;
    private TableResultsController _correlationTableToEventTableController;
    private CorrelationResultsStatisticsTableController _statisticsController;
    /**
     * Dialogs opened by plotAllPairs. Each dialog removes itself from this list when its
     * closeDialog runs.
     */
    private List<RefreshablePlot> _openPlotDlgList = new ArrayList<>();

    public AbstractCorrAnalysisResultsTab(
            CorrelationAnalysisCompute.TransformType transformType,
            CorrelationAllTransformPlotter plotter) {
        super(new GridBagLayout());

        _plotter = plotter;
        _transformType = transformType;
        _correlationMatrixModel = new CorrelationMatrixModel();
        _wrappedDataAdapter = new CorrAnalysisWrappedDataAdapter(transformType, null);
        _originalDataAdapter = new CorrAnalysisOriginalDataAdapter(transformType, null);

        // Listeners attach to the buttons and the table that buildControls creates, so this order
        // is required.
        buildControls();
        addListeners();
    }

    /**
     * Builds all panel components
     */
    protected void buildControls() {
        // Build Left Panel
        _leftPanel = new JPanel(new GridBagLayout());
        // Both halves use weightx 2.0 and weighty 1.0, so extra space is split evenly between
        // them. Gridwidth 1 keeps the right panel on the same row.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_leftPanel, gbc);
        // The left panel must be built first because it creates _correlationTable, and
        // buildRightPanel reads its color delegate.
        buildLeftPanel();

        // build Right Panel
        _rightPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_rightPanel, gbc);
        buildRightPanel();
    }

    /**
     * Builds the right sub panel housing the plot controls
     */
    private void buildRightPanel() {
        // Plot
        JPanel plotParentPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(plotParentPanel, gbc);
        // The plot is drawn in plotParentPanel at 600x450 and colored the same way as the matrix
        // cells.
        _correlationTableToPlotController = new CorrelationTableToPlotController(
                plotParentPanel, new Dimension(600, 450), true,
                _correlationTable.buildTableColorDelegate());

        // Plot Scatter Plots Button
        _plotAllPairsButton = SSPI18n.getI18n("CorrAnalysisResultsTab.Plot.PlotAllPairs").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // Gridwidth 1 here and REMAINDER on the next button put the two buttons side by side on
        // one row. Their near-zero weighty leaves vertical growth to the plot.
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(_plotAllPairsButton, gbc);

        // Plot all Transformations Button
        _plotAllTransformations = SSPI18n.getI18n("CorrAnalysisResultsTab.Plot.PlotallTransformation").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(_plotAllTransformations, gbc);
    }

    /**
     * Builds the left sub panel housing the correlation results
     */
    private void buildLeftPanel() {
        // Build Correlation Table Title
        final String correlationTableTitle = SSPI18n.getI18n("CorrAnalysisResultsTab.Plot.Correlation.Title").format(_transformType);
        JLabel titleLabel = new RmaJLabel(correlationTableTitle);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(titleLabel, gbc);

        // Build Non Contiguous Color Table
        _correlationTable = new NonContiguousColoredSquareTable();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The model stays empty until fillPanel fills it.
        _correlationTable.setModel(_correlationMatrixModel);
        _leftPanel.add(_correlationTable.getScrollPane(), gbc);

        // Bottom Contains Statistics and EventTable
        JPanel lowerPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // Weighty 0.3 against the matrix's 1.0 gives the lower tables a smaller share of extra
        // height.
        gbc.weighty = 0.3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        _leftPanel.add(lowerPanel, gbc);

        final String[] headers = new String[] { "Location", "Mean", "St Dev",
                "Skew" };
        // The preferred viewport is always ten rows high, whatever the row count. For example, a
        // row height of 16 gives 160 pixels.
        _statisticsTable = new RmaJTable(this, headers) {
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = getRowHeight() * 10;
                return d;
            }
        };
        _statisticsTable.setMlHeaderRenderer();
        // The plain header is replaced by a grouped header that puts the statistics title above
        // all four columns.
        addTableHeader(_statisticsTable, SSPI18n.getI18n(
                "CorrAnalysisResultsTab.Plot.Statistics.Title").getText());

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // Gridwidth 1 puts the statistics table beside the events table in lowerPanel.
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _statisticsTable.setEditable(false);
        lowerPanel.add(_statisticsTable.getScrollPane(), gbc);
        _statisticsController = new CorrelationResultsStatisticsTableController(
                _statisticsTable);

        // Events Table
        final String[] eventsTableHeader = new String[] {
                "Pairs", "Overlapping|Date Range", "Number of|Overlapping|Values"
        };
        _eventTable = new RmaJTable(this, eventsTableHeader) {
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = getRowHeight() * 10;
                return d;
            }
        };
        ((DefaultTableCellRenderer) _eventTable.getTableHeader()
                .getDefaultRenderer()).setVerticalAlignment(SwingConstants.CENTER);
        final MleHeadRenderer headRenderer = _eventTable.setMlHeaderRenderer();
        headRenderer.setSeparatorToken("|");
        addTableHeader(_eventTable, SSPI18n.getI18n("CorrAnalysisResultsTab.Plot.Events.Title").getText());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _eventTable.setEditable(false);
        lowerPanel.add(_eventTable.getScrollPane(), gbc);
        _correlationTableToEventTableController =
                new CorrelationTableToEventsTableController(_eventTable);
    }

    /**
     * The new header shares the table's column model. Only the columns that exist at call time
     * join the titled group.
     */
    private static void addTableHeader(RmaJTable table, String title) {
        final TableColumnModel columnModel = table.getColumnModel();
        GroupableTableHeader tableTitleHeader = new GroupableTableHeader(
                columnModel);
        table.setTableHeader(tableTitleHeader);
        ColumnGroup statisticsTableGroup = new ColumnGroup(title);
        for (int col = 0; col < table.getColumnCount(); col++) {
            statisticsTableGroup.add(columnModel.getColumn(col));
        }
        tableTitleHeader.addColumnGroup(statisticsTableGroup);
    }

    /**
     * Adds listeners to all components on this panel
     */
    protected void addListeners() {
        _plotAllPairsButton.addActionListener(e -> plotAllPairs());

        _plotAllTransformations.addActionListener(e -> plotAllTransformations());

        // Only mouse releases trigger an update, so selections made in code are not picked up
        // here. This is why selectFirstValidCell calls cellSelectionChanged itself.
        _correlationTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                cellSelectionChanged();
            }
        });
    }

    private void cellSelectionChanged() {
        _plotAllTransformations.setEnabled(_correlationTable.getSelectedRows().length > 1);
        // The same selected cells are looked up twice: with wrapped data for the plot, and with
        // original data for the events table.
        _correlationTableToPlotController.update(getSelectedCellData(_wrappedDataAdapter));
        _correlationTableToEventTableController.update(getSelectedCellData(_originalDataAdapter));
    }

    private List<CellData> getSelectedCellData(DataPairAnalysis analysis) {
        int[] selectedRows = _correlationTable.getSelectedRows();
        int[] selectedColumns = _correlationTable.getSelectedColumns();
        return getCellDataAt(analysis, selectedRows, selectedColumns);
    }

    /**
     * Rows and columns are paired by index, so the i-th selected row goes with the i-th selected
     * column. For example, rows {1,2} and columns {0,1} give cells (1,0) and (2,1), not all four
     * combinations. The columns array must be at least as long as the rows array, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private List<CellData> getCellDataAt(DataPairAnalysis analysis, int[] selectedRows, int[] selectedColumns) {
        List<CellData> cellData = new ArrayList<>();
        for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            int col = selectedColumns[i];
            cellData.add(getCellDataAt(analysis, row, col));
        }
        return cellData;
    }

    /**
     * The cell type and location pair always come from the model. The data pair comes from the
     * given adapter and may be null.
     */
    private CellData getCellDataAt(DataPairAnalysis analysis, int row, int col) {
        CorrelationMatrixCell correlationMatrixCell = _correlationMatrixModel.getCorrelationMatrixCell(row, col);
        PairedDataContainer dataPair = getAdapterDataPairAt(analysis, row, col);
        CellType cellType = correlationMatrixCell.getCellType();
        LocationPair locationPair = correlationMatrixCell.getLocationPair();

        return new CellData(dataPair, cellType, locationPair);
    }

    private PairedDataContainer getAdapterDataPairAt(DataPairAnalysis analysis, int row, int col) {
        PairedDataContainer dataPair = null;

        // Cells for which the model's isWithinLowerLeftTriangle is false get a null data pair and
        // no adapter lookup.
        if (_correlationMatrixModel.isWithinLowerLeftTriangle(row, col)){
            LocationPair locationPair = _correlationMatrixModel.getCorrelationMatrixCell(row, col).getLocationPair();
            String rowDataName = locationPair.getRowLocationName();
            String columnDataName = locationPair.getColumnLocationName();

            // The lookup is keyed by the row location name first, then the column location name.
            dataPair = analysis.getDataPair(rowDataName, columnDataName);
        }
        return dataPair;
    }

    @Override
    public void fillPanel(NamedType dobj) {
        // Objects of other types, and analyses without a matrix compute, are ignored, and the
        // current contents stay.
        if (dobj instanceof CorrelationAnalysis) {
            CorrelationAnalysis correlationAnalysis = (CorrelationAnalysis) dobj;
            CorrelationAnalysisCompute matrixAnalysis = correlationAnalysis.getMatrixAnalysis();

            if (matrixAnalysis != null) {
                String[] dataLocationNames = matrixAnalysis.getDataLocationNames();
                boolean[] logTransforms = matrixAnalysis.getLogTransforms();
                String[] headerNames = appendLogTransformsToDataLocations(
                        dataLocationNames, logTransforms);

                // Every lookup passes this tab's transform type, so the matrix and the statistics
                // show only that transform.
                ComputedCorrelation computedCorrelationAdapter = (first, second) -> matrixAnalysis.getCorrelation(
                        getTransformType(), first, second);

                SummaryStatisticsAnalysis summaryStatisticsAdapter = name -> matrixAnalysis.getSummaryStatistics(
                        getTransformType(), name);

                // The adapters are updated before the model fill and the selection, so the update
                // in selectFirstValidCell reads the new analysis.
                _wrappedDataAdapter.setCorrelationAnalysis(matrixAnalysis);
                _originalDataAdapter.setCorrelationAnalysis(matrixAnalysis);
                // The plain location names serve as lookup keys, and the decorated names serve as
                // headers.
                _correlationMatrixModel.fillModel(computedCorrelationAdapter, dataLocationNames, headerNames);
                _statisticsController.fillTable(summaryStatisticsAdapter,dataLocationNames, headerNames);
                _correlationTable.setMlHeaderRenderer();

                selectFirstValidCell();
            }
        }
    }

    CorrelationAnalysisCompute.TransformType getTransformType() {
        return _transformType;
    }

    private void selectFirstValidCell() {
        // If the model has no valid data, nothing is selected and neither controller is updated.
        if (_correlationMatrixModel.hasValidData()) {
            CorrelationMatrixCell firstValidCorrelationMatrixCell = _correlationMatrixModel.getFirstValidCorrelationMatrixCell();
            int row = firstValidCorrelationMatrixCell.getRow();
            int col = firstValidCorrelationMatrixCell.getColumn();
            // With toggle and extend both false, only this one cell is selected. Because no mouse
            // release occurs, the update is run directly.
            _correlationTable.changeSelection(row, col, false, false);
            cellSelectionChanged();
        }
    }

    /**
     * Builds HTML header names with the transform suffix on a second line.
     * Example: "Loc" with logTransform true becomes "&lt;html&gt;Loc&lt;br&gt;(log)&lt;/html&gt;",
     * otherwise the suffix is "(linear)".
     * @param dataLocations Array of location names; it is not modified.
     * @param logTransforms True for each location with a log transform for the corr analysis.
     * @return new array of header names with the suffix appended to every value.
     */
    private String[] appendLogTransformsToDataLocations(String[] dataLocations, boolean[] logTransforms) {
        // fillPanel still uses the caller's array as lookup keys, so the decoration goes into a
        // copy. logTransforms must be at least as long as dataLocations.
        String[] tmpColumnNames = new String[dataLocations.length];
        System.arraycopy(dataLocations, 0, tmpColumnNames, 0, dataLocations.length);
        dataLocations = tmpColumnNames;

        for (int i = 0; i < dataLocations.length; i++) {
            String logOrLinear = logTransforms[i] ? "(log)" : "(linear)";
            dataLocations[i] = "<html>" + dataLocations[i] + "<br>" + logOrLinear + "</html>";
        }
        return dataLocations;
    }

    @Override
    public boolean savePanel(NamedType dobj) {
        // Always returns true and writes nothing to dobj.
        return true;
    }

    private void plotAllPairs() {
        // The anonymous override makes a closed dialog drop out of _openPlotDlgList. The dialog
        // shares this tab's model and wrapped adapter.
        CorrAnalysisAllPlotDlg plot = new CorrAnalysisAllPlotDlg(
                getFrameParent(), _correlationMatrixModel, _wrappedDataAdapter) {
            @Override
            public void closeDialog() {
                super.closeDialog();
                _openPlotDlgList.remove(this);
            }
        };
        plot.setVisible(true);
        _openPlotDlgList.add(plot);
    }

    public int[] getSelectedRows() {
        return _correlationTable.getSelectedRows();
    }

    public int[] getSelectedColumns() {
        return _correlationTable.getSelectedColumns();
    }

    private void plotAllTransformations() {
        _plotter.plot(getSelectedRows(), getSelectedColumns());
    }

    /**
     * Uses the same index pairing as getCellDataAt, with wrapped-adapter data, for the row and
     * column arrays passed in.
     */
    CorrelationPanelInfo getCorrelationPanelInfo(int[] selectedRows, int[] selectedColumns) {
        List<CellData> selectedCellData = getCellDataAt(_wrappedDataAdapter, selectedRows, selectedColumns);

        return new CorrelationPanelInfo(_transformType, _correlationMatrixModel, selectedCellData);
    }

    /**
     * Each tracked dialog gets the current model and adapter and decides for itself whether to
     * redraw.
     */
    public void refreshPlots() {
        for (int i = 0; i < _openPlotDlgList.size(); i++) {
            _openPlotDlgList.get(i).refreshPlot(_correlationMatrixModel, _wrappedDataAdapter);
        }
    }
}
