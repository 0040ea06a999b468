/*
 * Holds the settings of one duration analysis, saves them to and loads them from a line-based
 * "Key:value" text file, and runs the analysis. The settings live in one DurationAnalysisInput
 * object that saveData writes, readData fills in place and compute completes with project paths
 * before passing it to DurationAnalysisCompute. Progress, messages and the final success flag go
 * to listeners through a ComputeProgressHandler. The data set is stored by name and resolved
 * lazily through the project's data store. Results are cached after a compute, or loaded on demand
 * from the XML result file named by the file outputs object.
 */
package hec2.ssp.model;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.Computable;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationPeriod;
import hec2.gfa.model.DurationPlotPositionMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.TimePeriod;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.DoubleArray;
import rma.util.RMAIO;

public class DurationAnalysis extends AbstractManager implements Computable, SSPAnalysis
{
	/**
	 * Resolved from _dataSetName by getDataSet on first use; readData sets it back to null so the
	 * named set is looked up again.
	 */
	protected transient Data _data; // current data object - never stored in the duration analysis file.
	/**
	 * The data set name is what links this analysis to its data across save and load.
	 */
	protected String _dataSetName;
	/**
	 * This single instance is what getDurationAnalysisInput returns, what readData fills and what
	 * compute passes to the compute engine, so edits made by callers are live.
	 */
	private transient DurationAnalysisInput _inputData = new DurationAnalysisInput();
	private transient VolumeDurationTimeSpecs _timeSpecs = new VolumeDurationTimeSpecs();
	/**
	 * Null until a compute finishes or until getResults loads it from the XML result file.
	 */
	private transient AnalysisResult _result;
	/**
	 * Collects compute messages and progress and forwards them to the listeners added through
	 * addComputeListener.
	 */
	private transient ComputeProgressHandler  _computeProgHandler = new ComputeProgressHandler();
	private int[] _durations;
	private boolean _userDefinedDurations;
	private boolean _maximumAnalysis = true;
	/**
	 * Supplies the report, XML result and output DSS file names used by compute, saveData and
	 * getResults.
	 */
	private AnalysisFileOutputsImpl _fileOutputs;
	
	/**
	 * Holds one of the two bin codes below; it is saved and read back as a plain integer under
	 * "BinType".
	 */
	private int _binType = EVENLY_SPACED_BINS;

	private boolean _plotInterpCurve = true;
	
	/**
	 * Codes for _binType: 0 means evenly spaced bins, 1 means bins given by the user.
	 */
	public static int EVENLY_SPACED_BINS = 0;
	public static int USER_DEFINED_BINS  = 1;
	
	public DurationAnalysis()
	{
		_fileOutputs = new AnalysisFileOutputsImpl(this);
	}
	
