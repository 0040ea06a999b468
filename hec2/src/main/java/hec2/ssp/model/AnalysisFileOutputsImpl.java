package hec2.ssp.model;

import com.rma.io.RmaFile;

import hec2.ssp.util.SSPI18n;

import rma.util.RMAIO;

/**
 * Implementation for input/output filenames Analyses use.
 */
public class AnalysisFileOutputsImpl implements AnalysisFileOutputs{

	private String _reportOutput;
	private String _dssOutput;
	private SSPAnalysis _analysis;

	public AnalysisFileOutputsImpl(SSPAnalysis analysis) {
		_analysis = analysis;
	}

	public String getOutputDssFilename() {
		// Null or empty means unset. The default is then rebuilt from the analysis name on every
		// call, so renaming the analysis moves it.
		if (_dssOutput == null || _dssOutput.length() == 0) {
			// Presume it's necessary to generate it and return that.
			return getOutputPath(".dss");
		}
		return _dssOutput;
	}

	public void setOutputDssFilename(String outputDssFilename) {
		String absPath = _analysis.getProject().getAbsolutePath(outputDssFilename);
		_dssOutput = absPath;
	}

	/**
	 * Creates a file path including name and extension at the default output directory.
	 * @param extension the extension for the file. 
	 * @return full pathname. 
	 */
	private String getOutputPath(String extension)
	{
		String path = getOutputDirectoryName();
		String baseName = RMAIO.userNameToFileName(_analysis.getName());
		// Example: for an analysis whose file-name form is n, this gives
		// projectDir/runDir/n/n.dss.
		path = path.concat(RmaFile.separator).concat(baseName);
		path = path.concat(extension);
		return path;
	}

	/////////////////////////////////////////////////////////////////////
	//
	// Methods for computing filenames in project default locations.
	//
	/////////////////////////////////////////////////////////////////////

	/**
	 * Gets directory where compute output is kept.  This may not always exist!
	 *
	 * @return the output directory
	 */
	public String getOutputDirectoryName() {
		String analysisFileName = RMAIO.userNameToFileName(_analysis.getName());
		String runDir = _analysis.getOutputDirectoryName();
		SSPI18n.getI18n("VolumeFreqAnalysis.Output.Directory").getText();
		String topDir = _analysis.getProject().getProjectDirectory();
		topDir = topDir.concat(RmaFile.separator).concat(runDir).concat(RmaFile.separator);
		topDir = topDir.concat(analysisFileName);

		return topDir;
	}

	/**
	 * Gets the report filename for an analysis.  This is NOT the same as
	 * what is returned by getReportOutput.
	 * @return report filename
	 */
	public String getReportFileName() {
		return getOutputPath(".rpt");
	}

	/**
	 * Gets a filename for an XML File appropriate for an analysis.
	 * @return filename
	 */
	public String getXMLFilename() {
		String path = getOutputPath(".xml");

		// put together the xml filename, but clean up any commas from the name
		path = RMAIO.removeChar(path, ',');

		return path;
	}

	/**
	 * Stored separately; getReportFileName never reads this value.
	 */
	public void setReportOutput(String reportFile) {
		_reportOutput = reportFile;
	}

	public String getReportOutput() {
		return _reportOutput;
	}

}
