/*
 * A modal dialog for editing data filter options. Its tabs cover dates and thresholds, duration
 * (standalone only), peaks and starting pool, and each tab writes into one shared
 * DataFilterOptions object. In embedded mode, saving pushes the options into the analysis and
 * refreshes the fitting editor's data, analysis and results tabs. In standalone mode, saving
 * checks that the filter still leaves some values, then opens a separate save-as-new-data-set
 * window. fillForm must run before editing so each tab is loaded and the dialog listens to the
 * options' duration properties. _tabs must stay index-aligned with the tab pane.
 */
package hec2.ssp.editors;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.datafilters.DataFilterer;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.model.listener.DurationFilterPropertiesChangedListener;
import hec2.ssp.ui.SaveAsNewDataSetPanel;
import hec2.ssp.ui.datafilter.DataFilterTab;
import hec2.ssp.ui.datafilter.DatesAndThresholdTab;
import hec2.ssp.ui.datafilter.DurationDataFilterTab;
import hec2.ssp.ui.datafilter.PairedDataFilterTab;
import hec2.ssp.ui.datafilter.PeaksDataFilterTab;
import hec2.ssp.ui.datafilter.StartingPoolDataFilterTab;
import hec2.ssp.ui.datafilter.TimeSeriesDataFilterTab;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJPanel;

/**
 * Also listens for duration property changes so the save-as button can be re-evaluated when
 * duration averaging is switched.
 */
public class DataFilterEditor extends RmaJDialog implements DurationFilterPropertiesChangedListener {
	
	/**
	 * Localized labels, looked up once when the class is initialized.
	 */
	public static final String YEAR_START = SSPI18n.getI18n("DataFilterEditor.YearStart").getText();
	public static final String YEAR_END = SSPI18n.getI18n("DataFilterEditor.YearEnd").getText();
	public static final String DAY_START = SSPI18n.getI18n("DataFilterEditor.DayStart").getText();
	public static final String DAY_END = SSPI18n.getI18n("DataFilterEditor.DayEnd").getText();
		
	private ButtonCmdPanel _cmdPanel; 
	/**
	 * Set true only by the cancel command and false by save or save-and-close, so callers can read
	 * isCanceled after the modal dialog closes.
	 */
	protected boolean _canceled;
		
	/**
	 * The options edited by every tab; null until fillForm supplies one or saveForm creates one,
	 * and saveForm writes into this same object.
	 */
	private DataFilterOptions _options;
	private HecTime _startDate;
	private HecTime _endDate;
	/**
	 * Only the embedded constructor sets this and _analysis; in standalone mode both stay null, so
	 * saveForm never pushes options anywhere.
	 */
	private DistributionFittingEditor _dfe;
	private DistributionFittingAnalysis _analysis;
	private JTabbedPane _optionsTabPane;
	private boolean _stageOrElevation;
	
	private JButton _saveAsNewDataSetButton;
	private JButton _cancelButton;
	private JPanel _commandPanel;
	private Data _data;
	/**
	 * Recorded by buildControls; true only through the constructor that takes a Data.
	 */
	private boolean _isStandAlone;
	
	private DataType _dataType;
	/**
	 * Kept in the same order as the tabs added to _optionsTabPane, because the loops index this
	 * list with the pane's tab index.
	 */
	private List<DataFilterTab> _tabs = new ArrayList<DataFilterTab>();
	
	
	/**
	 * Embedded form: dates, stage flag, editor and analysis come from the caller, and no save-as
	 * or cancel buttons are built.
	 */
	public DataFilterEditor(Frame parent, DataType dataType, HecTime startDate, HecTime endDate,
			DistributionFittingEditor dfe, DistributionFittingAnalysis analysis, boolean stageOrElevation) {
		super(parent, true);

		_dataType = dataType;
		
		_startDate = startDate;
		_endDate = endDate;
		_dfe = dfe;
		_analysis = analysis;
		_stageOrElevation = stageOrElevation;

		buildControls(false);

		addListeners();

		pack();

		// pack computes a layout first; the fixed 475 by 500 size then overrides the packed size
		// and also serves as the minimum.
		setLocationRelativeTo(getParent());
		final Dimension dimension=new Dimension();
		dimension.setSize(475, 500);
		setSize(dimension);
		setMinimumSize(dimension);
		
	}
	
