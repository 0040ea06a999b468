/*
 * Edits the settings for analytical volume-duration frequency curves: the distribution, expected
 * probability, low and high outlier tests, and a skew choice with a per-duration regional skew
 * table. fillPanel copies a VolumeFrequencyAnalysis input into these controls and remembers the
 * analysis. savePanel and updateEmptyRowsForCompute write them back through setInputAttributes,
 * which rebuilds the skew map from the table. Skew table rows are keyed by the durations the
 * options tab reports, and updateSkewTable keeps the row count in step with them. A distribution
 * change is pushed to the parent tab, the general and options tabs, and the enabled state of the
 * EMA and statistics tabs.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.SkewParameters;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.ssp.editors.ConfidenceIntervalDialog;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * GUI for the options for computing the analytical duration-volume frequency curves.
 */
public class VDASettingsPanel extends AbstractHelpPanel {

	private static final long serialVersionUID = 4661066376924129715L;

	//controls
	private boolean _isFillingPanel = false;
	/**
	 * Read from the I18n bundle in buildControls and returned unchanged by getTabname.
	 */
	private String _tabname;
	private ExpectedProbabilityPanel      _expectedProbPanel;
	private LogDistributionPanel          _logDistPanel;
	private LowOutlierTestPanel           _lowOutlierTestPanel;
	private HighOutlierTestPanel          _highOutlierTestPanel;
	private JPanel                        _skewPanel;
	private JRadioButton                  _useStationSkewRadio;
	private JRadioButton                  _useWeightedSkewRadio;
	private JRadioButton                  _useRegionalSkewRadio;
	private RmaJTable                     _skewTable;
	/**
	 * Used to reach the editor and, through it, the general, options and statistics tabs that this
	 * panel updates.
	 */
	private VolumeDurationAnalyticalTab   _parentTab;
	/**
	 * Stays null until fillPanel receives a VolumeFrequencyAnalysis; savePanel falls back to it
	 * when handed any other object.
	 */
	private VolumeFrequencyAnalysis       _analysis;
	private StatisticsAndLimitsMethodPanel _statsAndLimitsPanel;
	private JButton _expectedProbabilityButton;
	
	/** 
	 * Creates the settings panel for the analytical volume-duration tab.
	 * @param tab the parent analytical tab. */
	public VDASettingsPanel(VolumeDurationAnalyticalTab tab) {
		super(new GridBagLayout());
		_parentTab = tab;
		// Controls must exist before addListeners attaches to them, so this order cannot be
		// swapped.
		buildControls();
		addListeners();
	}

	/** Builds the GUI controls */	
	protected void buildControls(){
		_tabname = SSPI18n.getI18n("VDA.Analytical.SettingsPanel.Title").getText();

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.weightx     = 0.3;
		gbc.weighty     = 1.;
		gbc.gridheight  = 2;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = RmaInsets.INSETS0000;		
		// The outer panel spans two grid rows with full vertical weight, so it takes the spare
		// height of this panel.
		add(panel, gbc);
		
		// The skew panel is built first because createDistributionsPanels passes _skewPanel into
		// the LogDistributionPanel constructor.
		createSkewPanel(panel);
		createDistributionsPanels(panel);
		createExpectedProbPanel(panel);
		createLowOutlierTestPanel(panel);


		//======Row 3 outliers
		_highOutlierTestPanel = new HighOutlierTestPanel();
	    gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 3;
		gbc.weightx     = 0.1;
		gbc.weighty     = 0.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel.add(_highOutlierTestPanel, gbc);

		//=======the STAT AND LIMITS panel (not added to the layout)
		_statsAndLimitsPanel = new StatisticsAndLimitsMethodPanel();
		
		
		gbc.gridx       = 0;
		gbc.gridy       = 2;
		gbc.gridwidth   = 1;
		gbc.weightx     = 1.0;
		gbc.weighty     = 0.01;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = RmaInsets.INSETS5505;
		
		
		// Listeners are not attached yet, so the distribution action is called directly to push
		// the starting distribution to the parent and sibling tabs.
		_logDistPanel.setLogTransform(false);
		logDistributionChangedAction();
	}

