package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.util.List;

import rma.util.RMAIO;

/**
 * This table will have two columns. First column: AEP, second column: values for the duration
 * of interest.
 */
public class VolDurationOneDayTableModel extends TwoColumnTableModel {

	/**
	 * Returned as the first entry of checkIfHasDuration when the duration is found.
	 */
	public static final String HAS_DURATION = "Has duration";
	private String _durationDay;
	private ResultsDisplay _resultsDisplay;
	private VolumeFrequencyAnalysis _analysis;
	private PairedDataContainer _pdc;
	/**
	 * Index into the duration data sets of the set matching _durationDay.
	 */
	int _column;
	
	/**
	 * Constructor
	 * @param analysis 
	 * @param durationDay 
	 * @param paramId 
	 */
	public VolDurationOneDayTableModel(VolumeFrequencyAnalysis analysis, String durationDay, int paramId ) {
		super(paramId);
		_analysis = analysis;
		_durationDay = durationDay;
		// loadDSS must run before fillPanel, which reads the _pdc it loads.
		loadDSS();
		fillPanel();
		m_columnNames = createHeaders();
		setColumnNames(createHeaders());
	}
	
	/**
	 * Constructs the model directly from x and y data arrays; no analysis is attached.
	 * @param xarr
	 * @param yarr
	 * @param xdataunits
	 * @param ydataunits
	 * @param xPrecision
	 * @param yPrecision
	 * @param durationDay
	 */
	public VolDurationOneDayTableModel(double[] xarr, double[] yarr,
			String xdataunits, String ydataunits, int xPrecision, int yPrecision, String durationDay) {
		super(xarr, yarr, xdataunits, ydataunits, xPrecision, yPrecision);
		_durationDay = durationDay;
		setColumnNames(createHeaders());
	}
	
	
	@Override
	protected void loadDSS() {
        _resultsDisplay = ResultsDisplay.getInstance();
        SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
        
    	DurationAnalysisResult results = _analysis.getResults();
    	// With no results, _pdc stays null and the table has headers but no data.
    	if( results == null)
    		return;
    	
    	List<DurationDataSet> durationDataSets = results.getDurationData();
        
        int cnt = durationDataSets.size();
        
        //search for the sample data set or frequency curve that matches the single day
        //chosen by the user
        DSSIdentifier dssId = new DSSIdentifier();
        String pathname="";
        
        for( int i = 0 ; i < cnt; i++ )
        {
        	DurationDataSet dataSet = durationDataSets.get(i);
        	
        	int duration = dataSet.getDuration();
        	// The cast drops any fraction, so a parsed 1.5 matches duration 1.
        	int modelDuration = (int) RMAIO.parseDouble( _durationDay );
        	
        	// If several data sets match, the last one sets _column and _pdc.
        	if( modelDuration == duration)
        	{
        		_column = i;
        		FrequencyCurve fc;
        		// The user-statistics curve is preferred; the sample curve is used only when it is
        		// absent.
        		fc = dataSet.getUserStatsFrequencyCurve();

        		if( fc == null )
        			fc = dataSet.getSampleFrequencyCurve();
        		
        		// With neither curve, this data set leaves _pdc unchanged.
        		if(fc != null)
        		{
        			//load pdc
            		dssId.setFileName(dataSet.getDssFileName());
            		pathname = fc.getPathname();
		            dssId.setDSSPath(pathname);
		            setDssIdentifier(dssId);
            		
			        _pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
        		}
        	}
        }
		
	}

	/**
	 * Load the paired data container into the table model
	 */
	private void fillPanel() {
        if (_pdc != null)
        {
            loadData(_pdc);
        }
        setColumnNames(createHeaders());		
	}
	
	@Override
	protected String[] createHeaders() {
        String[] headers = new String[2];
        headers[0] = SSPI18n.getI18n("VDG.Graphical.CurveInputPanel.Header.ExcdncProb").getText();
        headers[1] = _durationDay;
		return headers;
	}

	public String getDurationDay() {
		return _durationDay;
	}

	private boolean hasDuration()
	{
		// Without an analysis the duration is never found.
		if( _analysis == null )
			return false;
		
		int[] durationList =  _analysis.getDurations();
		
		if( durationList == null)
			return false;
		
		for( int i = 0 ; i < durationList.length; i++ )
		{
			int day = (int) RMAIO.parseDouble( _durationDay );
			
			if( durationList[i] == day )
				return true;
		}
		
		return false;
	}
	
	/**
     * Check if the analysis contains the duration of this table.
     * @return an array whose first entry is HAS_DURATION if the duration is found,
     * otherwise an error message followed by its title.
     */
	public String[] checkIfHasDuration()
	{
		// When the duration is found, the second entry stays null.
		String[] retString = new  String[2];
    	
		if( hasDuration() )
		{
			retString[0] = HAS_DURATION;
		}
		else
		{
    		String msg = SSPI18n.getI18n("BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations").getText();
    		
    		// The message text is a format string that takes the analysis name.
    		msg = String.format(msg, _analysis.getName() );
    		
    		retString[0] = msg;
    		retString[1] = SSPI18n.getI18n("BalancedHydrographEditor.FreqTab.InvalidVolumeFrequencyDurations.Title").getText();
		}
		
		return retString;
	}
}
