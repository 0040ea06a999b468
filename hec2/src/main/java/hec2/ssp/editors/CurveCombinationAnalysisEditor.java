/*
 * Edits and computes a curve combination analysis in a dialog that holds compute, plot, report and
 * print buttons above a general tab, a frequency curves tab and a graphical tab. fillForm copies
 * an analysis into the controls and saveForm copies them back, registering a new analysis with the
 * project the first time it is saved. computeAction saves the form, adds this editor as a compute
 * listener and starts an AnalysisComputeWorker that is given this editor. The editor's
 * AnalysisComputer methods then run the compute through the graphical tab and handle success,
 * failure and completion. _analysis drives button enabling, the title, the saved XML state and the
 * tree node lookup, and static helpers open a report or plot several analyses without an open
 * editor.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.commands.CommandManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.lang.NamedType;

import hec2.gfa.model.CurveCombinationAnalysisCompute;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.commands.NewCurveCombinationAnalysisCommand;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.CCAnalysisGeneralTab;
import hec2.ssp.ui.CCAnalysisResultsTab;
import hec2.ssp.ui.CCFrequencyCurvesTab;
import hec2.ssp.ui.CFAnalysisResultsTab;
import hec2.ssp.ui.CurveCombinationAnalysisNode;
import hec2.ssp.ui.CurveCombinationGraphicalTab;
import hec2.ssp.ui.LogTransEditor;
import hec2.ssp.ui.VDAPlotPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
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
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Curve Combination Analysis Editor (specializes AbstractFrequencyEditor)
 */
