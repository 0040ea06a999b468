/*
 * Builds a read-only five-column frequency table inside a titled panel and fills it one column at
 * a time from arrays that callers supply. The constructor puts a DFTFrequencyTableModel behind an
 * RmaJTable whose grouped headers cover the median curve, expected probability and confidence
 * limit columns. Each public setter first resizes the table to its array's length, then writes the
 * array down one column, formatting values to the given precision where the method takes one.
 * setFrequencies also rebuilds the header text from the results tab, so it needs the tab that the
 * constructor stores last.
 */
package hec2.ssp.ui;

import hec2.gfa.model.OutputLabels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAIO;

/**
 * Panel for containing DFT Frequency Curves Table.
 * 
 */
public class DFTFrequencyCurvesTablePanel extends RmaJPanel {
    
    private static final long serialVersionUID = 8504544604256716424L;
    
    /**
     * Model column indexes for the five columns that DFTFrequencyTableModel reports. They also
     * work as view indexes because column reordering is turned off during the build.
     */
    private static final int PERCENT_CHANCE_EXCEEDANCE_COL = 0;
    private static final int MEDIAN_CURVE_COL = 1;
    private static final int EXPECTED_PROB_COL = 2;
    private static final int LOWER_CONFIDENCE_LIMIT_COL = 3;
    private static final int UPPER_CONFIDENCE_LIMIT_COL = 4;
    
    /**
     * Frequency Curves Table
     */
    private RmaJTable _frequencyOrdinateTable;
    
    /**
     * Separates the Frequency Table into groups
     */
    private GroupableTableHeader _groupableMedianHeader;
    /**
     * Column group for Median Curve header
     */
    private ColumnGroup _cgP = new ColumnGroup(new UnitsHeaderRenderer(), "<html>Median<br>Curve</html>");
    /**
     * Separates the Frequency Table into groups
     */
    private GroupableTableHeader _groupableExpectedHeader;
    
    /**
     * Separates the Frequency Table into groups
     */
    private GroupableTableHeader _groupableConfidenceHeader;
    
    /**
     * Column group for Expeceted Probability header
     */
    private ColumnGroup _cgP1 = new ColumnGroup(new UnitsHeaderRenderer(), "<html>Expected<br>Probability</html>");
    
    /**
     * Column group for Confidence Limits header
     */
    private ColumnGroup _cgP2 = new ColumnGroup(new UnitsHeaderRenderer(), "<html><center>Confidence Limits<br> [Data Name] in [Units]</center></html>");
    
    /**
     * Headers for frequency table.
     */
    private String[] _frequenyOrdinateHeaders;
    
    /**
     * DataModel for frequency table
     */
    private DFTFrequencyTableModel _frequencyOrdinateTableModel;
    
    /**
     * Supplies the data name, units and confidence limit values for the headers. It is assigned
     * only after buildControls returns, so the build must not read it.
     */
    private DistributionFittingResultsTab _resultsTab;
    
    /**
     * c'tor
     */
    public DFTFrequencyCurvesTablePanel(GridBagLayout gridBagLayout, DistributionFittingResultsTab distributionFittingResultsTab){
        super(gridBagLayout);
        this.buildControls();
        _resultsTab = distributionFittingResultsTab;
    }
    
    private void buildControls(){
        String border = "Frequency Curves";
        this.setBorder(BorderFactory.createTitledBorder(border));
        
        _frequenyOrdinateHeaders = new String[]{"<html><center>Percent Chance<br>Exceedance</center></html>"};
        // The anonymous subclass makes the viewport exactly tall enough for every model row at a
        // fixed 400-pixel width. For example, twelve rows of 16 pixels give a 192-pixel-high view.
        // It also refuses edits in every cell.
        _frequencyOrdinateTable = new RmaJTable(this, _frequenyOrdinateHeaders){   
            
            private static final long serialVersionUID = 2865398129673977139L;
            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = this.getModel().getRowCount() * this.getRowHeight();
                d.width = 400;
                return d;
            }
            @Override
            public boolean isCellEditable(int row, int col){
                return false;
            }
        };
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(_frequencyOrdinateTable.getScrollPane(), gbc);
        
