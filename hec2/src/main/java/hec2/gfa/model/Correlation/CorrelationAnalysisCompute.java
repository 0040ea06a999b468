package hec2.gfa.model.Correlation;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.ComputeProgressHandler;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.hecmath.computation.ComputationException;
import hec.hecmath.computation.ScalarOperable;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.model.AnalysisInput;
import hec2.gfa.model.AnalysisType;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.Report;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.BaseAnalysis;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.stats.ContDist;
import rma.stats.NormalDist;
import rma.util.RMAConst;

/**
 *<p>CorrelationAnalysisCompute is the equivalent of the "DLL" for Correlation Analysis.
 * This class computes correlations for a set of Data. </p>
 *
 */
public class CorrelationAnalysisCompute extends BaseAnalysis
{
	/* Defines the types of correlation based on transform type. */
	public enum TransformType {

		/**
		 * name() is stored as an XML element name and as a DSS E part. Renaming a constant breaks
		 * loading saved results, while toString only returns the translated title.
		 */
		None_Log(SSPI18n.getI18n("CAResults.Tab.LinearLog.Title").getText())
		, ExceedanceProb(SSPI18n.getI18n("CAResults.Tab.Exceedance.Title").getText())
		, StandardNormal(SSPI18n.getI18n("CAResults.Tab.Deviate.Title").getText())
		;

		private final String _displayName;

		TransformType(String displayName) {
			_displayName = displayName;
		}

		@Override
		public String toString() {
			return _displayName;
		}

	}

	private final static Logger LOGGER = Logger.getLogger(CorrelationAnalysisCompute.class.getName());
	
	/* XML elements. */
	public static final String CORRELATION_ANALYSIS = "correlationAnalysis";
	/**
	 * These strings are element names in saved result files. The loader must use the same values.
	 */
	public static final String CORRELATION_PAIRED_DATA = "correlationPairedData";
	public static final String CORRELATION_MATRIX_PATH = "correlationMatrix";
	public static final String CORRELATION_SUMMARY_STATS = "correlationSummaryStats";
	public static final String MEAN = "mean";
	public static final String STDEV = "stdev";
	public static final String SKEW = "skew";

	/* Stored matrices (none/log, exceedance probability, standard normal deviate) */
	Map<TransformType, CorrelationMatrix> _correlationMatrices = new HashMap<>();
	
	/* Individual data location summary statistics. */
	Map<TransformType, Map<String, SummaryStatistics>> _summaryStatistics = new HashMap<>();
	
	/* List of data locations to perform the correlation analysis on. */
	private final List<DataLocation> _dataLocations = new ArrayList<>();

	/* Map of dataLocationName to transform type (none/log, exceedance probability, or deviate) DataContainers. */
	private Map<String, Map<TransformType, DataContainer>> _dataContainers = new HashMap<>();
	
	/* Dss file where base data lies. */
	private String _dssFileName;
	
	private ComputeProgressHandler _computeProgressHandler;

	public CorrelationAnalysisCompute() {
		super();
	}


	@Override
	public AnalysisType analysisType() {
		return AnalysisType.CORRELATION;
	}

	@Override
	public Report getReport() throws GfaException {
		if (_report == null) {
			_report = new CorrelationReport(getControl().getReportFormat()) ;
			_report.initializeVariables(getControl());
			_report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
		}
		return _report;
	}

	@Override
	protected void saveResultContent(Element parent) {
		Element analysisElement = new Element(CorrelationAnalysisCompute.CORRELATION_ANALYSIS);
		parent.addContent(analysisElement);

		Date date = new Date(getAnalysisTime());
		if (date != null) {
			Element element = new Element("AnalysisTime");
			element.addContent(formatResultDate(date));
			analysisElement.addContent(element);
		}

		Element element = new Element("Name");
		element.addContent(getName());
		analysisElement.addContent(element);

		element = new Element("Description");
		element.addContent(getDescription());
		analysisElement.addContent(element);

		element = new Element("ProjectPath");
		element.addContent(getProjectPath());
		analysisElement.addContent(element);

		element = new Element("ReportFilePath");
		// Paths are stored relative to the current project. loadResultContent converts them back
		// with getAbsolutePath.
		element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
		analysisElement.addContent(element);
		
		element = new Element("dssFileName");
		element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
		analysisElement.addContent(element);
		
		element = new Element("OutputFile");
		element.addContent(Project.getCurrentProject().getRelativePath(getOutputDssFilePath()));
		analysisElement.addContent(element);
		
		// Save DataLocations
		DataLocationXmlPersistenceHandler manager = new DataLocationXmlPersistenceHandler();
		manager.saveLocations(_dataLocations, analysisElement);

		for(TransformType type : CorrelationAnalysisCompute.TransformType.values())
		{
			Element transformTypeElement = new Element(type.name());
			// An element is written for every type, but a path and statistics are written only for
			// types that have a matrix.
			if (_correlationMatrices.containsKey(type))
			{
				// Save pathname
				element = new Element(CorrelationAnalysisCompute.CORRELATION_MATRIX_PATH);
				element.addContent(getPathForName(getInputData().getDssPath(), getName(), type));
				transformTypeElement.addContent(element);
				// Save data pair record names
				_correlationMatrices.get(type).addDataPairRecordNames(element);

				// Save summary stats
				Element statsElem = new Element(CorrelationAnalysisCompute.CORRELATION_SUMMARY_STATS);
				if (_summaryStatistics.containsKey(type))
				{
					for(String summaryKey : _summaryStatistics.get(type).keySet())
					{
						Element locationSummary = new Element("Location");
						
						Element name = new Element("Name");
						name.addContent(summaryKey);
						locationSummary.addContent(name);

						_summaryStatistics.get(type).get(summaryKey).saveSummaryStatistics(locationSummary);
						statsElem.addContent(locationSummary);						
					}
				}
				transformTypeElement.addContent(statsElem);
			}
			analysisElement.addContent(transformTypeElement);
		}
	}

