/*
 * Holds the settings of a mixed population frequency analysis, stores them as "Key:value" text
 * lines, and turns them into a MixedPopulationAnalysisInput for MixedPopulationAnalysisCompute.
 * readData and saveData mirror each other: saveData writes the header keys and then lets each
 * FreqCurveData write its own block, and readData hands the shared reader to a FreqCurveData
 * whenever it meets a FreqCurveData line. compute wraps computeAnalysis with progress messages.
 * computeAnalysis builds and validates the input, runs the engine and keeps the AnalysisResult in
 * _result, which getResults can also reload from the XML result file. Output file names come from
 * an AnalysisFileOutputsImpl built around this object.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.io.PairedDataContainer;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.MixedPopulationAnalysisCompute;
import hec2.gfa.model.MixedPopulationAnalysisInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import rma.util.DoubleArray;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This class contains the input data required by the compute engine to complete the
 * Mixed Population analysis. The setter methods are used to set the
 * respective input values. After the data is set, the <code>compute</code> method
 * is called to generate the result.
 *
 */
public class MixedPopulationAnalysis extends AbstractManager implements Computable, SSPAnalysis, FreqCurveAnalysis
{

  /**
   * Marked transient, so it is left out of Java serialization. Listeners added through
   * addComputeListener receive each message, progress value and completion flag sent during a
   * compute.
   */
  private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();	

  /**
   * The dataset we are using to compute the results
   */
  private Data _data;

  /**
   * The name of the dataset
   */
  private String _dataSetName;

  /**
	 * If true, a set of predefined frequencies is used; otherwise the
	 * user defined (non-standard) frequencies are used.
	 */
  private boolean	_useDefaultFrequencies = true;

  /**
	 *  A set of user defined frequencies (if the user chooses to use a set of 
	 *  non-standard frequencies.)  Note:  these frequencies only come into play
	 *  if useDefaultFrequency is not true.
	 */
  private double[] _nonStandardFreqs;

  /**
   * The list of freq curve data (non-zero duration)
   */
  private List<FreqCurveData> _freqCurveData;

  /**
   * Custom output table labels
   */
  private OutputLabels _outputLabels;

  /**
   * The durations to enter in days
   */
  private List<Double> _durationDays;

  /**
	 *  Whether the default (0) or the user entered (1) confidence limits are used.
	 */
  private int	 _confidenceLimitType;

  /**
   * Upper limit of confidence level interval (required).
   */
  private double _confidenceUpperLimit;

  /**
   * Lower limit of confidence level interval (required).
   */
  private double _confidenceLowerLimit;

  /**
	 * The number of curves to calculate
	 */
  private Integer _numCurves;

  /**
	 * User may enter a different equivalent number of Years of Record.
	 */
  private int			_equivYears;

  /**
   * Input handed to the compute engine
   */
  private MixedPopulationAnalysisInput _analysisInput;

  /**
	 * Result of the analysis
	 */
  private AnalysisResult	_result;

  /** 
   * Log transform the input data values
   */
  private boolean _useLogTransform; 

  /**
   * Have the compute extrapolate parts of the curve
   */
  private boolean _performExtrapolation; 

  /**
   * The type of confidence limit to calculate (e.g. the 5% and 95%, the specified level)
   */
  private ConfidenceLimitType _confLimitType;

  /**
   * The parameter that was analyzed (like Flow or Stage)
   */
  private SspParameters _dataType;

  /**
   * The axis scale type
   */
  private AxisScaleType _axisScaleType;

  /**
   * Provides default filenames for xml and DSS file output
   */
  private AnalysisFileOutputs _fileOutputs;

  /**
   * Create a new analysis for frequency curve data
   */
  public MixedPopulationAnalysis() 
  {
    // Defaults for a new analysis are five equivalent years, log transform on, no extrapolation,
    // no confidence limits, Flow data and two curves. readData overwrites any of these that appear
    // in the file.
    _equivYears = 5;
    _useLogTransform = true;
    _performExtrapolation = false;
    _confLimitType = ConfidenceLimitType.NONE;
    _dataType = SspParameters.Flow;
    _outputLabels = new OutputLabels();
    _durationDays = new ArrayList<Double>();
    _nonStandardFreqs = new double[0];
    _numCurves = 2;	
    _freqCurveData = new ArrayList<FreqCurveData>();
    // Built last and given this object, so the XML, report and DSS file names are obtained through
    // it rather than stored here.
    _fileOutputs = new AnalysisFileOutputsImpl(this);
  }

