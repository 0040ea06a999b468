package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.ParamDouble;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Table model for showing summary stats for the distribution on the DFT tab
 */
public class DFTDistributionTableModel extends AbstractRmaTableModel implements ResultsDisplayListener {
    
    private static final long serialVersionUID = 4573605481497329692L;

    /** Logger */
    private static final Logger LOGGER = Logger.getLogger(DFTDistributionTableModel.class.getName());

    /**
     * Shared by setValueAt, getValueAt and getColumnClass. Unlisted columns read as null and
     * ignore writes.
     */
    public static final int PARAMETER_COLUMN_INDEX = 0;
    public static final int VALUE_COLUMN_INDEX = 1;

    /**
     * Row data for the table.  Each row has a parameter name and a value.
     * 
     */
    private List<RowData> _tableData = new ArrayList<>();

    private ResultsDisplay _resultsDisplay;
    
    /**
     * c'tor
     */
    public DFTDistributionTableModel() {

        // create 3 new rows: we'll populate parameter names and values in setValueAt() method calls
        for (int i = 0; i < 3; ++i) {
            // Three placeholder rows exist so setValueAt on rows 0 to 2 works before
            // setTableLength is called.
            _tableData.add(new RowData());
        }
        _resultsDisplay = ResultsDisplay.getInstance();
        _resultsDisplay.addResultsDisplayListener(this);
    }
    
    @Override
    public int getRowCount() {
        // return the size of the cached data
        return _tableData.size();
    }
    
    @Override
    public int getColumnCount() {
        return 2;
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {
        
        // Rows past the end are ignored. Negative rows are not checked here.
        if (row >= getRowCount()) {
            return;
        }
        
        RowData rowData = _tableData.get(row);
        
        // do all our modifications on a cloned object so we don't affect the
        // model data.  
        RowData newRowData = rowData.clone();
        
        // clone never returns null in the code below. On failure it returns an empty row, which
        // loses this row's parameter and value.
        if (newRowData == null) {
            LOGGER.severe(() -> "Error setting value " + value + " at row: " + row + ", col:" + col);
            return;
        }
        
        switch (col) {
            case PARAMETER_COLUMN_INDEX:
                // value must be non-null for the parameter column.
                newRowData.setParameter(value.toString());
                break;
            case VALUE_COLUMN_INDEX:
                // Input that does not parse stores -Float.MAX_VALUE, the same value a new row
                // starts with.
                double newValue = RMAIO.parseDouble(value, -Float.MAX_VALUE);
                newRowData.setValue(newValue);
                break;
            default:
                break;
        }
        
        
        // The row is replaced, not mutated, so any earlier RowData reference keeps its old
        // contents.
        _tableData.set(row, newRowData);
        fireTableCellUpdated(row, col);
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        
        // Rows past the end read as null.
        if (_tableData.size() > row) {
            RowData rowData = _tableData.get(row);
            
            switch (col) {
                case PARAMETER_COLUMN_INDEX:
                    value = rowData.getParameter();
                    break;
                case VALUE_COLUMN_INDEX:
                    // Values are wrapped on every read, so the current project units and precision
                    // apply at the next repaint.
                    value = doubleToStatsParamDouble(rowData.getValue());
                    break;
                default:
                    break;
            }
        }
        
        return value;
    }
    
    private ParamDouble doubleToStatsParamDouble(double value) {
        // Uses the same -1 parameter id that is passed to getPrecisionForParam.
        int statsParamId = -1;
        // Requires a current project in the browser frame.
        int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
        int statsPrecision = _resultsDisplay.getPrecisionForParam(-1);
        return new ParamDouble(value, statsParamId, units, statsPrecision);
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> columnClass = String.class;
        
        switch (columnIndex) {
            case PARAMETER_COLUMN_INDEX:
                columnClass = String.class;
                break;
            case VALUE_COLUMN_INDEX:
                columnClass = ParamDouble.class;
                break;
            default:
                break;
        }
        
        return columnClass;
    }
    
    /**
     * Clears the table and fills it with the given number of empty rows.
     * 
     * @param length 
     */
    public void setTableLength(int length) {
        // After clearing, every row starts with an empty parameter and -Float.MAX_VALUE as its
        // value.
        _tableData.clear();
        setNumberOfRows(length);
    }
    
    /**
     * Set the number of rows in the table. 
     * 
     * @param i the number of rows in the table
     */
    public void setNumberOfRows(int i) {
        // Only grows the table. A smaller count leaves the existing rows in place.
        while (_tableData.size() < i) {
            _tableData.add(new RowData());
        }
        fireTableDataChanged();
    }
    
    
    /**
     * Model data for the table.
     * 
     */
    private static class RowData implements Cloneable {
        
        /** Logger */
        private static final Logger LOGGER = Logger.getLogger(RowData.class.getName());

        /**
         * The distribution paramter (e.g. Mean, Standard Deviation, etc.)
         */
        private String _parameter = "";
        
        /**
         * The distribution parameter value
         */
        private double _value = -Float.MAX_VALUE;
        
        /**
         * Get the parameter.
         * 
         * @return the parameter
         */
        public String getParameter() {
            return _parameter;
        }
        
        /**
         * Set the parameter.
         * 
         * @param parameter the parameter
         */
        public void setParameter(String parameter) {
            _parameter = parameter;
        }
        
        /**
         * Get the value.
         * 
         * @return the value
         */
        public double getValue() {
            return _value;
        }
        
        /**
         * Set the value.
         * 
         * @param value the value 
         */
        public void setValue(double value) {
            _value = value;
        }

        /**
         * Construct a new RowData object that is a clone of this RowData.
         * 
         */
        @Override
        public RowData clone() {
            try {
                // Both fields are a String and a primitive, so the copy from super.clone already
                // matches; the assignments keep that explicit.
                RowData otherRowData = (RowData)super.clone();
                otherRowData._parameter = _parameter;
                otherRowData._value = _value;
                return otherRowData;
            }
            catch (CloneNotSupportedException | ClassCastException e) {
                // The caller gets an empty row instead of null.
                LOGGER.log(Level.SEVERE, "Error cloning RowData!", e);
            }
            return new RowData();
        }
    }

    @Override
    public void resultsPrecisionChanged(ResultsPrecision obj) {
        // ParamDouble values are rebuilt with the new precision on the next read.
        this.fireTableDataChanged();
    }
}