	/**
	 * Gets dss file for analysis.
	 *
	 * @return the dss file
	 */
	private String getDssFileName()
	{
		return _dssFileName;
	}

	@Override
	protected void loadResultContent(Element parent)
	{
		Element analysisElement = parent.getChild(CorrelationAnalysisCompute.CORRELATION_ANALYSIS);
		if (analysisElement != null) {
			Element element = analysisElement.getChild("AnalysisTime");
			if (element != null)
			{
				Date date = parseResultDate(element.getText());
				setAnalysisTime(date);
			}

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
			
			element = analysisElement.getChild("dssFileName");
			if (element != null)
			{
				setDssFile(Project.getCurrentProject().getAbsolutePath(element.getText()));
			}

			element = analysisElement.getChild("OutputFile");
			if (element != null)
			{
				setOutputDssFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
			}

			DataLocationXmlPersistenceHandler manager = new DataLocationXmlPersistenceHandler();
			List<DataLocation> dataLocations = manager.loadLocations(analysisElement);
			// Loaded locations are appended to any already held. They are not cleared first.
			_dataLocations.addAll(dataLocations);
			
			for(TransformType type : CorrelationAnalysisCompute.TransformType.values())
			{
				Element transformTypeElement = analysisElement.getChild(type.name());
				if (transformTypeElement != null)
				{
					
					String pathname = null;
					Element correlationMatrix = transformTypeElement.getChild(CorrelationAnalysisCompute.CORRELATION_MATRIX_PATH);
					if (correlationMatrix != null)
					{
						pathname = correlationMatrix.getText().trim();
					}
					
					// Try to load if old results 
					String outputFile = getOutputDssFilePath();
					// This loads a result that stores its matrix in the output DSS file under the
					// saved pathname.
					if (outputFile != null && !outputFile.isEmpty() && pathname != null)
					{
						_correlationMatrices.put(type, new CorrelationMatrix());
						String report = _correlationMatrices.get(type).loadCorrelationMatrix(pathname, outputFile);
						if (report != null)
						{
							addErrorMessageToLog(report);
						}						
					}
					
					// Otherwise load from new style and DSS
					if (getDssFileName() != null)
					{
						// Whenever a DSS file name is known, a matrix is created for every type
						// element present, even one that has no saved path.
						if (!_correlationMatrices.containsKey(type))
						{
							_correlationMatrices.put(type, new CorrelationMatrix());	
						}
						String report = null;
						if (correlationMatrix != null)
						{
							// This reads the record names written by addDataPairRecordNames under
							// the same element.
							report = _correlationMatrices.get(type).loadDataPairRecordNames(correlationMatrix, getDssFileName());
						}
						
						if (report != null)
						{
							addErrorMessageToLog(report);
						}
					}

					element = transformTypeElement.getChild(CorrelationAnalysisCompute.CORRELATION_SUMMARY_STATS);
					
					if (element != null)
					{
						List<Element> children = element.getChildren("Location");
						
						for(Element location : children)
						{
							SummaryStatistics stats = new SummaryStatistics();
							Element name = location.getChild("Name");
							// Each saved Location must have a Name child. The save code always
							// writes one.
							String locationName = name.getText();
							boolean retval = stats.loadSummaryStatistics(location);
							
							if (retval)
							{
								if(!_summaryStatistics.containsKey(type))
								{
									_summaryStatistics.put(type, new HashMap<String, SummaryStatistics>());
								}
								_summaryStatistics.get(type).put(locationName, stats);
							}
							else {
								addErrorMessageToLog("Unable to get summary stats for " + location.getName());
							}
						}
					}
				}
			}
		}
	}

	public AnalysisResult analyze(CorrelationAnalysisInput input) throws GfaException {
		
		if (input == null) {
			throw new GfaException("Null or invalid input for Correlation Analysis");
		}

		// The control must be set first, because getInputData and getReport read it.
		setControl(input);

		try {
			// Save useful data from input for the report.
			setDataLocations(input);
			setDssFile(input.getDssFileName());
			setOutputDssFilePath(input.getOutputDssFileName());

			// Filter datapoints.
			if(!filterDatapoints())
			{
				String message = GFAI18n.getI18n("Gfa.Error").getText() //$NON-NLS-1$
						+ " Data point filtering failed, preventing successful completion of computation.";
				addErrorMessageToLog(message);
				throw new GfaException(message);
			}
			
			/* Call compute method. */
			computeCorrelation();
			
			/* Populate data containers. */
			fillOutputData(input);
			setAnalysisTime(System.currentTimeMillis());
			CorrelationReport report = (CorrelationReport) getReport();
			report.writeReport(input, _dataContainers, this);
		} catch (HecMathException | ComputationException e) {
			String message = GFAI18n.getI18n("Gfa.Error").getText() //$NON-NLS-1$
					+ " " + e.getMessage(); //$NON-NLS-1$
			addErrorMessageToLog(message);
			throw new GfaException(message, e);
		} finally {
			// The report file is closed on both success and failure. getReport creates the report
			// here if it does not yet exist.
			CorrelationReport report = (CorrelationReport) getReport();
			if (report != null)
			{
				report.closeFile();
			}
		} // end extensive try catch
		
		// The result file is saved only when the compute finished without an exception.
		AnalysisResult result = getResult();
		try {
			result.setResultFilePath(input.getProjectPath(), input.getResultFileName());
			result.saveContent();
			return result;
		} catch (IOException ioe) {
			String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " " + input.getResultFileName(); //$NON-NLS-1$ //$NON-NLS-2$
			throw new GfaException(message);
		}
	}

	/**
	 * Sets DSS file for analysis.
	 *
	 * @param dssFileName the new dss file name
	 */
	private void setDssFile(String dssFileName)
	{
		_dssFileName = dssFileName;
	}
	
