/*
 * Holds the settings of a curve-combination frequency analysis, runs its compute, and stores and
 * restores those settings as a line-based "Tag:value" text file. compute copies the frequency
 * curves in _freqCurveData into the shared input object, builds a new input from it, adds project
 * paths, file names and user options, and hands it to CurveCombinationAnalysisCompute, reporting
 * messages through the progress handler. The result is cached in _result and, when absent,
 * reloaded from the XML result file named by the file outputs. saveData writes each setting as a
 * tagged line, and readData parses the tags back, collecting repeated list entries and assigning
 * them to the input once the file ends.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.model.PairedValues;
import hec.model.ValuePair;

import hec2.gfa.GfaException;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CurveCombinationAnalysisCompute;
import hec2.gfa.model.CurveCombinationCurve;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.DoubleArray;
import rma.util.IntArray;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * The transient fields are rebuilt at run time: the data set from its saved name, the result from
 * the XML file, and the input contents from the tags read by readData.
 */
public class CurveCombinationAnalysis extends AbstractManager implements Computable, SSPAnalysis, FreqCurveAnalysis
{
	/**
	 * Resolved lazily from _dataSetName by getDataSet and cached here.
	 */
	protected transient Data 		_data;
	protected String 				_dataSetName;
	/**
	 * Null until compute runs or getResults loads the XML result file.
	 */
	private transient AnalysisResult _result;
	/**
	 * Collects compute messages and progress for listeners registered through addComputeListener.
	 */
	private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();
	private int[]					_durations;
	private boolean				_userDefinedDurations;
	private boolean				_maximumAnalysis = true;
	/**
	 * Shared settings object: readData writes into it, and compute builds a separate input from it
	 * before adding paths and names.
	 */
	private transient CurveCombinationInput 	_input = new CurveCombinationInput();
	private boolean 				_computeFrequencyOfPMF;
	private double 				_pMFDepth;
	private double 				_maxRegPrecip;
	private double 				_lowEndPMFRange;
	private double 				_highEndPMFRange;
	private double 				_computedPMFValue;
	/**
	 * Stored and restored as the UseDefaultConfidenceLimitType tag.
	 */
	private int						_defaultConfidenceLimitType;
	private boolean				_isFlow = true;
	/**
	 * Copied into the input's frequency-curve table on each compute; setFreqCurveData refills this
	 * same list instead of replacing it.
	 */
	private List<FreqCurveData>		_freqCurveData;
	private AxisScaleType 			_graphicalAxisType = AxisScaleType.NORMAL_PROBABILITY;
	/**
	 * User-entered frequency pairs, saved as UserFrequencyCurve lines; null means there are none.
	 */
	private PairedValues 			_graphicalCurve;
	/**
	 * Passed to compute as a one-element array.
	 */
	private int 					_equivYears = 5;
	/**
	 * Null is reported as NONE by getConfidenceType, and saveData writes the tag only when this is
	 * set.
	 */
	private ConfidenceLimitType 	_confType;
	private AnalysisFileOutputs		_fileOutputs;
	
	/**
	 * The list is created here so compute and getFreqCurveData do not meet a null list, and the
	 * file outputs are bound to this analysis so they can derive report, XML and DSS names from
	 * it.
	 */
	public CurveCombinationAnalysis()
	{
		_freqCurveData = new ArrayList<FreqCurveData>();
		_fileOutputs = new AnalysisFileOutputsImpl(this);
	}
	
	/**
	 * Set the data set, if any, to be used if the computation
	 * for this analysis is run.
	 * @param data A Data object
	 */
	public void
	setDataSet(Data data)
	{
		// The name is kept in step with the object so saveData and the lazy lookup in getDataSet
		// agree; a null data set clears both.
		_data = data;
		
		if (_data != null)
			_dataSetName = _data.getName();
		else
			_dataSetName = null;
	}

