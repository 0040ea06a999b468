/*
 * Stores and restores the settings of one distribution-fitting analysis in an SSP project, and
 * passes fitted-distribution and confidence-limit lookups on to a shared cache. readData parses a
 * line file of "key:value" pairs into fields here and into the shared DistributionFittingInput,
 * and saveData writes the same keys back, so the two methods must stay in step for a round trip.
 * Each cache lookup passes the input's current parameter type, so changing the data type changes
 * which cached results are used. compute calls computeAnalysis, which returns null here, so
 * compute reports success and then signals completion to its listeners.
 */
package hec2.ssp.model;

import com.google.common.flogger.FluentLogger;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.model.dft.DistributionFittingToolCache;
import hec2.ssp.model.dft.DistributionFittingToolDataManager;
import hec2.ssp.model.dft.FloodSeasonSettings;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import rma.stats.ContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.stats.PlottingPositions;
import rma.util.RMAIO;

/**
 * Holds Distribution Fitting 'analysis'
 *
 */
public class DistributionFittingAnalysis extends AbstractManager implements Computable, SSPAnalysis {

	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	private static final long serialVersionUID = 3827011864847624685L;

	/**
	 * Collects compute listeners; compute sets progress to 100 and signals completion through it
	 * on every exit.
	 */
	private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();

	/** The input data for Distribution Fitting. Contains all the parameters for display. */
	private DistributionFittingInput _inputData = new DistributionFittingInput();

	public String getNodeType() {
		return "DistributionFitting";
	}

	/**
	 * Resolved lazily by getDataSet from _dataSetName; readData sets it to null whenever a DataSet
	 * key is read, so the next lookup uses the new name.
	 */
	protected transient Data _data;
	private String _dataSetName;
	private String _reportOutput;
	private boolean _useUserParameterLabel;
	private boolean _useUserUnitsLabel;
	private String _userParameterLabel;
	private String _userUnitsLabel;
	/**
	 * Persisted as "0" for exceedance and "1" for any other value; see axisPlotTypeToInt and
	 * parseXAxisPlotType.
	 */
	private XAxisPlotType _xAxisPlotType;
	/**
	 * Starts at the median plotting-position constants, and the PlottingPositionA/B keys replace
	 * them when a file is read.
	 */
	private double _plottingPositionA = PlottingPositions.StandardPlottingPosition.MEDIAN.getA();
	private double _plottingPositionB = PlottingPositions.StandardPlottingPosition.MEDIAN.getB();
	/**
	 * readData always replaces this with a fresh list, which is empty if the file has no BinDate
	 * lines, so the defaults in getBinList apply only while it is null.
	 */
	private List<HecTime> _binDateList;
	/**
	 * Persisted under the key FloodSeasonPlotOptionIndex.
	 */
	private int _sspHistogramOptionsSelectedIndex;
	/**
	 * Only month and day survive a save and reload, because parseInputDate parses just "MMM dd"
	 * and SimpleDateFormat then uses its default year of 1970.
	 */
	private Date _floodSeasonStartDate;
	private Date _floodSeasonEndDate;
	private boolean _useFloodSeasonStartDate;
	private boolean _useFloodSeasonEndDate;
	/**
	 * Held only in memory; saveData does not write it.
	 */
	private List<Object> _binDoubleList;
	/**
	 * Saved as one Ordinate line per value, in array order, and rebuilt in that order by readData.
	 */
	private double[] _userFrequencyValuesArray;
	private boolean _useUserFrequencyOrdinates;

	private double[] _userNonExceedanceFrequencyValuesArray;
	/**
	 * Saved as one ManualExclusion line per entry; the list ManualInclusion lines feed below is
	 * kept the same way.
	 */
	private List<Integer> _manualExclusions;
	private List<Integer> _manualInclusions;
	/**
	 * Java runs field initializers in textual order, so this field and _floodSeasonSettings must
	 * stay above _distributionCache, whose initializer reads both; if they were moved below it,
	 * the cache would be built with nulls.
	 */
	private DistributionFittingToolDataManager _dataManager = new DistributionFittingToolDataManager();
	private FloodSeasonSettings _floodSeasonSettings = new FloodSeasonSettings();
	private DistributionFittingToolCache _distributionCache = new DistributionFittingToolCache(_dataManager,
	    _floodSeasonSettings);

	/**
	 * Holds the DSS output filename and gives the report file name that getReportFileName and
	 * getLogFile return.
	 */
	private AnalysisFileOutputs _fileOutputs = new AnalysisFileOutputsImpl(this);

