/*
 * Builds the peaks-over-threshold tab. A single PeaksOverThresholdPanel fills the tab, and this
 * class copies the panel's settings into and out of a DataFilterOptions through saveForm and
 * fillForm. The tab is usable only for regular or irregular time series data. It is linked to a
 * StartingPoolDataFilterTab through setStartingPoolTab, so that each tab disables itself while the
 * other one is filtering. The start time, end time and stage flag from the time series interface
 * are ignored here.
 */
package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.ui.PeaksOverThresholdPanel;
import hec2.ssp.util.SSPUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;

/**
 *
 * Details tab for setting peaks time series data
 */
public class PeaksDataFilterTab extends DefaultDataFilterTab implements TimeSeriesDataFilterTab {

    /**
     * Holds every peaks setting shown on the tab; saveForm and fillForm read and write the
     * settings only through this panel.
     */
    private PeaksOverThresholdPanel _peaksOverThresholdPanel;
    /**
     * Stays null until setStartingPoolTab is called, and until then checkTabEnabled skips the
     * cross-check with the starting pool tab.
     */
    private StartingPoolDataFilterTab _startingPoolTab;

    public PeaksDataFilterTab(DataType dataType, boolean isStandalone, String units) {
        super(dataType, isStandalone, units);

        buildComponents();
    }

    private void buildComponents() {
        setLayout(new GridBagLayout());

        _peaksOverThresholdPanel = new PeaksOverThresholdPanel(false, this);

        // add/arrange the components
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER width, horizontal fill and a weight of 1 stretch the one panel across the tab,
        // and NORTHWEST keeps it at the top left when the tab is taller than the panel.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        add(_peaksOverThresholdPanel, gbc);

    }

    /**
     * Enabled only for TIME_SERIES or TIME_SERIES_IRREGULAR data and, once linked, only while the
     * starting pool tab reports no filtering; for example, time series data with starting pool
     * filtering turned on gives false.
     */
    public boolean checkTabEnabled() {
        if (_startingPoolTab == null) {
            return isTimeSeries();
        }
        return isTimeSeries() && !_startingPoolTab.willFilterData();
    }

    private boolean isTimeSeries() {
        return getDataType() == DataType.TIME_SERIES || getDataType() == DataType.TIME_SERIES_IRREGULAR;
    }

    /**
     * True when partial duration is in use or the annual maximums box is checked; the starting
     * pool tab reads this in its own checkTabEnabled to disable itself.
     */
    public boolean willFilterData() {
        return _peaksOverThresholdPanel.getPartialDurationUse() || _peaksOverThresholdPanel.getAnnualMaximumsPanel().getFilterByAnnualMaxChk().isSelected();
    }

    public String saveForm(DataFilterOptions options) {
        // Copies the panel's _updated flag as it stands, read straight from the field rather than
        // through a getter.
        options.setNeedsUpdate(_peaksOverThresholdPanel._updated);
        boolean isFilterByAnnualMaxs = _peaksOverThresholdPanel.getAnnualMaximumsPanel().getFilterByAnnualMaxChk().isSelected();
        options.setFilterByAnnualMaxes(isFilterByAnnualMaxs);

        // The year start field holds day and month text. A parsed date with no time gets DAY_START
        // and is shown as the beginning of that day, so the stored value marks the start of the
        // year-start day.
        HecTime yearStartDate = new HecTime(_peaksOverThresholdPanel.getAnnualMaximumsPanel().getYearStartFld().getText());
        if (yearStartDate.isDateDefined() && !yearStartDate.isTimeDefined()) {
            yearStartDate.setTime(DataFilterEditor.DAY_START);
            yearStartDate.showTimeAsBeginningOfDay(true);
        }
        options.setYearStartDate(yearStartDate);
        options.setFilterByPartialDuration(_peaksOverThresholdPanel.getPartialDurationUse());
        options.setPeaksMinimumThresholdValue(_peaksOverThresholdPanel.getMinimumThresholdValue());
        options.setPeaksDurationBetween(_peaksOverThresholdPanel.getDurationBetweenPeaks());
        options.setDefinedThresholdUse(_peaksOverThresholdPanel.getDefinedThresholdUse());
        options.setDefinedThresholdValue(_peaksOverThresholdPanel.getDefinedThresholdValue());
        options.setDifferentialOfPeakUse(_peaksOverThresholdPanel.getDifferentialOfPeakUse());
        options.setDifferentialOfPeakValue(_peaksOverThresholdPanel.getDifferentialOfPeakValue());
        options.setPercentOfPeakUse(_peaksOverThresholdPanel.getPercentOfPeakUse());
        options.setPercentOfPeakValue(_peaksOverThresholdPanel.getPercentOfPeakValue());

        // Returns null in every case.
        return null;
    }

