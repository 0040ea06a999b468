package hec2.gfa.model;

/**
 * Settings shared by every analysis kind: names, file names, parameter id, report format and
 * output labels.
 */
public abstract class AnalysisInput
{
	private String _analysisName = "";
	private String _description = "";
	/**
	 * Unlike the other strings, the project path starts out null rather than empty.
	 */
	private String _projectPath;
	private String _reportFileName = "";
	private String _resultFileName = "";
	private String _outputDssFileName = "";  
	private ReportFormat _reportFormat;
	private OutputLabels _outputLabels;
	
	// the parameter id
	private int _paramID;
	
	public AnalysisInput()
	{
		_outputLabels = new OutputLabels();
		_reportFormat = new ReportFormat();
	}

	/**
	 * Strings and the parameter id are copied. The labels and report format are built anew through
	 * their copy constructors, so the new input does not hold the same instances as the source.
	 */
	public AnalysisInput(AnalysisInput input)
	{
		_analysisName = input._analysisName;
		_description = input._description;
		_projectPath = input._projectPath;
		_reportFileName = input._reportFileName;
		_resultFileName = input._resultFileName;
		_outputDssFileName = input._outputDssFileName;
		_paramID = input._paramID;
		_outputLabels = new OutputLabels(input._outputLabels);
		_reportFormat = new ReportFormat(input._reportFormat);
	}
	
	/**
	 * @return the analysis name
	 */
	public String getAnalysisName()
	{
		return _analysisName;
	}

	/**
	 * @param analysisName the analysis name to set
	 */
	public void setAnalysisName(String analysisName)
	{
		_analysisName = analysisName;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		_description = description;
	}

	/**
	 * @return the project path
	 */
	public String getProjectPath()
	{
		return _projectPath;
	}

	/**
	 * @param projectPath the project path to set
	 */
	public void setProjectPath(String projectPath)
	{
		_projectPath = projectPath;
	}

	/**
	 * @return the report file name
	 */
	public String getReportFileName()
	{
		return _reportFileName;
	}

	/**
	 * @param reportFileName the report file name to set
	 */
	public void setReportFileName(String reportFileName)
	{
		_reportFileName = reportFileName;
	}

	/**
	 * Get the output dss file name 
	 * @return the output dss file name
	 */
	public String getOutputDssFileName()
	{
		return _outputDssFileName;
	}

	/**
	 * Set the output dss file name
	 * @param outputDssFileName the output dss file name to set
	 */
	public void setOutputDssFileName(String outputDssFileName)
	{
		_outputDssFileName = outputDssFileName;
	}

	/**
	 * Get the parameter id used in this analysis.
	 * @return the id
	 */
	public int getParamID()
	{
		return _paramID;
	}

	/**
	 * Set the parameter id used in this analysis.
	 * @param param the id to use
	 */
	public void setParamID(int param)
	{
		_paramID = param;
	}

	/**
	 * Get the DSS file name used by this analysis.
	 * @return the DSS file name
	 */
	public abstract String getDssFileName();
	
	/**
	 * Get the results file name used.
	 * @deprecated use {@link #getResultFileName()}
	 * @return the results file name
	 */
	@Deprecated
	public String getXmlFileName()
	{
		// The XML and result file name accessors read and write one shared field.
		return _resultFileName;
	}

	/**
	 * Set the results file name used.
	 * @deprecated use {@link #setResultFileName(String)}
	 * @param xmlFileName results file name
	 */
	@Deprecated
	public void setXmlFileName(String xmlFileName)
	{
		_resultFileName = xmlFileName;		
	}
	
	/**
	 * Get the results file name used.
	 * @return the results file name
	 */
	public String getResultFileName()
	{
		return _resultFileName;
	}
	
	/**
	 * Set the results file name used.
	 * @param resultFileName results file name
	 */
	public void setResultFileName(String resultFileName)
	{
		_resultFileName = resultFileName;		
	}

	/**
	 * Get the number of decimal points to be displayed in the report.
	 * @return the number of fraction digits
	 */
	public int getNumberFractionDigits()
	{
		// Digit and rounding settings are delegated to the report format. After
		// setReportFormat(null), these accessors throw NullPointerException.
		return _reportFormat.getNumberParamFractionDigits();
	}

	/**
	 * Set the number of decimal places to be shown in the report.
	 * @param numberFractionDigits the number of fraction digits
	 */
	public void setNumberFractionDigits(int numberFractionDigits)
	{
		_reportFormat.setNumberParamFractionDigits(numberFractionDigits);
	}

	/**
	 * Get the number of significant digits to be shown in the report.
	 * @return the number of significant digits
	 */
	public int getNumberSignificantDigits()
	{
		return _reportFormat.getNumberSignificantDigits();
	}

	/**
	 * Set the number of significant digits to be shown in the report.
	 * @param numberSignificantDigits the number of significant digits
	 */
	public void setNumberSignificantDigits(int numberSignificantDigits)
	{
		_reportFormat.setNumberSignificantDigits(numberSignificantDigits);
	}

	/**
	 * Get true if the ordinates are to be rounded in the report.
	 * @return true if to be rounded
	 */
	public boolean isRoundOrdinateValues()
	{
		return _reportFormat.isRoundOrdinateValues();
	}

	/**
	 * Set if the ordinate values are to be rounded in the report.
	 * @param roundOrdinateValues the flag for rounding
	 */
	public void setRoundOrdinateValues(boolean roundOrdinateValues)
	{
		_reportFormat.setRoundOrdinateValues(roundOrdinateValues);
	}

	/**
	 * Get the report format used.
	 * @return the report properties
	 */
	public ReportFormat getReportFormat()
	{
		return _reportFormat;
	}
	
	/**
	 * Set the report format used.
	 * @param reportFormat the report properties
	 */
	public void setReportFormat(ReportFormat reportFormat)
	{
		// The given object is stored by reference, so later changes made by the caller show up
		// here.
		_reportFormat = reportFormat;
	}
	
	/**
	 * Get the output label used.
	 * @return the output labels
	 */
	public OutputLabels getOutputLabels()
	{
		return _outputLabels;
	}
	
	/**
	 * Set the output label to be used.
	 * @param labels the output labels
	 */
	public void setOutputLabels(OutputLabels labels)
	{
		// Stored by reference, just like the report format.
		_outputLabels = labels;
	}

}
