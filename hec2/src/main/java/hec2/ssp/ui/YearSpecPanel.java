/*
 * Shows the year specification of a bound YearSpecification model as three exclusive radio buttons
 * (water, calendar, other) plus a DDMMM start-date field, and keeps model and controls in step
 * both ways. fillPanel binds a model and registers the panel as its listener, then pushes the
 * model's type and month-day into the controls through the two listener callbacks. Radio
 * selections write the type into the model. The date field writes its month-day only on a
 * permanent focus loss or when getYearSpecification is called. The panel stays disabled while no
 * model is bound.
 */
package hec2.ssp.ui;

import hec2.gfa.util.YearSpecificationType;
import hec2.ssp.model.YearSpecification;
import hec2.ssp.model.listener.YearSpecificationChangedListener;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.time.MonthDay;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJDateField;
import rma.swing.RmaJPanel;

public class YearSpecPanel extends RmaJPanel implements YearSpecificationChangedListener
{
	/**
	 * Model bound by fillPanel, or null; the radio listeners and parseOtherYearDate write to it
	 * only when it is non-null, and this panel stays registered on it until the next fillPanel
	 * call.
	 */
	private YearSpecification _yearSpec;
	private JRadioButton _waterYearRadio;
	private JRadioButton _calendarYearRadio;
	private JRadioButton _otherYearRadio;
	private JLabel _otherYearLabel;
	private RmaJDateField _otherYearDateField;
	public YearSpecPanel()
	{
		buildComponents();
		addListeners();
		// Starts disabled; fillPanel enables it once a non-null specification is bound.
		setEnabled(false);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Creates components for this panel and
	 * lays them out using GridBagLayout.
	 */
	private void buildComponents()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("YearSpecPanel.Title").getText()));

		_waterYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.WaterYear").createJRadioButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row after each radio, so the three radios stack one per row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_waterYearRadio, gbc);

		_calendarYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.CalendarYear").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_calendarYearRadio, gbc);

		_otherYearRadio = SSPI18n.getI18n("YearSpecPanel.Radio.OtherYear").createJRadioButton();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_otherYearRadio, gbc);

		// Group the radio buttons.
		JButtonGroup buttonGroup = new JButtonGroup();
		buttonGroup.add(_waterYearRadio);
		buttonGroup.add(_calendarYearRadio);
		buttonGroup.add(_otherYearRadio);

		// The label takes one cell with a 30-pixel left inset so it sits indented under the
		// radios, and the date field after it fills the rest of that row.
		_otherYearLabel = SSPI18n.getI18n("YearSpecPanel.Label.StartingDDMMM").createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,30,0,5);
		add(_otherYearLabel, gbc);

		_otherYearDateField = new RmaJDateField();
		_otherYearDateField.setFormat("DDMMM");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		// Only this row has a vertical weight, so any extra height the panel gets goes to it
		// rather than being spread between the radio rows.
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_otherYearDateField, gbc);
	}

	/**
	 * Adds radio button listeners.
	 */
	private void addListeners()
	{
		_otherYearDateField.addFocusListener(new FocusListener() {
			@Override public void focusGained(FocusEvent e) {}

			@Override
			public void focusLost(FocusEvent e)
			{
				// Temporary focus losses, such as a window deactivation, are skipped, so the model
				// is written only when focus really leaves the field.
				if( !e.isTemporary() )
				{
					parseOtherYearDate();
				}
			}
		});

		_waterYearRadio.addItemListener(e -> {
				// Only the newly selected button acts; the deselection event from the previous
				// button in the group is ignored, and nothing is written before a specification is
				// bound.
				if( e.getStateChange() == ItemEvent.SELECTED && _yearSpec != null )
				{
					_yearSpec.setYearSpecType(YearSpecificationType.WATER_YEAR);
				}
		});

		_calendarYearRadio.addItemListener(e -> {
				if( e.getStateChange() == ItemEvent.SELECTED && _yearSpec != null )
				{
					_yearSpec.setYearSpecType(YearSpecificationType.CALENDAR_YEAR);
				}
		});

		_otherYearRadio.addItemListener(e -> {
			if( e.getStateChange() == ItemEvent.SELECTED && _yearSpec != null )
			{
				_yearSpec.setYearSpecType(YearSpecificationType.OTHER);
			}
		});
	}

	/**
	 * Parses the date entered in the <code>_otherYearDateField</code>
	 * and assigns the MonthDay value in the YearSpecification object.
	 */
	private void parseOtherYearDate()
	{
		if( _yearSpec == null )
		{
			return;
		}

		ZonedDateTime date = null;
		java.util.Date javaDate = _otherYearDateField.getDate();
		if( javaDate != null )
		{
			// Interpret the entered date in the default time zone, as otherYearChanged shows it.
			date = javaDate.toInstant().atZone(TimeZone.getDefault().toZoneId());
		}

		if( date != null )
		{
			// Only month and day are kept, e.g. a field showing 15MAR gives MonthDay --03-15
			// whatever year the Date carries; when the field yields no date the model's month-day
			// is set to null.
			_yearSpec.setOtherYearMonthDay(MonthDay.of(date.getMonth(), date.getDayOfMonth()));
		}
		else
		{
			_yearSpec.setOtherYearMonthDay(null);
		}
	}

	/**
	 * Assigns a YearSpecification and updates the panel UI.
	 * @param yearSpec either a YearSpecification object or null.
	 */
	public void fillPanel(YearSpecification yearSpec)
	{
		if( _yearSpec != null )
		{
			// Unregisters from the previous specification first so its later changes no longer
			// drive this panel's controls.
			_yearSpec.removeYearSpecChangedListener(this);
		}

		// Assigned before the UI sync below, so selecting a radio there makes its item listener
		// write the same type back into the new specification.
		_yearSpec = yearSpec;
		if( _yearSpec != null )
		{
			_yearSpec.addYearSpecChangedListener(this);
			// Now set UI state.
			setEnabled(true);
			// Null is passed as the old value because these calls only push the model's current
			// state into the controls.
			yearSpecificationTypeChanged(null, _yearSpec.getYearSpecType());
			otherYearChanged(null, _yearSpec.getOtherYearMonthDay());
		}
		else
		{
			setEnabled(false);
			yearSpecificationTypeChanged(null, null);
			otherYearChanged(null, null);
		}
	}

	/**
	 * Returns the assigned YearSpecification.
	 *
	 * @return the assigned YearSpecification.
	 */
	public YearSpecification getYearSpecification()
	{
		// The field commits only on a permanent focus loss, so text typed while it still has focus
		// would otherwise be missing from the returned specification.
		parseOtherYearDate(); // make sure the date field is parsed.
		return _yearSpec;
	}

	@Override
	public void yearSpecificationTypeChanged(YearSpecificationType old, YearSpecificationType newType)
	{
		if( newType != null )
		{
			// Each case selects the matching radio; only OTHER enables the start-date field and
			// its label.
			switch( newType )
			{
				case CALENDAR_YEAR:
					_calendarYearRadio.setSelected(true);
					_otherYearDateField.setEnabled(false);
					_otherYearLabel.setEnabled(false);
					break;
				case WATER_YEAR:
					_waterYearRadio.setSelected(true);
					_otherYearDateField.setEnabled(false);
					_otherYearLabel.setEnabled(false);
					break;
				case OTHER:
					_otherYearRadio.setSelected(true);
					_otherYearDateField.setEnabled(true);
					_otherYearLabel.setEnabled(true);
			}
		}
		else
		{
			// With no type, all radios are asked to deselect and the date controls are disabled.
			_waterYearRadio.setSelected(false);
			_calendarYearRadio.setSelected(false);
			_otherYearRadio.setSelected(false);
			_otherYearDateField.setEnabled(false);
			_otherYearLabel.setEnabled(false);
		}
	}

	@Override
	public void otherYearChanged(MonthDay old, MonthDay newDate)
	{
		if( newDate != null )
		{
			// Only month and day are read back, so any year works; 1970 is not a leap year, so
			// MonthDay.atYear turns Feb 29 into Feb 28. Using the default zone here and in
			// parseOtherYearDate makes --03-15 become local midnight on 15 March and read back as
			// --03-15.
			java.util.Date date = java.util.Date.from(newDate.atYear(1970)
					.atStartOfDay(TimeZone.getDefault().toZoneId())
					.toInstant());
			_otherYearDateField.setDate(date);
		}
		else
		{
			// A null month-day blanks the field's text instead of setting a date.
			_otherYearDateField.setText("");
		}
	}
}
