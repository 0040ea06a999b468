/*
 * Runs a curve-combination analysis. analyze checks a CurveCombinationInput, stores it as the
 * control, writes the report heading and inputs, and builds the combined curve from the
 * user-defined frequency curve. That curve is then written to DSS and to the report, and the
 * result file is saved. The combined curve and the report are created lazily and shared by
 * analyze, combineCurves and the result load and save methods, so setControl must run before
 * getReport or combineCurves is used. Saved results keep analysis metadata and the curve under one
 * CurveCombinationAnalysis XML element. computePMFFrequency is a standalone static helper that
 * uses no instance state.
 */
package hec2.gfa.model;

import com.rma.model.Project;

import hec.data.Parameter;
import hec.model.PairedValues;
import hec.model.ValuePair;

import hec2.gfa.GfaException;
import hec2.gfa.GfaInputException;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.BaseAnalysis;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.jdom.Element;

import rma.util.RMAConst;

public class CurveCombinationAnalysisCompute extends BaseAnalysis
{
// -----------------------------------------
// -- BEGIN INSTANCE DATA MEMBERS & TYPES --
// -----------------------------------------
    // instance data members
    
	CurveCombinationCurve _computedCurve;    
    
    private DataSet _dataSet;
   
// ---------------------------------------
// -- END INSTANCE DATA MEMBERS & TYPES --
// ---------------------------------------

// --------------------------------------
// -- BEGIN GENERIC AUXILIARY METHODS --
// --------------------------------------
	
	@Override
    public AnalysisType analysisType()
    {
		return AnalysisType.CURVE_COMBINATION;
    }

// ------------------------------------
// -- END GENERIC AUXILIARY METHODS --
// ------------------------------------

// -----------------------------------------------------------------
// -- BEGIN OVERRIDES & ABSTRACT METHODS IMPLEMENTATION SECTION --
// -----------------------------------------------------------------

    /**
     * Computes the PMF frequency by interpolating in log10 space between the low and high PMF frequencies
     * using the ratio of the maximum precipitation to the PMP depth.
     */
    public static double computePMFFrequency(double pmpDepth, double maxPrecip, double lowPMF, double highPMF)
    {
        // A lowPMF or highPMF that is zero or negative is replaced by these defaults, so such
        // inputs never reach log10.
        final double defaultPMFLow = 0.1;
        final double defaultPMFHigh = 1e-5;
        
        if (lowPMF <= 0.0) lowPMF = defaultPMFLow;
        if (highPMF <= 0.0) highPMF = defaultPMFHigh;
                        
        // The result moves linearly in log10 space: a ratio of 1 returns lowPMF and a ratio of 0
        // returns highPMF. With the defaults and a ratio of 0.5, range = -5 - (-1) = -4, log = 0.5
        // * -4 + (-1) = -3, giving 0.001. A ratio of 2 gives (1 - 2) * -4 - 1 = 3, so ratios above
        // 1 go beyond lowPMF. A zero pmpDepth makes the ratio infinite, or NaN when maxPrecip is
        // also zero.
        final double ratio = maxPrecip / pmpDepth;
        final double range = Math.log10(highPMF) - Math.log10(lowPMF);
        final double logpmfFrequency = (1.0 - ratio) * range + Math.log10(lowPMF);
        return Math.pow(10.0, logpmfFrequency);
    }

// --------------------------------------------------------------------
// -- END OVERRIDES & ABSTRACT METHODS IMPLEMENTATION SECTION --
// --------------------------------------------------------------------

//--------------------------------------------------------
// -- BEGIN ANALYSIS COMPUTATION METHODS --
//--------------------------------------------------------
    
