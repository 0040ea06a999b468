/*
 * Abstract Swing panel for typing in, or importing from DSS, one annual series of values bound to
 * a single TimeSeriesContainer (_tsc). The constructor builds the controls and then wires
 * listeners that keep _tsc and the DSS pathname in step with the form. The data-type combo sets
 * the C and E parts, the units field writes _tsc.units, and leaving the date or time field
 * re-times the table. The import button is enabled only when updateImportButtonAction accepts the
 * pathname and units, and it hands off to the subclass's dssImportAction. getTimeSeriesContainers
 * copies the form into _tsc and has the table push its edited rows into it; checkDssPathExists is
 * a static overwrite prompt for existing DSS records.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.TimeSeriesPathnameEditor;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;

/**
 * Subclasses must implement dssImportAction and may override getNumBlankRows and the build and
 * listener hooks called from the constructor.
 */
public abstract class DataEntryPanel extends AbstractHelpPanel
{
	protected JLabel _startDateLabel;
	protected RmaJCalendarField _startDateFld;

	protected JLabel _startTimeLabel;
	protected RmaJ24HourTimeField _startTimeFld;

	protected RmaJComboBox _dataTypeCombo;

	protected RmaJTextField _dataUnitsFld;

	protected HecDataTable _table;

	protected TimeSeriesPathnameEditor _pathPartsPanel;

	protected JButton _dssImportBtn;
	
	/**
	 * Owner panel; updateContainers takes the DSS file name from it.
	 */
	protected DataSourcePanel _parent;	
		
	/**
	 * The one container shared by the table, the listeners and getTimeSeriesContainers; a table
	 * clear replaces the object, so callers should fetch it again rather than keep a reference.
	 */
	protected TimeSeriesContainer _tsc;
	
	/**
	 * Order matters: updateEPart maps a selection to pathname parts by comparing against entries 0
	 * through 5.
	 */
	private String[] _dataTypes;
	
	/**
	 * Last date text handled on focus loss; it starts empty so the first non-empty entry is always
	 * processed, and setStartTime reads it to combine date with time.
	 */
	String _sdate="";
	/**
	 * Last time text handled on focus loss; setStartDate reads it to combine time with date.
	 */
	String _stime="";
	
	private JLabel _importStatusLabel;
	
	private JLabel _dataTypeLabel;

	protected JPanel _importPanel;

	protected JPanel _panel;

	/**
	 * buildControls must run before addListeners because the listeners attach to the fields it
	 * creates; overrides of either run before any subclass field initializers.
	 */
	public DataEntryPanel(DataSourcePanel parent) 
	{
		super(new GridBagLayout());
		_parent = parent;
		buildControls();
		addListeners();
	}
	
	protected void buildControls()
	{
		setBorder(BorderFactory.createTitledBorder(getTabname()));
		
		_panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		// Everything except the import row goes into _panel inside this scroll pane, which takes
		// all the spare space of this panel's row 0.
		JScrollPane sp = new JScrollPane(_panel);
		add(sp, gbc);

	
		_dataTypeLabel = SSPI18n.getI18n("DataEntryPanel.DataTypeLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_dataTypeLabel, gbc);

		// Display texts from the resource bundle; their position, not their wording, decides the
		// pathname parts chosen in updateEPart.
		_dataTypes = 
			new String[]{SSPI18n.getI18n("DataType.AnnualPeakFlows").getText(),
			             SSPI18n.getI18n("DataType.AnnualPeakStage").getText(), 
			             SSPI18n.getI18n("DataType.AnnualMaxPrecip").getText(), 
			             SSPI18n.getI18n("DataType.AnnualMaxTemp").getText(), 
			             SSPI18n.getI18n("DataType.AnnualMinTemp").getText(),
			             SSPI18n.getI18n("DataType.AnnualDailyFlow").getText()};
		_dataTypeCombo = new RmaJComboBox(_dataTypes);
		_dataTypeLabel.setLabelFor(_dataTypeCombo);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_dataTypeCombo, gbc);
		
		_startDateLabel = SSPI18n.getI18n("DataEntryPanel.StartDateLabel").createJLabel();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_startDateLabel, gbc);
				