	/**
	 * Sets the data locations.
	 *
	 * @param input the new data locations
	 */
	private void setDataLocations(CorrelationAnalysisInput input)
	{
		// The list is cleared so that repeated runs do not accumulate locations. The result of
		// clone() is stored for each input location.
		_dataLocations.clear();
		for(DataLocation dl : input.getDataLocations())
		{
			_dataLocations.add(dl.clone());
		}
	}

	/**
	 * Fill output data.
	 *
	 * @param corrInput the corr input
	 */
	private void fillOutputData(CorrelationAnalysisInput corrInput)
	{
		for(TransformType type : TransformType.values())
		{
			if (_correlationMatrices.containsKey(type))
			{
				_correlationMatrices.get(type).writeMatrixToDssFile(corrInput, getPathForName(corrInput.getDssPath(), getName(), type));
				_correlationMatrices.get(type).writePairedDataToFile(corrInput.getOutputDssFileName());
				
			}
		}
	}

	/**
	 * @param dssPathname
	 * @param name
	 * @param type
	 * @return dss pathname with given name and transform type
	 */
	private String getPathForName(String dssPathname, String name, TransformType type)
	{
		// The A and D parts are kept from the input path. For example, a name "Basin" with
		// ExceedanceProb gives B=Basin, C=CORR, E=ExceedanceProb, F="Correlation Matrix Basin".
		// Both saving and writing use this method, so the stored path names the written record.
		DSSPathname path = new DSSPathname(dssPathname);
		path.setFPart("Correlation Matrix " + name);
		path.setEPart(type.name());
		path.setCPart("CORR");
		path.setBPart(name);
		return path.getPathname();
	}

	/**
	 * Gets the input data.
	 *
	 * @return the input data
	 */
	public CorrelationAnalysisInput getInputData()
	{
		AnalysisInput input = getControl();
		if (input != null && input instanceof CorrelationAnalysisInput) {
			return (CorrelationAnalysisInput) input;
		}
		throw new GfaException("Null or invalid input for Correlation Analysis");
	}

	/**
	 * Filter datapoints.
	 *
	 * @return true, if successful
	 * @throws HecMathException the hec math exception
	 * @throws ComputationException
	 */
	private boolean filterDatapoints() throws HecMathException, ComputationException
	{
		boolean retval = true;
		CorrelationAnalysisInput input = getInputData();
		// Get the start/end date.
		HecTime startTime = null;
		HecTime endTime = null;
		if (input.isBoundStartDate()) {
			startTime = input.getStartDate();
		}
		if (input.isBoundEndDate()) {
			endTime = input.getEndDate();
		}

		// The matrices are cleared so that running analyze again does not add pairs to the
		// previous results.
		_correlationMatrices.clear();

		// Read the data from the dss file.
		boolean isTimeSeries = !CaComputationalMethod.PairedData.equals(input.getComputationMethod());

		// Three types of DataContainers
		_dataContainers.clear();
		for(int i = 0; i < _dataLocations.size(); i++)
		{
			// Containers are keyed by location name, so two locations with the same name share one
			// entry.
			_dataContainers.put(_dataLocations.get(i).getName(), getTransformedDataContainer(getDssFileName(), _dataLocations.get(i), startTime, endTime));
		}

		// The summary statistics are taken from the containers before the coincident-time
		// screening rewrites them. The statistics therefore cover each location's whole
		// transformed record.
		computeSummaryStatistics(_dataContainers);

		// If TimeSeries and Coincident Times Screen Values that Don't Match Exactly with the Primary 
		// at the Primary Time Interval
		StringBuilder computeFilterWarning = new StringBuilder();
		HecMath math1;
		HecMath math2;

		if(isTimeSeries) {
			if(CaComputationalMethod.TsCoincidentTime.equals(input.getComputationMethod())) {
				// The primary is always the first data location. A TimeSeriesContainer interval
				// other than 0 means a regular series, which this method rejects.
				if (((TimeSeriesContainer) _dataContainers.get(_dataLocations.get(0).getName()).get(TransformType.None_Log)).interval != 0)
				{
					throw new ComputationException("When using coincident in time, the primary time series must be irregular.");
				}
				screenNonOverlappingPrimaryTSValues(_dataLocations, _dataContainers, computeFilterWarning);
			}
			math1 = new TimeSeriesMath();
			math2 = new TimeSeriesMath();
		}
		else {
			math1 = new PairedDataMath();
			math2 = new PairedDataMath();
		}

		// Holds the first HecMathException from pairing, so that messages can still be added before it is reported.
		HecMathException[] delayedExceptionThrow = new HecMathException[1];

		// Each unordered pair (i, j) with i < j is visited once. For example, 4 locations give 6
		// pairs.
		for(int i = 0; i < (_dataLocations.size() - 1); i++) {
			for(int j = i+1; j < (_dataLocations.size()); j++) {
				DataLocation dl1 = _dataLocations.get(i);
				DataLocation dl2 = _dataLocations.get(j);

				// If we have an exceedance probability, all 3 types are computed. If only log, only compute the regular log type.
				TransformType[] types;
				// The transform types come from dl1 alone. A type that dl2 lacks is skipped by the
				// containsKey check below.
				if(dl1.useExceedanceProbability()) {
					types = TransformType.values();
				}
				else  {
					types = new TransformType[] {TransformType.None_Log};
				}

				for(TransformType type : types)
				{
					// For each transform type (going through each pair) check to see if datacontainers exist...
					if (_dataContainers.containsKey(dl1.getName()) && _dataContainers.get(dl1.getName()).containsKey(type) &&
							_dataContainers.containsKey(dl2.getName()) && _dataContainers.get(dl2.getName()).containsKey(type))
					{
						// A matrix exists for a type only after at least one pair has produced
						// paired data for it. hasDataFor and the save loop rely on this.
						CorrelationMatrix matrix = _correlationMatrices.get(type);
						if (matrix == null)
						{
							matrix = new CorrelationMatrix();
							_correlationMatrices.put(type, matrix);
						}

						if(CaComputationalMethod.TsCoincidentEvents.equals(input.getComputationMethod())) {
							checkTypicalEventLength(dl1);
							checkTypicalEventLength(dl2);
						}
						checkReplacementValue(dl1);
						checkReplacementValue(dl2);

						// ... if so, call setData for each DataContainer (TSC, PDC)
						DataContainer dc1 = _dataContainers.get(dl1.getName()).get(type);
						DataContainer dc2 = _dataContainers.get(dl2.getName()).get(type);
						try
						{
							// math1 and math2 are reused for every pair and type. setData replaces
							// their data each time.
							math1.setData(dc1);
							math2.setData(dc2);
						} catch(HecMathException e) {
							throw new ComputationException(GFAI18n.getI18n("Gfa.Correlation.InvalidData").getText(), e);
						}

						// Call computePairedDataContainerForCorrelation to generate the paired data...
						PairedDataContainer dc = computePairedDataContainerForCorrelation(math1, dl1, math2, dl2, 
								input.getComputationMethod(), computeFilterWarning, delayedExceptionThrow, type);
						if (dc == null)
						{
							// ... null meaning the dl pair is bad.
							retval = false;
						} else {
							// ...otherwise, add good data
							matrix.addPairedData(dc, type);
						}
					}
				}
			}
		}

		// Report filtering warnings or errors
		if(computeFilterWarning.length() > 0) {
			computeFilterWarning.append("Please check your input.");

			// A delayed pairing exception turns the whole accumulated text into an error message.
			// Without one, the text is a warning. _computeProgressHandler must have been set
			// before analyze whenever any text was collected.
			if(delayedExceptionThrow[0] != null) {
				_computeProgressHandler.addComputeErrorMessage(computeFilterWarning.toString());
			}
			else {
				_computeProgressHandler.addComputeWarningMessage(computeFilterWarning.toString());
			}
		}

		return retval;
	}