	/**
	 * If the data for this analysis is from the study then
	 * this will return the data's name.
	 * @return String The name of the data for this analysis.
	 */
	public String
	getDataSetName()
	{
		return _dataSetName;
	}
	
	/**
	 * Get the data set, if any, to be used if the computation
	 * for this analysis is run.
	 * @return Data A Data object.
	 */
	@Override
	public Data
	getDataSet()
	{
		// When the object is absent, for example after readData has set only the name, it is
		// looked up by name in the project's data store and cached.
		if (_data == null)
		{
			SSPProject proj = (SSPProject) getProject();
			_data = proj.getDataStore().getData(_dataSetName);
		}

		return _data ;
	}
	
	/**
	 * Return the node type.
	 * @return String the node type.
	 */
	public String
	getNodeType()
	{
		// saveData writes this value after "Node:", and readData compares it case-insensitively,
		// so changing it stops existing files from loading.
		return "CurveCombinationAnalysis";
	}

	/**
	 * The input data used to compute this analysis
	 * @return _input A input data object.
	 */
	public CurveCombinationInput
	getInput()
	{
		return _input;
	}
	
	@Override
	public String
	getReportFileName()
	{
		return _fileOutputs.getReportFileName();
	}

	@Override
	public String
	getOutputDirectoryName()
	{
		// The directory name is a localized text, not a fixed string.
		return SSPI18n.getI18n("Curve.Combination.Analysis.Output.Directory").getText();
	}

	@Override
	public String
	getOutputDssFilename()
	{
		return _fileOutputs.getOutputDssFilename();
	}

	@Override
	public void
	setOutputDssFilename(String path)
	{
		_fileOutputs.setOutputDssFilename(path);
	}

	@Override
	public String
	getXMLFilename()
	{
		return _fileOutputs.getXMLFilename();
	}
	
	public AnalysisResult
	getResults()
	{
		// Loads the XML result at most once while it succeeds; if parsing throws, null is returned
		// and the cache stays empty, so the next call tries again. With no file and no cache the
		// result is null.
		if (_result == null)
		{
			//check for the xml file.
			String xmlFile = getXMLFilename();
			if (FileManagerImpl.getFileManager().fileExists(xmlFile))
			{
				CurveCombinationAnalysisCompute analysis = new CurveCombinationAnalysisCompute();
				try
				{
					AnalysisResult result = analysis.getResult(getXMLFilename());
					_result = result;
				}
				catch (Exception e)
				{
					return null;
				}
			}
		}
		
		return _result;
	}
	
	public boolean
	hasResults()
	{
		// Only checks that the XML file exists and does not parse it, so this can be true while
		// getResults returns null.
		if (_result != null)
			return true;
		
		String xmlFile = getXMLFilename();
		return FileManagerImpl.getFileManager().fileExists(xmlFile);
	}
	
	public void
	setComputeFrequencyOfPMF(boolean compute)
	{
		_computeFrequencyOfPMF = compute;
	}
	
	public boolean
	getComputeFrequencyOfPMF()
	{
		return _computeFrequencyOfPMF;
	}

	public void
	setIsFlow(boolean set)
	{
		_isFlow = set;
	}
	
	public boolean
	isFlow()
	{
		return _isFlow;
	}
	
	public void
	setPMFDepth(double value)
	{
		_pMFDepth = value;
	}
	
	public double
	getPMFDepth()
	{
		return _pMFDepth;
	}
	
	public void
	setMaxRegPrecip(double value)
	{
		_maxRegPrecip = value;
	}
	
	public double
	getMaxRegPrecip()
	{
		return _maxRegPrecip;
	}
	
	public void
	setLowEndPMFRange(double value)
	{
		_lowEndPMFRange = value;
	}
	
	public double
	getLowEndPMFRange()
	{
		return _lowEndPMFRange;
	}
	
	public void
	setHighEndPMFRange(double value)
	{
		_highEndPMFRange = value;
	}
	
	public double
	getHighEndPMFRange()
	{
		return _highEndPMFRange;
	}
	
