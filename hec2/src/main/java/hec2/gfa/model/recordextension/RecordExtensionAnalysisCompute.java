package hec2.gfa.model.recordextension;

import com.rma.model.Project;

import hec.io.FileManagerImpl;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.model.AnalysisType;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.recordextension.methods.LinearRecordExtension;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE1;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE2;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE3;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE3Point5;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE4;
import hec2.gfa.model.recordextension.methods.RecordExtensionOrdinaryLeastSquares;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;
import hec2.gfa.util.GFAI18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * The <class>RecordExtensionAnalysis</class> manages all of the record
 * extension analysis tasks.
 * 
 */
public class RecordExtensionAnalysisCompute extends
		Analysis<RecordExtensionAnalysisResults, RecordExtensionReport> {
	/**
	 * XML element name written by saveResultContent and read by loadResultContent; both must use
	 * the same name or saved results will not load.
	 */
	public static final String RECORD_EXTENSION_ANALYSIS = "RecordExtensionAnalysis";
	private LinearRecordExtension _linearExtender;
	private List<String> _errorList = new ArrayList<>();

	public RecordExtensionAnalysisCompute() {
	}

	/**
	 * returns the analysis type.
	 * 
	 * @return analysis type
	 */
	@Override
	public AnalysisType analysisType() {
		return AnalysisType.RECORD_EXTENSION;
	}

	/**
	 * Report associated with this analysis.
	 * 
	 * @return report.
	 */
	@Override
	public RecordExtensionReport getReport() {
		// The report is built lazily from the control, so setControl must run before the first
		// call; later calls reuse the same report even if the control changes.
		if (_report == null) {
			_report = new RecordExtensionReport(getControl()
					.getReportFormat());
			_report.setFilePath(getControl().getProjectPath(), getControl()
					.getReportFileName());
		}

		return _report;
	}

	/**
	 * Look for invalid values in the data set. If any are invalid add warning.
	 * 
	 * @param input
	 *            data to check.
	 */
	private void checkForInvalidValues(RecordExtensionAnalysisInput input) {
		// Both samples are needed; if either is missing, no invalid-value warning is issued.
		if (input.getPrimarySample() == null
				|| input.getSecondarySample() == null) {
			return;
		}
		// Non-positive values are counted because the extension works on log10 values, where zero
		// or negatives have no logarithm.
		int primaryNonPositives = input.getPrimarySample()
				.getNumberOfNonPositive();
		int secondaryNonPositives = input.getSecondarySample()
				.getNumberOfNonPositive();
		if (primaryNonPositives > 0) {
			getResult().addWarning(
					GFAI18n.getI18n("Gfa.RecordExtension.InvalidValues")
							.format(primaryNonPositives, input.getPrimaryName()));

		}
		if (secondaryNonPositives > 0) {
			getResult().addWarning(
					GFAI18n.getI18n("Gfa.RecordExtension.InvalidValues")
							.format(secondaryNonPositives, input.getSecondaryName()));
		}
	}

	/**
	 * Perform the initial compute of the sample data population
	 * characteristics.
	 * 
	 * @param input
	 *            data to analyze
	 * @return basic stats from the computation
	 */
	public RecordExtensionAnalysisResults computeInitialResults(
			RecordExtensionAnalysisInput input) {
		// The time and control are set before getReport, because the report takes its format and
		// file path from the control.
		setAnalysisTime();
		setControl(input);
		RecordExtensionReport report = getReport();
		report.setParameterLabel(getParameterLabel());
		report.writeHeading(getAnalysisTime());
		report.writeInputData(input);
		getResult().setRecordExtensionAnalysisInput(input);
		getReport().writeInitialResults(input);
		checkForInvalidValues(input);
		writeResults(input);
		return getResult();
	}

	/**
	 * Analyize the input data.
	 * 
	 * @param input
	 *            data to analyze.
	 * @return final result record
	 */
	public RecordExtensionAnalysisResults analyze(
			RecordExtensionAnalysisInput input) {
		String type;
		try {
			computeInitialResults(input);
			_errorList.clear();
			// Warnings from the initial compute were already saved by writeResults there; they are
			// cleared and the invalid-value warnings are added again for the final warning list.
			getResult().clearWarnings();
			checkForInvalidValues(input);
			// Annual events are stored as instantaneous values and all other events as period
			// averages.
			type = "INST-VAL";
			if (!input.getRecordExtensionSampleContainer().isAnnualEvent()) {
				type = "PER-AVER";
			}
			// With fewer than 10 overlapping years (for example 9), no extension is done. The
			// error is collected and thrown only after the results are written.
			if (input.getRecordExtensionSampleContainer()
					.getNumberOfYearsOfOverlap() < 10) {
				String errorMessage = GFAI18n.getI18n("Gfa.RecordExtension.insufficentLength").format(
						input.getRecordExtensionSampleContainer()
								.getNumberOfYearsOfOverlap());
				addErrorMessageToLog(errorMessage);
				_errorList.add(errorMessage);
			} else {
				// The parameters are stored on the result before the checks, because
				// passesErrorChecks reads the slope from the result.
				_linearExtender = getRecordExtender(input);
				getResult().setRecordExtensionParameters(
						_linearExtender.getParameters());
				if (passesErrorChecks()) {
					SimpleEventList extendedEventList = getExtendedEventList(input);
					TimeSeriesContainer tsc = extendedEventList
							.createTimeSeriesContainer(input
									.getOutputDssFileName(), input
									.getOutputLabels().getUnitsLabel(), input
									.getOutputLabels().getParameterLabel(),
									type);
					getResult()
							.setFinalResults(_linearExtender.getParameters(),
									_linearExtender.getExtendedRecordStatistics(),
									tsc);
					getResult().writeExtendedTimeSeries();
					getReport().writeFinalResults(input, getResult());
				}
			}
			// Results are saved even when errors were collected, so the file holds what was
			// computed before the exception.
			writeResults(input);
			if (!getResult().getWarnings().isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String error: getResult().getWarnings()) {
					getReport().writeWarning(error);
					sb.append(error).append("\n");
				}
			}
			// All errors are joined with newlines into one GfaException; the finally block still
			// closes the report.
			if (!_errorList.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String error: _errorList) {
					getReport().writeError(error);
					sb.append(error).append("\n");
				}
				throw new GfaException(sb.toString());
			}
			return getResult();
		} finally {
			// The report file is closed on every path, including exceptions from the compute or
			// the result write.
			if (getReport() != null) {
				getReport().closeFile();
			}
		}

	}

	/**
	 * Write the results of the analysis.
	 * 
	 * @param input
	 *            input data giving the result file location.
	 */
	void writeResults(RecordExtensionAnalysisInput input) {
		try {
			getResult().setResultFilePath(input.getProjectPath(),
					input.getResultFileName());
			getResult().saveContent();
		} catch (IOException ioe) {
			String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText()
					+ " " + input.getResultFileName();
			_report.writeError(message);
			throw new GfaException(message);
		}

	}

	/**
	 * Checks the final computation to see if it passes all of the final error
	 * checks. Errors are either thrown or written to the report.
	 * 
	 * @return true if all valid false otherwise.
	 */
	private boolean passesErrorChecks() {
		boolean retval = true;
		// A correlation below 0.8 (for example 0.75) only adds a warning, and the extension still
		// proceeds.
		if (getResult().getOverlappingRecordCorrelation() < .8) {
			String errorMessage = GFAI18n.getI18n(
					"Gfa.RecordExtension.lowCrossCorrelation").format(
					getResult().getOverlappingRecordCorrelation());
			addMessageToLog(errorMessage);
			getResult().addWarning(errorMessage);
		}
		// A zero or negative slope is the only check that blocks the extension and makes the
		// analysis throw.
		if (getResult().getRecordExtensionParameters().getSlope() <= 0) {
			String errorMessage = GFAI18n.getI18n("Gfa.RecordExtension.zeroNegativeSlope").format(
					getResult().getRecordExtensionParameters().getSlope());
			addErrorMessageToLog(errorMessage);
			_errorList.add(errorMessage);
			retval = false;
		}

		return retval;
	}

	/**
	 * Saves the content specific to the subclass of the analysis to the
	 * analysis file file save.
	 * 
	 * @param parent
	 *            parent XML element.
	 */
	@Override
	protected void saveResultContent(Element parent) {
		Element analysisElement = new Element(RECORD_EXTENSION_ANALYSIS);
		Element data;
		parent.addContent(analysisElement);

		// getAnalysisTime is treated as milliseconds for Date.
		Date date = new Date(getAnalysisTime());
		data = new Element("AnalysisTime");
		data.addContent(formatResultDate(date));
		analysisElement.addContent(data);
		data = new Element("Name");
		data.addContent(getName());
		analysisElement.addContent(data);
		data = new Element("Description");
		data.addContent(getDescription());
		analysisElement.addContent(data);
		data = new Element("ProjectPath");
		data.addContent(getProjectPath());
		analysisElement.addContent(data);
		data = new Element("ReportFilePath");
		// Paths are stored relative to the current project and turned back into absolute paths on
		// load.
		data.addContent(Project.getCurrentProject()
				.getRelativePath(getReportFilePath()));
		analysisElement.addContent(data);
		data = new Element("dssFileName");
		data.addContent(Project.getCurrentProject()
				.getRelativePath(getControl().getResultFileName()));
		analysisElement.addContent(data);
		data = new Element("OutputFile");
		data.addContent(Project.getCurrentProject()
				.getRelativePath(getOutputDssFilePath()));
		analysisElement.addContent(data);
		// Results go under the parent, not the analysis element; loadResultContent reads them from
		// the parent too.
		getResult().save(parent);
	}

	/**
	 * Load the content specific to this analysis type.
	 * 
	 * @param parent
	 *            parent XML element.
	 */
	@Override
	protected void loadResultContent(Element parent) {
		Element element, analysisElement = parent
				.getChild(RECORD_EXTENSION_ANALYSIS);
		Date date;
		String text;
		// Any missing element leaves the matching field unchanged, and results are loaded even
		// when the analysis element is absent.
		if (analysisElement != null) {
			element = analysisElement.getChild("AnalysisTime");
			if (element != null) {
				date = parseResultDate(element.getText());
				setAnalysisTime(date);
			}
			element = analysisElement.getChild("Name");
			if (element != null) {
				setName(element.getText());
			}
			element = analysisElement.getChild("Description");
			if (element != null) {
				setDescription(element.getText());
			}
			element = analysisElement.getChild("ProjectPath");
			if (element != null) {
				text = element.getText();
				setProjectPath(text);
			}
			element = analysisElement.getChild("ReportFilePath");
			if (element != null) {
				setReportFilePath((Project.getCurrentProject()
						.getAbsolutePath(element.getText())));

			}
			element = analysisElement.getChild("OutputFile");
			if (element != null) {
				setOutputDssFilePath((Project.getCurrentProject()
						.getAbsolutePath(element.getText())));
			}
		}
		getResult().load(parent);
	}

	/**
	 * Creates a new event list composed of the values of the secondary sample
	 * events appended with values estimated for the same time of the primary
	 * extension sample values.
	 * 
	 * @return final extended event list of the secondary record
	 */
	private SimpleEventList getExtendedEventList(
			RecordExtensionAnalysisInput input) {
		// Starts from a copy of the secondary events. Estimates are log10 values, so 10^v is
		// stored; for example, 2.5 becomes about 316.2.
		SimpleEventList retval = new SimpleEventList(input
				.getRecordExtensionSampleContainer().getSecondarySample()
				.getEventList());
		boolean isDaily = false;
		// A time step of one day (1440 minutes) or less counts as daily. Then an estimate fills a
		// missing value (-Float.MAX_VALUE) at an existing time instead of adding a duplicate
		// event.
		if (retval.getTimeStepInMinutes() <= 1440) {
			isDaily = true;
		}
		// The extended values are indexed in step with the non-overlapping primary events, so
		// there must be at least one value per event.
		double[] extendedValues = _linearExtender.getExtendedRecordValues();
		SimpleEventList extendedDateList = input
				.getRecordExtensionSampleContainer().getNonOverlapingPrimarySample()
				.getEventList();
		int eventNumber = 0;
		SimpleEvent existingEvent;
		if (!isDaily) {
			for (SimpleEvent event : extendedDateList) {
				retval.add(new SimpleEvent(event.getTime(), Math
						.pow(10, extendedValues[eventNumber])));
				eventNumber++;
			}
		} else {
			for (SimpleEvent event : extendedDateList) {
				existingEvent = retval.getEventForTime(event.getTime());
				// a missing value at this time is replaced by the estimate
				if (existingEvent != null
						&& -Float.MAX_VALUE == existingEvent.getValue()) {
					existingEvent.setValue(Math
							.pow(10, extendedValues[eventNumber]));
				} else {
					retval.add(new SimpleEvent(event.getTime(), Math
							.pow(10, extendedValues[eventNumber])));
				}
				eventNumber++;
			}
		}
		// Sorting is needed because appended events can fall before existing ones.
		retval.sortByDateAscending();
		return retval;
	}

	/**
	 * Chooses the correct record extension method object depending on what
	 * method was selected in the input data.
	 * 
	 * @param input
	 *            all user input data and samples to extender
	 * @return record extension method object chosen by user
	 */
	LinearRecordExtension getRecordExtender(
			RecordExtensionAnalysisInput input) {
		// Any method not listed, including OLS, falls back to ordinary least squares.
		switch (input.getRecordExtensionMethod()) {
		case MOVE1:
			return new RecordExtensionMOVE1(input
					.getRecordExtensionSampleContainer());
		case MOVE2:
			return new RecordExtensionMOVE2(input
					.getRecordExtensionSampleContainer());
		case MOVE3:
			return new RecordExtensionMOVE3(input
					.getRecordExtensionSampleContainer());
		case MOVE3POINT5:
			return new RecordExtensionMOVE3Point5(input
					.getRecordExtensionSampleContainer());
		case MOVE4:
			return new RecordExtensionMOVE4(input
					.getRecordExtensionSampleContainer());
		default:
			return new RecordExtensionOrdinaryLeastSquares(input
					.getRecordExtensionSampleContainer());
		}

	}

	/**
	 * Gets the saved results on the analysis file.
	 * 
	 * @return final results object
	 */
	@Override
	public RecordExtensionAnalysisResults getResult(String resultFilePath) throws Exception {
		// Returns the shared result object with its path changed; content is loaded only if the
		// file exists, otherwise the current content is kept.
		RecordExtensionAnalysisResults result = getResult();
		result.setResultFilePath(resultFilePath);
		if (FileManagerImpl.getFileManager().fileExists(
				result.getResultFilePath())) {
			result.loadContent();
		}

		return result;
	}

	/**
	 * Returns the linear extender that does the actual record extension
	 * computation.
	 * 
	 * @return the linear extender used in this analysis.
	 */
	public LinearRecordExtension getExtensionMethod() {
		return _linearExtender;
	}

	@Override
	public RecordExtensionAnalysisResults createResult() {
		return new RecordExtensionAnalysisResults(this);
	}

}