		_startDateFld = new RmaJCalendarField("DDMMMYYYY", "");
		_startDateLabel.setLabelFor(_startDateFld);
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_startDateFld, gbc);
		
		_startTimeLabel = SSPI18n.getI18n("DataEntryPanel.StartTimeLabel").createJLabel();
		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_startTimeLabel, gbc);
				
		_startTimeFld = new RmaJ24HourTimeField();
		_startTimeLabel.setLabelFor(_startTimeFld);
		gbc.gridx = 5;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_startTimeFld, gbc);
		
		JLabel label = SSPI18n.getI18n("DataEntryPanel.DataUnitsLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(label, gbc);
				
		_dataUnitsFld = new RmaJTextField();
		label.setLabelFor(_dataUnitsFld);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_dataUnitsFld, gbc);
		
		// Starts with an empty pathname; only the editor's clear action fills in default C and E
		// parts.
		_pathPartsPanel = new SSPTimeSeriesPathnameEditor( new DSSPathname() );
		_pathPartsPanel.setPartsPanelBorder(SSPI18n.getI18n(
			"DataEntryPanel.DssPartsTitle").getText());
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// Spans the six label and field columns of rows 2 and 3; gridwidth stays 6 on the shared
		// constraints until it is reset below.
		gbc.gridwidth = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;		
		gbc.insets = RmaInsets.INSETS5505;
		_panel.add(_pathPartsPanel, gbc);
		
		// Clearing swaps in a fresh container and re-binds the table to it instead of emptying the
		// old one in place.
		_table = new HecDataTable(Browser.getBrowserFrame())
		{
			@Override
			public void clearPerformed()
			{
				_tsc = new TimeSeriesContainer();
				_table.setData(_tsc, false, 0);
				
			}			
		};
		_table.allowSort(false);
		_table.setColumnWidths(new int[]{77,204,205,205});
		_tsc = new TimeSeriesContainer();
		_table.setData(_tsc, false, 0);
		_table.setNumberHeaderRows(0);
		// Keeps getNumBlankRows empty rows, 2 unless a subclass overrides it, at the end for
		// typing new values.
		_table.setExtendable(true, getNumBlankRows());
		_table.setMlHeaderRenderer();
		_table.allowSort(false);
		_table.setDateStyle(4);
		_table.setEditable(true);
		_table.setDateTimeAsTwoColumns(true);		
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		// Only the table row gets vertical weight inside _panel, so it absorbs all extra height.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(20, 5, 0, 5);
		_panel.add(_table.getScrollPane(), gbc);
		
		// Added to this panel rather than _panel, so the import button and status stay outside the
		// scroll pane and remain visible.
		_importPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5005;
		add(_importPanel, gbc);
		
		_dssImportBtn = SSPI18n.getI18n("DataEntryPanel.ImportButton").createJButton();
		// Stays disabled until updateImportButtonAction finds a usable pathname and units.
		_dssImportBtn.setEnabled(false);
				
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// Reset because the same constraints object carried gridwidth 3 from the import panel
		// placement.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		
		_importPanel.add(_dssImportBtn, gbc);
		_importStatusLabel = new JLabel();
		_importStatusLabel.setForeground(Color.RED);
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The tiny weight hands the row's leftover width to the status label, keeping the button
		// at its preferred size.
		gbc.weightx = 0.0001;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		_importPanel.add(_importStatusLabel, gbc);
		
	}
	
	protected boolean isTableEditable()
	{
		return false;
	}
	
	protected void addListeners()
	{
		_dssImportBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dssImportAction(true);				
			}
		});
		
		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// ignoring DESELECTED makes updateEPart run once per change.
		_dataTypeCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(e.getStateChange() == ItemEvent.DESELECTED)
				{
					return;
				}
				updateEPart();
			}
		});

		// Only changes to the six pathname part properties re-check whether import is possible;
		// other editor properties are ignored.
		_pathPartsPanel.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propName = evt.getPropertyName();
				if ("apart".equalsIgnoreCase(propName) || "bpart".equalsIgnoreCase(propName) || "cpart".equalsIgnoreCase(propName)
						|| "dpart".equalsIgnoreCase(propName)
						|| "epart".equalsIgnoreCase(propName)
						|| "fpart".equalsIgnoreCase(propName))
				{
					updateImportButtonAction();
				}
			}
		});
		
		// Every insert or removal in the units text re-checks the import button and copies the
		// units into _tsc.
		_dataUnitsFld.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updateDataUnits();				
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updateDataUnits();				
			}
		});
		
		// Hook up the edited property of the date time components
		FocusListener fl = new FocusAdapter() 
		{
			@Override
			public void focusLost(FocusEvent e) 
			{
				Object src = e.getSource();
				if (src == _startDateFld) 
				{
					setStartDate();
				}
				else
				if (src == _startTimeFld) 
				{
					setStartTime();
				}
			}
	    };
		_startDateFld.addFocusListener(fl);
		_startTimeFld.addFocusListener(fl);
	}
	
	/**
	 * Does nothing if the text equals the last handled date. It stores the new text even when it
	 * is invalid, so the warning is not repeated for the same text, and it stays silent for an
	 * empty field. E.g. date 01JAN2000 with a stored time of 0800 parses, so the table is
	 * re-timed.
	 */
	protected void setStartDate()
	{
		String date = _startDateFld.getText();
		if (date.equals(_sdate))
		{
			return;
		}
		_sdate = date;
		int status;
		HecTime startTime = new HecTime();
		status = startTime.setDate(date);
		if (status != 0 && date.length() > 0)
		{
			// Display dialog to notify user the date was not valid
			String message = "Invalid date:  " + date;
			JOptionPane.showMessageDialog(this, 
				message, "Invalid date", JOptionPane.WARNING_MESSAGE);
		}
		// Start time must be correct to update time series container times.
		if (status == 0 && _stime.length() > 2) 
		{
			status = startTime.setTime(_stime);
			if (status == 0) 
			{
				initializeTableTime(startTime);
			}
		}
	}

	/**
	 * Mirror of setStartDate for the time field; it re-times the table only when a date longer
	 * than two characters has already been stored and parses.
	 */
	protected void setStartTime()
	{
		String time = _startTimeFld.getText();
		if (time.equals(_stime))
		{
			return;
		}
		_stime = time;
		int status;
		HecTime startTime = new HecTime();
		status = startTime.setTime(time);
		if (status != 0 && _stime.length() > 0)
		{
			// Display dialog to notify user the time was not valid
			String message = "Invalid time:  " + time;
			JOptionPane.showMessageDialog(this, 
				message,"Invalid time", JOptionPane.WARNING_MESSAGE);
		}
		// Start time must be correct to update time series container times.
		if (status == 0 && _sdate.length() > 2) 
		{
			status = startTime.setDate(_sdate);
			if (status == 0) 
			{
				initializeTableTime(startTime);
			}
		}
	}
	
	protected void setStartDateTimeVisible(boolean visible)
	{
		_startDateLabel.setVisible(visible);
		_startDateFld.setVisible(visible);
	
		_startTimeLabel.setVisible(visible);
		_startTimeFld.setVisible(visible);
	}
	
	/**
	 * Uses the current E part's interval and the start instant's minute value; it returns early
	 * when _tsc already has both, avoiding a table reset. Otherwise it writes them into _tsc,
	 * restarts table entry from that time and fixes the date/time column layout.
	 */
	protected void initializeTableTime(HecTime startTime)
	{
		String sinterval = _pathPartsPanel.getDSSPathname().ePart();
		int interval = HecTimeSeriesBase.getIntervalFromEPart(sinterval);
		int mins = startTime.value();
		if (_tsc.startTime == mins && _tsc.interval == interval)
		{
			return;
		}
	
		_tsc.startTime = mins;
		_tsc.interval = interval;
	
		_table.setMlHeaderRenderer();
		_table.setEditable(true);
		_table.initializeEntryStartTime();
		validate();
		repaint();
	
		boolean dateTwoColumns = _table.getDateTimeAsTwoColumns();
		// The branches below treat interval 0 as an irregular pathname.
		if (interval == 0) 
		{
			// This is an irregular interval dss pathname. Make
			// sure date and time are in two separate columns.
			if (!dateTwoColumns) 
			{
				_table.setDateTimeAsTwoColumns(true);
			}
		}
		else 
		{
			// dss pathname is not irregular interval. Make
			// sure date and time are in the same column.
			if (dateTwoColumns) 
			{
				_table.setDateTimeAsTwoColumns(false);
			}
		}
		// With nothing selected, it selects row 0 at column 1 in the two-column layout or column 2
		// otherwise, the value column in either layout.
		ListSelectionModel select = _table.getSelectionModel();
		if (select.isSelectionEmpty()) 
		{
			// default to select value column
			if (_table.getDateTimeAsTwoColumns()) 
			{
				_table.updateSelection(0, 1, false, false);
			}
			else 
			{
				_table.updateSelection(0, 2, false, false);
			}
		}
	}
	
	/**
	 * Runs on every text change in the units field: re-checks the import button, stores the units
	 * in _tsc and repaints the table cell at row 0, column 3 so the header shows them.
	 */
	protected void updateDataUnits()
	{
		updateImportButtonAction();
		String units = _dataUnitsFld.getText();
		_tsc.units = units;		
		
		TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
		model.fireTableCellUpdated(0, 3);
	}
	
	/**
	 * Every branch sets the E part to IR-CENTURY and _tsc.type to INST-VAL; only the C part
	 * differs. Entries 0 and 5 give FLOW, 1 gives STAGE, 2 gives PRECIP, and 3 and 4 both give
	 * TEMP. E.g. choosing entry 2 yields C=PRECIP. The pathname is edited and then set back so the
	 * editor shows the new parts.
	 */
	protected void updateEPart()
	{
		String item = (String) _dataTypeCombo.getSelectedItem();
	
		if(!_dataTypes[0].equals(item) && !_dataTypes[5].equals(item) )
		{
			if(_dataTypes[1].equals(item))
			{
				DSSPathname pathname = _pathPartsPanel.getDSSPathname();
				pathname.setEPart("IR-CENTURY");
				pathname.setCPart("STAGE");
				_pathPartsPanel.setDSSPathname(pathname);
				_tsc.type = "INST-VAL";
				TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
				model.fireTableCellUpdated(1, 3);
			}	
			else
			if(_dataTypes[2].equals(item))
			{
				DSSPathname pathname = _pathPartsPanel.getDSSPathname();
				pathname.setEPart("IR-CENTURY");
				pathname.setCPart("PRECIP");
				_pathPartsPanel.setDSSPathname(pathname);
				_tsc.type = "INST-VAL";
				TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
				model.fireTableCellUpdated(1, 3);
			}	
			else
			if(_dataTypes[3].equals(item))
			{
				DSSPathname pathname = _pathPartsPanel.getDSSPathname();
				pathname.setEPart("IR-CENTURY");
				pathname.setCPart("TEMP");
				_pathPartsPanel.setDSSPathname(pathname);
				_tsc.type = "INST-VAL";
				TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
				model.fireTableCellUpdated(1, 3);
			}
			else
			if(_dataTypes[4].equals(item))
			{
				DSSPathname pathname = _pathPartsPanel.getDSSPathname();
				pathname.setEPart("IR-CENTURY");
				pathname.setCPart("TEMP");
				_pathPartsPanel.setDSSPathname(pathname);
				_tsc.type = "INST-VAL";
				TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
				model.fireTableCellUpdated(1, 3);
			}
		}
		else
		{
			DSSPathname pathname = _pathPartsPanel.getDSSPathname();
			pathname.setEPart("IR-CENTURY");
			pathname.setCPart("FLOW");
			_pathPartsPanel.setDSSPathname(pathname);
			_tsc.type = "INST-VAL";
			TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
			model.fireTableCellUpdated(1, 3);
		}		
	}
	
	/**
	 * Checks run in order and the first failure sets both the status text and a disabled button.
	 * E.g. an E part with A, B, C and F all empty reports "No DSS Pathname Entered"; the D part is
	 * never checked.
	 */
	protected void updateImportButtonAction()
	{
		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		if(pathname == null)
		{
			// No DSS pathname specified
			setStatus("No DSS Pathname Selected");
			_dssImportBtn.setEnabled(false);
			return;
		}
		else
		if(pathname.ePart() == null || pathname.ePart().length() == 0)
		{
			// No DSSPathname EPART selected				
			setStatus("No DSS E-Part Selected");
			_dssImportBtn.setEnabled(false);
			return;				
		}
		else
		if(pathname.aPart().length() == 0 && pathname.bPart().length() == 0
			&& pathname.cPart().length() == 0  &&  pathname.fPart().length() == 0)
		{
			// No DSS Pathname partial value entered
			setStatus("No DSS Pathname Entered");
			_dssImportBtn.setEnabled(false);
			return;			
		}		
		else
		if (_dataUnitsFld.getText().length() == 0 ) 
		{
			// No Data Units entered
			setStatus("No Data Units Entered");
			_dssImportBtn.setEnabled(false);
			return;			
		}				

		// An empty status clears any earlier red message once every check passes.
		setStatus("");
		_dssImportBtn.setEnabled(true);
	}
	
	/**
	 * Refreshes _tsc from the form and table first, so the single returned container reflects the
	 * current entries.
	 */
	public Vector getTimeSeriesContainers()
	{
		updateContainers();
		Vector v = new Vector(1);
		v.add(_tsc);
		return v;
	}
	
	protected int getNumBlankRows()
	{
		return 2;
	}
	
	/**
	 * Overwrites _tsc's naming fields from the pathname editor and units field and always sets the
	 * type to INST-VAL. It then asks the table to write its rows into the container; the
	 * three-slot firstError array is passed but not read here.
	 */
	protected void updateContainers()
	{
		DSSPathname path = _pathPartsPanel.getDSSPathname();
		_tsc.fileName = _parent.getDSSFilename();
		_tsc.fullName = path.pathname();
		_tsc.watershed = path.aPart();
		_tsc.location = path.bPart();
		_tsc.parameter = path.cPart();
		_tsc.version = path.fPart();
		_tsc.units = _dataUnitsFld.getText();
		_tsc.type = "INST-VAL";		
		int[] firstError = new int[3];
		_table.updateContainers(firstError);
	}
	
	/**
	 * The import button calls this with saveDts true; callers get the boolean result back.
	 */
	public abstract boolean dssImportAction(boolean saveDts);
	
	public void setStatus(String status)
	{
		_importStatusLabel.setText(status);
	}
	
	protected void setDataTypeVisible(boolean visible)
	{
		_dataTypeLabel.setVisible(visible);
		_dataTypeCombo.setVisible(visible);
	}
	
	/**
	 * Tries three lookups in turn until one finds something: a part-filter search, then a search
	 * by separate parts with A and B upper-cased and D empty, then an exact existence check of the
	 * full path. A match clears the D part of the caller's pathname object before prompting and
	 * returns the Yes/No/Cancel choice. With no match it returns YES_OPTION, so callers can treat
	 * "nothing to overwrite" like a confirmed overwrite.
	 */
	public static int checkDssPathExists(Component parentForDialog, String dssFilename, DSSPathname pathname)
	{
		DSSIdentifier dssId = new DSSIdentifier(dssFilename, pathname.getPathname());		
		Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId, "A=" + pathname.aPart() +" B=" + pathname.bPart() +" C=" + pathname.cPart()+ " E=" + pathname.ePart()+ " F=" + pathname.fPart());	 
		if(paths == null || paths.size() == 0 )
		{
			paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId, pathname.aPart().toUpperCase(), pathname.bPart().toUpperCase(), pathname.cPart(), "", pathname.ePart(), pathname.fPart());
		}
		if((paths == null || paths.size() == 0 ) && DssFileManagerImpl.getDssFileManager().exists(dssId))
		{
			paths = new Vector<String>();
			paths.add(dssId.getDSSPath());							
		}
		if(paths != null && paths.size() > 0 )
		{
			pathname.setDPart("");
			// The D part was just cleared, so the prompt shows the pathname without a date block.
			String msg = SSPI18n.getI18n("Import.Msg.OverwriteData").format(pathname.getPathname());
			String title = SSPI18n.getI18n("Import.Msg.OverwriteData.Title").getText();
			int opt = JOptionPane.showConfirmDialog(parentForDialog, msg ,
				title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			return opt;
		}	
		return JOptionPane.YES_OPTION;
	}
	
	public void setDssPathnamePartsPanelVisible(boolean visible)
	{
		_pathPartsPanel.setVisible(visible);
	}
	
	public void setUnitsFieldEditable(boolean editable)
	{
		_dataUnitsFld.setEditable(editable);
	}
	
	public void setDssPathname(String pathname)
	{
		_pathPartsPanel.setDSSPathname(pathname);
	}
	
	public void setUnits(String units)
	{
		_dataUnitsFld.setText(units);
	}
		
	/**
	 * Pathname editor whose clear action resets to C part FLOW-PEAK and E part IR-CENTURY rather
	 * than to an empty pathname.
	 */
	private class SSPTimeSeriesPathnameEditor extends TimeSeriesPathnameEditor implements FormManagementListener
	{
		SSPTimeSeriesPathnameEditor(DSSPathname pathname)
		{
			super(pathname);
		}		
		
		@Override
		public void clearPerformed()
		{
			DSSPathname pathname = new DSSPathname();
			pathname.setEPart("IR-CENTURY");
			pathname.setCPart("FLOW-PEAK");
			setDSSPathname(pathname);			
		}
	}		
}
