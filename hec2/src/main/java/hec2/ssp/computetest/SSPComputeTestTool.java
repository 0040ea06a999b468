/*
 * Runs an automated compute-and-compare test of SSP studies, driven by an XML configuration. The
 * constructor parses the XML, may show a progress window, starts SSP, opens each listed study in
 * turn, and then exits SSP with a status code. Opening a study fires a static project listener
 * that starts a compute thread. That thread computes the analyses named in the XML, saves the
 * project, compares each configured DSS path against a reference DSS file, and appends a report to
 * an output file beside the XML. The main thread waits on a per-study CountDownLatch, and two
 * shared flags decide the final exit code.
 */
package hec2.ssp.computetest;

import com.rma.client.Browser;
import com.rma.editors.ComputeProgressDialog;
import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.message.Message;
import com.rma.model.Computable;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec.hecmath.DataSetResults;
import hec.hecmath.DssCompare;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.ui.AnimatedGlassPaneHandler;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import org.jdom.JDOMException;
import org.python.bouncycastle.util.Arrays;

import rma.util.RMAIO;

public class SSPComputeTestTool {

	/**
	 * Report path set by parseXMLFile from the XML file's directory and name plus
	 * OUTPUT_FILE_EXTENSION; stays empty until parsing succeeds.
	 */
	private String _computeToolOutputFile = "";
	/**
	 * Copied from the configuration's headless setting and written to the hideBrowserFrame
	 * property; when true, analyses compute directly through Computable.compute, otherwise through
	 * a ComputeProgressDialog.
	 */
	private boolean _computeToolNoBrowserFrame = true;
	private ComputeTest _configuration;
	/**
	 * Set by testStudy before the project open is queued, so that doCompute on the compute thread
	 * knows which analyses to run and compare.
	 */
	private ComputeTestStudy _currentStudy;
	/**
	 * A new latch with a count of one is made for each study; testStudy waits on it and any of the
	 * compute thread, the project listener or an error path releases it; extra count downs after
	 * zero have no effect.
	 */
	private CountDownLatch _projectComputeCDL;

	/**
	 * Started by the project listener for each opened project; checked to reject an overlapping
	 * open and joined after each study.
	 */
	private Thread _computeThread;
	/**
	 * Never reset once set: testing stops after the current study and shutdownSSP picks
	 * ERROR_DURING_COMPUTE.
	 */
	private boolean _errorDuringCompute = false;
	/**
	 * Set only in writeItemResults for failing curve kinds; it yields FAILED_COMPARISON_ERROR only
	 * when no compute error was recorded.
	 */
	private boolean _invalidResultFound = false;
	
	/**
	 * Process exit codes; the parsing code goes straight to System.exit, while shutdownSSP chooses
	 * between the other two, using 0 when neither flag is set.
	 */
	private static final int FAILED_PARSING_ERROR = 1;
	private static final int ERROR_DURING_COMPUTE = 4; 
	private static final int FAILED_COMPARISON_ERROR = -1;
	
	private static final String OUTPUT_FILE_EXTENSION = ".output";
	/**
	 * Divider lines written between the failed and the passing group, at analysis level (indent 1)
	 * and item level (indent 2).
	 */
	private static final String ANALYSIS_FAILED_NOTFAILED_SEP = "--------------------------------------------------------------------------------------";
	private static final String ITEM_FAILED_NOTFAILED_SEP = "======================================================================================";

	/**
	 * The steps run in this order on the calling thread, and each one blocks until done;
	 * parseXMLFile must run first because every later step reads _configuration.
	 */
	SSPComputeTestTool(String[] args) {
		parseXMLFile(args);
		setupProgressDialog();
		startSSP();
		doTesting();
		shutdownSSP();
	}
	
