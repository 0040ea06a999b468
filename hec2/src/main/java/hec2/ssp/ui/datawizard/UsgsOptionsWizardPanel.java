package hec2.ssp.ui.datawizard;

import hec.plugins.usgs.PopulateTableDialog;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;

/**
 * Wizard panel for the USGS importer.  This panel is used to:
 *  · Choose the data type (annual peak, daily or instantaneous) to retrieve
 *  · Choose what to retrieve [Flow|Stage]
 *  · Select the states whose station IDs are retrieved into the table
 *    on the selection panel.
 */
public class UsgsOptionsWizardPanel extends BaseWizardPanel
{
	/** The panel name */
	public static final String NAME = "UsgsOptionsPanel";

	/** The panel title */
	public static final String TITLE = 
			ImporterI18n.getI18n("UsgsOptionsPanel.Title").getText();
	
	/** Get annual peak data radio */
	private JRadioButton _annualPeakRadio;
	
	/** Retrieve daily data radio */
	private JRadioButton _dailyRadio;
	
	/** Retrieve instantaneous data radio */
	private JRadioButton _instRadio;
	
	/** Retrieve flow data checkbox */
	private JCheckBox _flowCheck;
	
	/** Retrieve stage data checkbox */
	private JCheckBox _stageCheck;
	
	/** Radio button to not get station ids */
	private JRadioButton _doNotGetStationsRadio;
		
	/** Radio button for getting station ids */
	private JRadioButton _getStationsRadio;

	/** Button to retrieve USGS station gage ids and add to table */
	private JButton _retrieveStateBtn;
	
	/** Reference to parent dialog panel */
	private UsgsDataWizardPanel _usgsDataPanel;
	
	/** States retrieved summary label */
	private JLabel _statesRetrievedLabel;

	/** Card panel for different options daily/inst/peak */
	private JPanel _optionsPanel;
	
	/** Panel with options specific to daily data */
	private JPanel _dailyPanel;
	
	/** Start time field for daily data */
	private RmaJCalendarField _dailyStartTimeFld;
	
	/** End time field for daily data */
	private RmaJCalendarField _dailyEndTimeFld;
	
	/**
	 * If checked daily data will be retrieved for the entire
	 * period of record
	 */
	private JCheckBox _retrieveDailyPoRCheck;

	/** Panel with options specific to instantaneous data */
	private JPanel _instPanel;
	
	/** Start time field for instantaneous data */
	private RmaJCalendarField _instStartTimeFld;
	
	/** End time field for instantaneous data */
	private RmaJCalendarField _instEndTimeFld;
	
	/** Stores the data retrieve mode for retrieved dataset */
	private int _retrievedDataType = -1;
	
	/** Panel to display annual peak options (empty) */
	private JPanel _annualPeakPanel;
	
	/** Radio button for UTC time zone on daily data */
	private JRadioButton _dailyUtcTzRadio;
	
	/** Radio button for local time zone on daily data */
	private JRadioButton _dailyLocalTzRadio;
	
	/** Radio button for UTC time zone on instantaneous data */
	private JRadioButton _instUtcTzRadio;
	
	/** Radio button for local time zone on instantaneous data */
	private JRadioButton _instLocalTzRadio;
	