	public double
	getComputeFrequencyOfPMFValue()
	{
		return _computedPMFValue;
	}
	
	public void
	setComputeFrequencyOfPMFValue(double value)
	{
		_computedPMFValue = value;
	}

	public void
	setDefaultConfidenceLimitType(int use)
	{
		_defaultConfidenceLimitType = use;
	}
	
	public int
	getDefaultConfidenceLimitType()
	{
		return _defaultConfidenceLimitType;
	}
	///////////////////////////////////////////////////////////////////
	// Computable methods
	
	public boolean
	needToCompute()
	{
		// Always false, so the framework never treats this analysis as out of date.
		return false;
	}

	public boolean
	isComputable()
	{
		return true;
	}
	
	public void
	run()
	{
		compute();
	}
	
	@Override
	public boolean
	compute()
	{
		// A new compute object is made on each run, so its message log covers only this run.
		CurveCombinationAnalysisCompute analysis = new CurveCombinationAnalysisCompute();
		CurveCombinationInput inputData = getInput();
		// The table is cleared before refilling so it matches _freqCurveData exactly; null entries
		// in the list are skipped.
		inputData.clearFrequencyCurveTable();
		for (int i = 0; i < _freqCurveData.size(); ++i)
		{
			FreqCurveData fc = _freqCurveData.get(i);
			if (fc != null)
			{
				inputData.setFrequencyCurve(fc.getName(), fc);
			}
		}
		
		// The settings below go onto a new input built from the shared one, and the output labels
		// read from it are set back on it afterwards.
		inputData = new CurveCombinationInput(inputData);
		OutputLabels ol = inputData.getOutputLabels();
		AnalysisResult result = null;
		
		SSPProject proj = (SSPProject) getProject();
		inputData.setProjectPath(proj.getProjectDirectory());
		inputData.setReportFileName(getReportFileName());
		inputData.setResultFileName(getXMLFilename());
		inputData.setDssFileName(proj.getStudyDssFile());
		inputData.setOutputDssFileName(getOutputDssFilename());
		inputData.setAnalysisName(getName());
		inputData.setDescription(getDescription());
		// The single years value is wrapped in a one-element array, e.g. 5 becomes {5}.
		inputData.setEquivalentYearsOfRecord(new int[]{getEquivalentYearsOfRecord()});
		inputData.setConfidenceLimitOption(getConfidenceType());
		inputData.setOutputLabels(ol);
		inputData.setUserDefinedCurve(_graphicalCurve);

		_computeProgHandler.addComputeMessage("Computing " + getName());	
		boolean rv = false;
		try
		{
			// The report is written into the analysis output folder, which must exist first.
			FileManagerImpl.getFileManager().getFile(getReportFileName()).getParentFile().mkdirs();
			// The result is stored even when null, which replaces any earlier cached result.
			_result = analysis.analyze(inputData);
			if (_result != null)
			{
				// Messages from the run are passed on under a localized heading only when the log
				// is not empty.
				List<String> msgs = _result.getMessageLog();
				if (msgs != null && msgs.size() > 0)
				{
					_computeProgHandler.addComputeMessage(SSPI18n.getI18n("Compute.Msgs").getText());
					for (int i=0; i<msgs.size(); i++)
						_computeProgHandler.addComputeMessage(msgs.get(i));
				}
			}
			// Success means no exception was thrown, even when the result is null.
			rv = true;
		}
		catch (GfaException e)
		{
			System.out.println(e.getMessage());
			List<String> msgs = analysis.getMessageLog();
			if (msgs != null && msgs.size() > 0)
			{
				for (int i=0; i<msgs.size(); i++)
					_computeProgHandler.addComputeErrorMessage(msgs.get(i));
			}
		}
		catch (Exception ee)
		{
			System.out.println(ee);
			ee.printStackTrace();
			List<String> msgs = analysis.getMessageLog();
			if (msgs != null)
			{
				if (msgs.size() == 0)
					_computeProgHandler.addComputeErrorMessage(ee.toString());
				else
				{
					for (int i=0; i<msgs.size(); i++)
						_computeProgHandler.addComputeErrorMessage(msgs.get(i));
				}
			}
			else
			{
				_computeProgHandler.addComputeErrorMessage(ee.getMessage());
			}
		}
		finally
		{
			// Runs on both success and failure, so listeners always see full progress and a
			// completion flag equal to the return value.
			_computeProgHandler.setModelProgress(100);
			_computeProgHandler.computeComplete(rv);
		}
		return rv;
	}
	