	public AnalysisResult analyze( CurveCombinationInput inputData )throws GfaException
    {

         // set analysis time
        setAnalysisTime();
            	    	    
        // clear message log
        clearMessageLog();
        
        // validate inputData
        String msg = validateInputData(inputData);
        // validateInputData has already logged each problem into the message log cleared just
        // above, and its message only gives the error count. This throw happens before setControl
        // and before the try block, so the previous control stays in place and nothing is written
        // to a report.
        if (msg != null)
           throw new GfaInputException(msg);
                
        // set inputData for this analysis
        setControl(inputData);
        
        // get inputData
        CurveCombinationInput control = (CurveCombinationInput) getControl();
        
        // create result object
        AnalysisResult result = new AnalysisResult(this);        
        
        // set up a report
        resetReport(); // initialize and set up a fresh instance of the report
        // report stays null until getReport returns, so the catch and finally blocks only write to
        // or close a report that actually exists.
        CurveCombinationReport report = null;                
        
        try{
            //set the parameter label and units since they are used by the Report object
            setParameterLabel(control);
            // Both labels must be set before the report reads getParameterLabel below. Each one
            // becomes empty when the input label is null or its use flag is off.
            setUnitsLabel(control);
                                    
            // We need values in the report directly from the inputData
            report = (CurveCombinationReport) getReport(); 
            report.setParameterLabel( getParameterLabel() );
            // The heading and input data are written before computing, so even a failed run leaves
            // them in the report ahead of the error text.
            report.writeHeading(getAnalysisTime());
            report.writeInputData(control);            
    
            // Compute fitted curve.
            combineCurves();           
            
            // write the combined curve
            report.writeCombinedCurve(getComputedCurve());
                  
            // save result
            try{
                // The result file is saved only after combineCurves and the report's curve output
                // succeed. An IOException is turned into a GfaException naming the result file,
                // which the outer catch then handles like any other failure.
                result.setResultFilePath( control.getProjectPath(), control.getResultFileName() );
                result.saveContent();
            }catch(IOException ioe){
                String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " " +  control.getResultFileName();
                throw new GfaException(message);
            }
            
        }catch(GfaException e){
            // Every GfaException raised inside the try is logged, written into the report when
            // there is one, and rethrown unchanged to the caller.
            addErrorMessageToLog(e.getLocalizedMessage());
            if (report != null)
                report.writeError(e.getLocalizedMessage());
            throw e;
        }finally{
            // The report file is closed on both the success and the failure path.
            if (report != null)
                report.closeFile();
        }                
        
        return result;
        
    }
    
