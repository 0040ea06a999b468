package hec2.ssp.model;

import java.io.Serializable;

/**
 * Interface defining the input/output filenames Analyses use.
 */
public interface AnalysisFileOutputs extends Serializable {
	/**
	 * Gets the XML filename for an analysis.
	 * @return xml filename
	 */
	public String getXMLFilename();

	/**
	 * Gets the report output filename for this analysis.
	 * @return report output filename
	 */
	public String getReportFileName();

	/**
	 * Gets the name of the output DSS file for this analysis.
	 * @return output dss filename
	 */
	public String getOutputDssFilename();

	/**
	 * Sets the name of the output DSS file for this analysis.
	 * @param outputDssFilename new output dss filename
	 */
	public void setOutputDssFilename(String outputDssFilename);

}