	/**
	 * Generates the PairedDataContainer for computing correlation.
	 *
	 * @param hMath1 and dl1 the math and corresponding DataLocation for the primary data
	 * @param hMath2 and dl2 the math and corresponding DataLocation for the secondary data
	 * @param method the computational method
	 * @param computeFilterWarning the warning that will be added to the first compute log that we want to 
	 * add in computeFilterWarning 
	 * @param delayedExceptionThrow the first HecMathException that we want to delay to the end
	 * @param type
	 * @return PairedDataContainer
	 * @throws HecMathException 
	 */
	private PairedDataContainer computePairedDataContainerForCorrelation(HecMath hMath1, DataLocation dl1, HecMath hMath2, DataLocation dl2, 
			CaComputationalMethod method, StringBuilder computeFilterWarning, HecMathException[] delayedExceptionThrow, TransformType type) throws HecMathException
	{
		double buffer;
		// Get buffer in days if applicable
		if(CaComputationalMethod.TsCoincidentEvents.equals(method)) {
			// The buffer is the larger of the two typical event lengths. For example, lengths of 1
			// and 3 days give a 3-day buffer for that pair.
			buffer = dl1.getEventLength() > dl2.getEventLength() ? dl1.getEventLength() : dl2.getEventLength();
		}
		else {
			buffer = 0.0; // No buffer
		}

		PairedDataContainer dc;

		try {
			// Buffer length is expected in minutes.
			dc = (PairedDataContainer) hMath1.generateDataPairs(hMath2, buffer * 1440).getData();

			// Add labels if the result is empty
			if(dc.xOrdinates == null) {
				// An empty pairing gets zero-length arrays and the two input names as labels. This
				// keeps the length checks and matrix code below from meeting null arrays.
				dc.xOrdinates = new double[0];
				dc.yOrdinates = new double[0][];
				dc.labels = new String[] {hMath1.getData().fullName, hMath2.getData().fullName};
			}
		} catch(HecMathException e) {
			if(CaComputationalMethod.TsCoincidentEvents.equals(method)) {
				// Delay the exception throw until the time when we still want to add messages.
				delayedExceptionThrow[0] = e;
				// This exception will give us the time that errored, because only one value for each can exist within the buffer range.
				String minute = e.getMessage().replaceAll("[^-?0-9]+", "");

				String offendingData;
				if(e.getMessage().contains("primary")) {
					offendingData = dl1.getName();
				}
				else {
					offendingData = dl2.getName();
				}

				HecTime ht = new HecTime(Integer.parseInt(minute), 11);
				// Only report for None_Log, so the same message is not repeated for each transform type.
				if (TransformType.None_Log.equals(type))
				{
					computeFilterWarning.append("When comparing " + dl1.getName() + " against " + dl2.getName()
						+ ":\n" + "Multiple values in " + offendingData 
						+ " were found to exist within the typical event length ("+buffer+" days) of "
						+ ht.dateAndTime() + ".\n"
						+ "Only one value for each data set being compared may exist within the typical event length.\n\n");
				}
				// A null return makes filterDatapoints return false, which makes analyze throw.
				return null;
			}
			else {
				// For methods other than TsCoincidentEvents, a pairing failure propagates
				// immediately.
				throw e;
			}
		}

		int length1;
		int length2;
		// These are the full input lengths, so each difference from the pair count is the number
		// of values dropped. For example, 40 and 35 inputs with 30 pairs report 10 and 5 removed.
		if(hMath1 instanceof PairedDataMath) {
			PairedDataContainer data1 = ((PairedDataContainer) hMath1.getData());
			PairedDataContainer data2 = ((PairedDataContainer) hMath2.getData());
			length1 = data1.xOrdinates.length;
			length2 = data2.xOrdinates.length;
		}
		else {
			TimeSeriesContainer data1 = ((TimeSeriesContainer) hMath1.getData());
			TimeSeriesContainer data2 = ((TimeSeriesContainer) hMath2.getData());
			length1 = data1.times.length;
			length2 = data2.times.length;
		}

		// Warn about removed values
		// We should check if the values removed were due to 1. no coinciding screen after applying the typical event length (for TsCoincidentEvents)
		// or 2. no corresponding primary/secondary set existing for each (for PairedData).
		if(dc.xOrdinates.length < length1 || dc.xOrdinates.length < length2) {
			// Removal warnings are written only for None_Log, so the same counts are not repeated
			// for each transform type.
			if(CaComputationalMethod.TsCoincidentEvents.equals(method) && TransformType.None_Log.equals(type)) {
				computeFilterWarning.append("When comparing " + dl1.getName() + " against " + dl2.getName()  
				+ ":\n" + (length1 - dc.xOrdinates.length) + " values in " + dl1.getName()
				+ " were removed from consideration because a corresponding value was not found in " + dl2.getName()
				+ " within the defined typical event lengths.\n"
				+ (length2 - dc.xOrdinates.length) + " values in " + dl2.getName()
				+ " were removed from consideration because a corresponding value was not found in " + dl1.getName()
				+ " within the defined typical event lengths."
				+ "\n\n");
			}
			else if (CaComputationalMethod.PairedData.equals(method) && TransformType.None_Log.equals(type)) {
				computeFilterWarning.append("When comparing the Primary data set " + dl1.getName() + " against the Secondary data set"+dl2.getName() + ":\n" 
						+ (length1 - dc.xOrdinates.length) + " values in " + dl1.getName()
						+ " were removed from consideration because a corresponding value was not found in " + dl2.getName()
						+ ".\n"
						+ (length2 - dc.xOrdinates.length) + " values in " + dl2.getName()
						+ " were removed from consideration because a corresponding value was not found in " + dl1.getName()
						+ ".\n\n");
			}
		}

		if (!TransformType.None_Log.equals(type))
		{
			if (TransformType.ExceedanceProb.equals(type))
			{
				dc.yparameter = "Excd Prob";
				dc.yunits = "undef";
			} else if (TransformType.StandardNormal.equals(type))
			{
				dc.yparameter = "Std Norm Dev";
				dc.yunits = "undef";
			}
		}

		OutputLabels firstOutputLabels = dl1.getOutputLabels();
		String dataLocationOneLogOrLinear = dl1.isUseLogTransform() ? "LOG" : "LINEAR";
		String dataLocationTwoLogOrLinear = dl2.isUseLogTransform() ? "LOG" : "LINEAR";

		// Transformed data should never be stored as log.
		if (TransformType.ExceedanceProb.equals(type) || TransformType.StandardNormal.equals(type))
		{
			dataLocationOneLogOrLinear = "LINEAR";
			dataLocationTwoLogOrLinear = "LINEAR";
		}

		// Custom output labels apply only to None_Log. The transformed types keep the fixed
		// parameter and units set just above.
		if (TransformType.None_Log.equals(type))
		{
			if (firstOutputLabels.useParameterLabel()) {
				dc.xparameter = firstOutputLabels.getParameterLabel();
			}			
		}
		if (TransformType.None_Log.equals(type))
		{
			if (firstOutputLabels.useUnitsLabel()) {
				dc.xunits = firstOutputLabels.getUnitsLabel();
			}
		}

		dc.xtype = dataLocationOneLogOrLinear;

		OutputLabels secondOutputLabels = dl2.getOutputLabels();
		// Set parameter
		if (TransformType.None_Log.equals(type))
		{
			if (secondOutputLabels.useParameterLabel()) {
				dc.yparameter = secondOutputLabels.getParameterLabel();
			}			
		}
		// Set units
		if (TransformType.None_Log.equals(type))
		{
			if (secondOutputLabels.useUnitsLabel()) {
				dc.yunits = secondOutputLabels.getUnitsLabel();
			}
		}
		dc.ytype = dataLocationTwoLogOrLinear;
		
		// Set label/version to be intended transform (Linear Log, etc) and data location names.
		String version = SSPI18n.getI18n("CorrAnalysis.Compute.Version").getText();
		version = version + getName();
		dc.version = version;

		// Change pathname appropriately
		DSSPathname path = new DSSPathname(dc.fullName);
		// The C part is built after the label overrides, so it reflects any custom parameter
		// labels.
		path.setCPart(dc.xparameter + "-" + dc.yparameter);
		path.setEPart(type.name());
		path.setFPart(version);
		dc.fullName = path.getPathname();

		return dc;
	}
	