  /**
   * The boolean from compute is discarded, so callers that need the outcome must call compute
   * directly or listen for computeComplete.
   */
  public void run()
  {
    compute();
  }
  
  /**
   * Reads the file written by saveData one "Type:param" line at a time and skips keys it does not
   * recognise. Returns false when the file or its reader is missing, when the Node type does not
   * match, or when an IOException occurs. Otherwise it returns true with the modified flag
   * cleared.
   */
  public boolean readData()
  {
    RmaFile file = getFile();
    if (file == null)
      return false;

    BufferedReader reader = file.getBufferedReader();
    if (reader == null)
      return false;

    // Without this, the setters called while parsing would mark the analysis modified. The finally
    // block turns events back on along every exit path, including the early return for a wrong
    // Node type.
    setIgnoreModifiedEvents(true);

    String line;
    String type;
    String param;

    DoubleArray freqOrd = new DoubleArray();

    try
    {
      // Curves are rebuilt from the file, so any curves already held are dropped before reading.
      _freqCurveData.clear();

      while ((line=reader.readLine()) != null)
      {
        type = RMAIO.getType(line, ":");
        param = RMAIO.getParam(line, ":");

        if ("Node".equalsIgnoreCase(type))
        {
          // A file whose Node value is not "MixedPopulation" is rejected at once, but settings
          // parsed from earlier lines stay applied.
          if (!getNodeType().equalsIgnoreCase(param))
          {
            System.out.println("readData:Invalid File type " + "(" + param + ")" + " for GeneralFrequencyAnalysis");
            return false;
          }
        }
        else if("Name".equalsIgnoreCase(type))
        {
          setName(param);
        }
        else if("LastModified".equalsIgnoreCase(type))
        {
          setLastModifiedTime(RMAIO.parseLong(param));
        }
        else if("DataSet".equalsIgnoreCase(type))
        {
          // Only the name is kept here. Clearing _data makes getDataSet look the set up again by
          // this name in the project's data store.
          _dataSetName = param;
          _data = null;
        }
        else if("DSSFileName".equalsIgnoreCase(type))
        {
          setOutputDssFilename(param);
        }
        else if("Durations".equalsIgnoreCase(type))
        {
          parseDurations(param);
        }
        else if("UseLogTransform".equalsIgnoreCase(type))
        {
          _useLogTransform = Boolean.parseBoolean(param);
        }
        else if("PerformExtrapolation".equalsIgnoreCase(type))
        {
          _performExtrapolation = Boolean.parseBoolean(param);
        }
        else if("DataType".equalsIgnoreCase(type))
        {
          try
          {
            // An unknown name falls back to Flow instead of failing the read.
            _dataType = SspParameters.valueOf(param);
          } catch (Exception exc)
          {
            _dataType = SspParameters.Flow;
          }
        }
        else if("ConfidenceLimitType".equalsIgnoreCase(type))
        {
          try
          {
            _confLimitType = ConfidenceLimitType.valueOf(param);
          } catch (Exception e)
          {
            System.out.println("readData:error parsing Confidence Limit Type " + param + " Error:" + e);
            _confLimitType = ConfidenceLimitType.NONE;
          }
        }
        else if("ParameterLabel".equalsIgnoreCase(type))
        {
          OutputLabels labels = getOutputLabels();
          if (labels == null)
          {
            labels = new OutputLabels();
            setOutputLabels(labels);
          }
          labels.setParameterLabel(param);
        }
        else if("UnitsLabel".equalsIgnoreCase(type))
        {
          OutputLabels labels = getOutputLabels();
          if (labels == null)
          {
            labels = new OutputLabels();
            setOutputLabels(labels);
          }
          labels.setUnitsLabel(param);
        }
        else if("UseParameterLabel".equalsIgnoreCase(type))
        {
          OutputLabels labels = getOutputLabels();
          if (labels == null)
          {
            labels = new OutputLabels();
            setOutputLabels(labels);
          }
          labels.setUseParameterLabel(Boolean.parseBoolean(param));
        }
        else if("UseUnitsLabel".equalsIgnoreCase(type))
        {
          OutputLabels labels = getOutputLabels();
          if (labels == null)
          {
            labels = new OutputLabels();
            setOutputLabels(labels);
          }
          labels.setUseUnitsLabel(Boolean.parseBoolean(param));
        }
        else if( "ConfidenceLimit".equalsIgnoreCase( type ) )
        {
          // Selects the default limits (type 0) only when the value matches the first
          // confidence-limit string, ignoring case. Any other value selects user-entered limits
          // (type 1).
          setUseDefaultConfidenceLevel( AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[0]
            .equalsIgnoreCase(param));
        }
        else if( "UpperLimit".equalsIgnoreCase( type ) )
        {
          setConfidenceUpperLimit(  RMAIO.parseDouble(param) );
        }
        else if( "LowerLimit".equalsIgnoreCase( type ) )
        {
          setConfidenceLowerLimit(  RMAIO.parseDouble(param) );
        }
        else if("UseDefaultFrequencies".equalsIgnoreCase(type))
        {
          setUseDefaultFrequencies ( Boolean.parseBoolean( param ) );
        }
        else if("Freq Ord".equalsIgnoreCase(type))
        {
          // Undefined values from parseDouble are dropped, so an unreadable "Freq Ord" line adds
          // nothing.
          double d = RMAIO.parseDouble(param);
          if (!RMAConst.isUndefinedValue(d))
          {
            freqOrd.add(d);
          }
        }
        else if( "FreqCurveData".equalsIgnoreCase( type ) )
        {
          // The param is passed to the FreqCurveData constructor as a double. fcd.readData then
          // consumes the following lines from the same reader, so the outer loop resumes after
          // that curve's block. The block layout must therefore match what FreqCurveData.saveData
          // writes.
          FreqCurveData fcd = new FreqCurveData(RMAIO.parseDouble(param));
          fcd.readData(reader);
          _freqCurveData.add(fcd);
        }
        else if( "EquivalentYears".equalsIgnoreCase( type ) )
        {
          // Integer.parseInt throws NumberFormatException on a non-integer value. It is not caught
          // here, so it leaves readData once the finally block has run.
          setEquivalentYearsOfRecord( Integer.parseInt( param ) );
        }
        else if( "NumberOfCurves".equalsIgnoreCase( type ) )
        {
          setNumCurves(  Integer.parseInt( param ));
        }
        else if( "AxisScaleType".equalsIgnoreCase( type ) )
        {
          // Unlike DataType, an unknown name here makes valueOf throw IllegalArgumentException out
          // of readData.
          _axisScaleType = AxisScaleType.valueOf(param);
        }
      }
      // The curve count is raised, never lowered, to cover every curve block read. For example,
      // NumberOfCurves:2 followed by three FreqCurveData blocks gives 3.
      if (_numCurves < _freqCurveData.size())
      {
        _numCurves = _freqCurveData.size();
      }
    }
    catch(IOException e)
    {
      System.out.println("IOException " + e);
      return false;
    }
    finally
    {
      setIgnoreModifiedEvents(false);
      try
      {
        reader.close();
      } 
      catch(IOException e)
      {
      }
    }
    // The user frequencies are replaced only if at least one valid "Freq Ord" line was read.
    // Otherwise the array held before the read is kept.
    if (freqOrd.size() > 0)
    {
      setNonStandardFrequencyArray(freqOrd.toArray());
    }
    setModified(false);
    return true;
  }