	/**
	 * Standalone form: dates and the stage flag are read from the data's container, and extra
	 * save-as and cancel buttons are built.
	 */
	public DataFilterEditor(JFrame editor, Data data) {
		super(editor, true);
		_data = data;
		_dataType = data.getDataType();
		// For paired data, or when there is no container, the dates stay null and the stage flag
		// stays false.
		if (data.getDataContainer() != null && isTimeSeries()) {
			TimeSeriesContainer tsc = (TimeSeriesContainer)data.getDataContainer();
			_startDate = tsc.startHecTime;
			_endDate = tsc.endHecTime;
			_stageOrElevation = determineIsStageOrElev(tsc.parameter);
		}
		buildControls(true);

		addListeners();

		pack();
		setLocationRelativeTo(getParent());
		
		final Dimension dimension=new Dimension();
		dimension.setSize(475, 500);
		setSize(dimension);
		setMinimumSize(dimension);

	}

	/**
	 * _dfe or _data must already be set, because getUnits, which every tab constructor receives,
	 * reads them.
	 */
	protected void buildControls(boolean isStandalone) {
		
		_isStandAlone = isStandalone;
		getContentPane().setLayout(new GridBagLayout());

		String title = SSPI18n.getI18n("DataFilterEditor.Title").getText();
		if (_data != null) {
			title += " - " + _data.getName();
		}
		setTitle(title);
		
		_optionsTabPane = new JTabbedPane();
		

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Stretches to fill both directions so the tab pane takes all spare height above the
        // command rows.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(_optionsTabPane, gbc);
        
        DatesAndThresholdTab datesAndThresholdsTab = new DatesAndThresholdTab(_dataType, _isStandAlone, getUnits());
        _optionsTabPane.addTab(SSPI18n.getI18n("DataFilterEditor.Tab.DatesAndThresholds.Title").getText(), datesAndThresholdsTab);
        _tabs.add(datesAndThresholdsTab);
        
        // Only standalone mode gets the duration tab, so the pane holds four tabs there and three
        // when embedded.
        if (_isStandAlone) {
			DurationDataFilterTab durationDataFilterTab = new DurationDataFilterTab(_dataType, _isStandAlone, getUnits());
			_optionsTabPane.addTab(SSPI18n.getI18n("DataFilterEditor.Duration").getText(), durationDataFilterTab);
			_tabs.add(durationDataFilterTab);
	        
		}
        
        PeaksDataFilterTab peaksTab = new PeaksDataFilterTab(_dataType, _isStandAlone, getUnits());
		_tabs.add(peaksTab);
		_optionsTabPane.addTab(SSPI18n.getI18n("DataFilterEditor.Tab.Peaks.Title").getText(), peaksTab);
		
        StartingPoolDataFilterTab startingPoolTab = new StartingPoolDataFilterTab(_dataType, _isStandAlone, getUnits());
        _tabs.add(startingPoolTab);
		_optionsTabPane.addTab(SSPI18n.getI18n("DataFilterEditor.Tab.StartingPool.Title").getText(), startingPoolTab);

		// The peaks and starting-pool tabs are linked to each other after both exist.
		peaksTab.setStartingPoolTab(startingPoolTab);
		startingPoolTab.setPeaksTab(peaksTab);
		
		_cmdPanel = new ButtonCmdPanel(14);
		if (isStandalone) {
			_saveAsNewDataSetButton = SSPI18n.getI18n("DataFilterEditor.Button.SaveDataSetAs").createJButton();
			_cancelButton = SSPI18n.getI18n("DataFilterEditor.Button.Cancel").createJButton();
			_commandPanel = new RmaJPanel(new GridBagLayout());

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5555;
			_commandPanel.add(_saveAsNewDataSetButton, gbc);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5555;
			_commandPanel.add(_cancelButton, gbc);

			// Standalone mode puts its own button row on row 5, where the shared command panel
			// also goes below.
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = 5;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5555;
			getContentPane().add(_commandPanel, gbc);
			
			// Enter triggers save-as in standalone mode.
			this.getRootPane().setDefaultButton(_saveAsNewDataSetButton);
	
		}

		gbc.gridx = GridBagConstraints.RELATIVE;
	    gbc.gridy = 5;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.SOUTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = RmaInsets.INSETS5555;
	    getContentPane().add(_cmdPanel, gbc);
	}

