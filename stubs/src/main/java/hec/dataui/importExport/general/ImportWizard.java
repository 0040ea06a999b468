/* Stand-in for the outside import library (hec.dataui.importExport.general), written from the program's calls. */
package hec.dataui.importExport.general;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Imports time series from a delimited text file (tabs, commas, semicolons or blanks). {@link #begin()}
 * asks for the file, then shows its cells in an {@link ImportTable}: a right click on a column
 * title says what the column holds (values, or a part of the date and time). With the pathname
 * parts, units and type entered, "Data Entry" or "Import" makes one time series per value column.
 * Observers are told with an ActionEvent whose command is "fileSelected" (a file was picked),
 * "importDataEntry" (review the series, {@link #getSelectedData()}) or "importComplete" (the
 * series are ready, {@link #getData()}).
 */
public class ImportWizard extends Observable
{
	private static final String[][] INSTRUCTIONS = {{"Data", "100"}, {"Date and Time", "10"}, {"Date", "11"}, {"Time", "12"},
		{"Hour", "13"}, {"Minute", "14"}, {"Day", "15"}, {"Month", "16"}, {"Year", "17"}, {"Julian Day", "18"},
		{"Day Month / Month Year", "19"}, {"Month Day", "20"}, {"Skip Column", "-1"}, {"Clear", "0"}};

	private File _file;
	private JDialog _dialog;
	private ImportTable _table;
	private final JTextField[] _parts = new JTextField[6];
	private final JTextField _unitsField = new JTextField("CFS", 8);
	private final JComboBox<String> _typeCombo = new JComboBox<>(new String[] {"INST-VAL", "PER-AVER", "PER-CUM", "INST-CUM"});
	private Vector<TimeSeriesContainer> _data = new Vector<>();
	private String _message = "";

	public ImportWizard()
	{
	}

	/**
	 * Asks for the text file, then shows the import window.
	 */
	public void begin()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Text File to Import");
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		_file = chooser.getSelectedFile();
		notify("fileSelected");
		List<String> lines;
		try
		{
			lines = Files.readAllLines(_file.toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			try
			{
				lines = Files.readAllLines(_file.toPath(), StandardCharsets.ISO_8859_1);
			}
			catch (IOException e2)
			{
				JOptionPane.showMessageDialog(null, "The file cannot be read: " + e2.getMessage(), "Import", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		buildDialog(parse(lines));
		_dialog.setVisible(true);
	}

	private void notify(String command)
	{
		setChanged();
		notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Splits the lines at the first of tab, comma, semicolon or blank found in the first five
	 * lines; blanks in a row count as one.
	 */
	static Vector<String[]> parse(List<String> lines)
	{
		String delim = null;
		for (String d : new String[] {"\t", ",", ";", " "})
		{
			for (int i = 0; i < Math.min(5, lines.size()) && delim == null; i++)
			{
				if (lines.get(i).contains(d))
				{
					delim = d;
				}
			}
			if (delim != null)
			{
				break;
			}
		}
		Vector<String[]> rows = new Vector<>();
		for (String line : lines)
		{
			if (delim == null)
			{
				rows.add(new String[] {line.trim()});
			}
			else if (delim.equals(" "))
			{
				StringTokenizer st = new StringTokenizer(line, " ");
				String[] cells = new String[st.countTokens()];
				for (int i = 0; i < cells.length; i++)
				{
					cells[i] = st.nextToken().trim();
				}
				rows.add(cells);
			}
			else
			{
				String[] cells = line.split(delim, -1);
				for (int i = 0; i < cells.length; i++)
				{
					cells[i] = cells[i].trim().replaceAll("^\"|\"$", "");
				}
				rows.add(cells);
			}
		}
		return rows;
	}

	private void buildDialog(Vector<String[]> rows)
	{
		int maxCols = 0;
		for (String[] r : rows)
		{
			maxCols = Math.max(maxCols, r.length);
		}
		String[] headers = new String[maxCols + 1];
		headers[0] = "Row \\ Col";
		for (int i = 1; i <= maxCols; i++)
		{
			headers[i] = columnName(i - 1);
		}
		ImportTableModel model = new ImportTableModel(headers);
		model.setRows(rows);
		_table = new ImportTable(null);
		_table.setModel(model);
		_table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				headerPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				headerPopup(e);
			}
		});

		_dialog = new JDialog((java.awt.Frame) null, "Import " + _file.getName(), false);
		JPanel help = new JPanel(new FlowLayout(FlowLayout.LEFT));
		help.add(new JLabel("Right-click a column title to say what the column holds."));

		JPanel pathPanel = new JPanel(new GridBagLayout());
		String[] names = {"A", "B", "C", "D", "E", "F"};
		String[] defaults = {"", _file.getName().replaceFirst("\\.[^.]*$", "").toUpperCase(), "FLOW", "", "IR-YEAR", "IMPORT"};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 4, 2, 4);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		for (int i = 0; i < 6; i++)
		{
			gbc.gridx = i;
			gbc.gridy = 0;
			pathPanel.add(new JLabel("Part " + names[i]), gbc);
			gbc.gridy = 1;
			gbc.weightx = 1;
			_parts[i] = new JTextField(defaults[i], 8);
			pathPanel.add(_parts[i], gbc);
			gbc.weightx = 0;
		}
		_parts[3].setEnabled(false);
		gbc.gridx = 0;
		gbc.gridy = 2;
		pathPanel.add(new JLabel("Units"), gbc);
		gbc.gridx = 1;
		pathPanel.add(_unitsField, gbc);
		gbc.gridx = 2;
		pathPanel.add(new JLabel("Type"), gbc);
		gbc.gridx = 3;
		pathPanel.add(_typeCombo, gbc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton entry = new JButton("Data Entry...");
		entry.addActionListener(e -> {
			if (buildData())
			{
				notify("importDataEntry");
			}
		});
		JButton imp = new JButton("Import");
		imp.addActionListener(e -> {
			if (buildData())
			{
				notify("importComplete");
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> close());
		buttons.add(entry);
		buttons.add(imp);
		buttons.add(cancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(pathPanel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(help, BorderLayout.NORTH);
		_dialog.getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_dialog.getContentPane().add(south, BorderLayout.SOUTH);
		_dialog.setSize(800, 600);
		_dialog.setLocationRelativeTo(null);
	}

	private static String columnName(int i)
	{
		StringBuilder sb = new StringBuilder();
		int n = i;
		do
		{
			sb.insert(0, (char) ('A' + n % 26));
			n = n / 26 - 1;
		}
		while (n >= 0);
		return sb.toString();
	}

	private void headerPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		int column = _table.convertColumnIndexToModel(_table.columnAtPoint(e.getPoint()));
		if (column <= 0)
		{
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (String[] inst : INSTRUCTIONS)
		{
			JMenuItem item = new JMenuItem(inst[0]);
			int code = Integer.parseInt(inst[1]);
			item.addActionListener(ev -> {
				ImportTableModel model = (ImportTableModel) _table.getModel();
				if (code < 0)
				{
					model.setSkippedColumn(column, !model.isSkippedColumn(column));
				}
				else
				{
					_table._column = column;
					_table.setColumn(code);
				}
			});
			menu.add(item);
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Makes a time series of each value column from the data rows.
	 * @return false (after telling the user) when there is no column of values or no time.
	 */
	private boolean buildData()
	{
		ImportTableModel model = (ImportTableModel) _table.getModel();
		List<Integer> dataColumns = new ArrayList<>();
		for (int c = 1; c < model.getColumnCount(); c++)
		{
			if (model.getColumnInstruction(c) >= ImportTableModel.DATA && !model.isSkippedColumn(c))
			{
				dataColumns.add(c);
			}
		}
		if (dataColumns.isEmpty() || !model.getFirstTime().isDefined())
		{
			JOptionPane.showMessageDialog(_dialog, "Mark a column of values and the column(s) of dates first.", "Import",
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		String epart = _parts[4].getText().trim().toUpperCase();
		int interval = epart.startsWith("IR-") ? 0 : HecTimeSeriesBase.getIntervalFromEPart(epart);
		Vector<TimeSeriesContainer> data = new Vector<>();
		HecTime t = new HecTime();
		for (int c : dataColumns)
		{
			List<Integer> times = new ArrayList<>();
			List<Double> values = new ArrayList<>();
			for (int r = 0; r < model.getRowCount(); r++)
			{
				if (model.isSkippedRow(r) || !model.isDataRow(r))
				{
					continue;
				}
				String s = String.valueOf(model.getValueAt(r, c)).trim().replace(",", "");
				double v;
				try
				{
					v = Double.parseDouble(s);
				}
				catch (NumberFormatException ex)
				{
					continue;
				}
				model.getTime(r, t);
				if (!t.isDefined())
				{
					continue;
				}
				times.add(t.value());
				values.add(v);
			}
			if (times.isEmpty())
			{
				continue;
			}
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.watershed = _parts[0].getText().trim();
			tsc.location = _parts[1].getText().trim();
			tsc.parameter = _parts[2].getText().trim() + (dataColumns.size() > 1 ? "-" + model.getColumnName(c) : "");
			tsc.version = _parts[5].getText().trim();
			tsc.units = _unitsField.getText().trim();
			tsc.type = String.valueOf(_typeCombo.getSelectedItem());
			tsc.interval = interval;
			tsc.numberValues = times.size();
			tsc.times = new int[times.size()];
			tsc.values = new double[times.size()];
			for (int i = 0; i < times.size(); i++)
			{
				tsc.times[i] = times.get(i);
				tsc.values[i] = values.get(i);
			}
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.times.length - 1];
			HecTime start = new HecTime();
			start.set(tsc.startTime);
			tsc.fullName = "/" + tsc.watershed + "/" + tsc.location + "/" + tsc.parameter + "/" + start.date(104) + "/" + epart + "/"
				+ tsc.version + "/";
			tsc.fileName = "";
			data.add(tsc);
		}
		if (data.isEmpty())
		{
			JOptionPane.showMessageDialog(_dialog, "No row has both a time and a value.", "Import", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		_data = data;
		_message = data.size() + " time series made from " + _file.getName();
		return true;
	}

	/**
	 * @return the file picked, or null.
	 */
	public File getFile()
	{
		return _file;
	}

	/**
	 * @return the series made for review.
	 */
	public Vector getSelectedData()
	{
		return new Vector<>(_data);
	}

	/**
	 * @return the series made.
	 */
	public Vector getData()
	{
		return new Vector<>(_data);
	}

	/**
	 * @return a line telling what was made.
	 */
	public String getMessage()
	{
		return _message;
	}

	/**
	 * Closes the import window.
	 */
	public void close()
	{
		if (_dialog != null)
		{
			_dialog.dispose();
		}
	}
}