public class CurveCombinationAnalysisEditor extends AbstractFrequencyEditor
		implements LogTransEditor, ComputeProgressListener, AnalysisComputer {

	/**
	 * Width fraction, passed with the height fraction and the 950 by 825 size to setInitialSize in
	 * the constructor.
	 */
	private static final double INITIAL_SIZE_PERCENTAGE_X = .70;

	private static final double INITIAL_SIZE_PERCENTAGE_Y = .70;
	/**
	 * The analysis being edited; fillForm first sets it to null and only sets it again when given
	 * a CurveCombinationAnalysis.
	 */
	private CurveCombinationAnalysis _analysis;
	private JButton _computeButton;
	private JButton _plotCurveButton;
	private JButton _viewReportButton;
	CCAnalysisGeneralTab _generalTab;
	CCFrequencyCurvesTab _frequencyCurvesTab;
	private String _dataUnits;
	private String _dataType;
	/**
	 * Error and warning texts gathered during a compute; cleared before the worker starts and
	 * again in computeFinished, and shown by onFailedCompute.
	 */
	private List<String> _messages = new ArrayList<String>();
	private JButton _printButton;

	private CurveCombinationGraphicalTab _graphicalTab;
	/**
	 * True only while fillForm runs; the finally block resets it even when filling throws.
	 */
	private boolean _fillingForm;

	/**
	 * Create a new Curve Combination Analysis Editor
	 */
	public CurveCombinationAnalysisEditor() {
		this(Browser.getBrowserFrame());
		setLocation();
	}

	/**
	 * Create a new Curve Combination Analysis Editor
	 * 
	 * @param parent
	 */
	public CurveCombinationAnalysisEditor(Frame parent) {
		// addListeners dereferences the buttons and _graphicalTab, so these must already exist
		// when it runs after the superclass constructor.
		super(parent);
		addListeners();
		setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 950, 825);
		setLocation();
	}

	/**
	 * Places the buttons in the inherited button panel at grid columns 0, 1, 4 and 5, then creates
	 * and adds the tabs; the closing changeButtonState disables plot and report while no analysis
	 * is set.
	 */
	protected void buildControls() {
		setDefaultSize(950, 825);
		_title = SSPI18n.getI18n("Curve.Combination.Analysis.Editor.Title").getText();
		setTitle(_title);
		super.buildControls();

		this.setDataSetComboboxNeeded(false);

		// Add buttons
		_computeButton = SSPI18n.getI18n("Curve.Combination.Analysis.Compute.Button").createJButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_computeButton, gbc);

		_plotCurveButton = SSPI18n.getI18n("Curve.Combination.Analysis.Plot.Butoon").createJButton();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotCurveButton, gbc);

		_viewReportButton = SSPI18n.getI18n("Curve.Combination.Analysis.View.Report.Button").createJButton();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_viewReportButton, gbc);

		// The print button starts disabled; within this editor only setPrintButtonEnabled turns it
		// on.
		_printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		_printButton.setEnabled(false);
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_printButton, gbc);

		// Add tabs
		_generalTab = new CCAnalysisGeneralTab(this);

		// The anonymous subclass draws each frequency curve as points with no connecting line, so
		// that only the points of each curve are shown.
		_frequencyCurvesTab = new CCFrequencyCurvesTab(this, SSPI18n.getI18n("Curve.Combination.Analysis.PlotCurves.Button")) {
			protected G2dLineProperties getPlotLineProperties(int curveNum) {
				G2dLineProperties props = new G2dLineProperties();
				props._drawLine = false;
				props._drawPoints = true;
				props._pointFillColor = null;
				Color[] lineColors = G2dPanel.getLineColors();
				// Colors cycle by remainder: with n palette colors, curve n+2 reuses the color of
				// curve 2.
				props._pointLineColor = lineColors[curveNum % lineColors.length];
				return props;
			}
		};

		_graphicalTab = new CurveCombinationGraphicalTab(this);

		// Tab order is general, frequency curves, graphical; saveState stores the selected index
		// in this order.
		addPanel(_generalTab);
		addPanel(_frequencyCurvesTab);

		addPanel(_graphicalTab);

		changeButtonState();
	}

	private void addListeners() {
		// The graphical tab is itself a ChangeListener and is told whenever the selected tab
		// changes.
		getTabbedPane().addChangeListener(_graphicalTab);

		_computeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				computeAction();
			}
		});

		_plotCurveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				plotCurveAction();
			}
		});

		_viewReportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewReportAction();
			}
		});

		_printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		getTabbedPane().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
			}
		});
	}

	/**
	 * Sets the print button enabled boolean.
	 * 
	 * @param enabled
	 */
	public void setPrintButtonEnabled(boolean enabled) {
		_printButton.setEnabled(enabled);
	}

	/**
	 * Plot needs frequency curve data and report needs compute results; both stay off while no
	 * analysis is set.
	 */
	private void changeButtonState() {
		if (_analysis == null) {
			_plotCurveButton.setEnabled(false);
			_viewReportButton.setEnabled(false);
			return;
		}
		boolean hasResult = _analysis.getResults() != null;
		boolean hasFCOrResults = _analysis.getFreqCurveData() != null;

		_plotCurveButton.setEnabled(hasFCOrResults);
		_viewReportButton.setEnabled(hasResult);
	}

	/**
	 * view the report associated with this analysis
	 */
	public void viewReportAction() {
		viewReportAction(_analysis, this);
	}

	/**
	 * View the report of the given analysis.
	 * 
	 * @param analysis
	 * @param editor
	 */
	public static void viewReportAction(CurveCombinationAnalysis analysis, Window editor) {
		String report = analysis.getReportFileName();
		viewReportAction(report, editor);
	}

	/**
	 * View the given report file, if it exists, in a non-modal dialog.
	 * 
	 * @param report
	 * @param editor
	 */
	public static void viewReportAction(String report, Window editor) {
		// Does nothing when the report file does not exist. The editor must be a Frame or a
		// Dialog, because any other Window fails the cast below.
		CcaTextEditorDialog reportDlg;
		if (FileManagerImpl.getFileManager().fileExists(report)) {
			Identifier id = new Identifier(report);
			id.setFile(FileManagerImpl.getFileManager().getFile(report));
			if (editor instanceof Frame) {
				reportDlg = new CcaTextEditorDialog((Frame) editor, false, id, false);
			} else {
				reportDlg = new CcaTextEditorDialog((Dialog) editor, false, id, false);
			}
			reportDlg.pack();
			reportDlg.setLocationRelativeTo(reportDlg.getParent());
			reportDlg.setVisible(true);
			// These sizes are set after the dialog is shown, so they come after the size restored
			// by CcaTextEditorDialog.setVisible.
			reportDlg.setDefaultSize(950, 650);
			reportDlg.setMinimumSize(new Dimension(950, 825));

			// bring the report dialog to the front
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					reportDlg.toFront();
				}
			});
		}
	}

	/**
	 * Plot CurveCombinationAnalysis graphics for the compute results.
	 * 
	 * @param analysisList
	 */
	public static void plotCurveAction(List<CurveCombinationAnalysis> analysisList) {
		// An empty or null list returns without opening a window.
		if ((analysisList == null) || analysisList.isEmpty()) {
			return;
		}
		List<CurveCombinationAnalysisCompute> ccaList = new ArrayList<CurveCombinationAnalysisCompute>(
				analysisList.size());
		// Analyses that are null or have no results are skipped, so the layout is built only from
		// computed analyses.
		for (int i = 0; i < analysisList.size(); i++) {
			CurveCombinationAnalysis analysis = analysisList.get(i);
			if (analysis != null) {
				AnalysisResult results = analysis.getResults();
				if (results != null) {
					// Assumes the results of a curve combination analysis hold a
					// CurveCombinationAnalysisCompute.
					CurveCombinationAnalysisCompute cca = (CurveCombinationAnalysisCompute) results.getAnalysis();
					ccaList.add(cca);
				}
			}
		}
		PlotLayout pl = CCAnalysisResultsTab.getPlotLayout(ccaList);
		StringBuilder title = new StringBuilder("Curve Combination Plot for ");
		// Names are joined with commas, e.g. analyses A and B give "Curve Combination Plot for A,
		// B".
		for (int i = 0; i < analysisList.size(); i++) {
			title.append(analysisList.get(i).getName());
			if (i < analysisList.size() - 1) {
				title.append(", ");
			}
		}
		// When the layout is null no window is opened.
		if (pl != null) {
			SSPPlotWindow plot = new SSPPlotWindow();
			pl.setTitle(title.toString());
			plot.getPlotpanel().buildComponents(pl);
			plot.setTitle(title.toString());
			VDAPlotPanel.fixPlotPanel(plot.getPlotpanel());
			CFAnalysisResultsTab.fixPlotPanel(plot.getPlotpanel());
			plot.setLocationRelativeTo(Browser.getBrowserFrame());
			plot.setVisible(true);
		}
	}

	/**
	 * Plot CurveCombinationAnalysis graphics for the compute results.
	 */
	public void plotCurveAction() {
		// Uses _analysis without a null check; the plot button is only enabled by
		// changeButtonState when an analysis with frequency curve data is set.
		String title = "Graphical Frequency Plot for " + _analysis.getName();
		SSPPlotWindow plot = new SSPPlotWindow(this, title);
		AnalysisResult results = _analysis.getResults();
		// Vertical markers are turned off while the new panel is updated and filled, and turned
		// back on afterwards.
		getGraphicalTab().disableVerticalMarkers();
		getGraphicalTab().updatePlot(plot.getPlotpanel());
		getGraphicalTab().fillPlot(results, plot.getPlotpanel());
		getGraphicalTab().enableVerticalMarkers();

		plot.setTitle(title);
		plot.setLocationRelativeTo(this);
		plot.setVisible(true);
	}

	public void plotAnalyticalCurveAction() {
	}

	public void plotGraphicalCurveAction() {
	}

	/**
	 * Save the manager object
	 */
	public boolean saveForm() {
		// An unmodified form counts as saved, so computeAction can go on without rewriting it.
		if (!isModified()) {
			return true;
		}
		return super.saveForm();
	}

	/**
	 * Save the form and start the compute in the background.
	 */
	public void computeAction() {
		// A failed save stops the compute; the listener is added before the worker starts so
		// progress messages reach _messages.
		if (saveForm()) {
			_messages.clear();
			if (_analysis != null) {
				_analysis.addComputeListener(this);
			}
			try {
				AnalysisComputeWorker worker = new AnalysisComputeWorker(this, true);
				worker.execute();
			} catch (Exception e) {
				// Exceptions raised while creating or starting the worker are only printed.
				System.out.println("computeAction:Exception " + e);
			}
		}
	}

	/**
	 * Mask the cca name with fully qualified java class name
	 * 
	 * @param name
	 * @return
	 */
	public static String getRefreshMsg(String name) {
		// For an analysis named R1 this gives the class name of CurveCombinationAnalysis, a colon,
		// then R1; onSuccessfulCompute sends it to the autoload plots.
		return CurveCombinationAnalysis.class.getName().concat(":").concat(name);
	}

	/**
	 * Runs a CurveCombinationAnalysis and sends appropriate messages.
	 * 
	 * @param analysis
	 * @return
	 */
	public boolean computeAction(CurveCombinationAnalysis analysis) {
		// call the compute through the graphical tab
		if (analysis == null) {
			// The argument serves only as this null check; the compute itself always works on the
			// graphical tab's own state.
			return false; // nothing to do
		}
		boolean rv = _graphicalTab.compute(true, true);
		if (!rv) {
			// invokeLater puts the failure dialog on the event dispatch thread, whichever thread
			// called this method.
			EventQueue.invokeLater(
					() -> JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Failed").getText()));
			return false;
		}
		return true;
	}

	/**
	 * Check to see if the time series from the selected data set matches the data
	 * type for the analysis.
	 * 
	 * @return True if the time series matches the data type, false otherwise.
	 */
	protected boolean checkDataType(boolean showMsg) {
		// Returns false when no data set is selected.
		Data data = (Data) _dataSetCombo.getSelectedItem();
		if (data == null) {
			return false;
		}

		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, data.getStudyDSSPath());
		int type = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
		System.out.println("dataSetComboAction:dss type=" + type);
		// Only DSS record types 100 and 105 are accepted; units are stored in _dataUnits only when
		// the check passes.
		if ((type != 100) && (type != 105)) {
			return false;
		}
		_dataUnits = DssFileManagerImpl.getDssFileManager().getUnits(dssId);
		return true;
	}

	/**
	 * Get the units from the general tab.
	 */
	public String getDataUnits() {
		// Reads the general tab, not the _dataUnits field set by checkDataType.
		return _generalTab.getUnits();
	}

	/**
	 * Get the data type (parameter name)
	 */
	public String getDataType() {
		return _generalTab.getParameterName();
	}

	/**
	 * Get the file name for the xml file.
	 * 
	 * @return The XML file name.
	 */
	public String getXMLFile() {
		// Drops the extension from the report path, converts the bare file name with
		// userNameToFileName, and rejoins it to the report's directory with an .xml extension.
		String reportFile = _reportFileFld.getPath();
		String resultsFile = RMAIO.getPathNoExtension(reportFile);
		String file = RMAIO.getFileNameNoExtension(resultsFile);
		file = RMAIO.userNameToFileName(file);
		String dir = RMAIO.getDirectoryFromPath(resultsFile);
		resultsFile = dir + RmaFile.separator + file + ".xml";
		return resultsFile;
	}

	/**
	 * Update the data label (cpart) and units label.
	 */
	protected void updateDataInfo(String cpart, String units) {
		_generalTab.setDataLabelAndUnits(cpart, units);
	}

	public void logTransfromationChanged(boolean logTransOn) {
	}

	/**
	 * This method is called by the compute success pattern.
	 */
	public void checkComputeButtonState() {
	}

	/**
	 * Set the current curve combination analysis.
	 */
	public void setCurveCombinationAnalysis(CurveCombinationAnalysis analysis) {
		// The form is cleared and the data combo refilled before anything else; a null analysis
		// only resets the title to the plain editor title.
		clearForm();
		this.fillDataCombo();
		if (analysis == null) {
			this.setTitle(this._title);
			analysis = null;
			return;
		}
		_analysis = analysis;
		setTitle(_title + " " + analysis.getName());
		fillForm(analysis);
	}

	/**
	 * Fill the form from the analysis object
	 */
	@Override
	public void fillForm(NamedType dobj) {
		_fillingForm = true;
		try {
			// The superclass fill runs while _analysis is null; it is set only if the object is a
			// CurveCombinationAnalysis.
			_analysis = null;
			super.fillForm(dobj);
			if (dobj instanceof CurveCombinationAnalysis) {
				_analysis = (CurveCombinationAnalysis) dobj;
				if (_analysis.getDataSet() != null) {
					_dataSetCombo.setSelectedItem(_analysis.getDataSet());
				}
				_generalTab.fillPanel(_analysis);
				_frequencyCurvesTab.setDataType(_generalTab.getOutputLabel());
				_dssFilenameFld.setText(_analysis.getOutputDssFilename());
				_reportFileFld.setText(_analysis.getReportFileName());
				changeButtonState();
			}
			// These run for any object, including one that is not a curve combination analysis.
			checkComputeButtonState();
			updateFrequencyTables();
		} finally {
			_fillingForm = false;
		}
		// Clearing the modified flag is queued so that it runs after events already queued by the
		// field updates above.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				setModified(false);
			}
		});
	}

	/**
	 * Put the data from the form into the CurveCombinationAnalysis object
	 */
	@Override
	public boolean saveForm(NamedType dobj) {
		// The superclass always saves _analysis, whatever object is passed; a null argument then
		// returns true even if that save failed.
		boolean b = super.saveForm(_analysis);
		if (dobj == null) {
			return true;
		}
		if (b) {
			Data data = (Data) _dataSetCombo.getSelectedItem();
			_analysis.setDataSet(data);
			String dssFile = this._dssFilenameFld.getPath();
			_analysis.setOutputDssFilename(dssFile);
			CurveCombinationAnalysisNode node = findNode();
			// A new analysis is added to the project once, on its first save, then linked to its
			// tree node; clearing _newAnalysisItem keeps it from being added again.
			if (_newAnalysisItem && node == null) {
				SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
				proj.addManager(_analysis);
				node = findNode();
				node.setEditor(this);
				_newAnalysisItem = false;
			}
			changeButtonState();
			// The analysis is flagged modified so it will be written out, while the editor itself
			// is marked as saved.
			_analysis.setModified(true);
			setModified(false);
		}
		return b;
	}

	/**
	 * Find the tree node for this cca.
	 * 
	 * @return the tree node for the cca, null if not found.
	 */
	public CurveCombinationAnalysisNode findNode() {
		// Walks the project tree depth first and returns the first node holding this very analysis
		// object, compared by identity; null if there is no tree or no match.
		if (Browser.getBrowserFrame().getProjectTree() == null) {
			return null;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel()
				.getRoot();
		Enumeration<TreeNode> e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			TreeNode node = e.nextElement();
			if (node instanceof CurveCombinationAnalysisNode) {
				CurveCombinationAnalysisNode cnode = (CurveCombinationAnalysisNode) node;
				if (cnode.getCurveCombinationAnalysis() == _analysis) {
					return cnode;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the name and description, returns the new analysis.
	 * 
	 * @return the new analysis.
	 */
	@Override
	public AbstractManager createNewAnalysis() {
		// Runs a NewCurveCombinationAnalysisCommand with the name from the name panel, an empty
		// description and the project directory, and flags the item as new so the first saveForm
		// registers it.
		String name = _nameDescPanel.getName();
		_newAnalysisItem = true;
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
		NewCurveCombinationAnalysisCommand dataCmd = new NewCurveCombinationAnalysisCommand(proj, name, "", dirFile,
				false);
		CommandManager.getInstance(NewCurveCombinationAnalysisCommand.class).invokeCommand(dataCmd);
		return (CurveCombinationAnalysis) dataCmd.getManager();
	}

	/**
	 * Loads the state of the editor from an XML Element node.
	 */
	public void loadState(Element parent) {
		super.loadState(parent);
		fillDataCombo();

		String selectedDataItem;
		CurveCombinationAnalysis mgr;
		// Without the editor element, the editor stays as the superclass loaded it.
		Element elem = parent.getChild("CurveCombinationAnalysisEditor");
		if (elem != null) {
			selectedDataItem = elem.getAttributeValue("SelectedItem");
			if (selectedDataItem != null) {
				mgr = (CurveCombinationAnalysis) Browser.getBrowserFrame().getCurrentProject()
						.getManager(selectedDataItem, CurveCombinationAnalysis.class);
				fillForm(mgr);
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
				if (obj instanceof CurveCombinationAnalysisNode) {
					((CurveCombinationAnalysisNode) obj).setEditor(this);
				}
			}
			// A missing SelectedTab attribute selects the first tab.
			int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
			getTabbedPane().setSelectedIndex(tabNum);
			setModified(false);
		}
	}

	/**
	 * Saves state of editor as an XML element that is returned.
	 */
	public void saveState(Element node) {
		super.saveState(node);
		// The child element is always written, but its attributes only when an analysis is set;
		// loadState then finds no SelectedItem and selects tab 0.
		Element child = new Element("CurveCombinationAnalysisEditor");
		node.addContent(child);
		if (_analysis != null) {
			child.setAttribute("SelectedItem", _analysis.getName());
			child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
		}
	}

	/**
	 * Get the selected data
	 */
	public Data getSelectedData() {
		return (Data) _dataSetCombo.getSelectedItem();
	}

	public CCAnalysisGeneralTab getGeneralTab() {
		return _generalTab;
	}

	public CCFrequencyCurvesTab getFrequencyCurveTab() {
		return _frequencyCurvesTab;
	}

	public CurveCombinationGraphicalTab getGraphicalTab() {
		return _graphicalTab;
	}

	public Data getDataSet() {
		return (Data) _dataSetCombo.getSelectedItem();
	}

	/**
	 * Keeps only data sets with a DSS path whose C part does not contain PEAK in any case; e.g. a
	 * C part of Flow-Peak is dropped and FLOW is kept.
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
				if (!(pathname.getCPart().toUpperCase().contains("PEAK"))) {
					filteredData.add(data);
				}
			}
		}
		return filteredData;
	}

	public Manager getManager() {
		return _analysis;
	}

	/**
	 * Errors and warnings both go to _messages; the other progress callbacks below ignore what
	 * they receive.
	 */
	public void addErrorMessage(String msg) {
		_messages.add(msg);
	}

	public void addLogMessage(String msg) {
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

	public void computeComplete(boolean successful) {
	}

	/**
	 * Sends the general tab's frequencies to the frequency curves tab.
	 */
	public void updateFrequencyTables() {
		if ((_frequencyCurvesTab != null) || _fillingForm) {
			_frequencyCurvesTab.updateFrequencyCurves(_generalTab.getFrequencies());
		}
	}

	public void addImage(String imageFile) {
	}

	/**
	 * Report dialog that stores its size, location and font in preferences under
	 * CurveCombinationAnalysisReport.
	 */
	static class CcaTextEditorDialog extends com.rma.editors.TextEditorDialog {
		CcaTextEditorDialog(Frame editor, boolean modal, Identifier id, boolean editable) {
			super(editor, modal, id, editable);
		}

		CcaTextEditorDialog(Dialog editor, boolean modal, Identifier id, boolean editable) {
			super(editor, modal, id, editable);
		}

		/**
		 * Saved settings are applied before the dialog appears and stored again after it is
		 * hidden.
		 */
		public void setVisible(boolean b) {
			// put the font back to what it was last time we were in here, and same for
			// location and size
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
					"CurveCombinationAnalysisReport");
			// If no font was saved, the default comes from the Bulletin17BReport.TextFont resource
			// text and is parsed with Font.decode.
			String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
			String fontStr = prefs.get("Font", defFontStr);
			if (fontStr != null) {
				Font f = Font.decode(fontStr);
				if (f != null) {
					setEditorFont(f);
				}
			}
		}

		private void saveSizeLocationFont() {
			Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this,
					"CurveCombinationAnalysisReport");
			Font f = getEditorFont();
			String s = RMAUtil.getFontString(f);
			prefs.put("Font", s);
		}
	}

	@Deprecated
	public CCAnalysisResultsTab getResultsTab() {
		return null;
	}

	// this is for AnalysisComputer interface
	@Override
	public boolean compute(boolean showDialog) {
		// Runs the compute for the current analysis through computeAction, which returns false
		// when there is none.
		return computeAction(_analysis);
	}

	// this is for AnalysisComputer interface
	@Override
	public void onSuccessfulCompute(boolean showDialog) {
		// After success: refresh the buttons, notify autoload plots with the refresh message,
		// clear the modified flag, and queue an update of the project tree.
		_analysis.getResults();
		changeButtonState();

		// notify all autoload plots to check for changes
		AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_analysis.getName()));

		setModified(false);
		EventQueue.invokeLater(() -> Browser.getBrowserFrame().getProjectTree().updateContentTree());
	}

	// this is for AnalysisComputer interface
	@Override
	public void onFailedCompute(String check, boolean showDialog) {
		// Shows the gathered messages as one HTML error dialog, one message per line; nothing is
		// shown when none were gathered.
		if (!_messages.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("<html>");
			for (int i = 0; i < _messages.size(); i++) {
				buffer.append(_messages.get(i));
				buffer.append("<br>");
			}
			JOptionPane.showMessageDialog(this, buffer.toString(), "", JOptionPane.ERROR_MESSAGE);
		}
	}

	// this is for AnalysisComputer interface
	@Override
	public void computeFinished(boolean successful, boolean showDialog) {
		// The completion dialog appears only on success; the listener added in computeAction is
		// removed and the messages are cleared in every case.
		if (successful) {
			JOptionPane.showMessageDialog(this, SSPI18n.getI18n("Compute.Complete").getText());
		}
		if (_analysis != null) {
			_analysis.removeComputeProgressListener(this);
		}
		_messages.clear();
	}
}