	private boolean isTimeSeries() {
		return _dataType == DataType.TIME_SERIES || _dataType == DataType.TIME_SERIES_IRREGULAR;
	}

	private boolean isStageOrElevation() {
		return _stageOrElevation;
	}
	
	private static boolean determineIsStageOrElev(String tscParameter) {
		// Case-insensitive substring test: "STAGE" or "Pool Elev" give true and "Flow" gives
		// false; the parameter must be non-null because toLowerCase is called on it.
		return tscParameter.toLowerCase().contains("stage") || tscParameter.toLowerCase().contains("elevation") || tscParameter.toLowerCase().contains("elev");
	}


	/**
	 * saveForm runs first so _options holds the current tab values before the irregular-series
	 * check, the validity test and the new window all read them.
	 */
	private void saveAsNewDataSetAction() {

		if (! saveForm(_isStandAlone)) {
			return;
		}

		RmaJFrame frame = new RmaJFrame(SSPI18n.getI18n("SaveAsNewDataSet.Dialog.Title").getText());
		boolean useIR = false;
		// The new data set is marked irregular if any time-series tab reports that filtering will
		// make it so.
		for (DataFilterTab tab : _tabs) {
			if (tab instanceof TimeSeriesDataFilterTab) {
				if (((TimeSeriesDataFilterTab)tab).willMakeDataIR()) {
					useIR = true;
					break;
				}
			}
		}
		
		if (!testFilterOptionsValid()) {
			String title = SSPI18n.getI18n("DataFilterEditor.InvalidFilterOptions.Title").getText();
			String message = SSPI18n.getI18n("DataFilterEditor.InvalidFilterOptions.Message").getText();
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
			
			return;
		}

		// The panel is filled from the saved options and shown in its own frame, and this dialog
		// is only hidden, not disposed.
		SaveAsNewDataSetPanel saveAsNewDataSetPanel = new SaveAsNewDataSetPanel(frame, _data, useIR);
		saveAsNewDataSetPanel.fillForm(_options);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(saveAsNewDataSetPanel);
		frame.setLocationRelativeTo(getParent());
		frame.setAlwaysOnTop(true);
		frame.pack();
		frame.setVisible(true);  
		
		this.setVisible(false);
		
		
	}
	
