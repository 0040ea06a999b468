/*
 * Holds one analysis's identity and settings: name, description, project path, report path and
 * output DSS path, plus a copy of its input, output labels, a timestamp, a message log and the
 * application that computed it. setControl is the main entry point: it builds a new input of the
 * matching type, then takes the name, description, project path, report path and parameter label
 * from it. Subclasses supply createResult; getResult() keeps one result, while the path-taking
 * overloads build a new result each time and load it from its file if that file exists.
 * AnalysisResult calls saveResultContent and loadResultContent to write and read the ComputedBy
 * element of the XML results file.
 */
package hec2.gfa.model.analysis;

import hec.heclib.dss.DSSPathname;
import hec.io.FileManagerImpl;

import hec2.gfa.GfaException;
import hec2.gfa.client.ApplicationVersion;
import hec2.gfa.model.AnalysisInput;
import hec2.gfa.model.BalancedHydrographInput;
import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.gfa.model.Correlation.CorrelationAnalysisInput;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.MixedPopulationAnalysisInput;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.Report;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.DistributionFittingInput;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

public abstract class Analysis<T extends AnalysisResult<?>,R extends Report>  implements IAnalysis<T,R>
{
	public static final String ANALYSIS_TIME = "AnalysisTime";
	public static final String ANALYSIS_NAME = "Name";
	public static final String ANALYSIS_DESCRIPTION = "Description";
	public static final String ANALYSIS_PROJECT_PATH = "ProjectPath";
	public static final String ANALYSIS_REPORT_FILE_PATH = "ReportFilePath";
	public static final String DSS_FILE_NAME = "dssFileName";
	public static final String OUTPUT_FILE_NAME = "OutputFile";

	private static final String COMPUTEDBY_ELEMENT = "ComputedBy";
	private static final String APPLICATION_ATTRIBUTE = "application";
	private static final String VERSION_ATTRIBUTE = "version";

	private String name = "";
	private String description = "";
	private String projectPath = "";
	private String reportFilePath = "";
	private String _outputDssFile = "";
	/**
	 * Input copy set by setControl; it stays null until setControl is called with one of the
	 * listed input types.
	 */
	private AnalysisInput _control;

	private String _parameterLabel;
	private String _unitsLabel;
	/**
	 * Milliseconds since the epoch, or Long.MIN_VALUE when it was set from a null Date.
	 */
	private long _analysisTime;

	// save result as a member, a user might call getResult more than once for
	// the same result. If so, it will avoid rebuilding the result and return
	// the same result.
	private T _result;

	/**
	 * Pattern used by both formatResultDate and parseResultDate, so a parsed text must match it
	 * exactly down to the milliseconds.
	 */
	private SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy.MMM.dd HH:mm:ss.SSS");

	private List<String> _messageLog = new ArrayList<String>();

	private String _computedByName = "";
	private String _computedByVersion = "";

	public Analysis()
	{
	}

	public AnalysisInput getControl()
	{
		return this._control;
	}

	/**
	 * Each branch builds a new object of the input's concrete class from the given one and keeps
	 * that object, not the caller's. After that the input must have a non-null project path and a
	 * non-empty report file name, or a GfaException with a localized message is thrown. A relative
	 * report name is resolved against the project path.
	 */
	public void setControl(AnalysisInput inputData) throws GfaException
	{
		if (inputData instanceof FrequencyAnalysisInput)
		{
			
			this._control =new FrequencyAnalysisInput((FrequencyAnalysisInput)inputData);
		}
		else if (inputData instanceof DurationAnalysisInput)
		{
			
			this._control =new DurationAnalysisInput((DurationAnalysisInput)inputData);
		}
		else if (inputData instanceof DistributionFittingInput)
		{
			
			this._control =new DistributionFittingInput((DistributionFittingInput)inputData);
		}
		else if (inputData instanceof CoincidentFrequencyInput)
		{
	
			this._control =new CoincidentFrequencyInput((CoincidentFrequencyInput)inputData);
		}
		else if (inputData instanceof CurveCombinationInput)
		{
	
			this._control =new CurveCombinationInput((CurveCombinationInput)inputData);
		}
		else if (inputData instanceof BalancedHydrographInput)
		{
			
			this._control =new BalancedHydrographInput((BalancedHydrographInput)inputData);
			
		}else if (inputData instanceof MixedPopulationAnalysisInput)
		{
			
			this._control =new MixedPopulationAnalysisInput((MixedPopulationAnalysisInput)inputData);
		}else if (inputData instanceof CorrelationAnalysisInput)
		{
			
			this._control =new CorrelationAnalysisInput((CorrelationAnalysisInput)inputData);
		}else if (inputData instanceof RecordExtensionAnalysisInput)
		{
			
			this._control =new RecordExtensionAnalysisInput((RecordExtensionAnalysisInput)inputData);
		}

		// Name and description are set before the checks, so a failed call still leaves them and
		// the new input in place.
		this.setName(this._control.getAnalysisName());
		this.setDescription(this._control.getDescription());
		String projectPath = this._control.getProjectPath();
		if (projectPath == null)
		{
			String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
					+ GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
			throw new GfaException(message);
		}
		this.setProjectPath(projectPath);
		String reportFileName = this._control.getReportFileName();
		if ((reportFileName == null) || (reportFileName.length() == 0))
		{
			String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
					+ GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText();
			throw new GfaException(message);
		}
		// Only the parameter label is derived here; the units label is left as it was.
		this.setReportFilePath(projectPath, reportFileName);
		setParameterLabel(this._control);
	}

