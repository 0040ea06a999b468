package hec2.ssp.ui;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

/**
 * Frequency table model data.
 * 
 */
public class DFTFrequencyTableModel extends AbstractRmaTableModel{
    
    /**
     * Each stored row has exactly five cells, matching getColumnCount.
     */
    private static final long serialVersionUID = -6681811469915757210L;
    
    /**
     * Data stored in the model. 2 dimensional ArrayLists for each becaue number of columns are always 5.
     */
    private List<List> _tableData = new ArrayList<>();

    /*
    The table is capable of holding twelve rows by default. A document's model shall have a table row count 
    equal to the larger value between the actual number of frequency rows needed and this minimum row count.
    */
    private static final int MINIMUM_TABLE_SIZE = 12;
    
    /**
     * delete row in model
     * @param index 
     */
    public void deleteRow(int index){
        // Out-of-range indexes are ignored.
        if(isValidRowIndex(index)){
            _tableData.remove(index);
        }
    }
    
    /**
     * Get row count in model
     * @return row count
     */
    @Override
    public int getRowCount(){
        // At least twelve rows are reported even when fewer are stored. Rows past the stored ones
        // read as null.
        return Math.max(_tableData.size(), MINIMUM_TABLE_SIZE);
    }
    
    /**
     * 
     * @return column count
     */
    @Override
    public int getColumnCount(){
        return 5;
    }
    
    /**
     * 
     * @param row
     * @param col
     * @return false
     */
    public boolean isCellEditable(int row, int col){
        return false;
    }
    
    /**
     * Set the value at the specified cells. Empty lists are created and then populated if an index is needed that has not been explicitly set yet.
     * @param value
     * @param row
     * @param col 
     */
    public void setValueAt(Object value, int row, int col)
    {
        List<Object> rowData;
        // Exactly one blank row is appended at index size. The call lands on the new row only when
        // row equals the stored row count, so rows must be filled in order.
        if(row >= _tableData.size()){
            rowData = new ArrayList<>();
            rowData.add("");
            rowData.add("");
            rowData.add("");
            rowData.add("");
            rowData.add("");
            _tableData.add(rowData);
            // The event reports the requested index, which matches the appended row only when rows
            // are filled in order.
            this.fireTableRowsInserted(row, row);
        }
        rowData = _tableData.get(row);
        if(rowData != null){
            rowData.set(col, value);
            _tableData.set(row, rowData);
            this.fireTableCellUpdated(row, col);
        }
    }
    
    
    /**
     * Get the value at the row and col specified in the model
     * @param row
     * @param col
     * @return the value specified
     */
    @Override
    public Object getValueAt(int row, int col)
    {
        if (isValidRowIndex(row)) {
            List rowData = _tableData.get(row);
            if(rowData != null){
                // col must be 0 to 4, since each stored row has five cells.
                return rowData.get(col);
            }
        }
        return null;
    }
    
    public boolean isValidRowIndex(final int rowIndex) {
        return _tableData.size() > rowIndex && rowIndex >= 0;
    }
    
    /**
     * 
     * @param columnIndex
     * @return Double.class
     */
    public Class <Double> getColumnClass(int columnIndex){
        // Reports Double for every column, though the panel stores formatted strings.
        return Double.class;
    }
}
