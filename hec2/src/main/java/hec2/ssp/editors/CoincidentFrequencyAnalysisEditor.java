/*
 * Edits, validates and computes a coincident frequency analysis through five tabs, then shows its
 * results, plots and text report. The analysis being edited is held in _analysis. fillForm copies
 * it into the fields and tabs, and saveForm writes them back, adding a new analysis to the project
 * on its first save. A compute saves the form, checks the name, frequency index table, break
 * points and probabilities, registers the editor as a compute listener, and then runs either
 * through an AnalysisComputeWorker or directly. Errors and warnings reported during the compute
 * collect in _messages, which are shown on failure and cleared when the compute finishes.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorFrame;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.gfx2d.PlotLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.gfa.model.CFFrequencyIndexTable;
import hec2.gfa.model.CoincidentFrequencyAnalysisCompute;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.commands.NewCoincidentFrequencyAnalysisCommand;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.CFAnalysisGeneralTab;
import hec2.ssp.ui.CFAnalysisResponseCurvesTab;
import hec2.ssp.ui.CFAnalysisResultsTab;
import hec2.ssp.ui.CFAnalysisVariableATab;
import hec2.ssp.ui.CFAnalysisVariableBTab;
import hec2.ssp.ui.CoincidentFrequencyAnalysisNode;
import hec2.ssp.ui.LogTransEditor;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * As a ComputeProgressListener it keeps only error and warning messages. As an AnalysisComputer it
 * supplies the compute step and the success, failure and finish steps that computeAction calls in
 * that order.
 */
