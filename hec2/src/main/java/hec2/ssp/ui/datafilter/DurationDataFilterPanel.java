/*
 * Edits a DurationFilterProperties model through a checkbox for averaging over a duration and an
 * integer field for the number of days. fillPanel binds the panel to a model, detaching it from
 * the previous one, and registers the panel as a listener so model changes flow back through
 * averageDataOverDurationChanged and durationInDaysChanged. The checkbox writes to the model at
 * once. The day count is written only by commitEdit, which runs when the field loses focus and
 * when the owning tab calls it. With no model bound the panel is disabled, and edits only mark it
 * modified.
 */
package hec2.ssp.ui.datafilter;

import hec2.ssp.model.datafilters.DurationFilterProperties;
import hec2.ssp.model.listener.DurationFilterPropertiesChangedListener;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPanel;

/**
 * UI widgets for data filtering based on time durations.
 */
public class DurationDataFilterPanel extends RmaJPanel implements
      DurationFilterPropertiesChangedListener {

   /**
    * This title appears on both the outer border and the inner duration panel's border.
    */
   private static final String DURATION_PANEL_TITLE = SSPI18n.getI18n(
         "DataFilterEditor.Duration").getText();

   private JCheckBox _averageDurationCheckbox;
   private RmaJPanel _durationPanel;
   private RmaJIntegerField _durationInDaysField;

   /**
    * Null until fillPanel supplies a model, and null again whenever fillPanel is given null.
    */
   private DurationFilterProperties _durationFilterProperties;

   /**
    * The components must exist before addListeners attaches listeners to them.
    */
   public DurationDataFilterPanel() {
      buildComponents();
      addListeners();
   }

   public void buildComponents() {
      setLayout(new GridBagLayout());
      GridBagConstraints gbc;
      setBorder(BorderFactory.createTitledBorder(DURATION_PANEL_TITLE));

      // Average Over Duration checkbox and panel ====================================================

      // The average over duration checkbox
      _averageDurationCheckbox = SSPI18n.getI18n("DataFilterEditor.Duration.Average_Over_Dur")
            .createJCheckBox();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0505;
      add(_averageDurationCheckbox, gbc);

      // Duration panel
      _durationPanel = new RmaJPanel(new GridBagLayout());
      _durationPanel.setBorder(BorderFactory.createTitledBorder(DURATION_PANEL_TITLE));

      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // A 20-pixel left inset places the inner panel under the checkbox.
      gbc.insets = RmaInsets.insets(0, 20, 5, 5);
      add(_durationPanel, gbc);

      // Duration in Days label ------------------------------------------------
      JLabel durationInDaysLabel = SSPI18n.getI18n(
            "DataFilterEditor.Duration.Duration_in_Days").createJLabel();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = 1;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS5555;
      _durationPanel.add(durationInDaysLabel, gbc);

      // Duration in Days text field --------------------------------------------
      _durationInDaysField = new RmaJIntegerField();
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS5555;
      _durationPanel.add(_durationInDaysField, gbc);

      // Set default value
      _durationInDaysField.setText("1");
   }

   public void fillPanel(DurationFilterProperties durationFilterProperties) {

      // Remove any existing listener
      if (_durationFilterProperties != null) {
         // Detaching first stops the old model from updating this panel after it has been
         // replaced.
         _durationFilterProperties.removeLisener(this);
      }

      _durationFilterProperties = durationFilterProperties;

      if (_durationFilterProperties == null) {
         // The widgets keep the values they last showed.
         setEnabled(false);
      } else {
         // Add the new listener
         _durationFilterProperties.addListener(this);

         setEnabled(true);
         // Calls the listener methods directly to copy the model's current state into the widgets;
         // Long.MIN_VALUE fills the old-value slot, which durationInDaysChanged ignores.
         averageDataOverDurationChanged(_durationFilterProperties.shouldAverageDataOverDuration());
         durationInDaysChanged(Long.MIN_VALUE, _durationFilterProperties.getDurationInDays());
      }
   }

   private void addListeners() {
      // AverageOverDuration checkbox state changed
      _averageDurationCheckbox.addItemListener(e -> {
         // Without this guard, setting the checkbox from the model would mark the panel modified.
         if (_durationFilterProperties != null
               && _durationFilterProperties.shouldAverageDataOverDuration() == _averageDurationCheckbox.isSelected()) {
            // The checkbox already matches the model, as when it is set from the model.
            return;
         }
         if (_durationFilterProperties != null) {
            _durationFilterProperties.setShouldAverageDataOverDuration(_averageDurationCheckbox.isSelected());
         }
         // The panel is marked modified even when no model is bound.
         setModified(true);
      });

      // Duration in Days, Focus lost is the commit..
      _durationInDaysField.addFocusListener(new FocusListener() {

         @Override
         public void focusLost(FocusEvent e) {
            if (_durationFilterProperties != null) {
               // The error text returned here is discarded, so an invalid entry is reported only
               // when the tab calls commitEdit itself.
               commitEdit();
            }
         }

         @Override
         public void focusGained(FocusEvent e) {
            // nothing to do on focus gain
         }
      });
   }

   /* (non-Javadoc)
    * @see hec2.ssp.model.listener.DurationFilterPropertiesChangedListener#averageDataOverDurationChanged(boolean)
    */
   @Override
   public void averageDataOverDurationChanged(boolean newState) {
      // Selecting the checkbox fires its item listener, which returns early because the model
      // already holds this state.
      _averageDurationCheckbox.setSelected(newState);
      _durationPanel.setEnabled(newState);
   }

   /* (non-Javadoc)
    * @see hec2.ssp.model.listener.DurationFilterPropertiesChangedListener#durationInDaysChanged(long, long)
    */
   @Override
   public void durationInDaysChanged(long old, long newValue) {
      // Only the new value is shown; the old value is never read.
      _durationInDaysField.setText(Long.toString(newValue));
   }

   /**
    * Attempt to commit the edits from the panel, if all parameters can be successfully validated
    * @return null or an error message with an optional error title separated by a | character
    */
   public String commitEdit() {

      // With no model bound there is nothing to check or write, so the result is success.
      if (_durationFilterProperties == null) {
         return null;
      }

      // The day count is checked only when averaging is on; otherwise any text passes, even text
      // that is not a number.
      if (_durationFilterProperties.shouldAverageDataOverDuration()) {
         try {
            // The raw text is parsed as it is, so " 1" or "1.5" throw NumberFormatException.
            long durationInDays = Long.parseLong(_durationInDaysField.getText());
            // Zero and negative values fail with a message and a title joined by "|"; 0 is
            // rejected while 1 is stored.
            if (durationInDays < 1) {
               return SSPI18n.getI18n("DataFilterEditor.Duration.ZeroDur.Message").getText() + "|" +
                     SSPI18n.getI18n("DataFilterEditor.Duration.InvalidDur.Title").getText();
            }
            _durationFilterProperties.setDurationInDays(durationInDays);
            return null;

         } catch (NumberFormatException e1) {
            // Focus returns to the field so the user can correct the entry.
            _durationInDaysField.requestFocus();
            return SSPI18n.getI18n("DataFilterEditor.Duration.InvalidDur.Message").getText() + "|" +
                  SSPI18n.getI18n("DataFilterEditor.Duration.InvalidDur.Title").getText();
         }
      } else {
         return null;
      }

   }
}
