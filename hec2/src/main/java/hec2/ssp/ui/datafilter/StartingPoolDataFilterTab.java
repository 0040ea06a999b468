/*
 * Shows the starting pool stage/elevation settings on one panel and copies them to and from
 * DataFilterOptions. The tab is enabled only for time series data flagged as stage or elevation
 * through setStageOrElev. Once setPeaksTab links it, the tab is also enabled only while the peaks
 * tab is not filtering, which mirrors the peaks tab's own check.
 */
package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.ui.StartingPoolStageElevationPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 *
 * Tab for setting the starting pool options
 */
public class StartingPoolDataFilterTab extends DefaultDataFilterTab implements
                                                                    TimeSeriesDataFilterTab {

    private StartingPoolStageElevationPanel _startingPoolStageElevationPanel;

    /**
     * False until setStageOrElev is called, so the tab starts disabled.
     */
    private boolean _stageOrElev;

    private PeaksDataFilterTab _peaksTab;

    public StartingPoolDataFilterTab(DataType dataType, boolean isStandalone, String units) {
        super(dataType, isStandalone, units);
        buildComponents();
    }

    private void buildComponents() {
        setLayout(new GridBagLayout());

        _startingPoolStageElevationPanel = new StartingPoolStageElevationPanel(this);

        // add the components in the right spots
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = .1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        add(_startingPoolStageElevationPanel, gbc);

        // The panel's own fillForm runs once at construction, before any options arrive through
        // this tab's fillForm.
        _startingPoolStageElevationPanel.fillForm();
    }

    public String getDCUnits() {
        return getUnits();
    }

    public boolean checkTabEnabled() {
        if (_peaksTab == null) {
            return isTimeSeries() && _stageOrElev;
        }
        // Example: irregular time series holding stage data, with peaks filtering turned on, gives
        // false.
        return isTimeSeries() && _stageOrElev && !_peaksTab.willFilterData();
    }

    private boolean isTimeSeries() {
        return getDataType() == DataType.TIME_SERIES || getDataType() == DataType.TIME_SERIES_IRREGULAR;
    }

    /**
     * The peaks tab reads this to disable itself while starting pool filtering is on.
     */
    public boolean willFilterData() {
        return _startingPoolStageElevationPanel.getFilterByStartingPoolUse();
    }

    public String saveForm(DataFilterOptions options) {
        options.setFilterByStartingPool(_startingPoolStageElevationPanel.getFilterByStartingPoolUse());
        options.setRateOfRiseValue(_startingPoolStageElevationPanel.getRateOfRiseValue());
        options.setTypicalHighPoolDurationValue(_startingPoolStageElevationPanel.getTypicalHighPoolDuration());
        return null;
    }

    /**
     * options must be non-null here; unlike the peaks tab, there is no separate empty case.
     */
    public void fillForm(DataFilterOptions options) {
        boolean filterByStartingPool = options.isFilterByStartingPool();
        _startingPoolStageElevationPanel.setFilterByStartingPoolUse(filterByStartingPool);
        _startingPoolStageElevationPanel.setRateOfRiseValue(options.getRateOfRiseValue());
        _startingPoolStageElevationPanel.setTypicalHighPoolDuration(options.getTypicalHighPoolDurationValue());
    }

    public void setStartTime(HecTime time) {
        // do nothing
    }

    public void setEndTime(HecTime time) {
        // do nothing
    }

    public void setStageOrElev(boolean stageOrElevation) {
        _stageOrElev = stageOrElevation;
    }

    /**
     * Starting pool filtering never counts here, whatever the panel settings.
     */
    public boolean willMakeDataIR() {
        return false;
    }

    public void setPeaksTab(PeaksDataFilterTab tab) {
        _peaksTab = tab;
    }
}