	/**
	 * Computes the summary statistics from good values in the TimeSeriesContainer/PairedDataContainer for each location.
	 * 
	 * @param dataContainers - Map of data location names to Map of transform type and HecMathDataContainer
	 */
	private void computeSummaryStatistics(Map<String, Map<TransformType, DataContainer>> dataContainers)
	{
		_summaryStatistics.clear();
		for(Map.Entry<String, Map<TransformType, DataContainer>> dcMap : dataContainers.entrySet())
		{
			for(Map.Entry<TransformType, DataContainer> dc : dcMap.getValue().entrySet())
			{
				Map<String, SummaryStatistics> myMap = _summaryStatistics.get(dc.getKey());
				if (myMap == null)
				{
					myMap = new HashMap<>();
				}

				if (dc.getValue() instanceof PairedDataContainer)
				{
					// Paired data contributes its first curve. Time series values have undefined
					// entries filtered out first.
					myMap.put(dcMap.getKey(), new SummaryStatistics(((PairedDataContainer) dc.getValue()).yOrdinates[0]));
					_summaryStatistics.put(dc.getKey(), myMap);
				}
				else
				{
					myMap.put(dcMap.getKey(), new SummaryStatistics(SSPUtils.filterUndefinedDoubles(((TimeSeriesContainer) dc.getValue()).getValues())));
					_summaryStatistics.put(dc.getKey(), myMap);
				}
			}
		}		
	}

