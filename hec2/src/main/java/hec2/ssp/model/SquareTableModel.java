package hec2.ssp.model;

import rma.swing.table.AbstractRmaTableModel;

/**
 * A table model that keeps a square table.  Similar to an RMATableModel but the 
 * row name is pushed off and kept to the left side joined to the other cells so, there is no scroller for the 
 * row names.<br>
 * Limitation:  Only the row names have to be set.  Do not set other values in the table model setValuesAt method
 *  Note:  This table is only used to display - not for data entry.
 */
public class SquareTableModel extends AbstractRmaTableModel {
	
	/**
	 * Column 0 holds row names, so each data column sits one index to the right of its name in
	 * setColumnNames.
	 */
	protected static final int ROW_HEADER_COL_INDEX = 0;

	/**
	 * Sets the column names of the model.  Sets them to the given column names
	 * preceeded by a column that will contain the row name.
	 * @param  colNames  The names for the columns
	 */
	public void setColumnNames(String[] colNames) {
		// Row i takes its name from colNames[i]. For {"A","B"} the header is "", "A", "B" and row
		// 0 is named "A". Asking for a row at or beyond colNames.length throws.
		String[] colNamesWithAnEmptyCell = new String[colNames.length + 1];
		colNamesWithAnEmptyCell[ROW_HEADER_COL_INDEX] = ""; //$NON-NLS-1$
		System.arraycopy(colNames, 0, colNamesWithAnEmptyCell, 1, colNames.length);
		m_columnNames = colNamesWithAnEmptyCell;
	}

    /** 
     * Gets the row name in the row header at the specified row.
     * @param row  The row to extract the row name from
     * @return The row name, which is the column name following the row header column
     */
    private String getRowName(int row) {
		return m_columnNames[row + 1];
       }

	/**
     * Returns the value for the cell at columnIndex and rowIndex.
     *
     * @param   rowIndex   the row whose value is to be queried
     * @param   columnIndex the column whose value is to be queried
     * @return  the value Object at the specified cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
		// Only column 0 has content; every other cell shows "".
		Object rowHeader = ""; //$NON-NLS-1$
		if(columnIndex == ROW_HEADER_COL_INDEX)
			rowHeader = getRowName(rowIndex);
		return rowHeader;
    }
	
	/** 
	 * Returns the class of the specified column.
	 * @param columnIndex  
	 * @return The class of the specified column.
	 */
	@Override
	public Class getColumnClass(int columnIndex){
		Class retVal;
		if(columnIndex == ROW_HEADER_COL_INDEX)
			retVal = String.class;
		else
			retVal = Object.class;
		return retVal;
	}

}
