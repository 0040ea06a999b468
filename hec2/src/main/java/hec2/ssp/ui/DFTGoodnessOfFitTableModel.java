/*
 * Table model for a single read-only string cell. The backing row list stays empty until a value
 * is set at (0, 0).
 */
package hec2.ssp.ui;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

public class DFTGoodnessOfFitTableModel extends AbstractRmaTableModel 
{
	
	private static final long serialVersionUID = -4482359166710449191L;

	private List<List> _tableData;
	
	public DFTGoodnessOfFitTableModel() 
	{
		super();
		_tableData = new ArrayList<List>();
	}
	
	@Override
	public int getRowCount() 
	{
		return 1;
	}
		
	@Override
	public int getColumnCount() 
	{
		return 1;
	}

	@Override
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setValueAt(Object value, int row, int col) 
	{
		// Before the row exists only (0, 0) creates it; any other cell is ignored.
		if (row >= _tableData.size())
		{
			if (row == 0 && col == 0)
			{
				List<String> newStrs = new ArrayList<String>();
				newStrs.add(value.toString());
				_tableData.add(newStrs);
			}
			return;
		}

		List<String> rowData = _tableData.get(row);
		// The row is replaced by an edited copy instead of being changed in place.
		List<String> newStrs = new ArrayList<String>(rowData);
		newStrs.set(col, value.toString());
		_tableData.set(row, newStrs);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getValueAt(int row, int col) 
	{
		if(_tableData.size() > row)
		{
			List rowData = _tableData.get(row);
			// Returns null until a value has been set.
			return rowData == null ? rowData : rowData.get(col);
		}
		return null;
	}
	
	@Override
	public Class<String> getColumnClass(int columnIndex) 
	{ 
		switch (columnIndex)
		{
			default:
				return String.class;
		}
	}
}