	/**
	 * Replaces the curve list of the input with copies of its curves
	 * in which every undefined ordinate weight is set to -Float.MAX_VALUE.
	 * 
	 * @param inputData - the inputData object containing the curves to be fixed.
	 */
	private static void fixCurves(CurveCombinationInput inputData)
	{
		// A null input is left as it is.
		if (inputData == null)
			return;
		
		List<CurveCombinationCurve> curves = inputData.getCurveList();
		IntArray indexsToKeep = new IntArray();
		List<CurveCombinationCurve> newCurves = new ArrayList<CurveCombinationCurve>(curves.size());
		for (int i = 0; i < curves.size(); ++i)
		{
			indexsToKeep.clear();
			CurveCombinationCurve curve = curves.get(i);
			CurveCombinationCurve newCurve = new CurveCombinationCurve(curve);
			newCurves.add(newCurve);
			// The check reads the original curve's weights and writes into the new curve's array,
			// e.g. weights {0.5, undefined} become {0.5, -Float.MAX_VALUE}.
			for (int o = 0; o < newCurve.getOrdinateWeights().length; ++o)
				if (RMAConst.isUndefinedValue(curve.getOrdinateWeights()[o]))
					newCurve.getOrdinateWeights()[o] = -Float.MAX_VALUE;
		}
		
		// The new list is swapped in only after every curve has been processed.
		inputData.setCurveList(newCurves);
	}
	
	public boolean
	cancelCompute()
	{
		// Returns false: a running compute cannot be cancelled from here.
		return false;
	}

	public int
	getModelCount()
	{
		return 1;
	}

	public String
	getLogFile()
	{
		// The report file doubles as the log file.
		return getReportFileName();
	}
	/**
	 * Add a new progress listener to the analysis.
	 * The listener will receive messages from the
	 * model while the model is computing.
	 * 
	 * @param listener The progress listener.
	 */
	@Override
	public void
	addComputeListener(ComputeProgressListener listener)
	{
		_computeProgHandler.addComputeListener(listener);
	}
	
	/**
	 * Removes the specified message listener from the
	 * object.
	 * @param listener A compute listener.
	 */
	@Override
	public void
	removeComputeProgressListener(ComputeProgressListener listener)
	{
		_computeProgHandler.removeComputeProgressListener(listener);
	}

	/**
	 * Saves all analysis information for this
	 * object.
	 * @param file RmaFile to write.
	 */
	@Override
	public boolean
	saveData(RmaFile file)
	{
		// A missing file or writer is reported through managerSavedMessage(false) before anything
		// is written.
		if (file == null)
		{
			managerSavedMessage(false);
			return false;
		}
		
		BufferedWriter writer = file.getBufferedWriter();
		if (writer == null) {
			managerSavedMessage(false);
			return false;
		}
		
		System.out.println("saveData:writing "+ file.getAbsolutePath());
		// Each setting is one "Tag:value" line; readData splits each line at ':' to get the tag
		// and value.
		RMAIO.fout(writer, "Node: " + getNodeType() );
		RMAIO.fout(writer, "Name: " + getName() );
		String desc = getDescription();
		if (desc == null)
			desc = "";
		// Multi-line descriptions become one Description line per text line; StringTokenizer skips
		// empty lines, so "a\n\nb" gives two entries.
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while(token.hasMoreTokens())
		{
			RMAIO.fout(writer, "Description:" + token.nextToken());
		}
		RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());
		// getDataSet may look the data up in the project store, so a name-only data set is still
		// written.
		Data data = getDataSet();
		if (data != null)
		{
			RMAIO.fout(writer, "DataSet:"+data.getName());
		}
		
