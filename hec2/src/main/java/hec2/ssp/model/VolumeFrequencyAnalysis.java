/*
 * Holds the settings of one volume-duration frequency analysis, stores them as a line-based
 * "Key:value" text file, and runs the compute through VolumeDurationAnalysis. saveData and
 * readData mirror each other: flat settings are single lines, while skew, user-statistic,
 * threshold, data-value and ordinate tables go into Begin/End blocks that helper readers consume
 * from the same BufferedReader. compute fills the shared input object from names, project paths
 * and duration data reread from the result XML, validates, analyzes, then finishes with
 * computeGraphicalAnalysis, restoring the skew map on failure. Results are cached in _result or
 * reloaded lazily from the XML file.
 */
package hec2.ssp.model;

import com.google.common.flogger.FluentLogger;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.DataSetSpecification;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.DurationExtractionSpecs;
import hec2.gfa.model.GraphicalFrequencyMethod;
import hec2.gfa.model.HistoricData;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringJoiner;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import rma.stats.PlottingPositions;
import rma.swing.RmaJFrame;
import rma.util.DoubleArray;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * The VolumeFrequencyAnalysis class is the analysis node that is used to store
 * Analysis input information. 
 */
public class VolumeFrequencyAnalysis extends AbstractManager implements Computable, SSPAnalysis
{

	/**
	 * Logger used only when loading or saving the result XML fails, in getResults and
	 * copyDurationDataFrom.
	 */
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

	/**
	 * Holds the DSS, report and XML result filenames; every filename getter and setter in this
	 * class delegates to it.
	 */
	private AnalysisFileOutputsImpl _fileOutputs; // contains the filenames
													// used by the analysis

	protected String _dataSetName;
	/**
	 * Not serialized; getDataSet resolves it lazily from _dataSetName, which is the persisted link
	 * to the parent data set.
	 */
	protected transient Data _data;
	/**
	 * The single input object that readData fills, saveData writes and compute mutates in place;
	 * compute snapshots its skew map and restores it when a compute fails.
	 */
	private transient VolumeDurationAnalysisInput _inputData = new VolumeDurationAnalysisInput();
	private transient VolumeDurationTimeSpecs _timeSpecs = new VolumeDurationTimeSpecs();

	/**
	 * Last analysis result; set by compute and computeGraphicalAnalysis, or loaded from the XML
	 * file by getResults while still null.
	 */
	private transient DurationAnalysisResult _result;

	/**
	 * Collects messages, progress and completion for every compute and extract; listeners attach
	 * through addComputeListener.
	 */
	private transient ComputeProgressHandler _computeProgHandler = new ComputeProgressHandler();

	/**
	 * Durations handed to extract when compute retries after an insufficient-data error; saved as
	 * a comma-separated "Durations:" line.
	 */
	private int[] _durationsInOptionsTab;
	private boolean _userDefinedDurations;
	/**
	 * Also decides how the low and high outlier-threshold flags are mapped when they are saved and
	 * read.
	 */
	private boolean _maximumAnalysis = true; // use maximum by default
	private boolean _allowDurationTableEditing;
    /**
     * One flag per DistributionType; the getters below allocate an all-false array when these are
     * null or empty.
     */
    private boolean[] _computedDistributions;
    private boolean[] _computedLogDistributions;
    private ConfidenceIntervalAndExpectedProbabilityProperties _expectedProbabilityProperties = new ConfidenceIntervalAndExpectedProbabilityProperties();
    /**
     * Warning text from the last successful analyze; cleared at the start of each compute.
     */
    private transient String _warnings;

    /**
     * Equivalent record length value meaning it was never set; compute then derives the value from
     * the data set.
     */
    public static final int NEVER_COMPUTED = 0;

    public VolumeFrequencyAnalysis()
	{
		super();

		// The outputs helper is given this analysis; all the filename accessors below go through
		// it.
		_fileOutputs = new AnalysisFileOutputsImpl(this);
	}

	/**
	 * Set the data set parent for this Analysis
	 * 
	 * @param data
	 */
	public void setDataSet(Data data)
	{
		// Keeps _dataSetName in step with the data object so the name saveData persists matches; a
		// null data set clears the name as well.
		_data = data;
		if(_data != null)
		{
			_dataSetName = _data.getName();
		}
		else
		{
			_dataSetName = null;
		}
	}

	/**
	 * @return the Name of the ParentDataSet
	 */
	public String getDataSetName()
	{
		return _dataSetName;
	}

	/**
	 * @return the ComputeProgressHandler
	 */
	public ComputeProgressHandler getComputeProgressHandler()
	{
		return _computeProgHandler;
	}

	/**
	 * 
	 * @return the Data Parent that this Analysis is associated with.
	 */
	public Data getDataSet()
	{
		// Resolves the parent by name from the project's data store, needed after readData because
		// only the name is stored; the result is cached until setDataSet or a "DataSet" line
		// resets it.
		if(_data == null)
		{
			SSPProject proj = (SSPProject) getProject();
			_data = proj.getDataStore().getData(_dataSetName);
		}
		return _data;
	}

	/**
	 * @return the node type
	 */
	public String getNodeType()
	{
		// Written as the "Node:" line and compared by readData to reject files of another analysis
		// type.
		return "VolumeFrequency";
	}

