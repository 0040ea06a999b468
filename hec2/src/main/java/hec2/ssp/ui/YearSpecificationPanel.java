/*
 * Lets the user choose how an analysis year is defined (water year, calendar year, or another
 * start day typed as DDMMM) and reports the choice as a start MonthDay. Radio clicks go through
 * one shared action listener that enables the other-year label and field only while the other
 * radio is selected. Callers register a MonthDay consumer that is called on radio selection and on
 * each edit of the other-year field. Most setters queue their work on the AWT event thread with
 * invokeLater, so their effects land after the calling code returns.
 */
package hec2.ssp.ui;

import hec2.gfa.model.AnalysisYearType;
import hec2.ssp.model.DataSetDurationType;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.time.MonthDay;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.EnabledJPanel;
import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;

public class YearSpecificationPanel extends EnabledJPanel
{
	private JRadioButton _waterYearRadio;
	private JRadioButton _calendarYearRadio;
	private JRadioButton _otherYearRadio;
	private JPanel _otherYearPanel;
	private JLabel _otherYearLabel;
	/**
	 * DDMMM calendar field holding the other-year start; enabled only while the other radio is
	 * selected and the panel is enabled.
	 */
	private RmaJCalendarField _otherYearEntryField;

	public YearSpecificationPanel()
	{
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}
	
	private void buildControls()
	{
		String title = SSPI18n.getI18n("DataSetDurationPanel.YearSpecificationTitle").getText();
		setBorder(BorderFactory.createTitledBorder(title));

		_waterYearRadio = SSPI18n.getI18n("DataSetDurationPanel.WaterYearRadio").createJRadioButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0/100.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_waterYearRadio, gbc);
		_calendarYearRadio = SSPI18n.getI18n("DataSetDurationPanel.CalendarYearRadio").createJRadioButton();
		// The same constraints object is reused for every add; GridBagLayout copies the
		// constraints when a component is added, so later edits do not alter components already
		// placed.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0/100.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_calendarYearRadio, gbc);

		// The other radio, its label and the entry field share a light-gray bordered sub-panel
		// laid out on two rows: the radio on row 0, the label and field on row 1.
		_otherYearPanel = new JPanel(new GridBagLayout());
		_otherYearPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0/100.0;
		gbc.weighty = 1.0/100.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		add(_otherYearPanel, gbc);
		
		_otherYearRadio = SSPI18n.getI18n("DataSetDurationPanel.OtherYearRadio").createJRadioButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_otherYearPanel.add(_otherYearRadio, gbc);

		_otherYearLabel = SSPI18n.getI18n("DataSetDurationPanel.OtherYearLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0/100.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_otherYearPanel.add(_otherYearLabel, gbc);
		
		_otherYearEntryField = new RmaJCalendarField("DDMMM", "");
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0/100.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_otherYearPanel.add(_otherYearEntryField, gbc);

		// Group the radio buttons.
		JButtonGroup bg = new JButtonGroup();
		bg.add(_waterYearRadio);
		bg.add(_calendarYearRadio);
		// The default selection below is made before any listener is attached, so it raises no
		// action event and no consumer is told about it.
		bg.add(_otherYearRadio);

		// Set the default to _waterYearRadio
		_waterYearRadio.setSelected(true);
	}
	
