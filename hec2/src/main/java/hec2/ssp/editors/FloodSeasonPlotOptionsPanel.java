/*
 * Shows and edits the date boundaries that split a year into flood-season histogram bins, in one
 * of three modes: a bin count, a bin size in days, or dates typed by the user. The constructor
 * builds the widgets and loads the mode and dates from the editor. It attaches the listeners last,
 * so loading the initial state triggers none of them. Each listener then passes the current mode,
 * spinner value, calendar dates and check box flags to the bin table model through
 * binsComboBoxChanged. Table rows are "DDMMM" strings, parsed back into HecTime values in 1970, or
 * in 1971 once the months wrap. applyChanges copies the bin size and type into all charts and
 * redraws them.
 */
package hec2.ssp.editors;

import hec.chart.Histogram;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;

import hec2.ssp.ui.DistributionFittingToolPlotsPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJSpinner;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Options panel for the flood season histogram bins.
 *
 */
public class FloodSeasonPlotOptionsPanel extends JPanel {

	/**
	 * Default date for the end calendar field when the constructor gets no end date; it is read
	 * only in fillPanelWithList.
	 */
	private static final int DECEMBER_31 = 2428928;
	/**
	 * 1*24*60*60*1000 is 86,400,000 milliseconds, one day past the epoch; it is the start
	 * calendar's default when no start date is given.
	 */
	private static final int JANUARY_1 = 1*24*60*60*1000;
	private RmaJTable _floodSeasonBinTable;
	private FloodSeasonBinTableModel _floodSeasonBinTableModel;
	/**
	 * Every chart in this list gets the bin size and type in applyChanges and is recomputed in
	 * updateHistChartList.
	 */
	private List<DistributionFittingToolPlotsPanel> _histChartList;
	private List<DataContainer> _containers;
	private boolean _displayDistributionFittingPanel;
	private JPanel _topPanel;
	private RmaJComboBox<String> _binsComboBox;
	private RmaJSpinner _binsField;
	/**
	 * First entry of _histChartList; gives the spinner its starting value and is the fallback bin
	 * count when a bin size can't be turned back into a count.
	 */
	private DistributionFittingToolPlotsPanel _histChart;
	private RmaJCheckBox _startCheckBox;
	private RmaJCalendarField _startCalendarField;
	private RmaJCheckBox _endCheckBox;
	private RmaJCalendarField _endCalendarField;
	private Histogram _hist;

	private int _nbinsDefault;
	/**
	 * Current bin count; binsFieldActionList keeps it between 1 and _maxBinFieldValue, and
	 * User-Defined mode also uses it.
	 */
	private int _nbins;
	private int _nbinsStep;
	private int _nbinsMax;
	private int _nbinsMin;
	private SpinnerNumberModel _spinnerModel;

	/**
	 * Current bin size in days; cut to 365 in Bin Size mode.
	 */
	private double _binSize;
	private double _binSizeMin;
	private double _binSizeMax;
	private double _binSizeStep;
	private int _binType;		// 0=# Bins, 1=Bin Size, 2=User-Defined
	/**
	 * Dates from the constructor or from setStartDate/setEndDate; null means the calendar fell
	 * back to its default.
	 */
	private Date _histogramStartDate;
	private Date _histogramEndDate;
	/**
	 * Editor that supplies the starting mode index and the check box states, and that receives the
	 * default bin list.
	 */
	private DistributionFittingEditor _dfe;
	/**
	 * Upper limit for the bin count: in count and User-Defined modes it is the day span between
	 * the first and last bin dates, otherwise 364.
	 */
	private int _maxBinFieldValue;

	/**
	 * Constructor
	 *
	 * @param histogramChartList Histogram charts.
	 * @param containers         Data containers.
	 */
	public FloodSeasonPlotOptionsPanel(List<DistributionFittingToolPlotsPanel> histogramChartList,
			List<DataContainer> containers, boolean displayDistributionFittingPanel,
			Date histogramStartDate, Date histogramEndDate, DistributionFittingEditor dfe, List<HecTime> binDateList) {
		// Order matters: buildControls creates every widget the later steps use, and the dates
		// must be stored before fillPanelWithList reads them.
		super();
		_dfe = dfe;
		_histChartList = histogramChartList;
		_containers = containers;
		_displayDistributionFittingPanel = displayDistributionFittingPanel;
		// The chart list must not be empty; get(0) throws on an empty list.
		_histChart = _histChartList.get(0);

		// Build controls
		buildControls();
		
		_histogramStartDate = histogramStartDate;
		_histogramEndDate = histogramEndDate;

		// Fill the panel
		fillPanelWithList(_containers, binDateList);
		// Add listeners
		addListenersList();
	}