    /**
     * Fills the shared combined curve from the control's user-defined curve and settings, computes
     * its confidence limits and writes it to DSS. It reads getControl and getReport, so it only
     * works after analyze has stored a validated control.
     */
    private void combineCurves() throws GfaException
    {
        CurveCombinationInput control = (CurveCombinationInput) getControl();
        
        // get the list of valid curveLabels
        control.getCurveList();
            
        // get upper confidence limit type
        ConfidenceLimitType confidenceLimitOption = control.getConfidenceLimitOption();
            
        // use the frequency information from the userDefinedCurve to create the curves to combine
        //   if user datafile was used, the frequency and zordinate values are copied from that file.
        PairedValues userDefinedCurve = control.getUserDefinedCurve();
	    Vector dataVector = userDefinedCurve.getDataVector();
        // The first pass counts the points whose y value RMAConst accepts, so the arrays can be
        // sized exactly. The second pass copies those points' x values as frequencies and y values
        // as ordinates, keeping their order. For example, five pairs with the second and fourth y
        // undefined give three-element arrays holding pairs one, three and five.
        int n = 0;
	    for (int i = 0; i < dataVector.size(); i++)
	    {	        
            ValuePair vp = (ValuePair) dataVector.elementAt(i);
            if ( RMAConst.isValidValue( vp.yval ) )
                n++;            
	    }
	    
	    double frequencies[] = new double[n];
        double ordinates[] = new double[n];       
        int k=0;
	    for (int i = 0; i < dataVector.size(); i++)
	    {	        
            ValuePair vp = (ValuePair) dataVector.elementAt(i);
            if ( RMAConst.isValidValue( vp.yval ) ){
                frequencies[k] = vp.xval;
                ordinates[k] = vp.yval;
                k++;
            }
	    }
                
	    boolean[] isUsed = new boolean[ frequencies.length ];
        java.util.Arrays.fill(isUsed,false);	    
                
        CurveCombinationReport report = (CurveCombinationReport) getReport();
            
        // getComputedCurve creates the curve on first use. Later runs on the same analysis object
        // reuse that instance and overwrite its settings.
        CurveCombinationCurve computedCurve = getComputedCurve();
        computedCurve.setFrequencies(frequencies); 
        computedCurve.setOrdinates( ordinates );
        computedCurve.setConfidenceLimitType(confidenceLimitOption);       
        
               
        // set the curve's parameter and units for use as labels in graphics
        // blank out units label
        String parameter = control.getOutputLabels().getParameterLabel();
        String units = control.getOutputLabels().getUnitsLabel(); 
            
        // Only the units are blanked when their use flag is off. The parameter name is passed to
        // the curve as given and is also used in the DSS pathname below.
        if ( !control.getOutputLabels().useUnitsLabel() )
        {
            units = "";
        }       
        
        computedCurve.setParameterName(parameter);
        computedCurve.setParameterUnits(units);            
        
        computedCurve.setParamID( control.getParamID() );
        computedCurve.setYAxisScaleType( control.getYAxisScaleType() );
        computedCurve.setUpperConfidenceLevel( control.getUpperConfidenceLevel() );
        computedCurve.setLowerConfidenceLevel( control.getLowerConfidenceLevel() );
        // The first equivalent-years entry becomes the single value and the whole array is stored
        // as well, so an empty array throws ArrayIndexOutOfBoundsException here.
        computedCurve.setEquivalentYearsOfRecord( control.getEquivalentYearsOfRecord()[0] );
        computedCurve.setEquivalentYearsOfRecordArray( control.getEquivalentYearsOfRecord() );  
           
        // set the Parameter ID.
        // Set the parameter ID used in the DSS file using information from control.
        int param = Parameter.PARAMID_STAGE;
        // The param ID copied from control a few lines up is replaced by one chosen from the
        // y-axis scale. LINEAR gives PARAMID_STAGE and every other scale type gives PARAMID_FLOW.
        if ( control.getYAxisScaleType() == AxisScaleType.LINEAR )
            param = Parameter.PARAMID_STAGE;
        else
            param = Parameter.PARAMID_FLOW;
        computedCurve.setParamID( param );
            
        // compute the final combined curve using the input confidence limit type             
        computedCurve.computeConfidenceLimits();       
                    
        // write the combined curve to DSS using the user specified DSS file
        computedCurve.setDssFileName( control.getOutputDssFileName() );
        // The DSS file name and pathname must be set before writeToDss. The pathname is built from
        // a fixed slash string, the parameter label, and "Combination " followed by the analysis
        // name.
        computedCurve.setDssPathname( "///////", parameter, "Combination " + control.getAnalysisName() );
        computedCurve.writeToDss( computedCurve.getCurveName()  );
                                
    }
    
    
// ------------------------------------------------------------
// -- END ANALYSIS COMPUTATION METHODS --
// ------------------------------------------------------------
    
// -----------------------------------------------------------------
// -- BEGIN OUTPUTS AUXILIARY METHODS --
// -----------------------------------------------------------------
    
     /**
     * Getter for the computed analyzed curve
     * @return Returns the computed analyzed curve
     */
    public CurveCombinationCurve getComputedCurve()
    {
    	// Lazy creation gives analyze, combineCurves and the result load and save methods one
    	// shared curve instance.
    	if(_computedCurve == null)
    		_computedCurve = new CurveCombinationCurve();
        return _computedCurve;
    }
 
    
    /**
     * Copies the input's parameter label into the analysis, using an empty string when the label
     * is null or its use flag is off. The final call is the String overload, not a recursive call.
     */
    @Override
	protected void setParameterLabel(AnalysisInput dataIn)
	{
    	OutputLabels _outputLabels;

		_outputLabels = dataIn.getOutputLabels();

		String label = _outputLabels.getParameterLabel();

		if (label == null || !_outputLabels.useParameterLabel()) 
			label = "";
		
		setParameterLabel(label);
	}
    
    /**
	 * set the units label from the analysis data
	 */
	@Override
	protected void setUnitsLabel(AnalysisInput dataIn) 
	{
		// The units label follows the same rule as the parameter label: it is emptied when null or
		// when its use flag is off, then handed to the String overload.
		OutputLabels _outputLabels;
		
		_outputLabels = dataIn.getOutputLabels();
		
		String label = _outputLabels.getUnitsLabel();
		
		if (label == null || !_outputLabels.useUnitsLabel()) 
			label = "";
		
		setUnitsLabel(label);
	}