		CurveCombinationInput input = getInput();
		// Written with name(), which readData passes straight to valueOf, so the case must match
		// exactly.
		RMAIO.fout(writer, "GraphicalAxisType:"+_graphicalAxisType.name());
		if (input != null)
		{
			OutputLabels labels = input.getOutputLabels();
			if (labels != null)
			{
				RMAIO.fout(writer, "ParameterLabel:"+labels.getParameterLabel());
				RMAIO.fout(writer, "UnitsLabel:"+labels.getUnitsLabel());
				RMAIO.fout(writer, "UseParameterLabel:"+labels.useParameterLabel());
				RMAIO.fout(writer, "UseUnitsLabel:"+labels.useUnitsLabel());
			}
			
			RMAIO.fout(writer, "IsFlow:" + isFlow());
			RMAIO.fout(writer, "ParamID:" + input.getParamID());
			// Written with toString(); readData upper-cases the value before valueOf.
			RMAIO.fout(writer, "AxisScaleType:" + input.getYAxisScaleType().toString());
			if (_confType != null)
				RMAIO.fout(writer, "ConfidenceLimitType:" + _confType.name());
			RMAIO.fout(writer, "EquivalentYearsOfRecord:" + _equivYears);
			RMAIO.fout(writer, "ComputeFrequencyOfPMF:" + getComputeFrequencyOfPMF());
			RMAIO.fout(writer, "PMFDepth:" + getPMFDepth());
			RMAIO.fout(writer, "MaxRegPrecip:" + getMaxRegPrecip());
			RMAIO.fout(writer, "LowEndPMFRange:" + getLowEndPMFRange());
			RMAIO.fout(writer, "HighEndPMFRange:" + getHighEndPMFRange());
			RMAIO.fout(writer, "ComputeFrequencyOfPMFValue:" + getComputeFrequencyOfPMFValue());
			RMAIO.fout(writer, "UseDefaultConfidenceLimitType:" + getDefaultConfidenceLimitType());
			// NEGATIVE_INFINITY means the level is unset, so the line is left out and readData
			// keeps the input's current value.
			if (input.getUpperConfidenceLevel() != Double.NEGATIVE_INFINITY)
				RMAIO.fout(writer, "ConfidenceUpperLimit:" + input.getUpperConfidenceLevel());
			if (input.getLowerConfidenceLevel() != Double.NEGATIVE_INFINITY)
				RMAIO.fout(writer, "ConfidenceLowerLimit:" + input.getLowerConfidenceLevel());
			RMAIO.fout(writer, "UseDefaultFrequencies:" + input.useDefaultFrequencies());
			
			// List values are written as one line per element, and readData collects them in the
			// same order.
			double [] values = input.getUserSpecifiedFrequencies();
			if (values != null)
			{
				for (int i=0; i<values.length; i++)
					RMAIO.fout(writer, "Freq Ord: " + values[i]);
			}
			int []intValues = input.getEquivalentYearsOfRecord();
			if (intValues != null) {
				for (int i=0; i<intValues.length; i++)
					RMAIO.fout(writer, "ConfidenceLimitEquivelentYears: " + intValues[i]);
			}
			
			values = input.getUserLowerConfidenceLimits();
			if (values != null)
			{
				for (int i=0; i<values.length; i++)
					RMAIO.fout(writer, "UserLowerConfidenceLimit: " + values[i]);
			}
			values = input.getUserUpperConfidenceLimits();
			if (values != null)
			{
				for (int i=0; i<values.length; i++)
					RMAIO.fout(writer, "UserUpperConfidenceLimit: " + values[i]);
			}


			// Each curve writes its own block, starting with a FreqCurveData line that readData
			// uses to rebuild it.
			if (_freqCurveData != null)
			{
				for (int i = 0; i < _freqCurveData.size(); ++i)
				{
					_freqCurveData.get(i).saveData(writer);
				}
			}
			
			// Pairs are written as "x,y", e.g. "UserFrequencyCurve:0.01,1500.0", and readData
			// splits them at the comma.
			if (_graphicalCurve != null)
			{
				int cnt = _graphicalCurve.getPairCount();
				if (cnt > 0)
				{
					for (int i=0; i<cnt; i++)
					{
						ValuePair pair = _graphicalCurve.getValuePair(i);
						RMAIO.fout(writer, "UserFrequencyCurve:" + pair.xval + "," + pair.yval);
					}
				}
			}
			
		}

