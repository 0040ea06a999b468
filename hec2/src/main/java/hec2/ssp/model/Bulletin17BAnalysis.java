/*
 * Runs a Bulletin 17B flood frequency analysis and keeps its settings in a line-based "Key: value"
 * text file. readData parses that file into inherited and local fields, and saveData writes the
 * same keys back. compute() and run() call computeAnalysis, which builds a Bulletin17bInput from
 * the settings, the data set, the perception thresholds and the filtered data values. It then
 * validates the input, saves the file, runs the compute and reports progress, warnings and
 * completion through one shared ComputeProgressHandler. Results count as present only when the XML
 * output file exists.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bInput;
import hec2.gfa.model.Bulletin17b.VariableTimeWindowOptions;
import hec2.gfa.model.NonExceedanceBoundsContainer;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.stats.SSPPlottingPositionParameterContainer;
import hec2.gfa.stats.SSPPlottingPositionParameterProvider;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class Bulletin17BAnalysis extends FFAAnalysis implements Computable, SSPAnalysis, PerceptionThresholdAnalysis,
		ComputedTimeAnalysis {
	/**
	 * Written on every save; a file read with a lower version gets EMA_17C remapped to
	 * EMA_17C_JAVA.
	 */
	public final static int CURRENT_VERSION = 101;
	/**
	 * Transient, so listeners, messages and progress live only for this session and are not
	 * written by saveData.
	 */
	private transient ComputeProgressHandler _computeHandler = new ComputeProgressHandler();
	/**
	 * The list object is never replaced; readData and setPerceptionThresholds change it in place,
	 * so a list returned by getPerceptionThresholds stays current.
	 */
	private List<PerceptionThreshold> _perceptionThresholds = new ArrayList<PerceptionThreshold>();
	private DataValues _dataValues;
	private transient AnalysisResult _result;
	private long _lastComputedTime;
	/**
	 * Stays -1 when the file read has no Version line, which makes readData rewrite the file at
	 * the current version.
	 */
	private int _version = -1;
	/**
	 * Filled from the block of lines that follows a VariableTimeWindowOptions key.
	 */
	private VariableTimeWindowOptions _twOptions = new VariableTimeWindowOptions();
	private AnalysisFileOutputsImpl _fileOutputs;
	/**
	 * Transient; null until a compute runs, then whatever the compute object reported, kept even
	 * when the compute fails.
	 */
	private transient String _warnings;
	/**
	 * Read and written as a nested block; at compute time a copy is passed on, so the datum set
	 * there does not touch this container.
	 */
	private NonExceedanceBoundsContainer _nebContainer;
	private boolean _plotNeb;

	/**
	 * Starts with median plotting position and no expected probability; the statistics method
	 * stays null until readData sets it or falls back to METHODS_17B.
	 */
	public Bulletin17BAnalysis() {
		super();
		setPlottingPosition(MEDIAN_PLOT_POSITION);
		setStatsAndLimitsMethod(null);
		setComputeExpectedProb(DO_NOT_COMPUTE_EXPECTED_PROB);
		_fileOutputs = new AnalysisFileOutputsImpl(this);
		_nebContainer = new NonExceedanceBoundsContainer();
	}

	@Override
	public String getNodeType() {
		return "Bulletin17B";
	}

	@Override
	public boolean readData() {
		RmaFile file = getFile();
		if (file == null) return false;

		BufferedReader reader = file.getBufferedReader();
		if (reader == null) return false;

		String line = null;
		String type = null;
		String param = null;

		// Setters called while parsing would otherwise mark the analysis modified; the flag is
		// restored in the finally block even when reading fails.
		setIgnoreModifiedEvents(true);
		// The lists are cleared so that reading again replaces their entries rather than adding
		// to them.
		_freqOrdinates.clear();
		_perceptionThresholds.clear();
		_historicFlows.clear();

		boolean statsAndLimitsSet = false;

		try {

			// Each line is split around ':' into a key and a value; unknown keys are ignored, and
			// keys from StatsAndLimitsMethod down are matched case-sensitively while earlier ones
			// ignore case.
			while ((line = reader.readLine()) != null) {
				type = RMAIO.getType(line, ":");

				param = RMAIO.getParam(line, ":");

				if ("Node".equalsIgnoreCase(type)) {
					// A file for another node type stops reading at once and returns false; the
					// finally block still closes the reader.
					if (!"Bulletin17B".equalsIgnoreCase(param)) {
						System.out.println("readData:Invalid File type (" + param + ") for Bulletin17BAnalysis");
						return false;
					}
				}

				else if ("Name".equalsIgnoreCase(type)) setName(param);

				else if ("Version".equalsIgnoreCase(type)) _version = RMAIO.parseInt(param);

				else if ("LastModified".equalsIgnoreCase(type)) setLastModifiedTime(RMAIO.parseLong(param));

				else if ("FlowDataSet".equalsIgnoreCase(type)) {
					// The cached data object is cleared so it no longer refers to a data set
					// chosen before this name.
					_dataSetName = param;
					_data = null;
				}

				else if ("ReportFile".equalsIgnoreCase(type)) setReportOutput(param);

				else if ("DSSFileName".equalsIgnoreCase(type)) setOutputDssFilename(param);

				else if ("SkewType".equalsIgnoreCase(type)) setSkew(param);

				else if ("RegionalSkew".equalsIgnoreCase(type)) setRegionalSkew(RMAIO.parseDouble(param));

				else if ("RegSkewMSE".equalsIgnoreCase(type)) setMse(RMAIO.parseDouble(param));

				else if ("ExpectedProbablyCurve".equalsIgnoreCase(type)) setComputeExpectedProb(param);

				else if ("PlottingPosition".equalsIgnoreCase(type)) setPlottingPosition(param);

				else if ("PlottingConstantA".equalsIgnoreCase(type)) setOtherA(RMAIO.parseDouble(param));

				else if ("PlottingConstantB".equalsIgnoreCase(type)) setOtherB(RMAIO.parseDouble(param));

				else if ("ConfidenceLimit".equalsIgnoreCase(type)) setConfidenceLimitType(param);

				else if ("UpperLimit".equalsIgnoreCase(type)) setConfidenceUpperLimit(RMAIO.parseDouble(param));

				else if ("LowerLimit".equalsIgnoreCase(type)) setConfidenceLowerLimit(RMAIO.parseDouble(param));

				else if ("UseHighOutlierThreshold".equalsIgnoreCase(type)) setUseHighOutlierThreshold("true"
					.equalsIgnoreCase(param));

				else if ("HighOutlierThreshold".equalsIgnoreCase(type)) setHighOutlierThreshhold(RMAIO.parseDouble(param));

				else if ("UseLowOutlierThreshold".equalsIgnoreCase(type)) setUseLowOutlierThreshold("true"
					.equalsIgnoreCase(param));

				else if ("LowOutlierThreshold".equalsIgnoreCase(type)) setLowOutlierThreshhold(RMAIO.parseDouble(param));

				else if ("UseHistoricData".equalsIgnoreCase(type)) setUseHistoricData("true".equalsIgnoreCase(param));

				else if ("HistoricStartYear".equalsIgnoreCase(type)) setHistoricStartYear(RMAIO.parseInt(param));

				else if ("HistoricEndYear".equalsIgnoreCase(type)) setHistoricEndYear(RMAIO.parseInt(param));

				else if ("Historic Flow".equalsIgnoreCase(type)) {
					// The value is split again on ',' into a date and a flow, so "Historic
					// Flow:01Mar1936, 50000.0" adds an event at 01Mar1936 with 50000, with 0 given
					// as the fallback value.
					type = RMAIO.getType(param, ",");
					param = RMAIO.getParam(param, ",");
					Event hflow = new Event(new HecTime(type), RMAIO.parseDouble(param, 0));

					_historicFlows.add(hflow);
				}

				else if ("UseNonStandardValues".equalsIgnoreCase(type)) setUseNonStandardValues("true".equalsIgnoreCase(param));

				else if ("Freq Ord".equalsIgnoreCase(type)) {
					double d = RMAIO.parseDouble(param);
					// Undefined values are skipped, so the ordinate list holds only defined
					// numbers.
					if (!RMAConst.isUndefinedValue(d)) _freqOrdinates.add(d);

				}

				else if ("Use Start Date".equalsIgnoreCase(type)) _useStartDate = Boolean.parseBoolean(param);

				else if ("StartDate".equalsIgnoreCase(type)) _startDate.set(new HecTime(param));

				else if ("Use End Date".equalsIgnoreCase(type)) _useEndDate = Boolean.parseBoolean(param);

				else if ("EndDate".equalsIgnoreCase(type)) _endDate.set(new HecTime(param));

				else if ("StatsAndLimitsMethod".equals(type)) {
					_statsAndLimitsMethod = StatisticsAndLimitsMethod.valueOf(param);
					// Records that the file chose a method, so the METHODS_17B fallback after the
					// loop is not applied.
					statsAndLimitsSet = true;
				}

				else if ("LowOutlierTest".equals(type)) _lowOutliersTest = LowOutlierTest.valueOf(param);

				else if ("PerceptionThreshold".equals(type)) {
					PerceptionThreshold pt = new PerceptionThreshold();
					pt.parseOutputString(param);
					_perceptionThresholds.add(pt);
				}

				else if ("LastComputedTime".equals(type)) setLastComputed(Long.parseLong(param));

				else if ("DataValuesStart".equals(type)) {
					// The nested loaders here and below receive the same reader and consume their
					// block's lines before this loop reads the next key.
					_dataValues = new DataValues();
					_dataValues.loadData(reader);
				}

				else if ("VariableTimeWindowOptions".equals(type)) _twOptions.loadVariableTimeWIndowOptions(reader);

				else if ("PlotNEB".equals(type)) {
					_plotNeb = Boolean.parseBoolean(param);
				}

				else if ("NonExceedanceBoundContainer".contentEquals(type)) {
					if (_nebContainer != null) {
						_nebContainer.read(reader);
					}
				}
			}

			// A file without a StatsAndLimitsMethod line, including one saved while the method was
			// null, is read as METHODS_17B.
			if (!statsAndLimitsSet) {
				_statsAndLimitsMethod = StatisticsAndLimitsMethod.METHODS_17B;
			}
		}
		catch (IOException e) {
			System.out.println("IOException " + e);
			return false;
		}
		finally {
			setIgnoreModifiedEvents(false);
			try {
				reader.close();
			}
			catch (IOException e) {
			}
		}

		// saveData sets _version to 101 before writing, so a file with no Version line is
		// rewritten and the EMA_17C remap below is then skipped for it.
		if (_version == -1) {
			saveData();
		}

		// For example a file saved with Version:100 and EMA_17C is switched to EMA_17C_JAVA here;
		// the change reaches disk only at the next save.
		if (_version < 101) {
			if (_statsAndLimitsMethod == StatisticsAndLimitsMethod.EMA_17C) {
				_statsAndLimitsMethod = StatisticsAndLimitsMethod.EMA_17C_JAVA;
			}
		}
		// The loaded state now matches the file, so it is not reported as unsaved.
		setModified(false);
		return true;
	}

	@Override
	public void setLastComputed(long computedTime) {
		_lastComputedTime = computedTime;
	}

	@Override
	public boolean saveData(RmaFile file) {
		if (file == null) return false;

		BufferedWriter writer = file.getBufferedWriter();
		if (writer == null) return false;

		// Set before writing so the Version line records CURRENT_VERSION.
		_version = CURRENT_VERSION;
		System.out.println("saveData:writing " + file.getAbsolutePath());

		RMAIO.fout(writer, "Node: " + getNodeType());
		RMAIO.fout(writer, "Name: " + getName());

		String desc = getDescription();
		if (desc == null) desc = "";
		// A multi-line description becomes one Description line per non-empty line.
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while (token.hasMoreTokens())
			RMAIO.fout(writer, "Description:" + token.nextToken());

		RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());
		RMAIO.fout(writer, "Version:" + _version);

		Data dataSet = getDataSet();
		if (dataSet != null) RMAIO.fout(writer, "FlowDataSet:" + dataSet.getName());

		String output = getOutputDssFilename();
		if (output != null) {
			// Output paths are stored relative to the project rather than as absolute paths.
			RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
		}

		output = getReportOutput();
		if (output != null) RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));

		// Statistical parameters (always written to file)
		RMAIO.fout(writer, "SkewType:" + getSkewAsString());
		RMAIO.fout(writer, "RegionalSkew:" + getRegionalSkew());
		RMAIO.fout(writer, "RegSkewMSE:" + getMse());
		RMAIO.fout(writer, "ExpectedProbablyCurve:" + getComputeExpectedProbAsString());
		RMAIO.fout(writer, "PlottingPosition:" + getPlottingPositionAsString());
		RMAIO.fout(writer, "PlottingConstantA:" + getOtherAValue());
		RMAIO.fout(writer, "PlottingConstantB:" + getOtherBValue());
		RMAIO.fout(writer, "ConfidenceLimit:" + getConfidenceLimitTypeAsString());
		RMAIO.fout(writer, "UpperLimit:" + getConfidenceUpperLimit());
		RMAIO.fout(writer, "LowerLimit:" + getConfidenceLowerLimit());

		// GFA Specific options
		RMAIO.fout(writer, "LastComputedTime:" + getLastComputed());
		RMAIO.fout(writer, "UseHighOutlierThreshold:" + useHighOutlierThreshold());
		RMAIO.fout(writer, "HighOutlierThreshold:" + getHighOutlierThreshhold());
		RMAIO.fout(writer, "UseLowOutlierThreshold:" + useLowOutlierThreshold());
		RMAIO.fout(writer, "LowOutlierThreshold:" + getLowOutlierThreshhold());
		RMAIO.fout(writer, "UseHistoricData:" + useHistoricData());
		RMAIO.fout(writer, "HistoricStartYear:" + getHistoricStartYear());
		RMAIO.fout(writer, "HistoricEndYear:" + getHistoricEndYear());

		List historicFlows = getHistoricFlows();
		for (int i = 0; i < historicFlows.size(); ++i) {
			Event hflow = (Event) historicFlows.get(i);
			// Dates use format 4 of HecTime.date, the same text readData hands back to the HecTime
			// constructor.
			RMAIO.fout(writer, "Historic Flow:" + hflow.getTime().date(4) + ", " + hflow.getValue());
		}

		RMAIO.fout(writer, "UseNonStandardValues:" + useNonStandardValues());

		DoubleVector freqOrdinates = getFrequencyOrdinates();
		for (int i = 0; i < freqOrdinates.size(); ++i)
			RMAIO.fout(writer, "Freq Ord: " + freqOrdinates.get(i));

		RMAIO.fout(writer, "Use Start Date:" + _useStartDate);
		if (_startDate.isDateDefined()) RMAIO.fout(writer, "StartDate:" + _startDate.date(4));

		RMAIO.fout(writer, "Use End Date:" + _useEndDate);
		if (_endDate.isDateDefined()) RMAIO.fout(writer, "EndDate:" + _endDate.date(4));

		StatisticsAndLimitsMethod slm = getStatsAndLimitsMethod();
		// A null method or low outlier test writes no line at all.
		if (slm != null) {
			RMAIO.fout(writer, "StatsAndLimitsMethod: " + slm.name());
		}

		LowOutlierTest lot = getLowOutlierTestType();
		if (lot != null) {
			RMAIO.fout(writer, "LowOutlierTest: " + lot.name());
		}

		for (int i = 0; i < _perceptionThresholds.size(); ++i)
			RMAIO.fout(writer, "PerceptionThreshold:" + (_perceptionThresholds.get(i)).getOutputString());

		if (_twOptions != null) {
			_twOptions.saveVariableTimeWindowOptions(writer);
		}
		if (_dataValues != null) {
			_dataValues.saveData(writer);
		}
		RMAIO.fout(writer, "PlotNEB:" + _plotNeb);

		if (_nebContainer != null) {
			_nebContainer.write(writer);
		}

		// A failed close reports the save as failed and leaves the modified flag as it was.
		try {
			writer.close();
		}
		catch (IOException e) {
			managerSavedMessage(false);
			return false;
		}
		managerSavedMessage(true);
		setModified(false);
		return true;
	}

	/**
	 * Only the presence of the XML output file is checked, not its contents or age.
	 */
	public boolean hasResults() {

		FileManagerImpl fileManager = FileManagerImpl.getFileManager();

		return fileManager.fileExists(getXMLFilename());
	}

	/**
	 * Returns the literal "Success" or an error message; compute() turns this into a boolean by
	 * comparing to that literal.
	 */
	public String computeAnalysis() {
		Bulletin17bInput input = new Bulletin17bInput();

		input.analysisName = getName();
		input.expectedProbabilitySelection = getComputeExpectedProb();
		// Confidence levels are copied only for user-entered limits;
		// input.useDefaultConfidenceLevel below covers the default type.
		if (getConfidenceLimitType() == USER_ENTERED_CONFIDENCE_LIMITS) {
			input.upperConfidenceLevel = this.getConfidenceUpperLimit();
			input.lowerConfidenceLevel = this.getConfidenceLowerLimit();
		}
		input.dataSetName = this.getDataSetName();
		Data data = this.getDataSet();
		if (data != null) {
			DSSPathname pathname = new DSSPathname(this.getDataSet().getStudyDSSPath());
			pathname.setDPart("01jan1900");
			input.dataSetPathname = pathname.pathname();

			input.description = this.getDescription();
			input.inputDssFileName = ((SSPProject) this.getProject()).getStudyDssFile();
			input.outputDssFileName = this.getOutputDssFilename();
			input.freqCurvePathname = this.getFreqCurvePathname();
			input.highOutlierThreshold = this.getHighOutlierThreshhold();
			List flows = getHistoricFlows();
			// Each historic event is passed as a new Event built from the stored one; with no
			// historic flows the input's event list is left unset.
			if (flows.size() > 0) {
				input.historicEventList = new EventList();
				for (int i = 0; i < flows.size(); i++) {
					Event evt = (Event) flows.get(i);
					input.historicEventList.add(new Event(evt));
				}
			}
			// Turning on historic data forces the high outlier threshold on, whatever
			// useHighOutlierThreshold says.
			if (this.useHistoricData()) {
				input.historicPeriodStartYear = this.getHistoricStartYear();
				input.historicPeriodEndYear = this.getHistoricEndYear();
				input.highOutlierThreshold = this.getHighOutlierThreshhold();
				input.useHighOutlierThreshold = true;
			}
			input.lowOutlierThreshold = this.getLowOutlierThreshhold();
			input.nonStandardFrequencyArray = getFrequencyOrdinates().toArray();

			SSPPlottingPositionParameterContainer pos = getPlottingPositionParameterContainer();
			input._plottingPosition = SSPPlottingPositionParameterProvider.getPlottingPositions(pos);

			input.regionalSkew = this.getRegionalSkew();
			input.regionalSkewMSE = this.getMse();
			input.reportFileName = this.getReportFileName();
			int skew = this.getSkew();
			// A skew code other than these three leaves input.skewType unset.
			if (skew == STATION_SKEW) {
				input.skewType = SkewType.STATION;
			}
			else if (skew == WEIGHTED_SKEW) {
				input.skewType = SkewType.WEIGHTED;
			}
			else if (skew == REGIONAL_SKEW) {
				input.skewType = SkewType.REGIONAL;
			}
			input.useDefaultConfidenceLevel = (this.getConfidenceLimitType() == DEFAULT_CONFIDENCE_LIMITS);
			input.useHistoricData = this.useHistoricData();
			input.useLogTransform = (this.getLogTransform() == LOG_TRANSFORM);
			input.useLowOutlierThreshold = this.useLowOutlierThreshold();
			input.useNonStandardFrequencies = this.useNonStandardValues();
			input.xmlFileName = this.getXMLFilename();
			input.setLowOutlierTestType(_lowOutliersTest);
			input.setStatsAndLimitsMethod(_statsAndLimitsMethod);

			// The date filter applies only when a start or end flag is set, and the replacement
			// below is made on the result of clone().
			DataValues dataValues = filterDataValues(_dataValues);
			Set<Integer>  yearsInUse = new HashSet<>();
			if(dataValues != null) {
				dataValues = dataValues.clone();
				Iterator<Integer> years = dataValues.getYears();
				while(years.hasNext()) {
					int year = years.next();
					// A repeated year ends the compute with this message before anything is saved
					// or computed.
					if(yearsInUse.contains(year)) {
						return "The year "+year+" has multiple values. Only one value per year is allowed for Bulletin 17 Analysis";
					}else {
						yearsInUse.add(year);
						dataValues.getLowValue(year);
						double high = dataValues.getHighValue(year);
						// an undefined upper bound is treated as unbounded
						if(high == -901)  {
							high = 1e99;
							dataValues.addHighValue(year, high, dataValues.isUserSetHighValue(year));
						}
					}
				}
				input.setPerceptionDataValues(dataValues);
			}

			input.setPerceptionThresholds(_perceptionThresholds);

			HecTime startDate = getStartDate();
			// With no start date, thresholds starting in 1900 and ending in 2020 give a window of
			// 01Oct1900 to 30Sep2020; with no thresholds the date stays undefined.
			if (!startDate.isDefined()) {
				// if startDate not set, use Oct 1 of the first threshold's start year.
				PerceptionThreshold perceptionThreshold = _perceptionThresholds.isEmpty() ? null : _perceptionThresholds.get(0);
				if (perceptionThreshold != null) {
					startDate.setYearMonthDay(perceptionThreshold.getStartYear(), 10, 1);
				}
			}
			input.setStartDate(startDate);

			HecTime endDate = getEndDate();
			if (!endDate.isDefined()) {
				// if endDate not set, use Sep 30 of the first threshold's end year.
				PerceptionThreshold perceptionThreshold = _perceptionThresholds.isEmpty() ? null : _perceptionThresholds.get(0);
				if (perceptionThreshold != null) {
					endDate.setYearMonthDay(perceptionThreshold.getEndYear(), 9, 30);
				}

			}
			input.setEndDate(endDate);
			input.setVariableTimeWindowOptions(_twOptions);
			String filename = getReportFileName();
			RmaFile file = FileManagerImpl.getFileManager().getFile(filename);
			// The report's parent directory must exist or be creatable, otherwise the compute
			// stops with this message.
			if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
				System.out.println("compute:failed to create output directory " + file.getParentFile());
				return "Failed to create output directory";
			}
			// Using another format - pass in the non exceedance bounds
			if (shouldPlotNonExceedanceBounds() && _statsAndLimitsMethod != StatisticsAndLimitsMethod.METHODS_17B) {

				NonExceedanceBoundsContainer nebContainer = new NonExceedanceBoundsContainer(_nebContainer);
				if (_perceptionThresholds.size() > 0) {
					PerceptionThreshold pt = _perceptionThresholds.get(0);
					if (pt != null) {
						nebContainer.setDatum(pt.getEndYear());
					}
				}
				input.setNonExceedanceBoundsContainer(nebContainer);

			} else {
				input.setNonExceedanceBoundsContainer(null);
			}

			Bulletin17bAnalysisCompute compute = new Bulletin17bAnalysisCompute();

			// A non-null message from the validator ends the compute before the file is saved.
			String msg = Bulletin17BAnalysisInputValidator.isValidCompute(input);
			if (msg != null) return msg;

			boolean rv = false;
			try {
				// The settings are saved before computing, so the file on disk matches the inputs
				// of this run.
				_warnings = null;
				this.saveData();
				compute.compute(input);
				_computeHandler.setModelProgress(100);
				rv = true;
				// Only a compute that returns normally updates the computed time and notifies
				// observers; a GfaException returns its message instead.
				_lastComputedTime = System.currentTimeMillis();
				setChanged();
				notifyObservers();
				return "Success";
			}
			catch (GfaException e) {
				System.out.println("compute:GfaException " + e);
				e.printStackTrace();
				_computeHandler.addComputeErrorMessage(e.getMessage());
				return e.getMessage();
			}
			finally {
				// Warnings are gathered in every case, including failure, and any non-empty text
				// is added to the handler as a warning.
				_warnings = compute.getWarnings();
				if (_warnings != null && !_warnings.isEmpty()) {
					_computeHandler.addComputeWarningMessage(_warnings);
				}
				_computeHandler.setModelProgress(100);
				_computeHandler.computeComplete(rv);
			}

		}
		// Reached only when no data set is selected; nothing is validated, saved or computed.
		System.out.println("compute:no DataSet defined.");
		return "No DataSet Selected";
	}

	/**
	 * Uses the startDate and endDate fields to filter the dataValues
	 */
	private DataValues filterDataValues(DataValues dataValues) {
		// Filtering passes both dates whenever either flag is set, so an unset side relies on
		// DataValues.filter handling an undefined date.
		if ((_useEndDate || _useStartDate) && dataValues != null) {
			return dataValues.filter(_startDate, _endDate);
		}
		return dataValues;
	}

	@Override
	public String getOutputDirectoryName() {
		return SSPI18n.getI18n("Bulletin17b.Output.Directory").getText();
	}

	@Override
	public String getXMLFilename() {
		return _fileOutputs.getXMLFilename();
	}

	@Override
	public String getReportFileName() {
		return _fileOutputs.getReportFileName();
	}

	@Override
	public void setReportOutput(String name) {
		_fileOutputs.setReportOutput(name);
	}

	@Override
	public String getOutputDssFilename() {
		return _fileOutputs.getOutputDssFilename();
	}

	@Override
	public void setOutputDssFilename(String path) {
		_fileOutputs.setOutputDssFilename(path);

	}

	private String getFreqCurvePathname() {
		// For project "Study" and analysis "Gage1" this gives "/Study/Gage1/FREQ-FLOW/MAX
		// ANALYTICAL///", leaving the E and F parts empty.
		return "/" + this.getProject().getName() + "/" + getName() + "/FREQ-FLOW/MAX ANALYTICAL///";
	}

	public boolean isComputable() {
		return true;
	}

	@Override
	public void addComputeListener(ComputeProgressListener listener) {
		_computeHandler.addComputeListener(listener);
	}

	@Override
	public void removeComputeProgressListener(ComputeProgressListener listener) {
		_computeHandler.removeComputeProgressListener(listener);
	}

	public int getModelCount() {
		return 1;
	}

	public boolean cancelCompute() {
		return false;
	}

	public String getLogFile() {
		// The text after the last dot is replaced, so "out/Gage1.rpt" gives "out/Gage1.log"; a
		// name with no dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
		String rptFile = this.getReportFileName();
		int idx = rptFile.lastIndexOf(".");
		String logFile = rptFile.substring(0, idx);
		logFile = logFile.concat(".log");
		return logFile;
	}

	public void run() {
		// Observers are notified before the compute starts, and again by computeAnalysis when it
		// succeeds.
		notifyObservers();
		compute();
	}

	@Override
	public boolean compute() {
		// Any exception thrown by computeAnalysis, not only GfaException, is caught here and
		// reported as a failed compute.
		_computeHandler.addComputeMessage("Computing " + this.getName());
		boolean isSuccessfulCompute = false;
		try {
			String computeReturnMessage = computeAnalysis();
			isSuccessfulCompute = "Success".equals(computeReturnMessage);

			if (isSuccessfulCompute) {
				_computeHandler.addComputeMessage("Compute complete");
				isSuccessfulCompute = true;
			}
			else {
				_computeHandler.addComputeErrorMessage("Compute Failed");
				isSuccessfulCompute = false;
			}
		}
		catch (Exception e) {
			_computeHandler.addComputeErrorMessage(e.getMessage());
			_computeHandler.addComputeErrorMessage("Compute Failed");
			isSuccessfulCompute = false;
		}
		finally {
			// Progress always ends at 100 and listeners always learn the outcome, whether the
			// compute succeeded, failed or threw.
			_computeHandler.setModelProgress(100);
			_computeHandler.computeComplete(isSuccessfulCompute);
		}
		return isSuccessfulCompute;
	}

	public boolean needToCompute() {
		return false;
	}

	@Override
	public List<PerceptionThreshold> getPerceptionThresholds() {
		return _perceptionThresholds;
	}

	@Override
	public void setPerceptionThresholds(List<PerceptionThreshold> thresholds) {
		// The list is cleared before copying, so passing the list returned by
		// getPerceptionThresholds leaves it empty, and null also leaves it empty.
		_perceptionThresholds.clear();
		if (thresholds == null) return;
		_perceptionThresholds.addAll(thresholds);
	}

	@Override
	public void setPerceptionDataValues(DataValues dv) {
		_dataValues = dv;
	}

	@Override
	public DataValues getPerceptionDataValues() {
		return _dataValues;
	}

	@Override
	public long getLastComputed() {
		return _lastComputedTime;
	}

	/**
	 * Returns the variable time window options
	 */
	public VariableTimeWindowOptions getVariableTimeWindowOptions() {
		return _twOptions;
	}

	/**
	 * Make a copy of the provide options attribute
	 */
	public void setVariableTimeWindowOptions(VariableTimeWindowOptions opts) {
		// The existing options object is kept, so references obtained from
		// getVariableTimeWindowOptions see the new values.
		_twOptions.set(opts);
	}

	/**
	 * Returns the warnings messages from the last compute. Returns null of there were no warnings or the compute has not
	 * run.
	 */
	public String getWarningMessages() {
		return _warnings;
	}

	/**
	 * @return Returns the _nebContainer.
	 */
	public NonExceedanceBoundsContainer getNonExceedanceBoundsContainer() {
		return _nebContainer;
	}

	/**
	 * @param nonExceedanceBoundsContainer
	 *            The _nebContainer to set.
	 */
	public void setNonExceedanceBoundsContainer(NonExceedanceBoundsContainer nonExceedanceBoundsContainer) {
		// May be set to null; readData and saveData then skip the container block, and
		// computeAnalysis copies whatever is held here.
		_nebContainer = nonExceedanceBoundsContainer;
	}

	/**
	 * If the NonExceedanceBounds should be plotted
	 */
	public boolean shouldPlotNonExceedanceBounds() {
		// Read by computeAnalysis, which passes bounds only for methods other than METHODS_17B.
		return _plotNeb;
	}

	/**
	 * Sets if the NonExceedanceBounds should be plotted
	 */
	public void setPlotNonExceedanceBounds(boolean plotNeb) {
		_plotNeb = plotNeb;
	}
}
