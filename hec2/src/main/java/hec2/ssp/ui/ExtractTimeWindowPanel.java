/*
 * Lets the user limit a volume-duration analysis to an optional start date, an optional end date
 * and an optional day-and-month season, and shows the stored date range of the dataset selected in
 * the owning editor. The constructor builds the controls and then attaches the checkbox listeners;
 * each checkbox makes its date fields editable or read-only. fillPanel copies an analysis's time
 * specs into the controls with modified-event forwarding switched off, and savePanel checks the
 * entries and writes them back, warning the user and returning false when a needed date is
 * missing. Once forwarding is back on, marking the panel modified tells the editor its duration
 * results are out of date.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJPanel;

/**
	Panel to support the modification of seasonal and time-window dates.
*/
@SuppressWarnings("serial")
public class ExtractTimeWindowPanel extends RmaJPanel
{
	/**
	 * Read-only text that updateDssRange fills with the stored series' first and last times, or
	 * clears when there is nothing to show.
	 */
	private JLabel _dssRangeFld;
	private JCheckBox _startDateCheck;
	private RmaJCalendarField _startDateFld;
	private JCheckBox _endDateCheck;
	private RmaJCalendarField _endDateFld;
	private JCheckBox _seasonCheck;
	private RmaJCalendarField _seasonStartFld;
	private RmaJCalendarField _seasonEndFld;

	/**
	 * Owning editor: it supplies the selected data and the general tab used to point the user at
	 * errors, and it receives the out-of-date warning from setModified.
	 */
	private VolumeDurationEditor _editor;
	
	
	/**
		Constructs the time window extraction panel.

	 @param editor the editor that owns this panel.
	*/
	public ExtractTimeWindowPanel(VolumeDurationEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		// buildControls must run first because the listeners are attached to the checkboxes it
		// creates.
		buildControls();
		addListeners();
	}
	

