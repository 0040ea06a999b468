package hec2.ssp.ui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPUtils;

import java.util.Arrays;

/**
 * One row per percent. Column 0 shows the percent; column 1 shows either the value at the same
 * index of yarr or a value interpolated from the paired data.
 */
public abstract class TwoColumnInterpolatingTableModel extends TwoColumnTableModel
{
	protected double[] _percents;


	
	public TwoColumnInterpolatingTableModel(double[] percents)
	{
		super(Parameter.PARAMID_FLOW);
		_percents = percents;
		setColumnNames(createHeaders());
	}

	
    double[] _yArr;
	public TwoColumnInterpolatingTableModel(double[] xarr, double[] yarr,
			String xdataunits, String ydataunits,
			int xPrecision, int yPrecision,
			double[] percents)
	{
		super(xarr, yarr, xdataunits, ydataunits, xPrecision, yPrecision);
        // When given, yarr must line up with percents by row.
        _yArr = yarr;
		_percents = percents;
		setColumnNames(createHeaders());
	}
	

	
	
	/**
	 * Checks to see if the percents array is within the bounds of the pairedDataList x values
	 * @return true if every percent lies within the x range of the paired data
	 */
	public boolean percentsWithinBound() 
	{
		if (_percents == null)
		{
			return false;
		}
		if (_percents.length == 0)
		{
			return  true;
		}
		
		if (_pairList.getXArray().length == 0)
		{
			return false;  // if the percents array is non-empty and the paired data list is empty, then the percents aren't within the bounds
		}
		
		// Sorted copies keep the model's own arrays in their order.
		double[] percentsList = _percents.clone();
		double[] absPercentsList = _pairList.getXArray().clone();
		
		Arrays.sort(percentsList);
		Arrays.sort(absPercentsList);
		
		Double min = percentsList[0];
		Double max = percentsList[percentsList.length-1];
		
		Double absMin = absPercentsList[0];
		Double absMax = absPercentsList[absPercentsList.length-1];
		
		double epsilon = 0.0000001;  // if the percent values fall outside the paired data x range by more than this value, then, return false
		double minDiff = min - absMin;
		double maxDiff = max - absMax;
		if (minDiff < -epsilon)
		{
			return false;
		}
		if (maxDiff > epsilon)
		{
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Returns the value at a particular cell
	 */
	public Object getValueAt(int row, int col) 
	{
		if (_percents == null || row < 0 || col < 0)
		{
			return null;
		}

        double percent = _percents[row];
		
		if (col == 0)
		{
			_paramDouble2.setValue(percent);
			setxPrecision(SSPUtils.findPrecision(percent));
			
			// A negative precision falls back to 1, or to the percent's own precision when paired
			// data exists.
			if (_xPrecision < 0)
			{
                _xPrecision = 1;
				if ( _pairList.size() > 0)
				{
					_xPrecision = SSPUtils.findPrecision(percent);
				}
				
			}
			_paramDouble2.setPrecision(getxPrecision());
			try
			{
				// A clone is returned because the same parameter object is reused for every cell.
				return _paramDouble2.clone();
			}
			catch (CloneNotSupportedException e)
			{
			}
			return null;
		}
		else
		{
			if (row >= _percents.length)
			{
				return "";
			}
			
			double value = -1.d;
            if (_yArr == null)
            {
                value = _pairList.interpolateValue(percent);
            }
            else
            {
                value = _yArr[row];
            }
			_paramDouble.setValue(value);
			// Resolved once from the y parameter, then kept for later cells; if the parameter is
			// rejected, the precision stays at 1.
			if (_yPrecision < 0 ) 
			{
				_yPrecision = 1;
				try
				{
					Parameter param = new Parameter(getyParam());
					_yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(param.getParameterId());
				}
				catch (DataSetIllegalArgumentException ex)
				{
					System.out.print("Exception in loadData: " + ex.getMessage()
							+ " - Passed in parameter is illegal.");
				}
			}
			_paramDouble.setPrecision(getyPrecision());
			try
			{	
				return _paramDouble.clone();
			}
			catch (Exception ex)
			{
			}
			return null;
		}
	}
	
	
	


	
	
	
	public int getRowCount()
	{
		if (_percents == null || _percents.length == 0)
		{
			return 0;
		}
		return _percents.length; 
	}
	
	


}