	/**
	 * Constructor
	 * @param usgsDataPanel Reference to parent panel
	 */
	public UsgsOptionsWizardPanel(UsgsDataWizardPanel usgsDataPanel)
	{
		super(TITLE);
		_usgsDataPanel = usgsDataPanel;
		// addListeners dereferences the controls that buildControls creates, so those controls
		// must already exist when super(TITLE) returns; moving this call earlier would fail on
		// null fields.
		addListeners();
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		
		/*
		 * First build the data type panel
		 */
		JPanel dataTypePanel = new JPanel(new GridBagLayout());
		String title = ImporterI18n.getI18n("UsgsOptionsPanel.Title.DataType").getText();
		dataTypePanel.setBorder(BorderFactory.createTitledBorder(title));
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Add data type panel to this instance
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(dataTypePanel, gbc);
		
		// Card panel to show determine option panel based on data type
		this._optionsPanel = new JPanel(new CardLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(this._optionsPanel, gbc);
		
		// Empty area
		JLabel label = new JLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		
		/*
		 * Add radio buttons to the panel
		 */
		// Add annual peak radio button, selected by default
		this._annualPeakRadio = ImporterI18n.getI18n(
				"UsgsOptionsPanel.Radio.AnnualPeak").createJRadioButton();
		// Annual peak is the default; the card shown at the end of buildOptionsPanels must agree
		// with this.
		this._annualPeakRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(this._annualPeakRadio, gbc);
		
		// Add daily radio button
		this._dailyRadio = ImporterI18n.getI18n(
				"UsgsOptionsPanel.Radio.DailyData").createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(this._dailyRadio, gbc);
		
		// Add instantaneous radio button
		this._instRadio = ImporterI18n.getI18n(
				"UsgsOptionsPanel.Radio.Instantaneous")
				.createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		// The small weighty gives the leftover vertical space to this last row, so the radios stay
		// at the top of their border.
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		dataTypePanel.add(this._instRadio, gbc);
		
		/*
		 * Add retrieve data panel
		 */
		JPanel retrieveTypePanel = new JPanel(new GridBagLayout());
		title = ImporterI18n.getI18n("UsgsOptionsPanel.Title.RetrieveData").getText();
		retrieveTypePanel.setBorder(BorderFactory.createTitledBorder(title));
		// Add retrieve data panel to this instance
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(retrieveTypePanel, gbc);
		
		// Add empty JLabel to fill horizontal space
		label = new JLabel();
		// The trailing label takes all extra width (weightx 1), which keeps the option panels
		// packed to the left.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(label, gbc);

		this._flowCheck = ImporterI18n.getI18n("UsgsOptionsPanel.CheckBox.Flow").createJCheckBox();
		this._flowCheck.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		retrieveTypePanel.add(this._flowCheck, gbc);
		
		// Add stage checkbox
		this._stageCheck = ImporterI18n.getI18n("UsgsOptionsPanel.CheckBox.Stage").createJCheckBox();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = .001;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		retrieveTypePanel.add(this._stageCheck, gbc);

		/*
		 * Panel to get the stations
		 */
		// Add station ids panel to this instance
		JPanel stationIdsPanel = new JPanel(new GridBagLayout());
		title = ImporterI18n.getI18n("UsgsOptionsPanel.Title.StationIds").getText();
		stationIdsPanel.setBorder(BorderFactory.createTitledBorder(title));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(stationIdsPanel, gbc);

		/**
		 * button - do not get station ids
		 */
		_doNotGetStationsRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.DoNotGetStations")
				.createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		stationIdsPanel.add(_doNotGetStationsRadio, gbc);

		/**
		 * button - retrieve the station ids
		 */
		_getStationsRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.Stations")
				.createJRadioButton();
		// With this default, the panel stays invalid until a state is retrieved or "do not get
		// stations" is chosen.
		_getStationsRadio.setSelected(true);	// set default action
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		stationIdsPanel.add(_getStationsRadio, gbc);
		
		/*
		 * Button to get the station ids
		 */
		_retrieveStateBtn = ImporterI18n.getI18n("UsgsOptionsPanel.Button.GetIds")
				.createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// The larger left inset indents the button under the "get stations" radio that enables it.
		gbc.insets = RmaInsets.insets(5, 25, 0, 5);
		stationIdsPanel.add(_retrieveStateBtn, gbc);
		
		// Label to show states ids have been retrieved
		label = ImporterI18n.getI18n("UsgsOptionsPanel.Label.StatesRetrieved")
				.createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		stationIdsPanel.add(label, gbc);
		
		// Add label to receive states retrieved
		this._statesRetrievedLabel = new JLabel("");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		stationIdsPanel.add(this._statesRetrievedLabel, gbc);
		
		/*
		 * build panels for different options
		 * 	- daily
		 * 	- instantaneous
		 * 	- annual peak
		 */
		buildOptionsPanels();

		// Build button group for data type
		ButtonGroup bg = new ButtonGroup();
		// Each local ButtonGroup stays alive through its buttons, so reusing the variable for the
		// next group is enough.
		bg.add(_annualPeakRadio);
		bg.add(_dailyRadio);
		bg.add(_instRadio);
		
		// Button group for retrieve type
		bg = new ButtonGroup();
		bg.add(_doNotGetStationsRadio);
		bg.add(_getStationsRadio);
		
		// Initialize for current settings
		retrieveStateAction();
	}
	
	/**
	 * Builds panels for daily, instantaneous, and annual peak 
	 * options.  All panels are kept in a card panel and toggle
	 * visibility when the primary option is changed.
	 */
	private void buildOptionsPanels()
	{
		this._dailyPanel = new JPanel(new GridBagLayout());
		// The daily card is added first, so CardLayout would show it by default; radioButtonAction
		// at the end of this method switches to the annual peak card to match the default radio
		// selection.
		_optionsPanel.add(this._dailyRadio.getText(), this._dailyPanel);
		String title = ImporterI18n.getI18n("UsgsOptionsPanel.Title.DailyOptions").getText();
		this._dailyPanel.setBorder(BorderFactory.createTitledBorder(title));
		// First add panel for calendars
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		this._dailyPanel.add(panel, gbc);
		JLabel label = ImporterI18n.getI18n("UsgsOptionsPanel.Label.StartDate")
				.createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		this._dailyStartTimeFld = new RmaJCalendarField();
		label.setLabelFor(this._dailyStartTimeFld);	// add label for
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(this._dailyStartTimeFld, gbc);
		
		label = ImporterI18n.getI18n("UsgsOptionsPanel.Label.EndDate")
				.createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		this._dailyEndTimeFld = new RmaJCalendarField();
		label.setLabelFor(this._dailyEndTimeFld);	// add label for
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(this._dailyEndTimeFld, gbc);
		
		// Add checkbox to retrieve entire daily period of record
		this._retrieveDailyPoRCheck = ImporterI18n.getI18n("UsgsOptionsPanel.Check.DailyPor")
				.createJCheckBox();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(this._retrieveDailyPoRCheck, gbc);
		
		/*
		 * Add panel for time zone option
		 */
		JPanel tzPanel = new JPanel(new GridBagLayout());
		String tztitle = ImporterI18n.getI18n("UsgsOptionsPanel.Title.TzPanel").getText();
		tzPanel.setBorder(BorderFactory.createTitledBorder(tztitle));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.01;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		this._dailyPanel.add(tzPanel, gbc);
		
		this._dailyUtcTzRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.UtcTz")
				.createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		tzPanel.add(this._dailyUtcTzRadio, gbc);
		
		this._dailyLocalTzRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.LocalTz")
				.createJRadioButton();
		// Local is the default, so getDailyTimeZone returns 2 until the user picks UTC.
		this._dailyLocalTzRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		tzPanel.add(this._dailyLocalTzRadio, gbc);		
		
		
		/*
		 * Add panel for instantaneous data inputs
		 */
		this._instPanel = new JPanel(new GridBagLayout());
		title = ImporterI18n.getI18n("UsgsOptionsPanel.Title.InstOptions").getText();
		this._instPanel.setBorder(BorderFactory.createTitledBorder(title));
		_optionsPanel.add(this._instRadio.getText(), this._instPanel);
		panel = new JPanel(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		this._instPanel.add(panel, gbc);
		label = ImporterI18n.getI18n("UsgsOptionsPanel.Label.StartDate")
				.createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		this._instStartTimeFld = new RmaJCalendarField();
		label.setLabelFor(this._instStartTimeFld);	// add label for
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(this._instStartTimeFld, gbc);
		
		label = ImporterI18n.getI18n("UsgsOptionsPanel.Label.EndDate")
				.createJLabel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		this._instEndTimeFld = new RmaJCalendarField();
		label.setLabelFor(this._instEndTimeFld);	// add label for
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(this._instEndTimeFld, gbc);

		/*
		 * Add panel for time zone option
		 */
		tzPanel = new JPanel(new GridBagLayout());
		// Reuses the daily time zone title, so both cards carry the same heading.
		tzPanel.setBorder(BorderFactory.createTitledBorder(tztitle));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.01;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		this._instPanel.add(tzPanel, gbc);
		
		this._instUtcTzRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.UtcTz")
				.createJRadioButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		tzPanel.add(this._instUtcTzRadio, gbc);
		
		this._instLocalTzRadio = ImporterI18n.getI18n("UsgsOptionsPanel.Radio.LocalTz")
				.createJRadioButton();
		this._instLocalTzRadio.setSelected(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		tzPanel.add(this._instLocalTzRadio, gbc);		
		
		/*
		 * Panel for annual peak - empty but placed here
		 * for generic operation
		 */
		this._annualPeakPanel = new JPanel();
		_optionsPanel.add(this._annualPeakRadio.getText(), 
				this._annualPeakPanel);
		
		// The daily and instantaneous time zone choices are separate groups, so each data type
		// keeps its own setting.
		ButtonGroup bg = new ButtonGroup();
		bg.add(this._dailyUtcTzRadio);
		bg.add(this._dailyLocalTzRadio);
		bg = new ButtonGroup();
		bg.add(this._instUtcTzRadio);
		bg.add(this._instLocalTzRadio);
		
		// Shows the annual peak card so the visible options match _annualPeakRadio, which is
		// selected by default; without this the first card added (daily) would show.
		radioButtonAction(_annualPeakRadio);
		// Applies the initial unchecked state of the period-of-record box, which leaves the daily
		// calendar fields enabled.
		retrievePorCheckAction();
	}
	
	/**
	 * Initializes the listeners
	 */
	private void addListeners()
	{
		_doNotGetStationsRadio.addActionListener(e -> retrieveStateAction());
		_getStationsRadio.addActionListener(e -> retrieveStateAction());
		_retrieveStateBtn.addActionListener(e -> getStationIdsAction());

		// Listeners for the data type radio buttons
		ActionListener al = e -> radioButtonAction(e.getSource());
		this._annualPeakRadio.addActionListener(al);
		this._dailyRadio.addActionListener(al);
		this._instRadio.addActionListener(al);
		
		// Listener for retrieve daily POR checkbox
		this._retrieveDailyPoRCheck.addActionListener(e -> retrievePorCheckAction());
	}

	/**
	 * Enables or disables the calendar fields depending on state
	 * of the retrieve entire POR state.
	 */
	private void retrievePorCheckAction()
	{
		// A checked period-of-record box disables both daily date fields, since the date range is
		// not needed then.
		boolean enabled = !this._retrieveDailyPoRCheck.isSelected();

		// Enable or disable the daily fields
		this._dailyStartTimeFld.setEnabled(enabled);
		this._dailyEndTimeFld.setEnabled(enabled);
	}
	
	/**
	 * Handles the radio button actions.  This will show the appropriate panel
	 * based on the data type selected.
	 * 
	 * @param src The source object
	 */
	private void radioButtonAction(Object src)
	{
		if (src instanceof JRadioButton)
		{
			JRadioButton rb = (JRadioButton)src;
			// _optionsPanel is built with a CardLayout, so the cast holds only while that layout
			// is kept.
			CardLayout cl = (CardLayout)_optionsPanel.getLayout();
			// Cards are registered under each radio button's text in buildOptionsPanels, so the
			// text is the lookup key. Changing a radio's text after the panels are built, or
			// registering a card under a different name, leaves show() with no matching card.
			cl.show(_optionsPanel, rb.getText());
		}
	}
		
	/**
	 * Launches a dialog to get what state ids to retrieve.
	 */
	private void getStationIdsAction()
	{
		Window w = SwingUtilities.windowForComponent(this);
		// PopulateTableDialog takes a Dialog owner, so nothing happens when this panel is hosted
		// in any other kind of window.
		if(w instanceof Dialog)
		{
			// This literal string is what PopulateTableDialog receives as the data type, so
			// editing the strings in getSelectedDataTypeString changes what the dialog is given.
			String dataType = getSelectedDataTypeString();
			boolean newDataMode = false;
			int retrieveMode = getDataRetrieveMode();
			// -1 means no state has been retrieved yet, so the first retrieval never counts as a
			// mode change. After that, a different mode clears the table so stations from the old
			// mode are not mixed with the new ones.
			if (_retrievedDataType != -1 && retrieveMode != _retrievedDataType)
			{
				newDataMode = true;
				// The table is cleared before the dialog opens, so a canceled dialog still leaves
				// the table empty.
				_usgsDataPanel.getUsgsControlPanel().clearTable();
			}
			
			// Get the state to select if any (only needed for a new data retrieval mode)
			String state = null;
			// The preselected state is passed only when the mode changed, so the dialog can
			// re-fetch the previously first-listed state for the new mode.
			if (newDataMode && !_statesRetrievedLabel.getText().isEmpty())
			{
				// Extract the first on the list if any
				String states = _statesRetrievedLabel.getText();
				// Splits on the same ", " separator that is used when appending below; for
				// example, "CA, NV" gives "CA", which is passed to the dialog.
				String[] statesArr = states.split(", ");
				if (statesArr != null && statesArr.length > 0)
				{
					state = statesArr[0];
				}
			}
			
			PopulateTableDialog dlg = new PopulateTableDialog((Dialog)w, 
					_usgsDataPanel.getUsgsControlPanel(), dataType, state, true);
		
			if (!dlg.wasCanceled())
			{
				// A state was used, add it to the label
				state = dlg.getSelectedStateAbbrev();
				String txt = _statesRetrievedLabel.getText();
				// The mode is recorded only when the dialog is not canceled, so a canceled dialog
				// leaves _retrievedDataType and the label as they were.
				_retrievedDataType = retrieveMode;
				// In the same mode the new state is appended. For example, "CA" followed by
				// picking "NV" gives "CA, NV". After a mode change the list is replaced, so "CA,
				// NV" becomes "NV". Duplicates are not filtered, so picking "CA" twice gives "CA,
				// CA".
				if (!txt.isEmpty() && !newDataMode)
				{
					txt = txt.concat(", ").concat(state);
				}
				else
				{
					txt = state;
				}
				_statesRetrievedLabel.setText(txt);
			}
		}
	}
	
	/**
	 * Returns what data type string was selected.
	 * @return What data type was selected, or an empty string
	 * 			if none is selected
	 */
	public String getSelectedDataTypeString()
	{
		if (this._annualPeakRadio.isSelected())
			return "Annual Peak Data";
		else if (this._dailyRadio.isSelected())
			return "Daily";
		else if (this._instRadio.isSelected())
			return "Instantaneous (15-min, hourly)";
		else
			return "";
	}
	
	/**
	 * Returns what data type was selected.
	 * @return What data type was selected, or Unknown
	 * 			if none is selected
	 */
	public ImportDataType getSelectedDataType()
	{
		if (this._annualPeakRadio.isSelected())
			return ImportDataType.AnnualPeakFlows;
		else if (this._dailyRadio.isSelected())
			return ImportDataType.DailyData;
		else if (this._instRadio.isSelected())
			return ImportDataType.Instantaneous;
		else
			return ImportDataType.Unknown;
	}
	
	/**
	 * Updates the get retrieve state Button state
	 */
	private void retrieveStateAction()
	{
		boolean enabled = this._getStationsRadio.isSelected();
		this._retrieveStateBtn.setEnabled(enabled);
	}
	
	public boolean isValidPanel()
	{
		Window w = SwingUtilities.windowForComponent(this);
		// Must have at least one type selected
		if (!_flowCheck.isSelected()
				&& !_stageCheck.isSelected())
		{
			String msg = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoTypeSelected")
					.getText();
			String title = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoTypeSelected.Title")
					.getText();
			JOptionPane.showMessageDialog(w, msg, title, JOptionPane.INFORMATION_MESSAGE);
			_flowCheck.requestFocus();
			return false;
		}
		
		// If getting stations selected and there aren't any stations shown this is not
		// valid unless skipping the button press
		if (_getStationsRadio.isSelected() && _statesRetrievedLabel.getText().isEmpty())
		{
			String msg = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoStateSelected")
					.getText();
			String title = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoStateSelected.Title")
					.getText();
			JOptionPane.showMessageDialog(w, msg, title, JOptionPane.INFORMATION_MESSAGE);
			_retrieveStateBtn.requestFocus();
			return false;			
		}
		
		// Can't retrieve instantaneous data without start/end date(s)
		if (_instRadio.isSelected())
		{
			Date start = _instStartTimeFld.getDate();
			Date end = _instEndTimeFld.getDate();
			if (start == null || end == null)
			{
				String msg = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoInstDate").getText();
				String title = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoInstDate.Title")
						.getText();
				JOptionPane.showMessageDialog(w, msg, title, JOptionPane.INFORMATION_MESSAGE);
				_instStartTimeFld.requestFocus();
				return false;		
			}
		}
		
		// If retrieval type has changed, display a dialog that asks
		// to clear the table of the previous retrieval type stations
		if (_retrievedDataType != -1 
				&& _retrievedDataType != getDataRetrieveMode())
		{
			String msg = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.IncompatibleRetrievalMode")
					.getText();
			String title = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.IncompatibleRetrievalMode.Title")
					.getText();
 			int opt = JOptionPane.showConfirmDialog(w, msg, title,
 					JOptionPane.YES_NO_OPTION);
 			if (opt != JOptionPane.YES_OPTION)
 			{
 				return false;
 			}
 			
 			// Otherwise launch the get station IDs action for the new mode
 			else
 			{
 				getStationIdsAction();
 				if (_getStationsRadio.isSelected() && _retrievedDataType != getDataRetrieveMode())
 				{
 					return false;
 				}
 			}
		}
		return true;
	}

	public String getPanelName()
	{
		return NAME;
	}
	
	/**
	 * @return The string representation of what is to be retrieved
	 */
	public String getRetrieveTypeString()
	{
		String rType = "";
		
		// The text comes from the check boxes themselves. For example, with texts "Flow" and
		// "Stage" and both checked this gives "Flow, Stage", with only stage checked it gives
		// "Stage", and with neither checked it gives an empty string.
		if (this._flowCheck.isSelected())
		{
			rType = rType.concat(this._flowCheck.getText());
		}
		
		if (this._stageCheck.isSelected())
		{
			// The separator is added only when flow text precedes it, so a stage-only result has
			// no leading ", ".
			if (!rType.isEmpty()) rType = rType.concat(", ");
			rType = rType.concat(this._stageCheck.getText());
		}
		return rType;
	}
	
	/**
	 * @return String list of states requested during the session.
	 */
	public String getStatesRetrieved()
	{
		return _statesRetrievedLabel.getText();
	}

	@Override
	protected String getSummaryText()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.Title").getText());
		builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.DataType")
				.format(getSelectedDataTypeString()));
		// Dates are listed only when their field has text, so a filled field is still reported
		// while the period of record is requested. Each branch ends its block with an HTML line
		// break.
		if (this._dailyRadio.isSelected())
		{
			if (!this._dailyStartTimeFld.getText().isEmpty())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.StartDate")
					.format(this._dailyStartTimeFld.getText()));
			}
			if (!this._dailyEndTimeFld.getText().isEmpty())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.EndDate")
					.format(this._dailyEndTimeFld.getText()));
			}
			if (this._retrieveDailyPoRCheck.isSelected())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.RetrievingPor")
						.getText());
			}
			
			// Mirrors getDailyTimeZone: anything other than UTC is reported as the local time
			// zone.
			if (this._dailyUtcTzRadio.isSelected())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.TimeZone")
						.format(this._dailyUtcTzRadio.getText()));
			}
			else
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.TimeZone")
						.format(this._dailyLocalTzRadio.getText()));				
			}
			builder.append("<br>");
		}
		else if (this._instRadio.isSelected())
		{
			if (!this._instStartTimeFld.getText().isEmpty())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.StartDate")
					.format(this._instStartTimeFld.getText()));
			}
			if (!this._instEndTimeFld.getText().isEmpty())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.EndDate")
					.format(this._instEndTimeFld.getText()));
			}
			if (this._instUtcTzRadio.isSelected())
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.TimeZone")
						.format(this._instUtcTzRadio.getText()));
			}
			else
			{
				builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.TimeZone")
						.format(this._instLocalTzRadio.getText()));				
			}
			builder.append("<br>");
		}

		builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.RetrievingDataFor")
				.format(getRetrieveTypeString()));

		// The state list appears in the summary only in "get stations" mode, even though the label
		// may still hold states from earlier.
		if (_getStationsRadio.isSelected())
		{
			builder.append(ImporterI18n.getI18n("UsgsOptionsPanel.Summary.RetrievingStates")
					.format(getStatesRetrieved()));
		}
		
		return builder.toString();
	}
	
	/**
	 * @return True if flow is requested in the data retrieval
	 */
	public boolean isFlowRetrieve()
	{
		return _flowCheck.isSelected();
	}
	
	/**
	 * @return True if stage is requested in the data retrieval
	 */
	public boolean isStageRetrieve()
	{
		return _stageCheck.isSelected();
	}
	
	/**
	 * Determines the data retrieval mode based on selected panel
	 * 
	 * @return 4 for annual peak, 1 for daily, otherwise 6 (instantaneous)
	 */
	public int getDataRetrieveMode()
	{
		// Any selection other than annual peak or daily, including no selection at all, is
		// reported as 6. These codes are also stored in _retrievedDataType and compared against it
		// to detect mode changes.
		if (this._annualPeakRadio.isSelected())
			return 4;
		else if (this._dailyRadio.isSelected())
			return 1;
	   else
		   return 6;	 
	}
	
	/**
	 * @return The daily start date for daily data or null if data type is not daily
	 * or time wasn't selected.
	 */
	public Date getDailyStartDate()
	{
		// Disabled calendar fields keep their values, so this can return a date even when the
		// entire period of record is requested; check shouldRetrieveDailyPor as well.
		if (this._dailyRadio.isSelected())
		{
			return this._dailyStartTimeFld.getDate();
		}
		else
			return null;		
	}
	
	/**
	 * @return The instantaneous start date for instantaneous data or null if data type
	 * is not inst or time wasn't selected.
	 */
	public Date getInstStartDate()
	{
		if (this._instRadio.isSelected())
		{
			return this._instStartTimeFld.getDate();
		}
		else
			return null;		
	}
	
	/**
	 * @return The daily end date for daily data or null if data type is not daily
	 * or time wasn't selected.
	 */
	public Date getDailyEndDate()
	{
		if (this._dailyRadio.isSelected())
		{
			return this._dailyEndTimeFld.getDate();
		}
		else
			return null;		
	}
	
	/**
	 * @return The instantaneous end date for instantaneous data or null if data type
	 * is not inst or time wasn't selected.
	 */
	public Date getInstEndDate()
	{
		if (this._instRadio.isSelected())
		{
			return this._instEndTimeFld.getDate();
		}
		else
			return null;		
	}
	
	/**
	 * @return True if should retrieve entire daily period of record
	 */
	public boolean shouldRetrieveDailyPor()
	{
		if (this._dailyRadio.isSelected())
		{
			return this._retrieveDailyPoRCheck.isSelected();
		}
		else
			return false;
	}
	
	/**
	 * @return The time zone option for daily data: 1 for UTC, 2 for local
	 */
	public int getDailyTimeZone()
	{
		// Unlike the date getters, this does not check the selected data type. It returns 2 by
		// default, because the local radio starts selected and anything other than UTC counts as
		// local.
		if (this._dailyUtcTzRadio.isSelected())
		{
			return 1;
		}
		else
			return 2;
	}
	
	/**
	 * @return The time zone option for instantaneous data: 1 for UTC, 2 for local
	 */
	public int getInstTimeZone()
	{
		// Like getDailyTimeZone, this ignores the selected data type and returns 2 unless the
		// instantaneous UTC radio is selected.
		if (this._instUtcTzRadio.isSelected())
		{
			return 1;
		}
		else
			return 2;
	}
	
	/**
	 * Clears the state IDs retrieved label
	 */
	public void clearStatesRetrieved()
	{
		// Only the label is cleared; _retrievedDataType is kept, so a later retrieval in a
		// different mode still clears the table. With the label empty, isValidPanel rejects the
		// panel while "get stations" is selected.
		_statesRetrievedLabel.setText("");
	}
}