	/**
	 * Lays out a two-column grid: a label in column 0 and a field in column 1 for rows 0 to 3,
	 * then section labels, then a nested panel in row 6 holding the season checkbox and fields.
	 * One GridBagConstraints object is reused throughout, so each add resets every property it
	 * relies on.
	 */
	protected void buildControls()
	{
	    String title = SSPI18n.getI18n("VolumeDurationTimeWindowExtractPanel.Title").getText();
	    setBorder(BorderFactory.createTitledBorder(title));
        JLabel label = SSPI18n.getI18n("TimeWindowModPanel.Label.EndPoints").createJLabel();
  		GridBagConstraints gbc = new GridBagConstraints();
  		gbc.gridx = 0;
  		gbc.gridy = 0;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.insets = RmaInsets.INSETS5505;
  		add(label, gbc);

		label = SSPI18n.getI18n("TimeWindowModPanel.Label.DssRange").createJLabel();
  		gbc.gridx = 0;
  		gbc.gridy = 1;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.NONE;
  		// The 15-pixel top inset sets this row apart from the heading above it.
  		gbc.insets = RmaInsets.insets(15,5,0,5);
  		add(label, gbc);

		_dssRangeFld = new JLabel();
  		gbc.gridx = 1;
  		gbc.gridy = 1;
  		gbc.weightx = 1.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.HORIZONTAL;
  		gbc.insets = RmaInsets.insets(15,5,0,5);
  		add(_dssRangeFld, gbc);
		
		// ------------------ Start Date ----------------------//

  		_startDateCheck = SSPI18n.getI18n("TimeWindowModPanel.Checkbox.StartDate").createJCheckBox();
  		gbc.gridx = 0;
  		gbc.gridy = 2;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.insets = RmaInsets.INSETS5505;
  		add(_startDateCheck, gbc);

		// Full dates are entered day-month-year; the field starts empty.
		_startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
  		gbc.gridx = 1;
  		gbc.gridy = 2;
  		gbc.weightx = 1.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.fill = GridBagConstraints.HORIZONTAL;
  		gbc.insets = RmaInsets.INSETS5505;
  		add(_startDateFld, gbc);

		// ------------------ End Date ----------------------//

  		_endDateCheck = SSPI18n.getI18n("TimeWindowModPanel.Checkbox.EndDate").createJCheckBox();
  		gbc.gridx = 0;
  		gbc.gridy = 3;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.insets = RmaInsets.INSETS5505;
  		add(_endDateCheck, gbc);

		_endDateFld = new RmaJCalendarField("DDMMMYYYY", "");
  		gbc.gridx = 1;
  		gbc.gridy = 3;
  		gbc.weightx = 1.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.fill = GridBagConstraints.HORIZONTAL;
  		gbc.insets = RmaInsets.INSETS5505;
  		add(_endDateFld, gbc);
		
         label = SSPI18n.getI18n("TimeWindowModPanel.Label.Season").createJLabel();
  		gbc.gridx = 0;
  		gbc.gridy = 4;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.insets = RmaInsets.insets(15,5,0,5);
  		add(label, gbc);

         label = SSPI18n.getI18n("TimeWindowModPanel.Label.DefineSubset").createJLabel();
  		gbc.gridx = 0;
  		gbc.gridy = 5;
  		gbc.weightx = 0.0;
  		gbc.weighty = 0.0;
  		gbc.gridwidth = 2;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.insets = RmaInsets.insets(15,5,0,5);
  		add(label, gbc);

		// The nested panel has its own grid, so the gridx and gridy values below are positions
		// inside it, not in this panel.
		JPanel panel = new JPanel(new GridBagLayout());
  		gbc.gridx = 0;
  		gbc.gridy = 6;
  		gbc.weightx = 1.0;
  		// Only this row has a positive weighty, so it takes all spare vertical space and keeps the
  		// rows above packed at the top.
  		gbc.weighty = 0.0001;
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbc.fill = GridBagConstraints.BOTH;
  		gbc.insets = RmaInsets.INSETS0000;
  		add(panel, gbc);

		
		// ------------- Season ---------------------//

        label = SSPI18n.getI18n("TimeWindowModPanel.Label.SeasonStart").createJLabel();
		// The column headings start at gridx 1, leaving column 0 free for the season checkbox in
		// the row below.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

        label = SSPI18n.getI18n("TimeWindowModPanel.Label.SeasonEnd").createJLabel();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);

