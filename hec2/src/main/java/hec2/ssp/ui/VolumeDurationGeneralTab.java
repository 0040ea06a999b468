/*
 * The General tab of the volume-duration editor lays out three columns: log transform,
 * maximum/minimum choice and analysis-year choice on the left, plotting position in the middle,
 * and the extraction time window on the right. fillPanel copies a VolumeFrequencyAnalysis into
 * these controls, and savePanel writes them back. Radio buttons are set through doClick, so the
 * same listeners run as for a user click. savePanel and getTimeSpecs both go through setTimeSpecs,
 * which also reads the selected data's record range from the project's study DSS file. Changing
 * the year type, the min/max choice or the start day flags the editor's duration results as out of
 * date.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;

import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.model.YearlyDataPlot;
import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.stats.PlottingPositions;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;

/**
 * This is the General tab of the VolumeDurationEditor. The fields that
 * this panel displays come from the volume frequency analysis and its input object.
 * 
 */
public class VolumeDurationGeneralTab extends AbstractHelpPanel
{
	/**
	 * Localized title, looked up once in buildControls and returned unchanged by getTabname.
	 */
	private String _tabname;
	private JRadioButton _analyzeMaxRadio;
	private JRadioButton _analyzeMinRadio;
	private PlottingPositionPanel _plottingPosPanel;
	private JRadioButton _waterYearRadio;
	private JRadioButton _calendarYearRadio;
	private JRadioButton _otherYearRadio;
	private RmaJCalendarField _otherYearFld;
	private JPanel _leftPanel;
	private JPanel _rightPanel;
	private VolumeDurationEditor _editor;
	private LogTransPanel _logTransPanel;
	/**
	 * Analysis last given to fillPanel; savePanel writes into it when handed an object of another
	 * type, and it stays null until a fill succeeds.
	 */
	private VolumeFrequencyAnalysis _analysis;
	private JButton _plotDataBtn;
	/**
	 * True only while fillPanel runs; updateHirschStedingerPlottingEnabled checks it so a call
	 * made during a fill only changes the radio's enabled state and selects no plotting position.
	 */
	private boolean _isFillingPanel = false;
    private ExtractTimeWindowPanel _timeWindowPanel;

	public VolumeDurationGeneralTab(VolumeDurationEditor editor)
	{
        super(new GridBagLayout());
        // Assigned before buildControls because LogTransPanel and ExtractTimeWindowPanel are built
        // with the editor.
        _editor = editor;
		buildControls();
		// Listeners are attached after every control exists; yearSpecRadioAction already ran once
		// inside buildControls, so the editor gets an out-of-date flag during construction.
		addListeners();
	}

	/**
	 * Each column gets weightx 1.0 in its own grid column (0, 1, 2), so extra width is split
	 * evenly among the three.
	 */
	protected void buildControls()
	{
		_tabname = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Title").getText();

		_leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_leftPanel, gbc);

		createLogTransformPanel();
		// In the left panel the log transform panel takes row 0, the max/min panel row 1 and the
		// year panel row 3.
		createMaxMinAnalysisPanel();