	private void setupProgressDialog() {
		// The window appears only when a display exists and the configuration asks for headless
		// mode, so there is visible feedback while the browser frame is hidden; closing it exits
		// the JVM.
		if(!GraphicsEnvironment.isHeadless() && _configuration.isHeadless()){
			JFrame progressFrame = new JFrame();
			progressFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			progressFrame.setSize(400, 200);
			progressFrame.setTitle("SSP Compute Testing");
			
			AnimatedGlassPaneHandler glassPane = new AnimatedGlassPaneHandler(progressFrame);
			glassPane.setMessage("Running...");
			glassPane.enableAnimatedWaitGlassPane();
			progressFrame.setLocationRelativeTo(null);
			progressFrame.setVisible(true);
		}
	}

	private void parseXMLFile(String[] args) {
		try {
			// args[0] must name the XML file; when no argument is given, main fills it in from a
			// file chooser.
			String computeToolXmlFile = args[0];
			System.out.println("Beginning parsing XML file: " + computeToolXmlFile);
			this._configuration = ComputeTest.parseFromXML(new File(computeToolXmlFile));
			// A null configuration and a thrown parse exception both end the process with
			// FAILED_PARSING_ERROR before SSP is started.
			if (this._configuration == null) {
				System.err.println("Error parsing XML File: " + computeToolXmlFile);
				System.exit(FAILED_PARSING_ERROR);
			}
			this._computeToolNoBrowserFrame = this._configuration.isHeadless();
			
			Path xmlFile = Paths.get(computeToolXmlFile);
			Path fileName = xmlFile.getFileName();
			String fileNameNoExtension = RMAIO.getFileNameNoExtension(fileName.toString());
			// The absolute parent is used so that a bare relative name such as run1.xml still
			// resolves to a real directory for the report.
			Path directory = xmlFile.toAbsolutePath().getParent();
			Path computeToolOutputFile = Paths.get(directory.toString(), fileNameNoExtension + OUTPUT_FILE_EXTENSION);
			this._computeToolOutputFile = computeToolOutputFile.toString();
			
			System.out.println("Successfully parsed XML file: " + computeToolXmlFile);
		} catch (ComputeTestXMLException | JDOMException | IOException e) {
			e.printStackTrace();
			System.exit(FAILED_PARSING_ERROR);
		}
	}

	private void startSSP() {
		System.out.println("Starting SSP");
		// The browser frame visibility is controlled through a system property.
		System.setProperty("hideBrowserFrame", Boolean.toString(this._computeToolNoBrowserFrame));
		System.out.println("Hiding browser frame: " + Boolean.getBoolean("hideBrowserFrame"));
		// Registered before SSP.main, so every project opened afterwards, including each study
		// opened by testStudy, reaches the listener that starts the compute thread.
		Project.addStaticProjectListener(new SSPComputeToolProjectAdapter());
		SSP.main(new String[0]);
		System.out.println("SSP Started");
	}

	private void doTesting() {
		System.out.println("Starting Compute Testing");
		File computeToolOutputFile = new File(this._computeToolOutputFile);
		// A report left from an earlier run is removed because compareAndWriteResults opens the
		// file in append mode; if the delete fails, the error flag is set and testing ends after
		// the first study.
		if (computeToolOutputFile.exists()) {
			try {
				Files.delete(computeToolOutputFile.toPath());
			} catch (IOException e) {
				e.printStackTrace();
				this._errorDuringCompute = true;
			}
		}
		// Studies run in configuration order, and the first one that ends with the error flag set
		// stops the loop; because the flag is sticky, no later study runs.
		for (ComputeTestStudy study : this._configuration.getStudies()) {
			if (!testStudy(study)) {
				break;
			}
		}
		
		System.out.println("Testing complete.");
	}

