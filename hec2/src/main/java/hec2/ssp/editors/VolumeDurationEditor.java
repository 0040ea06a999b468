/*
 * Provides the Swing editor for a volume-duration frequency analysis. It builds a row of action
 * buttons and five tabs, fills them from a VolumeFrequencyAnalysis, and writes them back to it.
 * The compute button goes through handleCompute. That either re-extracts duration data or saves
 * the form and starts computeAction, which runs extraction, a duration-data check and
 * analysis.compute on a SwingWorker. The worker's process and done methods then update the flags,
 * buttons, tree and dialogs on the event thread. The editor state is shared through _analysis and
 * the two per-distribution computed-flag arrays. The _fillingForm flag keeps programmatic form
 * filling from triggering re-extraction or warnings.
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
import com.rma.model.ComputeProgressHandler;
import com.rma.model.Manager;
import com.rma.util.XMLUtilities;

import hec.gfx2d.autoload.AutoLoadManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.commands.NewVolumeFrequencyCommand;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataSetPredicates;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.ui.AnimatedGlassPaneHandler;
import hec2.ssp.ui.LogTransEditor;
import hec2.ssp.ui.OptionsPanel;
import hec2.ssp.ui.OptionsPanelEditor;
import hec2.ssp.ui.VolumeDurationAnalyticalTab;
import hec2.ssp.ui.VolumeDurationGeneralTab;
import hec2.ssp.ui.VolumeDurationOptionsTab;
import hec2.ssp.ui.VolumeDurationTableTab;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdom.Element;

import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class VolumeDurationEditor extends AbstractFrequencyEditor implements LogTransEditor, OptionsPanelEditor
{
	private final static double INITIAL_SIZE_PERCENTAGE_X = 0.7;         // initial size of form as percentage of screen size
	private final static double INITIAL_SIZE_PERCENTAGE_Y = 0.7;         // initial size of form as percentage of screen size

	/**
	 * The analysis being edited, or null when none is loaded. It is set by fillForm and
	 * setVolumeAnalysis, or taken from saveForm's argument when still null.
	 */
	private VolumeFrequencyAnalysis _analysis;

	private JButton _computeButton,  _plotDurationCurveButton, _plotAnalyticalCurveButton, _plotGraphicalCurveButton, _viewReportButton;
	private VolumeDurationGeneralTab _generalTab;
	private VolumeDurationOptionsTab _optionsTab;
	private VolumeDurationTableTab _durationTableTab;
	private VolumeDurationAnalyticalTab _analyticalTab;
	private VolumeDurationGraphicTab _graphicTab;

	/**
	 * One flag per DistributionType, indexed by ordinal, telling whether that distribution has
	 * been computed; the log-transformed and untransformed cases are tracked separately. fillForm
	 * swaps in the analysis's own arrays, failures clear the flag for the current type, and a
	 * SUCCESS chunk in the worker sets it.
	 */
	private boolean[] _computedDistributions, _computedLogDistributions;
	private JButton _printReportButton;
	/**
	 * Kept in a field so fillForm can detach it while selecting the analysis's data set, which
	 * would otherwise re-extract duration data.
	 */
	private ActionListener _dataSetComboListener;
	/**
	 * True while the form is being populated. dataSetComboAction and setDurationOutofDateWarning
	 * check it to skip extraction and the out-of-date warning.
	 */
	private boolean _fillingForm;

    /**
     * Water-year start handed to GFAUtils.determineAnalysisYear in checkDurationData, which
     * returns the offset added to a calendar year when matching values across durations.
     */
    private static final MonthDay WATER_YEAR_START = MonthDay.of(10, 1);

    /**
     * Parents the editor to the main browser frame.
     */
    public VolumeDurationEditor()
	{
		this(Browser.getBrowserFrame());
	}

	/**
	 * addListeners uses the tabs, buttons and combo made in buildControls, so those controls must
	 * already exist when it runs here.
	 */
	public VolumeDurationEditor(Frame parent)
	{
		super(parent);
		addListeners();
		setInitialSize(INITIAL_SIZE_PERCENTAGE_X, INITIAL_SIZE_PERCENTAGE_Y, 1050, 825);
		setLocation();
	}

	/**
	 * builds the controls of the form
	 */
	@Override
	protected void buildControls()
	{
		// Filters are registered before super.buildControls. Only data sets whose C part matches
		// "flow" and whose interval is not irregular stay selectable.
		addDataSetFilter(DataSetPredicates.isMatchingCPart("flow"));
		addDataSetFilter(DataSetPredicates.notIrregular());

		_title = SSPI18n.getI18n("VolumeDurationEditor.Title").getText();
		setTitle(_title);
		super.buildControls();

		// The six buttons share one row of the button panel in gridx order 0 to 5, each anchored
		// south-west with five-pixel insets.
		_computeButton = SSPI18n.getI18n("FFAEditor.ComputeButton").createJButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_computeButton, gbc);

		_plotDurationCurveButton = SSPI18n.getI18n("VolumeDurationEditor.Button.PlotDuration").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotDurationCurveButton, gbc);

		_plotAnalyticalCurveButton = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotAnalyticalCurve").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotAnalyticalCurveButton, gbc);

		_plotGraphicalCurveButton = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotGraphicalCurve").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_plotGraphicalCurveButton, gbc);

		_viewReportButton = SSPI18n.getI18n("FFAEditor.ViewReportButton").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_viewReportButton, gbc);

		// Print stays disabled until the results side calls setPrintButtonEnabled.
		_printReportButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		_printReportButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_buttonPanel.add(_printReportButton, gbc);

		// All five tabs are built before any is added. addPanel order fixes the tab order:
		// general, options, duration table, analytical, graphic.
		_optionsTab = new VolumeDurationOptionsTab(this);
		_durationTableTab = new VolumeDurationTableTab(this);
		_analyticalTab = new VolumeDurationAnalyticalTab(this);
		_graphicTab = new VolumeDurationGraphicTab(this);
		_generalTab = new VolumeDurationGeneralTab(this);

		addPanel(_generalTab);
		addPanel(_optionsTab);
		addPanel(_durationTableTab);
		addPanel(_analyticalTab);
		addPanel(_graphicTab);

		// Both flag arrays start all false and are sized to the DistributionType count so ordinals
		// index them directly. changeButtonState needs the analytical and graphic tabs, so it
		// comes last.
		_computedDistributions = new boolean[DistributionType.values().length];
		_computedLogDistributions = new boolean[DistributionType.values().length];
		changeButtonState();
	}

	@Override
	protected JLabel createDataSetComboLabel()
	{
		return SSPI18n.getI18n("FFAEditor.DataSetLabel").createJLabel();
	}


	private void addListeners()
	{
        // Three tab-to-tab links are made here. Tab switches refresh the results tab,
        // duration-table changes feed the perception-threshold tab, and duration-list edits on the
        // options tab feed the duration table.
        getTabbedPane().addChangeListener(_analyticalTab.getResultsTab()); // Update data --> Results tab
		_durationTableTab.addDurationTableListener(_analyticalTab.getPerceptionThresholdTab());  // Update data --> maximum threshold
		_optionsTab.addDurationsChangeListener(_durationTableTab); //Update duration data set table --> Data extract tab

		// The DSS range on the general tab is updated before dataSetComboAction so any extraction
		// it starts sees the new range.
		_dataSetComboListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				_generalTab.updateDssRange();
				dataSetComboAction();
			}
		};
		_dataSetCombo.addActionListener(_dataSetComboListener);

		_computeButton.addActionListener(e -> handleCompute());

		_plotDurationCurveButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotDurationCurveAction();
			}
		});

		_plotAnalyticalCurveButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotAnalyticalCurveAction();
			}
		});

		_plotGraphicalCurveButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotGraphicalCurveAction();
			}
		});

		_viewReportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				viewReportAction();
			}
		});

		_printReportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				_analyticalTab.getResultsTab().printReportAction();
			}
		});
	}

	/**
	 * Handles compute task. First check to see if duration table is in sync with options panel duration list, then executes normal compute.
	 */
	private void handleCompute()
	{
		// If the options tab lists durations 1, 3, 7 but the table holds only 1 and 3, the lists
		// differ and this press only re-extracts. Computing needs another press once they match.
		if (!checkIfDurationTableInSync()) {
			_durationTableTab.extractDataAction(true, false);
		} else {
			computeAction(true);
		}
	}

	/**
	 * Shows the report of the current analysis.
	 */
	@Override
	public void viewReportAction()
	{
		// Does nothing when no analysis is loaded.
		if (_analysis != null)
		{
			viewReportAction(_analysis, this);
		}
	}

	/**
	 * Enables the plot buttons depending on whether the analytical and graphical tabs have results.
	 */
	public void changeButtonState()
	{
		// The duration-curve and analytical-curve buttons share one condition. The graphical
		// button also needs the plot tab to report data, not just results.
		boolean analyticalHasResults = _analyticalTab.getResults() != null;
		boolean graphicalHasResults = _graphicTab.getPlotTab().getResults() != null && _graphicTab.getPlotTab().hasData();
		_plotAnalyticalCurveButton.setEnabled(analyticalHasResults);
		_plotDurationCurveButton.setEnabled(analyticalHasResults);
		_plotGraphicalCurveButton.setEnabled(graphicalHasResults);
	}

	/**
	 * Displays the report file of the analysis in a read-only text editor frame.
	 * The file name is obtained from the analysis; nothing is shown if the file does not exist.
	 * @param analysis
	 * @param parent
	 */
	public static void viewReportAction(VolumeFrequencyAnalysis analysis, Window parent)
	{
		// Nothing opens when the report file is missing. The frame is read-only, and toFront is
		// queued so it runs after the pending events from showing the window.
		String report = analysis.getReportFileName();

		if (FileManagerImpl.getFileManager().fileExists(report))
		{
			Identifier id = new Identifier(report);
			id.setFile(FileManagerImpl.getFileManager().getFile(report));
			final TextEditorFrame reportFrame = new VdaTextEditorFrame(id, false);
			reportFrame.setLocationRelativeTo(parent);
			reportFrame.setDefaultSize(950, 650);
			reportFrame.setMinimumSize(new Dimension(1050, 825));
			reportFrame.pack();
			reportFrame.setVisible(true);
			EventQueue.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					reportFrame.toFront();
				}
			});
		}
	}

	/**
	 * Plots the Duration data for the Analytical Curve Tab
	 */
	public void plotDurationCurveAction()
	{
		_analyticalTab.plotDurationData();
	}

	/**
	 * Plots the Analytical curves for the Analytical Curve Tab.
	 * @param analysis
	 * @param editor
	 */
	public static void plotAnalyticalCurveAction(List<VolumeFrequencyAnalysis> analysis, VolumeDurationEditor editor)
	{
		// Analyses without results are skipped. Because results and names are added together,
		// index i in both lists always refers to the same analysis.
		int size = analysis.size();
		List<DurationAnalysisResult> results = new ArrayList<DurationAnalysisResult>(size);
		List<String> analysisNames = new ArrayList<String>(size);

		for (int i = 0; i < size; i++)
		{
			DurationAnalysisResult result = analysis.get(i).getResults();
			if (result != null)
			{
				results.add(result);
				analysisNames.add(analysis.get(i).getName());
			}
		}

		VolumeDurationAnalyticalTab.plotAnalyticalCurveAction(results, analysisNames, editor);
	}

	/**
	 * Plots the Analytical curves for the Analytical Curve Tab.
	 */
	public void plotAnalyticalCurveAction()
	{
		_analyticalTab.plotAnalyticalCurveAction();
	}

	/**
	 * Plots the Graphical curves for the Graphical Curve Tab.
	 */
	public void plotGraphicalCurveAction()
	{
		_graphicTab.plotGraphicalCurveAction();
	}

	/**
	 * Saves the form and, if that succeeds, computes the current analysis.
	 */
	public boolean computeAction(boolean showDialog)
	{
		// A failed save returns false without computing. A true result only means a background
		// compute was started, not that it succeeded.
		boolean rv = false;
		if (saveForm())
		{
			rv = computeAction(_analysis, showDialog);
		}
		return rv;
	}

	/**
	 * This method is called after the analysis has been computed but before the
	 * user is informed of the results.
	 *
	 * @param analysis
	 */
	protected void postCompute(VolumeFrequencyAnalysis analysis, boolean success)
	{
		// The graphic tab is told the outcome either way. On success the editor is marked
		// unmodified, buttons are refreshed, the project tree update is queued, and plots are
		// refreshed using the message from getRefreshMsg for the editor's analysis name.
		_graphicTab.postCompute(success, true);
		if (success)
		{
			setModified(false);
			changeButtonState();
			setModified(false);
			EventQueue.invokeLater(() ->  Browser.getBrowserFrame().getProjectTree().updateContentTree());

			AutoLoadManager.getDefault().refreshPlots(getRefreshMsg(_analysis.getName()));
		}
	}

	public static String getRefreshMsg(String analysisName)
	{
		// Key used to refresh auto-loaded plots, e.g. an analysis named Site1 gives
		// "hec2.ssp.model.VolumeFrequencyAnalysis:Site1".
		return VolumeFrequencyAnalysis.class.getName() + ":" + analysisName;
	}

	private boolean checkIfDurationTableInSync()
	{
		// Compares the durations held by the table tab with those set on the options tab; the
		// comparison rule is SSPUtils.isListArraysEqual.
		List<Integer> tabDurations = SSPUtils.getDurationYearsFromList(_durationTableTab.getDurationDataList());
		List<Integer> optionsDurations = SSPUtils.convertIntegerArrayToList(_optionsTab.getDurations());
		return SSPUtils.isListArraysEqual(tabDurations, optionsDurations);
	}

	/**
	 * Return true if the durations of the list are equal to the durations stored in the options tab. Order does not matter
	 * @param ddList
	 * @return
	 */
	private boolean checkIfDurationsAreInSync(List<DurationDataSet> ddList)
	{
		// Both arrays are sorted before comparing, so order is ignored but counts are not. Options
		// {7,1,3} against list durations 3,1,7 gives [1,3,7] twice and true. {1,1,3} against 1,3
		// differs in length and gives false.
		int[] tabDurations = getOptionsTab().getDurations();
		int[] analysisDurations;
		if (ddList != null)
		{
			analysisDurations = new int[ddList.size()];
			for (int i = 0; i < ddList.size(); i++)
			{
				analysisDurations[i] = ddList.get(i).getDuration();
			}
		}
		else
		{
			// A null list counts as empty, so it matches only when the options tab has no
			// durations.
			analysisDurations = new int[0];
		}

		Arrays.sort(tabDurations);
		Arrays.sort(analysisDurations);
		return Arrays.equals(tabDurations, analysisDurations);
	}

	/**
	 * Computes the analysis in a background worker. This is good to use when the
	 * compute will be done from the tree or the batch processor.
	 *
	 * @param analysis
	 * @param showDialog
	 * @return
	 */
	public boolean computeAction(final VolumeFrequencyAnalysis analysis, final boolean showDialog)
	{
		// A null analysis marks the current distribution (log or not, per the general tab) as not
		// computed and disables the statistics tab.
		_analyticalTab.updateEmptySkewRows();
		if (analysis == null)
		{
			if (_generalTab.isUsingLogTransform())
			{
				_computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
			}
			else
			{
				_computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
			}
			_analyticalTab.updateStatisticsTabEnabled(false);
			return false;
		}

		List<DurationDataSet> ddList = analysis.getDurationDataList();
		// Extraction is forced here only when neither the table nor the analysis has duration
		// data. If the options tab lists durations such as {1,3}, the empty list is out of sync
		// and extraction runs; a failed extraction clears the flag and returns false.
		if (_durationTableTab.getDurationDataList() == null && (ddList == null || ddList.isEmpty()))
		{
			if (!checkIfDurationsAreInSync(ddList))
			{
				if (!_durationTableTab.extractDataAction())
				{
					if (_generalTab.isUsingLogTransform())
					{
						_computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
					}
					else
					{
						_computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
					}
					_analyticalTab.updateStatisticsTabEnabled(false);
					return false;
				}
			}
		}

		// The animated glass pane blocks the editor until done() removes it.
		final AnimatedGlassPaneHandler agp = new AnimatedGlassPaneHandler(this);
		agp.setMessage("Computing...");
		agp.enableAnimatedWaitGlassPane();

		// The worker's Boolean is the compute outcome. Its String chunks are either the SUCCESS
		// marker or a message for the user.
		SwingWorker<Boolean, String> worker = new SwingWorker<Boolean, String>()
		{
			// This marker is published only after a successful compute. process tells success from
			// failure by comparing each chunk of a batch with it, so no other published
			// message may equal this text.
			public static final String SUCCESS = "Success";

			@Override
			protected Boolean doInBackground()
			{
                try
                {
                    boolean rv = false;
                    try
                    {
                        // The steps run in a fixed order: re-extract if needed, warn about suspect
                        // duration data, then compute. If extraction returns false, rv stays false
                        // and the failure branch below handles it.
                        boolean extractOk = extract(analysis);
                        if (extractOk)
                        {
                            checkDurationData(analysis, showDialog);
                            try
                            {
                                rv = analysis.compute(true);
                                if (rv)
                                {
                                    // show any computation messages to the user
                                    DurationAnalysisResult result = analysis.getResult();
                                    List<String> msgs = result.getMessageLog();
                                    if (msgs != null)
                                    {
                                        if (msgs.size() > 0)
                                        {
                                            StringBuilder buf = new StringBuilder();
                                            buf.append("<html>");
                                            buf.append(SSPI18n.getI18n("Compute.Msgs").getText());
                                            buf.append("<br>");
                                            buf.append("<br>");
                                            for (int i = 0; i < msgs.size(); i++)
                                            {
                                                buf.append(msgs.get(i));
                                                buf.append("<br>");
                                            }
                                            buf.append("</html>");
                                            if (showDialog)
                                            {
                                                publish(buf.toString());
                                            }
                                        }
                                    }
                                    // The analytical tab gets the new result, and the graphic tab
                                    // is refilled from the editor's analysis.
                                    _analyticalTab.fillResults(result);
                                    _graphicTab.fillPanel(_analysis);
                                }
                            }
                            catch (Exception e)
                            {
                                // A compute exception publishes its message, clears the flag for
                                // the current distribution and reports failure.
                                System.out.println("computeAction:Exception " + e);
                                e.printStackTrace();

                                publish(e.getMessage());
                                if (_generalTab.isUsingLogTransform())
                                {
                                    _computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                                }
                                else
                                {
                                    _computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                                }
                                _analyticalTab.updateStatisticsTabEnabled(false);
                                return false;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Handles exceptions from extraction or the duration-data check the same
                        // way as compute failures.
                        publish(e.getMessage());
                        if (_generalTab.isUsingLogTransform())
                        {
                            _computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                        }
                        else
                        {
                            _computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                        }
                        _analyticalTab.updateStatisticsTabEnabled(false);
                        return false;
                    }
                    // Reached when extraction or compute returned false. No message is published
                    // for this case, so only done() reports the failure.
                    if (!rv)
                    {
                        if (_generalTab.isUsingLogTransform())
                        {
                            _computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                        }
                        else
                        {
                            _computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = false;
                        }
                        _analyticalTab.updateStatisticsTabEnabled(false);
                        return false;
                    }
                    else
                    {
                        // The only place SUCCESS is published; process sets the computed flag when
                        // it sees it.
                        publish(SUCCESS);
                        return true;
                    }
                }
                catch (Throwable t)
                {
                    // Rethrown so get() in done() throws ExecutionException.
                    publish(t.getMessage());
                    t.printStackTrace();
                    throw t;
                }
			}

			/**
			 * Intermediary computation results. Each message is either the success marker or a message to show the user.
			 * @param msgs
			 */
			@Override
			protected void process(List<String> msgs)
			{
				// Each chunk of a batch is handled in order.
				for (String check : msgs)
				{
				// On SUCCESS the flag for the selected distribution type is set in the log or
				// plain array, depending on the general tab's log setting at that moment, and the
				// statistics tab is enabled.
				if (SUCCESS.equals(check)){
					if (_generalTab.isUsingLogTransform())
					{
						_computedLogDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = true;
					}
					else
					{
						_computedDistributions[_analyticalTab.getSettingsTab().getDistributionType().ordinal()] = true;
					}
					_analyticalTab.updateStatisticsTabEnabled(true);
					postCompute(_analysis, true);
				}
				else
				{
					// Any other chunk is shown in a dialog when showDialog is set, and postCompute
					// is called with false.
					if (showDialog)
					{
						JOptionPane.showMessageDialog(VolumeDurationEditor.this, check);
					}
					postCompute(_analysis, false);
				}
				}
				// One tree update is queued per batch of chunks, not per chunk.
				EventQueue.invokeLater(() -> Browser.getBrowserFrame().getProjectTree().updateContentTree());
			}


			/**
			 * Displays a compute success or failure message when showDialog is set.
			 * Any warning message is shown before the success/fail message.
			 */
			@Override
			protected void done()
			{
				// The glass pane is removed first. Warnings from the analysis are shown before the
				// complete or failed dialog.
				EventQueue.invokeLater(() -> agp.disableAnimatedWaitGlassPane());

				String warnings = _analysis.getWarningMessages();
				if (showDialog && warnings != null && !warnings.isEmpty())
				{
					String title = SSPI18n.getI18n("ComputeMsgs.Warnings.Title").getText();
					JOptionPane.showMessageDialog(VolumeDurationEditor.this, warnings, title, JOptionPane.WARNING_MESSAGE);
				}
				try
				{
					// If doInBackground threw, get() throws ExecutionException and neither the
					// complete nor the failed dialog is shown; only the stack trace is printed.
					Boolean rv = get();
					if (showDialog)
					{
						if (rv)
						{
							JOptionPane.showMessageDialog(VolumeDurationEditor.this, SSPI18n.getI18n("Compute.Complete").getText(), "",
									JOptionPane.PLAIN_MESSAGE);
						}
						else
						{
							JOptionPane.showMessageDialog(VolumeDurationEditor.this, SSPI18n.getI18n("Compute.Failed").getText(), "",
									JOptionPane.PLAIN_MESSAGE);
						}
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				catch (ExecutionException e)
				{
					e.printStackTrace();
				}
				super.done();
			}
		};
		worker.execute();
		return true;
	}

	/**
	 * Extracts the duration data if the duration table is not editable and its durations
	 * differ from the durations of the options tab.
	 * @param analysis
	 * @return
	 */
	public boolean extract(VolumeFrequencyAnalysis analysis)
	{
		analysis.getVolumnDurationAnalysisInput().getDistributionType();

		// Re-extracts only when the table is not editable and its durations differ from the
		// options tab; the result of that extraction is returned. Editable tables are kept as they
		// are.
		if (!_durationTableTab.allowsEditing() && !checkIfDurationsAreInSync(_durationTableTab.getDurationDataList()))
		{
			return _durationTableTab.extractDataAction();
		}
		return true;
	}

	public void checkDurationData(VolumeFrequencyAnalysis analysis, boolean showDialog)
	{
		if (analysis == null) {
			return;
		}
		VolumeDurationAnalysisInput input = analysis.getVolumnDurationAnalysisInput();
		input.getPerceptionThresholdMap();
		String rawDssPath = input.getDataSetPathname();
		DSSPathname dssPath = new DSSPathname(rawDssPath);
		dssPath.setDPart("");
		rawDssPath = dssPath.getPathname();
		List<DurationDataSet> durationDataList = analysis.getDurationDataList();

		// Duration pairs are checked only when the general tab uses maxima. Otherwise badYears
		// stays empty and no message is built.
		boolean usingMaxima = _generalTab.usingMaximum();

		// One HecTime is reused for both series. The outer year is read into a local before the
		// inner loop overwrites the time.
		HecTime time = new HecTime();
		List<BadDurationYear> badYears = new ArrayList<BadDurationYear>();

		if (usingMaxima) {   // this check is only designed for maxima
			// Each data set is compared with the next one in the list, so the check follows list
			// order. A list with zero or one entries does no comparisons.
			for (int d=0; d<durationDataList.size()-1; ++d) {
				DurationDataSet dds = durationDataList.get(d);
				DurationDataSet nextDds = durationDataList.get(d+1);

				TimeSeriesContainer tsc = getDurationTimeSeries(dds);
				TimeSeriesContainer nextTsc = getDurationTimeSeries(nextDds);

				System.out.println("checkDurationData:checking " + dds.getDuration() + " days against " + nextDds.getDuration() + " days...");

				// Each value of the shorter series is matched with the first value of the next
				// series that falls in the same analysis year. For durations 1 and 3, a 2001 value
				// of 500 against 600 records BadDurationYear(2001, 1, 3).
				for(int i = 0; i < tsc.numberValues; i++)
				{
					time.set(tsc.times[i]);
					int yearMod = GFAUtils.determineAnalysisYear(WATER_YEAR_START, time);
					int year = time.year() + yearMod;

					for (int j=0; j<nextTsc.numberValues; ++j) {
						time.set(nextTsc.times[j]);
						yearMod = GFAUtils.determineAnalysisYear(WATER_YEAR_START, time);

						int nextYear = time.year() + yearMod;

						if (year == nextYear) {
							if (tsc.values[i] < nextTsc.values[j]) {
								BadDurationYear badYear = new BadDurationYear(year, dds.getDuration(), nextDds.getDuration());
								badYears.add(badYear);
							}
							// Only the first same-year entry is compared; later entries of that
							// year in the next series are not examined.
							break;
						}
					}
				}
			}
		}

		StringBuilder builder = new StringBuilder();
		// The HTML wrapper is added only for the dialog case. The progress-handler case gets plain
		// text split on the break tags.
		if (showDialog) {
			builder.append("<html>");
		}

		if (badYears.size() > 0) {
			System.out.println("checkDurationData:have " + badYears.size() + " years");
			// At most five years are listed. With eight bad years, five lines are followed by
			// "Plus 3 more...".
			int max = Math.min(badYears.size(), 5);  // only show max of 5 years
			for (int i=0; i<max; ++i) {
				builder.append(badYears.get(i).getMessage());
				builder.append("<br>");
			}
			if (max < badYears.size()) {
				builder.append("Plus " + (badYears.size() - max) + " more...");
				builder.append("<br>");
			}
			String msg = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Msg.ExamineDurationData").getText();
			builder.append(msg);
			if (showDialog) {
				builder.append("</html>");
			}
		}

		// When showDialog is set the builder already holds the six characters of "<html>", so a
		// length over 6 means bad-year text was added. Otherwise each line split on the break tags
		// is sent as a separate compute warning.
		if (showDialog && builder.length() > 6) {
			JOptionPane.showMessageDialog(this, builder.toString());
		} else if (builder.length() > 6 && analysis.getComputeProgressHandler() != null) {
			ComputeProgressHandler listener = analysis.getComputeProgressHandler();
			String msg = builder.toString();
			String[] msgs = msg.split("<br>");
			if (msgs != null) {
				for (int i = 0; i < msgs.length; i++) {
					listener.addComputeWarningMessage(msgs[i]);
				}
			}
		}
	}


	private static void appendMessageIfFrequenciesInvalid(VolumeDurationAnalysisInput input, StringBuilder builder)
	{
		// Only nonstandard frequencies are validated; a non-null message from SSPUtils is
		// appended.
		if (!input.useDefaultFrequencies())
		{
			String msg = SSPUtils.validateThatOrdinatesAreIncreasing(input.getNonStandardFrequencyArray());
			if (msg != null)
			{
				appendMessage(msg, builder);
			}
		}
	}

	private static void appendMessageIfDurationsInvalid(VolumeDurationAnalysisInput input, StringBuilder builder)
	{
		// Appends a message when SSPUtils.hasIncreasingValues rejects the order of the input
		// durations.
		List<Integer> durationYears = SSPUtils.getDurationYearsFromList(input.getDurationData());
		if (!SSPUtils.hasIncreasingValues(durationYears))
		{
			String msg = SSPI18n.getI18n("SortDurations.Msg.DecreasingOrder").getText();
			appendMessage(msg, builder);
		}
	}

	private static void appendMessage(String message, StringBuilder builder)
	{
		// The break comes before each message, so messages appended in turn end up on separate
		// lines.
		builder.append("<br>");
		builder.append(message);
	}

	private static TimeSeriesContainer getDurationTimeSeries(DurationDataSet dds)
	{
		// Reads one duration series from DSS. If the data set names no output DSS file, the
		// project's study DSS file is used, and the read is limited to the data set's start and
		// end times.
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		String dssFile = dds.getOutputDssFileName();
		if (dssFile == null || dssFile.isEmpty())
		{
			dssFile = proj.getStudyDssFile();
		}
		DSSIdentifier dssId = new DSSIdentifier(dssFile);

		String path = dds.getDataPathname();
		System.out.println("extractDataAction:" + path);
		dssId.setDSSPath(path);

		HecTime start = dds.getStartTime();
		HecTime end = dds.getEndTime();
		dssId.setStartTime(start);
		dssId.setEndTime(end);
		return DssFileManagerImpl.getDssFileManager().readTS(dssId,false);
	}

	protected boolean checkDataType(boolean showMsg)
	{
		// No selection returns false without a message. The record type is looked up in the study
		// DSS file at the data set's study path.
		Data data = (Data)_dataSetCombo.getSelectedItem();
		if(data == null)
		{
			return false;
		}

		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, data.getStudyDSSPath());
		int type = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
		System.out.println("dataSetComboAction:dss type=" + type);
		// only regular-interval time series record types are accepted
		if(type != 100 && type != 105)
		{
			String msg = SSPI18n.getI18n("VolumeDurationEditor.Msg.InvalidDataTypeSelected").getText();
			// checkComputeButtonState passes false so its validation raises no dialog.
			if (showMsg)
				JOptionPane.showMessageDialog(VolumeDurationEditor.this,
											  msg);
			return false;
		}
		return true;
	}


	/**
	 * An XML file associated with the report
	 * @return
	 */
	public String getXMLFile()
	{

		// Builds the results path next to the report. For /a/b/Report.rpt the extension is
		// stripped, the name Report goes through RMAIO.userNameToFileName, and it is rejoined with
		// directory /a/b and ".xml".
		String reportFile = _reportFileFld.getPath();
		String resultsFile = RMAIO.getPathNoExtension(reportFile);
		String file = RMAIO.getFileNameNoExtension(resultsFile);
		file = RMAIO.userNameToFileName(file);
		String dir = RMAIO.getDirectoryFromPath(resultsFile);
		resultsFile = dir + RmaFile.separator + file + ".xml";
		return resultsFile;
	}

	@Override
	protected void updateDataInfo(String cpart, String units)
	{
		// Data-set C part and units go only to the options tab.
		_optionsTab.updateDataInfo(cpart, units);
	}

	/**
	 * This method checks various controls to see if they are valid for a
	 * compute. If the state is valid, then the compute button will get enabled,
	 * otherwise it will be disabled and a tool tip will describe why the
	 * button cannot be enabled.
	 */
	@Override
	public void checkComputeButtonState()
	{
		// With the graphic tab selected the button is enabled without any of the checks below.
		if (getTabbedPane().getSelectedComponent() == _graphicTab)
		{
			_computeButton.setEnabled(true);
			return;
		}

		// The checks run in order and the first failure sets the tooltip and disables the button.
		// checkDataType reads the DSS record type on each call.
		if (_dataSetCombo.getSelectedItem() == null)
		{
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoDataSetSelected").getText();
			_computeButton.setToolTipText(tip);

			_computeButton.setEnabled(false);
			return;
		}

		if(!checkDataType(false))
		{
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.InvalidDataTypeSelected").getText();
			_computeButton.setToolTipText(tip);

			_computeButton.setEnabled(false);
			return;
		}

		if (_reportFileFld.getText().length() == 0)
		{
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoReportFileSelected").getText();
			_computeButton.setToolTipText(tip);
			_computeButton.setEnabled(false);
			return;
		}

		if (_dssFilenameFld.getText().length() == 0)
		{
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.NoDssFileSelected").getText();
			_computeButton.setToolTipText(tip);

			_computeButton.setEnabled(false);
			return;
		}


		// The tooltip is cleared once all checks pass.
		_computeButton.setToolTipText(null);
		_computeButton.setEnabled(true);
	}

	public boolean isComputeButton(Component computeButton)
	{
		return _computeButton.equals(computeButton);
	}

	public void setVolumeAnalysis(VolumeFrequencyAnalysis volumeAnalysis)
	{
		// The flag stays set through clearForm and fillDataCombo so combo events do not trigger
		// extraction. The finally block resets it on the null path and on exceptions; fillForm
		// also clears it when it finishes.
		_fillingForm = true;
		try
		{
			clearForm();
			fillDataCombo();

			if (volumeAnalysis == null)
			{
				setTitle(_title);
				_analysis = null;
				return;
			}

			_analysis = volumeAnalysis;
			setTitle(_title + " " + volumeAnalysis.getName());
			fillForm(volumeAnalysis);
		}
		finally
		{
			_fillingForm = false;
		}
	}

	public boolean isFillingForm()
	{
		return _fillingForm;
	}

	/**
	 * fill the form from the analysis .
	 * @param dobj Analysis from which to get the statistics
	 */
	@Override
	public void fillForm(NamedType dobj)
	{
		// Modified events are ignored while filling. They are turned back on later, from the event
		// queue.
		setIgnoreModifiedEvents(true);
		// Reset first so an object that is not a VolumeFrequencyAnalysis leaves the editor with no
		// analysis.
		_analysis = null;
		_fillingForm = true;
		try
		{
			super.fillForm(dobj);

			if (dobj instanceof VolumeFrequencyAnalysis)
			{
				_analysis = (VolumeFrequencyAnalysis)dobj;

				// The listener is removed so selecting the saved data set does not run
				// dataSetComboAction and re-extract.
				_dataSetCombo.removeActionListener(_dataSetComboListener);
				_generalTab.updateDssRange();
				if (_analysis.getDataSet() != null)
				{
					_dataSetCombo.setSelectedItem(_analysis.getDataSet());
					updateEquivYearsOfRecordsInPanels();
				}
				_dataSetCombo.addActionListener(_dataSetComboListener);


				 _dssFilenameFld.setText(_analysis.getOutputDssFilename());
				 _reportFileFld.setText(_analysis.getReportFileName());

				// The editor now shares the analysis's flag arrays, so later compute results
				// update the analysis's arrays directly.
				_computedLogDistributions = _analysis.getComputedLogDistributions();
				_computedDistributions = _analysis.getComputedDistributions();
			}
			_durationTableTab.fillPanel(_analysis);
			//Fill results tab with xml file
			List<DurationDataSet> durationList = _durationTableTab.getDurationDataList();
			// Previously saved results are loaded from the XML file beside the report. Any failure
			// to read them is ignored and the results tab is left as filled by the panels.
			if(durationList != null){
				VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
				try{
					DurationAnalysisResult result = vdanalysis.getResult(getXMLFile());
					_analyticalTab.fillResults(result);
				}
				catch(Exception e)
				{
				}
			}
			checkComputeButtonState();
			changeButtonState();
		}
		finally
		{
			_fillingForm = false;
		}
		// Queued so that modified events raised while filling are processed before events are
		// re-enabled and the modified flag and out-of-date warning are cleared.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				VolumeDurationEditor.this.setIgnoreModifiedEvents(false);
				VolumeDurationEditor.this.setModified(false);
				VolumeDurationEditor.this.setDurationOutofDateWarning(false);
			}
		});
	}


	/**
	 * Save everything from the form into the analysis.
	 * @param dobj Object to put the form's values into
	 * @return True if successful
	 */
	@Override
	public boolean saveForm(NamedType dobj)
	{
		// Returns true without writing anything when the form has not changed.
		if (!isModified())
		{
			return true;
		}

		if (_analysis == null)
		{
			_analysis = (VolumeFrequencyAnalysis)dobj;
		}

		boolean b = super.saveForm(_analysis);
		if (b)
		{
			Data data = (Data)_dataSetCombo.getSelectedItem();
			_analysis.setDataSet(data);

			String dssFile = _dssFilenameFld.getPath();
			_analysis.setOutputDssFilename(dssFile);

			String reportFile = _reportFileFld.getPath();
			_analysis.setReportOutput(reportFile);

			// getFileNameNoExtension drops the directory, so a report at /a/b/Report.rpt gives a
			// result file name of Report.xml.
			String resultsFile = RMAIO.getFileNameNoExtension(reportFile);
			resultsFile += ".xml"; //Make the resultsFile(XML) and the report the same name.


			VolumeFrequencyNode node = findNode();
			// A newly created analysis that has no tree node yet is added to the project. Its new
			// node is then looked up and bound to this editor, and _newAnalysisItem is cleared so
			// this happens only once.
			if(_newAnalysisItem && node == null)
			{
				SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();

				proj.addManager(_analysis);
				node = findNode();
				node.setEditor(this);
				_newAnalysisItem = false;
			}
			VolumeDurationAnalysisInput inputData = _analysis.getVolumnDurationAnalysisInput();
			if(data != null)
			{
				inputData.setDataSetName(data.getName());
			}
			inputData.setReportFileName(reportFile);
			inputData.setResultFileName(resultsFile);
			setModified(false);
		}
		return b;
	}

	/**
	 * iterates the project tree to find the node of the analysis associated with this editor
	 *
	 * @return project tree node (null if not found)
	 */
	public VolumeFrequencyNode findNode()
	{
		// Walks the tree depth-first and matches by identity with _analysis. It returns null when
		// there is no tree or no node holds this analysis.
		if (Browser.getBrowserFrame().getProjectTree() == null)
		{
			return null;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) Browser.getBrowserFrame().getProjectTree().getModel().getRoot();
		@SuppressWarnings({"unchecked", "rawTypes"})
		Enumeration<TreeNode> e = root.depthFirstEnumeration();

		while (e.hasMoreElements())
		{
			TreeNode node = e.nextElement();
			if (node instanceof VolumeFrequencyNode)
			{
				VolumeFrequencyNode vnode = (VolumeFrequencyNode) node;
				if (vnode.getVolumeFrequency() == _analysis)
				{
					return vnode;
				}
			}
		}
		return null;
	}

	/**
	 * Create a new analysis item and return it. The analysis item is created
	 * by invoking a NewVolumeFrequencyCommand through the command manager,
	 * which does the undo stack so that the user can undo the creation.
	 *
	 * @return new analysis item
	 */
	@Override
	public AbstractManager createNewAnalysis()
	{
		// Setting _newAnalysisItem makes the next successful saveForm add the analysis to the
		// project if no tree node exists for it.
		String name = _nameDescPanel.getName();
		_newAnalysisItem = true;
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		String file = proj.getProjectDirectory();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(file);
		NewVolumeFrequencyCommand dataCmd = new NewVolumeFrequencyCommand(proj,
						name, "", dirFile, false);
		// added to the command manager so that the undo stack is updated
		CommandManager.getInstance(NewBullentin17bCommand.class).invokeCommand(dataCmd);
		return (VolumeFrequencyAnalysis)dataCmd.getManager();
	}

	@Override
	public void logTransfromationChanged(boolean logTransOn)
	{
		// The log-transform setting goes to the analytical and graphic tabs, and also to the
		// analysis when one is loaded.
		_analyticalTab.setLogTransform(logTransOn);
		_graphicTab.setLogTransform(logTransOn);
		if (_analysis != null)
		{
			_analysis.setLogTransform(logTransOn);
		}
	}

	@Override
	public void loadState(Element parent)
	{
		super.loadState(parent);
		// The combo is filled before fillForm so the saved data set can be selected.
		fillDataCombo();

		Element elem = parent.getChild("VolumeDurationEditor");
		if (elem != null)
		{
			String selectedDataItem = elem.getAttributeValue("SelectedItem");
			if (selectedDataItem != null)
			{
				VolumeFrequencyAnalysis mgr = (VolumeFrequencyAnalysis)Browser.getBrowserFrame().getCurrentProject().
					getManager(selectedDataItem, VolumeFrequencyAnalysis.class);
				fillForm(mgr);
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
				if (obj instanceof VolumeFrequencyNode)
				{
					((VolumeFrequencyNode)obj).setEditor(this);
				}
			}
			// The saved tab index is used only if it is below the tab count; it defaults to 0 when
			// the attribute is missing.
			int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
			if (tabNum < getTabbedPane().getTabCount())
			{
				getTabbedPane().setSelectedIndex(tabNum);
			}
			setModified(false);
		}
	}

	@Override
	public void saveState(Element node)
	{
		super.saveState(node);
		Element child = new Element("VolumeDurationEditor");
		node.addContent(child);
		// Both attributes are written only when an analysis is loaded. Otherwise loadState finds
		// no selected item and falls back to tab 0.
		if (_analysis != null)
		{
			child.setAttribute("SelectedItem",_analysis.getName());
			child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
		}
	}

	@Override
	public Data getSelectedData()
	{
		return (Data)_dataSetCombo.getSelectedItem();
	}

	@Override
	public VolumeDurationGeneralTab getGeneralTab()
	{
		return _generalTab;
	}

	public VolumeDurationTableTab getDurationTableTab()
	{
		return _durationTableTab;
	}

	public VolumeDurationOptionsTab getOptionsTab()
	{
		return _optionsTab;
	}

	public Data getDataSet()
	{
		return (Data)_dataSetCombo.getSelectedItem();
	}

	@Override
	protected List<Data> filterDataList(List<Data> datalist)
	{
		return initialDataSetFiltering(datalist);
	}

	@Override
	protected void dataSetComboAction()
	{
		super.dataSetComboAction();
		// Re-extracts and updates equivalent years of record only when the user changes the data
		// set, not while the form is being filled.
		if (!_fillingForm)
		{
			//do another extract
			_durationTableTab.extractDataAction();
			updateEquivYearsOfRecordsInPanels();
		}
	}

	private void updateEquivYearsOfRecordsInPanels()
	{
		// The equivalent years of record are derived from the selected data set and stored on the
		// analysis when one is loaded.
		int equivYearsOfRecordFromData = SSPUtils.getEquivYearsOfRecordFromData(getSelectedData());
		if (_analysis != null)
		{
			_analysis.setEquivalentYearsOfRecord(equivYearsOfRecordFromData);
		}
	}

	public void setPrintButtonEnabled(boolean enabled)
	{
		_printReportButton.setEnabled(enabled);
	}

	@Override
	public Manager getManager()
	{
		return _analysis;
	}

	@Override
	public OptionsPanel getOptionsPanel()
	{
		return getOptionsTab();
	}

	/**
	 * returns true if the distribution type has been computed.
	 *
	 * @param dt
	 * @return
	 */
	public boolean isDistributionComputed(DistributionType dt)
	{
		// Indexed by ordinal, so this reads whichever array fillForm last installed from the
		// analysis.
		return _computedDistributions[dt.ordinal()];
	}

	/**
	 * returns true if the log distribution type has been computed
	 *
	 * @param dt
	 * @return
	 */
	public boolean isLogDistributionComputed(DistributionType dt)
	{
		return _computedLogDistributions[dt.ordinal()];
	}


	/**
	 * Set's the durationTable out-of-date warning on and off in the VolumeDurationTableTab
	 * @param visible
	 */
	public void setDurationOutofDateWarning(boolean visible)
	{
		// Ignored while filling or with no analysis loaded. The same message key gives both the
		// label text and its tooltip, and the table tab is flagged to need extraction.
		if (!_fillingForm && _analysis != null)
		{
			String msg  = SSPI18n.getI18n("VolumeDurationEditor.Msg.ExtractOutOfDate").getText();
			String tip = SSPI18n.getI18n("VolumeDurationEditor.Msg.ExtractOutOfDate").getToolTipText();
			setWarningLabel(msg, tip, visible);
			_durationTableTab.setExtractNeeded(visible);
		}
	}


	/**********************************************************************************************/
	/*----------------------------------------helper class------------------------------------------*/
	/**********************************************************************************************/

	/**
	 * A water year in which a shorter duration has a smaller value than the next longer duration.
	 */
	public static class BadDurationYear {

		/**
		 * In checkDurationData these hold the bad water year and the shorter and longer durations
		 * compared. getMessage passes them as year, second, first.
		 */
		String waterYear;
		int firstValue;
		int secondValue;

		BadDurationYear(int year, int value1, int value2) {
			waterYear = String.valueOf(year);
			firstValue = value1;
			secondValue = value2;
		}

		public String getMessage() {
			String msg = SSPI18n.getI18n("VolumeDurationEditor.Msg.BadDurationYear").format(
				new Object[] { waterYear, secondValue, firstValue });
			return msg;
		}
	}


	/**
	 * Read-only report window that restores its size, location and font from preferences under
	 * "VolumeDurationReport" and stores them again when hidden.
	 */
	static class VdaTextEditorFrame extends TextEditorFrame {

		public VdaTextEditorFrame(Identifier id, boolean editable) {
			super(id, editable);
		}

		@Override
		public void setVisible(boolean b) {
			// Settings are applied before showing so the frame appears with them, and saved only
			// after hiding.
			if (b) {
				setSizeLocationFont();
			}
			super.setVisible(b);
			if (!b) {
				saveSizeLocationFont();
			}
		}

		private void setSizeLocationFont() {
			Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "VolumeDurationReport");
			// The font falls back to the text of the "Bulletin17BReport.TextFont" key when no font
			// has been saved.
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
			Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "VolumeDurationReport");
			Font f = getEditorFont();
			// The editor font is stored as a string from RMAUtil.getFontString and read back with
			// Font.decode when the frame is next shown.
			String s = RMAUtil.getFontString(f);
			prefs.put("Font", s);
		}
	}
}
