package hec2.ssp.ui.datawizard.dssdataentry;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.dss.HecDataManager;
import hec.io.TimeSeriesContainer;

import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class TimeSeriesDataEntryParentPanel extends TimeSeriesDataEntryPanel {

	protected CombinedDataManager _dataManager = null;
	protected boolean _dataSaved = false;
	protected boolean _checkDataAlreadyExists = true;
	protected JFrame _parent = null;
	protected int _writeStatus = 0;

	/**
	 * Create a new TimeSeriesDataEntryParentPanel without data
	 * @param parent - Parent JFrame
	 * @param dataManager - Data manager to manage read/write/open/close
	 */
	public TimeSeriesDataEntryParentPanel(JFrame parent, CombinedDataManager dataManager) {
		this(parent, dataManager, null);
	}

	/**
	 * Create a new TimeSeriesDataEntryParentPanel with data
	 * @param parent - Parent JFrame
	 * @param dataManager - Data manager to manage read/write/open/close
	 */
	public TimeSeriesDataEntryParentPanel(JFrame parent, CombinedDataManager dataManager, TimeSeriesContainer timeSeriesContainer) {
		super(timeSeriesContainer);
		_parent = parent;
		_dataManager = dataManager;
	}

	/**
	 * Creates the data table
	 */
	protected HecDataTable createTable() {
		return new HecDataTable(_parent);
	}

	/**
	 * Graphs the data
	 */
	protected void graphicalEdit() {
		updateContainers();
		if (_timeSeriesContainer == null || _timeSeriesContainer.values.length == 0 || _timeSeriesContainer.times.length == 0) {
			JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// With a parent that is not a ListSelection, nothing is graphed and no message is shown.
		if (_parent instanceof ListSelection) {
			updateContainers();
			((ListSelection) _parent).graphicalEdit(_timeSeriesContainer);
		}
	}

	/**
	 * Saves the data to the DSS file.
	 * @return true if data save, false if not saved.
	 */
	public boolean saveData() {
		updateContainers();
		if (_timeSeriesContainer == null || _timeSeriesContainer.values == null || _timeSeriesContainer.values.length == 0 ||
		    _timeSeriesContainer.times == null || _timeSeriesContainer.times.length == 0) {
			JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Only irregular series (interval 0) are checked. Equal adjacent times pass, and the
		// reported ordinate is 1-based, so a drop at index 2 shows "Ordinate: 3".
		if (_timeSeriesContainer != null && _timeSeriesContainer.interval == 0 && _timeSeriesContainer.times.length > 1) {
			int previousTime = _timeSeriesContainer.times[0];
			for (int i = 1; i < _timeSeriesContainer.times.length; i++) {
				if (_timeSeriesContainer.times[i] < previousTime) {
					String message = "Invalid Date / time, or\n" + "Date / time  is not ascending:" + "\n" + "Ordinate: " + (i + 1);
					JOptionPane.showMessageDialog(null, message, "", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				previousTime = _timeSeriesContainer.times[i];
			}
		}

		// The global view time zone is stamped on the container before writing, so the record
		// carries that zone's ID and raw offset.
		if (TimeSeriesDataModel.getGlobalViewTimeZone() != null) {
			_timeSeriesContainer.timeZoneID = TimeSeriesDataModel.getGlobalViewTimeZone().getID();
			_timeSeriesContainer.timeZoneRawOffset = TimeSeriesDataModel.getGlobalViewTimeZone().getRawOffset();
		}

		// if no output
		// dss file is open, then set it to the default DSS file
		if (_writeStatus != 0 && !_dataManager.fileOpened()) {
			String defaultFileName = HecDataManager.defaultDSSFileName();
			if (defaultFileName != null && defaultFileName.length() > 0) {
				_dataManager.setDSSFileName(defaultFileName, true);
			}
		}

		// The overwrite prompt needs a ListSelection parent and can be turned off with
		// setCheckDataAlreadyExists.
		if (_parent instanceof ListSelection && _checkDataAlreadyExists) {
			// Ask for confirmation to overwrite any existing records.
			Vector paths = new Vector();
			paths.add(_timeSeriesContainer.fullName);
			Vector paths2 = new Vector();
			paths2.add(_timeSeriesContainer.fullName);
			int option = ((ListSelection) _parent).checkOverwriteRecords(_dataManager, paths, paths2);
			// Both No and Cancel abort the save; any other answer goes on to write.
			if (option == JOptionPane.NO_OPTION) {
				return false;
			}
			else if (option == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}

		if (_timeSeriesContainer != null) {
			_writeStatus = _dataManager.writeData(_timeSeriesContainer);
		}
		else {
			_writeStatus = -1;
		}
		// A write status from 0 through 9 counts as success and is reset to 0. Any other value is
		// kept, so the next save falls back to the default DSS file when no file is open.
		if (_writeStatus >= 0 && _writeStatus < 10) {
			_writeStatus = 0;
			_dataSaved = true;
			// Clearing the flag makes hasDataChanged report false after a successful save.
			_table.setDataChanged(false);
			if (_parent instanceof ListSelection) {
				((ListSelection) _parent).refreshCatalog();
			}
			// The return value is inverted here: choosing to go back to data entry returns false,
			// and only a saved record with no return to entry yields true.
			int answer = askReturnToDataEntryScreen();
			if (answer == JOptionPane.YES_OPTION) {
				return false;
			}
			return true;
		}
		else {
			String message = "Error in saving record:  " + _timeSeriesContainer.fullName + "\n" + "Check log window for error message.";
			JOptionPane.showMessageDialog(this, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			// On failure the container's file name is cleared.
			_timeSeriesContainer.fileName = "";
			return false;
		}
	}

	/**
	 * Ask user if he wants to enter another record
	 * @return integer representing user response JOptionPane.YES_OPTION/JOptionPane.NO_OPTION
	 */
	protected int askReturnToDataEntryScreen() {
		String message = "Record saved:  " + _timeSeriesContainer.fullName + "\n" + "Return to data entry screen?";
		return JOptionPane.showConfirmDialog(this, message, "Data Set Saved", JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Focus gained is ignored
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Event handler for focusLost
	 */
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();
		// Edits in the date, time and units fields are applied when the field loses focus.
		if (source == _startDateTextField) {
			setStartDate();
		}
		else if (source == _startTimeTextField) {
			setStartTime();
		}
		else if (source == _endDateTextField) {
			setEndDate();
		}
		else if (source == _endTimeTextField) {
			setEndTime();
		}
		else if (source == _unitsTextField) {
			updateUnits();
		}
	}

	/**
	 * Set the enabled/disabled state of the buttons
	 */
	protected void setButtonsEnabled() {
		super.setButtonsEnabled();

		if (SwingUtilities.windowForComponent(this) != null) {
			// do nothing
		}
	}

	/**
	 * Sets if data is already in file needs to be checked
	 * @param flag
	 */
	public void setCheckDataAlreadyExists(boolean flag) {
		_checkDataAlreadyExists = flag;
	}

	protected void setStartDate() {
		super.setStartDate();
	}

	protected void setStartTime() {
		super.setStartTime();
	}

	protected void setEndDate() {
		super.setEndDate();
	}

	protected void setEndTime() {
		super.setEndTime();
	}

	protected HecDataTable getTable() {
		return _table;
	}

	public TimeSeriesContainer getContainer() {
		return getData();
	}

	public boolean hasDataChanged() {
		return _table.hasDataChanged();
	}

	public boolean wasDataSaved() {
		return _dataSaved;
	}
}