	/**
	 * Screens TimeSeries values unless they exist at the same time as the primary data set.
	 * 
	 * @param dataLocations - List of DataLocations this analysis is performed on
	 * @param dataContainers  - Map of data location names to Map of transform type and HecMathDataContainer
	 * @param computeFilterWarning - receives a message for each secondary data set that caused values to be screened
	 */
	private void screenNonOverlappingPrimaryTSValues(List<DataLocation> dataLocations, 
			Map<String, Map<TransformType, DataContainer>> dataContainers, StringBuilder computeFilterWarning)
	{
		// There is one counter per secondary location, indexed i-1, so the primary at index 0 has
		// no slot.
		int[] screenedCount = new int[dataContainers.size()-1];
		TimeSeriesContainer primaryTs = (TimeSeriesContainer) dataContainers.get(dataLocations.get(0).getName()).get(TransformType.None_Log);
		List<Integer> keepTimes = new ArrayList<>();
		List<Map<TransformType, List<Double>>> keepValues = new ArrayList<>();
		for(int i = 0; i < dataContainers.size(); i++)
		{
			keepValues.add(new HashMap<TransformType, List<Double>>());
			for(TransformType type : dataContainers.get(dataLocations.get(i).getName()).keySet())
			{
				keepValues.get(i).put(type, new ArrayList<Double>());
			}
		}
		
		for(int pIndex = 0; pIndex < primaryTs.times.length; pIndex++)
		{
			boolean shouldScreen = false;
			for(int i = 1; i < dataContainers.size(); i++)
			{
				TimeSeriesContainer secondaryTs = (TimeSeriesContainer) dataContainers.get(dataLocations.get(i).getName()).get(TransformType.None_Log);
				boolean timeExists = false;
				// A secondary time counts as overlapping only when it equals the primary time
				// exactly. Every matching secondary index appends a value, across all of that
				// location's transform types.
				for(int sIndex = 0; sIndex < secondaryTs.times.length; sIndex++)
				{
					if(primaryTs.times[pIndex] == secondaryTs.times[sIndex])
					{
						for(TransformType type : dataContainers.get(dataLocations.get(i).getName()).keySet())
						{
							if (!keepValues.get(i).containsKey(type))
							{
								keepValues.get(i).put(type, new ArrayList<Double>());
							}
							keepValues.get(i).get(type).add(((TimeSeriesContainer) dataContainers.get(dataLocations.get(i).getName()).get(type)).values[sIndex]);	
						}
						timeExists = true;
					}
				}
				if(!timeExists)
				{
					screenedCount[i-1]++;
					shouldScreen = true;
				}
			}
			// A primary time is kept only when every secondary location has an identical time. One
			// missing secondary screens the time for all locations.
			if(!shouldScreen)
			{
				keepTimes.add(primaryTs.times[pIndex]);
				for(TransformType type : dataContainers.get(dataLocations.get(0).getName()).keySet())
				{
					if (!keepValues.get(0).containsKey(type))
					{
						keepValues.get(0).put(type, new ArrayList<Double>());
					}
					keepValues.get(0).get(type).add(((TimeSeriesContainer) dataContainers.get(dataLocations.get(0).getName()).get(type)).values[pIndex]);	
				}
			}

			// If one thing was removed, all corresponding times/values must be removed.
			for(int i = 1; i < dataContainers.size(); i++)
			{
				for(TransformType type : keepValues.get(i).keySet())
				{
					if (keepValues.get(i).get(type).size() > keepTimes.size())
					{
						// This must stay the remove(int index) overload, not remove(Object). The
						// index is the number of kept times, which is the slot of the secondary
						// value appended for a primary time that was then screened. This keeps
						// each secondary list no longer than the kept times.
						keepValues.get(i).get(type).remove(keepTimes.size());
					}
				}
			}
		}

		for(int i = 0; i < dataContainers.size(); i++)
		{
			for(TransformType type : dataContainers.get(dataLocations.get(i).getName()).keySet())
			{
				TimeSeriesContainer ts = (TimeSeriesContainer) dataContainers.get(dataLocations.get(i).getName()).get(type);
				// Every container of every location, for every transform type, is rewritten in
				// place to share the kept primary times. numberValues is reset to match the new
				// array length.
				ts.times = new int[keepTimes.size()];
				ts.values = new double[keepTimes.size()];
				for(int j = 0; j < ts.times.length; j++)
				{
					ts.times[j] = keepTimes.get(j);
					ts.values[j] = keepValues.get(i).get(type).get(j);
				}
				ts.numberValues = ts.values.length;
			}
		}

		for(int i = 1; i < dataContainers.size(); i++)
		{
			if(screenedCount[i-1] > 0)
			{			
				computeFilterWarning.append("When comparing the Primary data set " + dataLocations.get(0).getName()
						+ " against the Secondary data set " + dataLocations.get(i).getName() + ":\n" + screenedCount[i-1] 
								+ " values in " + dataLocations.get(0).getName() 
								+ " were removed from consideration because corresponding value(s) not found in " + dataLocations.get(i).getName() + ".\n\n");
			}
		}
	}


	/**
	 * Compute correlation.
	 * @throws HecMathException 
	 *
	 */
	private void computeCorrelation() throws HecMathException
	{
		/* Populate Correlation Matrix. */
		for(CorrelationMatrix matrix : _correlationMatrices.values()) {
			matrix.computeCorrelations();
		}

	}

	private static void checkExceedanceProbabilityFrequencyCurve(DataLocation dataLocation) throws ComputationException {
		PairedValueFunction pvf;
		if(dataLocation.getFrequencyCurveData().isUsingImportedTableModel()) {
			pvf = dataLocation.getFrequencyCurveData().getFrequencyCurveImported();
		} else {
			pvf = dataLocation.getFrequencyCurveData().getFrequencyCurveDefault();
		}

		boolean hasData = false;

		if(pvf != null) {
			// Check if pvf contains any data
			hasData = Arrays.stream(pvf.getYArray())
					.filter(val -> val != Double.NEGATIVE_INFINITY)
					.findAny()
					.isPresent();
		}

		if(!hasData) {
			throw new ComputationException("Cannot extract correct paired data container from frequency curve with no data."
					+ " Please check data location \"" + dataLocation.getName() + "\"");
		}
	}