	private void createSkewPanel(JPanel panel) {
		_skewPanel = new EnabledJPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("SkewPanel.Title").getText();
		_skewPanel.setBorder(BorderFactory.createTitledBorder(title));

		// main(right side) skew panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 1;
		gbc.gridy       = 0;
		gbc.weightx     = 1.0;
		gbc.weighty     = 0.;
		gbc.gridheight  = 3;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.BOTH;
		gbc.insets      = RmaInsets.INSETS5505;
		// Sits in column 1 across three rows, to the right of the distribution, probability and
		// outlier panels in column 0.
		panel.add(_skewPanel, gbc);

		//=================skew------------------------------------
		_useStationSkewRadio   = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseStationSkew").createJRadioButton();
		// Station skew is selected by default; fillPanel later selects the stored skew type.
		_useStationSkewRadio.setSelected(true);
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.weightx     = 0.0;
		gbc.weighty     = 0.;
		gbc.gridheight  = 1;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		_skewPanel.add(_useStationSkewRadio, gbc);

		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.setBorder(BorderFactory.createTitledBorder(""));
		gbc.gridx       = 0;
		gbc.gridy       = 1;
		gbc.weightx     = 1.;
		gbc.weighty     = 1.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.BOTH;
		gbc.insets      = RmaInsets.INSETS0000;
		_skewPanel.add(panel2, gbc);

		_useWeightedSkewRadio  = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseWeightedSkew").createJRadioButton();
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.weightx     = 0.0;
		gbc.weighty     = 0.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel2.add(_useWeightedSkewRadio, gbc);

		_useRegionalSkewRadio  = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseRegionSkew").createJRadioButton();
		gbc.gridx       = 0;
		gbc.gridy       = 1;
		gbc.weightx     = 0.0;
		gbc.weighty     = 0.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel2.add(_useRegionalSkewRadio, gbc);

		String[] headers = new String[]{
			SSPI18n.getI18n("SkewPanel.TableHeader.Duration").getText(),
			SSPI18n.getI18n("SkewPanel.TableHeader.RegSkew").getText(),
			SSPI18n.getI18n("SkewPanel.TableHeader.MSESkew").getText()
		};
		// The durations column is fixed; skew and MSE cells are editable only for weighted or
		// regional skew while the skew panel is enabled.
		_skewTable = new RmaJTable(this, headers){
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int col){
				if(col == 0)return false;
				// With station skew selected, every cell is read-only, so typed regional values
				// cannot be entered.
				return (_useWeightedSkewRadio.isSelected() || _useRegionalSkewRadio.isSelected()) && _skewPanel.isEnabled();
			}

			// Calls to setEnabled have no effect, so editability is governed only by
			// isCellEditable above.
			@Override
			public void setEnabled(boolean b){
				//ignore
			}

			/** Modified to control number of rows visible */
			@Override
			public Dimension getPreferredScrollableViewportSize(){
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the visible area at ten rows and 90 pixels, whatever the row count.
				d.height = getRowHeight()*10;
				d.width = 90;
				return d;
			}
		};
		_skewTable.setDoubleCellEditor();
		// Seeds rows from the default duration list; fillPanel later replaces these through
		// updateSkewTable.
		fillSkewTableDefaultValues();
		gbc.gridx       = 0;
		gbc.gridy       = 2;
		gbc.weightx     = 1.0;
		gbc.weighty     = 1.0;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.BOTH;
		gbc.insets      = RmaInsets.INSETS5505;
		panel2.add(_skewTable.getScrollPane(), gbc);
		// Grouping makes the three skew radios mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_useStationSkewRadio);
		bg.add(_useWeightedSkewRadio);
		bg.add(_useRegionalSkewRadio);
	}

	private void createDistributionsPanels(JPanel panel) {
		//======Row 0  distributions panel
		_logDistPanel = new LogDistributionPanel(_skewPanel, false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.weightx     = 0.0;
		gbc.weighty     = 0.0;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel.add(_logDistPanel, gbc);
	}

	private void createExpectedProbPanel(JPanel panel) {
		//======Row 1  expected probability panel
		_expectedProbPanel = new ExpectedProbabilityPanel(this::probabilityRadioChanged);
		_expectedProbPanel.setMonteCarloExpectedProbabilityVisible(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 1;
		gbc.weightx     = 0.1;
		gbc.weighty     = 0.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel.add(_expectedProbPanel, gbc);
	}
	
	private void probabilityRadioChanged() {
	}

	private void createLowOutlierTestPanel(JPanel panel) {
	    _lowOutlierTestPanel = new LowOutlierTestPanel();
	    GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx       = 0;
		gbc.gridy       = 2;
		gbc.weightx     = 0.1;
		gbc.weighty     = 0.;
		gbc.anchor      = GridBagConstraints.NORTHWEST;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.insets      = RmaInsets.INSETS5505;
		panel.add(_lowOutlierTestPanel, gbc);
	}

	//fill table with the default duration values
	private void fillSkewTableDefaultValues() {
		// Clears all rows, then adds one per default duration with only column 0 set, leaving both
		// skew columns empty.
		_skewTable.deleteCells();	
		String[] values = SSPI18n.getI18n("SkewPanel.Table.DefaultDurationValues").getStringArray();
		for (int i=0; i<values.length; ++i) {
			Vector<String> row = new Vector<>(3);
			row.add(values[i]);
			_skewTable.appendRow(row);
		}		
	}

	/** Adds listeners to the GUI controls */
	private void addListeners() {
		// One listener serves all three radios; repainting lets the table show the editability
		// that isCellEditable now reports.
		ActionListener al = new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				skewRadioAction();
			}
		};
		_useStationSkewRadio.addActionListener(al);
		_useWeightedSkewRadio.addActionListener(al);
		_useRegionalSkewRadio.addActionListener(al);

		_logDistPanel.addActionListener(e -> logDistributionChangedAction());


		// Only changes to the expected probability panel's "enabled" property reach
		// probabilityRadioChanged.
		_expectedProbPanel.addPropertyChangeListener("enabled", evt -> {
			if(evt.getPropertyName().equals("enabled")) {
				probabilityRadioChanged();
			}
		});
	}

	/**
	 * Opens the confidence dialog with its limits section hidden and prefilled from the analysis;
	 * saving stores the returned properties on _analysis and marks the panel modified. Needs
	 * _analysis to be set first.
	 */
	private void expectedProbabilityClickedAction(){
		ConfidenceIntervalDialog dlg = new ConfidenceIntervalDialog(_parentTab.getEditor());
		dlg.addSaveListener(evt -> {
			ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties =
				(ConfidenceIntervalAndExpectedProbabilityProperties)evt.getNewValue();
			_analysis.setExpectedProbabilityProperties(confidenceIntervalProperties);
			setModified(true);

		});
		dlg.setDefaultEquivalentRecordLength(SSPUtils.getEquivYearsOfRecordFromData(_parentTab.getEditor().getSelectedData()));
		dlg.setVisibleConfidenceLimitsPanel(false);
		dlg.fillPanel(_analysis.getExpectedProbabilityProperties());
		dlg.setVisible(true);
	}
	
	protected void logDistributionChangedAction(){
		// The parent tab receives the distribution name and type before the dependent panels are
		// updated.
		_parentTab.setDistribution(_logDistPanel.getDistributionString(), _logDistPanel.getDistributionType());

		// True only for the 17C Pearson type with log transform on; the same type without log
		// transform gives false.
		boolean isLogPearson317C = _logDistPanel.getDistributionType()==DistributionType.PEARSON317C  &&
					                 _logDistPanel.isUsingLogTransform();


		// Expected probability starts disabled, and its button behavior is then chosen by
		// distribution: the LogNormal and LogPearsonIII names use the 17B method, and log 17C uses
		// the Java EMA method. When both tests hold, the second call decides the final behavior.
		_expectedProbPanel.setEnabled(false);
		if (_logDistPanel.getDistributionString().equals("LogNormal")  ||
        	_logDistPanel.getDistributionString().equals("LogPearsonIII")) {
			_expectedProbPanel.setButtonBehaviorForMethod(StatisticsAndLimitsMethod.METHODS_17B);
		}

		if (isLogPearson317C) {
			_expectedProbPanel.setButtonBehaviorForMethod(StatisticsAndLimitsMethod.EMA_17C_JAVA);
		}

		_lowOutlierTestPanel.setButtonBehaviorWithDistribution(_logDistPanel.getDistributionType());
		_highOutlierTestPanel.setButtonBehaviorWithDistribution(_logDistPanel.getDistributionType());
		// The general tab can be null, so it is checked first. Its second argument is false during
		// fillPanel, telling the plotting update that a load, not the user, caused the change.
		VolumeDurationGeneralTab generalTab = _parentTab.getEditor().getGeneralTab();
		if (generalTab != null) {
			boolean isPearson317C = _logDistPanel.getDistributionType() == DistributionType.PEARSON317C;
			generalTab.updateHirschStedingerPlottingEnabled(isPearson317C, !_isFillingPanel);
		}
		
		VolumeDurationOptionsTab optionsTab = _parentTab.getEditor().getOptionsTab();
		if (optionsTab != null) {
			optionsTab.updateHistoricEventsPanelOnDistribution(_logDistPanel.getDistributionType());
		}

		
		// The EMA tab is enabled only for log-transformed 17C Pearson.
		_parentTab.updateEMATabEnabled(isLogPearson317C);
		
		// Runs later on the event queue. The statistics tab is enabled only if the editor has
		// computed results for the current distribution, checking the log or plain result to match
		// the log-transform setting.
		EventQueue.invokeLater(() -> {
			VolumeDurationEditor editor = _parentTab.getEditor();
			_parentTab.updateStatisticsTabEnabled (_logDistPanel.isUsingLogTransform()  ?
						editor.isLogDistributionComputed(_logDistPanel.getDistributionType()) :
						editor.isDistributionComputed(_logDistPanel.getDistributionType()));
		});
	}
	
 
  /**
   * The EMA 17C method forces the Pearson III distribution and locks the combo; any other method
   * unlocks it.
   */
  protected void statsAndLimitsTypeChanged(){
  	StatisticsAndLimitsMethod method = _statsAndLimitsPanel.getStatsAndLimitsMethod();
  	if (method == StatisticsAndLimitsMethod.EMA_17C) {
  		_logDistPanel.fillPanel(DistributionType.PEARSON3);
  		_logDistPanel.setDistributionComboEnabled(false);
  	}
  	else {
  		_logDistPanel.setDistributionComboEnabled(true);
  	}
  	
  }
  

	/**
	 * Repaints the skew table after the radio button selection changes.
	 */
	protected void skewRadioAction() {
		_skewTable.repaint();
	}

	
	/**
	 * Returns the help id for the current panel
	 * @return help id String
	 */
	@Override
	protected String getHelpIDString(){
		return SSPI18n.getI18n("VDA.Analytical.SettingsPanel.HelpID").getText();
	}

	
	/**
	 * Populates the panel for the passed-in object.
	 * @param dobj A VolumeFrequencyAnalysis object. */
	@Override
	public void fillPanel(NamedType dobj){
		// Set first so handlers that run while the controls are filled (such as the general tab's
		// plotting update) can tell a load from a user change; it is cleared again before
		// returning.
		_isFillingPanel = true;
		
		// Rows are matched to the current durations before the type check, so even a non-analysis
		// argument leaves the table in step.
		updateSkewTable();
		if(!(dobj instanceof VolumeFrequencyAnalysis)){
			// The flag is cleared on this early return as well, so later user changes are not
			// treated as loads.
			_isFillingPanel = false;
			return;
		}
		_analysis = (VolumeFrequencyAnalysis)dobj;
		VolumeDurationAnalysisInput input = _analysis.getVolumnDurationAnalysisInput();
		DistributionType dt = input.getDistributionType();
		_logDistPanel.fillPanel(dt);
		_expectedProbPanel.fillpanel(input.getFrequencyCurveParameters().getExpectedProbabilitySelection());
		SkewType st = input.getSkewType();
		if(SkewType.REGIONAL == st){
			// doClick(0) selects the radio and fires its action listener, which repaints the
			// table.
			_useRegionalSkewRadio.doClick(0);
		}else if(SkewType.WEIGHTED == st){
			_useWeightedSkewRadio.doClick(0);
		}else{ // default
			_useStationSkewRadio.doClick(0);
		}
		//now set skew data into the table
		for(int r=0; r<_skewTable.getRowCount(); r++){
			// Skew values from any earlier analysis are blanked first so they cannot linger in
			// rows the map does not cover.
			_skewTable.setValueAt(null, r, 1);
			_skewTable.setValueAt(null, r, 2);
		}

		// Each map key is a duration. Null entries and durations with no table row are skipped,
		// and invalid values leave the cell blank. For example, key 3 with regional skew -0.2 and
		// an invalid MSE fills only column 1 of the row showing 3.
		Map<Integer, SkewParameters> map = input.getSkewParameterMap();
		Set<Integer> set = map.keySet();
		Iterator<Integer> keys = set.iterator();
		while(keys.hasNext()){
			Integer key = keys.next();
			SkewParameters params = map.get(key);
			if(params == null)continue;
			int row = getRowForDuration(key);
			if(row == -1)continue;
			//now drop the parameter values from the GFA parameters objectinto the table
			double value = params.getRegionalSkew();
			if(RMAConst.isValidValue(value))_skewTable.setValueAt(value, row, 1);
			value = params.getRegionalSkewMSE();
			if(RMAConst.isValidValue(value))_skewTable.setValueAt(value,  row, 2);
		}
		_lowOutlierTestPanel.setLowOutlierTestType(input.getLowOutlierTestType());
		_highOutlierTestPanel.setHighOutlierTestType(input.getHighOutlierTestType());
		_isFillingPanel = false;
	}


	/**
	 * Linear scan that parses column 0 of each row. Returns the first row whose value equals the
	 * duration, or -1 if none does.
	 */
	private int getRowForDuration(Integer key) {
		int rowCnt = _skewTable.getRowCount();
		int duration = key.intValue();
		for(int r=0; r<rowCnt; r++){
			if(RMAIO.parseInt(_skewTable.getValueAt(r, 0)) == duration)return r;
		}
		return -1;
	}



	/**
	 * Gets the title of the tab.
	 * @return String associated with the AnalyticalTab.
	 */
	@Override
	public String getTabname(){
		return _tabname;
	}


	/**
	 * Saves the data from the GUI to the GFA object.
	 * @return boolean indicating whether the input was saved.
	 */
	@Override
	public boolean savePanel(NamedType dobj){
		// An argument that is not an analysis falls back to the remembered one. If neither exists,
		// nothing is written, and the result is true in every case.
		VolumeFrequencyAnalysis gfa;
		if(dobj instanceof VolumeFrequencyAnalysis){
			gfa = (VolumeFrequencyAnalysis)dobj;
		}else{
			gfa = _analysis;
		}
		if(gfa == null)return true;
		VolumeDurationAnalysisInput input = gfa.getVolumnDurationAnalysisInput();
		setInputAttributes(input, false);
		
		return true;
	}

	/**
	 * Writes every table row into the skew map, including rows with empty values. Relies on
	 * fillPanel having set _analysis.
	 */
	public void updateEmptyRowsForCompute() {
		VolumeDurationAnalysisInput input = _analysis.getVolumnDurationAnalysisInput();
		setInputAttributes(input, true);
	}

	private void buildMap(VolumeDurationAnalysisInput input, boolean keepEmptySkews) {
		Map<Integer, SkewParameters> map = input.getSkewParameterMap();
		// The map is rebuilt from scratch, so durations removed from the table also drop out of
		// the input.
		map.clear();
		int rowCnt = _skewTable.getRowCount();
		// Commits any cell still being edited so its text is read below.
		_skewTable.commitEdit(true);

		for(int r=0; r<rowCnt; r++){

			int duration = RMAIO.parseInt(_skewTable.getValueAt(r, 0));
			double regSkew    = RMAIO.parseDouble(_skewTable.getValueAt(r, 1));
			double regSkewMse = RMAIO.parseDouble(_skewTable.getValueAt(r, 2));
			SkewParameters params = new SkewParameters();
			boolean valueSet = false;
			// Without keepEmptySkews, a row is stored only if at least one value is valid. For
			// example, duration 3 with skew 0.2 and a blank MSE gives parameters with only the
			// skew set. With it, every row is stored with both values as parsed. A repeated
			// duration overwrites the earlier row's entry.
			if(keepEmptySkews || RMAConst.isValidValue(regSkew)){
				params.setRegionalSkew(regSkew);
				valueSet = true;
			}
			if(keepEmptySkews || RMAConst.isValidValue(regSkewMse)){
				params.setRegionalSkewMSE(regSkewMse);
				valueSet = true;
			}
			if(keepEmptySkews || valueSet) {
				map.put(new Integer(duration), params);
			}
		}
	}
	
	private void setInputAttributes(VolumeDurationAnalysisInput input, boolean keepEmptyRows){
		input.setDistributionType(_logDistPanel.getDistributionType());
		// The statistics method is taken from the distribution panel, not from
		// _statsAndLimitsPanel.
		input.setStatsAndLimitsMethod(_logDistPanel.getStatsAndLimitsMethod());
		input.setExpectedProbabilitySelection(_expectedProbPanel.getComputingProbability());
		// Regional is checked before weighted; if neither is selected, station skew is written.
		if(_useRegionalSkewRadio.isSelected()){
			input.setSkewType(SkewType.REGIONAL);
		}else if(_useWeightedSkewRadio.isSelected()){
			input.setSkewType(SkewType.WEIGHTED);
		}else{
			input.setSkewType(SkewType.STATION);
		}
		input.setLowOutlierTestType(_lowOutlierTestPanel.getLowOutlierTestType());
		input.setHighOutlierTestType(_highOutlierTestPanel.getHighOutlierTestType());
		buildMap(input, keepEmptyRows);// rebuild the skew parameter map from the table
	}
	
	public void setLogTransform(boolean logTransOn){
		_logDistPanel.setLogTransform(logTransOn);
	}

	public void updateSkewTable() {
		// The options tab decides both the number of rows and the duration shown in each.
		int[] durations = _parentTab.getEditor().getOptionsTab().getDurations();

		int rowCnt = _skewTable.getRowCount();
		// Rows are appended or removed from the end until the count matches. For example, 5 rows
		// and 3 durations drop the last 2. Skew values in the kept rows stay by row index even
		// when the duration written beside them changes.
		if(rowCnt < durations .length) {
			_skewTable.appendRows(durations .length-rowCnt);
		}
		else if(rowCnt > durations .length) {
			int cnt = rowCnt-durations.length;
			for(int i=0; i<cnt; i++) {
				_skewTable.removeLastRow();
			}
		}

		for (int row=0; row<durations .length; row++) {
			_skewTable.setValueAt(durations [row], row, 0);
		}	
	}

	/**
	 * Reads directly from the distribution panel, so it reflects unsaved edits.
	 */
	public DistributionType getDistributionType() {
		return _logDistPanel.getDistributionType();
	}

	/**
	 * Reflects the current, possibly unsaved, low outlier selection.
	 */
	public LowOutlierTest getLowOutlierTest() {
		return _lowOutlierTestPanel.getLowOutlierTestType();
	}
}