	/**
	 * Keeps _dataSetName in step with the object; passing null clears both.
	 */
	public void setDataSet(Data data)
	{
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
	
	public String getDataSetName()
	{
		return _dataSetName;
	}
	
	/**
	 * When no object is cached, looks up the data set by name in the project's data store; if that
	 * lookup returns null, the next call tries again.
	 */
	public Data getDataSet()
	{
		if (_data == null)
		{
			SSPProject proj = (SSPProject)getProject();
			_data = proj.getDataStore().getData(_dataSetName);
		}

		return _data;
	}
	
	public String getNodeType()
	{
		return "DurationAnalysis";
	}
	
	public void setBinType(int binType)
	{
		_binType = binType;
	}
	
	public int getBinType()
	{
		return _binType;
	}


	/**
	 * @return true if this component has to recompute its data.
	 */
	public boolean needToCompute()
	{
		// Always false, so a recompute happens only when compute is called directly.
		return false;
	}

	public boolean isComputable()
	{
		return true;
	}

	/**
	 * Runs compute and drops its success flag; listeners still learn the outcome through
	 * computeComplete.
	 */
	public void run() 
	{
		compute();
	}

	/**
	 * Fills the input with names and paths, validates it, checks for a data set, then runs the
	 * engine and relays its message log. Returns true only when the engine call returns without a
	 * GfaException, even if it gives a null result.
	 */
	public boolean compute()
	{
		boolean rv = false;
		DurationAnalysisCompute compute = new DurationAnalysisCompute();
		try
		{
			/* Populate the duration analysis input with the analysis and project settings
			 */
			DurationAnalysisInput inputData = getDurationAnalysisInput();

			SSPProject proj = (SSPProject)getProject();
			inputData.setAnalysisName(getName());
			inputData.setDescription(this.getDescription());
			inputData.setProjectPath(proj.getProjectDirectory());

			inputData.setReportFileName(getReportFileName());
			inputData.setResultFileName(getXMLFilename());
			inputData.setDssFileName(proj.getStudyDssFile());
			inputData.setOutputDssFileName(getOutputDssFilename());
			
			// Validation runs before any file or engine work; a non-null message is reported and
			// the compute ends with false.
			String msg = isValidCompute(inputData);
			if(msg != null)
			{
				_computeProgHandler.addComputeErrorMessage(msg);
				// Returning here still runs the finally block, so listeners receive
				// computeComplete(false).
				return rv;
			}
			
			// show a no dataset error msg when no dataset is selected
			Data data = getDataSet();
			DurationAnalysisMethod statMethod = inputData.getDurationAnalysisMethod();
			
			// Only the MANUAL method may run without a data set; every other method stops here
			// when none is found.
			if (data == null && statMethod != DurationAnalysisMethod.MANUAL)
			{
				_computeProgHandler.addComputeErrorMessage(SSPI18n.getI18n("ComputeMsg.NoDataSet").getText());
				return rv;
			}
			
			if(data != null) // if data set is not null when user switches from manual method to standard, set input's dataset path
			{
				inputData.setDataSetPathname(data.getStudyDSSPath());
			}
			
			//run the compute
			_computeProgHandler.addComputeMessage("Computing " + getName());
			// The report is written into the analysis output folder, which must exist first.
			FileManagerImpl.getFileManager().getFile(getReportFileName()).getParentFile().mkdirs();
			//for the ssp duration analysis
			_result = compute.analyze(_inputData);
			//report messages
			if(_result != null)
			{
				// The engine's log is shown after a header line, one message per entry, in log
				// order.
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
			rv = true;
		} catch (GfaException ge)
		{
			// On failure, rv stays false and whatever messages the engine logged before failing
			// are still passed to the listeners.
			System.out.println("computeAction:GfaException " + ge);
			ge.printStackTrace();
			List<String> msgs = compute.getMessageLog();
			if(msgs != null && msgs.size() > 0)
			{
				for(int i = 0; i < msgs.size(); i++)
				{
					_computeProgHandler.addComputeMessage(msgs.get(i));
				}
			}
		}finally {
			// Runs on every exit path, including the early returns, so listeners always see
			// progress 100 followed by the completion flag.
			_computeProgHandler.setModelProgress(100); //notify that the compute is the finished
			_computeProgHandler.computeComplete(rv);
		}
		

		return rv;
	}

	/**
	 * Returns null when the input is acceptable; only a custom exceedance array is checked, and
	 * only when standard percent exceedance is turned off.
	 */
	private String isValidCompute(DurationAnalysisInput input)
	{
		String msg = null;
		if(!input.useStandardPercentExceedance())
		{
			msg = SSPUtils.validateThatOrdinatesAreDecreasing(input.getNonStandardPercentExceedanceArray());
		}
		return msg;
	}
	/**
	 * All three output file names come from _fileOutputs, so a change there changes where compute
	 * writes and where getResults reads.
	 */
	public String getReportFileName()
	{
		return _fileOutputs.getReportFileName();
	}
	
	public String getXMLFilename()
	{
		return _fileOutputs.getXMLFilename();
	}

	public String getOutputDssFilename()
	{
		return _fileOutputs.getOutputDssFilename();
	}
	
	public void setOutputDssFilename(String path)
	{
		_fileOutputs.setOutputDssFilename(path);
	}
	
	/**
	 * Cancelling is not supported; the compute always runs to its end.
	 */
	public boolean cancelCompute()
	{
		return false;
	}
	
	public int getModelCount()
	{
		return 1;
	}

	/**
	 * The report file doubles as the compute log.
	 */
	public String getLogFile()
	{
		return getReportFileName();
	}

	public void addComputeListener(ComputeProgressListener listener)
	{
		_computeProgHandler.addComputeListener(listener);
	}

	public void removeComputeProgressListener(ComputeProgressListener listener)
	{
		_computeProgHandler.removeComputeProgressListener(listener);
	}
	
	/**
	 * Writes one "Key:value" line per setting in a fixed order that readData parses back; a null
	 * file or writer reports a failed save and returns false.
	 */
	public boolean saveData(RmaFile file) 
	{
		if (file == null)
		{
			managerSavedMessage(false); 
			return false;
		}

		BufferedWriter bw;
		bw = file.getBufferedWriter();
		if (bw == null)
		{
			managerSavedMessage(false); 
			return false;
		}

		System.out.println("saveData:writing " + file.getAbsolutePath());
		RMAIO.fout(bw, "Node: " + getNodeType());
		RMAIO.fout(bw, "Name: " + getName());

		String desc = getDescription();
		if (desc == null)
		{
			desc = "";
		}
		// StringTokenizer skips empty tokens, so blank lines in the description are dropped:
		// "a\n\nb" is saved as two Description lines.
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while (token.hasMoreTokens())
		{
			RMAIO.fout(bw, "Description:" + token.nextToken());
		}
		
		RMAIO.fout(bw, "LastModified:" + getLastModifiedTime());

		Data dataSet = getDataSet();
		if (dataSet != null)
		{
			RMAIO.fout(bw, "DataSet:" + dataSet.getName());
		}
		
		String output = getOutputDssFilename();
		if (output != null)
		{
			// Output paths are stored relative to the project.
			RMAIO.fout(bw, "DSSFileName:" + getProject().getRelativePath(output));
		}
		
		output = getReportFileName();
		if( output != null)
		{
			RMAIO.fout(bw, "ReportFile:" + getProject().getRelativePath(output));
		}
		
		DurationAnalysisInput input = this.getDurationAnalysisInput();
		if(input != null)
		{
			// Enum names are written with name() so that readData can restore them with valueOf.
			RMAIO.fout(bw, "AnalysisMethod:" + input.getDurationAnalysisMethod().name());
			
			RMAIO.fout(bw, "XAxisScale:" + input.getXAxisScale().name());
			
			RMAIO.fout(bw, "YAxisScale:" + input.getYAxisScale().name());
			
			RMAIO.fout(bw, "UseUserStartDate:" + input.useUserStartDate());
			
			HecTime time = input.getUserStartDate();
			// Dates are written only when defined; readData then keeps whatever start or end date
			// the input already had.
			if(time != null && time.isDefined())
			{
				//Must use date(104) to have a parsable hectime for reading back into SSP for start and End date!!!
				RMAIO.fout(bw, "UserStartDate:" + time.date(104));
			}

			RMAIO.fout(bw, "UseUserEndDate:" + input.useUserEndDate());
			time = input.getUserEndDate();
			if(time != null && time.isDefined())
			{
				//Must use date(104) to have a parsable hectime for reading back into SSP for start and End date!!!
				RMAIO.fout(bw, "UserEndDate:" + time.date(104));
			}
			
			if(input.getDurationPeriod() != null)
			{
				RMAIO.fout(bw, "DurationPeriod:" + input.getDurationPeriod().name());
			}
			
			List<TimePeriod> list = input.getTimePeriodList();
			if(list != null)
			{
				for(int i = 0; i < list.size(); i++)
				{
					TimePeriod  tp = list.get(i);
					if(tp != null)
					{
						// Each period takes one line, with start and end split by ';', which
						// readData splits on again.
						RMAIO.fout(bw, "TimePeriod:" + tp.getStartDate() + ";" + tp.getEndDate());
					}
				}
			}
			if(input.getDurationPlotPositionMethod() != null)
			{
				RMAIO.fout(bw, "PlotPositionMethod:" + input.getDurationPlotPositionMethod().name());
			}
			RMAIO.fout(bw, "UseStandardPercentExceedance:" + input.useStandardPercentExceedance());
			//get the user values
			double[] array = input.getNonStandardPercentExceedanceArray();
			// Each value gets its own repeated line; readData collects them in file order into one
			// array.
			if(array != null)
			{
				for(int i = 0; i < array.length; i++)
				{
					RMAIO.fout(bw, "NonStandardExceedanceArray:" + array[i]);
				}
			}

			OutputLabels labels = input.getOutputLabels();
			if(labels != null)
			{
				RMAIO.fout(bw, "ParameterLabel:" + labels.getParameterLabel());
				RMAIO.fout(bw, "UnitsLabel:" + labels.getUnitsLabel());
				RMAIO.fout(bw, "UseParameterLabel:" + labels.useParameterLabel());
				RMAIO.fout(bw, "UseUnitsLabel:" + labels.useUnitsLabel());
			}

			RMAIO.fout(bw, "BinType:" + _binType);
			RMAIO.fout(bw, "BinNumber:" + input.getRequestedNumberOfBins());
			// Bin limits are written only when there is at least one.
			if(input.getBinLimits() != null && input.getBinLimits().length > 0)
			{
				double[] binArray = input.getBinLimits();
				if(binArray != null)
				{
					for(int i = 0; i < binArray.length; i++)
					{
						RMAIO.fout(bw, "BinArray:" + binArray[i]);
					}
				}
			}
			
			String manualName = input.getManualEntryParameterName();
			if( manualName != null)
			{	
				RMAIO.fout(bw, "ManualEntryName:" + manualName);	
			}
			
			String manualUnits = input.getManualEntryParameterUnits();
			if( manualUnits != null)
			{	
				RMAIO.fout(bw, "ManualEntryUnits:" + manualUnits);	
			}
			double[] values = input.getManualEntryValues();
			if( values != null)
			{
				for(int k=0; k<values.length; k++)
				{
					RMAIO.fout(bw, "ManualEntryArray:" + values[k]);
				}
			}
			
			
			RMAIO.fout(bw, "PlotInterpCurve:" + String.valueOf(_plotInterpCurve));
		}
		

		// An error from flush or close reports the save as failed and leaves the modified flag set.
		try
		{
			bw.flush();
			bw.close();

		}
		catch (IOException e)
		{
			System.out.println("saveData:IOException writing " + file.getAbsolutePath() + " Error:" + e);
			managerSavedMessage(false);
			return false;
		}

		// The modified flag is cleared only after the writer has been flushed and closed without
		// error.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	/**
	 * Reads each line as a key before ':' and a value after it; unknown keys are skipped. Repeated
	 * keys are gathered into lists and applied after the loop. Any exception, such as an unknown
	 * enum name or a bad number, returns false and leaves the input partly updated.
	 */
	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}

		BufferedReader br = file.getBufferedReader();
		if (br == null)
		{
			return false;
		}

		String line, type, param;

		// Stops setter calls from marking the analysis modified while loading; the finally block
		// turns this back off.
		setIgnoreModifiedEvents(true);

		SSPProject project = (SSPProject)SSPProject.getCurrentProject();
		// The study DSS file is the default output, replaced if the file has a DSSFileName line.
		setOutputDssFilename(project.getStudyDssFile());	//Set default dss filename
		// The input is updated in place, so settings missing from the file keep their current
		// values.
		DurationAnalysisInput input = getDurationAnalysisInput();
		try
		{
			List<TimePeriod> timePeriods = new ArrayList<TimePeriod>();
			DoubleArray nonstandardArray = new DoubleArray();
			DoubleArray binArray = new DoubleArray();
			DoubleArray manualArray = new DoubleArray();
			while ((line = br.readLine()) != null)
			{
				type = RMAIO.getType(line, ":");
				param = RMAIO.getParam(line, ":");

				if ("Node".equalsIgnoreCase(type))
				{
					if (!getNodeType().equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid File type (" + param + ") for GeneralFrequencyAnalysis");
						// A wrong node type returns false; the finally block still closes the
						// reader, but the modified flag is not cleared.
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
					_dataSetName = param;
					_data = null;
				}
				else if ("ReportFile".equalsIgnoreCase(type))
				{
					// the report file is not restored here
				}
				else if( "DSSFileName".equalsIgnoreCase(type))
				{
					this.setOutputDssFilename(param);
				}
				else if("AnalysisMethod".equalsIgnoreCase(type))
				{
					input.setDurationAnalysisMethod(DurationAnalysisMethod.valueOf(param));
				}
				else if("XAxisScale".equalsIgnoreCase(type))
				{
					input.setXAxisScale(AxisScaleType.valueOf(param));
				}
				else if("YAxisScale".equalsIgnoreCase(type))
				{
					input.setYAxisScale(AxisScaleType.valueOf(param));
				}
				else if("UseUserStartDate".equalsIgnoreCase(type))
				{
					input.setUseUserStartDate(Boolean.parseBoolean(param));
				}
				else if("UserStartDate".equalsIgnoreCase(type))
				{
					// The value is parsed from the date(104) text that saveData writes.
					HecTime time = new HecTime(param);
					input.setUserStartDate(time);
				}
				else if("UseUserEndDate".equalsIgnoreCase(type))
				{
					input.setUseUserEndDate(Boolean.parseBoolean(param));
				}
				else if("UserEndDate".equalsIgnoreCase(type))
				{
					HecTime time = new HecTime(param);
					input.setUserEndDate(time);
				}
				else if("DurationPeriod".equalsIgnoreCase(type))
				{
					input.setDurationPeriod(DurationPeriod.valueOf(param));
				}
				else if("TimePeriod".equalsIgnoreCase(type))
				{
					String start = RMAIO.getType(param, ";");
					String end   = RMAIO.getParam(param, ";");
					TimePeriod tp  = new TimePeriod(new HecTime(start), new HecTime(end));
					timePeriods.add(tp);
				}
				//DurationPlotPositionMethod
				else if("PlotPositionMethod".equalsIgnoreCase(type))
				{
					input.setDurationPlotPositionMethod(DurationPlotPositionMethod.valueOf(param));
				}
				//Boolean
				else if("UseStandardPercentExceedance".equalsIgnoreCase(type))
				{
					input.setUseStandardPercentExceedance(Boolean.parseBoolean(param));
				}
				else if("NonStandardExceedanceArray".equalsIgnoreCase(type))
				{
					nonstandardArray.add(RMAIO.parseDouble(param));
				}
				//OutputLabel
				else if("ParameterLabel".equalsIgnoreCase(type))
				{
					// Any of the four label keys creates the labels object if it is missing, so
					// their order in the file does not matter.
					OutputLabels labels = input.getOutputLabels();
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
				else if("BinType".equalsIgnoreCase(type))
				{
					_binType = Integer.parseInt(param);	//either EVENLY_SPACED_BINS or USER_DEFINED_BINS
				}
				else if("BinNumber".equalsIgnoreCase(type))
				{
					input.setRequestedNumberOfBins(Integer.parseInt(param));
				}
				else if("BinArray".equalsIgnoreCase(type))
				{
					binArray.add(Double.parseDouble(param));
				}
				else if("ManualEntryName".equalsIgnoreCase(type))
				{
					input.setManualEntryParameterName(param);
				}
				else if("ManualEntryUnits".equalsIgnoreCase(type))
				{
					input.setManualEntryParameterUnits(param);
				}
				else if("ManualEntryArray".equalsIgnoreCase(type))
				{
					manualArray.add(RMAIO.parseDouble(param));
				}
				else if("PlotInterpCurve".equalsIgnoreCase(type))
				{
					_plotInterpCurve = Boolean.parseBoolean(param);				
				}
			}
			// Arrays are replaced only when the file had at least one value for them; otherwise
			// the existing arrays stay.
			if(nonstandardArray.size() > 0)
			{
				input.setNonStandardPercentExceedanceArray(nonstandardArray.toArray());
			}
			if(binArray.size()> 0)
			{
				input.setBinLimits(binArray.toArray());
			}
			if(manualArray.size()>0)
			{
				input.setManualEntryValues(manualArray.toArray());
			}

			// The time period list is always replaced, by an empty list if the file had no
			// TimePeriod lines.
			input.setTimePeriodList(timePeriods);
		}
		catch (IOException e)
		{
			System.out.println("IOException " + e);
			return false;
		}
		catch (Exception e)
		{
			System.out.println("readData:Exception reading " + file + " Error:" + e);
			return false;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
			try
			{
				br.close();
			}
			catch (IOException e)
			{

			}
		}

		// Reached only when every line was read without error.
		setModified(false);
		return true;

	}
	
	/**
	 * Returns the live input object, not a copy.
	 */
	public DurationAnalysisInput getDurationAnalysisInput()
	{
		return _inputData;
	}

	/**
	 * Loads the result from the XML file on first call when that file exists; a read failure
	 * returns null without caching, so the next call tries again.
	 */
	public AnalysisResult getResults()
	{
		if(_result == null)
		{
			String xmlFile = getXMLFilename();
			if( FileManagerImpl.getFileManager().fileExists(xmlFile))
			{
				DurationAnalysisCompute danalysis = new DurationAnalysisCompute();
				try
				{
					AnalysisResult result = danalysis.getResult(this.getXMLFilename());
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
	
	/**
	 * True when a result is cached or the XML file exists; the file is not read, so getResults may
	 * still return null.
	 */
	public boolean hasResults()
	{
		if(_result != null)
		{
			return true;
		}
		String xmlFile = getXMLFilename();
		return FileManagerImpl.getFileManager().fileExists(xmlFile);
	}

	public String getOutputDirectoryName()
	{
		return SSPI18n.getI18n("DurationAnalysis.Output.Directory").getText();
	}
	/**
	 * Saved as "PlotInterpCurve" and read back by readData.
	 */
	public void setPlotInterpolatedCuve(boolean plotCurve)
	{
		this._plotInterpCurve = plotCurve;
		
	}//end setPlotInterpolatedCuve

	/**
	 * True unless set otherwise or turned off by a loaded file.
	 */
	public boolean shouldPlotInterpolatedCuved()
	{
		return _plotInterpCurve;
	}
	
}//end DurationAnalysis class