	private static void checkTypicalEventLength(DataLocation dataLocation) throws ComputationException {
		double typicalEventLength = dataLocation.getEventLength();

		// Zero is accepted. When both locations in a pair use 0, times must match exactly.
		if(!RMAConst.isValidValue(typicalEventLength) || typicalEventLength < 0) {
			throw new ComputationException("Typical Event Length must be a zero or positive value. Please enter a valid event length"
					+ " for data location " + dataLocation.getName() + ".");
		}
	}

	private static void checkReplacementValue(DataLocation dataLocation)  throws ComputationException {
		if(dataLocation.isUseLogTransform()) {
			double replacementValue = dataLocation.getReplacementValue();

			// NEGATIVE_INFINITY stands for an empty replacement value and is accepted. Any other
			// value must be above 0, and the check applies only when the log transform is used.
			if(replacementValue != Double.NEGATIVE_INFINITY && replacementValue <= 0) {
				throw new ComputationException("Replacement values for zeros and negative "
						+ " values must be a positive value "
						+ " or empty. Please enter a valid replacement value"
						+ " for data location " + dataLocation.getName() + ".");
			}
		}
	}

	/**
	 * Gets the transformed data container into 3 different versions: none/log, exceedance probability, and
	 * standard normal deviate.
	 *
	 */
	public static Map<TransformType, DataContainer> getTransformedDataContainer(String file, DataLocation dl, HecTime startTime, HecTime endTime) throws ComputationException, HecMathException
	{
		Map<TransformType, DataContainer> retval = new HashMap<>();
		Data data = dl.getData();

		if (data == null) {
			throw new ComputationException("Data Location \"" + dl.getName() + "\" does not have a selected data set. Please select a data set.");
		}

		// Build identifier.
		DSSIdentifier dssId = new DSSIdentifier(file, data.getStudyDSSPath());
		// If either bound is missing, it is taken from the data's own time series. Start is the
		// time of the first valid value and end the time of the last valid value. For paired data,
		// or when no valid value exists, the missing bound is left null.
		if (startTime == null || !startTime.isDefined() || endTime == null || !endTime.isDefined()) {

			DataContainer dc = data.getDataContainer();

			if (dc instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;

				if (tsc.times != null && tsc.times.length > 0)
				{

					// Make sure it's within bounds
					if (startTime == null || !startTime.isDefined())
					{
						for(int i = 0; i < tsc.values.length; i++)
						{
							if (RMAConst.isValidValue(tsc.values[i])) {
								startTime = new HecTime(tsc.times[i], 11);
								break;
							}
						}
					}

					if(endTime == null || !endTime.isDefined())
					{
						for(int i = tsc.values.length - 1; i >= 0; i--)
						{
							if (RMAConst.isValidValue(tsc.values[i])) {
								endTime = new HecTime(tsc.times[i], 11);
								break;
							}
						}
					}	
				}

			}
		}

		dssId.setTimeWindow(startTime, endTime);

		// Read data from file.
		DataContainer dc = DssFileManagerImpl.getDssFileManager().readDataContainer(dssId);

		// Wrap HecMath around data container
		HecMath math;
		if(dc instanceof PairedDataContainer) {
			math = new PairedDataMath();
			((PairedDataMath) math).setCurve(0);
		}
		else if(dc instanceof TimeSeriesContainer) {
			math =  new TimeSeriesMath();
		}
		else {
			throw new ComputationException("Only PairedDataContainers and TimeSeriesContainers can be transformed for a data location.");
		}

		math.setData(dc);

		// Replace values
		HecMath hMath;

		if (RMAConst.isValidValue(dl.getReplacementValue()))
		{
			// Values from -Double.MAX_VALUE through 0 are replaced by the location's replacement
			// value. This runs before log10, which is why checkReplacementValue requires a
			// positive replacement whenever the log transform is used.
			hMath = math.replaceValuesInRange(new HecDouble(-Double.MAX_VALUE), new HecDouble(0.0), new HecDouble(dl.getReplacementValue()));
		}
		else {
			// Remove anything <0
			hMath = math.screenWithMaxMin(0.0, Double.MAX_VALUE, Double.MAX_VALUE, false, ""); 	
		}

		// Put log transform as none/log correlation
		if(dl.isUseLogTransform()) {
			// The None_Log container holds log10 values when the location uses a log transform.
			// The exceedance transforms below start from this same hMath.
			hMath = hMath.log10();
		}

		DataContainer logDc = hMath.getData();
		logDc.fullName = dl.getName();
		retval.put(TransformType.None_Log, logDc);

		// If dl uses exceedance probability
		if(dl.useExceedanceProbability()) {

			// Put inverse normal as 'normal'
			NormalDist standard = new NormalDist(0.0, 1.0);
			PairedValueFunction pvf;
			ContDist dist;
			if(dl.getFrequencyCurveData().isUsingImportedTableModel()) {
				pvf = dl.getFrequencyCurveData().getFrequencyCurveImported();

				double[] exceedanceProbabilities = pvf.getXArray();
				double[] values = pvf.getYArray();
				double[] zVariates = new double[exceedanceProbabilities.length];

				// Put pvf as 'normal'
				for(int i = 0; i < exceedanceProbabilities.length; i++) {
					/* Step 1: Generate a Zv from Pi. Each Pi will have a corresponding  Zv, which is based on a standard normal (0,1) distribution. */

					// from %exceedance to %non-exceedance to prob to z-variate
					zVariates[i] = standard.invCDF(1.0-(exceedanceProbabilities[i]/100));
				}

				if(dl.isUseLogTransform()) {
					for(int i = 0; i < values.length; i++) {
						// The curve values are logged here so that they match the log10 data they
						// will be interpolated against.
						values[i] = Math.log10(values[i]);
					}
				}

				// After this call the curve maps z-variate to value. interpolateX then recovers
				// the z for a data value, and 1 - CDF(z) turns it back into an exceedance
				// probability.
				pvf.setArrays(zVariates, values);

				dist = null;
			}
			else if(dl.getFrequencyCurveData().isManualEntry()) {
				pvf = dl.getFrequencyCurveData().getFrequencyCurveDefault();

				double[] exceedanceProbabilities = pvf.getXArray();
				double[] values = pvf.getYArray();
				double[] zVariates = new double[exceedanceProbabilities.length];

				// Put pvf as 'normal'
				for(int i = 0; i < exceedanceProbabilities.length; i++) {
					/* Step 1: Generate a Zv from Pi. Each Pi will have a corresponding  Zv, which is based on a standard normal (0,1) distribution. */

					// from %exceedance to %non-exceedance to prob to z-variate
					zVariates[i] = standard.invCDF(1.0-(exceedanceProbabilities[i]/100));
				}

				if(dl.isUseLogTransform()) {
					for(int i = 0; i < values.length; i++) {
						values[i] = Math.log10(values[i]);
					}
				}

				pvf.setArrays(zVariates, values);

				dist = null;
			}
			else {
				// Re-compute *analytically* so we can go in between defined exceedance probs
				dist = dl.getFrequencyCurveData().getAnalyticalDistribution();

				pvf = null;
			}

			// Perform check to avoid transforming a frequency curve with no data.
			checkExceedanceProbabilityFrequencyCurve(dl);

			// For each ordinate, put 1 - PVF 
			hMath = hMath.transformWithFunction(
					new ScalarOperable() {
						@Override
						public double evaluate(double x) {
							// With an analytical distribution, the log10 data is raised back with
							// 10^x before getCDF is called. The table curves were logged instead,
							// so their data is left as it is.
							if (pvf == null)
							{
								if (dl.isUseLogTransform())
								{
									x = Math.pow(10, x);
								}
							}
							double newVal;
							if (dist == null)
							{
								newVal = 1.0 - standard.getCDF(pvf.interpolateX(x));

							} else
							{
								newVal = 1.0 - dist.getCDF(x);
							}
							return newVal;
						}
					}
			);


			DataContainer exceedDc = hMath.getData();
			exceedDc.fullName = dl.getName();
			if (exceedDc instanceof PairedDataContainer)
			{
				((PairedDataContainer) exceedDc).yparameter = "Excd. Prob.";
				((PairedDataContainer) exceedDc).yunits = "undef";
			} else if (exceedDc instanceof TimeSeriesContainer)
			{
				((TimeSeriesContainer) exceedDc).parameter = "Excd. Prob.";
				((TimeSeriesContainer) exceedDc).units = "undef";
			}

			retval.put(TransformType.ExceedanceProb, exceedDc);

			// For each transformed value, put inverse normal
			hMath = hMath.transformWithFunction(
					new ScalarOperable() {
						@Override
						public double evaluate(double val) {
							// This applies to the exceedance values just produced, so the standard
							// normal deviate is invCDF of the non-exceedance probability. For
							// example, 0.01 gives invCDF(0.99), about 2.326.
							return  standard.invCDF(1.0-val);
						}
					}
			);

			DataContainer standardDc = hMath.getData();
			standardDc.fullName = dl.getName();
			if (standardDc instanceof PairedDataContainer)
			{
				((PairedDataContainer) standardDc).yparameter = "Std. Norm. Dev.";
				((PairedDataContainer) standardDc).yunits = "undef";
			} else if (standardDc instanceof TimeSeriesContainer)
			{
				((TimeSeriesContainer) standardDc).parameter = "Std. Norm. Dev.";
				((TimeSeriesContainer) standardDc).units = "undef";
			}

			retval.put(TransformType.StandardNormal, standardDc);
		}

		return retval;
	}