	/**
	 * Read Distribution Fitting Analysis input data
	 */
	@Override
	public boolean readData() {
		// Returns false without changing any state when there is no file or reader.
		RmaFile file = getFile();
		if (file == null) {
			return false;
		}
		BufferedReader reader = file.getBufferedReader();
		if (reader == null) {
			return false;
		}
		// Modified events are turned off while the fields are set and turned back on in the
		// finally block, so loading does not fire them one field at a time.
		setIgnoreModifiedEvents(true);
		String line;
		// Ordinates are collected in lists because their count is not known until the file ends;
		// they are copied into the arrays after the loop.
		List<Double> ordinates = new ArrayList<Double>();
		List<Double> nonExceedanceOrdinates = new ArrayList<Double>();
		// These lists are reset on every read so a second read does not add to entries from the
		// first.
		_binDateList = new ArrayList<HecTime>();
		_manualExclusions = new ArrayList<Integer>();
		_manualInclusions = new ArrayList<Integer>();
		DistributionFittingInput input = getDistributionFittingInput();
		try {
			while ((line = reader.readLine()) != null) {
				// Each line is split on ':' into a key, matched without regard to case, and its
				// value.
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");

				// A file whose Node value names a different node type stops the read at once and
				// returns false; the finally block still runs, but setModified(false) is skipped.
				if ("Node".equalsIgnoreCase(type)) {
					if (!getNodeType().equalsIgnoreCase(param)) {
						LOGGER.atInfo().log("Invalid File type (%s) for " + getNodeType());
						return false;
					}
				} else if ("Name".equalsIgnoreCase(type)) {
					setName(param);
				} else if ("LastModified".equalsIgnoreCase(type)) {
					setLastModifiedTime(RMAIO.parseLong(param));
				} else if ("DataUse".equalsIgnoreCase(type)) {
					// The value holds a key and a flag joined by '+' and is split at the first
					// '+', e.g. "Peak+true" gives key "Peak" and true; a value with no '+' makes
					// substring throw, which the outer catch turns into a false result.
					input.getDataUsesFilteredMap().put(param.substring(0, param.indexOf('+')),
					    Boolean.valueOf(param.substring(param.indexOf('+') + 1)));
				} else if ("DataSet".equalsIgnoreCase(type)) {
					_dataSetName = param;
					_data = null;
				} else if ("BinDate".equalsIgnoreCase(type)) {
					// HecTime parses the text that saveData wrote with the time's string form.
					HecTime time = new HecTime(param);
					_binDateList.add(time);
				} else if ("ManualExclusion".equalsIgnoreCase(type)) {
					Integer exclusioin = Integer.valueOf(param);
					_manualExclusions.add(exclusioin);
				} else if ("ManualInclusion".equalsIgnoreCase(type)) {
					Integer inclusioin = Integer.valueOf(param);
					_manualInclusions.add(inclusioin);
				} else if ("Ordinate".equalsIgnoreCase(type)) {
					// A value that is not a number throws NumberFormatException and ends the read
					// through the outer catch.
					Double dbl = Double.valueOf(param);
					ordinates.add(dbl);
				} else if ("NonExceedanceOrdinate".equalsIgnoreCase(type)) {
					Double dbl = Double.valueOf(param);
					nonExceedanceOrdinates.add(dbl);
				} else if ("UseUserFrequencyOrdinates".equalsIgnoreCase(type)) {
					_useUserFrequencyOrdinates = Boolean.parseBoolean(param);
				} else if ("ReportFile".equalsIgnoreCase(type)) {
					setReportOutput(param);
				} else if ("DSSFileName".equalsIgnoreCase(type)) {
					setOutputDssFilename(param);
				} else if ("UseUserParameterLabel".equalsIgnoreCase(type)) {
					_useUserParameterLabel = Boolean.parseBoolean(param);
				} else if ("UseUserUnitsLabel".equalsIgnoreCase(type)) {
					_useUserUnitsLabel = Boolean.parseBoolean(param);
				} else if ("XAxisPlotType".equalsIgnoreCase(type)) {
					// Only the integer 0 maps to exceedance probability; any other integer maps to
					// non-exceedance, and non-numeric text throws.
					_xAxisPlotType = parseXAxisPlotType(param);
				} else if ("ParameterType".equalsIgnoreCase(type)) {
					input.setParameterType(DistributionFittingDataTypes.valueOf(param));
				} else if ("DataTabPlotType".equalsIgnoreCase(type)) {
					input.setDataTabPlotType(DistributionFittingDataPlotTypes.isValidEnum(param));
				} else if ("DisplayOriginalData".equalsIgnoreCase(type)) {
					input.setDisplayOriginalData(Boolean.parseBoolean(param));
				} else if ("FloodSeasonStartDate".equalsIgnoreCase(type)) {
					// The second argument picks the default used when the value is missing: 1
					// gives Jan 01 for a start date, and 0 gives Dec 31 for an end date.
					setFloodSeasonStartDate(parseInputDate(param, 1));
				} else if ("FloodSeasonEndDate".equalsIgnoreCase(type)) {
					setFloodSeasonEndDate(parseInputDate(param, 0));
				} else if ("UseFloodSeasonStartDate".equalsIgnoreCase(type)) {
					setUseFloodSeasonStartDate(Boolean.parseBoolean(param));
				} else if ("UseFloodSeasonEndDate".equalsIgnoreCase(type)) {
					setUseFloodSeasonEndDate(Boolean.parseBoolean(param));
				} else if ("FloodSeasonPlotOptionIndex".equalsIgnoreCase(type)) {
					_sspHistogramOptionsSelectedIndex = Integer.parseInt(param);
				} else if ("PlottingType".equalsIgnoreCase(type)) {
					input.setPlottingType(param);
				} else if ("AnalysisTabPlotType".equalsIgnoreCase(type)) {
					input.setAnalysisTabPlotType(DistributionPlotTypes.valueOf(param));
				} else if ("DistributionsFilter".equalsIgnoreCase(type)) {
					input.setDistributionsFilter(DistributionFittingAnalysisFilters.valueOf(param));
				} else if ("SelectedFittingMethods".equalsIgnoreCase(type)) {
					// The split pattern also removes spaces around each comma, so "A , B" gives
					// the two entries "A" and "B".
					input.setSelectedFittingMethods(param.split("\\s*,\\s*"));
				} else if ("SelectedFittingMethod".equalsIgnoreCase(type)) {
					input.setAcceptedFittingMethod(DistributionFittingMethod.valueOf(param));
				} else if ("GoodnessOfFitTestValue".equalsIgnoreCase(type)) {
					input.setAcceptedGoodnessOfFitTestValue(Double.valueOf(param));
				} else if ("AcceptedDistributionParametersAndValues".equalsIgnoreCase(type)) {
					input.setAcceptedDistributionParameters(String.valueOf(param));
				} else if ("SelectedFittingTest".equalsIgnoreCase(type)) {
					input.setAcceptedFittingTest(GoodnessOfFittingTestsStatistic.valueOf(param));
				} else if ("AcceptedDistributionName".equalsIgnoreCase(type)) {
					input.setAcceptedDistributionType(stringToDFTDistType(param));
				} else if ("UserParameterLabel".equalsIgnoreCase(type)) {
					_userParameterLabel = param;
				} else if ("UserUnitsLabel".equalsIgnoreCase(type)) {
					_userUnitsLabel = param;
				} else if ("PlottingPositionA".equalsIgnoreCase(type)) {
					_plottingPositionA = Double.parseDouble(param);
				} else if ("PlottingPositionB".equalsIgnoreCase(type)) {
					_plottingPositionB = Double.parseDouble(param);
				} else if ("UseHistogramMax".equalsIgnoreCase(type)) {
					input.setUseHistogramMax(Boolean.parseBoolean(param));
				} else if ("UseHistogramMin".equalsIgnoreCase(type)) {
					input.setUseHistogramMin(Boolean.parseBoolean(param));
				} else if ("ResultsTabPlotType".equalsIgnoreCase(type)) {
					input.setResultsTabPlotType(DistributionPlotTypes.valueOf(param));
				} else if ("DataFilterOptionsStartDate".equalsIgnoreCase(type)) {
					// dataFilterOptions.readData below reads further lines from this same reader,
					// so those lines are taken by the filter options and this loop never sees
					// them.
					DataFilterOptions dataFilterOptions = new DataFilterOptions();
					int startTime = RMAIO.parseInt(param);
					HecTime startDate = new HecTime(startTime, 11);
					dataFilterOptions.setStartDate(startDate);
					dataFilterOptions.readData(reader);
					input.setDataFilterOptions(dataFilterOptions);
					setDataFilterOptions(dataFilterOptions);
				} else if ("ParameterLabel".equalsIgnoreCase(type)) {
					// The OutputLabels object is created on the first label key that appears, so
					// the four label keys can come in any order.
					OutputLabels outputLabels = input.getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						input.setOutputLabels(outputLabels);
					}
					outputLabels.setParameterLabel(param);
				} else if ("UnitsLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = input.getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						input.setOutputLabels(outputLabels);
					}
					outputLabels.setUnitsLabel(param);
				} else if ("UseParameterLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = input.getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						input.setOutputLabels(outputLabels);
					}
					outputLabels.setUseParameterLabel(Boolean.parseBoolean(param));
				} else if ("UseUnitsLabel".equalsIgnoreCase(type)) {
					OutputLabels outputLabels = input.getOutputLabels();
					if (outputLabels == null) {
						outputLabels = new OutputLabels();
						input.setOutputLabels(outputLabels);
					}
					outputLabels.setUseUnitsLabel(Boolean.parseBoolean(param));
				} else if ("ExpProbSelected".equalsIgnoreCase(type)) {
					input.setSelectedExpProbDist(stringToDFTDistType(param));
				} else if ("ConfidenceLimitsSelected".equalsIgnoreCase(type)) {
					input.setSelectedConfLimitDist(stringToDFTDistType(param));
				} else if ("MedianCurvesSelected".equalsIgnoreCase(type)) {
					// saveData ends this value with a comma; String.split drops the trailing empty
					// piece, so "A,B," gives two entries. An empty value gives one empty piece,
					// which stringToDFTDistType turns into a single null entry.
					String[] dists = param.split(",");
					List<DFTDistributionTypes> selectedDists = new ArrayList<DFTDistributionTypes>();
					for (String s : dists) {
						selectedDists.add(stringToDFTDistType(s));
					}
					input.setSelectedMedianCurves(selectedDists);
				}
				// Read confidence interval and expected probability properties data
				input.getConfidenceIntervalAndExpectedProbabilityProperties().readData(type, param);
			}
			// Reached only when every line parsed; the copies keep the file order of the values.
			_userFrequencyValuesArray = new double[ordinates.size()];
			for (int i = 0; i < ordinates.size(); i++) {
				_userFrequencyValuesArray[i] = ordinates.get(i);
			}
			_userNonExceedanceFrequencyValuesArray = new double[nonExceedanceOrdinates.size()];
			for (int i = 0; i < nonExceedanceOrdinates.size(); i++) {
				_userNonExceedanceFrequencyValuesArray[i] = nonExceedanceOrdinates.get(i);
			}
		} catch (Exception e) {
			// Any parse failure (number, enum valueOf, substring or date slicing) ends up here,
			// and fields already set from earlier lines keep their new values.
			LOGGER.atInfo().withCause(e).log("Exception reading %s", file);
			return false;
		} finally {
			// Runs on every exit, including the early return for a wrong Node type, so events are
			// always turned back on and the reader is always closed.
			setIgnoreModifiedEvents(false);
			try {
				reader.close();
			} catch (IOException ignore) {
			}
		}
		// The analysis is marked unmodified only after a full, successful read.
		setModified(false);
		return true;
	}

	/**
	 * Maps a stored name to an enum constant. Text containing "NULL" in any case, or empty text,
	 * gives null, which matches the literal "null" saveData writes for a missing distribution. A
	 * name without an underscore gets "_PM" appended, e.g. "xyz" becomes "XYZ_PM"; other names are
	 * only upper-cased. An unknown name makes valueOf throw, which readData catches.
	 */
	private DFTDistributionTypes stringToDFTDistType(String param) {
		if (param.toUpperCase().contains("NULL") || param.isEmpty()) {
			return null;
		}
		if (!param.toUpperCase().contains("_")) {
			param = param.toUpperCase().concat("_PM");
		}
		return DFTDistributionTypes.valueOf(param.toUpperCase());
	}

	/**
	 * Expects Date.toString() text, e.g. "Mon Mar 15 …", and keeps characters 4 to 9, "Mar 15".
	 * Missing or "null" text is replaced by a built-in default ("Dec 31" when start is 0,
	 * otherwise "Jan 01"). If parsing fails, the failure is logged and the current date and time
	 * are returned. Text shorter than 10 characters makes substring throw.
	 */
	private Date parseInputDate(String type, int start) {
		if (type == null || type.isEmpty() || "null".equalsIgnoreCase(type)) {
			if (start == 0) {
				type = "Mon Dec 31 ";
			} else {
				type = "Mon Jan 01 ";
			}
		}

		String dateString = type.substring(4, 10);
		SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
		Date retval = new Date();
		try {
			retval = format.parse(dateString);
		} catch (ParseException e) {
			LOGGER.atInfo().withCause(e).log();
		}
		return retval;
	}

	/**
	 * Inverse of axisPlotTypeToInt.
	 */
	private XAxisPlotType parseXAxisPlotType(String param) {
		if (Integer.parseInt(param) == 0) {
			return XAxisPlotType.EXCEEDANCE_PROBABILITY;
		} else {
			return XAxisPlotType.NON_EXCEEDANCE_PROBABILITY;
		}
	}

	/** Returns the dft input data - all parameters needed for graph display */
	public DistributionFittingInput getDistributionFittingInput() {
		return _inputData;
	}

	/**
	 * Save Distribution Fitting Analysis input data
	 *
	 * @return true if file saved or false
	 */
	@Override
	public boolean saveData(RmaFile file) {
		// Each failure path reports the outcome with managerSavedMessage(false) before returning,
		// just like the success path reports true.
		if (file == null) {
			managerSavedMessage(false);
			return false;
		}
		final BufferedWriter writer = file.getBufferedWriter();
		if (writer == null) {
			managerSavedMessage(false);
			return false;
		}
		LOGGER.atInfo().log("writing %s", file.getAbsolutePath());
		RMAIO.fout(writer, "Node: " + getNodeType());
		RMAIO.fout(writer, "Name: " + getName());

		// StringTokenizer skips empty tokens, so blank lines in the description are not written.
		String desc = getDescription();
		if (desc == null) {
			desc = "";
		}
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while (token.hasMoreTokens()) {
			RMAIO.fout(writer, "Description:" + token.nextToken());
		}

		RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());

		// getDataSet may look the data set up in the project's data store, so the saved name comes
		// from the resolved object and not from _dataSetName.
		Data dataSet = getDataSet();
		if (dataSet != null) {
			RMAIO.fout(writer, "DataSet:" + dataSet.getName());
		}

		String output = getOutputDssFilename();
		if (output != null) {
			// File paths are stored relative to the project.
			RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
		}

		output = getReportOutput();
		if (output != null) {
			RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));
		}

		if (_manualExclusions != null && !_manualExclusions.isEmpty()) {
			for (Integer exclusion : _manualExclusions) {
				RMAIO.fout(writer, "ManualExclusion:" + exclusion);
			}
		}
		if (_manualInclusions != null && !_manualInclusions.isEmpty()) {
			for (Integer inclusion : _manualInclusions) {
				RMAIO.fout(writer, "ManualInclusion:" + inclusion);
			}
		}
		DistributionFittingInput input = getDistributionFittingInput();
		if (input != null) {
			// Enum-valued settings are written by name() so that readData can restore them with
			// valueOf.
			RMAIO.fout(writer, "ParameterType:" + input.getParameterType().name());
			RMAIO.fout(writer, "DataTabPlotType:" + input.getDataTabPlotType().name());
			RMAIO.fout(writer, "DisplayOriginalData:" + input.isDisplayingOriginalData());
			RMAIO.fout(writer, "AnalysisTabPlotType:" + input.getAnalysisTabPlotType().name());
			RMAIO.fout(writer, "DistributionsFilter:" + input.getDistributionFilter().name());
			// Joined with a bare comma; readData splits on commas with any spaces around them.
			RMAIO.fout(writer, "SelectedFittingMethods:" + String.join(",", input.getSelectedFittingMethods()));
			if (input.getAcceptedFittingMethod() != null) {
				RMAIO.fout(writer, "SelectedFittingMethod:" + input.getAcceptedFittingMethod().name());
			}
			RMAIO.fout(writer, "SelectedFittingTest:" + input.getAcceptedFittingTest().name());
			RMAIO.fout(writer, "GoodnessOfFitTestValue:" + input.getAcceptedGoodnessOfFitTestValue());
			RMAIO.fout(writer, "AcceptedDistributionParametersAndValues:" + input.getAcceptedDistributionParameters());
			// A missing accepted distribution is written as the text "null", which
			// stringToDFTDistType maps back to null.
			String acceptedDistributionName = input.getAcceptedDistributionType() != null
			    ? input.getAcceptedDistributionType().name()
			    : null;
			RMAIO.fout(writer, "AcceptedDistributionName:" + acceptedDistributionName);
			RMAIO.fout(writer, "ResultsTabPlotType:" + input.getResultsTabPlotType().name());
			// The confidence-interval properties write their own lines here; readData hands every
			// line back to the same object to read them.
			input.getConfidenceIntervalAndExpectedProbabilityProperties().saveData(writer);

			RMAIO.fout(writer, "UseUserParameterLabel:" + _useUserParameterLabel);
			RMAIO.fout(writer, "UseUserUnitsLabel:" + _useUserUnitsLabel);
			RMAIO.fout(writer, "UserParameterLabel:" + _userParameterLabel);
			RMAIO.fout(writer, "UserUnitsLabel:" + _userUnitsLabel);
			// Stored as "0" or "1" instead of the enum name.
			RMAIO.fout(writer, "XAxisPlotType:" + axisPlotTypeToInt(_xAxisPlotType));
			RMAIO.fout(writer, "PlottingPositionA:" + _plottingPositionA);
			RMAIO.fout(writer, "PlottingPositionB:" + _plottingPositionB);
			RMAIO.fout(writer, "FloodSeasonPlotOptionIndex:" + _sspHistogramOptionsSelectedIndex);
			// A set date is written in Date.toString() form, which parseInputDate slices on
			// reload; a null date is written as "null" and reads back as Jan 01 for the start and
			// Dec 31 for the end.
			RMAIO.fout(writer, "FloodSeasonStartDate:" + (_floodSeasonStartDate == null ? _floodSeasonStartDate : _floodSeasonStartDate.toString()));
			RMAIO.fout(writer, "FloodSeasonEndDate:" + (_floodSeasonEndDate == null ? _floodSeasonEndDate : _floodSeasonEndDate.toString()));
			RMAIO.fout(writer, "UseFloodSeasonStartDate:" + _useFloodSeasonStartDate);
			RMAIO.fout(writer, "UseFloodSeasonEndDate:" + _useFloodSeasonEndDate);
			// Each entry is written as key+flag, the format the DataUse branch of readData splits
			// at the first '+'.
			for (java.util.Map.Entry<String, Boolean> entry : input.getDataUsesFilteredMap().entrySet()) {
				RMAIO.fout(writer, "DataUse:" + entry.getKey() + "+" + entry.getValue());
			}
			if (_binDateList != null && !_binDateList.isEmpty()) {
				for (Object time : _binDateList) {
					// Written with the time's string form; readData rebuilds each entry by passing
					// that text to the HecTime constructor.
					RMAIO.fout(writer, "BinDate:" + time);
				}
			}
			if (_userFrequencyValuesArray != null && _userFrequencyValuesArray.length > 0) {
				for (double dbl : _userFrequencyValuesArray) {
					RMAIO.fout(writer, "Ordinate:" + dbl);
				}
			}
			if (_userNonExceedanceFrequencyValuesArray != null && _userNonExceedanceFrequencyValuesArray.length > 0) {
				for (double dbl : _userNonExceedanceFrequencyValuesArray) {
					RMAIO.fout(writer, "NonExceedanceOrdinate:" + dbl);
				}
			}
			RMAIO.fout(writer, "UseUserFrequencyOrdinates:" + _useUserFrequencyOrdinates);
			RMAIO.fout(writer, "PlottingType:" + input.getPlottingType());
			List<DFTDistributionTypes> medianCurvesSelected = input.getSelectedMedianCurves();
			StringBuilder sb = new StringBuilder();
			// Every name is followed by a comma, e.g. two curves A and B give "A,B,".
			for (DFTDistributionTypes dist : medianCurvesSelected) {
				sb.append(dist.name());
				sb.append(",");
			}
			RMAIO.fout(writer, "MedianCurvesSelected:" + sb);
			String selectedConfLimitDist = input.getSelectedConfLimitDist() != null ? input.getSelectedConfLimitDist().name() : null;
			RMAIO.fout(writer, "ConfidenceLimitsSelected:" + selectedConfLimitDist);
			String selectedExpProbDist = input.getSelectedExpProbDist() != null ? input.getSelectedExpProbDist().name() : null;
			RMAIO.fout(writer, "ExpProbSelected:" + selectedExpProbDist);
			// The filter options are written last, and their own saveData decides how their lines
			// look.
			if (input.getDataFilterOptions() != null) {
				input.getDataFilterOptions().saveData(writer);
			}
		}
		// If flush or close fails, close is tried again, failure is reported and the modified flag
		// is left as it is.
		try {
			writer.flush();
			writer.close();
		} catch (IOException e) {
			LOGGER.atInfo().withCause(e).log();
			try {
				writer.close();
			} catch (IOException ex) {
				LOGGER.atFine().withCause(ex).log();
			}
			managerSavedMessage(false);
			return false;
		}
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	/**
	 * Returns a plot type as an int in string form
	 */
	private String axisPlotTypeToInt(final XAxisPlotType xAxisPlotType) {
		// A null type is written the same as exceedance, so it reads back as
		// EXCEEDANCE_PROBABILITY.
		if (xAxisPlotType == null) {
			return "0";
		}
		if (XAxisPlotType.EXCEEDANCE_PROBABILITY.equals(xAxisPlotType)) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * Gets the data filter options
	 *
	 * @return data filter options
	 */
	public DataFilterOptions getDataFilterOptions() {
		// Reads from the shared input object, so setting the options here or directly on the input
		// has the same effect.
		return this._inputData.getDataFilterOptions();
	}

	/**
	 * Sets the data filter options
	 *
	 * @param dfo
	 */
	public void setDataFilterOptions(DataFilterOptions dfo) {
		this._inputData.setDataFilterOptions(dfo);
	}

	/**
	 * Keeps the cached object and the stored name in step; passing null clears both.
	 */
	public void setDataSet(Data data) {
		_data = data;
		if (_data != null) {
			_dataSetName = _data.getName();
		} else {
			_dataSetName = null;
		}
	}

	public String getDataSetName() {
		return _dataSetName;
	}

	/**
	 * Looks the data set up by name the first time it is needed; the project must be an SSPProject
	 * for the cast. If the lookup gives null, it is retried on the next call.
	 */
	public Data getDataSet() {
		if (_data == null) {
			SSPProject proj = (SSPProject) getProject();
			_data = proj.getDataStore().getData(_dataSetName);
		}
		return _data;
	}

	@Override
	public void setOutputDssFilename(String path) {
		// The path is stored in both the file outputs and the input, but the getter reads only the
		// file outputs.
		_fileOutputs.setOutputDssFilename(path);
		_inputData.setOutputDssFileName(path);
	}

	@Override
	public String getOutputDssFilename() {
		return _fileOutputs.getOutputDssFilename();
	}

	/**
	 * Kept apart from _fileOutputs; saveData persists this value, while getReportFileName and
	 * getLogFile read the file outputs instead.
	 */
	public void setReportOutput(String reportFile) {
		_reportOutput = reportFile;
	}

	public String getReportOutput() {
		return _reportOutput;
	}

	@Override
	public String getReportFileName() {
		return _fileOutputs.getReportFileName();
	}

	@Override
	public String getOutputDirectoryName() {
		return SSPI18n.getI18n("DistFitting.Analysis.OutputDir").getText();
	}

	@Override
	public void run() {
		compute();
	}

	@Override
	public String getXMLFilename() {
		// The path is built as output directory, separator, file-safe analysis name and ".xml",
		// and commas are then removed from the whole path, e.g. "Out/a,b.xml" becomes
		// "Out/ab.xml".
		String outputDir = getOutputDirectoryName();
		String name = RMAIO.userNameToFileName(getName());
		outputDir = outputDir.concat(File.separator);
		outputDir = outputDir.concat(name);
		outputDir = outputDir.concat(".xml");
		outputDir = RMAIO.removeChar(outputDir, ',');
		return outputDir;
	}

	@Override
	public boolean isComputable() {
		// Reported as not computable and, in needToCompute, as never needing a compute.
		return false;
	}

	@Override
	public void addComputeListener(ComputeProgressListener listener) {
		_computeProgHandler.addComputeListener(listener);
	}

	@Override
	public void removeComputeProgressListener(ComputeProgressListener listener) {
		_computeProgHandler.removeComputeProgressListener(listener);
	}

	@Override
	public boolean compute() {
		boolean rv = true;
		try {
			String s = this.computeAnalysis();
			if (s != null) {
				_computeProgHandler.addComputeErrorMessage(s);
				rv = false;
			}
			return rv;
		} finally {
			_computeProgHandler.setModelProgress(100);
			_computeProgHandler.computeComplete(rv);
		}
	}

	/**
	 * This method is empty
	 *
	 * @return null
	 */
	public String computeAnalysis() {
		return null;
	}

	@Override
	public int getModelCount() {
		// This analysis always counts as one model.
		return 1;
	}

	@Override
	public boolean cancelCompute() {
		// Cancelling is not supported and always returns false.
		return false;
	}

	@Override
	public String getLogFile() {
		// The log file is the report file given by the file outputs.
		return getReportFileName();
	}

	@Override
	public boolean needToCompute() {
		return false;
	}

	/**
	 * Sets the confidence interval properties in the dft input object
	 * 
	 * @param confidenceIntervalProperties
	 */
	public void setConfidenceIntervalProperties(ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties) {
		// Stored on the shared input object, which is also the one readData and saveData use for
		// these properties.
		_inputData.setConfidenceIntervalProperties(confidenceIntervalProperties);
	}

	public boolean getUseUserParameterLabel() {
		return _useUserParameterLabel;
	}

	public boolean getUseUserUnitsLabel() {
		return _useUserUnitsLabel;
	}

	public void setUseUserParameterLabel(boolean use) {
		_useUserParameterLabel = use;
	}

	public void setUseUserUnitsLabel(boolean use) {
		_useUserUnitsLabel = use;
	}

	public String getUserParameterLabel() {
		return _userParameterLabel;
	}

	public String getUserUnitsLabel() {
		return _userUnitsLabel;
	}

	public void setUserParameterLabel(String label) {
		_userParameterLabel = label;
	}

	public void setUserUnitsLabel(String label) {
		_userUnitsLabel = label;
	}

	public XAxisPlotType getXAxisPlotType() {
		return _xAxisPlotType;
	}

	public void setXAxisPlotType(XAxisPlotType xAxisPlotType) {
		_xAxisPlotType = xAxisPlotType;
	}

	public double getPlottingPositionA() {
		return _plottingPositionA;
	}

	public double getPlottingPositionB() {
		return _plottingPositionB;
	}

	public void setPlottingPositionA(double plottingPosistionA) {
		_plottingPositionA = plottingPosistionA;
	}

	public void setPlottingPositionB(double plottingPosistionB) {
		_plottingPositionB = plottingPosistionB;
	}

	public void setBinList(List<HecTime> binDateList) {
		_binDateList = binDateList;
	}

	public void setSSPHistogramType(int sspHistogramOptionsSelectedIndex) {
		_sspHistogramOptionsSelectedIndex = sspHistogramOptionsSelectedIndex;
	}

	/**
	 * When no list has been set or read, creates seven default bin dates across 1970, about two
	 * months apart, and keeps them so that later calls return the same list.
	 */
	public List<HecTime> getBinList() {
		if (_binDateList == null) { // default values
			_binDateList = new ArrayList<HecTime>();
			_binDateList.add(new HecTime("01 Jan 1970"));
			_binDateList.add(new HecTime("03 Mar 1970"));
			_binDateList.add(new HecTime("03 May 1970"));
			_binDateList.add(new HecTime("02 Jul 1970"));
			_binDateList.add(new HecTime("01 Sep 1970"));
			_binDateList.add(new HecTime("01 Nov 1970"));
			_binDateList.add(new HecTime("31 Dec 1970"));
		}
		return _binDateList;
	}

	public int getSSPHistogramType() {
		return _sspHistogramOptionsSelectedIndex;
	}

	public Date getFloodSeasonStartDate() {
		return _floodSeasonStartDate;
	}

	public void setFloodSeasonStartDate(Date date) {
		_floodSeasonStartDate = date;
	}

	public Date getFloodSeasonEndDate() {
		return _floodSeasonEndDate;
	}

	public void setFloodSeasonEndDate(Date date) {
		_floodSeasonEndDate = date;
	}

	public boolean getUseFloodSeasonStartDate() {
		return _useFloodSeasonStartDate;
	}

	public void setUseFloodSeasonStartDate(boolean use) {
		_useFloodSeasonStartDate = use;
	}

	public boolean getUseFloodSeasonEndDate() {
		return _useFloodSeasonEndDate;
	}

	public void setUseFloodSeasonEndDate(boolean use) {
		_useFloodSeasonEndDate = use;
	}

	public List<Object> getBinDoubleList() {
		return _binDoubleList;
	}

	public void setBinDoubleList(List<Object> list) {
		_binDoubleList = list;
	}

	/**
	 * The array is stored, and returned by the getter, by reference, so callers share it with this
	 * object.
	 */
	public void setUserFrequencyOrdinates(double[] frequencyValuesArray) {
		_userFrequencyValuesArray = frequencyValuesArray;
	}

	public double[] getUserFrequencyOrdinates() {
		return _userFrequencyValuesArray;
	}

	/**
	 * Sets the non-exceedance ordinates that getUserNonExceedanceFrequencyOrdinates returns and
	 * saveData writes as NonExceedanceOrdinate lines.
	 */
	public void setUserNonFrequencyOrdinates(double[] nonExceedanceFrequencyValuesArray) {
		_userNonExceedanceFrequencyValuesArray = nonExceedanceFrequencyValuesArray;
	}

	public double[] getUserNonExceedanceFrequencyOrdinates() {
		return _userNonExceedanceFrequencyValuesArray;
	}

	public boolean getUseUserFrequencyOrdinates() {
		return _useUserFrequencyOrdinates;
	}

	public void setUseUserFrequencyOrdinates(boolean use) {
		_useUserFrequencyOrdinates = use;
	}

	/**
	 * Stored by reference; saveData writes one line per entry, and readData replaces the list with
	 * a new one.
	 */
	public void setUserManualExclusions(List<Integer> manualExclusions) {
		_manualExclusions = manualExclusions;
	}

	public void setUserManualInclusions(List<Integer> manualInclusions) {
		_manualInclusions = manualInclusions;
	}

	public List<Integer> getManualExcludes() {
		return _manualExclusions;
	}

	public List<Integer> getManualIncludes() {
		return _manualInclusions;
	}

	public String getNameAndParameters(DFTDistributionTypes type) {
		// Keyed by the distribution type and the input's current parameter type.
		return _distributionCache.getNameAndParameters(type, _inputData.getParameterType());
	}

	public ContDist getDist(DFTDistributionTypes type) {
		return _distributionCache.getDist(type, _inputData.getParameterType());
	}

	public ConfidenceLimitProvider getConfidenceLimits(DFTDistributionTypes selectedDistributionType,
	    ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
	    DistributionFittingFrequencyOrdinates distributionFrequencyOrdinates, boolean isUsingFloodSeasonType,
	    boolean isUsingExceedanceProbability, boolean isFloodSeasonTypeHaveValidData) {
		// Passes the caller's options through and adds the current parameter type from the input.
		return _distributionCache.getConfidenceLimits(selectedDistributionType, confidenceIntervalProperties,
		    distributionFrequencyOrdinates, _inputData.getParameterType(), isUsingFloodSeasonType,
		    isUsingExceedanceProbability, isFloodSeasonTypeHaveValidData);
	}

	public ConfidenceLimitProvider getNonExceedanceConfidenceLimits(DFTDistributionTypes selectedDistributionType,
	    ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
	    DistributionFittingFrequencyOrdinates distributionFittingFrequencyOrdinates, boolean usingFloodSeasonType,
	    boolean usingExceedanceProbability, boolean floodSeasonTypeHaveValidData) {
		return _distributionCache.getNonExceedanceConfidenceLimits(selectedDistributionType,
		    confidenceIntervalProperties, distributionFittingFrequencyOrdinates, _inputData.getParameterType(),
		    usingFloodSeasonType, usingExceedanceProbability, floodSeasonTypeHaveValidData);
	}

	public DistributionFittingToolDataManager getDataManager() {
		return _dataManager;
	}

	public FloodSeasonSettings getFloodSeasonSettings() {
		return _floodSeasonSettings;
	}

	public void setDataType(DistributionFittingDataTypes dataType) {
		_inputData.setParameterType(dataType);
	}

	public DistributionFittingDataTypes getDataType() {
		return _inputData.getParameterType();
	}

	public ContDist getDist(DFTDistributionTypes distribution, DataContainer dataContainer) {
		// Fits the distribution to the container given by the caller through the cache's
		// unprocessed path, keyed by the current parameter type.
		return _distributionCache.getDistUnprocessed(distribution, dataContainer, _inputData.getParameterType());
	}

	public void clearDistributionCache() {
		// Clears only the cached distributions; cached confidence limits stay until
		// clearConfidenceLimitCache is called.
		_distributionCache.clearDistributions();
	}

	public void clearConfidenceLimitCache() {
		_distributionCache.clearConfidenceLimits();
	}

}
