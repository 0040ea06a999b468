package hec2.gfa.model.Correlation;

import hec.heclib.util.HecTime;

import hec2.gfa.model.AnalysisInput;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.DataLocation;

import java.util.ArrayList;
import java.util.List;

public class CorrelationAnalysisInput extends AnalysisInput{

    public static enum ComputationMethod { 
        TIMESERIES_COINCIDENTEVENTS, 
        TIMESERIES_COINCIDENTINTIME, 
        PAIREDDATA };
    
    private List<DataLocation> _dataLocations = new ArrayList<>();
    //general settings
    private String _dssFilename;
    private String _dssPathname;
    
    //period analysis settings panel
    private CaComputationalMethod _computationMethod;
    /**
     * Both bounds default to off, and the dates stay null until their setters run. The flags and
     * the dates are stored independently.
     */
    private boolean _boundStartDate = false;
    private boolean _boundEndDate = false;
    private HecTime _startDate;
    private HecTime _endDate;
    
    /**
     * Creates a blank CorrelationAnalysisInput object for that is 
     * prepared to be populated from a requirements file.
     */
    public CorrelationAnalysisInput(){}    
    
    /**
     *
     * Copy constructor.
     *
     * @param inputData CorrelationAnalysisInput object to copy.
     */
    public CorrelationAnalysisInput(CorrelationAnalysisInput inputData)
    {
        super(inputData);

        this._dssFilename = inputData._dssFilename;
        this._dssPathname = inputData._dssPathname;
        // Data locations are cloned one by one, so edits to the copy don't reach the source list.
        // The HecTime bounds and the computation method below are shared references.
        for(DataLocation dl : inputData.getDataLocations())
        	_dataLocations.add(dl.clone());
        
        this._computationMethod = inputData._computationMethod;
        this._boundStartDate = inputData._boundStartDate;
        this._boundEndDate = inputData._boundEndDate;
        this._startDate = inputData._startDate;
        this._endDate = inputData._endDate;
    }
    
    /**
     * this method returns the list of data locations save in the frequency input.
     * 
     * @return list of data locations
     */
    public List<DataLocation> getDataLocations(){
    	// Returns the live list, so changes made by the caller alter this input directly.
    	return _dataLocations;
    }
    
    /**
     * this sets the list of data locations to save(usually when navigating away from that screen)
     * 
     * @param locations list of updated data locations
     */
    public void setDataLocations(List<DataLocation> locations){
    	// Stores the caller's list itself, not a copy.
    	_dataLocations = locations;
    }
    
    /**
     * this method sets the dss filename in the input. this is usually done when
     * navigating away from the General Screen.
     * 
     * @param filename dss filename
     */
    public void setDssFilename(String filename){
    	_dssFilename = filename;
    }
    
	/**
	 * this method returns the dss filename 
	 * 
	 * @return dss file name
	 */
	@Override
	public String getDssFileName(){
		return _dssFilename;
	}
    
    
    /**
     * 
     * set the dss path in the inputs, necessary when navigating to a different panel
     * 
     * @param studyDSSPath dss path
     */
    public void setDssPath(String studyDSSPath){
    	_dssPathname = studyDSSPath;
    }
     
    /**
     * 
     * return the dss path stored in the input.
     * 
     * @return dss path
     */
    public String getDssPath(){
    	return _dssPathname;
    }
    
    /**
     * 
     * this method sets the computation method in the ssp inputs. This excectued when user changes this on 
     * the Period Analysis Settings screen. 
     * 
     * @param computationMethod - radio button for computation method on period analysis settings
     */
    public void setComputationMethod(CaComputationalMethod computationMethod){
    	this._computationMethod = computationMethod;
    }
    
    /**
     * 
     * returns the ssp method stored in the ssp inputs
     * 
     * @return ssp computation method
     */
    public CaComputationalMethod getComputationMethod(){
    	return _computationMethod;
    }
    
    /**
     * this method sets the start date bound on the inputs. User sets this on the period
     * analysis settings screen
     * 
     * @param boundStartDate true if user has selected bound start date, false otherwise
     */
    public void setBoundStartDate(boolean boundStartDate){
    	_boundStartDate = boundStartDate;
    }
    
    /**
     * this method returns if user has set the start date bound or not.
     * 
     * @return true if bounded
     */
    public boolean isBoundStartDate(){
    	return _boundStartDate;
    }
    
    /**
     * this sets the end date bound on the inputs. User sets this on the 
     * period analysis settings screen
     * 
     * @param boundEndDate true if user has set the end date bound
     */
    public void setBoundEndDate(boolean boundEndDate){
    	_boundEndDate = boundEndDate;
    }
    
    /**
     * this method returs the end date bound int he inputs
     * 
     * @return true if user set the end date bound
     */
    public boolean isBoundEndDate(){
    	return _boundEndDate;
    }
    
    /**
     * this method saves the start date bound in the inputs.
     * 
     * @param startDate bounded start date set by user
     */
    public void setStartDate(HecTime startDate){
    	// Copies the caller's HecTime so later changes to it don't move the bound. It then sets
    	// the copy's time to a fixed value, so the bound keeps the caller's date but not the time
    	// of day.
    	_startDate = new HecTime(startDate);
    	_startDate.setTime("0001");
    }
    
    /**
     * returns the start date bound set by the user, null otherwise
     * 
     * @return starting date bound
     */
    public HecTime getStartDate(){
    	return _startDate;
    }
    
    /**
     * sets the end date bound in the inptus
     * 
     * @param endDate user set end date bound
     */
    public void setEndDate(HecTime endDate){
    	// Same rule as setStartDate: a private copy with its time of day fixed.
    	_endDate = new HecTime(endDate);
    	_endDate.setTime("0001");
    }
    
    /**
     * this method returns the end date bound in the inputs or null if unset by user.
     * 
     * @return upper end date bound
     */
    public HecTime getEndDate(){
    	return _endDate;
    }
}
