/*
 * Table model with one column that shows a list of bin values stored as Doubles.
 * binsComboBoxChanged or fillTableData replaces the list, and getValueAt rounds each value for
 * display. setValueAt writes a typed entry back into the list. Cells can be edited only while
 * _userDefined is true; binsComboBoxChanged sets it for bin type 2 and clears it for types 0 and
 * 1.
 */
package hec2.ssp.model;

import hec2.gfa.model.ResultsDisplay;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class NonFloodSeasonBinTableModel extends AbstractRmaTableModel
{
    private static final long serialVersionUID = 1L;
    /**
     * Bins in row order; the row count is the size of this list.
     */
    private ArrayList<Double> _TableData;
    private boolean _userDefined;

    public NonFloodSeasonBinTableModel()
    {
        m_columnNames = new String[] {"<html><center>Bins"};
        _TableData = new ArrayList<Double>();
    }
    
    @Override
    public int getColumnCount()
    {
        return 1;
    }

    /**
     * The column index is not checked, so editability depends only on the user-defined flag.
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {
        // User Defined bins can be edited
        if (_userDefined)
        {
            return true;
        }
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Double retval = _TableData.get(rowIndex);
        // Only the returned value is rounded, using the precision ResultsDisplay gives for
        // parameter -1; the stored bin keeps full precision.
        return RMAIO.setPrecision2(retval, ResultsDisplay.getInstance().getPrecisionForParam(-1));
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // An edit to a row outside the list is ignored. Text that is not a number makes
        // Double.parseDouble throw before the list changes.
        if (columnIndex >= 0 && columnIndex <= 1 && rowIndex >= 0 && rowIndex < _TableData.size() )
        {
            _TableData.set(rowIndex, Double.parseDouble(aValue.toString()));
            this.fireTableDataChanged();
        }
    }
    
    public void binsComboBoxChanged(int binType,Object value,Double histogramMinimum, Double histogramMaximum, boolean useMinimum, boolean useMaximum, List<Object> binDoubleList)
    {
        // Clearing comes before the null check, so a null list leaves an empty table rather than
        // the previous bins.
        _TableData.clear();
        if (binDoubleList == null)
        {
            this.fireTableDataChanged();
            return;
        }
        if (binType == 0)
        {
            _userDefined=false;
            for (Object bin : binDoubleList)
            {
                _TableData.add((Double)bin);
            }
        }
        else if (binType == 1)
        {
            _userDefined=false;
            for (Object bin : binDoubleList)
            {
                _TableData.add((Double)bin);
            }
        }
        // A bin type other than 0, 1 or 2 leaves the table empty and the editable flag as it was.
        if (binType==2)
        {
            _userDefined=true;
            for (Object bin : binDoubleList)
            {
                _TableData.add((Double)bin);
            }
        }
        this.fireTableDataChanged();
    }

    @Override
    public int getRowCount()
    {
        return _TableData.size();
    }

    /**
     * @param userDefined whether the bins are user defined and thus editable
     */
    public void setUserDefined(boolean userDefined)
    {
        // Fires no change event; isCellEditable reads the new flag on its next call.
        _userDefined = userDefined;
    }

    /**
     * @param binDoubleList the bin values; ignored when null or empty
     */
    public void fillTableData(List<Object> binDoubleList)
    {
        // A null or empty list keeps the current bins. This method fires no change event, so the
        // view is not told of the new rows here.
        if (binDoubleList != null && !binDoubleList.isEmpty())
        {
            _TableData.clear();
            for (Object obj : binDoubleList)
            {
                Double dbl =(Double)obj;
                _TableData.add(dbl);
            }
        }
    }
}