	private void addListeners()
	{
		// One listener serves all three radios: any click re-checks whether the other-year
		// controls should be enabled.
		ActionListener al = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				otherYearAction();
			}
			
		};

		_waterYearRadio.addActionListener(al);
		_calendarYearRadio.addActionListener(al);
		_otherYearRadio.addActionListener(al);
	}
	
	/**
	 * Add a consumer that calls when year specification changes
	 * @param consumer the consumer handler.
	 */
	public void addYearSpecificationListener(Consumer<MonthDay> consumer)
	{
		// Each call attaches new listeners to the field's document and to the radios, so calling
		// it twice makes every change reach both consumers.
		_otherYearEntryField.getDocument().addDocumentListener(new DocumentListener()
		{

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				// Runs on every insert or removal while the other radio is selected, but only
				// while the field yields a date; Calendar months are zero-based, so 15MAR gives
				// MONTH 2 and, after the +1, MonthDay --03-15.
				if( _otherYearRadio.isSelected() && _otherYearEntryField.getDate() != null )
				{
					Date date = _otherYearEntryField.getDate();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					MonthDay md = MonthDay.of(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
					consumer.accept(md);
				}
			}

		});
		
		_waterYearRadio.addItemListener(e ->
		{
			if( e.getStateChange() == ItemEvent.SELECTED )
			{
				// The water year start is fixed at 1 October and the calendar year start at 1
				// January.
				MonthDay md = MonthDay.of(10, 1);
				consumer.accept(md);
			}
		});

		_calendarYearRadio.addItemListener(e ->
		{
			if( e.getStateChange() == ItemEvent.SELECTED )
			{
				MonthDay md = MonthDay.of(1, 1);
				consumer.accept(md);
			}
		});

		_otherYearRadio.addItemListener(e ->
		{
			// Only reports when the field holds a date, since getYearStartDate converts the
			// field's date for the other case.
			if( e.getStateChange() == ItemEvent.SELECTED && _otherYearEntryField.getDate() != null )
			{
				consumer.accept(getYearStartDate());
			}
		});
	}
	
	/**
	 * Invoked when a radio button is pressed.
	 */
	private void otherYearAction()
	{
		// The selection is read now, but the enable change is queued on the event thread, so it
		// takes effect after the current event has finished.
		final boolean selected = _otherYearRadio.isSelected();
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				_otherYearLabel.setEnabled(selected);
				_otherYearEntryField.setEnabled(selected);
			}});
	}
	
	public DataSetDurationType getDataSetDurationType()
	{
		DataSetDurationType dsdt;
		// Water is checked first; if no radio is selected the result falls through to OTHER_YEAR.
		if( _waterYearRadio.isSelected() )
		{
			dsdt = DataSetDurationType.WATER_YEAR;
		}
		else if( _calendarYearRadio.isSelected() )
		{
			dsdt = DataSetDurationType.CALENDAR_YEAR;
		}
		else
		{
			dsdt = DataSetDurationType.OTHER_YEAR;
		}
		return dsdt;
	}
	
	public void setDataSetDurationType(final DataSetDurationType dsdt)
	{
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				switch(dsdt)
				{
				// doClick(0) presses the button with no visible delay, so action listeners
				// (other-year enabling) and item listeners (consumer calls) run just as for a user
				// click.
				case WATER_YEAR: _waterYearRadio.doClick(0); break;
				case CALENDAR_YEAR: _calendarYearRadio.doClick(0); break;
				case OTHER_YEAR: _otherYearRadio.doClick(0); break;
				default:
					break;
				}
			}});
	}
	
	public java.util.Date getOtherYearStartDate()
	{
		// Returns the field's raw Date, including whatever year it carries; getYearStartDate keeps
		// only month and day.
		return _otherYearEntryField.getDate();
	}
	
	public void setOtherYearStartDate(final java.util.Date date)
	{
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				// Queued on the event thread, so a getOtherYearStartDate call made right after
				// this may still see the old date.
				_otherYearEntryField.setDate(date);
			}});
	}
	
	/**
	 * Start month-day for the selected type: the field's date for other, 1 October for water, 1
	 * January for calendar, and null when no radio is selected.
	 */
	public MonthDay getYearStartDate()
	{
		MonthDay md = null;
		if(_otherYearRadio.isSelected())
		{
			Date date = _otherYearEntryField.getDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			md = MonthDay.of(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		}
		else if(_waterYearRadio.isSelected() )
		{
			md = MonthDay.of(10, 1);
		}
		else if(_calendarYearRadio.isSelected())
		{
			md = MonthDay.of(1, 1);
		}
		return md;
	}

	public void updateState(final boolean enabled)
	{
		// The selection is captured before queueing, so the queued task uses the state at call
		// time even if the selection changes before it runs.
		final boolean otherYearSelected = _otherYearRadio.isSelected();
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				_waterYearRadio.setEnabled(enabled);
				_calendarYearRadio.setEnabled(enabled);
				_otherYearRadio.setEnabled(enabled);

				if( !enabled )
				{
					_otherYearLabel.setEnabled(false);
					_otherYearEntryField.setEnabled(false);
				}
				else
				{
					_otherYearLabel.setEnabled(otherYearSelected);
					_otherYearEntryField.setEnabled(otherYearSelected);
				}
			}});
	}

	public void setYearType(AnalysisYearType analysisYearType)
	{
		// setSelected raises item events but no action event, so otherYearAction is called
		// explicitly to update the other-year controls.
		switch(analysisYearType)
		{
		case CALENDAR: _calendarYearRadio.setSelected(true); break;
		case WATER_YEAR: _waterYearRadio.setSelected(true); break;
		case OTHER: _otherYearRadio.setSelected(true); break;
		}
		
		otherYearAction();
	}
	
	public void setStartYear(MonthDay analysisYearStart)
	{
		// Has an effect only when other is selected; for water and calendar the start follows from
		// the type.
		if(_otherYearRadio.isSelected())
		{
				Calendar calendar = Calendar.getInstance();
				// clear() drops the current date and time so that only month and day are set;
				// Calendar months are zero-based, so March (3) is set as 2.
				calendar.clear();
				calendar.set(Calendar.MONTH, analysisYearStart.getMonthValue()-1);
				calendar.set(Calendar.DAY_OF_MONTH, analysisYearStart.getDayOfMonth());
				_otherYearEntryField.setDate(calendar.getTime());
		}
	}

}