	/**
	 * Closes the current report's file before dropping it, so the field is null afterwards.
	 */
	protected void resetReport()
	{
		if (this._report != null)
		{
			this._report.closeFile();
		}
		this._report = null;
	}

	/**
	 * clear any messages in the log.
	 */
	public void clearMessageLog()
	{
		this._messageLog.clear();
	}

	public void addMessageToLog(String message)
	{
		this._messageLog.add(message);
	}
	
	/**
	 * Prefixes the localized error text and a space to the message before logging it.
	 */
	public void addErrorMessageToLog(String message)
	{
		String msg= GFAI18n.getI18n("Gfa.Error").getText() + " " + message;
		this._messageLog.add(msg);
	}
	/**
	 * Returns the live list, so changes by the caller show up in the log.
	 */
	public List<String> getMessageLog()
	{
		return this._messageLog;
	}

	
	/**
	 * Adds a ComputedBy element naming the running application and its version under the given
	 * parent.
	 */
	protected void saveResultContent(Element parent) 
	{
		Element element = new Element(COMPUTEDBY_ELEMENT);
		element.setAttribute(APPLICATION_ATTRIBUTE, ApplicationVersion.getApplicationName());
		element.setAttribute(VERSION_ATTRIBUTE, ApplicationVersion.getApplicationVersion());
		parent.addContent(element);
	}


	/**
	 * When ComputedBy is absent the stored values are left unchanged; an absent attribute is read
	 * as an empty string.
	 */
	protected void loadResultContent(Element parent) 
	{
		Element element = parent.getChild(COMPUTEDBY_ELEMENT);
		if (element != null)
		{
		String application = element.getAttributeValue(APPLICATION_ATTRIBUTE,
				"");
		setApplicationComputedBy(application);
		
		String version = element.getAttributeValue(VERSION_ATTRIBUTE, "");
		setApplicationComputedByVersion(version);
		}
	}

	protected String formatResultDate(Date date)
	{
		return this._dateFormat.format(date);
	}

