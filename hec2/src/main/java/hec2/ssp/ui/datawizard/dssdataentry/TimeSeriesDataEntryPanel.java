package hec2.ssp.ui.datawizard.dssdataentry;

import hec.dataTable.HecDataTable;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

/**
 * Entry of one DSS time series: its pathname, start and end (which time the rows of a regular
 * series), units and type, and a table of times and values. Subclasses save the record and plot
 * it.
 */
public abstract class TimeSeriesDataEntryPanel extends JPanel implements FocusListener
{
	private static final String[] TYPES = {"INST-VAL", "PER-AVER", "PER-CUM", "INST-CUM"};
	/** Time origin of the minutes of a time series. */
	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final double MISSING = -3.4028234663852886E38;
	/** Most rows that a start and end may make. */
	private static final int MAX_ROWS = 500000;

	protected TimeSeriesContainer _timeSeriesContainer;
	protected TimeSeriesPathnamePanel _pathnamePanel;
	protected JTextField _startDateTextField;
	protected JTextField _startTimeTextField;
	protected JTextField _endDateTextField;
	protected JTextField _endTimeTextField;
	protected JTextField _unitsTextField;
	protected JComboBox<String> _typeComboBox;
	protected HecDataTable _table;
	protected JButton _plotButton;
	protected JButton _saveButton;

	/**
	 * @param timeSeriesContainer the series to edit, or null for a new one
	 */
	public TimeSeriesDataEntryPanel(TimeSeriesContainer timeSeriesContainer)
	{
		super(new BorderLayout());
		_timeSeriesContainer = timeSeriesContainer != null ? timeSeriesContainer : new TimeSeriesContainer();
		if (_timeSeriesContainer.type == null || _timeSeriesContainer.type.isEmpty())
		{
			_timeSeriesContainer.type = TYPES[0];
		}
		buildControls();
		fillControls();
		setButtonsEnabled();
	}