		// A failure on flush or close is reported as a failed save.
		try
		{
			writer.flush();
			writer.close();
		}
		catch (IOException e)
		{
			managerSavedMessage(false);
			return false;
		}
		
		// The modified flag is cleared only after the writer has flushed and closed without error.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	public boolean
	readData()
	{
		RmaFile file = getFile();
		if (file == null)
			return false;
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
			return false;
		// Modified events are ignored while the setters below run, so loading does not mark the
		// analysis as changed; the finally block turns them back on.
		setIgnoreModifiedEvents(true);
		SSPProject project = (SSPProject) SSPProject.getCurrentProject();
		// The output DSS name is reset to the study's DSS file before any tag is parsed.
		setOutputDssFilename(project.getStudyDssFile());
		CurveCombinationInput input = getInput();
		try
		{
			List<double[]> curveOrdinates = new ArrayList<double[]>();
			List<double[]> curveWeights = new ArrayList<double[]>();
			DoubleArray nonstandardArray = new DoubleArray();
			IntArray equivelentYears = new IntArray();
			DoubleArray userLowerCL = new DoubleArray();
			DoubleArray userUpperCL = new DoubleArray();
			// Integer.MIN_VALUE marks that no EquivalentYearsOfRecord line has been read yet.
			int eyor = Integer.MIN_VALUE;
			String line;
			while((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if ("Node".equalsIgnoreCase(type))
				{
					// A Node tag naming a different type ends the read with false; the finally
					// block still restores events and closes the reader.
					if (!getNodeType().equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid File type (" + param + ") for CoincidentFrequencyAnalysis");
						return false;
					}
				}
				else if ("Name".equalsIgnoreCase(type))
				{
					setName(param);
				}
				else if ("LastModified".equalsIgnoreCase(type))
				{
					setLastModifiedTime(RMAIO.parseLong(param));
				}
				else if ("DataSet".equalsIgnoreCase(type))
				{
					// Only the name is kept and the object cleared, so getDataSet resolves it from
					// the project when it is first needed.
					_dataSetName = param;
					_data = null;
				}
				else if ("ReportFile".equalsIgnoreCase(type) || "DSSFileName".equalsIgnoreCase(type))
				{
					// ignored; the report and dss file names come from the file outputs
				}
				else if ("ParamID".equalsIgnoreCase(type))
				{
					input.setParamID(RMAIO.parseInt(param));
				}
				else if ("ParameterLabel".equalsIgnoreCase(type))
				{
					// Each label tag creates the labels object on demand, so the four label tags
					// may appear in any order.
					OutputLabels labels = input.getOutputLabels();
					if (labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setParameterLabel(param);
				}
				else if ("UnitsLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if (labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUnitsLabel(param);
				}
				else if ("UseParameterLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if (labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUseParameterLabel(Boolean.parseBoolean(param));
				}
				else if ("UseUnitsLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if (labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUseUnitsLabel(Boolean.parseBoolean(param));
				}
				else if ("AxisScaleType".equalsIgnoreCase(type))
				{
					// An unknown value makes valueOf throw, which ends the whole read with false
					// through the outer catch.
					input.setYAxisScaleType(AxisScaleType.valueOf(param.toUpperCase()));
				}
				else if ("ConfidenceLimitType".equalsIgnoreCase(type)) {
					// The input takes the value through fromString, while the field uses valueOf;
					// if valueOf fails, the field falls back to NONE and reading continues.
					input.setConfidenceLimitOption(ConfidenceLimitType.fromString(param));
					try
					{
						ConfidenceLimitType cType = ConfidenceLimitType.valueOf(param);
						setConfidenceType(cType);
					}
					catch (Exception e)
					{
						System.out.println("readData:error parsing Confidence Limit Type "
								+ param + " Error:" + e);
						setConfidenceType(ConfidenceLimitType.NONE);
					}
				}
				else if ("ComputeFrequencyOfPMF".equalsIgnoreCase(type))
				{
					setComputeFrequencyOfPMF(Boolean.parseBoolean(param));
				}
				else if ("IsFlow".equals(type))
				{
					setIsFlow(Boolean.parseBoolean(param));
				}
				else if ("PMFDepth".equalsIgnoreCase((type)))
				{
					setPMFDepth(RMAIO.parseDouble(param));
				}
				else if ("MaxRegPrecip".equalsIgnoreCase(type))
				{
					setMaxRegPrecip(RMAIO.parseDouble(param));
				}
				else if ("LowEndPMFRange".equalsIgnoreCase(type))
				{
					setLowEndPMFRange(RMAIO.parseDouble(param));
				}
				else if ("HighEndPMFRange".equalsIgnoreCase(type))
				{
					setHighEndPMFRange(RMAIO.parseDouble(param));
				}
				else if ("ComputeFrequencyOfPMFValue".equalsIgnoreCase(type))
				{
					setComputeFrequencyOfPMFValue(RMAIO.parseDouble(param));
				}
				else if ("UseDefaultConfidenceLimitType".equalsIgnoreCase(type))
				{
					setDefaultConfidenceLimitType(RMAIO.parseInt(param));
				}
				else if ("ConfidenceUpperLimit".equalsIgnoreCase(type))
				{
					input.setUpperConfidenceLevel(RMAIO.parseDouble(param));
				}
				else if ("ConfidenceLowerLimit".equalsIgnoreCase(type))
				{
					input.setLowerConfidenceLevel(RMAIO.parseDouble(param));
				}
				else if ("UseDefaultFrequencies".equalsIgnoreCase(type))
				{
					input.setUseDefaultFrequencies(Boolean.parseBoolean(param));
				}
				else if ("Freq Ord".equalsIgnoreCase(type)) {
					// Repeated list tags are gathered here and assigned to the input only after
					// the loop ends.
					nonstandardArray.add(RMAIO.parseDouble(param));
				}
				else if ("ConfidenceLimitEquivelentYears".equalsIgnoreCase(type)) {
					equivelentYears.add(RMAIO.parseInt(param));
				}
				else if ("UserLowerConfidenceLimit".equalsIgnoreCase(type)) {
					userLowerCL.add(RMAIO.parseDouble(param));
				}
				else if ("UserUpperConfidenceLimit".equalsIgnoreCase(type)) {
					userUpperCL.add(RMAIO.parseDouble(param));
				}
				else if ("EquivalentYearsOfRecord".equalsIgnoreCase(type)) {
					// The value is kept in eyor for the array built after the loop and is also
					// stored in the field.
					eyor = RMAIO.parseInt(param);
					setEquivalentYearsOfRecord(RMAIO.parseInt(param));
				}
				else if ("GraphicalAxisType".equalsIgnoreCase(type))
				{
					// valueOf needs the exact constant name, which matches what saveData writes
					// with name().
					_graphicalAxisType = AxisScaleType.valueOf(param);
				}
				else if ("UserFrequencyCurve".equalsIgnoreCase(type))
				{
					// The curve is created on the first pair, and each further line adds one pair
					// in file order.
					if (_graphicalCurve == null)
						_graphicalCurve = new PairedValues();
					String xStr = RMAIO.getType(param, ",");
					String yStr = RMAIO.getParam(param, ",");
					double x = RMAIO.parseDouble(xStr);
					double y = RMAIO.parseDouble(yStr);
					_graphicalCurve.addPair(x, y);
				}
				else if ("EquivalentYearsOfRecord".equals(type))
				{
					setEquivalentYearsOfRecord(RMAIO.parseInt(param));
				}
				else if ("FreqCurveData".equalsIgnoreCase(type))
				{
					// The FreqCurveData object reads its following lines from the same reader, so
					// its block is consumed before this loop takes the next line.
					FreqCurveData fcd = new FreqCurveData(RMAIO.parseDouble(param));
					fcd.readData(reader);
					_freqCurveData.add(fcd);
				}
			} // end while loop
			// When a years value was read, it is repeated once per Freq Ord entry, e.g. three
			// frequencies and a value of 20 give {20, 20, 20}.
			if (RMAConst.isValidValue(eyor)) {
				int[] eyorArray = new int[nonstandardArray.size()];
				Arrays.fill(eyorArray, eyor);
				input.setEquivalentYearsOfRecord(eyorArray);
			}
			input.setUserSpecifiedFrequencies(nonstandardArray.toArray());
			// Sets the years list from the ConfidenceLimitEquivelentYears lines in file order; no
			// such lines give an empty array.
			input.setEquivalentYearsOfRecord(equivelentYears.toArray());
			input.setUserLowerConfidenceLimits(userLowerCL.toArray());
			input.setUserUpperConfidenceLimits(userUpperCL.toArray());
			return true;
		}
		catch (Exception e)
		{
			// Any parse or I/O error is printed, and the method falls through to return false.
			System.out.println("readData:Exception reading Curve Combination Data: " + file + " Error:" + e);
		}
		finally
		{
			setIgnoreModifiedEvents(false);
			try
			{
				reader.close();
			}
			catch (IOException e) {}
		}
		return false;
	}
	
    @Override
    public List<FreqCurveData>
    getFreqCurveData()
    {
    	return _freqCurveData;
    }
    
    @Override
    public void
    setFreqCurveData(List<FreqCurveData> data)
    {
    	// The list is refilled in place so it stays the same instance; a null argument leaves it
    	// empty.
    	_freqCurveData.clear();
    	if (data == null)
    		return;
    	
    	_freqCurveData.addAll(data);
    }
    
    @Override
    public OutputLabels
    getOutputLabels()
    {
    	// Labels are kept on the input object, reached through getInput().
    	return null;
    }

    public void
    setGraphicalCurve(PairedValues pv)
    {
    	_graphicalCurve = pv;
    }
    
    public PairedValues
    getGraphicalCurve()
    {
    	return _graphicalCurve;
    }
    
    public void
    setGraphicalProbabilityAxisType(AxisScaleType axisType)
    {
    	_graphicalAxisType = axisType;
    }
    
    public AxisScaleType
    getGraphicalProbabilityAxisType()
    {
    	return _graphicalAxisType;
    }
    
    public void
    setConfidenceType(ConfidenceLimitType confType)
    {
    	_confType = confType;
    }
    
    public ConfidenceLimitType
    getConfidenceType()
    {
    	// Null is reported as NONE so callers such as compute never get a null type.
    	if (_confType == null)
    		return ConfidenceLimitType.NONE;
    	return _confType;
    }
    
    public void
    setEquivalentYearsOfRecord(int years)
    {
    	_equivYears = years;
    }
    
    public int
    getEquivalentYearsOfRecord()
    {
    	return _equivYears;
    }

    @Override
    public String
    getYAxisType()
    {
    	// Always reports a logarithmic y axis, whatever the input's axis scale type is.
    	return "Log";
    }
}