  /**
   * Stores 0 for default limits and 1 for user-entered limits, the encoding that
   * isUseDefaultConfidenceLevel and saveData rely on.
   */
  private void setUseDefaultConfidenceLevel( boolean isDefault ) 
  {
    if( isDefault ) 
    {
      _confidenceLimitType = 0;
    } 
    else 
    {
      _confidenceLimitType = 1;
    }
  }

  /**
   * Reuses one cached input object and refills its fields from the current settings on each call,
   * so it reflects the latest state. The project is cast to SSPProject without a check, so this
   * requires an SSPProject.
   */
  private MixedPopulationAnalysisInput getMixedPopulationAnalysisInput()
  {
    if (_analysisInput == null)
    {
      _analysisInput = new MixedPopulationAnalysisInput();
    }
    _analysisInput.setAnalysisName(getName());
    _analysisInput.setDescription(getDescription());
    SSPProject proj = (SSPProject)getProject();
    _analysisInput.setProjectPath(proj.getProjectDirectory());
    _analysisInput.setReportFileName(getReportFileName());
    _analysisInput.setOutputLabels(getOutputLabels());
    _analysisInput.setDurations(getDurationDays());
    if( isUseDefaultConfidenceLevel() )
    {
      _analysisInput.setUpperConfidenceLevel( .05 );
      _analysisInput.setLowerConfidenceLevel( .95 );
    } 
    else
    {
      _analysisInput.setUpperConfidenceLevel( getConfidenceUpperLimit() );
      _analysisInput.setLowerConfidenceLevel( getConfidenceLowerLimit() );
    }
    _analysisInput.setUseLogTransform(useLogTransform());
    _analysisInput.setConfidenceLimitType(getConfidenceType());
    _analysisInput.setPerformExtrapolation(isPerformExtrapolation());
    _analysisInput.setOutputDssFileName(getOutputDssFilename());
    // Cleared before the curves are re-added, so curves removed since the last call do not stay in
    // the reused input. Each curve is keyed by its name and passed with the current log-transform
    // setting.
    _analysisInput.clearFrequencyCurveTable();
    for (int i=0; i<_freqCurveData.size(); i++)
    {
      FreqCurveData fcd = _freqCurveData.get(i);
      _analysisInput.setFrequencyCurve( fcd.getName(), fcd, useLogTransform() );
    }
    _analysisInput.setEquivalentYearsOfRecord(getEquivalentYearsOfRecord());
    _analysisInput.setUseDefaultFrequencies ( useDefaultFrequencies() );
    _analysisInput.setFrequencyOrdinates(getNonStandardFrequencyArray());
    Data data = getDataSet();
    // When no data set is found, the data set path and name keep whatever the reused input already
    // held.
    if (data != null)
    {
      _analysisInput.setDataSetPathname(data.getStudyDSSPath());
      _analysisInput.setDataSetName(data.getName());
    }
    _analysisInput.setResultFileName(getXMLFilename());
    _analysisInput.setDataSetDssFileName(proj.getStudyDssFile());
    return _analysisInput;
  }

