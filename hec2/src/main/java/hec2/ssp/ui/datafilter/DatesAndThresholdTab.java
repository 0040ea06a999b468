package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.datatypes.DataType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 * The tab where users choose which dates and thresholds of data they wish to use for analysis.
 */
public class DatesAndThresholdTab extends DefaultDataFilterTab implements TimeSeriesDataFilterTab,
      PairedDataFilterTab {
   private TimeWindowPanel _timeWindowPanel;
   private SeasonalPanel _seasonalPanel;
   private ThresholdPanel _thresholdPanel;

   /**
    * The last start and end times given to this tab. They fill in for undefined option dates and
    * undefined season dates.
    */
   private HecTime _startDate;
   private HecTime _endDate;

   /**
    * Creates the panel which is used to determine the dates and thresholds of a data set.
    *
    * @param isStandalone true if this is a standalone panel
    */
   public DatesAndThresholdTab(DataType dataType, boolean isStandalone, String units) {
      super(dataType, isStandalone, units);

      buildComponents();
   }

   private void buildComponents() {
      setLayout(new GridBagLayout());

      GridBagConstraints gbc;

      // The time window panel
      _timeWindowPanel = new TimeWindowPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      add(_timeWindowPanel, gbc);

      // The seasonal panel
      _seasonalPanel = new SeasonalPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      add(_seasonalPanel, gbc);

      // The threshold filter panel
      _thresholdPanel = new ThresholdPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      // Only the threshold panel has vertical weight, so it takes the spare height and the other
      // panels stay packed at the top.
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      add(_thresholdPanel, gbc);

      DataType dataType = getDataType();
      // Time window and season only apply to regular or irregular time series. Thresholds stay
      // enabled for paired data too.
      boolean isTS = dataType == DataType.TIME_SERIES || dataType == DataType.TIME_SERIES_IRREGULAR;

      _timeWindowPanel.setEnabled(isTS);
      _seasonalPanel.setEnabled(isTS);
   }

   @Override
   public void fillForm(DataFilterOptions options) {
      if (options == null)
         return;

      // The options' start and end dates are dereferenced directly, so they must not be null.
      HecTime startTime = options.getStartDate();
      HecTime startTimeDate = new HecTime();

      if (startTime.isDateDefined()) {
         startTimeDate.set(startTime.dateAndTime());
      } else {

         // The remembered date is copied and kept. The undefined date is stored only when no date
         // was remembered.
         if (_startDate != null)
            startTimeDate.set(_startDate.dateAndTime());
         else
            _startDate = startTime;
      }

      // The window holds dates only, so the time is shown as the start of the day.
      startTimeDate.showTimeAsBeginningOfDay(true);
      _timeWindowPanel.setStartDate(startTimeDate);

      HecTime endTime = options.getEndDate();
      HecTime endTimeDate = new HecTime();

      if (endTime.isDateDefined()) {
         endTimeDate.set(endTime.dateAndTime());
      } else {

         if (_endDate != null)
            endTimeDate.set(_endDate.dateAndTime());
         else
            _endDate = endTime;
      }

      _timeWindowPanel.setEndDate(endTimeDate);
      _thresholdPanel.setMinThresholdUsed(options.isFilterByMinThreshold());
      _thresholdPanel.setMinThreshold(options.getMinThreshold());
      _thresholdPanel.setMaxThresholdUsed(options.isFilterByMaxThreshold());
      _thresholdPanel.setMaxThreshold(options.getMaxThreshhold());

      _timeWindowPanel.setFilterByTimeWindow(options.isFilterByTimeWindow());
      _seasonalPanel.setFilterBySeason(options.isFilterBySeason());

      HecTime seasonStartDate = options.getSeasonStartDate();
      // An undefined season start falls back to the remembered start date. The end date does the
      // same.
      _seasonalPanel.setSeasonStartDate(seasonStartDate.isDefined() ? seasonStartDate :
            _startDate);

      HecTime seasonEndDate = options.getSeasonEndDate();
      _seasonalPanel.setSeasonEndDate(seasonEndDate.isDefined() ? seasonEndDate : _endDate);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String saveForm(DataFilterOptions options) {
      options.setStartDate(_timeWindowPanel.getStartTime());
      options.setEndDate(_timeWindowPanel.getEndTime());
      options.setFilterByTimeWindow(_timeWindowPanel.shouldFilterByTimeWindow());

      options.setFilterByMinThreshold(_thresholdPanel.isMinThresholdUsed());
      options.setMinThreshhold(_thresholdPanel.getMinThreshold());

      options.setFilterByMaxThreshold(_thresholdPanel.isMaxThresholdUsed());
      options.setMaxThreshhold(_thresholdPanel.getMaxThreshold());

      options.setFilterBySeason(_seasonalPanel.shouldFilterBySeason());
      options.setSeasonStartDate(_seasonalPanel.getSeasonStartDate());
      options.setSeasonEndDate(_seasonalPanel.getSeasonEndDate());

      // No checks are made here, so saving this tab never fails.
      return null;
   }

   @Override
   public boolean checkTabEnabled() {
      // This tab is available for all types of data
      return true;
   }

   @Override
   public boolean willFilterData() {
      return _timeWindowPanel.shouldFilterByTimeWindow()
            || _seasonalPanel.shouldFilterBySeason()
            || _thresholdPanel.isMinThresholdUsed()
            || _thresholdPanel.isMaxThresholdUsed();
   }

   @Override
   public void setStartTime(HecTime time) {
      // Kept even when null, and then used later as the season fallback in fillForm.
      _startDate = time;

      // Time windows don't take a time, only a date
      HecTime startTimeDate = new HecTime();

      // Only copy the date if one is defined
      if (time != null && time.isDateDefined()) {
         // The new HecTime carries only the copied date. With no defined date it stays as
         // constructed.
         startTimeDate.set(time.dateAndTime());
      }

      startTimeDate.showTimeAsBeginningOfDay(true);

      _timeWindowPanel.setStartDate(startTimeDate);

      // Reset the season start date since the time window start date has changed
      _seasonalPanel.setSeasonStartDate(null);
   }

   @Override
   public void setEndTime(HecTime time) {
      _endDate = time;

      // Time windows don't take a time, only a date
      HecTime endTimeDate = new HecTime();

      // Only copy the date if one is defined
      if (time != null && time.isDateDefined())
         endTimeDate.set(time.dateAndTime());

      endTimeDate.showTimeAsBeginningOfDay(true);

      _timeWindowPanel.setEndDate(endTimeDate);

      // Reset the season end date since the time window end date has changed
      _seasonalPanel.setSeasonEndDate(null);
   }

   @Override
   public boolean willMakeDataIR() {
      return false;
   }

   @Override
   public void setStageOrElev(boolean isStage) {

   }
}
