package hec2.gfa.model;

/**
 * This class holds the information needed to identify which frequency analysis data to retrieve and 
 * which DSS file the final result should be written to. It is expected that at least one of the 
 * input file, the input pathname, or the output file are null - and this means that the application
 * should input/or output the result to the record from which the task was read (if any).
 */
public class DataSetSpecification {

	private String dataSetName;

	/**
	 * A null value here or in the other file and pathname fields is allowed and is kept as null.
	 */
	private String inputDssFileName;
	private String dataPathname;
	private String outputDssFileName;

	public DataSetSpecification() {
	}

	/**
	 * Copies all four fields, so the new specification has the same data set, pathname and file
	 * names as the given one.
	 */
	public DataSetSpecification(DataSetSpecification spec) {
		this.dataSetName = spec.dataSetName;
		this.inputDssFileName = spec.inputDssFileName;
		this.dataPathname = spec.dataPathname;
		this.outputDssFileName = spec.outputDssFileName;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getDataPathname() {
		return dataPathname;
	}

	public void setDataPathname(String dataPathname) {
		this.dataPathname = dataPathname;
	}

	public String getInputDssFileName() {
		return inputDssFileName;
	}

	public void setInputDssFileName(String dssFileName) {
		this.inputDssFileName = dssFileName;
	}

	public void setOutputDssFileName(String outputDssFilename) {
		this.outputDssFileName = outputDssFilename;
	}

	public String getOutputDssFileName() {
		return outputDssFileName;
	}
	
}
