/*
 * Lets the user override the start and end of a time window. Each end has a check box that makes
 * its date field editable, and also its 24-hour time field when the panel is built with time
 * fields; the getters return a HecTime only for checked ends. The constructor builds the controls
 * and then wraps their input verifiers, so each date field verifies through a
 * DateRangeInputVerifier around a CombinedInputVerifier around the field's own verifier. The
 * combined check rejects a start later than the end when both ends are checked. fillPanel loads
 * values, and updateDssRange shows the time range read from a DSS record in a label.
 */
package hec2.ssp.ui;

import com.rma.io.DssFileManagerImpl;
import com.rma.swing.DateRangeInputVerifier;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.python.icu.util.Calendar;

import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJPanel;
import rma.util.RMAIO;

/**
 * Shows a time window for the selected DSS file.
 * Allows the user to override the time window using the date controls.
 * Shows a check box to turn on/off the start and end dates. If the
 * check box corresponding to a date is checked, then the start/end time
 * entered/selected by the user is used.
 *
 */
public class TimeWindowModPanel extends RmaJPanel {

	/**
	 * Shows the range built by updateDssRange, or stays blank when there is no identifier or no
	 * usable two-element range.
	 */
	private JLabel _dssRangeFld;

	private JCheckBox _startDateCheck;
	private RmaJCalendarField _startDateFld;
    private RmaJ24HourTimeField _startTimeFld;
	
	private JCheckBox _endDateCheck;
	private RmaJCalendarField _endDateFld;
	private RmaJ24HourTimeField _endTimeFld;
	
	private DateRangeInputVerifier _startDateVerifier;
	private DateRangeInputVerifier _endDateVerifier;
	

	/**
	 * Holds the last range returned by the DSS file manager; in this class it is read only while
	 * building the range label.
	 */
	private HecTime[] _times;
	
	/**
	 * When false, the time fields are still created and toggled but never added to the panel, and
	 * the time getters parse only the date text.
	 */
	private boolean _hasTimeFields;

	public TimeWindowModPanel() {
        this(false);
    }

    public TimeWindowModPanel(boolean hasTimeFields)
    {
        super(new GridBagLayout());
        
        _hasTimeFields = hasTimeFields;

        // Controls must exist before addListeners runs, because it attaches to the check boxes and
        // wraps the verifiers installed in buildControls.
        buildControls(hasTimeFields);
        addListeners();
    }
    
    protected void buildControls(boolean hasTimeFields)
    {
        String title = SSPI18n.getI18n("TimeWindowModPanel.Title").getText();
        
        setBorder(BorderFactory.createTitledBorder(title));
        
        
		JLabel label = SSPI18n.getI18n("TimeWindowModPanel.Label.DssRange")
        						.createJLabel();
		
		// One constraints object is reused for every cell, so each add must reset every property
		// it relies on; for instance, a width left at REMAINDER would carry into the next cell.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(15, 5, 0, 5);
		add(label, gbc);


		_dssRangeFld = new JLabel();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(15, 5, 0, 5);
		add(_dssRangeFld, gbc);


        _startDateCheck = SSPI18n.getI18n("TimeWindowModPanel.Checkbox.StartDate").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_startDateCheck, gbc);