	/**
	 * Test a given study by opening it and waiting for the compute thread to finish.
	 * @param study - {@code ComputeTestStudy} containing the metadata of the study to test.
	 * @return Returns whether or not the study was successfully completed without errors.
	 */
	private boolean testStudy(ComputeTestStudy study) {
		// A latch that has reached zero cannot be reset, so each study needs a new one before the
		// open is queued.
		_projectComputeCDL = new CountDownLatch(1);
		File studyFile = study.getStudyFile();
		System.out.println("Attempting to open study: " + studyFile);
		if (studyFile.exists()) {
			try {
				// Must be assigned before the open is queued, because the compute thread started
				// by the listener reads it.
				_currentStudy = study;
				// projectOpen runs on the Swing event thread; if it throws, the latch is released
				// here so the main thread does not wait forever, and the throwable is rethrown on
				// the event thread.
				SwingUtilities.invokeLater(() -> {
					try{
						((SSPFrame) Browser.getBrowserFrame()).projectOpen(studyFile.toString());
					}catch(Throwable t){
						_errorDuringCompute = true;
						_projectComputeCDL.countDown();
						throw t;
					}
				});

				// Wait for compute to finish. 
				System.out.println("Waiting for compute thread to finish.");	
				// Returns once doCompute or the runner's finally block counts down, or once the
				// listener rejects the open or sees no project.
				_projectComputeCDL.await();
			} catch (InterruptedException e) {
				this._errorDuringCompute = true;
				e.printStackTrace();
				_projectComputeCDL.countDown();
				// Restores the interrupt status after recording the error, so the join below is
				// likely to be interrupted as well.
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("Error opening study!");
				this._errorDuringCompute = true;
				_projectComputeCDL.countDown();
			} finally {
				// If the compute thread is still running, wait up to two seconds for it to finish.
				if (_computeThread != null && _computeThread.isAlive()) {
					System.out.println("Attempting to join/terminate Compute Thread...");
					try {
						_computeThread.join(2000);
					} catch (InterruptedException e) {
						System.err.println("Interrupted while waiting for compute thread to terminate!");
						e.printStackTrace();
						Thread.currentThread().interrupt();
					} finally {
						// A thread still alive after the timeout is only reported, not stopped; if
						// it is still running when the next study opens, the listener rejects that
						// open as an error.
						if (_computeThread.isAlive()) {
							System.err.println("Compute thread has not terminated!");
						} else {
							System.out.println("Compute thread successfully completed.");
						}
					}
				}
			}
		} else {
			// A missing study file counts as a compute error, so doTesting's loop stops after this
			// study.
			this._errorDuringCompute = true;
			System.err.println("Error: Study file " + studyFile + " does not exist!");
			_projectComputeCDL.countDown();
		}
		
		// The flag covers every error since the run began, not only those from this study.
		if (this._errorDuringCompute) {
			System.out.println("Error computing!");
			return false;
		}
		return true;
	}

	/**
	 * Runs on the compute thread: names from all of the study's analysis types form the run list,
	 * and matching Computable managers are computed in the project's manager order.
	 */
	private void doCompute() {
		System.out.println("Doing compute.");
		SSPFrame sspFrame = (SSPFrame) Browser.getBrowserFrame();
		List<Manager> managerList = Project.getCurrentProject().getManagerList();
		List<ComputeTestAnalysisType> testAnalysisTypes = this._currentStudy.getTestAnalysisTypes();
		List<String> analysisToRun = testAnalysisTypes
										.stream()
										.map(ComputeTestAnalysisType::getAnalysis) 
										.flatMap(Collection::stream) 
										.map(ComputeTestAnalysis::getName)
										.collect(Collectors.toList());
		
		// This filtered list, not just the managers actually computed, goes to
		// compareAndWriteResults, which finds each configured analysis in it by name.
		managerList = managerList.stream()
				.filter(manager -> manager instanceof Computable)
				.collect(Collectors.toList());

		for (Manager manager : managerList) {
			
			// Only compute analysis that are specifically stated in the XML file
			if (!analysisToRun.contains(manager.getName())) {
				continue;
			}
			
			if (this._computeToolNoBrowserFrame) {
				Computable computable = (Computable) manager;
				boolean successful = computable.compute();
				if (!successful) {
					this._errorDuringCompute = true;
					System.err.println("Error computing " + manager.getName() + " see log for details.");
				}
			} else {
				computeGraphically(manager);
			}

			// The first failed compute skips the remaining analyses, but saving and comparison
			// still run for every configured analysis.
			if (this._errorDuringCompute) {
				break;
			}
		}

		sspFrame.saveAllAction();
		compareAndWriteResults(managerList);
		
		// Releases testStudy as soon as the report is written; the runner's finally block counts
		// down again with no effect.
		_projectComputeCDL.countDown();
	}

