package hec2.ssp.ui;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.model.DataFilterOptions;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import rma.util.RMAIO;

/**
 * Class to color the table cells based on data filter options select for a filter method. 
 * This will also color the table cell based on whether the user has chose to modify the 
 * cell value or has manually excluded or included it.
 */
public class ProcessedDataFilterCellRenderer extends DefaultTableCellRenderer{
  
	private static final long serialVersionUID = -6044891620620005366L;
	
	private DataFilterOptions _options;
  private List<Integer> _manualExclusions;
  private List<Integer> _manualInclusions;
  private final Map<Double, Color> _colorsForDates = new HashMap<Double, Color>();
  /**
   * Three decimals by default; setPrecision ignores zero and negative values.
   */
  private int _precision = 3;
  
  protected void setPrecision(int prec) {
  	if (prec > 0)
  		_precision = prec;
  }
  /* (non-Javadoc)
   * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                       boolean isSelected, boolean hasFocus, int row, int column) {
  	
  	String stringVal = "";
  	if (value instanceof Number)
  		stringVal = RMAIO.setPrecision2(((Number) value).doubleValue(), _precision);
  	else
  		if (value!=null)
  			stringVal = value.toString();
  	// Need to call super for borders and other defaults
  	Component c = super.getTableCellRendererComponent(table, stringVal, isSelected, hasFocus, row, column);
  	setHorizontalAlignment(SwingConstants.RIGHT);
  	setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

  	// If this is a peak flow column and the value is not numeric in the model then at least one of the rows
  	// contained text in the peak flow table. 
  	if (!(value instanceof Double)) {
  		c.setForeground(DataFilterOptionColors.USEREXCLUDEDCELLCOLOR.getColor());
  		return c;
  	}
  	
  	// Test whether the user has modified this cell value
  	double doubleValue = (Double) value;
  	// Column 1 is read as the unedited value. Any exact difference marks the cell as modified;
  	// otherwise the accepted color is reset because renderers are reused.
  	double previousValue = RMAIO.parseDouble(table.getValueAt(row, 1));
  	if (doubleValue != previousValue) {
  		c.setForeground(DataFilterOptionColors.USERMODIFIEDCELLCOLOR.getColor());
  	}
  	// If the value has not been modified then make sure the color is acceptec cell color. This will override
  	// if there are data filter options in place, but DataFilterOption color processing will happen below.
  	else
  		c.setForeground(DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor());
  	
  	Color color = null;
  	// Figure out the data filter option color
    if (_options != null) {
    	
	  	// With filter options set, the model must be a DataContainerTableModel. Filter colors are
	  	// keyed by the row's id, not its index.
	  	DataContainerTableModel tableModel = (DataContainerTableModel) table.getModel();
	  	double id = tableModel.getIdAt(row);
	    color = _colorsForDates.get(id);	    
    }
    
    // Manual choices are keyed by row index and override the filter color. Exclusion is checked
    // before inclusion.
    if (_manualExclusions != null && _manualExclusions.contains(row))
      color = DataFilterOptionColors.USEREXCLUDEDCELLCOLOR.getColor();
    else if (_manualInclusions != null && _manualInclusions.contains(row))
      color = DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor();
    
    // Without a filter or manual color, the modified or accepted color set above stays.
    if (color != null)
    	c.setForeground(color);
    
  	return c;
  }
  	
	protected void setDataFilterOptions(DataFilterOptions options) {
		_options = options;
	}
  
	protected void setManuallyExcluded(int i) {
		if (_manualExclusions == null)
			_manualExclusions = new ArrayList<Integer>();
		
		// Keeps exclusions free of duplicates and removes the row from inclusions. Removing by
		// indexOf matters because remove(int) would remove by position, not by value.
		if (!_manualExclusions.contains(i))
			_manualExclusions.add(i);
		
		if (_manualInclusions != null && _manualInclusions.contains(i)) {
			_manualInclusions.remove(_manualInclusions.indexOf(i));
		}
  }
	
	protected void setManuallyIncluded(int i) {
		if (_manualInclusions == null)
			_manualInclusions = new ArrayList<Integer>();
		
		if (!_manualInclusions.contains(i))
			_manualInclusions.add(i);
		
		if (_manualExclusions != null && _manualExclusions.contains(i)) {
			_manualExclusions.remove(_manualExclusions.indexOf(i));
		}
		
  }

	/**
	 * Returns the live list, which is null until something is excluded or a list is set.
	 */
	public List<Integer> getManualExclusions() {
		return _manualExclusions;
  }
	
	public List<Integer> getManualInclusions() {
		return _manualInclusions;
  }
	
	/**
	 * The given list is stored by reference, so later exclusions change the caller's list.
	 */
	protected void setManualExclusionList(List<Integer> manualExcludes) {
		_manualExclusions = manualExcludes;
	}
	
	protected void setManualInclusionList(List<Integer> manualIncludes) {
		_manualInclusions = manualIncludes;
	}
	
	protected void setColorsForDates(Map<Double, Color> colorsForDates) {
		// The entries are copied into this renderer's own map; a null argument throws
		// NullPointerException from putAll.
		_colorsForDates.clear();
		_colorsForDates.putAll(colorsForDates); 
	}
}