		_startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        // The field's own verifier is kept inside the combined one, so its checks still run
        // alongside the start/end order check.
        CombinedInputVerifier startDateInputVerifier = new CombinedInputVerifier(_startDateFld.getInputVerifier());
        _startDateFld.setInputVerifier(startDateInputVerifier);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_startDateFld, gbc);

        _startTimeFld = new RmaJ24HourTimeField();
        CombinedInputVerifier startTimeInputVerifier = new CombinedInputVerifier(_startTimeFld.getInputVerifier());
        _startTimeFld.setInputVerifier(startTimeInputVerifier);
        // the time field listens to its own focus events
        _startTimeFld.addFocusListener(_startTimeFld);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        // The time field is placed only when requested, but it always exists, so the editability
        // actions and the getters never meet a null field.
        if (hasTimeFields)
        {
            add(_startTimeFld, gbc);
        }


        _endDateCheck = SSPI18n.getI18n("TimeWindowModPanel.Checkbox.EndDate").createJCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
        // Resets the REMAINDER width left from the start time field; without this the end check
        // box would span the whole row.
        gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_endDateCheck, gbc);
		
		
		_endDateFld = new RmaJCalendarField("DDMMMYYYY", "");
        CombinedInputVerifier endDateInputVerifier = new CombinedInputVerifier(_endDateFld.getInputVerifier());
        _endDateFld.setInputVerifier(endDateInputVerifier);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		// The tiny vertical weight on this last row takes the spare height, so the rows stay
		// packed at the top of the panel.
		gbc.weighty = 0.0001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_endDateFld, gbc);


        _endTimeFld = new RmaJ24HourTimeField();
        CombinedInputVerifier endTimeInputVerifier = new CombinedInputVerifier(_endTimeFld.getInputVerifier());
        _endTimeFld.setInputVerifier(endTimeInputVerifier);
        _endTimeFld.addFocusListener(_endTimeFld);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        if (hasTimeFields)
        {
            add(_endTimeFld, gbc);
        }


        // Brings field editability in line with the boxes' initial state, since no action event
        // has fired yet.
        startDateCheckAction();
        endDateCheckAction();
    }


	protected void addListeners()
	{
		_startDateCheck.addActionListener(	new ActionListener()
											{
												public void actionPerformed(
														ActionEvent e) {
													startDateCheckAction();
													// Re-runs the verifier chain after the box changes,
													// because checking a box can bring an out-of-order
													// date pair into effect; on failure focus returns to
													// the date field.
													startDateValidation();
												}
											});

		_endDateCheck.addActionListener( new ActionListener()
                                                        {
                                                                public void actionPerformed(
                                                                        ActionEvent e) {
                                                                        endDateCheckAction();
                                                                        endDateValidation();
                                                                }
                                                        });
                
                // Wraps whatever verifier buildControls installed, giving the chain
                // DateRangeInputVerifier, then CombinedInputVerifier, then the calendar field's
                // own verifier.
                InputVerifier iv = _endDateFld.getInputVerifier();
                _endDateVerifier = new DateRangeInputVerifier(iv);
                _endDateFld.setInputVerifier(_endDateVerifier);
                
                iv = _startDateFld.getInputVerifier();
                _startDateVerifier = new DateRangeInputVerifier(iv);
                _startDateFld.setInputVerifier(_startDateVerifier);
	}

        
        protected void endDateCheckAction()
        {
                // Date and time follow the same check box, so an unchecked end can be edited in
                // neither field.
                _endDateFld.setEditable(_endDateCheck.isSelected());
            _endTimeFld.setEditable(_endDateCheck.isSelected());
        }

        private void endDateValidation()
        {
            boolean isValid = this._endDateFld.getInputVerifier().verify(_endDateFld);
            if (!isValid)
            {
                this._endDateFld.requestFocus();
            }
        }
    
        
	protected void startDateCheckAction()
	{
		_startDateFld.setEditable(_startDateCheck.isSelected());
        _startTimeFld.setEditable(_startDateCheck.isSelected());
	}

    
    private void startDateValidation()
    {
        boolean isValid = _startDateFld.getInputVerifier().verify(_startDateFld);
        if (!isValid)
        {
            _startDateFld.requestFocus();
        }
    }
    
    /**
     * Time text is stored without colons, so a time of 12:30 becomes 1230 for the 24-hour field.
     * An undefined date clears both fields, and each box ends up checked only if its date field is
     * non-empty. Selecting a box this way fires no action event, so the editability action is
     * called directly.
     */
    public void fillPanel(HecTime startDate, HecTime endDate)
    {
        if (startDate.isDateDefined())
        {
            _startDateFld.setText(startDate.date(4));
            _startTimeFld.setText(RMAIO.removeChar(startDate.time(), ':'));
        }
        else
        {
            _startDateFld.setText("");
            _startTimeFld.setText("");
        }

        setCheckBoxState(_startDateCheck, _startDateFld.getText().length() > 0);
        startDateCheckAction();


        if (endDate.isDateDefined())
        {
            _endDateFld.setText(endDate.date(4));
            _endTimeFld.setText(RMAIO.removeChar(endDate.time(), ':'));
        }
        else
        {
            _endDateFld.setText("");
            _endTimeFld.setText("");
        }

        setCheckBoxState(_endDateCheck, _endDateFld.getText().length() > 0);
        endDateCheckAction();
    }
    

    
    
	/**
	 * Replaces the box states worked out by the two-argument version with the caller's flags and
	 * refreshes editability after each one.
	 */
	public void fillPanel(HecTime startDate, HecTime endDate, 
			boolean useStartDate, boolean useEndDate)
	{
		fillPanel(startDate, endDate);
		_startDateCheck.setSelected(useStartDate);
		startDateCheckAction();
		_endDateCheck.setSelected(useEndDate);
		endDateCheckAction();
	}
	
	protected void setCheckBoxState(JCheckBox checkBox, boolean value)
	{
		if(checkBox.isSelected() == value)
		{
			return;
		}
		checkBox.setSelected(value);
	}
	
	/**
	 * Returns null when the start box is unchecked; getStartTimeWithoutCheck reads the typed value
	 * regardless of the box.
	 */
	public HecTime getStartTime()
	{
		if (_startDateCheck.isSelected())
		{
            return getStartTimeWithoutCheck();
        }
		return null;
	}

    /**
     * Builds the HecTime from field text: with time fields, a date of 01JAN2000 and a time of 1200
     * become "01JAN2000 1200"; without them only the date text is parsed.
     */
    public HecTime getStartTimeWithoutCheck()
    {
        String txt = _startDateFld.getText();
        if (_hasTimeFields)
        {
            txt = txt.concat(" ").concat(_startTimeFld.getText());
        }


        return new HecTime(txt);
    }

    /**
     * Returns null when the end box is unchecked, like getStartTime.
     */
    public HecTime getEndTime()
	{
        if (_endDateCheck.isSelected())
        {
           return getEndTimeWithoutCheck();
        }
        return null;
	}

    public HecTime getEndTimeWithoutCheck()
    {
        String txt = _endDateFld.getText();
        if (_hasTimeFields)
        {
            txt = txt.concat(" ").concat(_endTimeFld.getText());
        }

        return new HecTime(txt);
    }

	/**
	 * A null identifier only clears the label. Otherwise the range must come back as exactly two
	 * times: a defined start contributes its date, and a defined end appends " - " and its date,
	 * so a range with only an end shows a leading dash.
	 */
	public void updateDssRange(DSSIdentifier dssId)
	{
		if (dssId == null)
		{
			_dssRangeFld.setText("");
			return;
		}

		_times = DssFileManagerImpl.getDssFileManager()
							.getTSTimeRange(dssId, 0);

		if (_times == null || _times.length != 2)
		{
			_dssRangeFld.setText("");
		}
		else
		{
			String time = "";
			if (_times[0].isDefined())
			{
				time += _times[0].date(104);
			}
			if (_times[1].isDefined())
			{
				time += " - " + _times[1].date(104);
			}

			_dssRangeFld.setText(time);
		}
	}

	/**
	 * True exactly when getStartTime returns a value rather than null.
	 */
	public boolean isStartTimeOverridden()
	{
		return _startDateCheck.isSelected();
	}
	
	public boolean isEndTimeOverridden()
	{
		return _endDateCheck.isSelected();
	}

    /**
     * This class combines the Jcalendar input verifier with a custom one
     * that checks that the start date is not after the end date.
     */
    private class CombinedInputVerifier extends InputVerifier
    {
        private final InputVerifier _otherVerifier;

        public CombinedInputVerifier(InputVerifier otherVerifier)
        {
            super();
            _otherVerifier = otherVerifier;
        }

        /**
         * Both checks always run, because &= does not short-circuit and the order check is called
         * unconditionally, so the order dialog can appear even after the wrapped verifier has
         * failed. A null wrapped verifier counts as passing.
         */
        public boolean verify(JComponent input)
        {
            boolean result = true;
            if (_otherVerifier != null)
            {
                result = _otherVerifier.verify(input);
            }

            result &= verify();

            return result;
        }

        /**
         * Order is checked only when both boxes are checked, which also means getStartTime and
         * getEndTime return non-null here. A missing time is set to 0000, so a date-only start of
         * 05JAN2000 compares as midnight. Only a compareTimes result of 1 counts as start after
         * end, and if either date is undefined the pair passes.
         */
        private boolean verify()
        {
            boolean isValid = true;

            if (isStartTimeOverridden() && isEndTimeOverridden())
            {
                HecTime startTime = getStartTime();
                if (!startTime.isTimeDefined())
                {
                    startTime.setTime("0000");
                }

                HecTime endTime = getEndTime();
                if (!endTime.isTimeDefined())
                {
                    endTime.setTime("0000");
                }

                boolean isGreaterThan = startTime.compareTimes(endTime) == 1;
                if (startTime.isDateDefined() && endTime.isDateDefined())
                {
                    if (isGreaterThan)
                    {
                        // The dialog opens from inside verification, so it appears every time the
                        // chain runs on a bad pair, including when triggered from the check-box
                        // listeners.
                        javax.swing.JOptionPane.showMessageDialog(TimeWindowModPanel.this,
                                        "Start date must be before the end date.",
                                        "Invalid Dates", javax.swing.JOptionPane.ERROR_MESSAGE);
                        isValid = false;
                    }
                }
                else
                {
                    isValid = true;
                }
            }

            return isValid;
        }
    }

    public boolean getStartDateSelected() {
        return _startDateCheck.isSelected();
    }

    public boolean getEndDateSelected() {
         return _endDateCheck.isSelected();
    }

    /**
     * setSelected fires no action event, so the listener from addListeners does not run and the
     * date and time fields keep their current editability.
     */
    public void setStartDateSelected(boolean startDateSelected) {
        _startDateCheck.setSelected(startDateSelected);
    }

    public void setEndDateSelected(boolean endDateSelected) {
        _endDateCheck.setSelected(endDateSelected);
    }


    /**
     * Sets both the text and the calendar's date. The Calendar is cleared first so its time fields
     * are zero, and its months are zero-based: HecTime month 3 becomes Calendar.MONTH 2. A null
     * argument changes nothing.
     */
    public void setStartDate(HecTime startTime)
    {
        if (startTime != null)
        {
            _startDateFld.setText(startTime.date());
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, startTime.year());
            calendar.set(Calendar.MONTH, startTime.month() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, startTime.day());
            _startDateFld.setDate(calendar.getTime());
        }
    }

	/**
	 * Works like setStartDate, but for the end date field.
	 */
	public void setEndDate(HecTime endTime)
	{
		if (endTime != null)
		{
            _endDateFld.setText(endTime.date());
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, endTime.year());
            calendar.set(Calendar.MONTH, endTime.month() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, endTime.day());
            _endDateFld.setDate(calendar.getTime());
        }
	}
}
