/*
 * Keeps the settings of a balanced hydrograph analysis (flow data set, durations, date window,
 * user probabilities, frequency ordinates and one frequency curve per duration), stores them as
 * "Type:value" text lines and runs the analysis. readData and saveData handle that line format;
 * readData defers some values until the whole file has been read without error. compute calls
 * computeAnalysis, which first validates the settings, then copies them into a reused
 * BalancedHydrographInput and passes it to BalancedHydrographAnalysisCompute. The result is held
 * in memory, or reloaded later from the XML file named by getXMLFilename. The data set is kept
 * both as an object and by name, so after a read it is looked up again through the project.
 */
package hec2.ssp.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import hec2.gfa.GfaException;
import hec2.gfa.model.BalancedHydrographAnalysisCompute;
import hec2.gfa.model.BalancedHydrographInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.DoubleArray;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Runs the BalancedHydrographAnalysis model.
 *
 */
public class BalancedHydrographAnalysis extends AbstractManager implements
		Computable, SSPAnalysis, FreqCurveAnalysis {

	/**
	 * Listeners registered here receive compute messages; compute always ends by setting progress
	 * to 100 and reporting completion through this handler.
	 */
	private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();

	/**
	 * Resolved lazily: readData and a null setDataSet leave this null, and getDataSet fills it
	 * from _dataSetName.
	 */
	private Data _data;
	/**
	 * The name is what saveData writes and what getDataSet uses to look the data set up in the
	 * project's data store.
	 */
	private String _dataSetName;
	private OutputLabels _outputLabels;

	//Users to specify discrete array of durations
	private List<Double> _durationDays;
	private HecTime _startDate;
	private HecTime _endDate;
	private List<Double> _userSpecFreqInPercent;
	private boolean _useDefaultFrequencies = true;
	/**
	 * Never null: the constructor and setNonStandardFrequencyArray both turn a missing array into
	 * an empty one.
	 */
	private double [] _nonStandardFreqs;
	/**
	 * Created once and reused; getBalancedHydrographAnalysisInput overwrites its fields before
	 * every compute.
	 */
	private BalancedHydrographInput _analysisInput;
	private AnalysisResult _results;
	private List <FreqCurveData> _freqCurveData;
	/**
	 * Stored as UseUserEndDate; when the compute input is built, the choice of end time depends on
	 * whether _endDate is defined, not on this flag.
	 */
	private boolean _endDateOverridden;
	/**
	 * Stored as UseUserStartDate; the compute input uses _startDate whenever it is defined,
	 * whatever this flag holds.
	 */
	private boolean _startDateOverridden;
	private transient AnalysisResult _result;
	/**
	 * Holds the report and output DSS file names; the getters and setters for both only delegate
	 * to it.
	 */
	private AnalysisFileOutputs _fileOutputs;
	/**
	 * Copied into the compute input on each run and saved as the BalanceEntireHydrograph line.
	 */
	private boolean _balanceEntireHydrograph = false;
	
	/**
	 * Allocates every collection and date up front so their getters never return null; the data
	 * set stays unset until setDataSet or readData supplies it.
	 */
	public BalancedHydrographAnalysis() {
		_outputLabels = new OutputLabels();
		_durationDays = new ArrayList<Double>();
		_startDate = new HecTime();
		_endDate = new HecTime();
		_userSpecFreqInPercent = new ArrayList<Double>();
		_nonStandardFreqs = new double[0];
		_freqCurveData = new ArrayList<FreqCurveData>();
		_fileOutputs = new AnalysisFileOutputsImpl(this);
	}

	/**
	 * Keeps the cached name in step with the object so a later save writes the right DataSet line.
	 */
	public void setDataSet(Data data) {
		_data = data;
		if (_data != null) {
			_dataSetName = _data.getName();
		}
		else {
			_dataSetName = null;
		}
	}

	public String getDataSetName() {
		return _dataSetName;
	}

	@Override
	public Data getDataSet() {
		// With no cached object, the data set is fetched by name from the project's data store;
		// getProject() must return an SSPProject here.
		if (_data == null) {
			SSPProject proj = (SSPProject) getProject();
			_data = proj.getDataStore().getData(_dataSetName);
		}
		return _data;
	}

	/**
	 * Initializes this manager from the file.
	 * @return file successfully read.
	 */
	public boolean readData() {
		// A missing file or reader reports failure without changing any state.
		RmaFile inputFile = getFile();
		if (inputFile == null) {
			return false;
		}
		BufferedReader br = inputFile.getBufferedReader();
		if (br == null) {
			return false;
		}
		// Setters called while parsing would otherwise flag the manager as modified; events are
		// switched back on in the finally block.
		setIgnoreModifiedEvents(true);
		String s, type, param;

		// Frequency ordinates are collected here and applied only after a read with no error, so a
		// failed read keeps the previous array.
		DoubleArray freqOrd = new DoubleArray();
		// User probabilities and curves are cleared up front; durations, dates and labels are
		// replaced only when their own lines appear.
		_userSpecFreqInPercent.clear();
		_freqCurveData.clear();
		boolean ret = true;
		try {
			while ((s = br.readLine()) != null) {
				type = RMAIO.getType(s, ":");
				param = RMAIO.getParam(s, ":");
				// A Node line whose value differs from getNodeType (ignoring case) stops the read
				// and makes it return false.
				if ("Node".equalsIgnoreCase(type)) {
					String nodeType = getNodeType();
					if (!nodeType.equalsIgnoreCase(param)) {
						System.out.println("readData:Invalid File type (" + param + ") for GeneralFrequencyAnalysis");
						ret = false;
						break;
					}
				} else if ("Name".equalsIgnoreCase(type)) {
					setName(param);
				} else if ("LastModified".equalsIgnoreCase(type)) {
					setLastModifiedTime(RMAIO.parseLong(param));
				} else if ("UseUserStartDate".equalsIgnoreCase(type) ) {
					_startDateOverridden = Boolean.parseBoolean(param);
				} else if ("UseUserEndDate".equalsIgnoreCase(type) ) {
					_endDateOverridden = Boolean.parseBoolean(param);
				} else if ("DataSet".equalsIgnoreCase(type)) {
					// Dropping the cached object makes the next getDataSet look the data set up by
					// this name.
					_dataSetName = param;
					_data = null;
				} else if ("DSSFileName".equalsIgnoreCase(type)) {
					setOutputDssFilename(param);
				} else if ("Durations".equalsIgnoreCase(type)) {
					parseDurations(param);
				} else if ("BalanceEntireHydrograph".equalsIgnoreCase(type)) {
					// Parsed with false as the default value.
					setBalanceEntireHydrograph(RMAIO.parseBoolean(param, false));
				} else if ("ParameterLabel".equalsIgnoreCase(type)) {
					// Each of the four label lines creates an OutputLabels object on demand if
					// none is set, then fills one field.
					OutputLabels outputLabels = getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						setOutputLabels(outputLabels);
					}
					outputLabels.setParameterLabel(param);
				} else if ("UnitsLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						setOutputLabels(outputLabels);
					}
					outputLabels.setUnitsLabel(param);
				} else if ("UseParameterLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						setOutputLabels(outputLabels);
					}
					outputLabels.setUseParameterLabel(Boolean.parseBoolean(param));
				} else if ("UseUnitsLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						setOutputLabels(outputLabels);
					}
					outputLabels.setUseUnitsLabel(Boolean.parseBoolean(param));
				}  else if ("UserStartDate".equalsIgnoreCase(type)) {
					// Unlike setStartDate, which copies into the existing object, these lines
					// replace the date object.
					_startDate =  new HecTime(param);
				} else if ("UserEndDate".equalsIgnoreCase(type)) {
					_endDate = new HecTime(param);
				} else if ("UseDefaultFrequencies".equalsIgnoreCase(type)) {
					setUseDefaultFrequencies(Boolean.parseBoolean(param));
				} else if ("Freq Ord".equalsIgnoreCase(type)) {
					// Values that come back as the undefined marker are skipped, so unreadable
					// lines add no ordinate.
					double d = RMAIO.parseDouble(param);
					if (!RMAConst.isUndefinedValue(d)) {
						freqOrd.add(d);
					}
				} else if ("User Prob Ord".equalsIgnoreCase(type)) {
					double d = RMAIO.parseDouble(param);
					if (!RMAConst.isUndefinedValue(d)) {
						_userSpecFreqInPercent.add(d);
					}
				} else if ("FreqCurveData".equalsIgnoreCase(type)) {
					// The numeric value goes to the curve's constructor, and the same reader is
					// handed to the curve's own readData; any lines it reads are not seen by this
					// loop.
					FreqCurveData fcd = new FreqCurveData(RMAIO.parseDouble(param));
					fcd.readData(br);
					_freqCurveData.add(fcd);
				}
			}
		} catch (IOException e) {
			System.out.println("IOException " + e);
			ret = false;
		}
		finally {
			setIgnoreModifiedEvents(false);
			// The reader is closed on every path, and errors on close are ignored.
			try {br.close();} catch (IOException e) {}
		}
		// Frequency ordinates are set only when at least one line was read, so a file without them
		// keeps the current array; the modified flag is cleared only on success.
		if (ret) {
			if (freqOrd.size() > 0) {
				setNonStandardFrequencyArray(freqOrd.toArray());
			}
			setModified(false);
		}
		return ret;
	}

	public boolean hasResults() {
		// Results count as present when the XML result file exists, whether or not they are loaded
		// in memory.
		return FileManagerImpl.getFileManager().fileExists(getXMLFilename());
	}

	private void parseDurations(String durations) {
		// A null string leaves the durations unchanged, while an empty string clears them, since
		// it has no tokens.
		if (durations == null) return;

		// Values are comma separated, matching what saveData writes; for example "1.0,3.0,7.0"
		// gives [1.0, 3.0, 7.0].
		StringTokenizer token = new StringTokenizer(durations, ",");
		int size = token.countTokens();
		this._durationDays.clear();
		for (int i= 0; i<size; ++i) {
		 // Each token is parsed with 0.0 as the fallback value.
		 this._durationDays.add(RMAIO.parseDouble(token.nextToken(), 0.0));
		}
	}

	public void run() {
		compute();
	}

	@Override
	public String getXMLFilename() {
		// Builds <output directory><separator><analysis name as file name>.xml.
		String name = getOutputDirectoryName();
		String fileName = RMAIO.userNameToFileName(getName());
		name = name.concat(RmaFile.separator).concat(fileName).concat(".xml");
		// Commas are removed from the whole path, directory part included.
		name = RMAIO.removeChar(name, ',');
		return name;
	}

	/**
	 * Returns the report file name for this analysis.
	 */
	@Override
	public String getReportFileName() {
		return _fileOutputs.getReportFileName();
	}

	public String getReportOutput() {
		// Gives the same value as getReportFileName; saveData uses it for the ReportFile line.
		return _fileOutputs.getReportFileName();
	}

	/**
	 * Sets the output DSS file name for the balanced hydrograph results.
	 * @param path output DSS file name
	 */
	@Override
	public void setOutputDssFilename(String path) {
		_fileOutputs.setOutputDssFilename(path);
	}
	/**
	 * Returns the fully qualified name for the DSS file where the
	 * balanced hydrograph results will be stored.
	 */
	@Override
	public String getOutputDssFilename() {
		return _fileOutputs.getOutputDssFilename();
	}

	/**
	 * Returns the full path name to the directory where analysis results are
	 * saved.
	 */
	@Override
	public String getOutputDirectoryName() {
		// The directory comes from one localized text entry, so it is the same for every analysis
		// of this type.
		String path = SSPI18n.getI18n("BalancedHydrograph.Output.Directory")
				.getText();
		return path;
	}

	/**
	 * Returns if this analysis is computable.
	 */
	public boolean isComputable() {
		// Always true; the real readiness checks happen in validateData during the compute.
		return true;
	}

	/**
	 * Adds the listener to list of ComputeListeners for this
	 */
	@Override
	public void addComputeListener(ComputeProgressListener aListener) {
		_computeProgHandler.addComputeListener(aListener);
	}

	/**
	 * Removes the listener from the list of ComputeListeners for this
	 */
	@Override
	public void removeComputeProgressListener(ComputeProgressListener aListener) {
		_computeProgHandler.removeComputeProgressListener(aListener);
	}
	
	public void setBalanceEntireHydrograph(boolean balanceEntireHydrograph)
	{
		_balanceEntireHydrograph = balanceEntireHydrograph;
	}
	
	public boolean getBalanceEntireHydrograph()
	{
		return _balanceEntireHydrograph;
	}

	/**
	 * @return the flag indicating whether the analysis completed successfully.
	 */
	@Override
	public boolean compute() {
		// A null message from computeAnalysis means success; any message is passed to listeners
		// and makes the result false.
		boolean rv = true;
		try {
			String errMsg = computeAnalysis();
			if (errMsg != null) {
				_computeProgHandler.addComputeErrorMessage(errMsg);
				rv = false;
			}
		} finally {
			// Runs even when computeAnalysis throws, so listeners still see progress and
			// completion.
			_computeProgHandler.setModelProgress(100);
			_computeProgHandler.computeComplete(rv);
		}
		return rv;
	}

	/**
	 * Computes the balanced hydrograph analysis and stores the results in an XML
	 * file.
	 * @return analyzeError message or null if successful analysis.
	 */
	public String computeAnalysis() {

		// Created before validation; a validation failure returns without using it.
		BalancedHydrographAnalysisCompute analysis = new BalancedHydrographAnalysisCompute();
		// Every validation problem is returned as one message before any file or input work is
		// done.
		String validationMessage = this.validateData();
		if (validationMessage != null)
		{
			return validationMessage;
		}

		try {
			_computeProgHandler.addComputeMessage("Computing " + getName());
			BalancedHydrographInput input = this.getBalancedHydrographAnalysisInput();
			// Set again on every run because the input object is reused across computes.
			input.setBalanceEntireHydrograph(_balanceEntireHydrograph);
			String filename = input.getReportFileName();
			RmaFile reportFile = FileManagerImpl.getFileManager().getFile(filename);
			// The report file's parent folder is created when missing; if that fails the analysis
			// is not run.
			if (!reportFile.getParentFile().exists()) {
				boolean rv = reportFile.getParentFile().mkdirs();
				if (!rv) {
					return "Failed to create output folder "	+ reportFile.getParent();
				}
			}

			//Performing the balanced hydrograph analysis here
			analysis.analyze(input);

			// Kept in memory so getResult does not read the XML file again.
			_results = analysis.getResult();

		} catch (GfaException e) {
			System.out.println("compute:GfaException " + e);
			e.printStackTrace();
			return e.getMessage();
		}

		return null;
	}

	/**
	 * Validates all data needed to compute the frequency analysis and returns a
	 * error message listing all of the errors preventing the compute. Returns
	 * null if no errors were found.
	 */
	private String validateData() {
		// Each problem found adds one line; the method returns null only when no line was added.
		StringBuilder strB = new StringBuilder();
		List<Double> durationValues = this.getDurationDays();
		int i;
		PairedValueFunction pv;
		HashSet<Double> hsValues = new HashSet<Double>();

		/** Check to see if a flow data set has been chosen **/
		List<FreqCurveData> fcdArray = this.getFreqCurveData();
		// This call may look the data set up lazily by name.
		if (this.getDataSet() == null) {
				strB.append("No Flow Data Set has been selected yet. Please selected a Data Set.");
				strB.append("\n");
		}

		/**  Checking if the normalized pairedvalue Function is valid or not
		 *  for each duration       					                      *    **/
		List<PairedValueFunction> pvArray = new ArrayList<PairedValueFunction>();
		for (int j = 0; j < fcdArray.size(); j++) {
			FreqCurveData fcd = fcdArray.get(j);
			// Curves that are neither manual nor analytical use the imported curve and must have
			// ordinates; pvArray gets one entry per curve, null included, in curve order.
			if (!fcd.isManualEntry() && !fcd.isAnalyticalDistEntry()) {
				pv = fcd.getFrequencyCurveImported();
				if (pv == null || pv.getYArray() == null || pv.getYArray().length == 0) {
					strB.append("Duration " +fcd.getDurationDay() + " is set to 'Use Existing Analysis'\nbut has no imported analysis");
					strB.append("\n");
				}
				pvArray.add(pv);
			}
			else if (fcd.isAnalyticalDistEntry()) {
				// Analytical curves use the default curve, and an empty curve or any undefined
				// ordinate adds "Missing Flow Data".
				pv = fcd.getFrequencyCurveDefault();
				boolean hasFlowData = false;
				pvArray.add(pv);
				if (pv == null || pv.getYArray() == null || pv.getYArray().length == 0 ) {
					hasFlowData = true;
				} else {
					for (int k = 0; k < pv.getYArray().length; k++) {
						if (RMAConst.isUndefinedValue(pv.getYArray()[k])) {
							hasFlowData = true;
						}
					}
				}
				if (hasFlowData) {
					strB.append("Missing Flow Data");
					strB.append("\n");
				}
			} else {
				// Manual entries use the default curve with no content check.
				pv = fcd.getFrequencyCurveDefault();
				pvArray.add(pv);
			}
		}
		/**  Checking for each of the duration pvArray to ensure that
		 *   the range of minimum and maximum USER-SPEC probabilities fall
		 *	 within the ordinates of defined frequencies curves for each
		 *	 given duration.														*/
		List<Double> userProbs = this.getUserSpecFreqInPercent();
		if (!userProbs.isEmpty()) {
			// Only the smallest and largest user probabilities are compared with each curve's x
			// range, with a tolerance of 0.0002.
			double lowVal = Collections.min(userProbs);
			double highVal = Collections.max(userProbs);
			for (i = 0; i < pvArray.size(); i++) {
				pv = pvArray.get(i);
				if (pv != null) {
					// For example, a low value of 0.2 against a curve minimum of 0.2005 gives
					// -0.0005, which is below -0.0002 and is reported.
					if (lowVal - pv.getMinimumX() < -0.0002)
					{
						strB.append("The User-Specified probability (" + RMAIO.setPrecision(lowVal, 3) + "%)");
						strB.append(" is beyond the information defined in the frequency curves for Duration ");
						strB.append((i+1) + "-" + durationValues.get(i) + " Days");
						strB.append("\n");
					}
					if (highVal - pv.getMaximumX() > 0.0002)
					{
						strB.append("The User-Specified probability (" + RMAIO.setPrecision(highVal, 3) + ")" );
						strB.append(" is beyond the information defined in the frequency curves for Duration ");
						strB.append((i+1) + " " + durationValues.get(i) + " Days");
						strB.append("\n");
					}
				}
			}
		}
		/** Checking if duration values are unique                        */
		for (i = 0; i < durationValues.size(); i++)
		{
			// Equality is exact Double equality; [1.0, 3.0, 1.0] reports "Duplicate Duration Day
			// 1.0" once, and three 1.0 values report it twice.
			if (hsValues.contains(durationValues.get(i)))
			{
				strB.append("Duplicate Duration Day " + durationValues.get(i));
				strB.append( "\n" );
			}
			else
				hsValues.add(durationValues.get(i));
		}

		// An empty probability list fails here, and the range check above was skipped for it.
		if (this._userSpecFreqInPercent.size() < 1) {
			strB.append("At least one probabilty is required.");
			strB.append( "\n" );
		}
		hsValues.clear();
		List<Double> aListFreqValues = this.getUserSpecFreqInPercent();
		for (i = 0; i < aListFreqValues.size(); i++) {
			Double freq = aListFreqValues.get(i);
			// Same exact-equality duplicate check as for durations.
			if (hsValues.contains(freq)) {
				strB.append("Duplicate User-Specified Probability " + freq);
				strB.append( "\n" );
			} else {
				hsValues.add(freq);
			}
		}

		if (!this.useDefaultFrequencies()) {
			// Custom ordinates are checked for increasing order only when default frequencies are
			// off.
			String error = SSPUtils.validateThatOrdinatesAreIncreasing( this.getNonStandardFrequencyArray() );
			if (error != null) {
				strB.append( error );
				strB.append( "\n" );
			}
		}
		if (strB.length() == 0)
			return null;
		return strB.toString();
	}

	/**
	 * Returns the results of the model run.
	 */
	public AnalysisResult getResult() {
		// Loads results from the XML file on first request; if loading throws, null is returned
		// and _results stays null, so the next call tries again.
		if (_results == null) {
			String xmlFile =  this.getXMLFilename();
			if (FileManagerImpl.getFileManager().fileExists(xmlFile)) {

				//readResultsFile
				BalancedHydrographAnalysisCompute bhanalysis = new BalancedHydrographAnalysisCompute();
				AnalysisResult result = null;
				try {

					result = bhanalysis.getResult(getXMLFilename());
					_results = result;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return _results;
	}

	private BalancedHydrographInput getBalancedHydrographAnalysisInput() {
		// The input is rebuilt from current state on each call, but the same object is returned
		// each time.
		if (_analysisInput == null) {
			_analysisInput = new BalancedHydrographInput();
		}
		_analysisInput.setAnalysisName(this.getName());
		_analysisInput.setDescription(this.getDescription());

		SSPProject proj = (SSPProject) getProject();
		_analysisInput.setProjectPath(proj.getProjectDirectory());
		_analysisInput.setReportFileName(this.getReportFileName());
		_analysisInput.setOutputLabels(this.getOutputLabels());
		_analysisInput.setDurations(getDurationDays());
		_analysisInput.setOutputDssFileName(this.getOutputDssFilename());
		// Assumes a data set exists; validateData reports a missing one before compute reaches
		// this point.
		String dssPath = this.getDataSet().getStudyDSSPath();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier id = new DSSIdentifier( dssFile, dssPath );
		// Gets the first and last times of the data set's record in the study DSS file, used when
		// the user gives no dates.
		HecTime [] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange( id, 0 );
		// Start time order: a defined user date, copied with granularity 11 and shown as the
		// beginning of the day; then the record's first time; then a fixed early date.
		if (_startDate != null && _startDate.isDateDefined()) {
			HecTime initTime = new HecTime( _startDate );
			initTime.setTimeGranularity( 11 );
			initTime.showTimeAsBeginningOfDay( true );
			_analysisInput.setStartTime( initTime );
		}
		else if (times != null && times[0] != null && times[0].isDateDefined() ) {
				_analysisInput.setStartTime( times[0] );
		}
		else {
			HecTime start = new HecTime("01Jan1800 0000");
			_analysisInput.setStartTime( start );
		}
		// End time order is the same as for the start: user date, record end, then a fixed late
		// date, with no beginning-of-day setting.
		if (_endDate != null && _endDate.isDateDefined()) {
			HecTime initTime = new HecTime(_endDate);
			initTime.setTimeGranularity( 11 );
			_analysisInput.setEndTime( initTime );
		}
		else if (times != null && times[1] != null && times[1].isDateDefined()) {
			_analysisInput.setEndTime( times[1] );
		}
		else {
			HecTime end = new HecTime("31Dec3000 2400");
			_analysisInput.setEndTime( end );
		}
		// Cleared first so curves removed since the last compute are not left in the reused input.
		_analysisInput.clearFrequencyCurveTable();
		for (int i = 0; i< _freqCurveData.size(); ++i) {
			FreqCurveData fcd = _freqCurveData.get(i);
			// Picks the default or imported curve by the same rule validateData uses.
			if (fcd.isAnalyticalDistEntry() || fcd.isManualEntry()) {
				_analysisInput.setFrequencyCurve( fcd.getDurationDay(), fcd.getFrequencyCurveDefault() );
			}
			else {
				_analysisInput.setFrequencyCurve( fcd.getDurationDay(), fcd.getFrequencyCurveImported() );
			}
		}
		_analysisInput.setProbabilities(  this.getUserSpecFreqInPercent() );
		_analysisInput.setUseDefaultFrequencies( useDefaultFrequencies() );
		// Passed even when default frequencies are on; the flag set above tells the compute which
		// to use.
		_analysisInput.setFrequencyOrdinates( this.getNonStandardFrequencyArray() );
		Data dataSet = this.getDataSet();
		if (dataSet != null) {
			_analysisInput.setDataSetPathname( dataSet.getStudyDSSPath() );
		}
		_analysisInput.setResultFileName( getXMLFilename() );
		_analysisInput.setDataSetDssFileName( proj.getStudyDssFile() );
		if (dataSet != null) {
			_analysisInput.setDataSetName( dataSet.getName() );
		}
		return _analysisInput;

	}

	/**
	 * Returns the number of sub-models in the computation.
	 */
	public int getModelCount() {
		// The compute is a single model.
		return 1;

	}

	/**
	 * Cancels the current compute.
	 * @return true if interrupt successfully set.
	 */
	public boolean cancelCompute() {
		// Always false; the compute has no point where it checks for cancellation.
		return false;

	}

	/**
	 * Returns the full path name of the file logging compute messages.
	 */
	public String getLogFile() {
		// Compute messages are logged in the report file.
		return getReportFileName();
	}

	/**
	 * Returns if this needs to be computed.
	 * @return if this needs to be computed.
	 */
	public boolean needToCompute() {
		// Always false.
		return false;
	}
	/**
	 * returns the output labels.
	 * @category accessor
	 */
	@Override
	public OutputLabels getOutputLabels() {
		return _outputLabels;
	}

	/**
	 * Sets the OutputLabels used in this analysis.
	 */
	public void setOutputLabels(OutputLabels labels) {
		_outputLabels = labels;
	}

	/**
	 * Returns the Node Type for the Balanced Hydrograph Analysis
	 *
	 * @return node Type
	 */
	public String getNodeType() {
		// Written as the Node line in saveData and checked against that line in readData.
		return "BalancedHydrograph";
	}

	/**
	 * Saves this manager's data to the given file.
	 */
	@Override
	public boolean saveData(RmaFile outputFile) {
		// Every failed save reports false through managerSavedMessage before returning.
		if (outputFile == null) {
			managerSavedMessage(false);
			return false;
		}
		BufferedWriter bw = outputFile.getBufferedWriter();
		if (bw == null) {
			managerSavedMessage(false);
			return false;
		}
		System.out.println("saveData:writing " + outputFile.getAbsolutePath());
		// Lines use the "Type:value" form that readData splits on the colon.
		RMAIO.fout(bw, "Node: " + getNodeType());
		RMAIO.fout(bw, "Name: " + getName());
		String description = getDescription();
		if (description == null) {
			description = "";
		}
		// A multi-line description is written as one Description line per text line; empty lines
		// are skipped by the tokenizer.
		StringTokenizer token = new StringTokenizer(description, "\n");
		while (token.hasMoreTokens()) {
			RMAIO.fout(bw, "Description:" + token.nextToken());
		}
		RMAIO.fout(bw, "LastModified:" + getLastModifiedTime());

		// Without a data set, no DataSet line is written.
		Data dataSet = getDataSet();
		if (dataSet != null) {
			RMAIO.fout(bw, "DataSet:" + dataSet.getName());
		}
		String output = this.getOutputDssFilename();
		if (output != null) {
			// File paths are stored relative to the project.
			RMAIO.fout(bw, "DSSFileName:" + getProject().getRelativePath(output));
		}
		output = this.getReportOutput();
		if (output != null) {
			RMAIO.fout(bw, "ReportFile:" + getProject().getRelativePath(output));
		}
		if (_durationDays != null) {
			// Durations are written comma separated so parseDurations can read them back; an empty
			// list writes "Durations:", which reads back as an empty list.
			StringBuilder strBuf = new StringBuilder("Durations:");
			for (int i = 0; i < _durationDays.size(); ++i) {
				strBuf.append(String.valueOf(_durationDays.get(i)));
				if (i<_durationDays.size()-1) {
					strBuf.append(",");
				}
			}
			RMAIO.fout(bw, strBuf.toString());
		}
		RMAIO.fout(bw, "BalanceEntireHydrograph:"+getBalanceEntireHydrograph());
		OutputLabels outputLabels = getOutputLabels();
		if (outputLabels != null) {
			RMAIO.fout(bw, "ParameterLabel:"+outputLabels.getParameterLabel());
			RMAIO.fout(bw, "UnitsLabel:"+outputLabels.getUnitsLabel());
			RMAIO.fout(bw, "UseParameterLabel:"+outputLabels.useParameterLabel());
			RMAIO.fout(bw, "UseUnitsLabel:"+outputLabels.useUnitsLabel());
		}

		// Override flags are always written, while dates are written in format 104 only when
		// defined.
		RMAIO.fout(bw, "UseUserStartDate:"+_startDateOverridden);
		if (_startDate != null && _startDate.isDateDefined()) {
			RMAIO.fout(bw, "UserStartDate:"+_startDate.dateAndTime(104));
		}
		RMAIO.fout(bw, "UseUserEndDate:"+ _endDateOverridden );
		if (_endDate != null && _endDate.isDateDefined()) {
			RMAIO.fout(bw, "UserEndDate:"+_endDate.dateAndTime(104));
		}

		RMAIO.fout(bw, "UseDefaultFrequencies:"+useDefaultFrequencies());
		// Each ordinate gets its own line, and readData collects them back into one array.
		double freqOrdinates [] = getNonStandardFrequencyArray();
		if (freqOrdinates != null) {
			for (int i= 0; i<freqOrdinates.length;++i) {
				RMAIO.fout( bw, "Freq Ord: "+freqOrdinates[i]);
			}
		}
		if (_userSpecFreqInPercent != null && _userSpecFreqInPercent.size() > 0) {
			for (int i = 0; i < _userSpecFreqInPercent.size(); ++i) {
				RMAIO.fout(bw, "User Prob Ord:" + _userSpecFreqInPercent.get(i));
			}
		}
		if (_freqCurveData != null) {
			for( int i = 0; i< _freqCurveData.size(); ++i) {
				// Each curve writes its own block with the same writer.
				_freqCurveData.get(i).saveData(bw);
			}
		}
		// Errors on flush or close are reported as a failed save.
		try {
			// Flush and close are in one try; on failure the writer is closed again and the save
			// is reported as failed.
			bw.flush();
			bw.close();
		} catch (IOException e) {
			System.out.println("saveData:IOException " + e);
			try {bw.close();} catch (IOException ex) {}
			managerSavedMessage(false);
			return false;
		}
		// The modified flag is cleared only after the file closes without error.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	/**
	 * Set array of durations in days
	 *
	 *  @param durationDays  durations in days
	 */
	public void setDurationDays(List<Double> durationDays) {
		// The list's contents are copied into the analysis's own list, and null clears it; the
		// getter returns that live list.
		_durationDays.clear();
		if (durationDays != null) {
			_durationDays.addAll(durationDays);
		}

	}

   /**
	 * returns the duration days for this analysis.
	 *  @return durationDays ArrayList
	 */
	public List<Double> getDurationDays() {
    	return _durationDays;
    }

    /**
	 * Set Start Date
	 * @param startTime start date, or null to clear it
	 */
	public void setStartDate(HecTime startTime) {
		// The value is copied into the existing date object; null makes it undefined, so the
		// compute falls back to the data set's record start.
		if (startTime != null) {
			_startDate.set(startTime);
		}
		else {
			_startDate.setUndefined();
		}

	}
    /**
	 * returns start date for this analysis.
     * @return startDate
     */
	public HecTime getStartDate() {
    	return _startDate;

    }
    /**
	 * Set End date
	 * @param endTime end date, or null to clear it
	 */
	public void setEndDate(HecTime endTime) {
		// Same as setStartDate: null makes the end undefined, so the compute uses the record end
		// or the fixed late date.
		if (endTime != null) {
			_endDate.set(endTime);
		}
		else {
			_endDate.setUndefined();
		}

	}
	/**
	 *
	 * @return endTime for this analysis
	 */
	public HecTime getEndDate() {
		return _endDate;
	}

	/**
	 * Set user specified frequency in percent for this analysis
	 * @param freqInPercents UserSpecifiedFrequency in percent for this analysis
	 */
	public void setUserSpecFreqInPercent(List<Double> freqInPercents) {
		// Contents are copied into the analysis's own list; null leaves it empty, which validation
		// later reports.
		_userSpecFreqInPercent.clear();
		if (freqInPercents != null) {
			_userSpecFreqInPercent.addAll(freqInPercents);
		}
	}

	/**
	 *
	 * @return userSpecFreqInPercent for this analysis
	 */
	public List<Double> getUserSpecFreqInPercent() {
	    return _userSpecFreqInPercent;
	}

	/**
	 *  Sets whether the default frequencies are used for this analysis
	 *  @param useDefaultFreq true to use the default frequencies
	 */
	public void setUseDefaultFrequencies(boolean useDefaultFreq) {
		_useDefaultFrequencies = useDefaultFreq;
	}
	/**
	 * @return whether the default frequencies are used for this analysis
	 */
	public boolean useDefaultFrequencies() {
		return _useDefaultFrequencies;
    }
	/**
	 * Sets a copy of the non-standard frequency ordinates; null clears them.
	 * @param frequencyValuesArray frequency ordinates
	 */
	public void setNonStandardFrequencyArray(double[] frequencyValuesArray) {
		// Stores a copy, so later changes to the caller's array have no effect; the getter returns
		// the stored array itself.
		if (frequencyValuesArray == null) {
			_nonStandardFreqs = new double[0];
			return;
		}
		_nonStandardFreqs = new double[frequencyValuesArray.length];
		System.arraycopy( frequencyValuesArray, 0, _nonStandardFreqs, 0, _nonStandardFreqs.length );
	}

   /**
    * @return frequency array
    */
   public double[] getNonStandardFrequencyArray() {
		return _nonStandardFreqs;
	}

	@Override
	public void setFreqCurveData( List<FreqCurveData> data ) {
		// The curve references are copied into the analysis's own list; null leaves it empty.
		_freqCurveData.clear();
		if (data == null) {
			return;
		}
		_freqCurveData.addAll(data);
	}

	@Override
	public List<FreqCurveData> getFreqCurveData() {
		return _freqCurveData;
	}

	public boolean isEndDateOverridden() {
		return _endDateOverridden;
	}
	public boolean isStartDateOverridden() {
		return _startDateOverridden;
	}
	public void setStartDateOverridden(boolean b) {
		_startDateOverridden = b;
	}
	public void setEndDateOverridden(boolean b) {
		_endDateOverridden = b;
	}

	@Override
	public String getYAxisType() {
		// The frequency curve plot uses a logarithmic y axis.
		return "Log";
	}
}
