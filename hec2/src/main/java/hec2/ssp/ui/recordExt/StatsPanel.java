/*
 * Shows the summary statistics of a record extension analysis in four read-only tables: the
 * complete record, two tables for the concurrent (overlapping) period, and the non-concurrent
 * record. fillPanel reads the primary and secondary statistics from the analysis results and
 * writes them into fixed row and column slots. It then queues fillStatTablesStatNames on the Swing
 * event thread, which creates rows where needed and writes the statistic labels into column 0.
 * Each table's model formats value cells as ParamDouble when they are read, using _param and
 * _precision. updatePrecision derives those two fields from the secondary data units and from
 * ResultsDisplay, and resultsPrecisionChanged reapplies them by refreshing every table.
 */
package hec2.ssp.ui.recordExt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionDataSummaryStatistics;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.util.RMAIO;

/**
 * Listens to ResultsDisplay so a precision change reformats every table; registration happens
 * lazily in fillPanel or updatePrecision, not in the constructor.
 */
public class StatsPanel extends JPanel implements ResultsDisplayListener {

    private final static Logger LOGGER = Logger.getLogger(StatsPanel.class.getName());

    /**
     * The four read-only tables, each with its own formatting model from getTableModel, stacked by
     * buildControls as complete, count/correlation, concurrent statistics, non-concurrent.
     */
    private RmaJTable _completeRecTable;
    private RmaJTable _concurrentRecTable;
    private RmaJTable _nonConcurrentRecTable;
    private RmaJTable _concurrentStatTable;
    
    /**
     * Formatting state read by formateParamDouble on every cell fetch; set only by
     * updatePrecision, and until then precision is 0 and no parameter id is applied.
     */
    private int _precision;
    private Parameter _param;
    
    /**
     * Supplies the secondary data whose units choose _param; _resultsDisplay stays null until the
     * first fillPanel or updatePrecision call.
     */
    private RecordExtDataPanel _parent;
    private ResultsDisplay _resultsDisplay;

    /**
     * Column 0 of each three-column table holds the statistic label; column 1 takes
     * secondary-series values and column 2 primary-series values, matching the header order built
     * in buildControls.
     */
    private static final int X_COL = 2;  //x column index
    private static final int Y_COL = 1;  //y column index

    /**
     * Row indexes shared by the value writers and fillStatTablesStatNames, so a label and its
     * values land on the same row. COMPLETE_* index _completeRecTable, CONCURR_REC_* the two-row
     * _concurrentStatTable, CONCURR_STAT_* the four-row _concurrentRecTable and NONCONCURR_*
     * _nonConcurrentRecTable.
     */
    private static final int COMPLETE_NUM_VAL_ROW = 0;
    private static final int COMPLETE_MEAN_ROW = 1;
    private static final int COMPLETE_VARIANCE_ROW = 2;
    private static final int COMPLETE_STD_DEV_ROW = 3;
    private static final int COMPLETE_SKEW_ROW = 4;
    private static final int CONCURR_REC_NUM_VAL_ROW = 0;
    private static final int CONCURR_REC_LINEAR_CORR_ROW = 1;
    private static final int CONCURR_STAT_MEAN_ROW = 0;
    private static final int CONCURR_STAT_VARIANCE_ROW = 1;
    private static final int CONCURR_STAT_STD_DEV_ROW = 2;
    private static final int CONCURR_STAT_SKEW_ROW = 3;
    private static final int NONCONCURR_NUM_VAL_ROW = 0;
    private static final int NONCONCURR_MEAN_ROW = 1;
    private static final int NONCONCURR_VARIANCE_ROW = 2;
    private static final int NONCONCURR_STD_DEV_ROW = 3;
    private static final int NONCONCURR_SKEW_ROW = 4;
    
    /**
     * Creates a new instance of StatsPanel
     */
    public StatsPanel(RecordExtDataPanel parent) {
        // Tables are created here but hold no rows until clearTables or the label fill queued by
        // fillPanel runs.
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
    }