	//by filtering data and testing if resultant array contains the modified data, 
	// determine if the filter options specified will result in a valid data set
	private boolean testFilterOptionsValid() {
		// The casts below assume the data's container is a TimeSeriesContainer when isTimeSeries
		// is true and a PairedDataContainer otherwise.
		DataFilterer dataFilterer = DataFilterer.build(_options, isTimeSeries());

        if (isTimeSeries()) {
			DataContainer newDataContainer = dataFilterer.filter(TimeSeriesContainer.class, (TimeSeriesContainer)_data.getDataContainer());
			TimeSeriesContainer tsc = (TimeSeriesContainer)newDataContainer;
			if (tsc.values == null || tsc.values.length == 0) {
				return false;
			}
        } else {
			DataContainer newDataContainer = dataFilterer.filter(PairedDataContainer.class, (PairedDataContainer)_data.getDataContainer());
			PairedDataContainer pdc = (PairedDataContainer)newDataContainer;
			if (pdc.yOrdinates == null || pdc.yOrdinates.length == 0) {
				return false;
			}
        }
		
		return true;
	}
	
	
	/**
	 * The cancel and save-as buttons exist only in standalone mode, so they get listeners only
	 * there.
	 */
	private void addListeners() {
		if (_isStandAlone) {
			_cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DataFilterEditor.this.setVisible(false);
				}
			});
			_saveAsNewDataSetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAsNewDataSetAction();
				}
			});
		}
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch(e.getID())
				{
					// Save leaves the dialog open; if saveForm reports an error, the modified flag
					// is left set.
					case 2: // save
					{
						_canceled=false;
						if (isModified())
						{
							if (!saveForm(_isStandAlone)) { return; }
						}
						setModified(false);
						break;
					}
					case 4: // cancel
					{
						_canceled=true;
						DataFilterEditor.this.setVisible(false); 
						break;
					}
					case 8: // save and close
					{
						// In standalone mode save-and-close acts only when updateCanSave has
						// enabled save-as, that is when some tab will filter data.
						if (_isStandAlone) {
							if (_saveAsNewDataSetButton.isEnabled()) {
								saveAsNewDataSetAction();
							}
						} else {
							_canceled=false;
							if (isModified())
							{
								if (!saveForm(_isStandAlone)) { return; }
							}
							setModified(false);
							DataFilterEditor.this.setVisible(false);
						}
						break;
					}
				}
			}
		});
	}


	/**
	 * Replaces the edited options and reloads every tab from them.
	 */
	public void fillForm(DataFilterOptions options) {

		clearForm();
		
		// Detaches from the previous options first so their duration changes stop calling back
		// into this dialog.
		if (_options != null && _options.getDurationFilterProperties() != null) {
			_options.getDurationFilterProperties().removeLisener(this);
		}
		_options = options;
		
		for (int i=0; i<_optionsTabPane.getTabCount(); i++)
		{
			DataFilterTab tab = _tabs.get(i);
			if (tab instanceof TimeSeriesDataFilterTab && isTimeSeries()) {
				TimeSeriesDataFilterTab tsTab = (TimeSeriesDataFilterTab)tab;
				// With options present the time-series tabs get the stored dates and stage flag;
				// with null options they are reset.
				if (options != null && isTimeSeries()) {
					tsTab.setStageOrElev(isStageOrElevation());
					tsTab.setStartTime(_startDate);
					tsTab.setEndTime(_endDate);
				} else {
					//clear it
					tsTab.setStageOrElev(false);
					tsTab.setStartTime(null);
					tsTab.setEndTime(null);
				}
			}
			if (tab instanceof PairedDataFilterTab && _dataType == DataType.PAIRED_DATA) {
			}
			tab.fillForm(_options);
		}
		// setModified runs updateCanSave, but the save-as button is then disabled anyway, so it
		// stays off until a later change re-enables it.
		setModified(false);
		if(_saveAsNewDataSetButton!=null) {
			_saveAsNewDataSetButton.setEnabled(false);
		}
		// Subscribes to the new options so averageDataOverDurationChanged can refresh the save-as
		// button.
		if (options != null && options.getDurationFilterProperties() != null) {
			options.getDurationFilterProperties().addListener(this);
		}

	}

	/**
	 * Each tab writes into _options in tab order, and the first tab that returns an error stops
	 * the loop, so earlier tabs may already have written their values.
	 */
	protected boolean saveForm(boolean justUpdateOptions)
	{
		if (_options == null){
			_options = new DataFilterOptions();
		}
		for (int i=0; i<_optionsTabPane.getTabCount(); i++)
		{
			DataFilterTab tab = _tabs.get(i);
			String error = tab.saveForm(_options);
			if (error != null) {
				_optionsTabPane.setSelectedIndex(i);
				// An error may carry its own title after a bar: "Bad dates|Dates" shows "Bad
				// dates" titled "Dates", and text with two or more bars falls back to the generic
				// message.
				String[] errorMessageAndTitle = error.split("\\|");
				if (errorMessageAndTitle.length == 1) { 
					JOptionPane.showMessageDialog(this, error, SSPI18n.getI18n("DataFilterEditor.Dialog.InvalidFilterOptions.Title").getText(), JOptionPane.ERROR_MESSAGE);
				} else if (errorMessageAndTitle.length == 2) {
					JOptionPane.showMessageDialog(this, errorMessageAndTitle[0], errorMessageAndTitle[1], JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this, SSPI18n.getI18n("DataFilterEditor.Dialog.InvalidFilterOptions.Message").getText(), SSPI18n.getI18n("DataFilterEditor.Dialog.InvalidFilterOptions.Title").getText(), JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
		}
		
		// Standalone mode passes true here and has no _dfe, so only embedded saves, or a fitting
		// editor that reports a user data manipulation, push the options onward.
		if (!justUpdateOptions || (_dfe != null && _dfe.getWasUserDataManiuplationPerformed())) {
			if (_analysis != null) {
				_analysis.setDataFilterOptions(_options);
				_analysis.setModified(true);
			}
			
			if (_dfe != null)
			{
				_dfe.setModified(true);
				// The cached distributions are cleared before refiltering, so the analysis and
				// results tabs are recomputed from the newly filtered data.
				_analysis.clearDistributionCache();
				_dfe.getDataTab().filterData(_options, true);
				_dfe.getAnalysisTab().updateAnalysisInfo(true);
				_dfe.getResultsTab().updateResultsInfo();
			}
		}
		
		
		return true;
	}

	public DataFilterOptions getFilterOptions()
	{
		return _options;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
	
	/**
	 * The fitting editor's unit string, lowercased, wins; otherwise the container's units are used
	 * (y units for paired data), and an empty string if neither is available.
	 */
	public String getUnits() {
		String units = "";
		if (_dfe != null) {
			units = _dfe.getUnitString().toLowerCase();
		} else if (_data != null && _data.getDataContainer() != null) {			
			if (_data.getDataContainer() instanceof TimeSeriesContainer) {
				units = ((TimeSeriesContainer)_data.getDataContainer()).units;
			} else if (_data.getDataContainer() instanceof PairedDataContainer) {
				units = ((PairedDataContainer)_data.getDataContainer()).yunits;
			}

		}
		
		return units;
	}
	
	/**
	 * Enables save-as only when at least one tab reports it will filter data; when embedded there
	 * is no button and this does nothing.
	 */
	public void updateCanSave() {
	    if (_saveAsNewDataSetButton == null) {
            return;
        }
        _saveAsNewDataSetButton.setEnabled(false);
        for (int i=0; i<_optionsTabPane.getTabCount(); i++)
        {
            DataFilterTab tab = _tabs.get(i);
            if (tab.willFilterData()) {
                _saveAsNewDataSetButton.setEnabled(true);
                return;
            }
        }
		
	}

	@Override
	public void averageDataOverDurationChanged(boolean newState) {
		updateCanSave();
	}

	@Override
	public void durationInDaysChanged(long old, long newValue) {
	}


	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		
		updateCanSave();
		updateTabsEnabled();
		
	}
	
	private void updateTabsEnabled() {
		// Each tab decides its own enabled state from its current settings.
		for (int i=0; i<_optionsTabPane.getTabCount(); i++)
		{
			DataFilterTab tab = _tabs.get(i);
			_optionsTabPane.setEnabledAt(i, tab.checkTabEnabled());
		}
	}

}