	/**
	 * Graphical compute of a {@link Manager}. Blocks this thread until computing is complete.
	 * @param manager - to computed.
	 */
	private void computeGraphically(Manager manager) {
		// The dialog is built on the event thread, so this latch keeps the compute thread blocked
		// until either the completion callback or the catch block counts it down.
		CountDownLatch computeComplete = new CountDownLatch(1);
		try {
			EventQueue.invokeLater(() -> {
				try {
					ComputeProgressDialog progressDialog = new ComputeProgressDialog(Browser.getBrowserFrame(), (Computable) manager);
					// The callback receives whether the compute succeeded; a failure is posted to
					// the browser frame's messages and sets the error flag before this thread is
					// released.
					progressDialog.addComputeCompleteListener(successful -> {
						System.out.println("Successfully computed.");
						progressDialog.closeDialog(true);
						progressDialog.dispose();
						if (!successful) {
							Browser.getBrowserFrame().addMessage(new Message("Error computing " + manager.getName() + " see log for details."));
							System.err.println("Error computing " + manager.getName() + " see log for details.");
							this._errorDuringCompute = true;
						}
						computeComplete.countDown();
					});
				} catch (Exception e2) {
					e2.printStackTrace();
					System.err.println("Error computing " + manager.getName() + " see log for details.");
					this._errorDuringCompute = true;
					computeComplete.countDown();
				}
			});
			computeComplete.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			this._errorDuringCompute = true;
		}
	}

