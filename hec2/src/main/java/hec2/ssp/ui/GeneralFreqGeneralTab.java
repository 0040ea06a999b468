/*
 * Builds the general settings tab of a general frequency analysis editor as three equally weighted
 * columns: distribution method, log transform and data set duration on the left, plotting position
 * in the centre, confidence limits and time window on the right. fillPanel copies a
 * GeneralFrequencyAnalysis input into the controls and savePanel writes them back, but only when
 * the tab is marked modified. Radio choices take effect at once, updating the held analysis, the
 * editor and the other panels, and the distribution choice also enables or disables editor tabs.
 * Data sample type and year specification changes go to the mediator set by setActionMediator.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;
import com.rma.client.Browser;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.DataSampleType;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.GeneralFrequencyActionMediator;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.GeneralFrequencyListenerComponent;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.MonthDay;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.stats.PlottingPositions;
import rma.swing.RmaInsets;

public class GeneralFreqGeneralTab extends AbstractHelpPanel implements GeneralFrequencyListenerComponent {
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    private ConfidenceLimitsPanel _confidencePanel;
    private JRadioButton _useLogTransformRadio;
    private JRadioButton _doNotuseLogTransformRadio;
    private PlottingPositionPanel _plottingPosPanel;
    private String _tabname;
    private GeneralFrequencyEditor _editor;
    /**
     * Analysis last passed to fillPanel; it stays null until then, and the radio actions skip
     * updating it while it is null.
     */
    private GeneralFrequencyAnalysis _freqAnalysis;
    private TimeWindowModPanel _timeWindowPanel;
    private JPanel _leftPanel;
    private JPanel _centerPanel;
    private JPanel _rightPanel;
    private DataSetDurationPanel _dataSetDurationPanel;
    private JRadioButton _useGraphicalDistributionRadio;
    private JRadioButton _useAnalyticalDistributionRadio;
    private GeneralFrequencyActionMediator _mediator;
    /**
     * Last year specification sent to the mediator, kept so that a repeated notification with the
     * same MonthDay is dropped.
     */
    private MonthDay _waterYearSpec = null;

    public GeneralFreqGeneralTab(GeneralFrequencyEditor editor) {
	super(new GridBagLayout());
	_editor = editor;
	// buildControls must run first, because addListeners attaches to radio buttons and panels that
	// it creates.
	buildControls();
	addListeners();
    }

    protected void buildControls() {
	_tabname = SSPI18n.getI18n("GeneralFreqGeneralTab.Title").getText();
	_leftPanel = new JPanel(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS0000;
	add(_leftPanel, gbc);

	_centerPanel = new JPanel(new GridBagLayout());
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS0000;
	add(_centerPanel, gbc);

	_rightPanel = new JPanel(new GridBagLayout());
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS0000;
	add(_rightPanel, gbc);

	// At this point neither distribution radio is selected, so distributionRadioAction skips the
	// plotting-position and duration panels, which are created later; only its deferred tab update
	// runs, disabling tabs 1 to 3.
	createDistributionPanel();
	createLogTransformPanel();
	createDataSetDurationPanel();

	_plottingPosPanel = new PlottingPositionPanel(true);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS5505;
	_centerPanel.add(_plottingPosPanel, gbc);

	_confidencePanel = new ConfidenceLimitsPanel();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_rightPanel.add(_confidencePanel, gbc);

	// Adds the time window in row 1 of the right column, under the confidence panel in row 0.
	createTimeWindowPanel();
    }

    private void createTimeWindowPanel() {
	_timeWindowPanel = new TimeWindowModPanel();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	// The tiny nonzero weighty gives this last row the spare height, so with the NORTHWEST anchor
	// the rows above stay packed at the top.
	gbc.weighty = 0.0001;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_rightPanel.add(_timeWindowPanel, gbc);
    }

    protected void createDistributionPanel() {
	JPanel distributionPanel = new JPanel(new GridBagLayout());
	String title = SSPI18n.getI18n("DistributionPanel.Title").getText();
	distributionPanel.setBorder(BorderFactory.createTitledBorder(title));
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_leftPanel.add(distributionPanel, gbc);

	_useAnalyticalDistributionRadio = SSPI18n.getI18n("DistributionPanel.Radio.Analytical").createJRadioButton();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.INSETS5505;
	distributionPanel.add(_useAnalyticalDistributionRadio, gbc);

	_useGraphicalDistributionRadio = SSPI18n.getI18n("DistributionPanel.Radio.Graphical").createJRadioButton();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 0.00001;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.INSETS5505;
	distributionPanel.add(_useGraphicalDistributionRadio, gbc);

	ButtonGroup bg = new ButtonGroup();
	bg.add(_useAnalyticalDistributionRadio);
	bg.add(_useGraphicalDistributionRadio);
	// Runs the action once so the analysis, panels and editor tabs match the radio state before
	// any user click.
	distributionRadioAction();
    }

    protected void createLogTransformPanel() {
	JPanel logTransPanel = new JPanel(new GridBagLayout());
	String title = SSPI18n.getI18n("LogTransformPanel.Title").getText();
	logTransPanel.setBorder(BorderFactory.createTitledBorder(title));
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_leftPanel.add(logTransPanel, gbc);

	_useLogTransformRadio = SSPI18n.getI18n("LogTransformPanel.Radio.UseLog").createJRadioButton();
	_useLogTransformRadio.setSelected(true);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.INSETS5505;
	logTransPanel.add(_useLogTransformRadio, gbc);

	_doNotuseLogTransformRadio = SSPI18n.getI18n("LogTransformPanel.Radio.DoNotUseLog").createJRadioButton();
	// Both buttons are selected before grouping; ButtonGroup keeps the first selected button added
	// and deselects later ones, so "use log" ends selected.
	_doNotuseLogTransformRadio.setSelected(true);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 0.00001;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RmaInsets.INSETS5505;
	logTransPanel.add(_doNotuseLogTransformRadio, gbc);

	ButtonGroup bg = new ButtonGroup();
	bg.add(_useLogTransformRadio);
	bg.add(_doNotuseLogTransformRadio);
	// Tells the editor the initial log-transform state (true, per the grouping above); _editor is
	// already set because the constructor assigns it before building controls.
	logTransformationChangedAction();
    }

    private void createDataSetDurationPanel() {
	_dataSetDurationPanel = new DataSetDurationPanel();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 1.0;
	// Spans all remaining columns of the left panel, under the distribution and log-transform
	// panels.
	gbc.weighty = 0.00001;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;
	_leftPanel.add(_dataSetDurationPanel, gbc);
    }

    protected void addListeners() {
	ActionListener al = new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		logTransformationChangedAction();
	    }
	};
	_useLogTransformRadio.addActionListener(al);
	_doNotuseLogTransformRadio.addActionListener(al);

	al = new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		distributionRadioAction();
	    }
	};
	_useAnalyticalDistributionRadio.addActionListener(al);
	_useGraphicalDistributionRadio.addActionListener(al);

	// Data sample type changes made before a mediator is set are dropped rather than forwarded.
	_dataSetDurationPanel.addDataSampleTypeChangedListener(dst -> {
	    if (_mediator != null) {
		_mediator.dataSampleTypeChanged(dst);
	    }
	});
	_dataSetDurationPanel.addYearSpecificationListener(monthDay -> {
	    LOGGER.atFine().log("Year specification changed to %s", monthDay);
	    // A spec is forwarded only if it differs from the last one sent and the editor has
	    // selected data; it is recorded only when sent. For example, a change with no data
	    // selected is not remembered, so the same value chosen later is still forwarded.
	    if (_waterYearSpec == null || !_waterYearSpec.equals(monthDay)) {
		LOGGER.atFine().log("New year specification chosen");
		if (_editor.getSelectedData() != null) {
		    LOGGER.atFine().log("Editor selected data is not null.");
		    _waterYearSpec = monthDay;
		    // The selected data's container is cast to TimeSeriesContainer; the mediator gets both
		    // the new month-day and that series.
		    _mediator.yearSpecChanged(monthDay, (TimeSeriesContainer) _editor.getSelectedData().getDataContainer());
		}
	    }
	});
    }

    /**
     * Pushes the analytical/graphical choice to the analysis, plotting position, duration panel
     * and editor tabs. Analytical resets plotting position to median and disables the
     * partial-duration sample type; graphical resets it to Weibull and enables partial duration.
     */
    private void distributionRadioAction() {
	boolean useAnalytical = _useAnalyticalDistributionRadio.isSelected();
	boolean useGraphical = _useGraphicalDistributionRadio.isSelected();
	if (_freqAnalysis != null)
	    _freqAnalysis.setIsAnalytical(useAnalytical);

	if (useAnalytical) {
	    _plottingPosPanel.setPlottingPosition(FFAAnalysis.MEDIAN_PLOT_POSITION);
	    _dataSetDurationPanel.setDataSampleTypeEnabled(DataSampleType.PARTIAL_DURATION, false);
	}
	
	if (useGraphical) {
	    _plottingPosPanel.setPlottingPosition(FFAAnalysis.WEIBULL_PLOT_POSITION);
	    _dataSetDurationPanel.setDataSampleTypeEnabled(DataSampleType.PARTIAL_DURATION, true);
	}

	// enable the editor tabs that apply to the chosen distribution method
	EventQueue.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		boolean selected = useAnalytical || useGraphical;
		_editor.getTabbedPane().setEnabledAt(1, selected);
		_editor.getTabbedPane().setEnabledAt(2, useAnalytical);
		_editor.getTabbedPane().setEnabledAt(3, useGraphical);
	    }
	});
    }

    protected void logTransformationChangedAction() {
	// The editor is notified on every change, even before an analysis is loaded; the analysis is
	// updated only once one is held.
	_editor.logTransformChanged(_useLogTransformRadio.isSelected());
	if (_freqAnalysis != null)
	    _freqAnalysis.setLogTransform(_useLogTransformRadio.isSelected());
    }

    @Override
    protected String getHelpIDString() {
	return SSPI18n.getI18n("GeneralFreqGeneralTab.HelpID").getText();
    }

    @Override
    public void fillPanel(NamedType dobj) {
	// Objects of any other type are ignored, leaving the panel and _freqAnalysis unchanged.
	if (!(dobj instanceof GeneralFrequencyAnalysis))
	    return;
	_freqAnalysis = (GeneralFrequencyAnalysis) dobj;
	GeneralFrequencyAnalysisInput input = _freqAnalysis.getFrequencyAnalysisInput();
	double lower = input.getLowerConfidenceLevel();
	double upper = input.getUpperConfidenceLevel();
	// 0 means default confidence limits and 1 means user-defined, matching savePanel's test of
	// getConfidenceLimitType() == 0.
	int defaultLimits = 0;
	if (!input.isUseDefaultConfidenceLevel())
	    defaultLimits = 1;
	
	boolean isUseAnalytical = _freqAnalysis.isAnalytical();
	// doClick fires the action listeners, so distributionRadioAction runs and resets the plotting
	// position to median or Weibull; _freqAnalysis is already set, so it also receives the value
	// it already holds.
	if (isUseAnalytical)
	    _useAnalyticalDistributionRadio.doClick(0);
	else
	    _useGraphicalDistributionRadio.doClick(0);
	
	_confidencePanel.fillPanel(defaultLimits, upper, lower);
	PlottingPositionType ppType = input.getPlottingPositionType();
	PlottingPositions params = input.getPlottingPositionParameters();
	if (input.isUseLogTransform())
	    _useLogTransformRadio.doClick(0);
	else
	    _doNotuseLogTransformRadio.doClick(0);
	_timeWindowPanel.fillPanel(input.getStartDate(), input.getEndDate());
	_dataSetDurationPanel.setDataSetDurationType(input.getDataSetDurationType());
	_dataSetDurationPanel.setDataSampleType(input.getDataSampleType());
	_dataSetDurationPanel.setPartialDurationLength(input.getPeriodOfRecord());
	_dataSetDurationPanel.setOtherYearStartDate(input.getOtherYearStartDate());

	// The stored plotting position is applied later on the event queue, after the defaults the
	// radio clicks just set, so the saved choice is what the panel shows.
	EventQueue.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		_plottingPosPanel.fillPanel(ppType, params);
	    }
	});
    }

    @Override
    public String getTabname() {
	return _tabname;
    }

    @Override
    public boolean savePanel(NamedType dobj) {
	// An unmodified tab saves nothing and still reports success.
	if (!isModified())
	    return true;
	GeneralFrequencyAnalysis gfa = null;
	if (dobj instanceof GeneralFrequencyAnalysis)
	    gfa = (GeneralFrequencyAnalysis) dobj;
	else
	    gfa = _freqAnalysis;
	// With no usable object and no analysis loaded, nothing is written, yet true is returned.
	if (gfa == null)
	    return true;
	gfa.setIsAnalytical(_useAnalyticalDistributionRadio.isSelected());
	GeneralFrequencyAnalysisInput input = gfa.getFrequencyAnalysisInput();
	input.setLowerConfidenceLevel(_confidencePanel.getLowerLimit());
	input.setUpperConfidenceLevel(_confidencePanel.getUpperLimit());
	input.setUseDefaultConfidenceLevel(_confidencePanel.getConfidenceLimitType() == 0);
	input.setPlottingPositionType(_plottingPosPanel.getPlottingPositionType());
	input.setPlottingPositionParameters(_plottingPosPanel.getPlottingPositionParameters());
	input.setUseLogTransform(_useLogTransformRadio.isSelected());
	input.setStartDate(getUserStartDate());
	input.setEndDate(getUserEndDate());
	input.setDataSampleType(this._dataSetDurationPanel.getDataSampleType());
	input.setDataSetDurationType(this._dataSetDurationPanel.getDataSetDurationType());
	input.setPeriodOfRecord(_dataSetDurationPanel.getPartialDurationLength());
	input.setOtherYearStartDate(_dataSetDurationPanel.getOtherYearStartDate());
	input.setWaterYearFirstMonth( _dataSetDurationPanel.getYearStartDate());
	// Marks the analysis as changed and clears this tab's flag, so a second save with no edits
	// returns early.
	gfa.setModified(true);
	setModified(false);
	return true;
    }

    public HecTime getUserStartDate() {
	return _timeWindowPanel.getStartTime();
    }

    public HecTime getUserEndDate() {
	return _timeWindowPanel.getEndTime();
    }
    
    public boolean isUseAnalytical() {
	return _useAnalyticalDistributionRadio.isSelected();
    }

    public void updateDssRange() {
	Data data = _editor.getSelectedData();
	if (data == null) {
	    _timeWindowPanel.updateDssRange(null);
	    return;
	}
	// Only the study DSS file of the current project is used; the record path comes from the
	// selected data.
	SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
	DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
	// The D part of a DSS pathname is the block date, so blanking it makes the identifier name the
	// whole series for the time window's range lookup.
	pathname.setDPart("");
	DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), pathname.getPathname());
	_timeWindowPanel.updateDssRange(dssId);
    }

    /**
     * Updates panel components based on distribution type.
     * 
     * @param type
     *            the distribution type
     */
    public void updatePlottingPositionBasedOnDistribution(DistributionType type) {
	// Hirsch-Stedinger is offered only for PEARSON317C with log transform on. For example,
	// PEARSON317C with log on enables and selects it; PEARSON317C with log off, or any other type,
	// disables it and falls back to median.
	boolean isPearson17C = DistributionType.PEARSON317C == type && isUsingLogTransform();
	_plottingPosPanel.setRadioEnabled(isPearson17C, PlottingPositionType.HIRSCH_STEDINGER);
	if (!isPearson17C)
	    _plottingPosPanel.setPlottingPosition(FFAAnalysis.MEDIAN_PLOT_POSITION);
	else
	    _plottingPosPanel.setPlottingPosition(FFAAnalysis.HIRSCH_STEDINGER_PLOT_POSITION);
    }

    public void updateTimeWindowModificationOnDistribution(DistributionType type) {
	// Same condition as the plotting-position update: PEARSON317C with log transform on locks the
	// time window, and any other combination unlocks it.
	boolean isPearson17C = DistributionType.PEARSON317C == type && isUsingLogTransform();
	if (isPearson17C) {
	    _timeWindowPanel.setEnabled(false);
	} else {
	    _timeWindowPanel.setEnabled(true);
	}
    }

    public boolean isUsingLogTransform() {
	return _useLogTransformRadio.isSelected();
    }

    @Override
    public void setActionMediator(GeneralFrequencyActionMediator mediator) {
	this._mediator = mediator;
	// Registers this tab with the mediator; the stored reference is what the duration-panel
	// listeners forward to.
	_mediator.register(this);
    }

    public PlottingPositionPanel getPlottingPositionPanel() {
	return _plottingPosPanel;
    }
}