    public void fillForm(DataFilterOptions options) {

        RmaJCalendarField yearStartFld = _peaksOverThresholdPanel.getAnnualMaximumsPanel().getYearStartFld();
        // With no options, only the year start field is touched, and only for time series data;
        // every other widget keeps its current value.
        if (options == null) {
            if (isTimeSeries()) {
                yearStartFld.setText(DataFilterEditor.YEAR_START);
            }
            return;
        }

        JCheckBox filterByAnnualMaxChk = _peaksOverThresholdPanel.getAnnualMaximumsPanel().getFilterByAnnualMaxChk();
        filterByAnnualMaxChk.setSelected(options.isFilterByAnnualMaximums());


        if (options.getYearStartDate() != null) {
            HecTime yearStartDate = options.getYearStartDate();
            _peaksOverThresholdPanel.getAnnualMaximumsPanel().getYearStartFld().setText(SSPUtils.hecTimeToDDMMM(yearStartDate));
        }

        boolean isFilterByAnnualMaxs = options.isFilterByAnnualMaximums();
        filterByAnnualMaxChk.setSelected(isFilterByAnnualMaxs);
        // The year start field is enabled and made editable when annual maximums are on; nothing
        // in this method disables it when they are off.
        if (isFilterByAnnualMaxs) {
            yearStartFld.setEnabled(true);
            yearStartFld.setEditable(true);
        }

        // A missing options date, or one without a defined date, falls back to
        // DataFilterEditor.YEAR_START, and this text replaces whatever the earlier block wrote to
        // the same field.
        HecTime yearStartDate = options.getYearStartDate();
        if (yearStartDate != null && yearStartDate.isDateDefined()) {
            yearStartFld.setText(SSPUtils.hecTimeToDDMMM(yearStartDate));
        } else {
            yearStartFld.setText(DataFilterEditor.YEAR_START);
        }

        boolean isFilterByPartialDuration = options.isFilterByPartialDuration();
        _peaksOverThresholdPanel.setPartialDurationUse(isFilterByPartialDuration);

        double peaksMinThreshold = options.getPeaksMinimumThresholdValue();
        _peaksOverThresholdPanel.setMinimumThresholdValue(peaksMinThreshold);

        double durationBetweenpeaks = options.getPeaksDurationBetween();
        _peaksOverThresholdPanel.setDurationBetweenPeaks(durationBetweenpeaks);

        boolean definedThreshUse = options.isUseDefinedThreshold();
        _peaksOverThresholdPanel.setDefinedThresholdUse(definedThreshUse);

        double definedThreshValue = options.getDefinedThresholdValue();
        _peaksOverThresholdPanel.setDefinedThresholdValue(definedThreshValue);

        boolean useDifferential = options.isUseDifferentialOfPeak();
        _peaksOverThresholdPanel.setDifferentialOfPeakUse(useDifferential);

        double differentialValue = options.getDifferentialOfPeakValue();
        _peaksOverThresholdPanel.setDifferentialOfPeakValue(differentialValue);

        boolean percentOfPeakUse = options.isUsePercentOfPeak();
        _peaksOverThresholdPanel.setPercentOfPeakUse(percentOfPeakUse);

        double percentOfPeakValue = options.getPercentOfPeakValue();
        _peaksOverThresholdPanel.setPercentOfPeakValue(percentOfPeakValue);
    }

    /**
     * The peaks settings do not depend on the time window or the stage flag, so these interface
     * calls have no effect on this tab.
     */
    public void setStartTime(HecTime time) {
        // do nothing
    }

    public void setEndTime(HecTime time) {
        // do nothing
    }

    public void setStageOrElev(boolean stageOrElevation) {
        // do nothing
    }

    public String getDCUnits() {
        return getUnits();
    }

    /**
     * Reports true exactly when willFilterData does, so any peaks filtering counts here.
     */
    public boolean willMakeDataIR() {
        return willFilterData();
    }

    /**
     * Paired with StartingPoolDataFilterTab.setPeaksTab; each tab checks the other in
     * checkTabEnabled only after its own link is set.
     */
    public void setStartingPoolTab(StartingPoolDataFilterTab tab) {
        _startingPoolTab = tab;
    }
}