	public double getCorrelation(TransformType type, String name1, String name2)
	{
		if (_correlationMatrices.containsKey(type) && _correlationMatrices.get(type).getCorrelations().containsKeys(name1, name2))
		{
			return _correlationMatrices.get(type).getCorrelations().get(name1, name2);
		}
		// NEGATIVE_INFINITY is returned when the type or the name pair has no correlation.
		return Double.NEGATIVE_INFINITY;
	}

	public PairedDataContainer getDataPair(TransformType type, String name1, String name2)
	{
		if (_correlationMatrices.containsKey(type) && _correlationMatrices.get(type).getCorrelations().containsKeys(name1, name2))
		{
			return _correlationMatrices.get(type).getDataPair(name1, name2);
		}
		return null;
	}

	public Map<String, SummaryStatistics> getSummaryStatistics(TransformType type)
	{
		return _summaryStatistics.get(type);
	}

	public SummaryStatistics getSummaryStatistics(TransformType type, String name)
	{
		Map<String, SummaryStatistics> map = _summaryStatistics.get(type);
		if (map != null)
		{
			return map.get(name); 
		}
		return null;
	}

	public String[] getDataLocationNames()
	{
		// The order matches _dataLocations, and getLogTransforms uses the same indexes.
		return _dataLocations.stream().map(dataLocation -> dataLocation.getName()).toArray(size -> new String[size]);
	}

	public boolean[] getLogTransforms()
	{
		boolean[] isLogTransforms = new boolean[_dataLocations.size()];
		for(int i = 0; i < isLogTransforms.length; i++)
		{
			isLogTransforms[i] = _dataLocations.get(i).isUseLogTransform();
		}
		
		return isLogTransforms;
	}
	
	public boolean hasDataFor(TransformType type)
	{
		CorrelationMatrix correlationMatrix = _correlationMatrices.get(type);
		if (correlationMatrix == null)
		{
			return false;
		}
		return correlationMatrix.hasData();
	}
	
	public void setComputeProgressHandler(ComputeProgressHandler computeProgressHandler) {
		_computeProgressHandler = computeProgressHandler;
	}
}