	/**
	 * Returns null rather than throwing when the text does not match the pattern.
	 */
	protected Date parseResultDate(String date)
	{
		try
		{
			return this._dateFormat.parse(date);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProjectPath()
	{
		return this.projectPath;
	}

	public void setProjectPath(String projectPath)
	{
		this.projectPath = projectPath;
	}

	public String getReportFilePath()
	{
		return this.reportFilePath;
	}

	protected void setReportFilePath(String path)
	{
		this.reportFilePath = path;
	}

	/**
	 * An absolute file name is kept as is; a relative one is resolved under dirPath, e.g. dirPath
	 * "/proj" with "rep.txt" gives "/proj/rep.txt".
	 */
	void setReportFilePath(String dirPath, String fileName)
	{
		File f = new File(fileName);
		if (!f.isAbsolute())
		{
			f = new File(dirPath, fileName);
		}
		this.reportFilePath = f.getAbsolutePath();
	}

	public String getOutputDssFilePath()
	{
		return this._outputDssFile;
	}

	/**
	 * Also writes the path into the input, when there is one, so both hold the same DSS file name.
	 */
	protected void setOutputDssFilePath(String path)
	{
		this._outputDssFile = path;
		AnalysisInput control = getControl();
		if (control != null)
		{
			getControl().setOutputDssFileName(path);
		}
	}
	public T getResult()
	{
		if (this._result == null)
		{
			this._result = createResult();
		}
		return this._result;
	}
	
	/**
	 * Unlike getResult(), this builds a new result on each call and does not keep it. If the file
	 * is missing, the result comes back with only its path set. loadContent passes the file's root
	 * to the result's analysis, which for the subclasses shown is this analysis.
	 */
	public T getResult(String resultFilePath) throws Exception
	{
		T result = createResult();
		result.setResultFilePath(resultFilePath);
		if (FileManagerImpl.getFileManager().fileExists(result.getResultFilePath()))
		{
			result.loadContent();
		}
		return result;
	}
	
	/**
	 * Same as the single-path overload, but the path is built by
	 * AnalysisResult.setResultFilePath(path, fileName), which throws when fileName is null or
	 * empty.
	 */
	public T getResult(String path, String fileName) throws Exception
	{
		T result = createResult();
		result.setResultFilePath(path, fileName);
		if (FileManagerImpl.getFileManager().fileExists(result.getResultFilePath()))
		{
			result.loadContent();
		}
		return result;
	}

	public long getAnalysisTime()
	{
		return this._analysisTime;
	}

	protected void setAnalysisTime()
	{
		this._analysisTime = System.currentTimeMillis();
	}

	protected void setAnalysisTime(long time)
	{
		this._analysisTime = time;
	}

	/**
	 * A null date is stored as Long.MIN_VALUE to mark a missing time.
	 */
	protected void setAnalysisTime(Date date)
	{
		if (date != null)
		{
			this._analysisTime = date.getTime();
		}
		else
		{
			this._analysisTime = Long.MIN_VALUE;
		}
	}

	public String getParameterLabel()
	{
		return this._parameterLabel;
	}

	/**
	 * The label from the output labels is used only when it is enabled; otherwise it starts empty.
	 * An empty label on a frequency input falls back to the C part of its DSS pathname, cut at the
	 * first dash if that dash is past index 0. For example, "FLOW-ANNUAL" gives "FLOW", "FLOW"
	 * stays "FLOW" and "-X" stays "-X".
	 */
	protected void setParameterLabel(AnalysisInput input)
	{
		String label = "";
		OutputLabels outputLabels = input.getOutputLabels();
		if (outputLabels.useParameterLabel())
		{
			label = outputLabels.getParameterLabel();
		}
		if (((label==null) || (label.length() == 0))&&(input instanceof FrequencyAnalysisInput))
		{
			FrequencyAnalysisInput control = (FrequencyAnalysisInput)input;
			DSSPathname pathname = new DSSPathname(control.getDataSetPathname());
			label = pathname.cPart();
			int dash = label.indexOf('-');
			if (dash > 0)
			{
				label = label.substring(0, dash);
			}
		}
		setParameterLabel(label);
	}

	protected void setParameterLabel(String label)
	{
		this._parameterLabel = label;
	}

	public String getUnitsLabel()
	{
		return this._unitsLabel;
	}

	/**
	 * There is no fallback here: a disabled units label gives an empty string.
	 */
	protected void setUnitsLabel(AnalysisInput input)
	{
		String label = "";
		OutputLabels outputLabels = input.getOutputLabels();
		if (outputLabels.useUnitsLabel())
		{
			label = outputLabels.getUnitsLabel();
		}
		setUnitsLabel(label);
	}

	protected void setUnitsLabel(String label)
	{
		this._unitsLabel = label;
	}

	

	public String getApplicationComputedBy()
	{
		return this._computedByName;
	}

	public String getApplicationComputedByVersion()
	{
		return this._computedByVersion;
	}

	private void setApplicationComputedBy(String application)
	{
		this._computedByName = application;
	}

	private void setApplicationComputedByVersion(String version)
	{
		this._computedByVersion = version;
	}
	
	public String getWarnings()
	{
	return null;
	}
	
	/**
	 * Report owned by the subclass; resetReport closes its file and clears it.
	 */
	protected R _report;
}