        // The model reports at least twelve rows, so the table shows twelve blank rows before any
        // data arrives. The column lookups by index constant below are made only after this model
        // is set.
        _frequencyOrdinateTableModel = new DFTFrequencyTableModel();
        _frequencyOrdinateTable.setModel(_frequencyOrdinateTableModel);
        

        _frequencyOrdinateTable.removePopupMenuSumOptions();
        _frequencyOrdinateTable.removePopuMenuFillOptions();
        _frequencyOrdinateTable.removePopupMenuInsertAppendOnly();
        
        //allow users to copy range of cells
        _frequencyOrdinateTable.setCellSelectionEnabled(true); 
        _frequencyOrdinateTable.setColumnSelectionAllowed(true);
        _frequencyOrdinateTable.setRowSelectionAllowed(true);
        // Single-interval selection, with both row and column selection allowed, lets the user
        // pick one contiguous block of cells to copy.
        _frequencyOrdinateTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        _frequencyOrdinateTable.removePopupMenuRowEditingOptions();
        
        TableColumnModel columnModel = _frequencyOrdinateTable.getColumnModel();

        //add groupable header
        _frequencyOrdinateTable.setTableHeader(new GroupableTableHeader(columnModel));
        // All three header fields end up holding this same GroupableTableHeader object, so every
        // column group below is registered on one header.
        _groupableMedianHeader = (GroupableTableHeader)_frequencyOrdinateTable.getTableHeader();
        columnModel.getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).setHeaderValue("<html><center>Percent<br>Chance<br>Exceedance</center></html>");
        // The minimum width is the column's current width plus 10 pixels, which keeps the
        // three-line header label from being squeezed.
        columnModel.getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).setMinWidth(columnModel.getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).getWidth()+10);
        
        //Median
        _cgP.add(columnModel.getColumn(MEDIAN_CURVE_COL));
        _groupableMedianHeader.addColumnGroup(_cgP);
        columnModel.getColumn(MEDIAN_CURVE_COL).setHeaderValue("<html><center>[Data Name]<br>in [Units]</center></html>");

        //Expected
        _groupableExpectedHeader = (GroupableTableHeader)_frequencyOrdinateTable.getTableHeader();
        _cgP1.add(columnModel.getColumn(EXPECTED_PROB_COL));
        _groupableExpectedHeader.addColumnGroup(_cgP1);
        columnModel.getColumn(EXPECTED_PROB_COL).setHeaderValue("<html><center>[Data Name]<br>in [Units]</center></html>");
        
        //Confidence
        _groupableConfidenceHeader = (GroupableTableHeader)_frequencyOrdinateTable.getTableHeader();
        // Both limit columns go into the single confidence limits group, so one group label spans
        // columns 3 and 4.
        _cgP2.add(columnModel.getColumn(LOWER_CONFIDENCE_LIMIT_COL));
        _groupableConfidenceHeader.addColumnGroup(_cgP2);
        columnModel.getColumn(LOWER_CONFIDENCE_LIMIT_COL).setHeaderValue("[Up CL]");
        
        _cgP2.add(columnModel.getColumn(UPPER_CONFIDENCE_LIMIT_COL));
        _groupableConfidenceHeader.addColumnGroup(_cgP2);
        columnModel.getColumn(UPPER_CONFIDENCE_LIMIT_COL).setHeaderValue("[Low CL]");

        //double cell editor for the expected probability column; the table itself stays read-only
        _frequencyOrdinateTable.setDoubleCellEditor(EXPECTED_PROB_COL);
        // The cell editor is installed, but turning editing off keeps the table read-only,
        // together with the isCellEditable override above.
        _frequencyOrdinateTable.setEditable(false);

        _frequencyOrdinateTable.adjustAllColumnsWidthToFitData(8);
        
        
        // Columns must not move: the setters pass the model index constants to the table's
        // setValueAt, which takes view column indexes.
        _frequencyOrdinateTable.getTableHeader().setReorderingAllowed(false);
        _groupableMedianHeader.setReorderingAllowed(false);
        
        // These preferred widths are set after the fit-to-data pass, and every one of the five
        // columns gets one.
        _frequencyOrdinateTable.getColumnModel().getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).setPreferredWidth(72);
        _frequencyOrdinateTable.getColumnModel().getColumn(LOWER_CONFIDENCE_LIMIT_COL).setPreferredWidth(65);
        _frequencyOrdinateTable.getColumnModel().getColumn(UPPER_CONFIDENCE_LIMIT_COL).setPreferredWidth(65);
        

        _frequencyOrdinateTable.getColumnModel().getColumn(MEDIAN_CURVE_COL).setPreferredWidth(115);
        _frequencyOrdinateTable.getColumnModel().getColumn(EXPECTED_PROB_COL).setPreferredWidth(115);
        
    }
     
    /**
     * Sets the expected probability
     * @param expectedProbability
     * @param precision 
     */
    public void setExpectedProbability(double[] expectedProbability, final int precision){
        // The table is first resized to the array length, so rows beyond the array are removed.
        // Each value is then stored as a string already rounded to the given precision.
        this.ensureRowCountInTable(expectedProbability.length);
        for(int i = 0; i < expectedProbability.length; i++){
            String value = RMAIO.setPrecision2(expectedProbability[i], precision);
            _frequencyOrdinateTable.setValueAt(value, i, EXPECTED_PROB_COL);
        }
    }
    
    public void setFrequencies(double[] frequencyOrdinates){

        this.ensureRowCountInTable(frequencyOrdinates.length);
        // Values are written in ascending row order starting at 0. When a write lands past the
        // model's last real row, the model appends a single blank row, so this order keeps each
        // value on the row of its own index.
        for (int i = 0; i < frequencyOrdinates.length; i++) {
            // Exceedance fractions are stored as Doubles scaled to percent; for example, 0.01
            // becomes 1.0. Unlike the other columns, no precision is applied here.
            _frequencyOrdinateTable.setValueAt(100 * frequencyOrdinates[i], i, PERCENT_CHANCE_EXCEEDANCE_COL);
        }
        
        OutputLabels outputLabels = _resultsTab.getOutputLabels();
        String dataName = outputLabels.getParameterLabel();
        String units = outputLabels.getUnitsLabel();

        // Both values are boxed Doubles joined into HTML strings, so a null value would appear as
        // the text "null" in its header.
        Double upperConfValue = _resultsTab.getUpperConfidenceLimitValue();
        Double lowerConfValue = _resultsTab.getLowerConfidenceLimitValue();
        TableColumnModel columnModel = _frequencyOrdinateTable.getColumnModel();
        columnModel.getColumn(MEDIAN_CURVE_COL).setHeaderValue("<html><center>" + dataName + "<br>in " + units + "</center></html>");
        columnModel.getColumn(EXPECTED_PROB_COL).setHeaderValue("<html><center>" + dataName + "<br>in " + units + "</center></html>");
        columnModel.getColumn(LOWER_CONFIDENCE_LIMIT_COL).setHeaderValue("<html><center>" + upperConfValue + "</center></html>");
        columnModel.getColumn(UPPER_CONFIDENCE_LIMIT_COL).setHeaderValue("<html><center>" + lowerConfValue + "</center></html>");
        
        // Replaces the placeholder group title set during the build with the current data name and
        // units.
        _cgP2.setHeaderValue("<html><center>Confidence Limits<br>" + dataName + "<br>in " + units + "</center></html>");
    }
    
    private String[] mapDataToSetPrecision(double[] data, final int precision) {
        // Returns one formatted string per input value, in the same order. An empty array gives an
        // empty result.
        return Arrays.stream(data).mapToObj(val -> RMAIO.setPrecision2(val, precision)).toArray(String[]::new);
    }
    
    /**
     * Set the analytical data to the table
     * @param analyticalData
     * @param precision 
     */
    public void setAnalyticalData(double[] analyticalData, final int precision){
        this.ensureRowCountInTable(analyticalData.length);
        
        String[] analyticalDataWithPrecisionSet = mapDataToSetPrecision(analyticalData, precision);

        // Rows are filled in ascending index order, which the model's append-on-write growth
        // relies on.
        IntStream.range(0, analyticalDataWithPrecisionSet.length).forEach(index -> _frequencyOrdinateTable.setValueAt(analyticalDataWithPrecisionSet[index], index, MEDIAN_CURVE_COL));
    }
    
    /**
     * Set upper confidence to the table
     * @param upperLimits 
     * @param precision 
     */
    public void setUpperConfidence(double [] upperLimits, final int precision) {
        this.ensureRowCountInTable(upperLimits.length);

        String[] upperLimitsWithPrecisionSet = mapDataToSetPrecision(upperLimits, precision);
        IntStream.range(0, upperLimitsWithPrecisionSet.length).forEach(index -> _frequencyOrdinateTable.setValueAt(upperLimitsWithPrecisionSet[index], index, UPPER_CONFIDENCE_LIMIT_COL));
    }
    
    /**
     * Set the lower confidence to the table
     * @param lowerLimits 
     * @param precision 
     */
    public void setLowerConfidence(double [] lowerLimits, final int precision) {
        this.ensureRowCountInTable(lowerLimits.length);

        String[] lowerLimitsWithPrecisionSet = mapDataToSetPrecision(lowerLimits, precision);
        // Same pattern as the upper limits, writing into the lower confidence limit column.
        IntStream.range(0, lowerLimitsWithPrecisionSet.length).forEach(index -> _frequencyOrdinateTable.setValueAt(lowerLimitsWithPrecisionSet[index], index, LOWER_CONFIDENCE_LIMIT_COL));
    }
    
    /**
     * clears the confidence limits columns
     */
    public void clearConfidenceLimits(){
       // Only the two limit columns are blanked. The row count and the other columns are left as
       // they are.
       for(int i = 0; i < _frequencyOrdinateTable.getRowCount(); i++){
          _frequencyOrdinateTable.setValueAt("", i, LOWER_CONFIDENCE_LIMIT_COL);
          _frequencyOrdinateTable.setValueAt("", i, UPPER_CONFIDENCE_LIMIT_COL);
       }
    }
    
    /**
     * clears the expected probability column
     */
    public void clearExpectedProbability(){
        for(int i = 0; i < _frequencyOrdinateTable.getRowCount(); i++){
            _frequencyOrdinateTable.setValueAt("", i, EXPECTED_PROB_COL);
        }
    }
    
    /**
     * Ensures the table has as many rows as the data to add
     * @param count 
     */
    private void ensureRowCountInTable(int count){
        // Compares the wanted count with the table's current row count. With 12 rows, a count of
        // 20 appends 8 rows and a count of 12 does nothing. The model never reports fewer than
        // twelve rows, so any count below twelve gives a negative difference, even when fewer real
        // rows are stored.
        int rowsNecessary = count - _frequencyOrdinateTable.getRowCount();
        if(rowsNecessary > 0){
            _frequencyOrdinateTable.appendRows(rowsNecessary);
        }
        else if( rowsNecessary < 0){
            for(int i = 0; i < -rowsNecessary; i++){
                // Rows are removed from the end, with the last index read afresh on each pass, so
                // the leading rows keep their data.
                int toDelete = _frequencyOrdinateTable.getRowCount()-1;
                 _frequencyOrdinateTable.deleteRow(toDelete);
            }
        }
    }
    
    /**
     * clears all data from the table
     */
    public void clearTable(){
        // Every column of every displayed row is set to an empty string. This includes the padding
        // rows, which the model turns into real blank rows as each write reaches its end, so
        // afterwards the model holds at least twelve stored rows.
        for(int i = 0; i < _frequencyOrdinateTable.getColumnCount(); i++)
            for(int j = 0; j < _frequencyOrdinateTable.getRowCount(); j++){
            _frequencyOrdinateTable.setValueAt("", j, i);
        }
    }
    
    public void repaintTable(){
        _frequencyOrdinateTable.repaint();
    }
    
}