	private void buildControls()
	{
		JPanel top = new JPanel(new GridBagLayout());
		_pathnamePanel = new TimeSeriesPathnamePanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		top.add(_pathnamePanel, gbc);

		_startDateTextField = addField(top, "Start date:", 1, 0);
		_startTimeTextField = addField(top, "Start time:", 1, 2);
		_endDateTextField = addField(top, "End date:", 2, 0);
		_endTimeTextField = addField(top, "End time:", 2, 2);
		_unitsTextField = addField(top, "Units:", 3, 0);
		_typeComboBox = new JComboBox<String>(TYPES);
		_typeComboBox.setEditable(true);
		addComponent(top, "Type:", _typeComboBox, 3, 2);
		add(top, BorderLayout.NORTH);

		_table = createTable();
		_table.setEditable(true);
		_table.setExtendable(true, 2);
		_table.setDateTimeAsTwoColumns(true);
		_table.setData(_timeSeriesContainer, true, 0);
		add(_table.getScrollPane(), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_plotButton = new JButton("Plot");
		_plotButton.addActionListener(e -> graphicalEdit());
		buttons.add(_plotButton);
		_saveButton = new JButton("Save");
		_saveButton.addActionListener(e -> saveData());
		buttons.add(_saveButton);
		add(buttons, BorderLayout.SOUTH);

		_pathnamePanel.addPropertyChangeListener(evt ->
		{
			String name = evt.getPropertyName();
			if ("epart".equals(name))
			{
				updateInterval();
			}
			if (name != null && name.endsWith("part"))
			{
				setButtonsEnabled();
			}
		});
		_typeComboBox.addActionListener(e ->
		{
			Object type = _typeComboBox.getSelectedItem();
			_timeSeriesContainer.type = type == null ? "" : type.toString();
		});
	}

	private JTextField addField(JPanel panel, String label, int row, int col)
	{
		JTextField fld = new JTextField(10);
		fld.addFocusListener(this);
		addComponent(panel, label, fld, row, col);
		return fld;
	}

	private static void addComponent(JPanel panel, String text, java.awt.Component comp, int row, int col)
	{
		JLabel label = new JLabel(text);
		label.setLabelFor(comp);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		gbc.gridx = col + 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(comp, gbc);
	}

	/**
	 * Shows the series' pathname, times, units and type.
	 */
	private void fillControls()
	{
		TimeSeriesContainer tsc = _timeSeriesContainer;
		if (tsc.fullName != null && tsc.fullName.length() > 9)
		{
			_pathnamePanel.setPathname(tsc.fullName);
		}
		_unitsTextField.setText(tsc.units == null ? "" : tsc.units);
		_typeComboBox.setSelectedItem(tsc.type);
		if (tsc.numberValues > 0 && tsc.times != null && tsc.times.length > 0)
		{
			HecTime t = new HecTime();
			t.set(tsc.times[0]);
			_startDateTextField.setText(t.date(4));
			_startTimeTextField.setText(t.time());
			t.set(tsc.times[Math.min(tsc.numberValues, tsc.times.length) - 1]);
			_endDateTextField.setText(t.date(4));
			_endTimeTextField.setText(t.time());
		}
		updateInterval();
	}

	/**
	 * @return the table of times and values; subclasses may make their own
	 */
	protected HecDataTable createTable()
	{
		return new HecDataTable(this);
	}

	/**
	 * Plots the series.
	 */
	protected abstract void graphicalEdit();

	/**
	 * Saves the series.
	 *
	 * @return true if it was saved
	 */
	public abstract boolean saveData();

	/**
	 * Save needs a pathname with an interval and at least one other part, and units.
	 */
	protected void setButtonsEnabled()
	{
		DSSPathname path = _pathnamePanel.getDSSPathname();
		boolean pathOk = !path.ePart().isEmpty()
			&& !(path.aPart().isEmpty() && path.bPart().isEmpty() && path.cPart().isEmpty() && path.fPart().isEmpty());
		_saveButton.setEnabled(pathOk && !_unitsTextField.getText().trim().isEmpty());
		_plotButton.setEnabled(_table.getRowCount() > 0);
	}

	/**
	 * @return the series' interval in minutes, 0 for an irregular series
	 */
	private int getInterval()
	{
		String ePart = _pathnamePanel.getDSSPathname().ePart();
		int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		return Math.max(0, interval);
	}

	private void updateInterval()
	{
		int interval = getInterval();
		if (interval != _timeSeriesContainer.interval)
		{
			_timeSeriesContainer.interval = interval;
			makeRows();
		}
	}

	protected void setStartDate()
	{
		makeRows();
	}

	protected void setStartTime()
	{
		makeRows();
	}

	protected void setEndDate()
	{
		makeRows();
	}

	protected void setEndTime()
	{
		makeRows();
	}

	/**
	 * @return the minutes of the date and time fields, or the undefined time if they are empty
	 *         or not valid (an invalid entry is reported)
	 */
	private int readTime(JTextField dateField, JTextField timeField)
	{
		String date = dateField.getText().trim();
		if (date.isEmpty())
		{
			return HecTime.UNDEFINED_TIME;
		}
		String time = timeField.getText().trim();
		HecTime t = new HecTime();
		int status = t.setDate(date);
		if (status == 0)
		{
			status = t.setTime(time.isEmpty() ? "2400" : time);
		}
		if (status != 0)
		{
			JOptionPane.showMessageDialog(this, "Invalid date / time:  " + date + " " + time, "Invalid date",
				JOptionPane.WARNING_MESSAGE);
			return HecTime.UNDEFINED_TIME;
		}
		return t.value();
	}

	/**
	 * Makes the rows of a regular series from its start to its end, one interval apart, keeping the
	 * values already entered at those times; an irregular series only takes the start time for its
	 * first row.
	 */
	private void makeRows()
	{
		int start = readTime(_startDateTextField, _startTimeTextField);
		if (start == HecTime.UNDEFINED_TIME)
		{
			return;
		}
		TimeSeriesContainer tsc = _timeSeriesContainer;
		_table.updateContainers(new int[3]);
		tsc.startTime = start;
		int interval = tsc.interval;
		int end = readTime(_endDateTextField, _endTimeTextField);
		if (interval <= 0 || end == HecTime.UNDEFINED_TIME || end < start)
		{
			_table.setData(tsc, false, 0);
			_table.initializeEntryStartTime();
			setButtonsEnabled();
			return;
		}
		Map<Integer, Double> entered = new HashMap<Integer, Double>();
		for (int i = 0; i < tsc.numberValues && tsc.times != null && i < tsc.times.length; i++)
		{
			entered.put(tsc.times[i], tsc.values[i]);
		}
		int count = 0;
		for (int t = start; t <= end && count < MAX_ROWS; t = nextTime(t, interval))
		{
			count++;
		}
		tsc.times = new int[count];
		tsc.values = new double[count];
		int t = start;
		for (int i = 0; i < count; i++)
		{
			tsc.times[i] = t;
			Double v = entered.get(t);
			tsc.values[i] = v == null ? MISSING : v;
			t = nextTime(t, interval);
		}
		tsc.numberValues = count;
		tsc.endTime = count > 0 ? tsc.times[count - 1] : start;
		_table.setData(tsc, true, 0);
		setButtonsEnabled();
	}

	/**
	 * @return the time one interval later; intervals of a month or more step by calendar months
	 */
	private static int nextTime(int minutes, int interval)
	{
		if (interval < 40000)
		{
			return minutes + interval;
		}
		LocalDateTime t = BASE.plusMinutes(minutes);
		t = interval >= 525600 ? t.plusYears(interval / 525600) : t.plusMonths(interval / 43200);
		return (int)java.time.Duration.between(BASE, t).toMinutes();
	}

	/**
	 * Gives the series the units typed in.
	 */
	protected void updateUnits()
	{
		_timeSeriesContainer.units = _unitsTextField.getText().trim();
		_table.repaint();
		setButtonsEnabled();
	}

	/**
	 * Writes the table and the fields into the series.
	 */
	protected void updateContainers()
	{
		TimeSeriesContainer tsc = _timeSeriesContainer;
		DSSPathname path = _pathnamePanel.getDSSPathname();
		tsc.fullName = path.pathname();
		tsc.watershed = path.aPart();
		tsc.location = path.bPart();
		tsc.parameter = path.cPart();
		tsc.version = path.fPart();
		tsc.interval = getInterval();
		tsc.units = _unitsTextField.getText().trim();
		Object type = _typeComboBox.getSelectedItem();
		tsc.type = type == null ? "" : type.toString();
		_table.updateContainers(new int[3]);
	}

	/**
	 * @return the series with the entries made so far
	 */
	public TimeSeriesContainer getData()
	{
		updateContainers();
		return _timeSeriesContainer;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Applies an edit of the dates, times or units when its field loses focus.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		Object source = e.getSource();
		if (source == _startDateTextField)
		{
			setStartDate();
		}
		else if (source == _startTimeTextField)
		{
			setStartTime();
		}
		else if (source == _endDateTextField)
		{
			setEndDate();
		}
		else if (source == _endTimeTextField)
		{
			setEndTime();
		}
		else if (source == _unitsTextField)
		{
			updateUnits();
		}
	}
}