	/**
	 * Save the data to the file
	 * 
	 * @param file
	 *            to write data to.
	 */
	@Override
	public boolean saveData(RmaFile file)
	{

		// A missing file or writer reports a failed save and leaves the modified state untouched.
		if(file == null)
		{
			managerSavedMessage(false);
			return false;
		}

		BufferedWriter writer = file.getBufferedWriter();
		if(writer == null)
		{
			managerSavedMessage(false);
			return false;
		}

		// now actually save the data
		System.out.println("saveData:writing " + file.getAbsolutePath());
		RMAIO.fout(writer, "Node: " + getNodeType());
		RMAIO.fout(writer, "Name: " + getName());

		String desc = getDescription();
		if(desc == null)
		{
			desc = "";
		}
		// A multi-line description becomes one "Description:" line per non-empty line, since
		// StringTokenizer skips empty tokens between consecutive newlines.
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while(token.hasMoreTokens())
		{
			RMAIO.fout(writer, "Description:" + token.nextToken());
		}
		RMAIO.fout(writer, "LastModified:" + getLastModifiedTime());


		// getDataSet may look the data set up by name here; no "DataSet" line is written if it
		// cannot be found.
		Data dataSet = getDataSet();
		if(dataSet != null)
		{
			RMAIO.fout(writer, "DataSet:" + dataSet.getName());
		}

		String output = getOutputDssFilename();
		if(output != null)
		{
			// Output paths are stored relative to the project; readData passes them back unchanged
			// to the setters.
			RMAIO.fout(writer, "DSSFileName:" + getProject().getRelativePath(output));
		}

		output = getReportOutput();
		if(output != null)
		{
			RMAIO.fout(writer, "ReportFile:" + getProject().getRelativePath(output));
		}

		VolumeDurationAnalysisInput input = getVolumnDurationAnalysisInput();
		// readData dispatches on the key of each line, so the order of these flat lines only
		// matters where one setting depends on another, as with the outlier flags further down.
		RMAIO.fout(writer, "AllowDurationTableEditing:" + _allowDurationTableEditing);

        saveBooleanArray(_computedDistributions, "ComputedDistribution", writer);
        saveBooleanArray(_computedLogDistributions, "ComputedLogDistribution", writer);

		if(input != null)
		{
			RMAIO.fout(writer, "UseLogTransform:" + input.isUseLogTransform());
			
			PlottingPositions ppparams = input.getPlottingPositionParameters();
			// The plotting position is stored as a PlottingPositionType enum name, and readData
			// maps it back through valueOf to the standard position code.
			RMAIO.fout(writer, "PlottingPosition:" + 
					PlottingPositionType.getPlottingPositionType( ppparams.getStandardPlottingPosition()).name());
			RMAIO.fout(writer, "PlottingConstantA:" + ppparams.getA());
			RMAIO.fout(writer, "PlottingConstantB:" + ppparams.getB());
			
			RMAIO.fout(writer, "DistributionType:" + input.getDistributionType().name());
			// The selection index is turned into its configuration string; readData hands that
			// string back to setExpectedProbabilitySelection.
			RMAIO.fout(writer, "ExpectedProbablyCurve:" + 
					AnalysisConfigStrings.PROBABILITY_CURVE_STRINGS[input.getExpectedProbabilitySelection()]);

			OutputLabels labels = input.getOutputLabels();

			if(labels != null)
			{
				RMAIO.fout(writer, "ParameterLabel:" + labels.getParameterLabel());
				RMAIO.fout(writer, "UnitsLabel:" + labels.getUnitsLabel());
				RMAIO.fout(writer, "UseParameterLabel:" + labels.useParameterLabel());
				RMAIO.fout(writer, "UseUnitsLabel:" + labels.useUnitsLabel());
			}

			// User statistics and skew parameters are written as Begin/End blocks keyed by
			// duration, each read back by readUserStat or readSkewParam.
			saveUserStats(input, writer);

			RMAIO.fout(writer, "SkewType:" + input.getSkewType().name());
			saveSkewTable(input, writer);

			RMAIO.fout(writer, "UseDefaultFrequencies:" + input.useDefaultFrequencies());
			// Each non-standard frequency becomes its own "Freq Ord:" line; readData collects them
			// and sets the array only when at least one was read.
			double[] freqOrdinates = input.getNonStandardFrequencyArray();

			if(freqOrdinates != null)
			{
				for(int i = 0; i < freqOrdinates.length; i++)
				{
					RMAIO.fout(writer, "Freq Ord: " + freqOrdinates[i]);
				}
			}
		}

		// Must precede the outlier-threshold flags, because readData consults _maximumAnalysis
		// while reading them.
		RMAIO.fout(writer, "UseMaximumAnalysis:" + _maximumAnalysis);
		if(_durationsInOptionsTab != null)
		{
			StringBuffer buf = new StringBuffer("Durations:");
			// For example durations {1, 3, 7} give the line "Durations:1,3,7".
			saveDurationsToBuffer(_durationsInOptionsTab, buf);
			RMAIO.fout(writer, buf.toString()); // write the buffer out
		}

		// The flag is stored under the key "DefaultFlowDurations" and read back into
		// _userDefinedDurations under that same key.
		RMAIO.fout(writer, "DefaultFlowDurations:" + _userDefinedDurations);
		VolumeDurationTimeSpecs timeSpecs = getTimeSpecs();

		if(timeSpecs != null)
		{
			AnalysisYearType yearType = timeSpecs.getYearType();
			RMAIO.fout(writer, "YearType:" + yearType.name());

			HecTime time = timeSpecs.getAnalysisYearStartDay();
			if(time != null)
			{
				// if the date is defined, save it otherwise skip it
				if(time.isDateDefined())
				{
					// All four dates use the same HecTime date style; readData rebuilds each with
					// new HecTime on the stored string, and undefined dates are left out.
					RMAIO.fout(writer, "AnalysisStartDate:" + time.date(104));
				}
			}

			RMAIO.fout(writer, "UseSeasonal:" + timeSpecs.isUseSeason());
			time = timeSpecs.getSeasonStartDay();
			if(time != null)
			{
				if(time.isDefined())
				{
					RMAIO.fout(writer, "SeasonalStartDate:" + time.date(104));
				}
			}

			time = timeSpecs.getSeasonEndDay();
			if(time != null)
			{
				if(time.isDefined())
				{
					RMAIO.fout(writer, "SeasonalEndDate:" + time.date(104));
				}
			}

			RMAIO.fout(writer, "UseUserStartDate:" + timeSpecs.useUserStartDate());
			time = timeSpecs.getUserStartDate();
			if(time != null)
			{
				if(time.isDefined())
				{
					RMAIO.fout(writer, "UserStartDate:" + time.date(104));
				}
			}

			RMAIO.fout(writer, "UseUserEndDate:" + timeSpecs.useUserEndDate());
			time = timeSpecs.getUserEndDate();
			if(time != null)
			{
				if(time.isDefined())
				{
					RMAIO.fout(writer, "UserEndDate:" + time.date(104));
				}
			}
		}

		RMAIO.fout(writer, "LowOutlierTest:" + input.getLowOutlierTestType().name());
		RMAIO.fout(writer, "HighOutlierTest:" + input.getHighOutlierTestType().name());

        Map<Integer, List<PerceptionThreshold>> perceptionThresholdMap = input.getPerceptionThresholdMap();
        // Each threshold is written as "duration=text" on its own line; lines for one duration are
        // joined with newlines into one write, and the buffer is reset before the next duration.
        if(perceptionThresholdMap != null && perceptionThresholdMap.size() > 0)
        {
            RMAIO.fout(writer, "PerceptionThresholdMapBegin");
            Set<Integer> set = perceptionThresholdMap.keySet();
            Iterator<Integer> iter = set.iterator();
            StringBuilder buf = new StringBuilder();
            while(iter.hasNext())
            {
                Integer key = iter.next();
                List<PerceptionThreshold> values = perceptionThresholdMap.get(key);
                if(key != null && values != null)
                {
                    for(int i = 0; i < values.size(); i++)
                    {
                        buf.append(key);
                        buf.append("=");
                        buf.append(values.get(i).getOutputString());
                        if(i != (values.size() - 1)) // not the last one
                        {
                            buf.append("\n");
                        }
                    }
                    RMAIO.fout(writer, buf.toString());
                    buf.setLength(0);
                }
            }
            RMAIO.fout(writer, "PerceptionThresholdMapEnd");
        }


        // Each entry writes a "duration=" line and then lets DataValues write its own lines, which
        // readDataValuesMap reads back through DataValues.loadData.
        Map<Integer, DataValues> dataValueMap = input.getDataValuesMap();
        if(dataValueMap != null && dataValueMap.size() > 0)
        {
            RMAIO.fout(writer, "DataValuesMapBegin");
            Set<Integer> set = dataValueMap.keySet();
            Iterator<Integer> iter = set.iterator();
            while(iter.hasNext())
            {
                Integer key = iter.next();
                DataValues values = dataValueMap.get(key);
                if(key != null && values != null)
                {
                    RMAIO.fout(writer, key + "=");
                    values.saveData(writer);
                }
            }
            RMAIO.fout(writer, "DataValuesMapEnd");
        }

        Map<Integer, double[]> graphOrdMap = input.getGraphicalOrdinateMap();
        if(graphOrdMap != null && graphOrdMap.size() > 0)
        {
            RMAIO.fout(writer, "GraphicalOrdinateMapBegin");
            Set<Integer> set = graphOrdMap.keySet();
            Iterator<Integer> iter = set.iterator();
            StringBuilder buf = new StringBuilder();
            while(iter.hasNext())
            {
                Integer key = iter.next();
                double[] values = graphOrdMap.get(key);
                if(key != null && values != null)
                {
                    // Each entry becomes one "duration=v1,v2,..." line.
                    buf.append(key);
                    buf.append("=");
                    for(int i = 0; i < values.length; i++)
                    {
                        buf.append(values[i]);
                        if(i < values.length)
                        {
                            buf.append(",");
                        }
                    }
                    RMAIO.fout(writer, buf.toString());
                    buf.setLength(0);
                }
            }

            RMAIO.fout(writer, "GraphicalOrdinateMapEnd");
        }

        HistoricData hd = input.getHistoricData();
        // Historic data settings are written unconditionally, so the input has to provide a
        // HistoricData object here.
        RMAIO.fout(writer, "UseHistoricData:" + hd.isUseHistoricData());
        RMAIO.fout(writer, "HistoricStartYear:" + hd.getHistoricPeriodStartYear());
        RMAIO.fout(writer, "HistoricEndYear:" + hd.getHistoricPeriodEndYear());

        // In a minimum analysis the low and high threshold flags are written swapped; readData
        // applies the same swap when _maximumAnalysis is false, so the flags survive a round trip
        // as long as UseMaximumAnalysis is read first.
        if(useMaximumAnalysis())
        {
            RMAIO.fout(writer, "UseLowOutlierThreshold:" + input.isUseLowOutlierThreshold());
            RMAIO.fout(writer, "UseHighOutlierThreshold:" + input.isUseHighOutlierThreshold());
        }
        else
        {
            RMAIO.fout(writer, "UseLowOutlierThreshold:" + input.isUseHighOutlierThreshold());
            RMAIO.fout(writer, "UseHighOutlierThreshold:" + input.isUseLowOutlierThreshold());
        }

        // For example a low outlier of 1250.0 at duration 3 is written as "LowOutlier:3,1250.0".
        Map<Integer, Double> map = input.getLowOutlierThresholdMap();
        writeMap(writer, map, "LowOutlier:");
        map = input.getHighThresholdMap();
        writeMap(writer, map, "HighThreshold:");

        // Historic events become "Historic Flow:duration,date, value" lines, one per event, which
        // readData groups back into one EventList per duration.
        Map<Integer, EventList> thresholdMap = input.getHistoricEventMap();
        if(thresholdMap != null && thresholdMap.size() > 0)
        {
            Set<Integer> keyset = thresholdMap.keySet();
            Iterator<Integer> iter = keyset.iterator();
            while(iter.hasNext())
            {
                Integer key = iter.next();
                EventList list = thresholdMap.get(key);
                for(int i = 0; i < list.size(); i++)
                {
                    Event hflow = list.get(i);
                    // format the time
                    RMAIO.fout(writer, "Historic Flow:" + key + "," + hflow.getTime().date(4)
                            + ", " + hflow.getValue());
                }
            }
        }


        StatisticsAndLimitsMethod slm = input.getStatsAndLimitsMethod();
        // readData uses METHODS_17B whenever no StatsAndLimitsMethod line is matched.
        RMAIO.fout(writer, "StatsAndLimitsMethod: " + slm.name());

		try
		{
			// An error on flush or close is reported as a failed save, and the modified state is
			// left as it was.
			writer.flush();
			writer.close();
		}
		catch(IOException ioe)
		{
			managerSavedMessage(false);
			return false;
		}

		// Only a completed flush and close clears the modified flag and reports a successful save.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	/**
	 * Writes one "tag + duration,value" line per entry; an empty map writes nothing.
	 */
	private void writeMap(BufferedWriter writer, Map<Integer, Double> map, String tag)
	{
        if (map.size() > 0)
        {
            Set<Integer> keySet = map.keySet();
            Iterator<Integer> iter = keySet.iterator();
            while(iter.hasNext())
            {
                int key = iter.next();
                double value = map.get(key);
                RMAIO.fout(writer, tag + key + "," + value);
            }
        }
    }

    private void saveSkewTable(VolumeDurationAnalysisInput input, BufferedWriter writer)
	{
		// Durations whose SkewParameters is null are skipped, and invalid regional skew or MSE
		// values are left out of the block, so readSkewParam leaves those fields as constructed.
		Map<Integer, SkewParameters> map = input.getSkewParameterMap();
		if(map.size() == 0)
		{
			return;
		}
		
		Set<Integer> keys = map.keySet();
		Iterator<Integer> iter = keys.iterator();

		RMAIO.fout(writer, "");
		while(iter.hasNext())
		{
			Integer key = iter.next();
			SkewParameters params = map.get(key);

			if(params == null)
			{
				continue;
			}

			// Block layout is SkewParamBegin, Duration, optional RegionalSkew and RegSkewMSE, then
			// SkewParamEnd, where readSkewParam stops.
			RMAIO.fout(writer, "SkewParamBegin");

			RMAIO.fout(writer, "Duration:" + key);

			double value = params.getRegionalSkew();
			if(RMAConst.isValidValue(value))
			{
				RMAIO.fout(writer, "RegionalSkew:" + value);
			}

			value = params.getRegionalSkewMSE();
			if(RMAConst.isValidValue(value))
			{
				RMAIO.fout(writer, "RegSkewMSE:" + value);
			}
			RMAIO.fout(writer, "SkewParamEnd");

		}
		RMAIO.fout(writer, "");
	}

	/**
	 * Joins the durations with commas and no trailing separator into the given buffer.
	 */
	private void saveDurationsToBuffer(int[] durations, StringBuffer writer)
	{
		for(int i = 0; i < durations.length; i++)
		{
			writer.append(String.valueOf(durations[i]));
			if(i < (durations.length - 1))
			{
				writer.append(",");
			}
		}
	}

    /**
     * A null array writes no line, so readData leaves the field null and the getters later
     * allocate an all-false array.
     */
    private void saveBooleanArray(boolean[] boolArr, String boolArrName, BufferedWriter writer)
    {
        if(boolArr != null)
        {
            StringBuilder booleans = new StringBuilder();
            for(int i = 0; i < boolArr.length; i++)
            {
                booleans.append(boolArr[i]);
                if(i < (boolArr.length - 1))
                {
                    booleans.append(",");
                }
            }
            RMAIO.fout(writer, boolArrName + ":" + booleans.toString());
        }
    }

    private void saveUserStats(VolumeDurationAnalysisInput input, BufferedWriter writer)
	{
		// Each statistic is written as "value,useFlag", for example "Mean:1250.0,true"; invalid
		// values are omitted from the block.
		Map<Integer, UserStatistics> map = input.getUserStatisticMap();
		if(map.size() == 0)
		{
			return;
		}
		
		Set<Integer> keys = map.keySet();
		Iterator<Integer> iter = keys.iterator();

		RMAIO.fout(writer, "");
		while(iter.hasNext())
		{
			Integer key = iter.next();
			UserStatistics stats = map.get(key);

			if(stats == null)
			{
				continue;
			}

			RMAIO.fout(writer, "UserStatsBegin");

			RMAIO.fout(writer, "Duration:" + key);
			double value = stats.getMean();
			if(RMAConst.isValidValue(value))
			{
				RMAIO.fout(writer, "Mean:" + value + "," + stats.isUseMean());
			}

			value = stats.getStandardDeviation();
			if(RMAConst.isValidValue(value))
			{
				RMAIO.fout(writer, "StdDev:" + value + "," + stats.isUseStandardDeviation());
			}

			value = stats.getSkew();
			if(RMAConst.isValidValue(value))
			{
				RMAIO.fout(writer, "Skew:" + value + "," + stats.isUseSkew());
			}

			RMAIO.fout(writer, "UserStatsEnd");
		}
		RMAIO.fout(writer, "");
	}

	/**
	 * Sets the output Dss filename
	 * 
	 * @param path
	 *            output Dss filename
	 */
	@Override
	public void setOutputDssFilename(String path)
	{
		_fileOutputs.setOutputDssFilename(path);
	}

	/**
	 * gets the output Dss filename
	 */
	@Override
	public String getOutputDssFilename()
	{
		return _fileOutputs.getOutputDssFilename();
	}

	@Override
	public String getReportFileName()
	{
		return _fileOutputs.getReportFileName();
	}

	@Override
	public String getXMLFilename()
	{
		return _fileOutputs.getXMLFilename();
	}

	/**
	 * Set the Report output filename
	 * 
	 * @param reportFile
	 *            the file the analysis will output results to.
	 */
	public void setReportOutput(String reportFile)
	{
		_fileOutputs.setReportOutput(reportFile);
	}

	public String getReportOutput()
	{
		return _fileOutputs.getReportOutput();
	}

	/**
	 * Read the analysis from its file.
	 * 
	 * @return true if the file was read
	 */
	public boolean readData()
	{
		// Reads the analysis back from the file returned by getFile, in the format saveData
		// writes.
		RmaFile file = getFile();
		if(file == null)
		{
			return false;
		}

		BufferedReader reader = file.getBufferedReader();

		if(reader == null)
		{
			return false;
		}
		// Modified events are suppressed while the setters below run, so loading does not mark the
		// analysis modified; the finally block turns them back on even on an early return.
		setIgnoreModifiedEvents(true);

		VolumeDurationAnalysisInput input = getVolumnDurationAnalysisInput();
		VolumeDurationTimeSpecs timeSpecs = getTimeSpecs();
		DoubleArray freqOrd = new DoubleArray();
		HistoricData hd = input.getHistoricData();

        // Outlier thresholds and historic events are gathered locally and installed only after the
        // whole file is read, replacing whatever the input held before.
        Map<Integer, Double> lowOutlierMap = new HashMap<Integer, Double>();
        Map<Integer, Double> highOutlierMap = new HashMap<Integer, Double>();
        Map<Integer, EventList> hEventList = new HashMap<Integer, EventList>();

        try
		{
            boolean statsAndLimitsSet = false;
			String line;
			while((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");

				// A Node line naming another type aborts the read with false; the finally block
				// still closes the reader.
				if("Node".equalsIgnoreCase(type))
				{
					if(!getNodeType().equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid File type (" + param + ") for VolumeFrequencyAnalysis");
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
				else if("AllowDurationTableEditing".equalsIgnoreCase(type))
				{
					_allowDurationTableEditing = Boolean.parseBoolean(param);
				}
				else if("DataSet".equalsIgnoreCase(type))
				{
					// Dropping the cached data object makes getDataSet look up the new name on its
					// next call.
					_dataSetName = param;
					_data = null;
				}
				else if("ReportFile".equalsIgnoreCase(type))
				{
					setReportOutput(param);
				}
				else if("DSSFileName".equalsIgnoreCase(type))
				{
					setOutputDssFilename(param);
				}
                else if("ComputedDistribution".equalsIgnoreCase(type))
                {
                    _computedDistributions = parseBooleanArray(param);
                }
                else if("ComputedLogDistribution".equalsIgnoreCase(type))
                {
                    _computedLogDistributions = parseBooleanArray(param);
                }
				else if("UseLogTransform".equalsIgnoreCase(type))
				{
					input.setUseLogTransform(Boolean.parseBoolean(param));
				}
				else if ("PlottingPosition".equalsIgnoreCase(type))
				{
					PlottingPositions ppparams = input.getPlottingPositionParameters();
					ppparams.setStandardPlottingPosition(PlottingPositionType.valueOf(param).getStandardPlottingPosition());
				}
				else if ("PlottingConstantA".equalsIgnoreCase(type))
				{
					PlottingPositions ppparams = input.getPlottingPositionParameters();
					ppparams.setA(RMAIO.parseDouble(param));
				}
				else if ("PlottingConstantB".equalsIgnoreCase(type))
				{
					PlottingPositions ppparams = input.getPlottingPositionParameters();
					ppparams.setB(RMAIO.parseDouble(param));
				}
				else if("DistributionType".equalsIgnoreCase(type))
				{
					input.setDistributionType(DistributionType.valueOf(param));
				}
				else if("UseMaximumAnalysis".equalsIgnoreCase(type))
				{
					_maximumAnalysis = Boolean.parseBoolean(param);
				}
				else if("ExpectedProbablyCurve".equalsIgnoreCase(type))
				{
					input.setExpectedProbabilitySelection(param);
				}
				else if("ParameterLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					// Any of the four label keys creates OutputLabels on demand, so the labels
					// exist whichever key appears first.
					if(labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setParameterLabel(param);
				}
				else if("UnitsLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if(labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUnitsLabel(param);
				}
				else if("UseParameterLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if(labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUseParameterLabel(Boolean.parseBoolean(param));
				}
				else if("UseUnitsLabel".equalsIgnoreCase(type))
				{
					OutputLabels labels = input.getOutputLabels();
					if(labels == null)
					{
						labels = new OutputLabels();
						input.setOutputLabels(labels);
					}
					labels.setUseUnitsLabel(Boolean.parseBoolean(param));
				}
				else if("DataUnits".equalsIgnoreCase(type))
				{
					input.setParameterUnits(param);
				}
				else if("DataLabel".equalsIgnoreCase(type))
				{
					input.setParameterLabel(param);
				}
				else if("SkewType".equalsIgnoreCase(type))
				{
					input.setSkewType(SkewType.valueOf(param));
				}
				else if("SkewParamBegin".equalsIgnoreCase(type))
				{
					// Hands the shared reader to the block reader, which consumes lines up to
					// SkewParamEnd so this loop resumes after the block.
					readSkewParam(reader, input);
				}
				else if("UserStatsBegin".equalsIgnoreCase(type))
				{
					readUserStat(reader, input);
				}
				else if("YearType".equalsIgnoreCase(type))
				{
					timeSpecs.setAnalysisYearType(AnalysisYearType.valueOf(param));
				}
				else if("AnalysisStartDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					timeSpecs.setAnalysisYearStartDay(time);
				}
				else if("UseSeasonal".equalsIgnoreCase(type))
				{
					timeSpecs.setUseSeason(Boolean.valueOf(param));
				}
				else if("SeasonalStartDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					timeSpecs.setSeasonStartDay(time); // created a defined
														// time
				}
				else if("SeasonalEndDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					timeSpecs.setSeasonEndDay(time);
				}
				else if("UseUserStartDate".equalsIgnoreCase(type))
				{
					timeSpecs.setUseUserStartDate(Boolean.valueOf(param));

				}
				else if("UserStartDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					timeSpecs.setUserStartDate(time);
				}
				else if("UseUserEndDate".equalsIgnoreCase(type))
				{
					timeSpecs.setUseUserEndDate(Boolean.valueOf(param));
				}
				else if("UserEndDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					timeSpecs.setUserEndDate(time);
				}
				else if("GraphicalOrdinateMapBegin".equalsIgnoreCase(type))
				{
					readGraphicalOrdinateMap(reader, input);
				}
                else if("PerceptionThresholdMapBegin".equalsIgnoreCase(type))
                {
                    readPerceptionThresholdMap(reader, input);
                }
                else if("DataValuesMapBegin".equalsIgnoreCase(type))
                {
                    readDataValuesMap(reader, input);
                }
				else if("Durations".equalsIgnoreCase(type))
				{
					_durationsInOptionsTab = parseDurations(param);
				}
				else if("DefaultFlowDurations".equalsIgnoreCase(type))
				{
					_userDefinedDurations = Boolean.parseBoolean(param);
				}
				else if("UseDefaultFrequencies".equalsIgnoreCase(type))
				{
					input.setUseDefaultFrequencies(Boolean.parseBoolean(param));
				}
				else if("Freq Ord".equalsIgnoreCase(type))
				{
					double d = RMAIO.parseDouble(param);
					// Undefined frequency values are dropped rather than stored.
					if(!RMAConst.isUndefinedValue(d))
					{
						freqOrd.add(d);
					}
				}
				else if("UseHistoricData".equalsIgnoreCase(type))
				{
					hd.setUseHistoricData("true".equalsIgnoreCase(param));
				}
				else if("HistoricStartYear".equalsIgnoreCase(type))
				{
					hd.setHistoricPeriodStartYear(RMAIO.parseInt(param));
				}
				else if("HistoricEndYear".equalsIgnoreCase(type))
				{
					hd.setHistoricPeriodEndYear(RMAIO.parseInt(param));
				}
				else if("UseLowOutlierThreshold".equalsIgnoreCase(type))
				{
                    // Reverses the swap saveData makes for minimum analyses; this relies on
                    // UseMaximumAnalysis having been read earlier in the file, otherwise the
                    // default of true applies.
                    if(useMaximumAnalysis())
                    {
                        input.setUseLowOutlierThreshold(Boolean.valueOf(param));
                    }
                    else
                    {
                        input.setUseHighOutlierThreshold(Boolean.valueOf(param));
                    }
				}
				else if("UseHighOutlierThreshold".equalsIgnoreCase(type))
				{
                    if(useMaximumAnalysis())
                    {
                        input.setUseHighOutlierThreshold(Boolean.valueOf(param));
                    }
                    else
                    {
                        input.setUseLowOutlierThreshold(Boolean.valueOf(param));
                    }
				}
				else if("LowOutlier".equalsIgnoreCase(type))
                {
                    // For example "LowOutlier:3,1250.0" gives duration 3 and value 1250.0; an
                    // entry is kept only when both parse to valid values.
                    String durStr = RMAIO.getType(param, ",");
                    String valStr = RMAIO.getParam(param, ",");
                    int dur = RMAIO.parseInt(durStr);
                    double val = RMAIO.parseDouble(valStr);
                    if(RMAConst.isValidValue(dur))
                    {
                        if(RMAConst.isValidValue(val))
                        {
                            lowOutlierMap.put(dur, val);
                        }
                    }

                }
                else if("HighThreshold".equalsIgnoreCase(type))
                {
                    String durStr = RMAIO.getType(param, ",");
                    String valStr = RMAIO.getParam(param, ",");
                    int dur = RMAIO.parseInt(durStr);
                    double val = RMAIO.parseDouble(valStr);
                    if(RMAConst.isValidValue(dur))
                    {
                        if(RMAConst.isValidValue(val))
                        {
                            highOutlierMap.put(dur, val);
                        }
                    }
                }

                else if("Historic Flow".equalsIgnoreCase(type))
				{
					// The parameter is peeled in three steps, duration then date then value; for
					// "3,date, 1500.0" the event gets that date and 1500.0, with 0.0 passed as the
					// fallback to parseDouble.
					int duration = RMAIO.parseInt(RMAIO.getType(param, ","));
					param = RMAIO.getParam(param, ",");
					type = RMAIO.getType(param, ",");
					param = RMAIO.getParam(param, ",");

					Event hflow = new Event(new HecTime(type), RMAIO.parseDouble(param, 0.0));

                    EventList elist = hEventList.get(duration);
					if(elist == null)
					{
                        elist = new EventList();
                        hEventList.put(duration, elist);
					}

	                elist.add(hflow);
                }
                else if("StatsAndLimitsMethod".equals(type))
                {
                    input.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.valueOf(param));
                    statsAndLimitsSet = true;
                }
                else if("LowOutlierTest".equals(type))
                {
                    input.setLowOutlierTestType(LowOutlierTest.valueOf(param));
                }
                else if("HighOutlierTest".equals(type))
				{
                    input.setHighOutlierTestType(HighOutlierTest.valueOf(param));
                }
			}
            // Installed after the loop so the collected entries replace the input's maps in one
            // step.
            input.setLowOutlierThresholdMap(lowOutlierMap);
            input.setHighThresholdMap(highOutlierMap);
            input.setHistoricEventMap(hEventList);

            if (!statsAndLimitsSet) // if not set to something explicitly, set to old config, 17b
            {
                input.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);
            }
		}
		catch(IOException e)
		{
			// On an I/O error the partly loaded settings stay in place and false is returned; the
			// frequency ordinates and the modified reset below are skipped.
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
			catch(IOException ioe)
			{
			}
		}
		// When no frequency ordinates were read, the input's existing array is left as it was.
		if(freqOrd.size() > 0)
		{
			input.setNonStandardFrequencyArray(freqOrd.toArray());
		}

		// Set after events are re-enabled so the freshly read state counts as saved.
		setModified(false);

		return true;
	}

    private void readPerceptionThresholdMap(BufferedReader reader, VolumeDurationAnalysisInput input)
            throws IOException
    {
        // Lines are "duration=text"; thresholds for the same duration are kept in file order in
        // one list.
        Map<Integer, List<PerceptionThreshold>> ptMap = new HashMap<Integer, List<PerceptionThreshold>>();
        String line;

        while((line = reader.readLine()) != null)
        {
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            // Reading stops at the end marker or at end of file; either way the collected map
            // replaces the input's map.
            if("PerceptionThresholdMapEnd".equalsIgnoreCase(type))
            {
                break;
            }
            Integer key = RMAIO.parseInt(type);
            List<PerceptionThreshold> values;
            if(ptMap.containsKey(key))
            {
                values = ptMap.get(key);
            }
            else
            {
                values = new ArrayList<PerceptionThreshold>();
                ptMap.put(key, values);
            }
            PerceptionThreshold pt = new PerceptionThreshold();
            pt.parseOutputString(param);
            values.add(pt);
        }
        input.setPerceptionThresholdMap(ptMap);
    }

    private void readDataValuesMap(BufferedReader reader, VolumeDurationAnalysisInput input)
            throws IOException
    {
        Map<Integer, DataValues> dvMap = new HashMap<Integer, DataValues>();
        String line;

        while((line = reader.readLine()) != null)
        {
            String type = RMAIO.getType(line, "=");
            RMAIO.getParam(line, "=");
            if("DataValuesMapEnd".equalsIgnoreCase(type))
            {
                break;
            }
            // DataValues.loadData reads from the same reader, so the loop resumes on the line
            // after the values it consumed.
            Integer key = RMAIO.parseInt(type);
            reader.readLine(); // skip one line before the values are loaded
            DataValues values = new DataValues();
            values.loadData(reader);
            dvMap.put(key, values);
        }
        input.setDataValuesMap(dvMap);
    }

    private int[] parseDurations(String param)
	{
        // A Durations value "1,3,7" gives {1, 3, 7}; each token is parsed with 0 passed as the
        // fallback to RMAIO.parseInt.
        StringTokenizer token = new StringTokenizer(param, ",");
		int size = token.countTokens();
		int[] durationRef = new int[size];

		for(int i = 0; i < size; i++)
		{
			durationRef[i] = RMAIO.parseInt(token.nextToken(), 0);
		}
		return durationRef;
	}

    private boolean[] parseBooleanArray(String param)
    {
        // The array length equals the token count, so "true,false,true" gives three flags.
        StringTokenizer token = new StringTokenizer(param, ",");
        int size = token.countTokens();
        boolean[] booleanArray = new boolean[size];

        for(int i = 0; i < size; i++)
        {
            booleanArray[i] = RMAIO.parseBoolean(token.nextToken(), false);
        }
        return booleanArray;
    }

    private void readGraphicalOrdinateMap(BufferedReader reader, VolumeDurationAnalysisInput input)
			throws IOException
	{
		Map<Integer, double[]> ordMap = new HashMap<Integer, double[]>();
		String line;

		while((line = reader.readLine()) != null)
		{
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if("GraphicalOrdinateMapEnd".equalsIgnoreCase(type))
			{
				break;
			}

			int ord = RMAIO.parseInt(type);
			// String.split drops trailing empty strings, so a line ending in a comma yields only
			// its numbers.
			String[] valArray =  param.split(",");

			double[] values = new double[valArray.length];
			for(int i = 0; i < valArray.length; i++)
			{
				values[i] = RMAIO.parseDouble(valArray[i]);
			}

			ordMap.put(ord, values);

		}
		// The block replaces the input's ordinate map as a whole.
		input.setGraphicalOrdinateMap(ordMap);
	}

    /**
	 * Read the Skew from the file and insert into the model
	 */

	private void readSkewParam(BufferedReader reader, VolumeDurationAnalysisInput input) throws IOException
	{
		// Stays -1 when the block has no Duration line, in which case nothing is stored.
		int key = -1;
		SkewParameters params = new SkewParameters();
		String line;

		while((line = reader.readLine()) != null)
		{
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");

			if("Duration".equalsIgnoreCase(type))
			{
				key = RMAIO.parseInt(param);
				// An invalid duration ends the block read early without storing; the block's
				// remaining lines then go back to readData's loop.
				if(!RMAConst.isValidValue(key))
				{
					return;
				}
			}
			else if("RegionalSkew".equalsIgnoreCase(type))
			{
				double value = RMAIO.parseDouble(param);
				if(RMAConst.isValidValue(value))
				{
					params.setRegionalSkew(value);
				}
			}
			else if("RegSkewMSE".equalsIgnoreCase(type))
			{
				double value = RMAIO.parseDouble(param);
				if(RMAConst.isValidValue(value))
				{
					params.setRegionalSkewMSE(value);
				}
			}
			else if("SkewParamEnd".equalsIgnoreCase(type))
			{
				break;
			}
		}

		if(key > -1)
		{
			Map<Integer, SkewParameters> skewMap = input.getSkewParameterMap();
			// Replaces any skew parameters already in the map for that duration.
			skewMap.put(new Integer(key), params);
		}
	}

	private void readUserStat(BufferedReader reader, VolumeDurationAnalysisInput input) throws IOException
	{
		int key = -1;
		UserStatistics stats = new UserStatistics();
		String line;

		while((line = reader.readLine()) != null)
		{
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			// Statistic lines hold "value,useFlag"; the split is done for every line, while the
			// Duration branch uses the whole parameter instead.
			String valueStr = RMAIO.getType(param, ",");
			String useIt = RMAIO.getParam(param, ",");

			if("Duration".equalsIgnoreCase(type))
			{
				key = RMAIO.parseInt(param);
				if(!RMAConst.isValidValue(key))
				{
					return;
				}
			}
			else if("Mean".equalsIgnoreCase(type))
			{
				double value = RMAIO.parseDouble(valueStr);
				if(RMAConst.isValidValue(value))
				{
					// The use flag is set only together with a valid value; a missing or invalid
					// value leaves both as constructed.
					stats.setUseMean(Boolean.parseBoolean(useIt));
					stats.setMean(value);
				}
			}
			else if("StdDev".equalsIgnoreCase(type))
			{
				double value = RMAIO.parseDouble(valueStr);
				if(RMAConst.isValidValue(value))
				{
					stats.setUseStandardDeviation(Boolean.parseBoolean(useIt));
					stats.setStandardDeviation(value);
				}
			}
			else if("Skew".equalsIgnoreCase(type))
			{
				double value = RMAIO.parseDouble(valueStr);
				if(RMAConst.isValidValue(value))
				{
					stats.setUseSkew(Boolean.parseBoolean(useIt));
					stats.setSkew(value);
				}
			}
			else if("UserStatsEnd".equalsIgnoreCase(type))
			{
				break;
			}
		}

		if(key > -1)
		{
			Map<Integer, UserStatistics> statMap = input.getUserStatisticMap();
			statMap.put(new Integer(key), stats);
		}
	}

	/**
	 * Returns the live input object; callers edit it in place.
	 */
	public VolumeDurationAnalysisInput getVolumnDurationAnalysisInput()
	{
		return _inputData;
	}

	public VolumeDurationTimeSpecs getTimeSpecs()
	{
		return _timeSpecs;
	}

	public List<DurationDataSet> getDurationDataList()
	{
        // Duration data comes from the result XML file; any failure reading it yields an empty
        // list.
        VolumeDurationAnalysis analysis = new VolumeDurationAnalysis();

        DurationAnalysisResult results = null;
		try
		{
            String resultsFile = getXMLFilename();
            results = analysis.getResult(resultsFile);
		}
		catch(Exception e)
		{
			return new ArrayList<DurationDataSet>(0);
		}
        return results.getDurationData();
	}
	
	private boolean validateInputData(VolumeDurationAnalysisInput inputData, boolean showGraphical)
	{
		boolean isValid = true;
		// The validator returns an error message, or null when the input can be computed.
		String msg = VolumeFrequencyAnalysisInputValidator.isValidCompute(inputData);
		if(msg != null)
		{
			_computeProgHandler.addComputeErrorMessage(msg);
			if(showGraphical)
			{
				JOptionPane.showMessageDialog(RmaJFrame.getTopWindow(), msg, "Error", JOptionPane.ERROR_MESSAGE);
			}
			isValid = false;
		}
		return isValid;
	}

    @Override public boolean compute()
    {
        // Passes false, so skew and input validation failures go only to the progress handler, not
        // to dialogs.
        return compute(false);
    }


    /**
     * Fills the input, validates the skew table, analyzes, validates the input and then reruns
     * through computeGraphicalAnalysis, whose result is returned; showGraphicalErrors controls
     * only the validation dialogs.
     */
    public boolean compute(boolean showGraphicalErrors)
    {
        _warnings = null;
        VolumeDurationAnalysisInput inputData = getVolumnDurationAnalysisInput();
        // Deep copy of the skew map, taken before analyze and updateSkewMapForEmptyRows can change
        // it, so each failure path can put the user's table back.
        Map<Integer, SkewParameters> oldSkewParamMap = new HashMap<Integer, SkewParameters>(copySkewParams(
				inputData.getSkewParameterMap()));
        // Duration data is reloaded from the result XML on every compute, so the input reflects
        // the latest extraction.
        inputData.setDurationData(getDurationDataList());
        SSPProject proj = (SSPProject) getProject();

        inputData.setAnalysisName(getName());
        inputData.setDescription(getDescription());
        inputData.setProjectPath(proj.getProjectDirectory());
        inputData.setReportFileName(getReportFileName());
        inputData.setResultFileName(getXMLFilename());
        inputData.setOutputDssFileName(getOutputDssFilename());
        // The low outlier test is always set to SingleGrubbsBeck for the compute, whatever was
        // read from the file.
        inputData.setLowOutlierTestType(LowOutlierTest.SingleGrubbsBeck);

        // A value of 0 means the record length was never set, so it is derived from the data set;
        // any other value already set is kept.
        if(getExpectedProbabilityProperties().getEquivalentRecordLengthValue() == NEVER_COMPUTED)
        {
            setEquivalentYearsOfRecord(SSPUtils.getEquivYearsOfRecordFromData(getDataSet()));
        }
        inputData.setConfidenceIntervalAndExpectedProbabilityProperties(_expectedProbabilityProperties);

        _computeProgHandler.addComputeMessage("Computing " + getName());
		// Runs before the try block, so a failure here returns without the finally's progress and
		// completion calls; completion is reported directly instead.
		boolean isValid = validateSkewTable(inputData, showGraphicalErrors);
		if (!isValid)
		{
			_computeProgHandler.computeComplete(isValid);
			return false;
		}
        try
        {
            VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
            _result = vdanalysis.analyze(inputData);
			// Input validation runs after analyze and the skew-map update, and a failure restores
			// the snapshot.
			inputData.updateSkewMapForEmptyRows();
			isValid = validateInputData(inputData, showGraphicalErrors);
			if (!isValid)
			{
				_computeProgHandler.computeComplete(isValid);
				inputData.setSkewParameterMap(oldSkewParamMap);
				return false;
			}
            if(_result != null)
            {
                List<String> msgs = _result.getMessageLog();

                if(msgs != null && msgs.size() > 0)
                {
                    _computeProgHandler.addComputeMessage(SSPI18n.getI18n("Compute.Msgs").getText());
                    for(int i = 0; i < msgs.size(); i++)
                    {
                        _computeProgHandler.addComputeMessage(msgs.get(i));
                    }
                }
            }
            isValid = true;
            // Observers are notified before the graphical pass, so they see the analytical result
            // first.
            setChanged();
            notifyObservers();

            _warnings = vdanalysis.getWarnings();
            if(_warnings != null && !_warnings.isEmpty())
            {
                _computeProgHandler.addComputeWarningMessage(_warnings);
            }

            // The graphical pass reruns analyze with user-defined ordinates and replaces _result;
            // its success becomes the result of compute.
            return computeGraphicalAnalysis();
        }
        catch(GfaException ge)
        {
            System.out.println("computeAction:GfaException " + ge);
			// The exception text is compared with the localized insufficient-data message to tell
			// that case apart from other GfaExceptions.
			String message = GFAI18n.getI18n("Gfa.Error.InsufficientData").getText();
			// Insufficient data with a non-editable duration table: extract durations straight
			// from the data set and run compute again. If extraction still gives too little data,
			// the GfaException thrown here leaves compute; the finally block still reports
			// completion. Otherwise this call returns true if the retry succeeds, and else goes on
			// to restore the skew map and return false.
			if(message.equals(ge.getMessage()) && !_allowDurationTableEditing)
			{
				// directly call extract class
            	_computeProgHandler.addComputeMessage("Extracting ...");
				List<DurationDataSet> durationList = extract(getDataSet(), getTimeSpecs(), _durationsInOptionsTab,
						useMaximumAnalysis(), getXMLFilename());
				if(VolumeDurationAnalysis.isInsufficientData(durationList))
				{
					// still not enough data after extracting
					throw new GfaException(message);
				}
				// re-run the compute with the extracted durations
				if(compute(showGraphicalErrors))
				{
					return true;
				}
			}
			else
			{
				_computeProgHandler.addComputeErrorMessage(ge.getMessage());
				String errorTitle = SSPI18n.getI18n("ComputeMsgs.Errors.Title").getText();
				JOptionPane.showMessageDialog(RmaJFrame.getTopWindow(), ge.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
			}
			// Reached when the retry returns false, or after reporting any other GfaException.
			inputData.setSkewParameterMap(oldSkewParamMap);
        	return false;
        }
        catch(Exception e)
        {
            System.out.println("computeAction:Exception " + e);
            // Any other exception is reported, shown in a dialog, and the skew snapshot restored.
            _computeProgHandler.addComputeErrorMessage(e.getMessage());
            e.printStackTrace();
            String errorTitle = SSPI18n.getI18n("ComputeMsgs.Errors.Title").getText();
            JOptionPane.showMessageDialog(RmaJFrame.getTopWindow(), e.getMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
			inputData.setSkewParameterMap(oldSkewParamMap);
			return false;
        }
        finally
        {
            _computeProgHandler.setModelProgress(100);

            _computeProgHandler.computeComplete(isValid);
        }
    }

	/**
	 * Each SkewParameters goes through its copy constructor, so later edits to the input's objects
	 * leave the snapshot unchanged.
	 */
	private Map<? extends Integer, ? extends SkewParameters> copySkewParams(Map<Integer, SkewParameters> skewParameterMap) {
		Map<Integer, SkewParameters> retval = new HashMap<>();
		Set<Entry<Integer, SkewParameters>> skewParams = skewParameterMap.entrySet();
		for (Entry<Integer, SkewParameters> skewEntry : skewParams) {
			SkewParameters skewParam = skewEntry.getValue();
			SkewParameters copy = new SkewParameters(skewParam);
			retval.put(skewEntry.getKey(),copy);
		}
		return retval;
	}

	private boolean validateSkewTable(VolumeDurationAnalysisInput inputData, boolean showGraphicalErrors) {
		String msg = null;
		StringJoiner stringJoiner = new StringJoiner("\n");
		boolean isValid = true;
		// Only regional and weighted skew need the table; other skew types pass without checks.
		if ((inputData.getSkewType() == SkewType.REGIONAL) || (inputData.getSkewType() == SkewType.WEIGHTED)) {
			Set<Entry<Integer, SkewParameters>> skewParams = inputData.getSkewParameterMap().entrySet();
			// The table counts as empty when no row has a valid regional skew or MSE; then only
			// that one message is produced.
			isValid = validateEmptySkewTable(skewParams);
			if (!isValid) {
				msg = SSPI18n.getI18n("Bulletin17B.Msg.EmptySkewTable").getText();
				stringJoiner.add(msg);
				_computeProgHandler.addComputeErrorMessage(msg);
			} else {
				StringJoiner errorMsg = validateSkewTableMissingRowData(skewParams);
				stringJoiner.merge(errorMsg);
				// Valid only when no row reported a half-filled pair.
				isValid = stringJoiner.toString().isEmpty();
			}
		}
		if (showGraphicalErrors && !stringJoiner.toString().isEmpty()) {
			String errorTitle = SSPI18n.getI18n("ComputeMsgs.Errors.Title").getText();
			JOptionPane.showMessageDialog(RmaJFrame.getTopWindow(), stringJoiner.toString(), errorTitle, JOptionPane.ERROR_MESSAGE);
		}
		return isValid;
	}

	private boolean validateEmptySkewTable(Set<Entry<Integer, SkewParameters>> skewParams) {
		boolean isValid = false;
		for (Entry<Integer, SkewParameters> skewEntry : skewParams) {
			SkewParameters skewParam = skewEntry.getValue();
			// One row with either value valid is enough for the table to be non-empty.
			if(RMAConst.isValidValue(skewParam.getRegionalSkew()) || RMAConst.isValidValue(skewParam.getRegionalSkewMSE())) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	private StringJoiner validateSkewTableMissingRowData(Set<Entry<Integer, SkewParameters>> skewParams) {
		StringJoiner stringJoiner = new StringJoiner("\n");
		for (Entry<Integer, SkewParameters> skewEntry : skewParams) {
			SkewParameters skewParam = skewEntry.getValue();
			boolean definedRegionalSkew = !RMAConst.isUndefinedValue(skewParam.getRegionalSkew());
			boolean definedRegionalSkewMSE = !RMAConst.isUndefinedValue(skewParam.getRegionalSkewMSE());
			String msg = null;
			// A row must give both regional skew and its MSE or neither; skew 0.3 with no MSE
			// produces the RegionalSkewSpecified message, formatted with the row's duration.
			if(!definedRegionalSkew && definedRegionalSkewMSE) {
				msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew.RegionalSkewMSESpecified").getText();
			} else if (definedRegionalSkew && !definedRegionalSkewMSE)
			{
				msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew.RegionalSkewSpecified").getText();
			}
			if (msg != null)
			{
				msg = SSPI18n.getI18n("Bulletin17B.Msg.InvalidStationSkew").format(new Object[] {skewEntry.getKey(), msg});
				stringJoiner.add(msg);
			}
		}
		return stringJoiner;
	}


    public boolean computeGraphicalAnalysis()
	{
		Map<Integer, double[]> ordinates = getVolumnDurationAnalysisInput().getGraphicalOrdinateMap();

		// Passes a copy because the overload clears the input's ordinate map before filling it;
		// passing the map itself would leave it empty.
		return computeGraphicalAnalysis(new HashMap<Integer, double[]>(ordinates));
    }

    /**
     * Compute the graphical analysis with the given ordinates.
	 * @param ordinates the graphical ordinates by duration
	 * @return true if the analysis succeeded
	 */
    public boolean computeGraphicalAnalysis(Map<Integer, double[]> ordinates)
    {
		VolumeDurationAnalysisInput inputData = getVolumnDurationAnalysisInput();
		// Forces the user-defined graphical method and replaces the input's ordinates with the
		// given ones; a null map clears them.
		inputData.getFrequencyCurveParameters().setGraphicalMethod(GraphicalFrequencyMethod.USER_DEFINED);
		Map<Integer, double[]> ordinateMap = inputData.getGraphicalOrdinateMap();
		ordinateMap.clear();
		if(ordinates != null)
		{
			ordinateMap.putAll(ordinates);
		}
        inputData.setDurationData(getDurationDataList());
        SSPProject proj = (SSPProject) getProject();

        inputData.setAnalysisName(getName());
        inputData.setDescription(getDescription());
        inputData.setProjectPath(proj.getProjectDirectory());
        inputData.setReportFileName(getReportFileName());
        inputData.setResultFileName(getXMLFilename());

		// rv feeds the completion report in the finally block, which runs on the successful return
		// too.
		boolean rv = false;
		_computeProgHandler.addComputeMessage("Computing Graphical Analysis " + getName());
        try
        {
			VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
			_result = vdanalysis.analyze(inputData);
			rv = true;
			return true;
        }
        catch(GfaException ge)
        {
            // Errors in the graphical pass are only reported to the handler; the method then
            // returns false.
            System.out.println("computeAction:GfaException " + ge);
            ge.printStackTrace();
            _computeProgHandler.addComputeErrorMessage(ge.getMessage());

        }
        catch(Exception e)
        {
            System.out.println("computeAction:Exception " + e);
            _computeProgHandler.addComputeErrorMessage(e.getMessage());
            e.printStackTrace();
        }
        finally
        {
			_computeProgHandler.setModelProgress(100);

			_computeProgHandler.computeComplete(rv);
        }
		return false;
    }

    public DurationAnalysisResult getResults()
    {
        // Loads the result from the XML file when nothing is cached; a load failure is logged at
        // fine level and gives null without caching, and a missing file gives null.
        if (_result == null)
        {
            String xmlFile = getXMLFilename();
            if (FileManagerImpl.getFileManager().fileExists(xmlFile))
            {
                VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
                try
                {
                    DurationAnalysisResult result = vdanalysis.getResult(getXMLFilename());
                    _result = result;
                } catch (Exception e)
                {
                    LOGGER.atFine().withCause(e).log("Failed to retrieve results for analysis %s", getName());
                    return null;
                }
            }
        }

        return _result;
    }

    public boolean hasResults()
    {
        // Checks only that the XML result file exists, without loading it.
        return FileManagerImpl.getFileManager().fileExists(getXMLFilename());
    }

    @Override
    public void addComputeListener(ComputeProgressListener listener)
    {
    	_computeProgHandler.addComputeListener(listener);
    }

	public boolean cancelCompute()
	{
		return false;
	}

    public String getLogFile()
    {
        // The report file doubles as the log file.
        return getReportFileName();
    }
    public ConfidenceIntervalAndExpectedProbabilityProperties getExpectedProbabilityProperties()
    {
        return _expectedProbabilityProperties;
    }

    public void setExpectedProbabilityProperties(ConfidenceIntervalAndExpectedProbabilityProperties expectedProbabilityProperties)
    {
        _expectedProbabilityProperties = expectedProbabilityProperties;
    }

    /**
     * Writes into the shared properties object that compute passes to the input.
     */
    public void setEquivalentYearsOfRecord(int equivalentYearsOfRecord)
    {
        _expectedProbabilityProperties.setEquivalentRecordLengthValue(equivalentYearsOfRecord);
    }

    public void setLogTransform(boolean isUseLog)
    {
        _expectedProbabilityProperties.setExpectedProbUseLog(isUseLog);
    }

	public int getModelCount()
	{
		return 1;
	}

	public boolean isComputable()
	{
		return true;
	}

	/**
	 * Always false, so callers are never told a recompute is needed.
	 */
	public boolean needToCompute()
	{
		return false;
	}

	@Override public void removeComputeProgressListener(ComputeProgressListener listener)
	{
		_computeProgHandler.removeComputeProgressListener(listener);
	}

	public void run()
	{
		// Runs a compute without validation dialogs.
		compute();
	}

	public DurationAnalysisResult getResult()
	{
		return _result;
	}

	public void setDurations(int[] durations)
	{
		_durationsInOptionsTab = durations;
	}

	public int[] getDurations()
	{
		return _durationsInOptionsTab;
	}

	public void setUsingUserDefinedDurations(boolean userDefined)
	{
		_userDefinedDurations = userDefined;
	}

	public boolean isUsingUserDefineDurations()
	{
		return _userDefinedDurations;
	}

	public void setUseMaximumAnalysis(boolean useMax)
	{
		_maximumAnalysis = useMax;
	}

	public boolean useMaximumAnalysis()
	{
		return _maximumAnalysis;
	}

	public List<DurationDataSet> extract(Data data, VolumeDurationTimeSpecs timeSpec, int[] durations, boolean usingMaximum, String xmlFile)
	{
		// A null data set or time spec reports an error and returns null before any extraction.
		if(data == null)
		{
			System.out.println("extract:no Data object specified");
			if(_computeProgHandler != null)
			{
				_computeProgHandler.addComputeErrorMessage("No Data object specified during extract");
			}
			return null;
		}
		if(timeSpec == null)
		{
			System.out.println("extract:no TimeSpec specified");
			if(_computeProgHandler != null)
			{
				_computeProgHandler.addComputeErrorMessage("No TimeSpec object specified during extract");
			}
			return null;
		}
		// Null or empty durations fall back to the default durations from the localized resource.
		if(durations == null || durations.length == 0)
		{
			int values[] = SSPI18n.getI18n("SkewPanel.Table.DefaultDurationValues").getIntArray();
			durations = values;
			System.out.println("extract:no durations specified, using defaults");
			if(_computeProgHandler != null)
				_computeProgHandler.addComputeMessage("No durations specified during extract, using defaults");
		}

		VolumeDurationAnalysis analysis = new VolumeDurationAnalysis();
		// report extraction messages through the compute handler
		analysis.setComputeProgHandler(_computeProgHandler);
		analysis.setName(getName());

		DataSetSpecification dataSetSpec = new DataSetSpecification();
		dataSetSpec.setDataSetName(data.getName());

		// Input comes from the project's study DSS file at the data set's path; output goes to
		// this analysis's DSS file and results to the given XML path.
		SSPProject proj = (SSPProject) getProject();
		String dssFile = proj.getStudyDssFile();
		dataSetSpec.setInputDssFileName(dssFile);
		
		dataSetSpec.setOutputDssFileName(getOutputDssFilename());

		dataSetSpec.setDataPathname(data.getStudyDSSPath());

		DurationExtractionSpecs extractionSpecs = new DurationExtractionSpecs();
		extractionSpecs.setDurations(durations);
		extractionSpecs.setDataSetSpecs(dataSetSpec);
		extractionSpecs.setTimeSpecs(timeSpec);
		extractionSpecs.setUseMaximum(usingMaximum);
        extractionSpecs.setResultFilePath(xmlFile);
		try
		{
			// Any exception is reported to the handler and turned into a null result.
			return analysis.extractDurationData(extractionSpecs);
		}
		catch(Exception e)
		{
			if(_computeProgHandler != null)
			{
				_computeProgHandler.addComputeErrorMessage(e.getMessage());
			}
			e.printStackTrace();
			return null;
		}
	}

	public void setAllowDurationTableEditing(boolean enabled)
	{
		_allowDurationTableEditing = enabled;
	}

	public boolean allowsDurationTableEditing()
	{
		return _allowDurationTableEditing;
	}

    public boolean[] getComputedDistributions()
    {
        // A null or empty array is replaced by an all-false one with one slot per DistributionType
        // and kept for later calls.
        if(_computedDistributions == null || _computedDistributions.length == 0)
        {
            _computedDistributions = new boolean[DistributionType.values().length];
        }
        return _computedDistributions;
    }

    public void setComputedDistributions(boolean[] computedDistributions)
    {
        _computedDistributions = computedDistributions;
    }

    public boolean[] getComputedLogDistributions()
    {
        if(_computedLogDistributions == null || _computedLogDistributions.length == 0)
        {
            _computedLogDistributions = new boolean[DistributionType.values().length];
        }
        return _computedLogDistributions;
    }

    public void setComputedLogDistributions(boolean[] computedLogDistributions)
    {
        _computedLogDistributions = computedLogDistributions;
    }

    @Override
	public String getOutputDirectoryName() {
		// The output directory name comes from the localized resource.
		return SSPI18n.getI18n("VolumeFreqAnalysis.Output.Directory").getText();
	}

    public String getWarningMessages()
    {
        return _warnings;
    }

	public void copyDurationDataFrom(VolumeFrequencyAnalysis other) {
		// Needs results for this analysis; if getResults gives null it reads the XML file directly
		// and gives up with a warning when that fails.
		AnalysisResult results = getResults();
		if (results == null) {
			VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();

			try {
				results = vdanalysis.getResult(getXMLFilename());
			} catch (Exception e) {
				LOGGER.atWarning().withCause(e).log();
				return;
			}
		}

		// Edits the analysis carried by this result: name and output DSS file are refreshed, and
		// durations are copied only when the other analysis has results.
		VolumeDurationAnalysis analysis = (VolumeDurationAnalysis) results.getAnalysis();
		analysis.setName(getName());
		analysis.setOutputDssFileName(getOutputDssFilename());
		AnalysisResult otherResults = other.getResults();
		if (otherResults != null) {
			VolumeDurationAnalysis otherAnalysis = (VolumeDurationAnalysis) otherResults.getAnalysis();
			analysis.copyDurationsFrom(otherAnalysis);
		}

		try {
			// Saves the edited result content; a failure is only logged.
			results.saveContent();
		} catch (IOException e) {
			LOGGER.atWarning().withCause(e).log("Failed saving results content while copying duration data from %s to %s", other, getName());
		}
	}

}
