/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lists gauge stations in a table (import check box, number, stream, name) and retrieves the
 * data of the checked ones from the gauge web service (see {@link UsgsService}) into a DSS file.
 * Stations come from {@link PopulateTableDialog} or are typed in by number. After a retrieval the
 * time series are held by each {@link UsgsStation} and written to the file set by
 * {@link #setFileName(String)}, and {@link #retrievalComplete(boolean)} is called.
 */
public class UsgsControlPanel extends JPanel
{
	/** Retrieval mode: daily values. */
	public static final int DAILY = 1;
	/** Retrieval mode: annual peaks. */
	public static final int ANNUAL_PEAK = 4;
	/** Retrieval mode: instantaneous values. */
	public static final int INSTANTANEOUS = 6;

	private static final String[] DATA_TYPES = {"Annual Peak Data", "Daily", "Instantaneous (15-min, hourly)"};
	private static final int[] DATA_TYPE_MODES = {ANNUAL_PEAK, DAILY, INSTANTANEOUS};

	protected StationTable _stationTable;
	protected UsgsTableModel _stationTableModel;
	protected JPanel _topPanel;
	protected JComboBox<String> _dataTypeCombo;
	protected JButton _selectAllButton;
	protected JButton _deSelectAllButton;
	protected JButton _availableDatesButton;
	protected JButton _getDataButton;

	private UsgsStationList _stations = new UsgsStationList();
	private String _fileName = "";
	private String _state = "";
	private int _retrievalMode = ANNUAL_PEAK;
	private int _timeZoneOption = 2;
	private Date _dailyStart;
	private Date _dailyEnd;
	private boolean _dailyPor = true;
	private Date _instStart;
	private Date _instEnd;

	/**
	 * @param startedFromViewer and appFrame are accepted for the callers; the panel works the same
	 * in every window.
	 */
	public UsgsControlPanel(boolean startedFromViewer, Frame appFrame)
	{
		super(new GridBagLayout());
		buildControls();
	}

	protected void buildControls()
	{
		_topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		_topPanel.add(new JLabel("Data type:"), gbc);
		_dataTypeCombo = new JComboBox<>(DATA_TYPES);
		_dataTypeCombo.addActionListener(e -> dataTypeComboAction());
		gbc.gridx = 1;
		gbc.weightx = 1;
		_topPanel.add(_dataTypeCombo, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(_topPanel, gbc);

		JPanel tablePanel = new JPanel(new GridBagLayout());
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		add(tablePanel, gbc);
		GridBagConstraints tgbc = new GridBagConstraints();
		tgbc.gridx = 0;
		tgbc.gridy = 0;
		tgbc.weightx = 1;
		tgbc.weighty = 1;
		tgbc.fill = GridBagConstraints.BOTH;
		tgbc.insets = new Insets(5, 5, 5, 5);
		createTable(tablePanel, tgbc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_selectAllButton = new JButton("Select All");
		_selectAllButton.addActionListener(e -> selectAction(true));
		_deSelectAllButton = new JButton("Deselect All");
		_deSelectAllButton.addActionListener(e -> selectAction(false));
		_availableDatesButton = new JButton("Available Dates");
		_availableDatesButton.addActionListener(e -> availableDatesAction());
		_getDataButton = new JButton(getImportButtonText());
		_getDataButton.addActionListener(e -> retrieveData(true));
		buttons.add(_selectAllButton);
		buttons.add(_deSelectAllButton);
		buttons.add(_availableDatesButton);
		buttons.add(_getDataButton);
		gbc.gridy = 2;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(buttons, gbc);
	}

	/**
	 * Makes the station table, sets {@link #_stationTable} and {@link #_stationTableModel}, and
	 * adds it to the panel with the constraints given.
	 */
	protected void createTable(JPanel panel, GridBagConstraints gbc)
	{
		_stationTableModel = new UsgsTableModel(new String[] {"Import", "Station", "Basin Name", "Location", "Qualifier"},
			new boolean[] {true, true, false, false, false});
		_stationTableModel.setNumRows(3);
		DefaultStationTable table = new DefaultStationTable(_stationTableModel);
		_stationTable = table;
		panel.add(new JScrollPane(table), gbc);
	}

	/**
	 * @return the text of the retrieve button.
	 */
	protected String getImportButtonText()
	{
		return "Get Data";
	}

	/**
	 * Takes the retrieval mode from the data type combo box.
	 */
	protected void dataTypeComboAction()
	{
		int idx = _dataTypeCombo.getSelectedIndex();
		if (idx >= 0)
		{
			_retrievalMode = DATA_TYPE_MODES[idx];
		}
	}

	/**
	 * @param mode {@link #ANNUAL_PEAK}, {@link #DAILY} or {@link #INSTANTANEOUS}.
	 */
	public void setRetrievalMode(int mode)
	{
		_retrievalMode = mode;
		for (int i = 0; i < DATA_TYPE_MODES.length; i++)
		{
			if (DATA_TYPE_MODES[i] == mode && _dataTypeCombo.getSelectedIndex() != i)
			{
				_dataTypeCombo.setSelectedIndex(i);
			}
		}
	}

	/**
	 * @param option 1 for UTC, 2 for the station's local time.
	 */
	public void setTimeZoneOption(int option)
	{
		_timeZoneOption = option;
	}

	public void setDailyStartDate(Date date)
	{
		_dailyStart = date;
	}

	public void setDailyEndDate(Date date)
	{
		_dailyEnd = date;
	}

	/**
	 * @param por true to retrieve the whole period of record of daily values.
	 */
	public void setRetrieveDailyPor(boolean por)
	{
		_dailyPor = por;
	}

	public void setInstantaneousStartDate(Date date)
	{
		_instStart = date;
	}

	public void setInstantaneousEndDate(Date date)
	{
		_instEnd = date;
	}

	public void setTopPanelVisible(boolean visible)
	{
		_topPanel.setVisible(visible);
	}

	/**
	 * @param fileName the DSS file retrieved data is written to.
	 */
	public void setFileName(String fileName)
	{
		_fileName = fileName == null ? "" : fileName;
	}

	public String getFilename()
	{
		return _fileName;
	}

	/**
	 * @return the two-letter code of the state whose stations were listed last.
	 */
	public String getState()
	{
		return _state;
	}

	void setState(String state)
	{
		_state = state == null ? "" : state;
	}

	/**
	 * Makes a station for a station number typed in or listed. The default makes one of the
	 * class set by {@link PopulateTableDialog#setStationClassname(String)}.
	 */
	protected UsgsStation createStation(String name)
	{
		return PopulateTableDialog.newStation(name);
	}

	/**
	 * Checks or unchecks every station.
	 */
	public void selectAction(boolean selected)
	{
		stopEditing();
		for (int row = 0; row < _stationTableModel.getRowCount(); row++)
		{
			if (!_stationTableModel.getText(row, UsgsTableModel.ID_COLUMN).isEmpty())
			{
				_stationTableModel.setValueAt(Boolean.valueOf(selected), row, UsgsTableModel.SELECT_COLUMN);
			}
		}
	}

	/**
	 * Removes every station.
	 */
	public void clearTable()
	{
		stopEditing();
		_stations = new UsgsStationList();
		_stationTableModel.setNumRows(0);
		_stationTableModel.setNumRows(3);
	}

	/**
	 * Appends stations to the table (a station number already listed is replaced).
	 */
	void addStations(List<UsgsStation> stations)
	{
		UsgsStationList all = getStationList();
		for (UsgsStation s : stations)
		{
			UsgsStation old = all.getStation(s.getStationId());
			if (old != null)
			{
				all.set(all.indexOf(old), s);
			}
			else
			{
				all.add(s);
			}
		}
		setStations(all);
	}

	private void setStations(UsgsStationList stations)
	{
		_stations = stations;
		_stationTableModel.setNumRows(0);
		int cols = _stationTableModel.getColumnCount();
		for (UsgsStation s : stations)
		{
			Object[] values = {Boolean.valueOf(s.isSelected()), s._stationId, s._streamName, s._stationName, s._qualifier};
			Vector<Object> row = new Vector<>();
			for (int i = 0; i < cols; i++)
			{
				row.add(i < values.length ? values[i] : null);
			}
			_stationTableModel.addRow(row);
		}
	}

	/**
	 * @return the stations of the table, in table order (rows with a station number only).
	 */
	public UsgsStationList getStationList()
	{
		stopEditing();
		UsgsStationList list = new UsgsStationList();
		for (int row = 0; row < _stationTableModel.getRowCount(); row++)
		{
			String id = _stationTableModel.getText(row, UsgsTableModel.ID_COLUMN);
			if (id.isEmpty())
			{
				continue;
			}
			UsgsStation s = _stations.getStation(id);
			if (s == null)
			{
				s = createStation(id);
				s._stationId = id;
			}
			s.setSelected(_stationTableModel.isRowSelected(row));
			list.add(s);
		}
		_stations = list;
		return list;
	}

	/**
	 * @return the checked stations of the table.
	 */
	public UsgsStationList getSelectedStationList()
	{
		UsgsStationList list = new UsgsStationList();
		list.addAll(getStationList().getSelectedStationList());
		return list;
	}

	/**
	 * @return the time series of the checked stations from the last retrieval.
	 */
	public List<DataContainer> getDataContainers()
	{
		List<DataContainer> list = new ArrayList<>();
		for (UsgsStation s : getSelectedStationList())
		{
			list.addAll(s.getTimeSeriesContainers());
		}
		return list;
	}

	/**
	 * @return true when stations are given and an output file is set; otherwise tells the user.
	 */
	protected boolean isReadyForRetrieval(List stationList)
	{
		if (stationList == null || stationList.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "No stations are selected.", "Stations", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (_fileName.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "No DSS file is set to store the data in.", "DSS File", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Retrieves the data of the checked stations and writes it to the DSS file.
	 * @param showCompletion tell the user how many records were stored.
	 * @return false when nothing was retrieved.
	 */
	public boolean retrieveData(boolean showCompletion)
	{
		UsgsStationList stations = getSelectedStationList();
		if (!isReadyForRetrieval(stations))
		{
			return false;
		}
		Date start = null;
		Date end = null;
		if (_retrievalMode == DAILY && !_dailyPor)
		{
			start = _dailyStart;
			end = _dailyEnd;
		}
		else if (_retrievalMode == INSTANTANEOUS)
		{
			start = _instStart;
			end = _instEnd;
		}
		StringBuilder errors = new StringBuilder();
		int records = 0;
		Cursor cursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			for (UsgsStation station : stations)
			{
				try
				{
					station.retrieve(_retrievalMode, start, end, _timeZoneOption);
				}
				catch (IOException e)
				{
					errors.append(station.getStationId()).append(": ").append(e.getMessage()).append('\n');
					continue;
				}
				for (TimeSeriesContainer tsc : station.getTimeSeriesContainers())
				{
					tsc.fileName = _fileName;
					if (DssFileManagerImpl.getDssFileManager().write(tsc) == 0)
					{
						records++;
					}
					else
					{
						errors.append(tsc.fullName).append(": could not be written\n");
					}
				}
			}
		}
		finally
		{
			setCursor(cursor);
		}
		if (errors.length() > 0)
		{
			JOptionPane.showMessageDialog(this, "Some data could not be retrieved:\n" + errors, "Retrieve", JOptionPane.WARNING_MESSAGE);
		}
		if (records == 0)
		{
			return false;
		}
		if (showCompletion)
		{
			JOptionPane.showMessageDialog(this, records + " records stored in " + _fileName, "Retrieve", JOptionPane.INFORMATION_MESSAGE);
		}
		retrievalComplete(true);
		return true;
	}

	/**
	 * Called after a retrieval stored data.
	 */
	protected void retrievalComplete(boolean dataRetrieved)
	{
	}

	/**
	 * Shows the first and last time of the data of the checked stations held from the last
	 * retrieval.
	 */
	protected void availableDatesAction()
	{
		StringBuilder sb = new StringBuilder();
		for (UsgsStation s : getSelectedStationList())
		{
			for (TimeSeriesContainer tsc : s.getTimeSeriesContainers())
			{
				HecTime first = new HecTime();
				first.set(tsc.times[0]);
				HecTime last = new HecTime();
				last.set(tsc.times[tsc.numberValues - 1]);
				sb.append(tsc.fullName).append(": ").append(first.dateAndTime()).append(" to ").append(last.dateAndTime())
					.append(" (").append(tsc.numberValues).append(" values)\n");
			}
		}
		JOptionPane.showMessageDialog(this, sb.length() == 0 ? "No data retrieved yet." : sb.toString());
	}

	private void stopEditing()
	{
		if (_stationTable instanceof JTable && ((JTable) _stationTable).isEditing())
		{
			((JTable) _stationTable).getCellEditor().stopCellEditing();
		}
	}

	/**
	 * The plain station table.
	 */
	private static class DefaultStationTable extends JTable implements StationTable
	{
		DefaultStationTable(UsgsTableModel model)
		{
			super(model);
		}
	}
}
