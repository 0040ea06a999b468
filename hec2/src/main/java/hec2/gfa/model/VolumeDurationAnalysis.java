/*
 * Runs a volume-duration study in two steps that share this object's state. extractDurationData
 * reads the source series from DSS, cuts it into analysis-year or season spans, slides an n-day
 * window through each span for every duration and writes one extreme average per span to the
 * output DSS file. analyze then fits each duration's data set through computeDuration, which
 * rebuilds the control per duration, and reports and saves the results. Source names, time specs
 * and durations set by extraction are taken over by analyze and copyDurationsFrom, and the result
 * XML keeps them with the data sets.
 */
package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.Project;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.model.analysis.BaseDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;

import java.io.IOException;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAConst;

/**
 * Volume-duration frequency analysis. The extraction takes, for every analysis year (or the
 * season within it) and every duration of n days, the largest (or smallest) average of the source
 * time series over n consecutive days; each duration's annual values are written to the output DSS
 * file as a data set. The analysis then fits a frequency curve to each duration's data set, with
 * that duration's skew, user statistics, thresholds, historic and perception data, and reports
 * through VolumeDurationReport.
 */
public class VolumeDurationAnalysis extends BaseDurationAnalysis<VolumeDurationReport>
{
	/** Fewer values than this in any duration is too little data for a frequency curve. */
	private static final int MINIMUM_NUMBER_VALUES = 10;

	/**
	 * Replaced as a whole by extraction, analyze, copyDurationsFrom and loadResultContent, never
	 * edited in place; getDurationData hands out this list itself.
	 */
	private List<DurationDataSet> _durationData = new ArrayList<>();

	private String _sourceDataSetName = "";
	private String _sourceDssFileName = "";
	private String _sourcePathname = "";
	private String _outputDssFileName = "";
	private boolean _isMaximumData = true;
	private VolumeDurationTimeSpecs _timeSpecs = new VolumeDurationTimeSpecs();
	/**
	 * Set from a clone of the specs' durations, so later changes to the caller's array do not
	 * reach it; getDurations returns this array itself.
	 */
	private int[] _durations = new int[0];
	/**
	 * True only when the durations match the default table in count, values and order, as
	 * Arrays.equals requires.
	 */
	private boolean _useDefaultDurations;

	/**
	 * Set to the analysis time at the start of every extraction and compute, and saved as its own
	 * ComputeTime element.
	 */
	private long _computeTime;
	private String _warnings;
	/**
	 * Each use below checks it for null, so extraction and compute run without a handler.
	 */
	private transient ComputeProgressHandler _computeProgHandler;

	public VolumeDurationAnalysis()
	{
	}

	@Override
	public AnalysisType analysisType()
	{
		return AnalysisType.VOLUME_DURATION;
	}

	/**
	 * @return the data set of each duration
	 */
	@Override
	public List<DurationDataSet> getDurationData()
	{
		return _durationData;
	}

