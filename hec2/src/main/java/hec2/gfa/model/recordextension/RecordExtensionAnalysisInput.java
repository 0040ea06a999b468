/*
 * Collects the user's record extension inputs: the chosen method, display names for the two
 * records and a sample container that takes almost every sample, file, time window, year-type and
 * skew setting. Most getters and setters only forward to that container. save writes the report
 * path, names, container content and output labels under one child element. load reads the same
 * element back, rebuilding the report path from the current project directory, and returns false
 * when that element is absent.
 */
package hec2.gfa.model.recordextension;

import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.heclib.util.HecTime;

import hec2.gfa.model.AnalysisInput;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.OutputLabels;

import java.time.MonthDay;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Inputs for record extension.
 * 
 */
public class RecordExtensionAnalysisInput extends AnalysisInput {
	private static final String REPORT_FILE_NAME = "reportFileName";
	private static final String USE_UNITS_LABEL = "UseUnitsLabel";
	private static final String USE_PARAMETER_LABEL = "UseParameterLabel";
	private static final String UNITS_LABEL = "UnitsLabel";
	private static final String PARAMETER_LABEL = "ParameterLabel";
	private static final String RECORD_EXTENSION_ANALYSIS_INPUT = "recordExtensionAnalysisInput";
	private static final String PRIMARY_NAME = "primaryName";
	private static final String SECONDARY_NAME = "secondaryName";
	/**
	 * Defaults to ordinary least squares, which is also what the analysis builds for any method
	 * without its own case in getRecordExtender.
	 */
	private RecordExtensionMethod _recordExtensionMethod = RecordExtensionMethod.OLS;
	private boolean _isMatchSkew = false;
	private RecordExtensionSampleContainer _samples = new RecordExtensionSampleContainer();
	private boolean _useInitialCompute;
	private String _primaryName;
	private String _secondaryName;

	/**
	 * Creates a deep copy of the input data passed in.
	 * 
	 * @param inputData
	 *            data to copy.
	 */
	public RecordExtensionAnalysisInput(RecordExtensionAnalysisInput inputData) {
		super(inputData);
		// Only the method and the sample container are taken from the source; the two names and
		// the initial-compute flag keep their defaults in the copy.
		_recordExtensionMethod = inputData.getRecordExtensionMethod();
		_samples = new RecordExtensionSampleContainer(
				inputData.getRecordExtensionSampleContainer());
	}

	public RecordExtensionAnalysisInput() {
	}

	/*
	 * @see hec2.gfa.model.AnalysisInput#getDssFileName()
	 */
	@Override
	public String getDssFileName() {
		return _samples.getDssFilename();
	}

	public RecordExtensionMethod getRecordExtensionMethod() {
		return _recordExtensionMethod;
	}

	/**
	 * The skew flag is read from and written to the container, not the _isMatchSkew field.
	 */
	public boolean getIsMatchSkew() {
		return _samples.isMatchSkew();
	}

	public void setIsMatchSkew(boolean isMatchSkew) {
		_samples.setMatchSkew(isMatchSkew);
	}

	public RecordExtensionSampleContainer getRecordExtensionSampleContainer() {
		return _samples;
	}

	public void setDssFilename(String dssFilename) {
		_samples.setDssFilename(dssFilename);
	}

	public void setPrimaryPathname(String primaryPathname) {
		_samples.setPrimaryPathname(primaryPathname);
	}

	public void setSecondaryPathname(String secondaryPathname) {
		_samples.setSecondaryPathname(secondaryPathname);
	}

	public void setRecordExtensionMethod(
			RecordExtensionMethod recordExtensionMethod) {
		_recordExtensionMethod = recordExtensionMethod;
	}

	public void setStartTime(HecTime startTime) {
		// The caller's HecTime is changed in place: the clock is set to 0001 so the window starts
		// at the beginning of that day whatever time was passed.
		if (startTime != null) {
			startTime.setTime("0001");
		}
		_samples.setStartTime(startTime);
	}

	public void setEndTime(HecTime endTime) {
		// Setting 2400 makes the window run through the whole end day; the passed HecTime object
		// itself is modified.
		if (endTime != null) {
			endTime.setTime("2400");
		}
		_samples.setEndTime(endTime);
	}

	public void setPrimarySample(RecordExtensionSample primarySample) {
		_samples.setPrimarySample(primarySample);
	}

	public void setSecondarySample(RecordExtensionSample secondarySample) {
		_samples.setSecondarySample(secondarySample);
	}

	public void setAnalysisYearType(AnalysisYearType analysisYearType) {
		_samples.setAnalysisYearType(analysisYearType);
	}

	public void setAnalysisYearStart(MonthDay analysisYearStart) {
		_samples.setAnalysisYearStart(analysisYearStart);
	}

	public void setIsAnnualEvents(boolean isAnnualEvents) {
		_samples.setIsAnnualEvents(isAnnualEvents);
	}