	/**
	 * Compares computed {@link Manager} items to expected reference values.
	 * Writes the results in tabbed levels to the output file.
	 * @param computedManagers
	 */
	private void compareAndWriteResults(List<Manager> computedManagers) {
		
		// Filter out duplicate entries.
		List<ComputeTestAnalysis> analysisRun = this._currentStudy
											.getTestAnalysisTypes()
											.stream()
											.map(ComputeTestAnalysisType::getAnalysis) // Flat out list of all analysis, might have duplicates
											.flatMap(Collection::stream) // Again, probably have some duplicates
											.distinct()
											.collect(Collectors.toList());
		
		// Opened in append mode, so each study's report follows the previous one in the same file.
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(this._computeToolOutputFile, true))){
			writeIndentedString(writer, "Study: " + this._currentStudy.getStudyFile().toString(), 0);
			// Every analysis is compared before anything is written, because the ordering below
			// depends on the results stored on each item.
			for (ComputeTestAnalysis analysis : analysisRun) {
				compareAnalysis(computedManagers, analysis);
			}

			// Write analysis that didn't compare successfully first, then successful, this keeps it more organized.
			Iterator<ComputeTestAnalysis> analysisIterator = analysisRun.iterator();
			boolean failedWritten = false;
			while (analysisIterator.hasNext()) {
				ComputeTestAnalysis analysis = analysisIterator.next();
				if (!comparedSuccessfully(analysis))  {
					failedWritten = true;
					writeAnalysisResults(writer, analysis);
					analysisIterator.remove();
				}
			}
			
			// The divider appears only when both the failed and the passing group are non-empty.
			if (failedWritten && !analysisRun.isEmpty()) {
				writeIndentedString(writer, ANALYSIS_FAILED_NOTFAILED_SEP, 1);
			}
			
			for (ComputeTestAnalysis analysis : analysisRun) {
				writeAnalysisResults(writer , analysis);
			}
		} catch (IOException e) {
			// A write failure counts as a compute error and stops testing after this study.
			this._errorDuringCompute = true;
			e.printStackTrace();
			System.err.println("Error writing output file!");
		}
	}
	
	/**
	 * Default implementation to see if an entire {@code ComputeTestAnalysis} compared without error 
	 * @param analysis to check if compared successfully.
	 * @return true if all items in {@code ComputeTestAnalysis} has a successful {@link ComparisonResults} object
	 * 			
	 */
	private static boolean comparedSuccessfully(ComputeTestAnalysis analysis) {
		// An analysis with no items counts as a success.
		List<ComputeTestItem<ComputeTestAnalysis>> items = analysis.getItems();
		for (ComputeTestItem<ComputeTestAnalysis> item : items) {
			if (!computeTestItemComparedSuccessfully(item)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An item fails when it has no results, has a non-empty error message, or has any checked
	 * curve whose result is neither NO_DIFFERENCE_FOUND nor DIFFERENCE_WITHIN_TOLERANCE; an empty
	 * result list with no message passes.
	 */
	private static boolean computeTestItemComparedSuccessfully(ComputeTestItem<ComputeTestAnalysis> item) {
		ComparisonResults results = item.getComparisonResults();
		if (results == null) {
			return false;
		}
		String resultsErrorMessage = results.getErrorMessage();
		if (resultsErrorMessage != null && !resultsErrorMessage.isEmpty()) {
			return false;
		}
		
		List<DataSetResults> comparisonResults = results.getResults();
		// Curves are chosen by index: a null array selects all, otherwise only the listed indices
		// count, and a single result is always checked. With curves {0,2} and four results,
		// indices 0 and 2 are checked; with one result, index 0 is checked whatever the array
		// holds.
		int[] curvesToCheck = item.getCurvesOrDefault();
		for (int i = 0; i < comparisonResults.size(); i++) {
			if (curvesToCheck == null || Arrays.contains(curvesToCheck, i) || comparisonResults.size() == 1) {
			    DataSetResults individualResults = comparisonResults.get(i);
			    switch(individualResults.getResultSType()){
		    	case NO_DIFFERENCE_FOUND:
		    	case DIFFERENCE_WITHIN_TOLERANCE:
		    		break;
		    	default:
		    		return false;
			    }
			}
		}
		return true;
	}

	// For each item specified by the analysis, read it's values from the reference DSS file
	// then read the same values from the computed DSS file for the analysis. Then perform
	// a comparison between the two datasets.
	private static boolean compareAnalysis(List<Manager> computedManagers, ComputeTestAnalysis analysis) {
		String analysisName = analysis.getName();
		Manager computedManagerForAnalysis = computedManagers.stream()
																.filter(manager -> analysisName.equals(manager.getName()))
																.findFirst()
																.orElse(null);
		
		List<ComputeTestItem<ComputeTestAnalysis>> items = analysis.getItems(); 
		if (computedManagerForAnalysis instanceof SSPAnalysis) {
			for (ComputeTestItem<ComputeTestAnalysis> item : items) {
				String dssPath = item.getDSSPath();

				// Both files are read at the same DSS path: the reference file comes from the item
				// or its default, and the study file is the analysis's output DSS file.
				String referenceDSSFile = item.getReferenceDSSFileOrDefault().getAbsolutePath();
				String studyDSSFile = ((SSPAnalysis) computedManagerForAnalysis).getOutputDssFilename();

				DSSIdentifier referenceDSSId = new DSSIdentifier(referenceDSSFile, dssPath);
				ComputeTestToolFileManager.Either<String, ? extends DataContainer> referenceDataContainer = ComputeTestToolFileManager.readDataContainer(referenceDSSId);
				DSSIdentifier studyDSSId = new DSSIdentifier(studyDSSFile, dssPath);
				ComputeTestToolFileManager.Either<String, ? extends DataContainer> studyDataContainer = ComputeTestToolFileManager.readDataContainer(studyDSSId);
				String referenceError = referenceDataContainer.getLeft();
				String studyError = studyDataContainer.getLeft();

				ComparisonResults results;
				// A study read error is checked before a reference read error; either one gives
				// results with an empty list, so the item fails on its message alone.
				if (studyError != null && !studyError.equals("")) {
					results = new ComparisonResults("Study Dataset Error: " + studyError, Collections.emptyList());
				} else if (referenceError != null && !referenceError.equals("")) {
					results = new ComparisonResults("Reference Dataset Error: " + referenceError, Collections.emptyList());
				} else {
					// The item's tolerance goes in as a one-element array; the returned list is
					// what the curve-index filter walks when the item is judged and written.
					List<DataSetResults> dataSetResults = DssCompare.compareDataSet(referenceDataContainer.getRight(), studyDataContainer.getRight(), new double[] { item.getToleranceOrDefault() });
					results = new ComparisonResults(null, dataSetResults);
				}
				item.setComparisonResults(results);
			}
			
			return true;
		}
		return false;
	}

	private boolean writeAnalysisResults(BufferedWriter writer, ComputeTestAnalysis analysis) throws IOException {
		// Copy into an ArrayList so items can be removed while iterating without touching the analysis itself
		List<ComputeTestItem<ComputeTestAnalysis>> items = new ArrayList<>(analysis.getItems());
		writeIndentedString(writer, "Analysis: " + analysis.getName(), 1);
		Iterator<ComputeTestItem<ComputeTestAnalysis>> itemIterator = items.iterator();
		boolean failedWritten = false;
		// Failing items are written first and removed from the copy, so the second loop writes
		// only passing items.
		while (itemIterator.hasNext()) {
			ComputeTestItem<ComputeTestAnalysis> item = itemIterator.next();
			if (!computeTestItemComparedSuccessfully(item)) {
				failedWritten = true;
				writeItemResults(writer, item);
				itemIterator.remove();
			}
		}
		
		if (failedWritten && !items.isEmpty()) {
			writeIndentedString(writer, ITEM_FAILED_NOTFAILED_SEP, 2);
		}
		
		for (ComputeTestItem<ComputeTestAnalysis> item : items) {
			writeItemResults(writer, item);
		}
		// This reflects the global error flag, not the outcome of this analysis's comparison.
		return !this._errorDuringCompute;
	}

	/**
	 * Indent levels run study 0, analysis 1, item 2, path 3 and results 4, with 5 for curve
	 * details when more than one curve is reported.
	 */
	private void writeItemResults(BufferedWriter writer, ComputeTestItem<ComputeTestAnalysis> item) throws IOException {
		writeIndentedString(writer, "Item: " + item.getName(), 2);
		writeIndentedString(writer, "Path: " + item.getDSSPath(), 3);
		ComparisonResults results = item.getComparisonResults();
		// Null or error results write only a message and leave _invalidResultFound unchanged, even
		// though the item counts as failed.
		if (results == null) {
			writeIndentedString(writer, "Did not compute successfully.", 4);
			return;
		}

		String resultsErrorMessage = results.getErrorMessage();
		if (resultsErrorMessage != null && !resultsErrorMessage.equals("")) {
			writeIndentedString(writer, "Results: " + resultsErrorMessage, 4);
			return;
		}

		List<DataSetResults> dataSetResults = results.getResults();

		int[] curvesToCheck = item.getCurvesOrDefault();
		for (int i = 0; i < dataSetResults.size(); i++) {
			if (curvesToCheck == null || Arrays.contains(curvesToCheck, i) || dataSetResults.size() == 1) {
				DataSetResults curveResults = dataSetResults.get(i);
				DataSetResults.ResultsType resultsType = curveResults.getResultSType();
				int indent = 4;

				writeIndentedString(writer, "Curve: " + curveResults.getName(), indent);
				// Print indent of one more if we checked more than one curve
				// and we have more than one curve to validate
				if (curvesToCheck == null) {
					if (dataSetResults.size() != 1) {
						indent++;
					}
				} else if (curvesToCheck.length > 1 && dataSetResults.size() != 1) {
					indent++;
				}

				writeIndentedString(writer, "Results: " + resultsType.toString(), indent);

				// Only the kinds listed with a flag assignment mark an invalid result; every other
				// kind writes just its Results line.
				switch (resultsType) {
					case NO_DIFFERENCE_FOUND:
						break;
					case DIFFERENCE_WITH_LABELS:
					case DIFFERENT_UNITS:
						this._invalidResultFound = true;
						System.out.println("Invalid result (bad labels/units) found for item: " + item.getName() + " " + item.getDSSPath());
						break;
					case DIFFERENT_LENGTHS:
					case DIFFERENCE_WITH_NUMBER_OF_CURVES:
						// Invalid result found
						writeIndentedString(writer, "Computed Length: " + curveResults.getComputedLength(), indent);
						writeIndentedString(writer, "Reference Length: " + curveResults.getReferenceLength(), indent);
						System.out.println("Invalid result (lengths/num of curves) found for item: " + item.getName() + " " + item.getDSSPath());
						this._invalidResultFound = true;
						break;
					case DIFFERENCE_OUTSIDE_OF_TOLERANCE:
						// Invalid result found
						writeIndentedString(writer, "Tolerance: " + item.getToleranceOrDefault(), indent);
						writeIndentedString(writer, "Max Absolute Diff: " + curveResults.getMaxAbsDiff(), indent);
						writeIndentedString(writer, "Mean Absolute Diff: " + curveResults.getMeanAbsDiff(), indent);
						writeIndentedString(writer, "Mean Diff: " + curveResults.getMeanDiff(), indent);
						writeIndentedString(writer, "Root Mean Square Diff: " + curveResults.getRootMeanSquareDiff(), indent);
						System.out.println("Invalid result (out of tolerance)  found for item: " + item.getName() + " " + item.getDSSPath());
						this._invalidResultFound = true;
						break;
					case DIFFERENCE_WITHIN_TOLERANCE:
						break;
					case MISSING_COMPUTED_DATASET:
						writeIndentedString(writer, "Missing Dataset: computed", indent);
						System.out.println("Invalid result (missing computed dataset) found for item: " + item.getName() + " " + item.getDSSPath());
						this._invalidResultFound = true;
						break;
					// MISSING_DATASET is reported as the reference side missing, unlike
					// MISSING_COMPUTED_DATASET above.
					case MISSING_DATASET:
						writeIndentedString(writer, "Missing Dataset: reference", indent);
						System.out.println("Invalid result (missing reference dataset) found for item: " + item.getName() + " " + item.getDSSPath());
						this._invalidResultFound = true;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Writes a string with tabs prepended to a writer, will add in a newline character.
	 * Assumes tab-size is going to be kept default when people are looking at it.
	 * @param writer - to write the string to
	 * @param toWrite - string to write
	 * @param indentLevel how many tabs to indent the string
	 */
	private static void writeIndentedString(Writer writer, String toWrite, int indentLevel) throws IOException {
		// For example, ("Path: x", 3) writes three tabs, then "Path: x" and a newline; a zero or
		// negative level writes no tabs.
		StringBuilder toWriteBuilder = new StringBuilder();
		for (int i = 0; i < indentLevel ; i++) {
			toWriteBuilder.append("\t");
		}
		toWriteBuilder.append(toWrite);
		toWriteBuilder.append("\n");
		writer.write(toWriteBuilder.toString());
	}

	private void shutdownSSP() {
		int exitCode = 0;
		
		// Compute errors take precedence over invalid comparisons, so a run with both ends with
		// ERROR_DURING_COMPUTE.
		if (this._errorDuringCompute) {
			exitCode = ERROR_DURING_COMPUTE;
		} else if (this._invalidResultFound) {
			exitCode = FAILED_COMPARISON_ERROR; 
		}
		
		// The process exits through the browser frame with the chosen code instead of through
		// System.exit.
		Browser.getBrowserFrame().exitBrowserAction(exitCode);
	}

	public static void main(String[] args) {
		// With no argument, the path comes from a file chooser, so the constructor always receives
		// an array.
		if (args.length == 0) {
			args = pickFileWithFileChooser(args);
		}

		new SSPComputeTestTool(args);
	}

	private static String[] pickFileWithFileChooser(String[] args) {
		System.out.println("Please select a compute tool XML file in the provided file chooser.");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String fileName = f.getName();
				String fileExtension = RMAIO.getFileExtension(fileName);
				// The extension from RMAIO.getFileExtension is compared with ".xml", dot included
				// and case ignored; directories stay listed so the user can move between folders.
				return f.isDirectory() || fileExtension.equalsIgnoreCase(".xml");
			}

			@Override
			public String getDescription() {
				return "Compute Testing XML File (.xml)";
			}
		});

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("Open Compute Testing XML File");

		int result = fileChooser.showOpenDialog(null);
		// Cancelling ends the process with code 0 before SSP starts.
		if (result == JFileChooser.CANCEL_OPTION) {
			System.out.println("File chooser dialog canceled, exiting.");
			System.exit(0);
		} else if (result == JFileChooser.APPROVE_OPTION) {
			args = new String[] { fileChooser.getSelectedFile().getAbsolutePath() };
			System.out.print("Opening selected file: ");
			System.out.println(args[0]);
		}
		return args;
	}

	private final class SSPComputeToolProjectAdapter extends ProjectAdapter {
		public void projectOpened(ProjectEvent e) {
			String projectName = e.getProject().getName();
			System.out.println("Project " + projectName + " Opened.");
			// An open that arrives while the previous compute thread is still alive is an error:
			// the waiting study is released and no second thread starts.
			if (_computeThread != null && _computeThread.isAlive()) {
				System.err.println("Error! Attempting to run multiple compute threads at the same time!");
				_errorDuringCompute = true;
				_projectComputeCDL.countDown();
				return;
			} else if (e.getProject().isNoProject()) {
				_computeThread = null;
				_projectComputeCDL.countDown();
				return;
			} else {
				System.out.println("Creating new Compute Thread for project " + projectName);
				_computeThread = new Thread(new ComputeToolComputeRunner());
			}
			
			_computeThread.setName("SSP Compute Testing Compute Thread");
			System.out.println("Starting Compute Thread!");
			_computeThread.start();
		}
	}

	private class ComputeToolComputeRunner implements Runnable {
		@Override
		public void run() {
			try {
				System.out.println("Running thread to compute");
				// Project just opened, so let's wait a little bit so we don't have any
				// synchronization problems between UI thread and ours
				System.out.println("Waiting for SSP to initialize project.");
				try {
					Thread.sleep(1500L);
				} catch (InterruptedException e1) {
					// An interrupt during the pause is restored but does not skip the compute.
					Thread.currentThread().interrupt();
				}
				doCompute();
			} catch (Exception e) {
				SSPComputeTestTool.this._errorDuringCompute = true;
				System.err.println("Error computing!");
				e.printStackTrace();
			} catch (Throwable t) {
				SSPComputeTestTool.this._errorDuringCompute = true;
				System.err.println("Error computing!");
				t.printStackTrace();
				throw t;
			} finally {
				System.out.println("Compute thread finished, counting down.");
				// Runs even when doCompute throws, so testStudy never waits on a compute thread
				// that has already ended.
				_projectComputeCDL.countDown();
			}
		}
	}
}