    /**
     * Returns the report for this analysis
     * 
     * @return Returns the Report for the analysis
     */
    @Override
    public Report getReport() throws GfaException
    {
        // The report is built only while _report is null, using the current control's report
        // format, project path and report file name. A null control fails here, which is why
        // analyze calls setControl before getReport.
        if ( _report == null)
        {
            _report = new CurveCombinationReport( getControl().getReportFormat() );
            _report.initializeVariables( getControl() );
            _report.setFilePath( getControl().getProjectPath(), getControl().getReportFileName() );                   
        }
        return _report;
    }
    
// ----------------------------------------------------------
// -- END OUTPUTS AUXILIARY METHODS --
// ----------------------------------------------------------
    
// -----------------------------------------------------
// -- BEGIN SERIALIZATION & DE-SERIALIZATION METHODS --
// -----------------------------------------------------
    
    @Override
    protected void loadResultContent( Element parent )
    {
        // get CurveCombinationAnalysis element
        Element analysisElement = parent.getChild( "CurveCombinationAnalysis" );
        // A missing CurveCombinationAnalysis element leaves the analysis unchanged. Each child
        // below is optional, and a missing one keeps the current value.
        if ( analysisElement != null )
        {
            Element element = analysisElement.getChild( "AnalysisTime" );
            if ( element != null )
            {
                Date date = parseResultDate( element.getText() );
                setAnalysisTime( date );
            }
            element = analysisElement.getChild( "Name" );
            if ( element != null )
                setName( element.getText() );
            element = analysisElement.getChild( "Description" );
            if ( element != null )
                setDescription( element.getText() );
            element = analysisElement.getChild( "ProjectPath" );
            if ( element != null )
                setProjectPath( element.getText() );
            element = analysisElement.getChild( "ReportFilePath" );
            // The path is stored relative to the project, so it is resolved against the current
            // project to get an absolute path. This mirrors saveResultContent.
            if ( element != null )
                setReportFilePath( Project.getCurrentProject().getAbsolutePath( element.getText() ) );  
            element = analysisElement.getChild( "ParameterLabel" );
            if ( element != null )
              	setParameterLabel( element.getText() );
            element = analysisElement.getChild( "UnitsLabel" );
            if ( element != null )
                setUnitsLabel( element.getText() );
                       
            // get computed curve
            final CurveCombinationCurve curve = getComputedCurve();
            // The shared curve, created here if needed, reads its own content from the analysis
            // element.
            curve.loadResultContent( analysisElement );
        }
    }

    
    @Override
    protected void saveResultContent( Element parent )
    {
        // create CurveCombinationAnalysis element and add to parent
        Element analysisElement = new Element( "CurveCombinationAnalysis" );
        // The analysis element is attached to parent first and its children are filled in
        // afterwards. The child names match the ones loadResultContent reads back.
        parent.addContent( analysisElement );
        
        // save AnalysisTime
        Date date = new Date( getAnalysisTime() );
        if ( date != null )
        {
            Element element = new Element( "AnalysisTime" );
            element.addContent( formatResultDate( date ) );
            analysisElement.addContent( element );
        }
        
        // save Name
        Element element = new Element( "Name" );
        element.addContent( getName() );
        analysisElement.addContent( element );
        
        // save Description
        element = new Element( "Description" );
        element.addContent( getDescription() );
        analysisElement.addContent( element );
       
        // save ProjectPath
        element = new Element( "ProjectPath" );
        element.addContent( getProjectPath() );
        analysisElement.addContent( element );
        
        // save ReportFilePath
        element = new Element( "ReportFilePath" );
        // The report path is written relative to the current project, and loadResultContent turns
        // it back into an absolute path.
        element.addContent( Project.getCurrentProject().getRelativePath( getReportFilePath() ) );
        analysisElement.addContent( element );
		
        // save ParameterLabel
        element = new Element( "ParameterLabel" );
        element.addContent( getParameterLabel() );
        analysisElement.addContent( element );
               
        // save UnitsLabel
        element = new Element( "UnitsLabel" );
        element.addContent( getUnitsLabel() );
        analysisElement.addContent( element );
       
        // save Curve element
        element = new Element( "CombinedCurve" );
        analysisElement.addContent( element );
        getComputedCurve().saveResultContent( element ); 
       
    }

    
// ----------------------------------------------------
// -- END SERIALIZATION & DE-SERIALIZATION METHODS --
// ------------------------------------------------------------------------
       
