package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.PairedDataContainer;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

/**
 * Table of volume-duration curves: one row per x ordinate of the first container that has
 * ordinates. Column 0 holds those ordinates; each later column holds the first curve of the
 * matching container.
 */
public class VolDurationTableModel extends AbstractRmaTableModel
{

	private String[] _statsHeader;
	private List<PairedDataContainer> _pdcList;
    private List<DurationDataSet> _durationDataSets;
	private int _rowCnt;
	private PairedDataContainer _firstPdc;
	private int _excdncProbCnt;
    // stats header row index
    private int _headerRow;
    // user stats row index
    private int _headerRow2 = -1;
	private int _precision;
	private boolean _hasUserStats;
	private String[] _userStatsHeader;
	private ParamDouble _paramDouble;
    private Parameter _param;
    private ResultsDisplay _resultsDisplay = ResultsDisplay.getInstance();
    
    
    
    public VolDurationTableModel( String[] headers, String[] statsHeaders, String[] userStatsHeaders,
        				  List<PairedDataContainer> pdcList, List<DurationDataSet> durationDataList)
	{
		m_columnNames = headers;
		_statsHeader = statsHeaders;
		_userStatsHeader = userStatsHeaders;
		_pdcList = pdcList;
        _durationDataSets = durationDataList;

		PairedDataContainer pdc = null;
		_paramDouble = new ParamDouble();
		_paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());

		// Only the first container with x ordinates sets the row count and column 0. If none has
		// them, the table has no rows.
		for (int i = 0; i < pdcList.size(); i++)
		{
			pdc = pdcList.get(i);
			if (pdc != null && pdc.xOrdinates != null)
			{
				_excdncProbCnt = pdc.xOrdinates.length;
				_rowCnt = pdc.xOrdinates.length;
				_firstPdc = pdc;
				break;
			}
		}
		// pdc is the container the loop stopped on, or the last one examined. The header row index
		// equals its ordinate count, one past the last ordinate row when that count matches the x
		// ordinates.
		if (pdc != null)
		{
			_headerRow = pdc.numberOrdinates;
		}

	}


	/**
	 *	Returns the number of rows in the model. A
	 *	<B>JTable</B> uses this method to determine how many rows it
	 *	should display.  This method should be quick, as it
	 *	is called frequently during rendering.
	 *
	 *	@return The number of rows in the model
	 *	@see #getColumnCount
	 */
	@Override
	public int getRowCount()
	{
		return _rowCnt;
	}

	/**
	 *	Returns true if the cell at <B>rowIndex</B> and
	 *	<B>columnIndex</B>
	 *	is editable.  Otherwise, <B>setValueAt</B>
	 *	on the cell will not change the value of that cell.
	 *
	 *	@param	rowIndex	the row whose value to be queried
	 *	@param	columnIndex	the column whose value to be queried
	 *	@return	true if the cell is editable
	 *	@see #setValueAt
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}


	/**
	 *	Returns the value for the cell at <B>columnIndex</B> and
	 *	<B>rowIndex</B>.
	 *
	 *	@param	rowIndex	the row whose value is to be queried
	 *	@param	colIndex 	the column whose value is to be queried
	 *	@return	the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex)
	{
		if (rowIndex < 0 || colIndex < 0)
		{
			return null;
		}

		_precision = 1;

		if (colIndex == 0)	// first column holds the x ordinates
		{
			// is there data?
			if (_firstPdc == null)
			{
				return null;
			}
			else
			{
				// rowIndex must be below the length of the first container's x ordinates; the
				// value is shown as a float.
				return (float)_firstPdc.xOrdinates[rowIndex];
			}
		}

        // _headerRow2 stays -1, so only _headerRow can match here.
        if (rowIndex == _headerRow || rowIndex == _headerRow2)
        {
            return _statsHeader[colIndex];
        }

        // Columns past the container list show an empty string.
        if (colIndex - 1 >= _pdcList.size()) // there isn't valid data for this column
		{
	        return "";
		}
        else
    	{
            DurationDataSet dds = _durationDataSets.get(colIndex -1);
            dds.getSampleStatistics();

    		// second and subsequent columns have the paired data curves
			PairedDataContainer pdc = _pdcList.get(colIndex - 1);

			if (pdc == null || pdc.numberCurves == 0 || pdc.numberOrdinates == 0)
			{
		        return "";
			}
	        
	        // The parameter is looked up from the first curve's y units and then reused for every
	        // column.
	        if (_param == null)
	        {
				_param = Parameter.getParameterForUnitsString(pdc.yunits);	            
	        }

            // Units that match no parameter fall back to flow. If that lookup also fails, values
            // carry no parameter id and use 1 decimal.
            if (_param == null)
            {
                try 
                {
                    _param = Parameter.getParameter(Parameter.PARAMID_FLOW);
                } 
                catch (DataSetIllegalArgumentException dsiae)
                {
                    // eat it
                }
            }
	        
            if (_param != null)
            {
    		    _paramDouble.setParameterId(_param.getParameterId());
            }
    	
    		// Only the first curve of each container is shown.
    		_paramDouble.setValue(pdc.yOrdinates[0][rowIndex]);

            if (_param != null)
            {
    	        _precision = _resultsDisplay.getPrecisionForParam(_param.getParameterId());
            }

            if (_precision == -1)
            {
                _precision = 1;
            }

    		_paramDouble.setPrecision(_precision);
            
            try 
            {
                // A clone is returned because _paramDouble is shared by all cells.
                return _paramDouble.clone();
            }
            catch (Exception ex)
            {
                return null;
            }
            
    	}
        
        
	}
}