public class CoincidentFrequencyAnalysisEditor extends AbstractFrequencyEditor implements LogTransEditor,
		ComputeProgressListener, AnalysisComputer {

	/**
	 * Both fractions go to setInitialSize in the constructor, together with the 950 and 825 values
	 * also used as the default size.
	 */
	private static final double INITIAL_SIZE_PERCENTAGE_X = .70;

	private static final double INITIAL_SIZE_PERCENTAGE_Y = .70;

	/**
	 * Null when nothing is selected, or when fillForm received an object of another type;
	 * viewReportAction and plotAnalyticalCurveAction return early in that case.
	 */
	private CoincidentFrequencyAnalysis _analysis = null;

	private JButton _computeButton;
	private JButton _plotDurationCurveButton;
	private JButton _viewReportButton;
	private JButton _printButton;

	CFAnalysisGeneralTab _generalTab;

	CFAnalysisVariableATab _variableATab;

	CFAnalysisVariableBTab _variableBTab;

	CFAnalysisResponseCurvesTab _responseCurveTab;

	CFAnalysisResultsTab _resultsTab;
	
	private String _dataUnits;
	private String _dataType;
	
	/**
	 * Error and warning texts reported during one compute; cleared before the compute starts and
	 * again in computeFinished, so messages from an earlier run never appear.
	 */
	private List<String> _messages = new ArrayList<String>();
	
	/**
	 * True only while fillForm is copying an analysis into the controls, so tabs can tell
	 * programmatic changes from user edits through isFillingForm.
	 */
	private boolean _fillingForm;

	public CoincidentFrequencyAnalysisEditor() {
		this(Browser.getBrowserFrame());
	}

	public CoincidentFrequencyAnalysisEditor(Frame parent) {
		super(parent);
		// addListeners dereferences the buttons created in buildControls, so those buttons must
		// already exist when this line runs.
		addListeners();
		setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
		setLocation();
	}

	protected void buildControls() {
		setDefaultSize(950, 825);

		// The base title is kept in _title so setCoincidentFrequencyAnalysis can append the
		// analysis name to it later.
		_title = SSPI18n.getI18n("Coincident.Frequency.Analysis.Editor.Title").getText();
		setTitle(_title);

		super.buildControls();

		setDataSetComboboxNeeded(false);

		_computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;
		// Buttons sit in grid columns 0, 1, 4 and 5 of one row; columns 2 and 3 are left empty.
		_buttonPanel.add(_computeButton, gbc);

		_plotDurationCurveButton = SSPI18n.getI18n("Coincident.Frequency.Analysis.Editor.Plot.Button")
				.createJButton();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;
		_buttonPanel.add(_plotDurationCurveButton, gbc);

		// Move the report button to the right
		_viewReportButton = SSPI18n.getI18n("CFA.Editor.View.Report.Button").createJButton();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;
		_buttonPanel.add(_viewReportButton, gbc);

		_printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		// Printing starts disabled and is enabled only through setPrintButtonEnabled.
		_printButton.setEnabled(false);
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;
		_buttonPanel.add(_printButton, gbc);

		_generalTab = new CFAnalysisGeneralTab(this);
		_variableATab = new CFAnalysisVariableATab(this);
		_variableBTab = new CFAnalysisVariableBTab(this);
		_responseCurveTab = new CFAnalysisResponseCurvesTab(this);
		_resultsTab = new CFAnalysisResultsTab(this);

		// Tabs appear in the order added, and the SelectedTab index written by saveState refers to
		// this order.
		addPanel(_generalTab);
		addPanel(_variableATab);
		addPanel(_variableBTab);
		addPanel(_responseCurveTab);
		addPanel(_resultsTab);
	}

	private void addListeners() {
		_computeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button path shows dialogs and goes through the worker, because both flags
				// are true.
				computeAction(true, true);
			}
		});

		_plotDurationCurveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plotAnalyticalCurveAction();
			}
		});

		_viewReportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewReportAction();
			}
		});

		_printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printReportAction();
			}
		});

		getTabbedPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabChangedAction();
			}
		});
	}

	public void setPrintButtonEnabled(boolean enabled) {
		_printButton.setEnabled(enabled);
	}

	protected void printReportAction() {
		getResultsTab().printTableAction();
	}

	protected void tabChangedAction() {
		getTabbedPane().getSelectedIndex();
		Component comp = getTabbedPane().getSelectedComponent();

		// Fire off tabOpening event to any tabs that need to know this
		if (comp instanceof AbstractHelpPanel) {
			((AbstractHelpPanel) comp).tabOpening();
		}

		// The results tab is refreshed on every tab change, whichever tab was selected.
		getResultsTab().stateChanged(null);
	}

	public void setCoincidentFrequencyAnalysis(CoincidentFrequencyAnalysis analysis) {
		// The form and data set list are reset before the null check, so passing null leaves an
		// empty form with the plain title.
		clearForm();
		fillDataCombo();
		if (analysis == null) {
			setTitle(_title);
			_analysis = null;
			return;
		}
		_analysis = analysis;
		setTitle(_title + " " + analysis.getName());
		
		fillForm(_analysis);

	}

	/**
	 * View the report text file.
	 */
	public void viewReportAction() {
		if (_analysis == null) {
			return;
		}
		viewReportAction(_analysis, this);
	}

	/**
	 * View the report text file of the specified CoincidentFrequencyAnalysis and display
	 * the TextEditorFrame with a location relative to the specified Window.  
	 * @param analysis - CoincidentFrequencyAnalysis whose report should be displayed.
	 * @param editor - Window used to position the TextEditorFrame in relation to.
	 */
	public static void viewReportAction(CoincidentFrequencyAnalysis analysis, Window editor) {
		// Nothing opens when the report file does not exist yet, for example before the first
		// compute.
		String report = analysis.getReportFileName();
		if (FileManagerImpl.getFileManager().fileExists(report)) {
			Identifier id = new Identifier(report);
			id.setFile(FileManagerImpl.getFileManager().getFile(report));
			final TextEditorFrame reportFrame = new CfaTextEditorFrame(id, false);
			// CfaTextEditorFrame.setVisible(true) restores any saved size and location before
			// showing, so these values apply only until a size has been saved.
			reportFrame.setLocationRelativeTo(editor);
			reportFrame.setSize(850, 550);
			reportFrame.setMinimumSize(new Dimension(950, 825));
			reportFrame.pack();

			reportFrame.setVisible(true);

			// Raising the frame in a later event puts it in front after the show has been
			// processed.
			EventQueue.invokeLater(new Runnable() {

				public void run() {
					reportFrame.toFront();
				}

			});

		}
	}
	
	public void addErrorMessage(String msg) {
		// Errors and warnings are the only messages kept; onFailedCompute shows them together.
		_messages.add(msg);
	}

	/**
	 * Log, image, plain and status messages, along with the position updates, are ignored by this
	 * editor.
	 */
	public void addLogMessage(String msg) {		
	}

	public void addImage(String imgFile) {		
	}

	public void addMessage(String msg) {		
	}

	public void addWarningMessage(String msg) {
		_messages.add(msg);
	}

	public void setComputePosition(int computePosition) {
	}

	public void setModelPosition(int currentLocation) {
	}

	public void setStatusMessage(String msg) {
	}

	public void computeComplete(boolean successful) {}
	
	/**
	 * Builds one plot for several analyses. Null analyses and analyses without results add no
	 * curve, and nothing opens when getPlotLayout returns null.
	 */
	public static void plotAnalyticalCurveAction(List<CoincidentFrequencyAnalysis> analysisList, CoincidentFrequencyAnalysisEditor editor) {
		if(analysisList == null || analysisList.size() == 0) return;
		
		List<AnalysisResult> resultsList = new ArrayList<AnalysisResult>(analysisList.size());
		for(int i=0; i<analysisList.size(); ++i) {
			CoincidentFrequencyAnalysis analysis = analysisList.get(i);
			if(analysis == null) continue;
			AnalysisResult results = analysis.getResults();
			if(results == null) continue;
			resultsList.add(results);
		}
		PlotLayout pl = CFAnalysisResultsTab.getPlotLayout(resultsList);
		
		StringBuilder title = new StringBuilder("Coincidence Frequency Plot for ");
		int titleStart = title.length();
		// The title lists the name of every non-null analysis, including those with no results.
		// For example, A, null and B give "Coincidence Frequency Plot for A, B", because the
		// separator is added only once text follows the fixed prefix.
		for(int i=0; i<analysisList.size(); ++i) {
			if(analysisList.get(i) == null) continue;
			if(title.length() > titleStart)
				title.append(", ");
			title.append(analysisList.get(i).getName());
		}
		
		if (pl != null) {
			SSPPlotWindow plot = new SSPPlotWindow();

			plot.getPlotpanel().buildComponents(pl);
			plot.setTitle(title.toString());
			VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
			plot.setLocationRelativeTo(editor);
			plot.setVisible(true);
		}
	}

	/**
	 * Plot the Duration curve.
	 */
	public void plotAnalyticalCurveAction() {
		// Nothing is plotted without a selected analysis or until results exist.
		if (_analysis == null) {
			return;
		}
		AnalysisResult results = _analysis.getResults();
		if (results != null) {
			CoincidentFrequencyAnalysisCompute analysis = (CoincidentFrequencyAnalysisCompute) results.getAnalysis();
			// A one-element list lets this use the same layout builder as the multi-analysis plot.
			List<AnalysisResult> resultsList = new ArrayList<AnalysisResult>(1);
			resultsList.add(results);
			PlotLayout pl = CFAnalysisResultsTab.getPlotLayout(resultsList);
			if (pl != null) {
				SSPPlotWindow plot = new SSPPlotWindow(this, pl.getTitle());

				plot.getPlotpanel().buildComponents(pl);
				CFAnalysisResultsTab.fixPlotPanel(plot.getPlotpanel());
				plot.setLocationRelativeTo(this);
				plot.setVisible(true);
			}
		}
	}

	/**
	 * Saves the form first and stops if the save fails, so the compute always runs on the saved
	 * inputs. fromEditor chooses the AnalysisComputeWorker path; otherwise compute and its
	 * follow-up steps run on the calling thread.
	 */
	public void computeAction(boolean showDialog, boolean fromEditor) {

		if (!saveForm()) {
			return;
		}
		
		if(!isValidData(showDialog)) return;
		
		// Messages are cleared and the listener is added only after validation passes, so a failed
		// check leaves no listener registered. computeFinished removes the listener again.
		_messages.clear();
		_analysis.addComputeListener(this);	
			
		if(fromEditor) {
			AnalysisComputeWorker worker = new AnalysisComputeWorker(this, showDialog);
			worker.execute();
		}
		else {
			if(compute(showDialog)) {
				onSuccessfulCompute(showDialog);
				computeFinished(true, showDialog);
			}
			else {
				onFailedCompute(null, showDialog);
				computeFinished(false, showDialog);
			}
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which is the only problem shown,
	 * and only when showDialog is true.
	 */
	private boolean isValidData(boolean showDialog) {
		if (_analysis.getName() == null || _analysis.getName().length() == 0) {
			String msg = SSPI18n.getI18n("Analysis.ErrorMsg.NameNotSet").getText();
			if (showDialog) {
				JOptionPane.showMessageDialog(this, msg);
			}
			return false;
		}
		CFFrequencyIndexTable table = _analysis.getInputData().getFrequencyIndexTable();
		if(table == null) {
			String msg = GFAI18n.getI18n("Gfa.Combination.Error.TableNotSet").getText();
			if (showDialog) {
				JOptionPane.showMessageDialog(this, msg);
			}
			return false;
		}
		// Break points count as missing when the array is null or empty, or when its first entry
		// is the undefined value; later entries are not checked here.
		if(table.getBreakPoints() == null || table.getBreakPoints().length == 0 || RMAConst.isUndefinedValue(table.getBreakPoints()[0])) {
			String msg = GFAI18n.getI18n("Gfa.Combination.Error.BreakPointsNotSet").getText();
			if (showDialog) {
				JOptionPane.showMessageDialog(this, msg);
			}
			return false;
		}
		// checkProbabilities returns null when the percent occurrences pass and a message to show
		// otherwise.
		String msg = CFAnalysisVariableBTab.checkProbabilities(table.getPercentOccurrence());
		if(msg != null) {
			if (showDialog) {
				JOptionPane.showMessageDialog(this, msg);
			}
			return false;
		}
		return true;
	}

	/**
	 * Compute the Analysus results.
	 */
	public boolean computeAction(CoincidentFrequencyAnalysis analysis, boolean showDialog) {
		if (analysis == null) {
			return false;
		}
		boolean rv = false;
		try {
			rv = analysis.compute();
		} catch (final Exception e) {
			if (showDialog) {
				EventQueue.invokeLater(new Runnable() {

					public void run() {
						// e is declared final so the queued Runnable can read its message.
						JOptionPane.showMessageDialog(CoincidentFrequencyAnalysisEditor.this, e.getMessage());
					}

				});
			}
			return false;
		}
		if (!rv) {
			if (showDialog) {
				EventQueue.invokeLater(new Runnable() {

					public void run() {
						JOptionPane.showMessageDialog(CoincidentFrequencyAnalysisEditor.this, SSPI18n.getI18n(
								"Compute.Failed").getText());
					}

				});
			}
			return false;
		}
		return true;
	}

	/**
	 * Builds the key used for plot refreshes from the model class name and the analysis name; for
	 * an analysis named Site1 it is "hec2.ssp.model.CoincidentFrequencyAnalysis:Site1".
	 */
	public static String getRefreshMsg(String name) {
		return CoincidentFrequencyAnalysis.class.getName() + ":" + name;
	}

	/**
	 * Passes only when a data set is selected and its study DSS record has type 100 or 105; the
	 * record's units are stored in _dataUnits only in the passing case.
	 */
	protected boolean checkDataType(boolean showMsg) {
		Data data = (Data) _dataSetCombo.getSelectedItem();
		if (data == null) {
			return false;
		}

		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, data.getStudyDSSPath());

		int type = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
		System.out.println("dataSetComboAction:dss type=" + type);
		if (type != 100 && type != 105) {
			String msg = SSPI18n.getI18n("VolumeDurationEditor.Msg.InvalidDataTypeSelected").getText();
			if (showMsg) {
				JOptionPane.showMessageDialog(this, msg);
			}
			return false;
		}
		_dataUnits = DssFileManagerImpl.getDssFileManager().getUnits(dssId);
		return true;
	}

	/**
	 * Loads the value lazily through dataSetComboAction when it is null or empty; it can still be
	 * null or empty afterwards.
	 */
	public String getDataUnits() {
		if (_dataUnits == null || _dataUnits.length() == 0) {
			dataSetComboAction();
		}
		return _dataUnits;
	}

	public String getDataType() {
		if (_dataType == null || _dataType.length() == 0) {
			dataSetComboAction();
		}
		return _dataType;
	}
	
	/**
	 * Builds the results path beside the report file: the extension and directory are removed, the
	 * base name is passed through userNameToFileName, and the directory, a separator, that name
	 * and ".xml" are joined.
	 */
	public String getXMLFile() {
		String reportFile = _reportFileFld.getPath();
		String resultsFile = RMAIO.getPathNoExtension(reportFile);
		String file = RMAIO.getFileNameNoExtension(resultsFile);
		file = RMAIO.userNameToFileName(file);
		String dir = RMAIO.getDirectoryFromPath(resultsFile);
		resultsFile = dir + RmaFile.separator + file + ".xml";
		return resultsFile;
	}

	protected void updateDataInfo(String cpart, String units) {

	}

	public void logTransfromationChanged(boolean logTransOn) {
	}

	/**
	 * Compute stays disabled, with a tooltip naming the first missing field, until both the report
	 * file and the output DSS file are filled in; the report field is checked first.
	 */
	public void checkComputeButtonState() {
		if (_reportFileFld.getText().length() == 0) {
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoReportFileSelected").getText();
			_computeButton.setToolTipText(tip);
			_computeButton.setEnabled(false);
			return;
		}

		if (_dssFilenameFld.getText().length() == 0) {
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoDssFileSelected").getText();
			_computeButton.setToolTipText(tip);
			_computeButton.setEnabled(false);
			return;
		}

		_computeButton.setToolTipText(null);
		_computeButton.setEnabled(true);
	}

	protected JLabel createDataSetComboLabel() {
		return SSPI18n.getI18n("FrequencyEditor.Label.DataSet").createJLabel();
	}

	public void fillForm(NamedType dobj) {
		// Clearing _analysis first means a non-CoincidentFrequencyAnalysis argument leaves the
		// editor with no analysis.
		_analysis = null;
		_fillingForm = true;
		try {
			super.fillForm(dobj);
			if (dobj instanceof CoincidentFrequencyAnalysis) {
				_analysis = (CoincidentFrequencyAnalysis) dobj;
				if (_analysis.getDataSet() != null)
					_dataSetCombo.setSelectedItem(_analysis.getDataSet());
				_dssFilenameFld.setText(_analysis.getOutputDssFilename());
				_reportFileFld.setText(_analysis.getReportFileName());

				_generalTab.fillPanel(_analysis);
				_variableATab.fillPanel(_analysis);
				_variableBTab.fillPanel(_analysis);
				_responseCurveTab.fillPanel(_analysis);
				_resultsTab.fillPanel(_analysis);

			}
			checkComputeButtonState();

		}
		finally{
			_fillingForm = false;
		}
		// Queued so it runs after any events already posted while the fields were filled, so those
		// cannot leave the form marked modified.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				setModified(false);
			}

		});
	}

	public boolean saveForm(NamedType dobj) {
		// An unmodified form counts as saved without writing anything, which lets computeAction
		// proceed straight to validation.
		if (!isModified()) {
			return true;
		}

		boolean b = super.saveForm(_analysis);
		if (b) {
			Data data = (Data) _dataSetCombo.getSelectedItem();
			_analysis.setDataSet(data);
			_dssFilenameFld.getPath();
			String reportFile = _reportFileFld.getPath();
			String resultsFile = RMAIO.getFileNameNoExtension(reportFile);
			resultsFile = resultsFile + ".xml";
			CoincidentFrequencyAnalysisNode node = findNode();
			// On the first save of a new analysis, it is added to the project, its tree node is
			// found and tied to this editor, and the flag is cleared so later saves do not add it
			// again.
			if (_newAnalysisItem && node == null) {
				SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
				proj.addManager(_analysis);
				node = findNode();
				node.setEditor(this);
				_newAnalysisItem = false;
			}
			// The analysis is marked modified while the form is marked clean, since the changes
			// now live in the analysis.
			_analysis.setModified(true);			
			setModified(false);
		}
		return b;
	}

	/**
	 * Searches the whole project tree depth-first; returns null when there is no tree or no
	 * matching node.
	 */
	public CoincidentFrequencyAnalysisNode findNode() {
		if(Browser.getBrowserFrame().getProjectTree() == null) return null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel()
				.getRoot();
		Enumeration<TreeNode> e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			TreeNode node = e.nextElement();
			if (node instanceof CoincidentFrequencyAnalysisNode) {
				CoincidentFrequencyAnalysisNode bnode = (CoincidentFrequencyAnalysisNode) node;
				// Matching is by identity, so a node holding a different but equal analysis object
				// does not match.
				if (bnode.getCoincidentFrequencyAnalysis() == _analysis) {
					return bnode;
				}
			}
		}
		return null;
	}

	/**
	 * Sets _newAnalysisItem so that the next saveForm adds the analysis to the project. The
	 * command receives the name from the name panel, an empty string and the project directory.
	 */
	public AbstractManager createNewAnalysis() {
		String name = _nameDescPanel.getName();
		_newAnalysisItem = true;
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
		NewCoincidentFrequencyAnalysisCommand dataCmd = new NewCoincidentFrequencyAnalysisCommand(proj, name, "", dirFile,
				false);
		CommandManager.getInstance(NewCoincidentFrequencyAnalysisCommand.class).invokeCommand(dataCmd);
		return (CoincidentFrequencyAnalysis) dataCmd.getManager();
	}

	/**
	 * Restores the analysis named in SelectedItem and the selected tab written by saveState;
	 * without the editor element, only the base state and data list are loaded.
	 */
	public void loadState(Element parent) {
		super.loadState(parent);
		fillDataCombo();
		Element elem = parent.getChild("CoincidentFrequencyAnalysisEditor");
		if (elem != null) {
			String selectedDataItem = elem.getAttributeValue("SelectedItem");
			if (selectedDataItem != null) {
				CoincidentFrequencyAnalysis mgr = (CoincidentFrequencyAnalysis) Browser.getBrowserFrame()
						.getCurrentProject().getManager(selectedDataItem, CoincidentFrequencyAnalysis.class);
				fillForm(mgr);
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
				if (obj instanceof CoincidentFrequencyAnalysisNode) {
					((CoincidentFrequencyAnalysisNode) obj).setEditor(this);
				}
			}
			// A missing SelectedTab attribute selects tab 0, which is what happens when the state
			// was saved with no analysis.
			int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
			getTabbedPane().setSelectedIndex(tabNum);
			setModified(false);
		}
	}

	/**
	 * Attributes are written only when an analysis is selected, so an empty editor saves a bare
	 * element.
	 */
	public void saveState(Element node) {
		super.saveState(node);

		Element child = new Element("CoincidentFrequencyAnalysisEditor");
		node.addContent(child);
		if (_analysis != null) {
			child.setAttribute("SelectedItem", _analysis.getName());
			child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
		}		
	}

	public Data getSelectedData() {
		return (Data) _dataSetCombo.getSelectedItem();
	}

	public CFAnalysisGeneralTab getGeneralTab() {
		return _generalTab;
	}

	public CFAnalysisVariableATab getVariableATab() {
		return _variableATab;
	}

	public CFAnalysisVariableBTab getVariableBTab() {
		return _variableBTab;
	}

	public CFAnalysisResponseCurvesTab getResponseCurvesTab() {
		return _responseCurveTab;
	}

	public CFAnalysisResultsTab getResultsTab() {
		return _resultsTab;
	}

	public Data getDataSet() {
		return (Data) _dataSetCombo.getSelectedItem();
	}

	/**
	 * Keeps only data sets with a study DSS path whose C part does not contain PEAK in any letter
	 * case; for example, a C part of "FLOW-PEAK" is dropped and "FLOW" is kept. Entries with a
	 * null path are also dropped.
	 */
	protected List filterDataList(List datalist) {
		int size = datalist.size();
		DSSPathname pathname = new DSSPathname();
		List<Data> filteredData = new ArrayList<Data>(size);

		for (int i = 0; i < size; i++) {
			Data data = (Data) datalist.get(i);
			String dssPath = data.getStudyDSSPath();
			if (dssPath != null) {
				pathname.setPathname(dssPath);
				if (pathname.getCPart().toUpperCase().contains("PEAK")) {

				} else {
					filteredData.add(data);
				}

			}
		}
		return filteredData;
	}

	@Override
	public Manager getManager() {
		return _analysis;
	}
	
	public boolean isFillingForm() {
		return _fillingForm;
	}

	@Override
	public void updateFrequencyTables() {
		// Each tab is null-checked before use, so this can be called before buildControls has
		// created the tabs.
		if(getVariableATab() != null)
			getVariableATab().updateTables();
		
		if(getResponseCurvesTab() != null)
			getResponseCurvesTab().updateTable();	
	}
	
	/**
	 * Report viewer that remembers its size, location and font under the preference key
	 * "CoincidentFrequencyAnalysisReport".
	 */
	static class CfaTextEditorFrame extends TextEditorFrame {

		public CfaTextEditorFrame(Identifier id, boolean editable) {
			super(id, editable);
		}

		public void setVisible(boolean b) {
			// Restoring before showing and saving after hiding keeps the stored layout in step
			// with what the user last saw.
			if (b) {
				setSizeLocationFont();
			}
			super.setVisible(b);
			if (!b) {
				saveSizeLocationFont();
			}
		}

		private void setSizeLocationFont() {
			Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this,
					"CoincidentFrequencyAnalysisReport");
			String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
			// The localized default font is used when no font has been saved; a font string that
			// decodes to null leaves the editor font unchanged.
			String fontStr = prefs.get("Font", defFontStr);
			if (fontStr != null) {
				java.awt.Font f = java.awt.Font.decode(fontStr);
				if (f != null) {
					setEditorFont(f);
				}
			}
		}

		private void saveSizeLocationFont() {
			Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this,
					"CoincidentFrequencyAnalysisReport");
			java.awt.Font f = getEditorFont();
			String s = RMAUtil.getFontString(f);
			prefs.put("Font", s);
		}
		
		
	}

	@Override
	public boolean compute(boolean showDialog) {
		// Uses the editor's current analysis, so it returns false when none is selected.
		return computeAction(_analysis, showDialog);
	}

	@Override
	public void onSuccessfulCompute(boolean showDialog) {
		// Plots registered under this analysis's refresh key are redrawn before the results tab is
		// refilled.
		AutoLoadManager.getDefault().refreshPlots(CoincidentFrequencyAnalysisEditor.getRefreshMsg(_analysis.getName()));
		AnalysisResult results = _analysis.getResults();
		_resultsTab.fillResults(results);
		setModified(false);
	}

	@Override
	public void onFailedCompute(String error, boolean showDialog) {
		// Shows only the collected error and warning messages, one per HTML line, and only when
		// there is at least one and showDialog is true; the error argument is not shown.
		if(!_messages.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("<html>");
			for(int i=0; i<_messages.size(); ++i) {
				buffer.append(_messages.get(i));
				buffer.append("<br>");
			}
			if (showDialog) {
				JOptionPane.showMessageDialog(this, buffer.toString(), "", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void computeFinished(boolean successful, boolean showDialog) {
		if (showDialog && successful) {
			JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Complete").getText());
		}
		// Removing the listener and clearing messages here balances computeAction, so repeated
		// computes do not stack listeners or carry messages over.
		_analysis.removeComputeProgressListener(this);
		_messages.clear();
	}
}