    private void buildControls() {

        setBorder(BorderFactory.createTitledBorder(""));
        GridBagConstraints gbc = new GridBagConstraints();

        String[] headers = new String[] {
            SSPI18n.getI18n("RecordExt.Statistic.Header").getText(),
            SSPI18n.getI18n("RecordExt.DataPanel.Y.Header").getText(),
            SSPI18n.getI18n("RecordExt.DataPanel.X.Header").getText()
        };
        // The same three headers serve the complete, concurrent statistics and non-concurrent
        // tables; updateTableHeader later rewrites columns 1 and 2 with series names.
        _completeRecTable = buildTable(this, headers, SSPI18n.getI18n("RecordExt.DataPanel.CompleteRecord.Header").getText());
        // Every constraint is reset in each block because one gbc object is reused; REMAINDER
        // width puts each component on its own row, so the tables stack vertically.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        add(_completeRecTable.getScrollPane(), gbc);
        
        // Groups the two concurrent tables together with zero outer insets; only the upper one
        // carries the concurrent-record group heading.
        JPanel concurrentPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(concurrentPanel, gbc);
        
        _concurrentStatTable = buildTable(this, new String[] {
            SSPI18n.getI18n("RecordExt.Statistic.Header").getText(),
            SSPI18n.getI18n("RecordExt.Value.Header").getText() },
             SSPI18n.getI18n("RecordExt.DataPanel.ConcurrentRecord.Header").getText());
        //size the viewport to show two rows
        Dimension d = _concurrentStatTable.getPreferredScrollableViewportSize();
        // Row height already includes the extra 5 pixels from buildTable, so a row height of 21
        // gives a 42-pixel viewport, exactly the count and correlation rows.
        d.height = _concurrentStatTable.getRowHeight() * 2;
        _concurrentStatTable.setPreferredScrollableViewportSize(d);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // Lower vertical weight than its sibling, so extra height goes mostly to the four-row
        // statistics table below it.
        gbc.weighty = .75;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        concurrentPanel.add(_concurrentStatTable.getScrollPane(), gbc);
        
        // Null top header: this table sits directly under the count/correlation table in
        // concurrentPanel and has no group heading of its own.
        _concurrentRecTable = buildTable(this, headers, null);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0555;
        concurrentPanel.add(_concurrentRecTable.getScrollPane(), gbc);
        
        _nonConcurrentRecTable = buildTable(this, headers,
                SSPI18n.getI18n("RecordExt.DataPanel.NonConcurrentRecord.Header").getText());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_nonConcurrentRecTable.getScrollPane(), gbc);
    }

    /**
     * Ensures there are the necessary number of rows in table, and fills statistics
     * in the first column.
     */
    public static void fillStatRows(RmaJTable table, String[] statistics) {
        //Create necessary number of rows
        if (table.getRowCount() < statistics.length) {
            //delete any existing rows
            deleteAllRows(table);
            // Rows are rebuilt only when there are too few, after all existing rows are dropped,
            // so values already written are lost; a table with enough rows keeps its values and
            // only gets labels. E.g. an empty table with 5 labels gets 5 new empty rows.
            for (int i = 0; i < statistics.length; ++i) {
                table.appendRow();
            }
        }

        // Add statistics name to 1st column rows
        for (int i=0; i<statistics.length; ++i){
            // Labels always go into column 0; the model's getValueAt compares this text with the
            // number-of-values label to decide whether a row is formatted.
            table.setValueAt(statistics[i], i, 0);            
        }
    }
    
    public void clearTables() {
        // Emptying first sets every row count to 0, which forces fillStatRows to recreate fresh
        // empty rows carrying only labels.
        deleteAllRows(_completeRecTable);
        deleteAllRows(_concurrentRecTable);
        deleteAllRows(_concurrentStatTable);
        deleteAllRows(_nonConcurrentRecTable);
        fillStatTablesStatNames();
    }

    public void primaryNameChanged(String primaryName) {
        // The primary series is X, so its name goes on column 2 of the three-column tables; the
        // two-column count/correlation table is not touched.
        updateTableHeader(X_COL,primaryName, _completeRecTable);
        updateTableHeader(X_COL,primaryName, _concurrentRecTable);
        updateTableHeader(X_COL,primaryName, _nonConcurrentRecTable);                
    }

    public void secondaryNameChanged(String secondaryName) {
        updateTableHeader(Y_COL,secondaryName, _completeRecTable);
        updateTableHeader(Y_COL,secondaryName, _concurrentRecTable);
        updateTableHeader(Y_COL,secondaryName, _nonConcurrentRecTable);
    }

    /**
     * Header becomes the localized axis text followed by the name in parentheses; any column other
     * than Y_COL gets the X axis text.
     */
    private void updateTableHeader(int col, String name, RmaJTable table) {
        JTableHeader th = table.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(col);
        String axis = SSPI18n.getI18n("RecordExt.DataPanel.X.Header").getText();
        if (col == Y_COL) {
            axis = SSPI18n.getI18n("RecordExt.DataPanel.Y.Header").getText(); 
        }
        tc.setHeaderValue(axis + " (" + name + ")");
        th.repaint();
        
    }

    private static void deleteAllRows(RmaJTable table) {
        // The cast holds because every table's model is set by getTableModel to an RmaTableModel
        // subclass.
        RmaTableModel model = (RmaTableModel) table.getModel();
        // Clears the backing row vector directly, then a single data-changed event tells the view
        // that all rows are gone.
        model.getDataVector().clear();
        model.fireTableDataChanged();
    }

    RmaJTable buildTable(JComponent parent, String[] headers, String topHeader) {
        // Cells are never editable; values arrive only through setValueAt calls in this class.
        RmaJTable table = new RmaJTable(parent, headers) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Replaces the model built by the RmaJTable constructor with the formatting model from
        // getTableModel.
        table.setModel(getTableModel(headers));
        TableColumnModel tcm = table.getColumnModel();
        // Grouping header built on the same column model so one title can span columns.
        GroupableTableHeader header = new GroupableTableHeader(tcm);
        table.setTableHeader(header);
        //add top header
        if (topHeader != null) {
            // One group spans every column, giving a single heading row above the column headers.
            ColumnGroup cg = new ColumnGroup(topHeader);
            for (int i=0; i<tcm.getColumnCount(); ++i) {
                cg.add(tcm.getColumn(i));
            }
            header.addColumnGroup(cg);
        }
        //make rows a few pixels taller to avoid text cut-off
        table.setRowHeight(table.getRowHeight() + 5);
        return table;
    }

    private TableModel getTableModel(String[] headers) {
        return new RmaTableModel(headers) {
            @Override
            public Object getValueAt(int row, int col) {
                Object val = super.getValueAt(row,col);
                Object rowNameVal = super.getValueAt(row,0);
                String numValString = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText();
                // A row whose label is null counts as a non-count row and is formatted.
                boolean numValRow = ( (rowNameVal != null) && (rowNameVal.toString().equals(numValString)) );
                // E.g. the mean row, column 2, returns a ParamDouble at _precision, while the
                // number-of-values row returns the stored count unchanged; column 0 labels are
                // never formatted.
                if ((col > 0) && !numValRow) {
                    return formateParamDouble(val);
                }
                return val;
            }
        };
    }
    
    protected ParamDouble formateParamDouble(Object val) {
        // A new ParamDouble is built on every call, since getValueAt calls this for each fetch;
        // the parameter id is set only when updatePrecision found a parameter.
        ParamDouble paramDouble = new ParamDouble();
        if (_param != null) {
            paramDouble.setParameterId(_param.getParameterId());
        }
        // Converts the stored cell object, such as the Double written by the fill methods, to a
        // double.
        paramDouble.setValue(RMAIO.parseDouble(val));
        paramDouble.setPrecision(_precision);
        return paramDouble;
    }
    
    public void fillPanel(NamedType dobj) {
        // Registers with the shared ResultsDisplay on first use; removing before adding keeps this
        // panel from being listed twice.
        if (_resultsDisplay == null) {
            _resultsDisplay = ResultsDisplay.getInstance();
            _resultsDisplay.removeResultsDisplayListener(this);
            _resultsDisplay.addResultsDisplayListener(this);
        }
        // Input that is not a RecordExtensionAnalysis, or an analysis without results, writes no
        // values, but labels are still queued below.
        if(dobj instanceof RecordExtensionAnalysis){
            RecordExtensionAnalysis analysis = (RecordExtensionAnalysis)dobj;
            RecordExtensionAnalysisResults results = analysis.getResults();
            
            if (results != null) {
                RecordExtensionDataSummaryStatistics completeX = results.getFullPrimarySummaryStatistics();
                RecordExtensionDataSummaryStatistics completeY = results.getFullSecondarySummaryStatistics();

                double concurrentLinearCorrelation = results.getOverlappingRecordCorrelation();
                RecordExtensionDataSummaryStatistics concurrentX = results.getOverlappingPrimarySummaryStatistics();
                RecordExtensionDataSummaryStatistics concurrentY = results.getOverlappingSecondarySummaryStatistics();

                RecordExtensionDataSummaryStatistics nonConcurrentX = results.getNonOverlappingPrimarySummaryStatistics();
                RecordExtensionDataSummaryStatistics nonConcurrentY = results.getNonOverlappingSecondarySummaryStatistics();

                // Each fill method returns early when either series' statistics are null, leaving
                // those cells as they were.
                fillCompleteRecordTable(completeX, completeY);
                // Count and correlation are written only when overlapping primary statistics
                // exist; the count shown is the primary series' overlapping count.
                if (concurrentX != null) {
                    fillConcurrentRecordTable(concurrentX.getNumberOfValues(), concurrentLinearCorrelation);
                }
                fillConcurrentStatTable(concurrentX, concurrentY);
                fillNonConcurrentRecordTable(nonConcurrentX, nonConcurrentY);
            }
        }
        //must be done in 'Swing Event Thread'
        SwingUtilities.invokeLater(() -> fillStatTablesStatNames());
        // Runs at once, before the queued label fill.
        _concurrentStatTable.revalidate();
    }
    
    private void fillCompleteRecordTable(RecordExtensionDataSummaryStatistics completeX, RecordExtensionDataSummaryStatistics completeY) {
        if ((completeX == null) || (completeY == null)) {
            return;
        }
        // Each pair goes to one row, X in column 2 and Y in column 1; the count row stays raw
        // while the other rows are formatted by the model.
        _completeRecTable.setValueAt(completeX.getNumberOfValues(), COMPLETE_NUM_VAL_ROW, X_COL);
        _completeRecTable.setValueAt(completeY.getNumberOfValues(), COMPLETE_NUM_VAL_ROW, Y_COL);
        
        _completeRecTable.setValueAt(completeX.getMean(), COMPLETE_MEAN_ROW, X_COL);
        _completeRecTable.setValueAt(completeY.getMean(), COMPLETE_MEAN_ROW, Y_COL);
        
        _completeRecTable.setValueAt(completeX.getVariance(), COMPLETE_VARIANCE_ROW, X_COL);
        _completeRecTable.setValueAt(completeY.getVariance(), COMPLETE_VARIANCE_ROW, Y_COL);
        
        _completeRecTable.setValueAt(completeX.getStandardDeviation(), COMPLETE_STD_DEV_ROW, X_COL);
        _completeRecTable.setValueAt(completeY.getStandardDeviation(), COMPLETE_STD_DEV_ROW, Y_COL);
        
        _completeRecTable.setValueAt(completeX.getSkew(), COMPLETE_SKEW_ROW, X_COL);
        _completeRecTable.setValueAt(completeY.getSkew(), COMPLETE_SKEW_ROW, Y_COL);
    }
    
    private void fillConcurrentRecordTable(int numberOfValues, double concurrentLinearCorrelation) {
        // Column 1 is the value column of this two-column table; the correlation is formatted with
        // the same parameter and precision as the other statistics, the count is not.
        _concurrentStatTable.setValueAt(numberOfValues, CONCURR_REC_NUM_VAL_ROW, 1);
        _concurrentStatTable.setValueAt(concurrentLinearCorrelation, CONCURR_REC_LINEAR_CORR_ROW, 1);
    }
    
    private void fillConcurrentStatTable(RecordExtensionDataSummaryStatistics concurrentX, RecordExtensionDataSummaryStatistics concurrentY) {
        if ((concurrentX == null) || (concurrentY == null)) {
            return;
        }
        // Fills the four-row table below the count/correlation table; it has no count row because
        // the count appears in the table above.
        _concurrentRecTable.setValueAt(concurrentX.getMean(), CONCURR_STAT_MEAN_ROW, X_COL);
        _concurrentRecTable.setValueAt(concurrentY.getMean(), CONCURR_STAT_MEAN_ROW, Y_COL);

        _concurrentRecTable.setValueAt(concurrentX.getVariance(), CONCURR_STAT_VARIANCE_ROW, X_COL);
        _concurrentRecTable.setValueAt(concurrentY.getVariance(), CONCURR_STAT_VARIANCE_ROW, Y_COL);
        
        _concurrentRecTable.setValueAt(concurrentX.getStandardDeviation(), CONCURR_STAT_STD_DEV_ROW, X_COL);
        _concurrentRecTable.setValueAt(concurrentY.getStandardDeviation(), CONCURR_STAT_STD_DEV_ROW, Y_COL);
        
        _concurrentRecTable.setValueAt(concurrentX.getSkew(), CONCURR_STAT_SKEW_ROW, X_COL);
        _concurrentRecTable.setValueAt(concurrentY.getSkew(), CONCURR_STAT_SKEW_ROW, Y_COL);
    }
    
    private void fillNonConcurrentRecordTable(RecordExtensionDataSummaryStatistics nonConcurrentX, RecordExtensionDataSummaryStatistics nonConcurrentY) {
        if ( (nonConcurrentX == null) || (nonConcurrentY == null) ) {
            return;
        }
        // Same layout as the complete-record table, using the non-overlapping statistics.
        _nonConcurrentRecTable.setValueAt(nonConcurrentX.getNumberOfValues(), NONCONCURR_NUM_VAL_ROW, X_COL);
        _nonConcurrentRecTable.setValueAt(nonConcurrentY.getNumberOfValues(), NONCONCURR_NUM_VAL_ROW, Y_COL);
        
        _nonConcurrentRecTable.setValueAt(nonConcurrentX.getMean(), NONCONCURR_MEAN_ROW, X_COL);
        _nonConcurrentRecTable.setValueAt(nonConcurrentY.getMean(), NONCONCURR_MEAN_ROW, Y_COL);
        
        _nonConcurrentRecTable.setValueAt(nonConcurrentX.getVariance(), NONCONCURR_VARIANCE_ROW, X_COL);
        _nonConcurrentRecTable.setValueAt(nonConcurrentY.getVariance(), NONCONCURR_VARIANCE_ROW, Y_COL);
        
        _nonConcurrentRecTable.setValueAt(nonConcurrentX.getStandardDeviation(), NONCONCURR_STD_DEV_ROW, X_COL);
        _nonConcurrentRecTable.setValueAt(nonConcurrentY.getStandardDeviation(), NONCONCURR_STD_DEV_ROW, Y_COL);
        
        _nonConcurrentRecTable.setValueAt(nonConcurrentX.getSkew(), NONCONCURR_SKEW_ROW, X_COL);
        _nonConcurrentRecTable.setValueAt(nonConcurrentY.getSkew(), NONCONCURR_SKEW_ROW, Y_COL);
    }
    
    public void fillStatTablesStatNames() {   
        // Array slots are indexed by the row constants, so label order follows those constants.
        String[] completeRecStats = new String[5];
        completeRecStats[COMPLETE_NUM_VAL_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText();
        completeRecStats[COMPLETE_MEAN_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Mean").getText();
        completeRecStats[COMPLETE_VARIANCE_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Variance").getText();
        completeRecStats[COMPLETE_STD_DEV_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.StdDev").getText();
        completeRecStats[COMPLETE_SKEW_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Skew").getText();

        String[] concurrentRecBottomStats = new String[4];
        concurrentRecBottomStats[CONCURR_STAT_MEAN_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Mean").getText();
        concurrentRecBottomStats[CONCURR_STAT_VARIANCE_ROW] =  SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Variance").getText();
        concurrentRecBottomStats[CONCURR_STAT_STD_DEV_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.StdDev").getText();
        concurrentRecBottomStats[CONCURR_STAT_SKEW_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.Skew").getText();
        
        String[] concurrentRecTopStats = new String[2];
        concurrentRecTopStats[CONCURR_REC_NUM_VAL_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.NumVals").getText();
        concurrentRecTopStats[CONCURR_REC_LINEAR_CORR_ROW] = SSPI18n.getI18n("RecordExt.DataPanel.Statistic.LinearCorrelation").getText();
        
        // The non-concurrent table uses the same five labels as the complete table, so the array
        // is shared.
        String[] nonConcurrentRecStats = completeRecStats;
            
        fillStatRows(_completeRecTable, completeRecStats);
        fillStatRows(_concurrentRecTable, concurrentRecBottomStats);
        
        //set min width of the value column first, then the preferred widths
        int width = _concurrentStatTable.getSize().width;
        int firstColWidth = width/3;
        _concurrentStatTable.getColumnModel().getColumn(1).setMinWidth(width - firstColWidth);
        _concurrentStatTable.getColumnModel().getColumn(1).setPreferredWidth(width - firstColWidth);
        _concurrentStatTable.getColumnModel().getColumn(0).setPreferredWidth(firstColWidth);
        //this is to allow the second column to expand to make room if frame is increased
        _concurrentStatTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        _concurrentStatTable.revalidate();

        // Labels for the two-column table are written after its columns are sized.
        fillStatRows(_concurrentStatTable, concurrentRecTopStats);
        fillStatRows(_nonConcurrentRecTable, nonConcurrentRecStats);
  }

    
    public void updatePrecision() {
        if (_resultsDisplay == null) {
            _resultsDisplay = ResultsDisplay.getInstance();
            _resultsDisplay.removeResultsDisplayListener(this);
            _resultsDisplay.addResultsDisplayListener(this);
        }

      // The secondary data container is cast to TimeSeriesContainer; its units string picks the
      // parameter whose id goes on formatted values.
      TimeSeriesContainer tsc = (TimeSeriesContainer)_parent.getEditor().getSecondaryData().getDataContainer();
      String units = tsc.units;
      _precision = 1;
      _param = Parameter.getParameterForUnitsString(units);
      // Unrecognized units fall back to the flow parameter; if that lookup throws, the error is
      // logged and _param stays null, so values carry no parameter id.
      if (_param == null) {
            try {
                _param = Parameter.getParameter(Parameter.PARAMID_FLOW);
            } catch (DataSetIllegalArgumentException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
      }
      // Precision is requested with -1 rather than the parameter found above; a -1 answer is
      // replaced by 1, which also overrides the earlier assignment.
      _precision = _resultsDisplay.getPrecisionForParam(-1);
      if (_precision == -1) {
          _precision = 1;
      }
    }

    @Override
    public void resultsPrecisionChanged(ResultsPrecision obj) {
        // Formatting happens when cells are read, so recomputing precision and firing data-changed
        // on all four models redraws with the new precision without touching stored values.
        updatePrecision();
        ((RmaTableModel) _completeRecTable.getModel()).fireTableDataChanged();
        ((RmaTableModel) _concurrentRecTable.getModel()).fireTableDataChanged();
        ((RmaTableModel) _concurrentStatTable.getModel()).fireTableDataChanged();
        ((RmaTableModel) _nonConcurrentRecTable.getModel()).fireTableDataChanged();
    }
}