	/**
	 * Fills the panel from the editor settings and the given bin dates.
	 *
	 * @param containers         Data containers.
	 */
	private void fillPanelWithList(List<DataContainer> containers, List<HecTime> binDateList) {
		// Initialize the calendars (start and end dates)
		if(_histogramStartDate != null)
			_startCalendarField.setDate(_histogramStartDate);
		else
			_startCalendarField.setDate(new Date(JANUARY_1));
		
		if(_histogramEndDate != null)
			_endCalendarField.setDate(_histogramEndDate);
		else
			_endCalendarField.setDate(new Date(DECEMBER_31));
		
		// The editor's index doubles as the mode number (0 count, 1 size, 2 User-Defined); no
		// listener is attached yet, so selecting it only changes what is shown.
		_binType = _dfe.getSSPHistogramOptionsSelectedIndex();
		_binsComboBox.setSelectedIndex(_dfe.getSSPHistogramOptionsSelectedIndex());

		// Fill the Bins Table Model with the bin dates
		if(binDateList == null) {
			// With no saved dates the limit is the full 364 days, and initializeFloodSeasonBins
			// builds the six default bins and gives them to the editor.
			_maxBinFieldValue = 364;
			initializeFloodSeasonBins(binDateList);
		}

		if(binDateList != null) {
			// Sets _maxBinFieldValue from the span between the first and last saved dates.
			updateBinsFieldRestrictions(binDateList);
			// N boundary dates make N-1 bins, so seven dates give a count of 6; Bin Size mode
			// skips this because there the spinner holds days.
			if(_binType != 1) {
				_binsField.setValue(binDateList.size()-1);
				_nbins = binDateList.size()-1;
			}
			_floodSeasonBinTableModel.fillTableData(binDateList);
		}

		// Initialize the check boxes
		_startCheckBox.setSelected(_dfe.getUseHistogramStartDate());
		_endCheckBox.setSelected(_dfe.getUseHistogramEndDate());

		// Last sync of the table model with the loaded mode, value, dates and flags; unlike the
		// listeners, this call passes false as the last argument.
		_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
				_startCalendarField.getDate(), _endCalendarField.getDate(), _startCheckBox.isSelected(),
				_endCheckBox.isSelected(), false);
	}

	/**
	 * Works out the day span of a saved bin list and stores it as the bin count limit; a null or
	 * empty list falls back to 364 and reapplies the spinner value through binsFieldActionList.
	 */
	private void updateBinsFieldRestrictions(List<HecTime> binDateList) {
		if(binDateList == null || binDateList.isEmpty()) {
			_maxBinFieldValue = 364;
			binsFieldActionList();
			return;
		}

		HecTime startHecTime = binDateList.get(0);
		HecTime endHecTime = binDateList.get(binDateList.size()-1);

		// Both ends are moved into 1970 so that dayOfYear compares only month and day;
		// setYearMonthDay is called on the list's own first and last elements.
		startHecTime.setYearMonthDay(1970, startHecTime.month(), startHecTime.day());
		endHecTime.setYearMonthDay(1970, endHecTime.month(), endHecTime.day());

		// Example: 01 Mar (day 60) to 01 Nov (day 305) gives 245. Reversed, 01 Nov to 01 Mar gives
		// |60-305| = 245, and because the end falls earlier the season wraps, so the span is
		// 365-245 = 120.
		int rawDayOffset = endHecTime.dayOfYear() - startHecTime.dayOfYear();
		if(rawDayOffset < 0) rawDayOffset = -rawDayOffset;
		if (endHecTime.dayOfYear() < startHecTime.dayOfYear()) {
			rawDayOffset = 365 - rawDayOffset;
		}
		//if ranges are same can assume Full Range
		if(rawDayOffset == 0)
			rawDayOffset = 364;

		// In Bin Size mode the count limit stays at the full 364.
		if(_binType == 0 || _binType == 2)
			_maxBinFieldValue = rawDayOffset;
		else if(_binType == 1)
			_maxBinFieldValue = 364;
	}

	/**
	 * Same span rule, but read from the first and last table rows as "DDMMM" text, so it reflects
	 * user edits. A negative difference wraps by adding 365: 01Nov to 01Mar gives 60-305 = -245,
	 * then 120.
	 */
	private void updateBinsFieldRestrictions() {
		String startString = (String) _floodSeasonBinTable.getValueAt(0, 0);
		String endString = (String) _floodSeasonBinTable.getValueAt(_floodSeasonBinTable.getRowCount()-1, 0);
		HecTime startHecTime = new HecTime();
		HecTime endHecTime = new HecTime();
		// Characters 0-1 are the day and 2-4 the month abbreviation, matching the table's DDMMM
		// editor; a month that isn't recognised reads as January.
		int startDay = Integer.parseInt(startString.substring(0,2));
		int startMonth = getMonthFromString(startString.substring(2,5));
		startHecTime.setYearMonthDay(1970, startMonth, startDay);

		int endDay = Integer.parseInt(endString.substring(0,2));
		int endMonth = getMonthFromString(endString.substring(2,5));
		endHecTime.setYearMonthDay(1970, endMonth, endDay);

		int rawDayOffset = endHecTime.dayOfYear() - startHecTime.dayOfYear();

		if(rawDayOffset < 0)
			rawDayOffset = 365 + rawDayOffset;

		if(rawDayOffset == 0)
			rawDayOffset = 364;

		if(_binType == 0 || _binType == 2)
			_maxBinFieldValue = rawDayOffset;
		else if(_binType == 1)
			_maxBinFieldValue = 364;
	}

	/**
	 * Add listeners.
	 */
	private void addListenersList() {

		// Listener for bins combo box
		_binsComboBox.addActionListener(evt -> {
			// Each branch sets _binType, tells the table model whether rows can be edited,
			// converts the spinner value to the new mode's unit and rebuilds the table.
			if(!(_binsComboBox.getSelectedItem()).equals("Number Of Bins")) {
				if(_binsComboBox.getSelectedItem().equals("Bin Size")) {
					_binType = 1;
					_floodSeasonBinTableModel.setUserDefined(false);
					// The table model turns the current count into days; the fraction is dropped
					// before the value goes into the spinner.
					_binSize = _floodSeasonBinTableModel.getBinSizeFromNumBins(_nbins);
					int binSizeInt = (int) _binSize;
					_binsField.setValue(binSizeInt);
					_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
							_startCalendarField.getDate(), _endCalendarField.getDate(), _startCheckBox.isSelected(),
							_endCheckBox.isSelected(), true);
				}
				else {//User-Defined
					// Runs while _binType still holds the previous mode, so when coming from Bin
					// Size the limit stays at 364.
					updateBinsFieldRestrictions();
					_binType = 2;
					_floodSeasonBinTableModel.setUserDefined(true);
					// User-Defined always starts from twelve bins with both date limits unchecked.
					_nbins = 12;
					_binSize = _floodSeasonBinTableModel.getBinSizeFromNumBins(_nbins);

					_startCheckBox.setSelected(false);
					_endCheckBox.setSelected(false);

					_binsField.setValue(_nbins);
					_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _nbins,
							_startCalendarField.getDate(), _endCalendarField.getDate(),
							_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
				}
			}
			else { // bins
				_binType = 0;
				// Converts the count to a size and back through the table model; a result of -1
				// falls back to the first chart's bin count.
				_binSize = _floodSeasonBinTableModel.getBinSizeFromNumBins(_nbins);
				_nbins = _floodSeasonBinTableModel.getNumBinFromBinSize(_binSize);
				if (_nbins == -1 && _histChart != null)
					_nbins = _histChart.getNumBins();
				_floodSeasonBinTableModel.setUserDefined(false);
				_binsField.setValue(_nbins);
				_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
						_startCalendarField.getDate(), _endCalendarField.getDate(), _startCheckBox.isSelected(),
						_endCheckBox.isSelected(), true);
			}
		});

		// Listeners for the text field
		_binsField.addChangeListener(event -> binsFieldActionList());
		// Gaining or losing focus both reapply the clamping and refresh the table.
		_binsField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent evt) {
				binsFieldActionList();
			}

			public void focusLost(FocusEvent evt) {
				binsFieldActionList();
			}
		});
		// Only line-by-line wheel scrolling is handled. The units are subtracted, so scrolling up
		// (negative units) raises the value, and the branch follows whether the current model
		// holds Integer or Double values.
		_binsField.addMouseWheelListener(mwe -> {
			if (mwe.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
				return;
			if (_binsField.getValue() instanceof Integer) {
				int value1 = ((Integer) _binsField.getValue());
				value1 -= mwe.getUnitsToScroll();
				_binsField.setValue(value1);
			} else {
				double value2 = ((Double) _binsField.getValue());
				value2 -= mwe.getUnitsToScroll();
				_binsField.setValue(value2);
			}
		});

		// Listeners for start and end check boxes
		_startCheckBox.addActionListener(event -> {
			// Check box and calendar changes all follow the same order: rebuild the table, read
			// its span limit again, then clamp the spinner against that limit.
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
					_startCalendarField.getDate(), _endCalendarField.getDate(), _startCheckBox.isSelected(),
					_endCheckBox.isSelected(), true);
			updateBinsFieldRestrictions();
			binsFieldActionList();
		});

		_endCheckBox.addActionListener(event -> {
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),_startCalendarField.getDate(),
					_endCalendarField.getDate(), _startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
			updateBinsFieldRestrictions();
			binsFieldActionList();
		});

		// Listeners for start and end calendar fields
		_startCalendarField.addFocusListener(new FocusListener() {
			// Only leaving a calendar field triggers the refresh; gaining focus does nothing.
			public void focusLost(FocusEvent event) {
				_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
						_startCalendarField.getDate(), _endCalendarField.getDate(),
						_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);

				updateBinsFieldRestrictions();
				binsFieldActionList();
			}

			public void focusGained(FocusEvent event) {
			}
		});
		_endCalendarField.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent event) {
				_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
						_startCalendarField.getDate(), _endCalendarField.getDate(),
						_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);

				updateBinsFieldRestrictions();
				binsFieldActionList();
			}

			public void focusGained(FocusEvent event) {
			}
		});

		// Installs the spinner model for the starting mode. Bin Size allows 1 to 365 days in steps
		// of 1, and the other modes allow 1 to 364 bins; the current value is clamped into range
		// first.
		if (!_binsComboBox.getSelectedItem().equals("Number Of Bins")
				&& !_binsComboBox.getSelectedItem().equals("User-Defined")) {
			_binSizeMin = 1.0;
			_binSizeMax = 365.0;
			_binSizeStep = 1.0;
			if (_binSize > _binSizeMax) _binSize = _binSizeMax;
			else if (_binSize < _binSizeMin) _binSize = _binSizeMin;
			_spinnerModel = new SpinnerNumberModel(_binSize, _binSizeMin, _binSizeMax, _binSizeStep);
		}
		else {
			_nbinsMin = 1;
			_nbinsMax = 364;
			_nbinsStep = 1;
			if (_nbinsStep < 1) _nbinsStep = 1;
			if (_nbins > _nbinsMax) _nbins = _nbinsMax;
			else if (_nbins < 1) _nbins = 1;
			_spinnerModel = new SpinnerNumberModel(_nbins, _nbinsMin, _nbinsMax, _nbinsStep);
		}

		_binsField.setModel(_spinnerModel);
	}
	
	/**
	 * Checks that the rows, walked in order, cover at most one year. A row gets 1970 until its
	 * month falls below the highest month seen so far, then 1971. The gaps between rows are
	 * summed, and a negative gap adds 365. Example: 01Mar, 01Feb, 01Jan give gaps of 337 and 334,
	 * 671 in total, so the error dialog shows and false is returned; 01Nov, 01Mar give 120 and
	 * pass.
	 */
	protected boolean verifyTable() {
		List<Object> tableList = new ArrayList<>();
		int maxMonth = 0;
		for (int i = 0; i < _floodSeasonBinTable.getRowCount(); i++) {
			String dateString = (String) _floodSeasonBinTable.getValueAt(i, 0);
			HecTime hecTime = new HecTime();
			int day = Integer.parseInt(dateString.substring(0,2));
			int month = getMonthFromString(dateString.substring(2,5));
			// 1970 and 1971 are both non-leap years, so a date's dayOfYear is the same in either
			// year; the wrap is handled by the +365 below.
			if(month < maxMonth) {
				hecTime.setYearMonthDay(1971, month, day);
			}
			else {
				maxMonth = month;
				hecTime.setYearMonthDay(1970, month, day);
			}
			tableList.add(hecTime);
		}

		int runningTotalOfDays = 0;
		for(int i=0; i<tableList.size()-1; i++) {
			HecTime hecTimeCurrent = (HecTime) tableList.get(i);
			HecTime hecTimeNext = (HecTime) tableList.get(i+1);
			int dayDifference = hecTimeNext.dayOfYear() - hecTimeCurrent.dayOfYear();
			if(dayDifference < 0)
				dayDifference = 365 + dayDifference;

			runningTotalOfDays+=dayDifference;
		}

		// A table with zero or one row sums to 0 and passes.
		if(runningTotalOfDays > 365) {
			JOptionPane.showMessageDialog(this, "Bins must be entered in order and not exceed a full year", 
					"Bins Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
			return true;
	}

	/**
	 * Action for _binsField
	 */
	protected void binsFieldActionList() {
		// Clamps the spinner value for the current mode, rebuilds the spinner model around it,
		// then updates the table model using the mode read from the combo box text.
		Object binsFieldValue = _binsField.getValue();
		if(_binType == 0 || _binType == 2) {
			// After a model swap the spinner may hold an Integer or a Double, so both are
			// converted.
			if (binsFieldValue instanceof Integer)
				_nbins = (Integer) binsFieldValue;
			else
				_nbins = ((Double) binsFieldValue).intValue();

				// Keeps the count between 1 and the day-span limit; the model's maximum of
				// 1,000,000 is looser, so this clamp is the one that holds. The step is a tenth of
				// the count and at least 1: 25 bins step by 2, 6 bins by 1.
				if (_nbins > _maxBinFieldValue) _nbins = _maxBinFieldValue;
				if (_nbins < 1) _nbins = 1;
				_nbinsMin = 1;
				_nbinsMax = 1000000;
				_nbinsStep = _nbins / 10;
				if (_nbinsStep < 1) _nbinsStep = 1;
				_spinnerModel = new SpinnerNumberModel(_nbins, _nbinsMin, _nbinsMax, _nbinsStep);
				_binsField.setModel(_spinnerModel);
				_binsField.setValue(_nbins);
		}
		else if (_binType == 1) {
			if (binsFieldValue instanceof Double)
				_binSize = (Double) binsFieldValue;
			else
				_binSize = ((Integer)binsFieldValue).doubleValue();

			// Sizes above 365 days are cut to 365 before the model is rebuilt.
			if(_binSize > 365.0) {
				_binSize = 365.0;
			}
			_binSizeMin = 1.0;
			_binSizeMax = 365.0;
			_binSizeStep = 1.0;
			_spinnerModel = new SpinnerNumberModel(_binSize, _binSizeMin, _binSizeMax, _binSizeStep);
			_binsField.setValue(_binSize);
			_binsField.setModel(_spinnerModel);
		}

		// _binType is set again from the combo text, so it follows the visible selection.
		if ("Number Of Bins".equals(_binsComboBox.getSelectedItem())) {
			_binType = 0;
			_binsField.setValue(_nbins);
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
					_startCalendarField.getDate(), _endCalendarField.getDate(),
					_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
		}	
		else if ("Bin Size".equals(_binsComboBox.getSelectedItem())) {
			_binType = 1;
			_binsField.setValue(_binSize);
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
					_startCalendarField.getDate(), _endCalendarField.getDate(),
					_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
		}
		else {
			_binType = 2;
			_binsField.setValue(_nbins);
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(),
					_startCalendarField.getDate(), _endCalendarField.getDate(),
					_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
		}
	}

	/**
	 * Update plot and controls
	 */
	private void updateHistChartList() {

		// Update all plots
		for(DistributionFittingToolPlotsPanel histChart : _histChartList) {
			// Each chart rebuilds its histogram from its current bin settings before it redraws.
			histChart.recomputeHistogram();
			histChart.updatePlot();
		}

		// Update the binsField
		if("Number Of Bins".equals(_binsComboBox.getSelectedItem())) {
			_binsField.setValue(_nbins);
		}
		else if("Bin Size".equals(_binsComboBox.getSelectedItem())) {
			_binsField.setValue(_binSize);
		}
		else
			_binsField.setValue(_nbins);
	}

	/**
	 * Build panel controls.
	 */
	private void buildControls() {
		// Initialize panel
		setLayout(new GridBagLayout());
		// The top panel fills row 0 and takes all the extra space.
		_topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		add(_topPanel, gbc);
		buildTopPanel();

		// When asked for, an empty panel is placed in row 1 below the top panel.
		if (_displayDistributionFittingPanel) {
			JPanel distributionPanel = new JPanel(new GridBagLayout());

			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 5, 0);
			add(distributionPanel, gbc);

		}

		// Build a panel with button
		JPanel buttonsPanel = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = new Insets(5, 5, 5, 0);

		// Add buttons
		// Auto Zoom button
		RmaJButton autoZoomButton = new RmaJButton("AutoZoom");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(autoZoomButton, gbc);

		// Reset button
		RmaJButton resetButton = new RmaJButton("Reset");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(resetButton);
	}

	/**
	 * builds the table panel for the bins table
	 */
	protected void buildTopPanel() {

		_binsComboBox = new RmaJComboBox();
		// The item order must match the mode numbers 0, 1 and 2, because fillPanelWithList selects
		// by index and getComboBoxIndex returns the index.
		_binsComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Number Of Bins", "Bin Size", "User-Defined"}));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		_topPanel.add(_binsComboBox, gbc);

		_binsField = new RmaJSpinner();
		// The spinner starts at the first chart's bin count.
		if (_histChart != null) {
			_binsField.setValue(_histChart.getNumBins());
		}

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 25, 5, 0);
		_topPanel.add(_binsField, gbc);
		
		_startCheckBox = new RmaJCheckBox("Start (DDMMM)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 5, 50);
		_topPanel.add(_startCheckBox, gbc);
		
		_startCalendarField = new RmaJCalendarField();
		// The DDMMM format matches the table's date editor and the substring parsing used when
		// rows are read.
		_startCalendarField.setFormat("DDMMM");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		_topPanel.add(_startCalendarField, gbc);
		
		_endCheckBox = new RmaJCheckBox("End (DDMMM)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 0, 5);
		_topPanel.add(_endCheckBox, gbc);
		
		_endCalendarField = new RmaJCalendarField();
		_endCalendarField.setFormat("DDMMM");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		_topPanel.add(_endCalendarField, gbc);

		_floodSeasonBinTable = new RmaJTable() {
			int visibleRows = 6;

			// The check compares the combo text, so rows can be edited only in User-Defined mode.
			public boolean isCellEditable(int row, int column) {
				// Only user-defined bins may be edited
				if (_binsComboBox.getSelectedItem().toString().equals("User-Defined")) {
					return true;
				}
				else {
					return false;
				}
			}

			/**
			 * JTable overwritten method to define the number of visible rows
			 *
			 * @return The preferred ScrollableViewportSize
			 */
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// The height is fixed at six rows; the width follows the table's preferred width.
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = visibleRows * getRowHeight();
				d.width = getPreferredSize().width;

				return d;
			}
		};

		_floodSeasonBinTable.setHorizontalAlignment(SwingConstants.RIGHT, SwingConstants.CENTER);
		_floodSeasonBinTable.removePopupMenuSumOptions();
		_floodSeasonBinTable.removePopuMenuFillOptions();
		_floodSeasonBinTable.removePopupMenuInsertAppendOnly();
		_floodSeasonBinTable.setCellSelectionEnabled(false);
		_floodSeasonBinTable.setColumnSelectionAllowed(false);
		_floodSeasonBinTable.setRowSelectionAllowed(true);
		_floodSeasonBinTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_floodSeasonBinTable.removePopupMenuRowEditingOptions();        

		_floodSeasonBinTableModel = new FloodSeasonBinTableModel();		
		_floodSeasonBinTable.setModel( _floodSeasonBinTableModel);
		_floodSeasonBinTable.getColumnModel().getColumn(0).setPreferredWidth(125);
		// Column 0 holds the bin date text that all the parsing code reads.
		_floodSeasonBinTable.setDateCellEditor(0, "DDMMM");

		_floodSeasonBinTable.setMlHeaderRenderer();
		_floodSeasonBinTable.setHorizontalAlignment(SwingConstants.RIGHT, SwingConstants.CENTER);
		JLabel label = (JLabel) _floodSeasonBinTable.getTableHeader().getDefaultRenderer();
		label.setHorizontalAlignment(SwingConstants.CENTER);

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 0);
		_topPanel.add(_floodSeasonBinTable.getScrollPane(), gbc);
	}

	/**
	 * Fill panel with information from a given chart.
	 *
	 * @param histChart  Plot for obtain information.
	 * @param containers Data containers.
	 */
	public void fillPanel(DistributionFittingToolPlotsPanel histChart, List<DataContainer> containers) {

		// Data initialization
		_histChart = histChart;
		_containers = containers;

		// The histogram needs at least one bin for a valid plot
		if(_hist.length() < 1) return;

		if(_hist.length() < _nbinsDefault || _hist.length() < _histChart.getNumBins())
			_histChart.setNumBins(_hist.length());

		// Fill start date field
		if(_startCalendarField.getText() == null || _startCalendarField.getText().isEmpty() ||
				_startCalendarField.getText().length() < 1) {
			_startCheckBox.setSelected(false);
			_startCalendarField.setEnabled(false);
			_startCalendarField.setText(RMAIO.setPrecision2(_hist.min(), 0));
		}

		// Fill end date field
		if(_endCalendarField.getText() == null || _endCalendarField.getText().isEmpty() ||
				_endCalendarField.getText().length() < 1) {
			_endCheckBox.setSelected(false);
			_endCalendarField.setEnabled(false);
			_endCalendarField.setText(RMAIO.setPrecision2(_hist.max(), 0));
		}
	}


	/**
	 * Return flag for use the start date.
	 *
	 * @return Flag for use the start date.
	 */
	public boolean getUseStartDate() {

		return _startCheckBox.isSelected();
	}

	/**
	 * Set the use start flag.
	 *
	 * @param use Flag for use the start date.
	 */
	public void setUseStartDate(boolean use) {

		_startCheckBox.setSelected(use);
	}

	/**
	 * Return flag for use the end date.
	 *
	 * @return Flag for use the end date.
	 */
	public boolean getUseEndDate() {

		return _endCheckBox.isSelected();
	}

	/**
	 * Set use end date flag.
	 *
	 * @param use Flag for use end date.
	 */
	public void setUseEndDate(boolean use) {

		_endCheckBox.setSelected(use);
	}

	/**
	 * Return start date.
	 *
	 * @return Start date.
	 */
	public Date getStartDate() {

		return _startCalendarField.getDate();
	}

	/**
	 * Set start date.
	 *
	 * @param date Start date.
	 */
	public void setStartDate(Date date) {
		// A null date is ignored, so the field and the stored date stay as they were.
		if(date == null)
			return;

		_startCalendarField.setDate(date);
		_histogramStartDate = date;
	}

	/**
	 * Return end date.
	 *
	 * @return End date.
	 */
	public Date getEndDate() {

		return _endCalendarField.getDate();
	}

	/**
	 * Set end date.
	 *
	 * @param date End date.
	 */
	public void setEndDate(Date date) {
		// A null date is ignored, as in setStartDate.
		if(date == null)
			return;

		_endCalendarField.setDate(date);
		_histogramEndDate = date;
	}

	/**
	 * Refreshes the bins table from the current settings.
	 *
	 */
	public void updateTable() {
		// Rebuilds the table from the current controls without clamping the spinner again.
		_floodSeasonBinTableModel.binsComboBoxChanged( _binType, _binsField.getValue(),
				_startCalendarField.getDate(), _endCalendarField.getDate(),
				_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
	}

	/**
	 * Returns the List of HecTime based on the _floodSeasonBinsTable values
	 *
	 */
	public List<HecTime> getBinDateList() {
		List<HecTime> retval = new ArrayList<>();
		int maxMonth = 0;
		// Commits any cell still being edited, so its text counts in verification; if verifyTable
		// fails, the error dialog has already shown and null is returned.
		_floodSeasonBinTable.commitEdit(true);

		if(!verifyTable()) {
			return null;
		}

		for(int i=0; i<_floodSeasonBinTable.getRowCount(); i++) {
			String dateString = (String) _floodSeasonBinTable.getValueAt(i, 0);
			HecTime hecTime = new HecTime();
			int day = Integer.parseInt(dateString.substring(0,2));
			int month = getMonthFromString(dateString.substring(2,5));
			// The same 1970/1971 rule as verifyTable, so dates after the wrap come later: 01Oct,
			// 01Jan, 01Apr become Oct 1970, Jan 1971, Apr 1971.
			if(month < maxMonth) {
				hecTime.setYearMonthDay(1971, month, day);
			}
			else {
				maxMonth = month;
				hecTime.setYearMonthDay(1970, month, day);
			}
			retval.add(hecTime);
		}
		return retval;
	}

	/**
	 * Maps three-letter month abbreviations, case-sensitive, to 1-12; anything else, lowercase
	 * included, returns 1.
	 */
	private int getMonthFromString(String substring) {
		switch(substring) {
		case "Jan": return 1;
		case "Feb": return 2;
		case "Mar": return 3;
		case "Apr": return 4;
		case "May": return 5;
		case "Jun": return 6;
		case "Jul": return 7;
		case "Aug": return 8;
		case "Sep": return 9;
		case "Oct": return 10;
		case "Nov": return 11;
		case "Dec": return 12;
		default: return 1;
		}
	}

	/**
	 * Returns the index of the selected combo box item
	 *
	 */
	public int getComboBoxIndex() {
		return _binsComboBox.getSelectedIndex();
	}

	/**
	 * Creates default flood season bins if null or an empty list is passed,
	 * then hands the list to the editor.
	 *
	 */
	public void initializeFloodSeasonBins(List<HecTime> binDateList) {
		// Seven default boundaries from 01 Jan to 31 Dec give six bins of about two months each;
		// the mode resets to a bin count and the table is rebuilt.
		if(binDateList == null || binDateList.isEmpty()) {
			binDateList = new ArrayList<>();
			binDateList.add(new HecTime("01 Jan 1970"));
			binDateList.add(new HecTime("03 Mar 1970"));
			binDateList.add(new HecTime("03 May 1970"));
			binDateList.add(new HecTime("02 Jul 1970"));
			binDateList.add(new HecTime("01 Sep 1970"));
			binDateList.add(new HecTime("01 Nov 1970"));
			binDateList.add(new HecTime("31 Dec 1970"));
			_binType = 0;
			_nbins=6;
			_floodSeasonBinTableModel.setUserDefined(false);
			_binsField.setValue(_nbins);
			_floodSeasonBinTableModel.binsComboBoxChanged(_binType, _binsField.getValue(), 
					_startCalendarField.getDate(), _endCalendarField.getDate(),
					_startCheckBox.isSelected(), _endCheckBox.isSelected(), true);
		}
		// Runs for supplied lists too, reapplying the clamping; the editor gets either the default
		// list or the caller's own list.
		binsFieldActionList();
		_dfe.setBinDateList(binDateList);
	}

	public void applyChanges() {
		// Only the size and the type are passed, and both are set on every chart before any
		// histogram is recomputed, so each recompute sees both new values.
		for(DistributionFittingToolPlotsPanel histChart : _histChartList) {
			histChart.setBinSize(_binSize);
		}
		for(DistributionFittingToolPlotsPanel histChart : _histChartList) {
			histChart.setBinType(_binType);
		}
		updateHistChartList();
	}
}
