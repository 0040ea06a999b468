/*
 * Shows a list of x/y number pairs as a two-column Swing table, with column 0 for x and column 1
 * for y. Rows come from arrays given to the constructor, or from the first curve of a paired-data
 * record read from DSS through loadData, which also copies units, parameter names and precisions.
 * getValueAt wraps each value in one of two reused ParamDouble formatters and returns a clone.
 * setValueAt writes edited numbers back into the pair arrays. Subclasses supply loadDSS and
 * createHeaders.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.model.PairedValues;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPUtils;

import rma.swing.table.RmaTableModel;

public abstract class TwoColumnTableModel extends RmaTableModel
{
    /**
     * Backing store for all rows; row i is pair i, so the row count is the pair count.
     */
    protected PairedValues _pairList;
    /**
     * Formatter reused for every column-1 (y) cell.
     */
    protected ParamDouble _paramDouble;
    /**
     * Formatter reused for every column-0 (x) cell.
     */
    protected ParamDouble _paramDouble2;
    private String _dataType;
    private String _yDataUnits;
    private String _yParam;
    private String _xParam;
    protected int _xPrecision;
    protected int _yPrecision;
    private String _xDataUnits;
    private DSSIdentifier _dssId;
    
    /**
     * Both formatters take the current project's unit system, and the x formatter is built with
     * the given parameter id; the table starts with no rows.
     */
    public TwoColumnTableModel(int paramId)
    {
        _pairList = new PairedValues();
        _paramDouble = new ParamDouble();
        _paramDouble2 = new ParamDouble(0,paramId);
        _paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        _paramDouble2.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
    }
	
    /**
     * Pairs are matched by index, so yarr must be at least as long as xarr or the loop throws
     * ArrayIndexOutOfBoundsException. Precisions below -1 become 1, but -1 is kept so getValueAt
     * can resolve it later.
     */
    public TwoColumnTableModel(double[] xarr, double[] yarr, String xdataunits, String ydataunits, int xPrecision, int yPrecision)
    {
    	if(xPrecision < -1)xPrecision = 1;
    	if(yPrecision < -1)yPrecision = 1;
        _xDataUnits = xdataunits;
        _yDataUnits = ydataunits;
        _xPrecision = xPrecision;
        _yPrecision = yPrecision;
        
        _paramDouble = new ParamDouble();
        _paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
        _paramDouble2 = new ParamDouble(0,-1);
        
        _pairList = new PairedValues();
        for(int i = 0; i < xarr.length; i++)
        {
            _pairList.addPair(xarr[i], yarr[i]);
        }
    }
    
    protected abstract void loadDSS();
    protected abstract String[] createHeaders();
    
    protected DSSIdentifier getDssIdentifier()
    {
        return _dssId;
    }
	
    protected void setDssIdentifier(DSSIdentifier dssId)
    {
        _dssId = dssId;
    }
	
    /**
     * Reads the record named by _dssId, so setDssIdentifier must be called first.
     */
    protected void loadData()
    {
        PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(_dssId);
        
        loadData(pdc);
    }

    protected void loadData(PairedDataContainer pdc)
    {
        // A null container empties the table but leaves the units, parameters and precisions from
        // the last load.
        if(pdc == null)
        {
        	// Removal counts down from the last index, so each index still exists when it is
        	// removed.
        	for(int i = _pairList.getPairCount() - 1; i >= 0; i--)
        	{
        		_pairList.removePair(i);
        	}
            return;
        }
        
        // Metadata is copied before the ordinate check, so a record without ordinates updates the
        // units but keeps the old rows.
        _xDataUnits = pdc.xunits;
        _xParam = pdc.xparameter;
        _xPrecision = pdc.xprecision;
        _yDataUnits = pdc.yunits;
        _yParam = pdc.yparameter;
        _yPrecision = pdc.yprecision;
        
        double[] xValues = pdc.xOrdinates;      //in: the conditional (usually = percent exceedence)
        double[][] yValues = pdc.yOrdinates;    //the corresponding values
        
        //sanity checks
        if(xValues == null || yValues == null || yValues.length < 1)
        {
            return;
        }
        
        for(int i = _pairList.getPairCount() - 1; i >= 0; i--)
        {
        	_pairList.removePair(i);
        }
        
        for(int i = 0; i < xValues.length; i++)
        {
            // Only the first y curve (yOrdinates[0]) is shown; any further curves are ignored.
            _pairList.addPair(xValues[i], yValues[0][i]);
            setValueAt(xValues[i], i, 0);
            setValueAt(yValues[0][i], i, 1);
        }
        
    }


    public void setValueAt(Object aValue, int row, int col)
    {
    	Double value;
    	// Empty strings are ignored, non-numeric strings throw NumberFormatException from
    	// parseDouble, and types other than String, Double and ParamDouble are ignored.
    	if(aValue instanceof String)
    	{
    		String sv = (String) aValue;
    		if(sv.equals("")) return;
        	value = Double.parseDouble(sv);
    	}
    	else if(aValue instanceof Double)
    	{
    		value = (Double) aValue;
    	}
    	else if(aValue instanceof ParamDouble)
    	{
    		value = ((ParamDouble) aValue).getValue();
    	}
    	else
    	{
    		return;
    	}
    	
    	// Edits past the last pair are dropped, and columns other than 0 and 1 change nothing.
    	if(row >= _pairList.getXArray().length)
    	{
    		return;
    	}
    	if(col == 0)
    	{
    		_pairList.getXArray()[row] = value;
    	}
    	else if(col == 1)
    	{
    		_pairList.getYArray()[row] = value;
    	}
    }
    
    //TODO: we need to do something with the units
    public Object getValueAt(int row, int col)
    {
        if(_pairList == null || row < 0 || col < 0)
            return null;
        
        if(col == 0)
        {
            double percent = _pairList.getXValue(row);
            _paramDouble2.setValue(percent);
            if(_xPrecision < 0)
            {
            	_xPrecision = 1;
            }
            // For any non-empty list, the x precision is recomputed from each cell's own value, so
            // the stored _xPrecision ends up set by the last x cell rendered.
            if(_pairList.size() > 0)
            {
            	_xPrecision = SSPUtils.findPrecision(percent);
            }
            _paramDouble2.setPrecision(_xPrecision);
            try
            {
            	// A clone is returned because the formatter is reused for the next cell, and
            	// returned cells must keep their own value.
            	return _paramDouble2.clone();
            }
            catch(CloneNotSupportedException e)
            {
            	return null;
            }
        }
        else
        {
        	if(row >= _pairList.size())
        	{
        		return "";
        	}
            double value = _pairList.getYValue(row);
            _paramDouble.setValue(value);
            // A negative y precision is resolved once: it defaults to 1, then is looked up from
            // the y parameter's id. If the name is illegal, 1 is kept. After that the value is no
            // longer negative and is reused for every row.
            if(_yPrecision < 0)
            {
            	_yPrecision = 1;
            	try
        		{
        			Parameter param = new Parameter(_yParam);
        			_yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(param.getParameterId());
        		}
        		catch(DataSetIllegalArgumentException e)
        		{
        			System.out.print("Exception in loadData: " + e.getMessage() + " - Passed in parameter is illegal.");
        		}
            }
            _paramDouble.setPrecision(_yPrecision);
            try
            {
            	return _paramDouble.clone();
            }
            catch(CloneNotSupportedException e)
            {
            	return null;
            }
        }
    }
    
	public int getRowCount()
	{
		// A null or empty pair list gives zero rows.
		if(_pairList == null || _pairList.size() == 0)
		{
			return 0;
		}
		return _pairList.size();
	}
	
    public String getyDataUnits() 
    {
        return _yDataUnits;
    }

    public void setyDataUnits(String yDataUnits) 
    {
        this._yDataUnits = yDataUnits;
    }

    public int getxPrecision() 
    {
        return _xPrecision;
    }

    public void setxPrecision(int xPrecision) 
    {
        this._xPrecision = xPrecision;
    }

    public int getyPrecision() 
    {
        return _yPrecision;
    }
    
    public void setyPrecision(int yPrecision)
    {
        this._yPrecision = yPrecision;
    }

    public String getxDataUnits() 
    {
        return _xDataUnits;
    }
    
    public String getyParam()
    {
        return this._yParam;
    }

    public void setyParam(String yParam) 
    { 
        this._yParam = yParam;
    }
}