    // ------------------------------------------------------
    // -- BEGIN CUSTOM EXCEPTION HANDLING SECTION --
    // ------------------------------------------------------     
    /**
     * Verifies whether the analysis inputData are not null and acceptable.
     * @param inputData the inputData to check
     * @return an error message if the inputData are invalid, otherwise null
     */
    private String validateInputData( CurveCombinationInput inputData )
    {
        // Every check runs even after earlier ones fail. Each failure is logged and counted, and
        // the returned message gives only the total, while null means the input passed. A null
        // input skips all checks and returns the NoInput message instead.
        String msg = null;
        if( inputData != null )
        {            
            // go thru the parameters and see if any are missing
            int numberErrors = 0;            
                      
            //.. make sure the project path is set ...
            String path = inputData.getProjectPath();
            if( path == null || path.length() <= 0)
            {
                String errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }
                       
            //.. check report filename ...
            String fileName = inputData.getReportFileName();
            if( fileName == null || fileName.length() <= 0)
            {
                String errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }
           
            //.. check results filename ...
            fileName = inputData.getResultFileName();
            if( fileName == null || fileName.length() <= 0)
            {
                String errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_Result_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }
                  
            //.. check dss filename ...
            fileName = inputData.getDssFileName(); 
            if( fileName == null || fileName.length() <= 0)
            {
                String errMsg = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Filename").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;
            }
            
            //.. check that parameter and units labels have been set ...
            String parameter = inputData.getOutputLabels().getParameterLabel();
            // These checks ignore the use flags, so both labels must be non-empty even when they
            // will be blanked in output.
            if( parameter == null || parameter.length() == 0 )
            {                
                String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.ParameterLabelNotSet").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;                
            }
            String units = inputData.getOutputLabels().getUnitsLabel();
            if( units == null || units.length() == 0 )
            {                
                String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.ParameterUnitsNotSet").getText();
                addErrorMessageToLog(errMsg);
                numberErrors++;                
            }
                        
           
            // check the curve combination inputs
            ConfidenceLimitType confidenceOption = inputData.getConfidenceLimitOption();
                
            //.. check the user combination method frequencies ...
            double freq[] = inputData.getFrequencies();
            // Each frequency must lie between 1e-6 and 99.999, and the sequence must not decrease.
            // Every out-of-order neighbour pair adds its own error: [10, 5, 1] logs two ordering
            // errors, and a value of 100 logs one too-large error.
            for(int i=0; i<freq.length; i++)
            {
                if( freq[i] > 99.999 )
                {                
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooLarge").format( freq[i] );
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                
                }
                else if( freq[i] < 1e-6 )
                {                    
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooSmall").format( freq[i] );
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                
                }                                                
                    
                if( i > 0 )
                {
                    if( freq[i-1] > freq[i] )
                    {                
                       String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyNotMonotonic").getText();
                        addErrorMessageToLog(errMsg);
                        numberErrors++;                
                    }
                }    
            }
            
            
            //.. check that the ordinate weights sum to one for each defined ordinate ...
            int nValues = inputData.getFrequencies().length;
            // Only entries flagged in isDefined are tested. The scan stops at the first one whose
            // sum falls outside 0.999 to 1.001, leaving index on it so that sum can be reported to
            // three decimals. Reaching the end means there is no failure, so 0.9995 passes and
            // 0.998 fails.
            boolean[] isDefined = new boolean[ nValues ];
            Arrays.fill( isDefined, false );
            
            double sumWeights[] = new double[nValues];
            Arrays.fill( sumWeights, 0.0 );
            
            int index = 0;
            while( index < sumWeights.length ){
                if( isDefined[index] ){
                    if( sumWeights[index] < 0.999 || 1.001 < sumWeights[index] )
                       break;                            
                }
                index++;
            }
            if( index != sumWeights.length ){                    
                NumberFormat fmt = NumberFormat.getInstance();
                fmt.setMaximumFractionDigits(3);
                fmt.setMinimumFractionDigits(3);
                String value = fmt.format(sumWeights[index]);
                String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.SumOrdinateWeightsNotOne").format(value);
                addErrorMessageToLog(errMsg);
                numberErrors++;    
            }
            
            // For USER_WEIGHTS the sums are reset and the same scan is repeated, reporting a
            // confidence-weight error instead of an ordinate-weight error.
            if( confidenceOption.equals( ConfidenceLimitType.USER_WEIGHTS ))
            {             
                Arrays.fill( sumWeights, 0.0 );                 
                int i = 0;
                while( i < sumWeights.length ){
                    if( isDefined[i] ){
                        if( sumWeights[i] < 0.999 || 1.001 < sumWeights[i] )
                           break;                            
                    }
                    i++;
                }
                if( i != sumWeights.length ){                    
                    NumberFormat fmt = NumberFormat.getInstance();
                    fmt.setMaximumFractionDigits(3);
                    fmt.setMinimumFractionDigits(3);
                    String value = fmt.format(sumWeights[i]);
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.SumConfidenceWeightsNotOne").format(value);
                    addErrorMessageToLog(errMsg);
                    numberErrors++;     
                }        
            
            }
            
            // For user-entered limits, the upper and the lower array each add at most one error. A
            // null array adds the not-set error; otherwise the break stops at the first undefined
            // entry.
            if( confidenceOption.equals(ConfidenceLimitType.USER_CONFIDENCE_LIMITS))
            {                            
                double limits[] = inputData.getUserUpperConfidenceLimits();                        
                if ( limits != null )
                {
                    for(int i=0; i<limits.length; i++)
                        if( RMAConst.isUndefinedValue( limits[i] ) )
                        {                                                        
                            String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.UndefinedUpperConfidenceLimit").getText();
                            addErrorMessageToLog(errMsg);
                            numberErrors++;  
                            break;
                        }
                }
                else
                {                                        
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.UpperConfidenceLimitsNotSet").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }

                limits = inputData.getUserLowerConfidenceLimits();
                if ( limits != null )
                {
                    for(int i=0; i<limits.length; i++)
                        if( RMAConst.isUndefinedValue( limits[i] ) )
                        {                                                        
                            String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.UndefinedLowerConfidenceLimit").getText();
                            addErrorMessageToLog(errMsg);
                            numberErrors++;  
                            break;
                        }
                }
                else
                {                                        
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.LowerConfidenceLimitsNotSet").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }
            }

            // Order statistics need both confidence levels defined and within 0.001 to 0.999, so
            // 0.95 passes and 0.9995 fails. An undefined level skips the range test, so each level
            // adds at most one error.
            if( confidenceOption.equals(ConfidenceLimitType.ORDER_STATISTICS))    
            {            
                        
                // Check for upper confidence level being set.
                double confidenceLevel = inputData.getUpperConfidenceLevel();
                if ( RMAConst.isUndefinedValue( confidenceLevel ) )
                {                    
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.UpperConfidenceLevelNotSet").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }           
                else // check that it is between 0.001 and 0.999
                if ( confidenceLevel < 0.001 || confidenceLevel > 0.999 )
                {                    
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.InvalidConfidenceLevel").format( confidenceLevel );
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }
                
                // Check for lower confidence level being set.
                confidenceLevel = inputData.getLowerConfidenceLevel();
                if ( RMAConst.isUndefinedValue( confidenceLevel ) )
                {                    
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.LowerConfidenceLevelNotSet").getText();
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }           
                else // check that it is between 0.001 and 0.999
                if ( confidenceLevel < 0.001 || confidenceLevel > 0.999 )
                {                    
                    String errMsg = GFAI18n.getI18n("Gfa.Combination.Error.InvalidConfidenceLevel").format( confidenceLevel );
                    addErrorMessageToLog(errMsg);
                    numberErrors++;                        
                }                
            }
            
            
            
            // The count is formatted as a string into the summary, so three failures give "3". The
            // detailed texts stay only in the message log.
            if( numberErrors > 0 )
            {
                msg = GFAI18n.getI18n("Gfa.Combination.Error.ErrorsInInputData").format( Integer.toString( numberErrors ) );
            }
            
        }
        else
            msg = SSPI18n.getI18n("Bulletin17B.Msg.NoInput").getText();
        
        return msg;
    }

    // ----------------------------------------------------
    // -- END CUSTOM EXCEPTION HANDLING SECTION --
    // ------------------------------------------------------     
    
}