	public void setPrimaryName(String primaryName) {
		_primaryName = primaryName;
	}

	public void setSecondaryName(String secondaryName) {
		_secondaryName = secondaryName;
	}

	public String getPrimaryName() {
		return _primaryName;
	}
	public String getSecondaryName() {
		return _secondaryName;
	}


	AnalysisYearType getAnalysisYearType() {
		return _samples.getAnalysisYearType();
	}

	MonthDay getAnalyisYearStart() {
		return _samples.getAnalysisYearStart();
	}

	public RecordExtensionSample getPrimarySample() {
		return _samples.getPrimarySample();
	}

	public RecordExtensionSample getSecondarySample() {
		return _samples.getSecondarySample();
	}
	
	public void setUseInitialCompute(boolean useInitialCompute) {
		_useInitialCompute = useInitialCompute;
	}
	
	public boolean useInitialCompute() {
		return _useInitialCompute;
	}

	/**
	 * saves the input data portion to the parent element.
	 * 
	 * @param parent
	 *            to hold input data.
	 */
	public void save(Element parent) {
		Element element = new Element(RECORD_EXTENSION_ANALYSIS_INPUT);
		parent.addContent(element);
		// Stored relative to the project directory so that load can join it back onto whatever the
		// current project directory is.
		element.setAttribute(REPORT_FILE_NAME, RMAIO.getRelativePath(Project
				.getCurrentProject().getProjectDirectory(), getReportFileName()));
		// Names are written only when set, so an unset name reads back as null in load.
		if (_primaryName != null) {
			element.setAttribute(PRIMARY_NAME, _primaryName);
		}
		if (_secondaryName != null) {
			element.setAttribute(SECONDARY_NAME, _secondaryName);
		}
		if (getRecordExtensionSampleContainer() != null) {
			getRecordExtensionSampleContainer().save(element);
		}
		saveOutputLabels(element);

	}

	/**
	 * Parses the input data from the parent
	 * 
	 * @param parent
	 *            element
	 * @return whether the input data was successfully loaded.
	 */
	public boolean load(Element parent) {
		String path;
		Element element;
		boolean retval = false;
		element = parent.getChild(RECORD_EXTENSION_ANALYSIS_INPUT);
		if (element != null) {
			path = Project.getCurrentProject().getProjectDirectory();
			// With no project directory, an empty string is used both as the project path and as
			// the prefix joined to the report name.
			if (path == null) {
				path = "";
			}
			setProjectPath(path);
			setReportFileName(element.getAttributeValue(REPORT_FILE_NAME,
					(String) null));

			// Only a present attribute is joined to the path; without it the report file name
			// stays null.
			if (getReportFileName() != null) {
				setReportFileName(RMAIO.concatPath(path,
						getReportFileName()));
			}
			_primaryName = element.getAttributeValue(PRIMARY_NAME, (String)null);
			_secondaryName = element.getAttributeValue(SECONDARY_NAME, (String)null);
			// The container reads its own content from this same element, matching where save
			// wrote it.
			_samples.load(element);
			parseOutputLabels(element);
			retval = true;
		}

		return retval;
	}

	/**
	 * gets the output labels from the XML element.
	 * 
	 * @param element
	 *            parent to contain output labels.
	 */
	private void parseOutputLabels(Element element) {
		OutputLabels ol = new OutputLabels();
		// Absent label attributes leave the labels null, and absent use flags read as false.
		ol.setParameterLabel(element.getAttributeValue(PARAMETER_LABEL,
				(String) null));
		ol
				.setUnitsLabel(element.getAttributeValue(UNITS_LABEL,
						(String) null));
		ol.setUseParameterLabel(XMLUtilities.getAttributeValueAsBoolean(
				element, USE_PARAMETER_LABEL, false));
		ol.setUseUnitsLabel(XMLUtilities.getAttributeValueAsBoolean(element,
				USE_UNITS_LABEL, false));
		setOutputLabels(ol);

	}

	/**
	 * saves the output labels for this analysis input.
	 * 
	 * @param element
	 *            parent to save output labels under.
	 */
	private void saveOutputLabels(Element element) {
		OutputLabels ol = getOutputLabels();
		// When no labels were set, defaults are written and then kept through setOutputLabels, so
		// getOutputLabels returns non-null after a save.
		if (ol == null) {
			ol = new OutputLabels();
		}

		element.setAttribute(PARAMETER_LABEL, ol.getParameterLabel());
		element.setAttribute(UNITS_LABEL, ol.getUnitsLabel());
		element.setAttribute(USE_PARAMETER_LABEL, String.valueOf(ol
				.useParameterLabel()));
		element.setAttribute(USE_UNITS_LABEL, String.valueOf(ol.useUnitsLabel()));
		setOutputLabels(ol);

	}

}
