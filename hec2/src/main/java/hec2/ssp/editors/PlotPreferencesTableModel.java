package hec2.ssp.editors;

import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Table model for the plotting-position choices. Each row is a selection flag, a formula name and
 * two numeric values. Column 0 acts as a radio group, so at most one row is selected at a time.
 */
public class PlotPreferencesTableModel extends AbstractRmaTableModel
{
	private static final long serialVersionUID = -3943526891780111604L;
	
    /**
     * One inner list per row, held in column order: the Boolean selection flag, the name, then the
     * two parsed values.
     */
    List<List> _tableData;
    
    /** constructor */
    public PlotPreferencesTableModel(String[] headers)
    {
    	// set the headers
    	m_columnNames = headers;
    	
    	// create the resizable list to hold the data
    	_tableData = new ArrayList<List>();
    	
    	// fill the plot positions table
    	fillPlotPosTable();
    }
    
	
	/**
	 * fill the plot positions table
	 */
	private void fillPlotPosTable() 
	{
		// Each resource array must hold at least three entries (name, alpha, beta). A shorter
		// array makes fillTableRow throw ArrayIndexOutOfBoundsException.
		String [] webullInfo = SSPI18n.getI18n("PlotPrefDlg.PlottingPos.Webull").getStringArray();
		String [] medianInfo = SSPI18n.getI18n("PlotPrefDlg.PlottingPos.Median").getStringArray();
		String [] hazenInfo = SSPI18n.getI18n("PlotPrefDlg.PlottingPos.Hazen").getStringArray();
		String [] otherInfo = SSPI18n.getI18n("PlotPrefDlg.PlottingPos.Other").getStringArray();
				
		// Row order matters: setValueAt and isCellEditable address the Other row by index 3, so it
		// must stay fourth. Webull starts as the selected row.
		fillTableRow(webullInfo, Boolean.TRUE);
		fillTableRow(medianInfo, Boolean.FALSE);
		fillTableRow(hazenInfo, Boolean.FALSE);
		fillTableRow(otherInfo, Boolean.FALSE);
	}


	/**
	 * @param rowInfo formula name, alpha and beta values
	 * @param chk whether the row's radio button is selected
	 */
	private void fillTableRow(String[] rowInfo, boolean chk) 
	{
		Vector<Comparable> row = new Vector<Comparable>(4);
		row.add(Boolean.valueOf(chk));
		row.add(rowInfo[0]);
		row.add(RMAIO.setPrecision2(RMAIO.parseDouble(rowInfo[1]), 1));
		row.add(RMAIO.setPrecision2(RMAIO.parseDouble(rowInfo[2]), 1));
		_tableData.add(row);
	}
    
	/**
     * returns the data from row and col provided
     * @param row the row for which data is returned
     * @param col the column for which data is returned
     * @return value at row and col
     */
    @Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
    public Object getValueAt(int row, int col)
    {
		Object value = null;
		// Out-of-range cells return null instead of throwing.
		if (row >= 0 && row < getRowCount() &&
		   col >= 0 && col < getColumnCount() &&
		   row < _tableData.size())
			value = _tableData.get(row).get(col);
		else{
			value = null;
		}
		return value;
    }


    /**
     * Sets the value for a particular cell
     *
     * @param value the value to be inserted in the cell
     * @param row the row in which to insert the value
     * @param col the column in which to insert the value
     */
    @Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
    public void setValueAt(Object value, int row, int col)
    {
		// do not allow data to be put in non-existent cells
    	if(row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount()){
    		_tableData.get(row).set(col, value);
    	}
    	else{
    		return;
    	}

		// if you are setting the value of a radio button (column 0)
		int rowN;
		// A value written to column 0 must be a Boolean, because a null or other type fails this
		// cast. Selecting one row clears the flag on every other row.
		if(col == 0 && ((Boolean)value).booleanValue()){
			for(rowN = 0; rowN < getRowCount(); rowN++){
				if(rowN != row){
					_tableData.get(rowN).set(col, false);
					fireTableCellUpdated(rowN, col);
				}
			}
		}
		
		// deselecting a radio button selects the *Other* row (row 3)
		else if(col == 0){
			_tableData.get(3).set(col, true);
			fireTableCellUpdated(3, col);
		}
		fireTableCellUpdated(row, col);
		// The per-cell events are followed by a full data-changed event, so the whole table
		// repaints.
		fireTableDataChanged();
    }


    /**
     * Returns the number of rows in the model.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    @Override
	public int getRowCount()
    {
    	return _tableData.size();
    }


    /**
     * returns true if cell is editable, false otherwise
     *
     * @param row the row of the cell
     * @param col the column of the cell
     * @return true if cell editable, false otherwise
     */
    @Override
	public boolean isCellEditable(int row, int col)
    {
		// the radio buttons are always editable; the values of columns 2 and 3
		// only on the *Other* row (row 3) while it is selected
		return col != 1 &&
			(col == 0 ||
					(row == 3
					&& (Boolean)getValueAt(row, 0)
					&& (col == 2 ||
							col == 3)));
    }
}