		// The season checkbox has no text of its own; the headings above its fields label the row.
		_seasonCheck = new JCheckBox();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_seasonCheck, gbc);

		// Season bounds are day and month only, with no year.
		_seasonStartFld = new RmaJCalendarField("DDMMM", "");
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_seasonStartFld, gbc);

		_seasonEndFld = new RmaJCalendarField("DDMMM", "");
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_seasonEndFld, gbc);

		// gridwidth 3 lets the note span the checkbox column and both season columns.
		label = SSPI18n.getI18n("TimeWindowModPanel.Label.SeasonNote").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0001;
		gbc.weighty = 0.0001;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		
		// The checkboxes start unselected, so these calls make every date field read-only until
		// its box is checked.
		startDateCheckAction();
		endDateCheckAction();
		seasonCheckAction();
	}
	
	/**
	    Adds the panel listeners.
	 */
	protected void addListeners()
	{
   		_startDateCheck.addActionListener( e -> startDateCheckAction());
   		_endDateCheck.addActionListener( e -> endDateCheckAction());
   		_seasonCheck.addActionListener( e -> seasonCheckAction());
	}

	/**
	 * Both season fields follow the one checkbox; unchecking makes them read-only but keeps their
	 * text.
	 */
	protected void seasonCheckAction()
	{
		boolean isSelected = _seasonCheck.isSelected();
		_seasonStartFld.setEditable(isSelected);
		_seasonEndFld.setEditable(isSelected);			
 	}
	
	protected void endDateCheckAction()
	{
		_endDateFld.setEditable(_endDateCheck.isSelected());			
 	}
	
	protected void startDateCheckAction()
	{
		_startDateFld.setEditable(_startDateCheck.isSelected());			
 	}

	
	/**
	 * Does nothing when the box already has the wanted state. Otherwise doClick toggles it, so
	 * calling this with the current state never flips it back.
	 */
	protected void setCheckBoxState(JCheckBox checkBox, boolean value)
	{
        if(checkBox.isSelected() == value) return;

        // Call doClick() which will generate the listener event so we execute the appropriate action.
        checkBox.doClick(0);
	}
	
	/**
	 * Called when a new dataset is selected to show the user what the DSS date range of the timeseries is.
	 */
	public void updateDssRange()
	{
	    // With no selected dataset the range label is cleared rather than left showing an earlier
	    // dataset's range.
	    Data data = _editor.getSelectedData();
	    if(data == null)
	    {
	        _dssRangeFld.setText("");
	        return;
	    }
	    	
	    SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
	    DSSPathname pathname = new DSSPathname(data.getStudyDSSPath());	    
	    // Clearing the D part (the block date) makes the identifier name the whole record series
	    // instead of a single block.
	    pathname.setDPart("");
        DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), pathname.getPathname());
        HecTime times[] = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
        if(times == null || times.length == 0)
        {
            _dssRangeFld.setText("");
            return;
        }
        String time = "";
        // Each end is shown only if defined: with only the start defined the text is just that
        // date, and with only the end defined it starts with " - ".
        if(times[0].isDefined())
        	time += times[0].date(104);
        if(times[1].isDefined())
        	time += " - " + times[1].date(104);
        _dssRangeFld.setText(time);
	}

	/**
	    Gets the user start date.
		
		@return user start date, null if undefined.
	*/
	public HecTime getUserStartDate()
	{
		// Returns null when the box is unchecked, so callers can tell an unused date from one
		// whose text did not parse; savePanel checks the latter with isDateDefined.
		if(_startDateCheck.isSelected())
		{
            String txt = _startDateFld.getText();
            return new HecTime(txt);
		}
		return null;
	}
	
	/**
	    Gets the user end Date.
		
		@return user end date, null if undefined.
	*/
	public HecTime getUserEndDate()
	{
		if(_endDateCheck.isSelected())
		{
            String txt = _endDateFld.getText();
            return new HecTime(txt);
		}
		return null;
	}


	/**
	    Gets the seasonal start day.
		@return seasonal start date, as a HecTime
	*/
	public HecTime getSeasonalStartDate()
	{
		// Returns a HecTime whether or not the season box is checked; savePanel stores the season
		// days in both cases.
		return new HecTime(_seasonStartFld.getText());
	}
	
	/**
	    Gets the seasonal end day.
		@return seasonal end date, as a HecTime.
	*/
	public HecTime getSeasonalEndDate()
	{
		return new HecTime(_seasonEndFld.getText());
	}
	
	/**
	    Returns whether the seasonal components of the panel are enabled.
		@return true if using seasonal dates
	*/
	public boolean isUsingSeasonalDates()
	{
		return _seasonCheck.isSelected();
	}
		
	/**
	    Fills the panel from the time specs of the given analysis.
		@param analysis the analysis to display
	*/
	public void fillPanel(VolumeFrequencyAnalysis analysis)
	{
	    // Forwarding is off while the spec is copied in, so setModified calls made during filling
	    // do not reach the editor as an out-of-date warning. The finally block turns it back on
	    // even if filling throws.
	    setFowardModifiedEvents(false);
	    
	    try
	    {
    		VolumeDurationTimeSpecs timeSpecs = analysis.getTimeSpecs();
            // The checkboxes are set through setCheckBoxState so their listeners run and field
            // editability matches the spec.
            setCheckBoxState(_startDateCheck, timeSpecs.useUserStartDate());
            setCheckBoxState(_endDateCheck, timeSpecs.useUserEndDate());					

    		HecTime time = timeSpecs.getUserStartDate();
    	 	// A null or undefined spec date leaves whatever text the field already held.
    	 	if(time != null && time.isDefined())
    	 		_startDateFld.setText(time.date(4));

    		time = timeSpecs.getUserEndDate();
        	if(time != null && time.isDefined())
        		_endDateFld.setText(time.date(4));

           // The season box is set before the season days are written, the same order as for the
           // start and end dates.
           setCheckBoxState(_seasonCheck, timeSpecs.useSeason());
        	
            time = timeSpecs.getSeasonStartDay();
       	 	if(time != null && time.isDefined())
       	 		_seasonStartFld.setText(time.date(4));            

            time = timeSpecs.getSeasonEndDay();
          	 if(time != null && time.isDefined())
          		 _seasonEndFld.setText(time.date(4)); 
	    }
	    finally
	    {
	        setFowardModifiedEvents(true);
	    }	    
 	}

	/**
	    Saves the panel to the VolumeDurationTimeSpecs.
		@return true if the panel data is valid.
	*/
	public boolean savePanel(VolumeDurationTimeSpecs timeSpec)
	{
	    // A null spec means nothing to save, and it counts as valid.
	    if(timeSpec == null)
	        return true;
	        
	    // Ensure the dates are defined.
	    HecTime seasonStart = getSeasonalStartDate();
	    HecTime seasonEnd = getSeasonalEndDate();
	    	    
		// Both season checks run before anything is written, so a missing season date leaves the
		// spec untouched.
		if(!seasonStart.isDateDefined() && isUsingSeasonalDates())
		{
		    // Brings the general tab forward before the warning so the user sees the field at
		    // fault.
		    _editor.getGeneralTab().selectFrameAndTab();
			String msg = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Msg.MissingSeasonStartDate").getText();
		    JOptionPane.showMessageDialog(this, msg,"",JOptionPane.WARNING_MESSAGE);
		    return false;
		}
		if(!seasonEnd.isDateDefined() && isUsingSeasonalDates())
		{
		    _editor.getGeneralTab().selectFrameAndTab();
			String msg = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Msg.MissingSeasonEndDate").getText();
			JOptionPane.showMessageDialog(this, msg,"",JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Season days and the use flags are stored even when the matching boxes are unchecked.
		timeSpec.setSeasonStartDay(seasonStart);
		timeSpec.setSeasonEndDay(seasonEnd);
		timeSpec.setUseUserStartDate(_startDateCheck.isSelected());
		timeSpec.setUseUserEndDate(_endDateCheck.isSelected());
		
   	    HecTime start = getUserStartDate();
   	    timeSpec.setUserStartDate(start);

   	    HecTime end = getUserEndDate();
   	    timeSpec.setUserEndDate(end);

   	    // These checks run after the new values have been written, so on failure the spec already
   	    // holds the flags, season days and any parsed dates.
   	    if(_startDateCheck.isSelected() && (start == null || !start.isDateDefined()))
   	    {
   		    _editor.getGeneralTab().selectFrameAndTab();
   		    String msg = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Msg.MissingStartTime").getText();
   		    JOptionPane.showMessageDialog(this, msg,"",JOptionPane.WARNING_MESSAGE);
		    return false;
   	    }

   	    if(_endDateCheck.isSelected() && (end == null || !end.isDateDefined()))
   	    {
   		    _editor.getGeneralTab().selectFrameAndTab();
   		    String msg = SSPI18n.getI18n("VolumeDurationEditor.GeneralTab.Msg.MissingEndTime").getText();
   		    JOptionPane.showMessageDialog(this, msg,"",JOptionPane.WARNING_MESSAGE);
		    return false;
   	    }
   	    
		// The modified flag is cleared only when every check has passed.
		setModified(false);
	    return true;
	}

    /**
        Marks the editor's duration results as out of date when the panel is modified.
     */
    @Override
    public void setModified(boolean value)
    {
        super.setModified(value);
	    
        if(value && forwardModifiedEvents())
        {
            _editor.setDurationOutofDateWarning(true);
        }
    }
}