		_plottingPosPanel = new PlottingPositionPanel(true);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plottingPosPanel, gbc);

		_rightPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_rightPanel, gbc);

		createYearSpecPanel();
		createTimeWindowModPanel();
	}

	protected void createLogTransformPanel()
	{
		_logTransPanel = new LogTransPanel(_editor);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_logTransPanel, gbc);
	}

	protected void createMaxMinAnalysisPanel()
	{
		JPanel maxMinAnalysisPanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("MinMaxAnalysisPanel.Title").getText();
		maxMinAnalysisPanel.setBorder(BorderFactory.createTitledBorder(title));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(maxMinAnalysisPanel, gbc);

		_analyzeMaxRadio = SSPI18n.getI18n("MinMaxAnalysisPanel.Radio.AnalyzeMax").createJRadioButton();
		// Maximum is the default; the ButtonGroup built below keeps the two choices exclusive.
		_analyzeMaxRadio.setSelected(true);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		maxMinAnalysisPanel.add(_analyzeMaxRadio, gbc);

		_analyzeMinRadio = SSPI18n.getI18n("MinMaxAnalysisPanel.Radio.AnalyzeMin").createJRadioButton();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		// This is the only row with nonzero weighty, so it takes all spare height and keeps both
		// radios packed against the top.
		gbc.weighty = .0001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		maxMinAnalysisPanel.add(_analyzeMinRadio, gbc);

		ButtonGroup bg = new ButtonGroup();
		bg.add(_analyzeMaxRadio);
		bg.add(_analyzeMinRadio);
	}

	private void createYearSpecPanel()
	{
		JPanel yearSpecPanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("YearSpecPanel.Title").getText();
		yearSpecPanel.setBorder(BorderFactory.createTitledBorder(title));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		// The other left-panel rows have zero weighty, so this small weight still gives all
		// leftover height to the year panel.
		gbc.weighty = .00001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(yearSpecPanel, gbc);

		_waterYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.WaterYear").createJRadioButton();
		_waterYearRadio.setSelected(true);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		yearSpecPanel.add(_waterYearRadio, gbc);

		_calendarYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.CalendarYear").createJRadioButton();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		yearSpecPanel.add(_calendarYearRadio, gbc);

		JPanel otherYearPanel = new JPanel(new GridBagLayout());
		// An empty title still draws a frame that groups the "other" radio with its start-day
		// field.
		otherYearPanel.setBorder(BorderFactory.createTitledBorder(""));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = .0001;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		yearSpecPanel.add(otherYearPanel, gbc);

		_otherYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.OtherYear").createJRadioButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		otherYearPanel.add(_otherYearRadio, gbc);

		JLabel label = SSPI18n.getI18n("YearSpecPanel.Label.Starting").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 20, 0, 5);
		otherYearPanel.add(label, gbc);

		// The pattern holds day and month only; fillPanel writes HecTime.date(4) text into it, and
		// setTimeSpecs parses it back with new HecTime.
		_otherYearFld = new RmaJCalendarField("DDMMM", "");
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		otherYearPanel.add(_otherYearFld, gbc);

		_plotDataBtn = SSPI18n.getI18n("YearSpecPanel.Button.PlotData").createJButton();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		yearSpecPanel.add(_plotDataBtn, gbc);

		ButtonGroup bg = new ButtonGroup();
		bg.add(_waterYearRadio);
		bg.add(_calendarYearRadio);
		bg.add(_otherYearRadio);

		// Run once here so the start-day field begins disabled to match the default water-year
		// selection.
		yearSpecRadioAction();
	}

    private void createTimeWindowModPanel()
    {
        // The right panel holds only this panel, at row 1 with full weight, so it fills the
        // column.
        _timeWindowPanel = new ExtractTimeWindowPanel(_editor);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _rightPanel.add(_timeWindowPanel, gbc);
    }

	protected void addListeners()
	{
		_plotDataBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				plotData();
			}
		});

		// One shared listener for all three year radios, since each one needs the same field
		// toggle and warning.
		ActionListener al = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				yearSpecRadioAction();
			}
		};
		_waterYearRadio.addActionListener(al);
		_calendarYearRadio.addActionListener(al);
		_otherYearRadio.addActionListener(al);

		al = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				analyzeRadioAction();
			}
		};
		_analyzeMaxRadio.addActionListener(al);
		_analyzeMinRadio.addActionListener(al);

		// Any insert or removal in the start-day text marks results out of date. changedUpdate
		// reports attribute changes only, so it is left empty.
		_otherYearFld.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent event)
			{
			}
			@Override
			public void insertUpdate(DocumentEvent event)
			{
				_editor.setDurationOutofDateWarning(true);
			}
			@Override
			public void removeUpdate(DocumentEvent event)
			{
				_editor.setDurationOutofDateWarning(true);
			}
		});

	}

	/**
	 * Pushes the choice to the options tab, then warns only if computed durations exist and were
	 * built for the other kind. For example, data computed as maxima followed by a click on
	 * Minimum gives true != false, so a warning. A null or empty list gives no warning.
	 */
	protected void analyzeRadioAction()
	{
		boolean isMax = _analyzeMaxRadio.isSelected();
		_editor.getOptionsTab().analyzeMaximums(isMax);
		List<DurationDataSet> ddList = _editor.getDurationTableTab().getDurationDataList();
		if (ddList != null && ddList.size() > 0) {
			DurationDataSet dd = ddList.get(0);
			if (dd.isMaximumData() != isMax) {
				_editor.setDurationOutofDateWarning(true);
			}
		}
	}

	/**
	 * Plots the yearly values of the selected data.
	 */
	public void plotData()
	{
		// Nothing is plotted when no data is selected.
		Data data = _editor.getSelectedData();
		if (data == null) {
			return;
		}

		YearlyDataPlot.plot(data, _editor);
	}

	protected void yearSpecRadioAction()
	{
		// The start-day field is editable only for the "other" year type. The warning is set on
		// every click, even when the same radio is clicked again.
		boolean enabled = _otherYearRadio.isSelected();
		_otherYearFld.setEnabled(enabled);
		_editor.setDurationOutofDateWarning(true);
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.HelpID").getText();
	}


	/**
	 * Fills the panel with data from the specified dataObject. If the
	 * dataObject isn't the expected type, the panel is not updated.
	 * 
	 * @param dobj - the data used to populate the panel.
	 */
	@Override
	public void fillPanel(NamedType dobj)
	{
		// Set before the type check and cleared on both exit paths, so a rejected object never
		// leaves the flag stuck on.
		_isFillingPanel = true;
		if (!(dobj instanceof VolumeFrequencyAnalysis)) {
			_isFillingPanel = false;
			return;
		}
		_analysis = (VolumeFrequencyAnalysis) dobj;
		VolumeDurationAnalysisInput input = _analysis.getVolumnDurationAnalysisInput();

		boolean useLogTransform = input.isUseLogTransform();
		_logTransPanel.setUseLogTransform(useLogTransform);

		PlottingPositionType ppType = input.getPlottingPositionType();
		PlottingPositions params = input.getPlottingPositionParameters();
		_plottingPosPanel.fillPanel(ppType, params);

		VolumeDurationTimeSpecs timeSpecs = _analysis.getTimeSpecs();
		HecTime time = timeSpecs.getAnalysisYearStartDay();
		// The field is written only for a defined start day; otherwise it keeps whatever text it
		// had.
		if (time != null && time.isDefined()) {
			_otherYearFld.setText(time.date(4));
		}

		AnalysisYearType ayt = timeSpecs.getAnalysisYearType();
		if (ayt == AnalysisYearType.OTHER) {
			// doClick fires the action listeners, so yearSpecRadioAction runs exactly as for a
			// user click. Any type other than OTHER or CALENDAR, including null, falls through to
			// water year.
			_otherYearRadio.doClick(0);
		}
		else if (ayt == AnalysisYearType.CALENDAR) {
			_calendarYearRadio.doClick(0);
		}
		else {
			_waterYearRadio.doClick(0);
		}

        _timeWindowPanel.fillPanel(_analysis);

		// Reads the start day again after the time window panel is filled, and writes it into the
		// field only for the OTHER year type.
		time = timeSpecs.getAnalysisYearStartDay();
		if (timeSpecs.getAnalysisYearType().equals(AnalysisYearType.OTHER)) {
			_otherYearFld.setText(time.date(4));
		}

		boolean useMax = _analysis.useMaximumAnalysis();
		if (useMax) {
			// As with the year radios, the click runs analyzeRadioAction, which updates the
			// options tab and compares the choice with existing duration data.
			_analyzeMaxRadio.doClick(0);
		}
		else {
			_analyzeMinRadio.doClick(0);
		}

		// Deferred to the event queue so the reset runs after events already queued during the
		// fill, leaving the panel unmodified once filling is done.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setModified(false);
			}
		});
		_isFillingPanel = false;
	}

	@Override
	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * Saves the panels field values into the dataObject object. If the
	 * dataObject isn't the expected type, the analysis last filled into
	 * the panel is updated instead.
	 * 
	 * @param dobj - the object that will be saved.
	 */
	@Override
	public boolean savePanel(NamedType dobj)
	{
		// Prefers the given object; any other type falls back to the last filled analysis.
		VolumeFrequencyAnalysis gfa;
		if (dobj instanceof VolumeFrequencyAnalysis) {
			gfa = (VolumeFrequencyAnalysis) dobj;
		}
		else {
			gfa = _analysis;
		}

		// Nothing has been filled and nothing was passed, so there is nothing to write, and this
		// counts as success.
		if (gfa == null) {
			return true;
		}

		VolumeDurationAnalysisInput input = gfa.getVolumnDurationAnalysisInput();

		boolean useLogTrans = _logTransPanel.isUsingLogTransform();
		input.setUseLogTransform(useLogTrans);

		input.setPlottingPositionType(_plottingPosPanel.getPlottingPositionType());
		input.setPlottingPositionParameters(_plottingPosPanel.getPlottingPositionParameters());

		VolumeDurationTimeSpecs timeSpecs = gfa.getTimeSpecs();
		// Log transform, plotting position and max/min are already written when setTimeSpecs fails
		// for lack of selected data, so a false return still leaves these changes in place.
		gfa.setUseMaximumAnalysis(_analyzeMaxRadio.isSelected());
		gfa.setModified(true);
		if (!setTimeSpecs(timeSpecs)) {
			return false;
		}
		return true;
	}

    public void updateDssRange()
    {
        _timeWindowPanel.updateDssRange();
    }
        
    public HecTime getUserStartDate()
    {
        return _timeWindowPanel.getUserStartDate();

    }
    
    public HecTime getUserEndDate()
    {
        return _timeWindowPanel.getUserEndDate();
    }
    
	public boolean usingMaximum()
	{
		return _analyzeMaxRadio.isSelected();
	}

    public AnalysisYearType getYearSpecType()
    {
		if (_waterYearRadio.isSelected()) {
			return AnalysisYearType.WATER_YEAR;
		}
		else if (_calendarYearRadio.isSelected()) {
			return AnalysisYearType.CALENDAR;
		}
		else {
			return AnalysisYearType.OTHER;
		}
    }

    public boolean isUsingSeasonalDates()
    {
        return _timeWindowPanel.isUsingSeasonalDates();
    }
    public boolean isUsingLogTransform()
	{
		return _logTransPanel.isUsingLogTransform();
	}

    public HecTime getSeasonalStartDate()
    {
        return _timeWindowPanel.getSeasonalStartDate();
    }

    public HecTime getSeasonalEndDate()
    {
        return _timeWindowPanel.getSeasonalEndDate();
    }
    
    
    
    
    
    
    
    /**
     * Builds new specs from the current controls instead of changing the analysis; returns null
     * when no data is selected.
     */
    public VolumeDurationTimeSpecs getTimeSpecs()
	{
		VolumeDurationTimeSpecs timeSpec = new VolumeDurationTimeSpecs();
		if (setTimeSpecs(timeSpec)) {
			return timeSpec;
		}
		else {
			return null;
		}
	}

	/**
	 * Year type and start day are written before the selected-data check, so a false return still
	 * leaves them set on the target.
	 */
	private boolean setTimeSpecs(VolumeDurationTimeSpecs timeSpec)
	{
    
		AnalysisYearType ayt = getYearSpecType();
		timeSpec.setAnalysisYearType(ayt);

		HecTime time = new HecTime(_otherYearFld.getText());
		timeSpec.setAnalysisYearStartDay(time);

		Data data = _editor.getSelectedData();
		if (data == null) {
			return false;
		}

		DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
		// Clears the D part so the path names the series as a whole rather than one block, letting
		// the range lookup cover the full record.
		pathname.setDPart("");

		// Assumes the browser's current project is an SSPProject; the cast fails otherwise.
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dssFile = proj.getStudyDssFile();

		DSSIdentifier dssId = new DSSIdentifier(dssFile, pathname.getPathname());
		HecTime[] times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
		if (times != null) {
			// Widens the stored range by one day on each side. For example, data running 01Oct1950
			// to 30Sep2000 is saved as 30Sep1950 to 01Oct2000. When no range is found, the record
			// times are left as they were.
			times[0].subtractDays(1);
			times[1].addDays(1);
			timeSpec.setRecordStartTime(times[0]);
			timeSpec.setRecordEndTime(times[1]);
		}

		timeSpec.setUseSeason(isUsingSeasonalDates());
		// Season flag is set here, then the time window panel writes its own dates into the same
		// specs.
		_timeWindowPanel.savePanel(timeSpec);
		return true;
	}

	/**
	 * Brings the enclosing internal frame to the front and selects this tab; either step is
	 * skipped when no such ancestor exists.
	 */
	void selectFrameAndTab()
	{
		// Make sure parent frame is selected
		JInternalFrame parent = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
		if(parent != null) {
			parent.toFront();
		}
		// Make sure this tab is selected in its parent TabbedPane (if it has one)
		JTabbedPane tabPane = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
		if(tabPane != null) {
			tabPane.setSelectedComponent(this);
		}

	}

    /**
     * Enables or disables the Hirsch-Stedinger option. When enabled and setToDefault
     * is true, Hirsch-Stedinger is selected. When disabled, median is selected if
     * Hirsch-Stedinger was the previous option or setToDefault is true.
     * @param enableHirschStedinger whether the Hirsch-Stedinger option is enabled
     * @param setToDefault whether to select the default plotting position
     */ 
    public void updateHirschStedingerPlottingEnabled(boolean enableHirschStedinger, boolean setToDefault)
    {
        // Read before the radio is changed so the test below sees the selection as it was on
        // entry.
        PlottingPositionType originalPlottingPos = _plottingPosPanel.getPlottingPositionType();
        _plottingPosPanel.setRadioEnabled(enableHirschStedinger, PlottingPositionType.HIRSCH_STEDINGER);

        // Let fillPanel do the default setting if it is running
        if (_isFillingPanel) {
            return;
        }
        
        // Enabled with default: select Hirsch-Stedinger. Enabled without default: leave the
        // current choice. Disabled: switch to median if Hirsch-Stedinger was selected or a default
        // is asked for, otherwise leave it.
        if (enableHirschStedinger) {
            if(setToDefault) {
                _plottingPosPanel.setPlottingPosition(FFAAnalysis.HIRSCH_STEDINGER_PLOT_POSITION);
            }
        } else if (originalPlottingPos == PlottingPositionType.HIRSCH_STEDINGER || setToDefault) {
            _plottingPosPanel.setPlottingPosition(FFAAnalysis.MEDIAN_PLOT_POSITION);
        }
    }
}
