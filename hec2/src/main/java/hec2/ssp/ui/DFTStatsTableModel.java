/*
 * Shows a read-only three-column table of summary values, with the label set chosen by the type
 * string passed in. The constructor builds one row per label as [label, "", ""], and callers then
 * fill the original-data and filtered-data columns through setValueAt. getValueAt reads straight
 * from those row lists.
 */
package hec2.ssp.ui;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

public class DFTStatsTableModel extends AbstractRmaTableModel {
	private static final long serialVersionUID = -8521340271611383311L;

	private List<List> _tableData;
	private String _type;
	public final static String STATISTICS = "stat";
	public final static String PRDUCT_MOMENTS = "product";
	public final static String L_MOMENT_RATIOS = "l";
	
	private static final int LABEL_INDEX = 0;
	public static final int ORIGINAL_DATA_INDEX = 1;
	public static final int FILTERED_DATA_INDEX = 2;
	
	
	/**
	 * type is expected to be STATISTICS, PRDUCT_MOMENTS or L_MOMENT_RATIOS. For any other string
	 * the label array holds five null entries, so five rows are stored while getRowCount reports
	 * 0.
	 */
	public  DFTStatsTableModel(String type){
		_type = type;
		_tableData = new ArrayList<List>();
		
		String[] firstColumn = getStatisticsLabelColumn();
		for (String element : firstColumn) {
			
			List rowData = new ArrayList();
			rowData.add(element);
			rowData.add("");
			rowData.add("");
			_tableData.add(rowData);
		}		
	}
	
	@Override
	public int getRowCount() {
		// These fixed counts match the label array lengths built in getStatisticsLabelColumn: 5
		// for STATISTICS and 4 for the two moment types.
		if (STATISTICS.equals(_type)) return 5;
		if (PRDUCT_MOMENTS.equals(_type) || L_MOMENT_RATIOS.equals(_type)) return 4; 
		else return 0;
	}
	@Override
	public int getColumnCount() {
		return 3;
	}
	

	@Override
	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	
	/**
	 * isCellEditable is always false, so only code calls this. Column 0 is skipped so labels stay
	 * fixed, and a row outside 0..size-1 throws from List.get.
	 */
	@Override
	public void setValueAt(Object value, int row, int col){
		// row and col are table based so set the value in the listItem containing the list for the specific row.
		// Don't do anything if col is zero
		if (col != LABEL_INDEX){
			List<Object> rowData = _tableData.get(row);
			rowData.set(col,value);
			_tableData.set(row, rowData);
		}
	}
	
	@Override
	public Object getValueAt(int row, int col){
		// A row at or beyond the stored rows gives null instead of an exception, but a column
		// outside 0..2 still throws.
		if (_tableData.size() > row){
			List rowData = _tableData.get(row);
			return rowData.get(col);
		}
		else{
			return null;
		}
	}
	
	
	
	@Override
	public Class getColumnClass(int columnIndex){
		switch(columnIndex){
			case ORIGINAL_DATA_INDEX: 
			case FILTERED_DATA_INDEX:
				return Double.class; 
			default:	
				return String.class;
		}
	}
	
	
	
	
	public String[] getStatisticsLabelColumn(){
		String[] firstColumn = new String[5];
		if (STATISTICS.equals(_type)) {
			firstColumn[0] = "Sample Size";
			firstColumn[1] = "Min";
			firstColumn[2] = "Max";
			firstColumn[3] = "Median";
			firstColumn[4] = "Mode";
		}
		else if (PRDUCT_MOMENTS.equals(_type)){
			firstColumn = new String[4];
			firstColumn[0] = "Mean";
			firstColumn[1] = "Standard Dev";
			firstColumn[2] = "Skew";
			firstColumn[3] = "Kurtosis";
		}
		else if (L_MOMENT_RATIOS.equals(_type)){
			firstColumn = new String[4];
			firstColumn[0] = "L-Mean";
			firstColumn[1] = "L-CV";
			firstColumn[2] = "L-Skew";
			firstColumn[3] = "L-Kurtosis";
		}

		return firstColumn;
	}

}
