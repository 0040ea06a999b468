/*
 * Wraps a single DurationDataFilterPanel and is enabled only for regular time series. fillForm
 * stores the options and binds the panel to their duration properties, so willFilterData can only
 * return true after fillForm. saveForm and willFilterData both commit the panel, so either one can
 * write the day count to the model, and saveForm returns the panel's error text or null. The start
 * time, end time and stage-or-elevation hooks do nothing.
 */
package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.datatypes.DataType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 * The tab where users choose duration-related data filtering parameters.
 */
public class DurationDataFilterTab extends DefaultDataFilterTab implements TimeSeriesDataFilterTab {

   private DurationDataFilterPanel _dataFilterPanel;

   private DataFilterOptions _options;

   /**
    * Creates the panel which is used to set the duration filtering of a data set.
    * @param isStandalone
    *                      true if this is a standalone panel
    */
   public DurationDataFilterTab(DataType dataType, boolean isStandalone, String units) {
      super(dataType, isStandalone, units);
      buildComponents();
   }

   @Override
   public boolean checkTabEnabled() {
      // Irregular time series and all other data types disable this tab.
      return isRegularTimeSeries();
   }
   
   private boolean isRegularTimeSeries() {
      return getDataType() == DataType.TIME_SERIES;
   }

   private void buildComponents() {
      setLayout(new GridBagLayout());
      GridBagConstraints gbc;

      // Duration panel --------------------------------------------------------
      _dataFilterPanel = new DurationDataFilterPanel();

      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      add(_dataFilterPanel, gbc);
   }

   @Override
   public boolean willFilterData() {
      // commitEdit runs first and, as a side effect, writes a valid day count into the model; an
      // invalid count makes this false even when averaging is on.
      return (_dataFilterPanel.commitEdit() == null) &&
             (_options != null) &&
             _options.getDurationFilterProperties().shouldAverageDataOverDuration();
   }

   @Override
   public String saveForm(DataFilterOptions options) {
      // The options argument is not read; the panel writes to the properties it was bound to in
      // fillForm.
      return _dataFilterPanel.commitEdit();
   }

   @Override
   public void fillForm(DataFilterOptions options) {
      _options = options;
      // A null options argument throws here, because there is no null check before
      // getDurationFilterProperties.
      _dataFilterPanel.fillPanel(options.getDurationFilterProperties());
   }

   @Override
   public void setStartTime(HecTime time) {
   }

   @Override
   public void setEndTime(HecTime time) {
   }

   @Override
   public boolean willMakeDataIR() {
      // This tab always reports that it does not make the data irregular.
      return false;
   }

   @Override
   public void setStageOrElev(boolean isStage) {

   }
}