	/**
	 * @return true if there are no duration data sets, or one has fewer than ten values
	 */
	public static boolean isInsufficientData(List<DurationDataSet> durationData)
	{
		// Null and empty lists count as insufficient, and one short duration fails the whole list,
		// so analyze proceeds only when every data set has at least ten valid systematic values.
		if (durationData == null || durationData.isEmpty())
		{
			return true;
		}
		for (DurationDataSet dataSet : durationData)
		{
			Sample sample = dataSet.getDataSample();
			// A missing sample counts as insufficient; 12 events of which 3 are historic and 1
			// holds an invalid value leave 8, under the minimum.
			if (sample == null || countValidValues(sample.getEventList()) < MINIMUM_NUMBER_VALUES)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts events that are not historic and whose value RMAConst accepts as valid; an empty list
	 * gives 0, and a null list throws NullPointerException in the loop.
	 */
	private static int countValidValues(EventList eventList)
	{
		int count = 0;
		for (Event event : eventList)
		{
			if (!event.isHistoric() && RMAConst.isValidValue(event.getValue()))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Fits a frequency curve to each duration data set of the input, writes the curves to the
	 * output DSS file and saves the result file.
	 *
	 * @param inputData the analysis input, holding the duration data sets
	 * @return the result of the analysis
	 * @throws GfaException when the input has too little data or the compute fails
	 */
	public DurationAnalysisResult analyze(VolumeDurationAnalysisInput inputData) throws GfaException
	{
		// Cleared before the data check, so a run that throws at once leaves no messages or
		// warnings from the previous run.
		setAnalysisTime();
		clearMessageLog();
		_warnings = null;

		List<DurationDataSet> inputDataSets = inputData.getDurationData();
		if (isInsufficientData(inputDataSets))
		{
			throw new GfaException(GFAI18n.getI18n("Gfa.Error.InsufficientData").getText());
		}
		// The data sets were read with the analysis that extracted them; it holds the source.
		if (inputDataSets.get(0).getAnalysis() instanceof VolumeDurationAnalysis)
		{
			// Only the first data set's owning analysis is checked; when it is some other kind,
			// the source fields, time specs and durations keep their current values.
			copySourceFrom((VolumeDurationAnalysis) inputDataSets.get(0).getAnalysis());
		}
		_outputDssFileName = inputData.getOutputDssFileName();
		_computeTime = getAnalysisTime();

		// Must precede getReport, which builds a report only while a control is set; this control
		// is the whole input, and computeDuration replaces it per duration.
		setControl(inputData);
		DurationAnalysisResult result = createResult();

		resetReport();
		VolumeDurationReport report = null;
		List<String> warnings = new ArrayList<>();
		try
		{
			report = getReport();
			report.setParameterLabel(getParameterLabel());
			report.setParamId(_sourcePathname);
			report.writeHeading(getAnalysisTime());
			report.writeInputData(inputData, this);

			List<DurationDataSet> computed = new ArrayList<>();
			int count = inputDataSets.size();
			for (int i = 0; i < count; i++)
			{
				// Durations are fitted in input order and each replaces the control, so after the
				// loop getControl holds the last duration's settings.
				DurationDataSet dataSet = computeDuration(inputData, inputDataSets.get(i), report);
				computed.add(dataSet);
				FrequencyCurve curve = dataSet.getSampleFrequencyCurve();
				if (curve != null && curve.getExpectedProbabilityWarnings() != null
						&& !curve.getExpectedProbabilityWarnings().isEmpty())
				{
					warnings.add(curve.getExpectedProbabilityWarnings());
				}
				if (_computeProgHandler != null)
				{
					// Whole percent of durations done, rounded down by integer division: with
					// three durations the handler gets 33, 66, then 100.
					_computeProgHandler.setModelProgress((100 * (i + 1)) / count);
				}
			}
			// The new list replaces _durationData only after every duration fitted; a GfaException
			// part way through leaves the previous list in place.
			_durationData = computed;
			_warnings = warnings.isEmpty() ? null : String.join("\n", warnings);

			try
			{
				result.setResultFilePath(inputData.getProjectPath(), inputData.getResultFileName());
				result.saveContent();
			}
			catch (IOException ioe)
			{
				String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " "
						+ inputData.getResultFileName();
				throw new GfaException(message);
			}
		}
		catch (GfaException e)
		{
			// Only GfaException, the result-write one included, is logged and echoed to the report
			// before being rethrown; other exceptions skip both and still reach the finally block.
			addErrorMessageToLog(e.getLocalizedMessage());
			if (report != null)
			{
				report.writeError(e.getLocalizedMessage());
			}
			throw e;
		}
		finally
		{
			if (report != null)
			{
				// Closes the report on success and on every failure once it exists, so the file is
				// not left open after a throw.
				report.closeFile();
			}
		}
		return result;
	}

	/**
	 * Fits the frequency curve of one duration, with the settings the input holds for it.
	 */
	private DurationDataSet computeDuration(VolumeDurationAnalysisInput inputData, DurationDataSet source,
			VolumeDurationReport report) throws GfaException
	{
		int duration = source.getDuration();
		// A new control for each duration, built from the shared input and then narrowed to this
		// data set's name, file and pathname.
		FrequencyAnalysisInput control = new FrequencyAnalysisInput(inputData);
		control.setDataSetName(source.getDataSetName());
		control.setDssFileName(source.getDssFileName());
		control.setDataSetPathname(source.getDataPathname());

		SkewParameters skew = inputData.getSkewParameterMap().get(duration);
		if (skew != null)
		{
			control.setRegionalSkew(skew.getRegionalSkew());
			control.setRegionalSkewMSE(skew.getRegionalSkewMSE());
		}
		else
		{
			// Without skew parameters for this duration both regional values get -Float.MAX_VALUE,
			// the marker SkewParameters uses for a value not given.
			control.setRegionalSkew(-Float.MAX_VALUE);
			control.setRegionalSkewMSE(-Float.MAX_VALUE);
		}
		UserStatistics userStatistics = inputData.getUserStatisticMap().get(duration);
		// The control gets a new UserStatistics built from the map entry rather than the entry
		// itself, or null when this duration has none.
		control.setUserStatistics(userStatistics == null ? null : new UserStatistics(userStatistics));

		Double threshold = inputData.getLowOutlierThresholdMap().get(duration);
		// Used only when the input's flag is on and this duration has a non-NaN entry; otherwise
		// the control's threshold value is left as constructed.
		boolean useThreshold = inputData.isUseLowOutlierThreshold() && threshold != null && !threshold.isNaN();
		control.setUseLowOutlierThreshold(useThreshold);
		if (useThreshold)
		{
			control.setLowOutlierThreshold(threshold);
		}
		threshold = inputData.getHighThresholdMap().get(duration);
		useThreshold = inputData.isUseHighOutlierThreshold() && threshold != null && !threshold.isNaN();
		control.setUseHighOutlierThreshold(useThreshold);
		if (useThreshold)
		{
			control.setHighOutlierThreshold(threshold);
		}
		// With historic data off, the control's historic settings are not touched here; with it
		// on, a duration lacking historic events turns historic data off for that duration alone.
		if (inputData.isUseHistoricData())
		{
			EventList historicEvents = inputData.getHistoricEventMap().get(duration);
			control.setHistoricEventList(historicEvents);
			control.setUseHistoricData(historicEvents != null);
		}
		control.setPerceptionDataValues(inputData.getDataValuesMap().get(duration));
		control.setPerceptionThresholds(inputData.getPerceptionThresholdMap().get(duration));

		// A graphical curve is made for each duration the user gave ordinates for; the ordinates
		// are at the analysis frequencies, in descending value for maximums.
		double[] ordinates = inputData.getGraphicalOrdinateMap().get(duration);
		FrequencyCurveParameters parameters = control.getFrequencyCurveParameters();
		parameters.setUseUserGraphicalOrdinates(ordinates != null);
		if (ordinates != null)
		{
			// Cloned because the sort and reverse below work in place and would otherwise reorder
			// the default frequencies or the input's array.
			double[] frequencies = inputData.useDefaultFrequencies() ? new FrequencyCurve().getFrequencies().clone()
					: inputData.getNonStandardFrequencyArray().clone();
			// Ascending for maximum data, descending for minimum: {0.5, 0.01, 0.1} becomes {0.01,
			// 0.1, 0.5}, or {0.5, 0.1, 0.01} for minimums.
			Arrays.sort(frequencies);
			if (!source.isMaximumData())
			{
				Util.reverseOrder(frequencies);
			}
			parameters.setGraphicalFrequencies(frequencies);
			parameters.setGraphicalOrdinates(ordinates);
			parameters.setGraphicalParameterID(Parameter.PARAMID_FLOW);
			// Years of record for the graphical curve are the source's valid systematic values; 40
			// valid events of which 2 are historic give 38.
			parameters.setGraphicalEquivalentYearsOfRecord(countValidValues(source.getSampleEventList()));
		}
		// Must come before dataSet.analyze, which gets this control back through getControl.
		setControl(control);

		DurationDataSet dataSet = new DurationDataSet(this);
		dataSet.setDuration(duration);
		dataSet.setIsMaximumData(source.isMaximumData());
		dataSet.setAnalysisYearType(source.getAnalysisYearType());
		dataSet.setAnalysisYearStart(source.getAnalysisYearStart());
		dataSet.setUseLogTransform(control.isUseLogTransform());
		dataSet.setDataSetName(source.getDataSetName());
		dataSet.setOutputDssFileName(_outputDssFileName);
		dataSet.setRetrieveEventsFromDSS(true);

		String minMax = GFAI18n.getI18n(source.isMaximumData() ? "Gfa.VolDur.Maximum" : "Gfa.VolDur.Minimum").getText();
		report.setDataSetName(source.getDataSetName());
		report.writeMessage("");
		report.writeMessage(GFAI18n.getI18n("Gfa.VolDur.Duration.Heading").getText() + " " + duration + "-"
				+ GFAI18n.getI18n("Gfa.Input.Day").getText() + " " + minMax);

		HecTime start = new HecTime(source.getStartTime());
		HecTime end = new HecTime(source.getEndTime());
		EventList eventList = dataSet.getEventList(source.getDssFileName(), source.getDataPathname(), start, end);
		Sample sample = dataSet.getDataSample(eventList, start, end);
		// The missing-year counts come from extraction and cannot be rebuilt from the annual
		// values, so they are carried over from the source.
		dataSet.setNumberYearsMissingSomeData(source.getNumberYearsMissingSomeData());
		dataSet.setNumberMissingYears(source.getNumberMissingYears());
		dataSet.analyze(sample, (FrequencyAnalysisInput) getControl(), _outputDssFileName);
		return dataSet;
	}

	/**
	 * Extracts the n-day maximum (or minimum) average of every analysis year for each duration,
	 * writes each duration's values to the output DSS file and saves them to the result file.
	 *
	 * @param specs what to extract
	 * @return the data set of each duration
	 * @throws GfaException when the source data cannot be read or used
	 */
	public List<DurationDataSet> extractDurationData(DurationExtractionSpecs specs) throws GfaException
	{
		setAnalysisTime();
		_computeTime = getAnalysisTime();
		_warnings = null;
		// Checked before any DSS read, so an unnamed analysis throws without touching the source
		// or output files.
		if (getName() == null || getName().length() == 0)
		{
			throw new GfaException(GFAI18n.getI18n("Gfa.Error.UndefinedAnalysisName").getText());
		}

		DataSetSpecification dataSetSpecs = specs.getDataSetSpecs();
		_sourceDataSetName = dataSetSpecs.getDataSetName();
		_sourceDssFileName = dataSetSpecs.getInputDssFileName();
		_sourcePathname = dataSetSpecs.getDataPathname();
		// With no output file given, the annual values are written into the source DSS file.
		_outputDssFileName = dataSetSpecs.getOutputDssFileName() != null ? dataSetSpecs.getOutputDssFileName()
				: _sourceDssFileName;
		_isMaximumData = specs.useMaximum();
		_timeSpecs = new VolumeDurationTimeSpecs(specs.getTimeSpecs());
		_durations = specs.getDurations().clone();
		int[] defaults = SSPI18n.getI18n("SkewPanel.Table.DefaultDurationValues").getIntArray();
		_useDefaultDurations = Arrays.equals(_durations, defaults);

		TimeSeriesContainer tsc = readSource();
		// An interval that does not divide a day throws here, before any duration is written to
		// DSS.
		int valuesPerDay = getValuesPerDay(tsc);

		List<HecTime[]> spans = getYearSpans(tsc);
		List<String> warnings = new ArrayList<>();
		List<DurationDataSet> durationData = new ArrayList<>();
		for (int i = 0; i < _durations.length; i++)
		{
			durationData.add(extractDuration(tsc, _durations[i], valuesPerDay, spans, warnings));
			if (_computeProgHandler != null)
			{
				_computeProgHandler.setModelProgress((100 * (i + 1)) / _durations.length);
			}
		}
		// Each duration was already written to DSS inside extractDuration, so a throw for a later
		// duration leaves earlier ones in the file while _durationData keeps its previous list.
		_durationData = durationData;

		if (!warnings.isEmpty())
		{
			_warnings = String.join("\n", warnings);
			if (_computeProgHandler != null)
			{
				_computeProgHandler.addComputeWarningMessage(_warnings);
			}
		}

		// The result file is written only when a path is given; otherwise the data sets live only
		// in the output DSS file and in memory.
		if (specs.getResultFilePath() != null && specs.getResultFilePath().length() > 0)
		{
			DurationAnalysisResult result = createResult();
			result.setResultFilePath(specs.getResultFilePath());
			try
			{
				result.saveContent();
			}
			catch (IOException ioe)
			{
				throw new GfaException(GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " "
						+ specs.getResultFilePath());
			}
		}
		return durationData;
	}

	/**
	 * Reads the source time series within the user's time window and records its time range.
	 */
	private TimeSeriesContainer readSource() throws GfaException
	{
		DSSIdentifier dssId = new DSSIdentifier(_sourceDssFileName, _sourcePathname);
		HecTime[] range = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
		if (range == null || range[0] == null || !range[0].isDefined())
		{
			throw new GfaException(GFAI18n.getI18n("Gfa.Error.NoStartDate").getText() + " " + _sourcePathname);
		}
		_timeSpecs.setRecordStartTime(range[0]);
		_timeSpecs.setRecordEndTime(range[1]);

		HecTime start = new HecTime(range[0]);
		HecTime end = new HecTime(range[1]);
		// User dates replace the record's ends only when their flag is on and the date is defined;
		// otherwise the window covers the whole record.
		if (_timeSpecs.useUserStartDate() && _timeSpecs.getUserStartDate().isDefined())
		{
			start.set(_timeSpecs.getUserStartDate());
		}
		if (_timeSpecs.useUserEndDate() && _timeSpecs.getUserEndDate().isDefined())
		{
			end.set(_timeSpecs.getUserEndDate());
		}
		dssId.setTimeWindow(start, end);
		TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
		if (tsc == null || tsc.numberValues < 1)
		{
			throw new GfaException(GFAI18n.getI18n("Gfa.Error.NoStartDate").getText() + " " + _sourcePathname);
		}
		return tsc;
	}

	/**
	 * @return the number of values of the source in one day
	 */
	private static int getValuesPerDay(TimeSeriesContainer tsc) throws GfaException
	{
		int interval = tsc.interval;
		// Accepts only intervals that divide a day evenly: 60 gives 24 values a day and 15 gives
		// 96, while 0, 7 or anything over 1440 throws.
		if (interval <= 0 || interval > 1440 || 1440 % interval != 0)
		{
			throw new GfaException(GFAI18n.getI18n("Gfa.VolDur.Undefined.Interval").format(tsc.fullName));
		}
		return 1440 / interval;
	}

	/**
	 * The start and end of each analysis year (narrowed to the season when one is used) that the
	 * data reach into.
	 */
	private List<HecTime[]> getYearSpans(TimeSeriesContainer tsc) throws GfaException
	{
		List<HecTime[]> spans = new ArrayList<>();
		HecTime dataStart = tsc.getHecTime(0);
		HecTime dataEnd = tsc.getHecTime(tsc.numberValues - 1);
		HecTime yearStart = _timeSpecs.getInitialStartTime();
		// Steps year by year from the initial start until a year begins after the last value; each
		// span's end comes from the whole year before the season narrows both ends in place.
		while (!yearStart.greaterThan(dataEnd))
		{
			HecTime spanStart = new HecTime(yearStart);
			HecTime spanEnd = _timeSpecs.getYearEndTime(yearStart);
			_timeSpecs.adjustForSeason(spanStart, spanEnd);
			// Spans ending before the first value are dropped, while a span the data only partly
			// cover is kept.
			if (!spanEnd.lessThan(dataStart))
			{
				spans.add(new HecTime[] {spanStart, spanEnd});
			}
			// Moves yearStart forward in place; without it the loop would not end.
			_timeSpecs.incrementYear(yearStart);
		}
		return spans;
	}

	private DurationDataSet extractDuration(TimeSeriesContainer tsc, int duration, int valuesPerDay,
			List<HecTime[]> spans, List<String> warnings) throws GfaException
	{
		// Window length in values, not days: a 3-day duration on hourly data spans 3 × 24 = 72
		// values.
		int window = duration * valuesPerDay;
		int numberMissingYears = 0;
		int numberYearsMissingSomeData = 0;
		int numberNearStart = 0;

		DurationDataSet dataSet = new DurationDataSet(this);
		dataSet.setDuration(duration);
		dataSet.setIsMaximumData(_isMaximumData);
		dataSet.setAnalysisYearType(_timeSpecs.getAnalysisYearType());
		HecTime firstDay = _timeSpecs.getAnalysisYearStartDay();
		dataSet.setAnalysisYearStart(MonthDay.of(firstDay.month(), firstDay.day()));
		dataSet.setAmendedDataSetName(_sourceDataSetName);
		dataSet.setDssFileName(_outputDssFileName);
		dataSet.setOutputDssFileName(_outputDssFileName);
		dataSet.setDataPathname(_sourcePathname);
		if (!spans.isEmpty())
		{
			dataSet.setStartTime(spans.get(0)[0]);
			dataSet.setEndTime(spans.get(spans.size() - 1)[1]);
		}
		EventList eventList = dataSet.getSampleEventList();
		eventList.setParameter(tsc.parameter);
		eventList.setParameterUnits(tsc.units);

		for (HecTime[] span : spans)
		{
			long spanStart = span[0].getMinutes();
			long spanEnd = span[1].getMinutes();
			int first = -1;
			int last = -1;
			// Scans the whole series for each span to find the first and last index inside it,
			// ends included; first stays -1 when no value falls in the span.
			for (int i = 0; i < tsc.numberValues; i++)
			{
				long time = tsc.getMinutesLong(i);
				if (time >= spanStart && time <= spanEnd)
				{
					if (first < 0)
					{
						first = i;
					}
					last = i;
				}
			}

			// The number of values the span should hold, from its length in days.
			long expected = (spanEnd - spanStart) / (1440 / valuesPerDay) + 1;
			int present = first < 0 ? 0 : last - first + 1;
			// present counts the index range, not valid values: a daily span whose ends lie 364
			// days apart expects 365, so 300 values inside it mark the year as missing some data.
			boolean missingSome = present < expected;

			double best = Double.NaN;
			int bestEnd = -1;
			if (first >= 0)
			{
				double sum = 0.0;
				int missingInWindow = 0;
				// sum holds the valid values of the last window entries and missingInWindow counts
				// their invalid ones; each value leaving the window is subtracted or taken off the
				// missing count.
				for (int i = first; i <= last; i++)
				{
					double value = tsc.values[i];
					if (RMAConst.isValidValue(value))
					{
						sum += value;
					}
					else
					{
						missingInWindow++;
						missingSome = true;
					}
					if (i - window >= first)
					{
						double old = tsc.values[i - window];
						if (RMAConst.isValidValue(old))
						{
							sum -= old;
						}
						else
						{
							missingInWindow--;
						}
					}
					// Only a full window with no invalid value counts, so the average divides
					// window valid values: daily 10, 20 and 30 in a 3-day window give 60 / 3 = 20.
					if (i - first + 1 >= window && missingInWindow == 0)
					{
						double average = sum / window;
						// Strict comparison keeps the earliest of equal averages.
						if (Double.isNaN(best) || (_isMaximumData ? average > best : average < best))
						{
							best = average;
							bestEnd = i;
						}
					}
				}
			}

			if (missingSome)
			{
				numberYearsMissingSomeData++;
			}
			// A span with no full clean window, such as one shorter than the duration, adds no
			// event and counts as a missing year.
			if (bestEnd < 0)
			{
				numberMissingYears++;
				continue;
			}
			// Counts years whose best window begins at the span's first value when that value lies
			// under a day after the span start; these feed the near-start warning.
			if (bestEnd - window + 1 == first && tsc.getMinutesLong(first) - spanStart < 1440)
			{
				numberNearStart++;
			}
			Event event = new Event();
			event.setTime(tsc.getMinutesLong(bestEnd));
			event.setValue(best);
			event.setSystematic(true);
			dataSet.addEvent(event);
		}

		// Analysis years are assigned only after every span's event is added, then the counts are
		// stored and the values written to the output DSS file.
		eventList.determineAnalysisYear(dataSet.getAnalysisYearStart());
		dataSet.setNumberYearsMissingSomeData(numberYearsMissingSomeData);
		dataSet.setNumberMissingYears(numberMissingYears);
		dataSet.writeEventTimeSeries();

		String name = duration + "-" + GFAI18n.getI18n("Gfa.Input.Day").getText() + " "
				+ GFAI18n.getI18n(_isMaximumData ? "Gfa.VolDur.Maximum" : "Gfa.VolDur.Minimum").getText();
		// Warnings are added only for nonzero counts, so a duration with no missing or near-start
		// years adds none.
		if (numberMissingYears > 0)
		{
			warnings.add(GFAI18n.getI18n("Gfa.VolDur.Duration.Heading").getText() + " " + name + ": "
					+ GFAI18n.getI18n("Gfa.VolDur.BrokenRecord").getText() + ", "
					+ GFAI18n.getI18n("Gfa.VolDur.MissingYears").getText() + " " + numberMissingYears);
		}
		if (numberNearStart > 0)
		{
			String near = _timeSpecs.useSeason() ? "Gfa.VolDur.EventsNearSeasonStart" : "Gfa.VolDur.EventsNearYearStart";
			warnings.add(GFAI18n.getI18n("Gfa.VolDur.Duration.Heading").getText() + " " + name + ": "
					+ GFAI18n.getI18n(near).getText() + " " + numberNearStart + ". "
					+ GFAI18n.getI18n("Gfa.VolDur.SuggestAlterYearSpec").getText());
		}
		return dataSet;
	}

	/**
	 * Takes the duration data sets of another analysis: each is written to this analysis' output
	 * DSS file under this analysis' name.
	 */
	public void copyDurationsFrom(VolumeDurationAnalysis other)
	{
		// Source names, time specs and durations come from other, but each copy uses this
		// analysis' output file name, which copySourceFrom leaves alone.
		copySourceFrom(other);
		List<DurationDataSet> copies = new ArrayList<>();
		for (DurationDataSet source : other.getDurationData())
		{
			DurationDataSet copy = new DurationDataSet(this);
			copy.setDuration(source.getDuration());
			copy.setIsMaximumData(source.isMaximumData());
			copy.setAnalysisYearType(source.getAnalysisYearType());
			copy.setAnalysisYearStart(source.getAnalysisYearStart());
			copy.setDataSetName(source.getDataSetName());
			copy.setDssFileName(getOutputDssFileName());
			copy.setOutputDssFileName(getOutputDssFileName());
			copy.setDataPathname(source.getDataPathname());
			copy.setStartTime(source.getStartTime());
			copy.setEndTime(source.getEndTime());

			EventList sourceEvents = source.getSampleEventList();
			EventList events = copy.getSampleEventList();
			events.setParameter(sourceEvents.getParameterName());
			events.setParameterUnits(sourceEvents.getParameterUnits());
			for (Event event : sourceEvents)
			{
				// Historic events are dropped and the rest become new systematic events, so the
				// copies share no Event objects with other.
				if (!event.isHistoric())
				{
					Event systematic = new Event(event.getTime(), event.getValue());
					systematic.setSystematic(true);
					copy.addEvent(systematic);
				}
			}
			events.determineAnalysisYear(copy.getAnalysisYearStart());
			copy.setNumberYearsMissingSomeData(source.getNumberYearsMissingSomeData());
			copy.setNumberMissingYears(source.getNumberMissingYears());
			copy.writeEventTimeSeries();
			copies.add(copy);
		}
		_durationData = copies;
	}

	private void copySourceFrom(VolumeDurationAnalysis other)
	{
		_sourceDataSetName = other._sourceDataSetName;
		_sourceDssFileName = other._sourceDssFileName;
		_sourcePathname = other._sourcePathname;
		_isMaximumData = other._isMaximumData;
		// Time specs are rebuilt through their copy constructor and durations cloned; the output
		// file name is not taken from other.
		_timeSpecs = new VolumeDurationTimeSpecs(other._timeSpecs);
		_durations = other._durations.clone();
		_useDefaultDurations = other._useDefaultDurations;
	}

	@Override
	public VolumeDurationReport getReport() throws GfaException
	{
		// Made once from the control's report format and file path, then reused while _report is
		// set; with no control it returns null.
		if (_report == null && getControl() != null)
		{
			_report = new VolumeDurationReport(getControl().getReportFormat());
			_report.initializeVariables(getControl());
			_report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
		}
		return _report;
	}

	@Override
	public String getWarnings()
	{
		return _warnings;
	}

	public void setComputeProgHandler(ComputeProgressHandler handler)
	{
		_computeProgHandler = handler;
	}

	/**
	 * @return the time of the last extraction or compute, in milliseconds
	 */
	public long getComputeTime()
	{
		return _computeTime;
	}

	public String getOutputDssFileName()
	{
		return _outputDssFileName;
	}

	public void setOutputDssFileName(String outputDssFileName)
	{
		_outputDssFileName = outputDssFileName;
		// Keeps the base class' output path equal to this name.
		setOutputDssFilePath(outputDssFileName);
	}

	public String getSourceDataSetName()
	{
		return _sourceDataSetName;
	}

	public String getSourceDssFileName()
	{
		return _sourceDssFileName;
	}

	public String getSourcePathname()
	{
		return _sourcePathname;
	}

	public boolean isMaximumData()
	{
		return _isMaximumData;
	}

	public HecTime getAnalysisYearFirstDay()
	{
		return _timeSpecs.getAnalysisYearStartDay();
	}

	public AnalysisYearType getAnalysisYearType()
	{
		return _timeSpecs.getAnalysisYearType();
	}

	public boolean useSeason()
	{
		return _timeSpecs.useSeason();
	}

	public HecTime getSeasonStartDay()
	{
		return _timeSpecs.getSeasonStartDay();
	}

	public HecTime getSeasonEndDay()
	{
		return _timeSpecs.getSeasonEndDay();
	}

	public HecTime getRecordStartDate()
	{
		return _timeSpecs.getRecordStartTime();
	}

	public HecTime getRecordEndDate()
	{
		return _timeSpecs.getRecordEndTime();
	}

	public HecTime getUserStartDate()
	{
		return _timeSpecs.getUserStartDate();
	}

	public HecTime getUserEndDate()
	{
		return _timeSpecs.getUserEndDate();
	}

	public boolean useDefaultDurations()
	{
		return _useDefaultDurations;
	}

	public int[] getDurations()
	{
		return _durations;
	}

	@Override
	protected void saveResultContent(Element parent)
	{
		super.saveResultContent(parent);
		Element analysisElement = new Element("VolumeDurationAnalysis");
		parent.addContent(analysisElement);

		addElement(analysisElement, "AnalysisTime", formatResultDate(new Date(getAnalysisTime())));
		addElement(analysisElement, "ComputeTime", Long.toString(_computeTime));
		addElement(analysisElement, "Name", getName());
		addElement(analysisElement, "Description", getDescription());
		addElement(analysisElement, "ProjectPath", getProjectPath());
		// Paths are stored relative to the current project and made absolute again on load, so a
		// current project must exist for both.
		addElement(analysisElement, "ReportFilePath",
				Project.getCurrentProject().getRelativePath(getReportFilePath()));
		addElement(analysisElement, "SourceDataSetName", _sourceDataSetName);
		addElement(analysisElement, "SourceDssFileName",
				Project.getCurrentProject().getRelativePath(_sourceDssFileName));
		addElement(analysisElement, "SourcePathname", _sourcePathname);
		addElement(analysisElement, "OutputDssFileName",
				Project.getCurrentProject().getRelativePath(_outputDssFileName));
		addElement(analysisElement, "UseMaximum", Boolean.toString(_isMaximumData));

		// Joined with commas and no spaces: {1, 3, 7} is saved as 1,3,7.
		StringBuilder durations = new StringBuilder();
		for (int i = 0; i < _durations.length; i++)
		{
			if (i > 0)
			{
				durations.append(',');
			}
			durations.append(_durations[i]);
		}
		Element element = new Element("Durations");
		element.setAttribute("UseDefault", Boolean.toString(_useDefaultDurations));
		element.addContent(durations.toString());
		analysisElement.addContent(element);

		_timeSpecs.saveResultContent(analysisElement);

		for (DurationDataSet dataSet : _durationData)
		{
			dataSet.saveResultContent(analysisElement);
		}
	}

	private static void addElement(Element parent, String name, String text)
	{
		Element element = new Element(name);
		// Null text is saved as an empty element, so the loader finds the child and reads an empty
		// string.
		element.addContent(text == null ? "" : text);
		parent.addContent(element);
	}

	/**
	 * Reads what saveResultContent wrote. The duration data sets read their values back from the
	 * DSS file they were written to.
	 */
	@Override
	protected void loadResultContent(Element parent)
	{
		super.loadResultContent(parent);
		Element analysisElement = parent.getChild("VolumeDurationAnalysis");
		if (analysisElement == null)
		{
			return;
		}
		Element element = analysisElement.getChild("AnalysisTime");
		if (element != null)
		{
			setAnalysisTime(parseResultDate(element.getText()));
		}
		element = analysisElement.getChild("ComputeTime");
		if (element != null)
		{
			_computeTime = Long.parseLong(element.getTextTrim());
		}
		// The name comes before the data sets, whose pathnames are made from it.
		element = analysisElement.getChild("Name");
		if (element != null)
		{
			setName(element.getText());
		}
		element = analysisElement.getChild("Description");
		if (element != null)
		{
			setDescription(element.getText());
		}
		element = analysisElement.getChild("ProjectPath");
		if (element != null)
		{
			setProjectPath(element.getText());
		}
		element = analysisElement.getChild("ReportFilePath");
		if (element != null)
		{
			setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
		}
		element = analysisElement.getChild("SourceDataSetName");
		if (element != null)
		{
			_sourceDataSetName = element.getText();
		}
		element = analysisElement.getChild("SourceDssFileName");
		if (element != null)
		{
			_sourceDssFileName = Project.getCurrentProject().getAbsolutePath(element.getText());
		}
		element = analysisElement.getChild("SourcePathname");
		if (element != null)
		{
			_sourcePathname = element.getText();
		}
		element = analysisElement.getChild("OutputDssFileName");
		if (element != null)
		{
			setOutputDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
		}
		element = analysisElement.getChild("UseMaximum");
		if (element != null)
		{
			_isMaximumData = Boolean.parseBoolean(element.getTextTrim());
		}
		element = analysisElement.getChild("Durations");
		if (element != null)
		{
			// A missing UseDefault attribute gives null, which parseBoolean reads as false.
			_useDefaultDurations = Boolean.parseBoolean(element.getAttributeValue("UseDefault"));
			String text = element.getTextTrim();
			// Empty text gives no durations; otherwise each piece is trimmed and parsed, so "1,
			// 3,7" gives {1, 3, 7}, and a non-number throws NumberFormatException.
			_durations = text.isEmpty() ? new int[0]
					: Arrays.stream(text.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
		}
		_timeSpecs.loadResultContent(analysisElement.getChild("TimeSpecs"));

		List<DurationDataSet> durationData = new ArrayList<>();
		// Each DataSet child becomes a new data set owned by this analysis; the list replaces the
		// old one even when there are no children.
		for (Object child : analysisElement.getChildren("DataSet"))
		{
			DurationDataSet dataSet = new DurationDataSet(this);
			dataSet.loadResultContent((Element) child);
			durationData.add(dataSet);
		}
		_durationData = durationData;
	}
}
