/*
 * Edits a balanced hydrograph analysis in three side-by-side columns. The left column holds the
 * balancing option, the output labels and a table of durations whose row count comes from a
 * spinner. The center column holds the time window and a table of probabilities whose row count
 * also comes from a spinner. The right column holds the frequency ordinates. fillPanel copies an
 * analysis into the controls. savePanel commits any pending cell edits and writes the controls
 * back. Changes to the duration count, to duration cells and to the output label are pushed
 * straight to the editor's frequency curve tab.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;

import hec2.gfa.model.OutputLabels;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.editors.BalancedHydrographEditor;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class BalancedHydroGraphGeneralTab extends AbstractHelpPanel implements FrequencyOrdinates {
	private OutputLabelingPanel _outputLabelingPanel;
	private JPanel _leftPanel;
	private JPanel _centerPanel;
	private JPanel _rightPanel;
	private TimeWindowModPanel _timeWindowPanel;
	private String _title;
	private JSpinner _numDurationsFld;
	private RmaJTable _userSpecDurationTable;
	private NumberSpinnerPanel _numDurationsPanel;
	private NumberSpinnerPanel _numProbabilitiesPanel;
	private RmaJTable _userSpecProbTable;
	private UserSpecifiedFreqOrdinatesPanel _userSpecFreqPanel;
	private BalancedHydrographAnalysis _analysis;
	private BalancedHydrographEditor _editor;
	/**
	 * True only while fillPanel runs. The duration table listener returns early while it is set,
	 * so values loaded from the analysis are not echoed back to the frequency curve tab as if the
	 * user had typed them.
	 */
	private boolean _fillingForm;
	private BalancingPanel _balancingPanel;
	
	
	/**
	 * buildControls must run before addListeners, because the listeners attach to the spinners,
	 * table model and labeling panel that buildControls creates.
	 */
	public BalancedHydroGraphGeneralTab(BalancedHydrographEditor editor) {
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
	}

	public String getDataName() {
		return _outputLabelingPanel.getDataLabel();
	}

	/**
	 * A gridx and gridy of -1 (RELATIVE) place each column after the previous one. The weights
	 * 0.5, 0.5 and 2 split extra width 1:1:4. For example, 300 spare pixels give 50 to the left
	 * column, 50 to the center column and 200 to the right column. REMAINDER on the right column
	 * ends the row.
	 */
	protected void buildControls() {
		_title = SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Title").getText();
		_leftPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_leftPanel, gbc);

		_centerPanel = new JPanel(new GridBagLayout());
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_centerPanel, gbc);

		_rightPanel = new JPanel(new GridBagLayout());
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add(_rightPanel, gbc);
		buildLeftPanel( );
		buildCenterPanel();
		buildRightPanel();
	}
	/**
	 * Every child gets REMAINDER width, so the pieces stack top to bottom. Only the titled
	 * durations box has a nonzero weighty, so it alone grows vertically.
	 */
	protected void buildLeftPanel( ) {
		_balancingPanel = new BalancingPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_balancingPanel, gbc);
		
		_outputLabelingPanel = new OutputLabelingPanel();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_outputLabelingPanel, gbc);
		
		
		String labelText=SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Label.NumDurations").getText();
		_numDurationsPanel = new NumberSpinnerPanel("", labelText);
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(_numDurationsPanel, gbc);
		
		JPanel userSpecDurationsPanel = new JPanel(new GridBagLayout());
		String title = SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Title.SpecDurations").getText();
		userSpecDurationsPanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_leftPanel.add(userSpecDurationsPanel, gbc);
		
		String[] headers = {
			SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Header.SpecDurations").getText()
		};

		JLabel label = SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Label.1HourEquals").createJLabel();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		userSpecDurationsPanel.add(label, gbc);
		// The preferred viewport is a fixed 100 pixels wide and ten rows tall. With a row height
		// of 16 that is 160 pixels. Rows beyond ten are reached by scrolling.
		_userSpecDurationTable = new RmaJTable(this, headers){
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 100;
				d.height = getRowHeight() * 10;
				return d;
			}
		};
		// Rows are added and removed only through the duration spinner, so the table's own
		// add/remove is turned off. Column 0 gets a double cell editor.
		_userSpecDurationTable.setAddRemoveEnabled(false);
		_userSpecDurationTable.removePopuMenuFillOptions();
		_userSpecDurationTable.removePopupMenuSumOptions();
		_userSpecDurationTable.setDoubleCellEditor(0);
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		userSpecDurationsPanel.add(_userSpecDurationTable.getScrollPane(), gbc);
		
				
		
	}
	
	/**
	 * Same stacking as the left column. The probability box takes all the vertical growth through
	 * weighty 1.
	 */
	protected void buildCenterPanel() {
		_timeWindowPanel = new TimeWindowModPanel(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_centerPanel.add(_timeWindowPanel, gbc);
		
		String labelText=SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Label.NumProbabilities").getText();
		_numProbabilitiesPanel = new NumberSpinnerPanel("", labelText);
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_centerPanel.add(_numProbabilitiesPanel, gbc);
		
		JPanel userSpecProbPanel = new JPanel(new GridBagLayout());
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		_centerPanel.add(userSpecProbPanel, gbc);
		
		JLabel label = SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Label.UserSpecProbabilities").createJLabel();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		userSpecProbPanel.add(label, gbc);

		String[] headers = {
			SSPI18n.getI18n("BalancedHydrograph.GeneralTab.Header.UserSpecProbabilities").getText()
		};

		// Sized like the duration table: 100 pixels wide and ten rows tall. Its row count likewise
		// follows only its spinner.
		_userSpecProbTable = new RmaJTable(this, headers){
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 100;
				d.height = getRowHeight() * 10;
				return d;
			}
		};
		_userSpecProbTable.setAddRemoveEnabled(false);
		_userSpecProbTable.removePopuMenuFillOptions();
		_userSpecProbTable.removePopupMenuSumOptions();
		_userSpecProbTable.setDoubleCellEditor(0);
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		userSpecProbPanel.add(_userSpecProbTable.getScrollPane(), gbc);
		
	}
	
	protected void buildRightPanel() {
		// The frequency ordinates panel receives the editor itself, not a copy of any data.
		_userSpecFreqPanel = new UserSpecifiedFreqOrdinatesPanel(_editor);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_rightPanel.add(_userSpecFreqPanel, gbc);
		
	}
	/**
	 * Wires the two spinners, the duration table model and the labeling panel. Fields are only
	 * reachable here after buildControls.
	 */
	private void addListeners() {

		_numDurationsPanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				numberDurationsChangedAction();
			}
		});
		_numProbabilitiesPanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				numberProbabilitiesChangedAction();
			}
		});
		// Forwards single-cell edits of the duration table to the frequency curve tab by row
		// index, so row r here matches row r there.
		_userSpecDurationTable.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				if (_fillingForm) {
					return;
				}
				int col = e.getColumn();
				int row = e.getFirstRow();
				// TableModelEvent uses -1 for all-columns and header-row events. Such whole-table
				// or structural changes carry no single cell and are ignored here.
				if (col < 0 || row < 0) {
					return;
				}
				Object valueStr = _userSpecDurationTable.getValueAt(row, col);
				_editor.getFrequencyCurveTab().setDurationDayForTabAt(row, (String)valueStr);
				
			}
		});
		_outputLabelingPanel.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Only the "datanamechanged" property is handled. Its new value is a two-element
				// array: index 0 is the parameter, index 1 is the units.
				switch(evt.getPropertyName()) {
				case "datanamechanged":
					String[] data = (String[])evt.getNewValue();
					outputLabelChanged(data[0], data[1]);
					break;
				
				}				
			}
		});
		
	}

	private void outputLabelChanged(String updatedParameter, String updatedUnits) {
		_editor.getFrequencyCurveTab().updateDataInfo(updatedParameter, updatedUnits);
		
	}

	/**
	 * Resizes the probability table to the spinner count and marks the tab modified. Unlike the
	 * duration action, it does not notify the frequency curve tab.
	 */
	protected void numberProbabilitiesChangedAction() {
		int numDurations = _numProbabilitiesPanel.getValue();
		_userSpecProbTable.getRowCount();
		_userSpecProbTable.setNumRows(numDurations);
		setModified(true);
		
	}

	/**
	 * Resizes the duration table to the spinner count. The frequency curve tab is updated later on
	 * the event queue; it then reads every duration row as text, giving one string per row of the
	 * resized table.
	 */
	public void numberDurationsChangedAction() {
		int numDurations = _numDurationsPanel.getValue();
		_userSpecDurationTable.getRowCount();
		_userSpecDurationTable.setNumRows(numDurations);
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run(){
				_editor.getFrequencyCurveTab().setDurationDays(getDurationDaysAsStrings());
			}
		});
		setModified(true);
	}
	
	@Override
	protected String getHelpIDString() {
		System.out.println("getHelpIDString TODO implement me");
		return null;
	}

	@Override
	public String getTabname() {
		return _title;
	}
	/**
	 * With no selected data, the time window gets a null identifier. Otherwise the D part of the
	 * study path is blanked. The identifier then names the series without a specific block date,
	 * within the current project's study DSS file.
	 */
	public void updateDssRange() {
		Data data = _editor.getSelectedData();
		if (data == null) {
			_timeWindowPanel.updateDssRange(null);
			return;
		}
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());
		pathname.setDPart("");
		DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), pathname.getPathname());
		_timeWindowPanel.updateDssRange(dssId);
	}

	/**
	 * Sets the displayed parameter and units without going through the labeling panel's change
	 * event path.
	 */
	public void updateDataInfo(String cpart, String units) {
		_outputLabelingPanel.setDataLabel(cpart);
		_outputLabelingPanel.setDataUnits(units);
		
	}
	/**
	 * Objects that are not a BalancedHydrographAnalysis are ignored. The flag is set before any
	 * control changes, so the table listener stays silent for the whole fill.
	 */
	@Override
	public void fillPanel(NamedType dobj) {
		if (!(dobj instanceof BalancedHydrographAnalysis)) {
			return;
		}
		_fillingForm = true;
		try {
			_analysis = (BalancedHydrographAnalysis) dobj;
			_balancingPanel.setBalanceEntireHydrograph(_analysis.getBalanceEntireHydrograph());
			OutputLabels labels = _analysis.getOutputLabels();
			_outputLabelingPanel.setOutputLabels(labels);
			List<Double> durationDays = _analysis.getDurationDays();
			// Setting the spinner fires its change listener when the count differs, which resizes
			// the table before the cells below are written. The spinner clamps an empty list to
			// one row. Undefined durations are shown as empty cells.
			_numDurationsPanel.setValue(durationDays.size());
			for (int r = 0; r < durationDays.size(); ++r) {
				_userSpecDurationTable.setValueAt(
					RMAConst.isUndefinedValue(durationDays.get(r)) ? "" : durationDays.get(r), r, 0);
			}
			HecTime startTime = _analysis.getStartDate();
			HecTime endTime = _analysis.getEndDate();
			// A date that is not overridden is set undefined before it reaches the time window
			// panel.
			if (!_analysis.isEndDateOverridden()) {
				endTime.setUndefined();
			}
			if (!_analysis.isStartDateOverridden()) {
				startTime.setUndefined();
			}
			_timeWindowPanel.fillPanel(startTime, endTime);
			List<Double> freqInPercents = _analysis.getUserSpecFreqInPercent();
			// A spinner only fires a change event when its value actually changes. If the count is
			// unchanged, the resize action is called directly so the table still has one row per
			// stored probability. For example, if the spinner is already 3 and 3 values load, no
			// event fires, so the explicit call sizes the table.
			int value = _numProbabilitiesPanel.getValue();
			_numProbabilitiesPanel.setValue(freqInPercents.size());
			int newValue = _numProbabilitiesPanel.getValue();
			if (value == newValue) {
				numberProbabilitiesChangedAction();
			}
			for (int r = 0; r < freqInPercents.size(); ++r) {
				_userSpecProbTable.setValueAt(freqInPercents.get(r), r, 0);
			}
			// The right panel gets the non-standard flag as the inverse of the analysis's
			// default-frequency setting.
			boolean nonStandard = !_analysis.useDefaultFrequencies();
			double[] freqArray = _analysis.getNonStandardFrequencyArray();
			_userSpecFreqPanel.fillPanel(nonStandard, freqArray);
		} finally {
			// The flag is cleared in finally, so a failure during fill does not leave the duration
			// listener permanently muted.
			_fillingForm = false;
		}
	}
	/**
	 * commitEdit first pushes any cell still being edited into the models, so the values read
	 * below include it. When dobj is not an analysis, the one last filled is used. If neither
	 * exists, nothing is written. The method returns true in every path.
	 */
	@Override
	public boolean savePanel(NamedType dobj) {
		_userSpecDurationTable.commitEdit(true);
		_userSpecProbTable.commitEdit(true);
		BalancedHydrographAnalysis gfa;
		if (dobj instanceof BalancedHydrographAnalysis){ 
			gfa = (BalancedHydrographAnalysis)dobj;
			
		} else {
			gfa  = _analysis;
		}
		if (gfa == null) {
			return true;
		}
		gfa.setBalanceEntireHydrograph(_balancingPanel.balanceEntireHydrographSelected());
		OutputLabels labels = _outputLabelingPanel.getOuputLabels();
		gfa.setOutputLabels(labels);
		List<Double> durationDays = getDurationDays();
		gfa.setDurationDays(durationDays);
		// When data is selected, the series' time range is read from the study DSS file. times[0]
		// is the start and times[1] the end.
		Data data = _editor.getSelectedData();
		HecTime[] times = null;
		if (data != null) {
			String path = data.getStudyDSSPath();
			DSSIdentifier dssId = new DSSIdentifier();
			dssId.setDSSPath(path);
			SSPProject proj = (SSPProject)Project.getCurrentProject();
			String file = proj.getStudyDssFile();
			dssId.setFileName(file);
			times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
		}
		// An overridden date comes from the time window. Otherwise the DSS range is used. If there
		// is no selected data, or the range entry is null, the analysis keeps its previous date.
		boolean overridden = _timeWindowPanel.isStartTimeOverridden();
		gfa.setStartDateOverridden(overridden);
		if (overridden) {
			gfa.setStartDate(_timeWindowPanel.getStartTime());
		} else if(times != null && times[0] != null) {
			gfa.setStartDate(times[0]);
		}
		overridden = _timeWindowPanel.isEndTimeOverridden();
		gfa.setEndDateOverridden(overridden);
		if (overridden) {
			gfa.setEndDate(_timeWindowPanel.getEndTime());
		} else if(times != null && times[1] != null) {
			gfa.setEndDate(times[1]);
		}
		// Reads one probability per table row through RMAIO.parseDouble, so the stored list length
		// always equals the row count.
		List<Double> freqInPercents = new ArrayList<Double>();
		int rowCount = _userSpecProbTable.getRowCount();
		for (int r = 0; r < rowCount; ++r) {
			Object obj = _userSpecProbTable.getValueAt(r, 0);
			Double val = RMAIO.parseDouble(obj);
			freqInPercents.add(val);
		}
		gfa.setUserSpecFreqInPercent(freqInPercents);
		// The flag is the inverse of the panel's non-standard choice. The array is saved either
		// way.
		gfa.setUseDefaultFrequencies(!_userSpecFreqPanel.useNonStandardValues());
		gfa.setNonStandardFrequencyArray(_userSpecFreqPanel.getFrequencyValuesArray());
		return true;
	}
	
	/**
	 * Parses every duration row to a double in row order. This list feeds savePanel.
	 */
	private List<Double> getDurationDays() {
		int rowCount = _userSpecDurationTable.getRowCount();
		List<Double> durationDays = new ArrayList<Double>();
		for (int r = 0; r < rowCount; ++r) {
			Object obj = _userSpecDurationTable.getValueAt(r, 0);
			double val = RMAIO.parseDouble(obj);
			durationDays.add(val);
		}
		return durationDays;
	}

	/**
	 * Text form of the duration rows for the frequency curve tab. Double cells become their
	 * toString form, for example 1.0 becomes "1.0". Any other cell value is cast to String as is.
	 */
	private List<String> getDurationDaysAsStrings() {
		int rowCount = _userSpecDurationTable.getRowCount();
		List<String> durationDays = new ArrayList<String>();
		for (int r = 0; r < rowCount; ++r) {
			Object obj = _userSpecDurationTable.getValueAt(r, 0);
			if (obj instanceof Double) {
				obj = ((Double)obj).toString();
			}
			durationDays.add((String)obj);
		}
		return durationDays;
	}	
		
		
	/**
	 * A label plus an integer spinner under a titled border. Both spinners in this tab are built
	 * with an empty title.
	 */
	class NumberSpinnerPanel extends JPanel {
		private JSpinner _numberFld;
		NumberSpinnerPanel(String title, String label) {
			super(new GridBagLayout());
			buildControls(label);
			setBorder(BorderFactory.createTitledBorder(title));
		}
		protected void buildControls(String labelText) {

			JLabel label = new JLabel(labelText);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = -1;
			gbc.gridy = -1;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(7, 5, 0, 5);
			add(label, gbc);
		
			// The model accepts integers from 1 to Integer.MAX_VALUE in steps of 1, so a table
			// always keeps at least one row.
			_numberFld =  new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
			label.setLabelFor(_numberFld);
			gbc.gridx = -1;
			gbc.gridy = -1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 0.001;
			gbc.weighty = 0.01;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			add(_numberFld, gbc);
		}
		public int getValue() {
			return (int)_numberFld.getValue();
		}
		/**
		 * Values below 1 are clamped to 1 before reaching the spinner. For example, setValue(0) or
		 * an empty list's size shows 1.
		 */
		public void setValue(int value) {
			if (value < 1) {
				_numberFld.setValue(1);
				return;
			}
			_numberFld.setValue(value);
		}
		/**
		 * Listeners attach to the inner spinner, so they fire on every committed value change,
		 * whether it comes from the user or from setValue.
		 */
		public void addChangeListener( ChangeListener cl ) {
			_numberFld.addChangeListener(cl);
		}
		public void removeChangeListener( ChangeListener cl ) {
			_numberFld.removeChangeListener(cl);
		}
	}

	@Override
	public double[] getFrequencyPercents() {
		if (_userSpecFreqPanel.useNonStandardValues()) {
			return _userSpecFreqPanel.getFrequencyValuesArray();
		}
		return GFAI18n.getI18n("Gfa.Balanced.FreqTable.Defualt.Values").getDoubleArray();
		
	}

	/**
	 * A table model whose setValueAt passes each value unchanged to RmaTableModel.
	 */
	public class  IncreasingTableModel extends RmaTableModel implements TableModel{

		public IncreasingTableModel(String[] headers) {
			super(headers);
		}
		@Override
		public void setValueAt(Object obj, int row, int col) {
			super.setValueAt(obj, row, col);
		
		}
	}
	
	

}