  /**
	 *  Parse the string into the durations.  
	 *  @param durations List of Duration values seperated by commas
	 */
  private void parseDurations (String durations)																			 
  {
    // A null string leaves the current durations untouched, while an empty string clears them.
    // StringTokenizer skips empty fields, and parseDouble turns an unparsable token into 0.0, so
    // "1,,x,3" yields [1.0, 0.0, 3.0].
    if( durations == null ) 
    {
      return;
    }
    StringTokenizer token = new StringTokenizer( durations, "," );
    int size = token.countTokens();
    _durationDays.clear();  
    for( int i = 0; i < size; i++ )
    {
      _durationDays.add ( RMAIO.parseDouble( token.nextToken(), 0.0 )  );
    }
  }

  /**
   * Writes the header keys, then each curve's own block, then closes the writer. On a null file or
   * writer, or an IOException during flush or close, it reports failure through
   * managerSavedMessage and returns false, leaving the modified flag set.
   */
  @Override
  public boolean saveData(RmaFile file)
  {
    if (file == null)
    {
      managerSavedMessage(false);
      return false;
    }
    BufferedWriter writer = file.getBufferedWriter();
    if (writer == null)
    {
      managerSavedMessage(false);
      return false;
    }
    System.out.println("saveData:writing " + file.getAbsolutePath());
    RMAIO.fout(writer, "Node: " + getNodeType());
    RMAIO.fout(writer, "Name: " + getName());
    String desc = getDescription();
    if (desc == null)
    {
      desc = "";
    }
    // Each line of the description becomes its own "Description:" line. StringTokenizer drops
    // empty lines, and a null description writes none.
    StringTokenizer token = new StringTokenizer(desc, "\n");
    while(token.hasMoreTokens())
    {
      RMAIO.fout(writer, "Description:" + token.nextToken());	
    }
    RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());
    Data dataSet = getDataSet();
    if (dataSet != null)
    {
      RMAIO.fout(writer, "DataSet:" + dataSet.getName());
    }
    String output = getOutputDssFilename();
    if (output != null)
    {
      // Written relative to the project through getRelativePath; readData passes the value back to
      // setOutputDssFilename as read.
      RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
    }
    output = getReportOutput();
    if (output != null)
    {
      RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));
    }
    RMAIO.fout(writer, "UseLogTransform:" + _useLogTransform);	
    if (_confLimitType != null)
    {
      RMAIO.fout(writer, "ConfidenceLimitType:" + _confLimitType.name());	
    }	
    RMAIO.fout(writer, "DataType:" + _dataType.name());
    RMAIO.fout(writer, "PerformExtrapolation:" + _performExtrapolation);
    if (_axisScaleType != null)
    {
      RMAIO.fout(writer, "AxisScaleType:" + _axisScaleType.name());
    }

    if (_durationDays != null)
    {
      // The values are joined with commas in list order to match parseDurations. For example,
      // [1.0, 3.0] is written as "Durations:1.0,3.0", and an empty list as "Durations:".
      StringBuilder  buf = new StringBuilder ("Durations:");	
      for (int i=0; i < _durationDays.size(); i++)
      {
        buf.append (String.valueOf(_durationDays.get(i)));
        if (i < _durationDays.size()-1)
        {
          buf.append (",");
        }
      } 
      RMAIO.fout(writer, buf.toString());	
    }
    RMAIO.fout(writer, "NumberOfCurves:" + getNumCurves() );

    OutputLabels labels = getOutputLabels();
    if (labels != null)
    {
      RMAIO.fout(writer, "ParameterLabel:" + labels.getParameterLabel());
      RMAIO.fout(writer, "UnitsLabel:" + labels.getUnitsLabel());
      RMAIO.fout(writer, "UseParameterLabel:" + labels.useParameterLabel());
      RMAIO.fout(writer, "UseUnitsLabel:" + labels.useUnitsLabel());
    }
    // Writes one of the two configured strings. readData treats only the first (index 0) as the
    // default.
    RMAIO.fout(writer, "ConfidenceLimit:" + (isUseDefaultConfidenceLevel() ?
      AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[ 0 ] :
        AnalysisConfigStrings.CONFIDENCE_LIMITS_STRINGS[ 1 ]));
    RMAIO.fout(writer, "UpperLimit:" + getConfidenceUpperLimit() );
    RMAIO.fout(writer, "LowerLimit:" + getConfidenceLowerLimit() );
    RMAIO.fout(writer, "EquivalentYears:" + getEquivalentYearsOfRecord() );
    RMAIO.fout(writer, "UseDefaultFrequencies:" + useDefaultFrequencies() );

    // Writes one "Freq Ord" line per user frequency even while default frequencies are in use, so
    // the user set survives a save and reload.
    double[] freqOrdinates = getNonStandardFrequencyArray();
    if (freqOrdinates != null)
    {
      for (int i=0; i<freqOrdinates.length; i++)
      {
        RMAIO.fout(writer, "Freq Ord: " + freqOrdinates[i]);
      }
    }
    // Curve blocks come after all header keys, and each curve writes itself through the shared
    // writer.
    if (_freqCurveData != null)
    {
      for (int i=0; i<_freqCurveData.size(); i++)
      {
        _freqCurveData.get(i).saveData(writer);
      }
    }
    try
    {
      writer.flush();
      writer.close();
    } catch (IOException e)
    {
      System.out.println("saveData:error writing " + file.getAbsolutePath() + " Error:" + e);
      managerSavedMessage(false);
      return false;
    }
    setModified(false);
    managerSavedMessage(true);
    return true;
  }

  /**
   * Any stored type other than 0, including values set through setConfidenceLimitType, counts as
   * user-entered limits.
   */
  private boolean isUseDefaultConfidenceLevel() 
  {
    return 0 == _confidenceLimitType;
  }

  @Override
  public String getXMLFilename()
  {
    return _fileOutputs.getXMLFilename();
  }

  /**
   * @return the reportFileName
   */
  @Override
  public String getReportFileName()
  {
    return _fileOutputs.getReportFileName();
  }

  /**
   * Get the output directory name to use for this model
   *
   * @return the output directory name
   */
  @Override
  public String getOutputDirectoryName()
  {
    // The directory name is the localized text for the "MixedPopulation.Output.Directory" key.
    return SSPI18n.getI18n("MixedPopulation.Output.Directory").getText();
  }

  /**
   * Returns the result cached by computeAnalysis, or loads it from the XML result file when none
   * is cached. Returns null when the file does not exist or reading fails. A failed read leaves
   * _result null, so the next call tries the file again.
   */
  public AnalysisResult getResults()
  {
    if (_result == null)
    {
      String xmlFile = getXMLFilename();
      if (FileManagerImpl.getFileManager().fileExists(xmlFile))
      {
        MixedPopulationAnalysisCompute danalysis = new MixedPopulationAnalysisCompute();
        try
        {
          AnalysisResult result = danalysis.getResult(getXMLFilename());
          _result = result;
        } catch (Exception e)
        {
          return null;
        }
      }
    }
    return _result;
  }

  public boolean isComputable()
  {
    // Always true; the input is only checked when validateComputeInput runs during a compute.
    return true;	}

  @Override
  public void addComputeListener(ComputeProgressListener listener)
  {
    _computeProgHandler.addComputeListener(listener);
  }

  @Override
  public void removeComputeProgressListener(ComputeProgressListener listener)
  {
    _computeProgHandler.removeComputeProgressListener(listener);
  }

  /**
   * Sends "Computing" before the work, then "Compute complete" or "Compute Failed" after it. An
   * exception, including a validation failure, is reported with its message and then rethrown. The
   * finally block always sets progress to 100 and signals completion, so listeners hear the end
   * even when the compute fails.
   */
  @Override
  public boolean compute()
  {
    _computeProgHandler.addComputeMessage("Computing " + getName());	
    boolean isSuccessfulCompute = false;					
    try
    {
      isSuccessfulCompute = computeAnalysis();

      if (isSuccessfulCompute)
      {
        _computeProgHandler.addComputeMessage( "Compute complete");   
      }
      else
      {                          
        _computeProgHandler.addComputeErrorMessage( "Compute Failed");   
      }
    }
    catch (Exception e)
    {
      _computeProgHandler.addComputeErrorMessage( e.getMessage());
      _computeProgHandler.addComputeErrorMessage( "Compute Failed");  
      isSuccessfulCompute = false;
      throw e;
    }
    finally
    {                      
      _computeProgHandler.setModelProgress( 100 );                
      _computeProgHandler.computeComplete( isSuccessfulCompute );   
    }        
    return isSuccessfulCompute;
  }

  /**
	 *  Validates the current input and computes the mixed population result.
	 */
  public boolean computeAnalysis( )
  {
    // The input is built and validated before the try block. A validation RuntimeException
    // therefore skips this method's catch and finally blocks and is handled by compute.
    MixedPopulationAnalysisCompute analysis = new MixedPopulationAnalysisCompute();
    MixedPopulationAnalysisInput input = getMixedPopulationAnalysisInput();
    validateComputeInput(input);
    boolean rv = false;
    try
    {
      // The report is written into the analysis output folder, which must exist first.
      FileManagerImpl.getFileManager().getFile(getReportFileName()).getParentFile().mkdirs();
      // The compute counts as successful only when analyze returns a non-null result. An exception
      // is logged, sent to listeners and rethrown with rv still false.
      _result = analysis.analyze( input );
      rv = _result != null; 
    }
    catch (Exception e)
    {
      System.out.println( "computeAnalysis:Compute Exception " + e);
      e.printStackTrace();
      _computeProgHandler.addComputeErrorMessage( e.getMessage() );
      throw e;
    }
    finally
    {
      // Progress reaches 100 and completion is signalled whether analyze returned or threw.
      _computeProgHandler.setModelProgress( 100 );                
      _computeProgHandler.computeComplete( rv );       
    }
    return rv; 
  }

  /**
   * Check to make sure we don't have any current data entries which violate the 
   * rules of increasing or decreasing values. 
   */
  private void validateComputeInput(MixedPopulationAnalysisInput input)
  {
    // Rejects bad input by throwing a RuntimeException with a localized message. User frequencies
    // are checked for increasing order only when default frequencies are off. Only manual,
    // imported-table or analytical-distribution curves are checked. Each must have ordinates, and
    // its first y series must be strictly monotonic in the direction its two end values give.
    java.util.Map<String, FreqCurveData> freqCurve = input.getFrequencyCurve();
    Set<String> keys = freqCurve.keySet();
    Iterator<String> keyIter = keys.iterator();

    if (!useDefaultFrequencies())
    {
      String msg = SSPUtils.validateThatOrdinatesAreIncreasing(getNonStandardFrequencyArray());
      if (msg != null)
      {
        throw new RuntimeException(msg);
      }
    }
    while (keyIter.hasNext())
    {
      String key = keyIter.next();
      FreqCurveData curve = freqCurve.get(key);
      if (!curve.isManualEntry() && !curve.isHasImportedTableModel() && !curve.isAnalyticalDistEntry())
      {
        continue;
      }
      PairedDataContainer pdc = curve.getPairedDataContainer();
      if (pdc.numberOrdinates <= 0)
      {
        String msg = SSPI18n.getI18n("MixedPopulation.ComputeMsg.MissingOrdinates").format(key);
        throw new RuntimeException(msg);
      }
      // Only the first curve's ordinates are checked
      if (pdc.yOrdinates[0][0] < pdc.yOrdinates[0][pdc.yOrdinates[0].length -1])
      {
        // Should be increasing
        for (int i=0; i<pdc.yOrdinates[0].length-1; i++)
        {
          // For example, [10, 20, 30] has its first value below its last, so each neighbour must
          // rise. [10, 20, 20, 30] fails at the 20, 20 pair.
          if (pdc.yOrdinates[0][i] >= pdc.yOrdinates[0][i+1])
          {
              String msg = SSPI18n.getI18n("MixedPopulation.ComputeMsg.IncreasingValues").format(key);
              throw new RuntimeException(msg);
          }
        }
      }
      else
      {
        // should be decreasing
        for (int i=pdc.yOrdinates[0].length-1; i>0; i--)
        {
          // Equal first and last values also land in this branch, where equal neighbours fail, so
          // a flat series such as [5, 5] is rejected. [30, 20, 10] passes.
          if (pdc.yOrdinates[0][i]  >= pdc.yOrdinates[0][i-1])
          {
            String msg = SSPI18n.getI18n("MixedPopulation.ComputeMsg.DecreasingValues").format(key);
            throw new RuntimeException(msg);
          }
        }
      }
    }
  }

  public int getModelCount()
  {
    return 1;
  }

  public boolean cancelCompute()
  {
    // Cancellation is not supported, so callers are always told it did not happen.
    return false;
  }

  public String getLogFile()
  {
    return getReportFileName();
  }

  public boolean needToCompute()
  {
    // Always false, so this analysis never reports itself as needing a compute.
    return false;
  }

  @Override
  public void setOutputDssFilename( String path )
  {
    _fileOutputs.setOutputDssFilename(path);
  }

  @Override
  public String getOutputDssFilename()
  {
    return _fileOutputs.getOutputDssFilename();
  }

  @Override
  public Data getDataSet()
  {
    // Looks the data set up by name on first use and caches it. A null lookup result is not
    // cached, so the lookup is repeated on the next call.
    if (_data == null)
    {
      SSPProject proj = (SSPProject)getProject();
      _data = proj.getDataStore().getData(_dataSetName);
    }
    return _data;
  }

  public void setUseDefaultFrequencies(boolean b)
  {
    _useDefaultFrequencies = b;	
  }

  public boolean useDefaultFrequencies()
  {
    return _useDefaultFrequencies;
  }

  public String getNodeType()
  {
    return "MixedPopulation";
  }



  /**
	 * Set the non-standard frequency values.
	 * @param frequencyValuesArray The values for a nonStandardFrequency
	 * 	Note:  A null array sets an empty array.
	 */
  public void setNonStandardFrequencyArray( double[] frequencyValuesArray )
  {
    // Stores a copy of the given array, so later changes to the caller's array do not reach this
    // analysis.
    if (frequencyValuesArray == null)
    {
      _nonStandardFreqs = new double[0];
      return;
    }
    _nonStandardFreqs = new double[frequencyValuesArray.length];
    System.arraycopy( frequencyValuesArray, 0, _nonStandardFreqs, 0, _nonStandardFreqs.length );
  }

  public double[] getNonStandardFrequencyArray() 
  {
    // Returns the stored array itself, not a copy, so changes a caller makes alter this analysis'
    // frequencies.
    return _nonStandardFreqs;
  }

  @Override
  public void setFreqCurveData(List<FreqCurveData> data)
  {
    // Copies the elements into the list this object owns rather than keeping the caller's list;
    // null clears all curves.
    _freqCurveData.clear();
    if (data != null)
    {
      _freqCurveData.addAll( data );
    }
  }

  @Override
  public List<FreqCurveData> getFreqCurveData()
  {
    // Returns the live list, so callers' additions and removals change the curves that are saved
    // and computed.
    return _freqCurveData;
  }

  @Override
  public OutputLabels getOutputLabels()
  {
    return _outputLabels;
  }

  public void setOutputLabels(OutputLabels labels)
  {
    _outputLabels = labels;
  }

  public void setDurationDays(List<Double> durationDays)
  {
    // Copies the values into the owned list; null clears all durations.
    _durationDays.clear();
    if (durationDays != null)
    {
      _durationDays.addAll(durationDays);
    }
  }

  public List<Double> getDurationDays()
  {
    return _durationDays;
  }

  public void setDataSet(Data data)
  {
    // Keeps the stored name in step with the object, so saveData and a later lookup by name refer
    // to the same set; null clears both.
    _data = data;
    if (_data != null)
    {
      _dataSetName = _data.getName();	
    }
    else
    {
      _dataSetName = null;
    }
  }


  public String getReportOutput()
  {
    // Returns the same file name as getReportFileName.
    return _fileOutputs.getReportFileName();
  }

  /**
	 * @return Returns the numCurves.
	 */
  public Integer getNumCurves()
  {
    return _numCurves;
  }
  /**
	 * @param curves The numCurves to set.
	 */
  public void setNumCurves( Integer curves )
  {
    _numCurves = curves;
  }
  /**
	 * @param confidenceLimitType The confidenceLimitType to set.
	 */
  public void setConfidenceLimitType( int confidenceLimitType )
  {
    _confidenceLimitType = confidenceLimitType;
  }
  /**
	 * @return Returns the confidenceLimitType.
	 */
  public int getConfidenceLimitType( )
  {
    return _confidenceLimitType;
  }
  /**
	 * @return  Returns the confidenceUpperLimit.
	 */
  public double getConfidenceUpperLimit()
  {
    return _confidenceUpperLimit;
  }
  /**
	 * @param  upperLimit The confidenceUpperLimit to set.
	 */
  public void setConfidenceUpperLimit( double upperLimit )
  {
    _confidenceUpperLimit = upperLimit;
  }
  /**
	 * @return Returns the confidenceLowerLimit.
	 */
  public double getConfidenceLowerLimit()
  {
    return _confidenceLowerLimit;
  }

  public boolean hasResults()
  {
    // Results count as present only when the XML result file exists, whether or not _result is
    // cached.
    return FileManagerImpl.getFileManager().fileExists(getXMLFilename());
  }
  /**
	 * @param lowerLimit The confidenceLowerLimit to set.
	 */
  public void setConfidenceLowerLimit( double lowerLimit )
  {
    _confidenceLowerLimit = lowerLimit;
  }
  /**
	 * @param equivYears The equivalent number of years to set.
	 */
  public void setEquivalentYearsOfRecord( int equivYears )
  {
    _equivYears = equivYears;
  }
  /**
	 * @return Returns the equivalent years of record.
	 */
  public int getEquivalentYearsOfRecord( )
  {
    return _equivYears;
  }

  /**
	 * @param useLogTransform Whether to log transform the input data values.
	 */
  public void setUseLogTransform( boolean useLogTransform  )
  {
    _useLogTransform = useLogTransform;
  }

  /**
	 * @return Returns whether the input data values are log transformed.
	 */
  public boolean useLogTransform( )
  {
    return _useLogTransform;
  }

  /**
	 * @param performExtrapolation The _performExtrapolation to set.
	 */
  public void setPerformExtrapolation( boolean performExtrapolation  )
  {
    _performExtrapolation = performExtrapolation;
  }

  /**
   * @return Returns the _performExtrapolation.
   */
  public boolean isPerformExtrapolation( )
  {
    return _performExtrapolation;
  }

  public void setConfidenceType( ConfidenceLimitType confType )
  {
    _confLimitType = confType;
  }

  public ConfidenceLimitType getConfidenceType()
  {
    return _confLimitType;
  }

  /**
   * @return Returns the lower limit of the accepted range.
   */
  public double getLowerLimitOfAcceptedRange()
  {
    // Refreshes the whole cached input object just to read one value, so it needs the same
    // SSPProject as a compute.
    return getMixedPopulationAnalysisInput().getLowerLimitOfAcceptedRange();
  }

  /**
   * @return Returns the upper limit of the accepted range.
   */
  public double getUpperLimitOfAcceptedRange()
  {
    // Also refreshes the cached input on each call before reading the value.
    return getMixedPopulationAnalysisInput().getUpperLimitOfAcceptedRange();
  }

  public void setDateType( SspParameters dataType )
  {
    _dataType = dataType;
  }

  public SspParameters getDataType()
  {
    return _dataType;
  }

  @Override
  public String getYAxisType()
  {
    // The label follows only the log-transform setting, not _axisScaleType.
    return (_useLogTransform ? "Log" : "Linear");
  }



}
