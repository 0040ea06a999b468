/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the parts of a time series pathname: text fields for parts A, B, C, D and F and a combo
 * box of intervals for part E, with the whole pathname shown below. A change of a part fires a
 * property change named after it ("apart" to "fpart").
 */
public class TimeSeriesPathnameEditor extends JPanel
{
	private static final String[] INTERVALS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN", "15MIN", "20MIN",
		"30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY", "1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MON",
		"1YEAR", "IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY"};
	private static final String[] PROPERTIES = {"apart", "bpart", "cpart", "dpart", "epart", "fpart"};

	protected JLabel pathnameLabel = new JLabel("Pathname:");
	protected JTextField pathnameTextField = new JTextField();
	protected JComboBox<String> EPartComboBox = new JComboBox<>(INTERVALS);

	private final JTextField[] _fields = new JTextField[6];
	private final String[] _values = {"", "", "", "", "", ""};
	private final JPanel _partsPanel = new JPanel(new GridBagLayout());
	private boolean _updating;

	public TimeSeriesPathnameEditor(DSSPathname pathname)
	{
		super(new GridBagLayout());
		buildControls();
		setDSSPathname(pathname == null ? new DSSPathname() : pathname);
	}

	private void buildControls()
	{
		String[] labels = {"A part:", "B part:", "C part:", "D part:", "E part:", "F part:"};
		EPartComboBox.setEditable(true);
		for (int i = 0; i < 6; i++)
		{
			final int part = i;
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = (i % 3) * 2;
			gbc.gridy = i / 3;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 5, 2, 2);
			_partsPanel.add(new JLabel(labels[i]), gbc);
			gbc.gridx++;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			if (i == 4)
			{
				_partsPanel.add(EPartComboBox, gbc);
				EPartComboBox.addActionListener(e -> partChanged(4, textOf(EPartComboBox.getSelectedItem())));
			}
			else
			{
				_fields[i] = new JTextField(10);
				_partsPanel.add(_fields[i], gbc);
				_fields[i].addActionListener(e -> partChanged(part, _fields[part].getText()));
				_fields[i].addFocusListener(new FocusAdapter()
				{
					@Override
					public void focusLost(FocusEvent e)
					{
						partChanged(part, _fields[part].getText());
					}
				});
			}
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_partsPanel, gbc);
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 2);
		add(pathnameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pathnameTextField.setEditable(false);
		add(pathnameTextField, gbc);
	}

	private static String textOf(Object o)
	{
		return o == null ? "" : o.toString().trim().toUpperCase();
	}

	private void partChanged(int part, String value)
	{
		if (_updating)
		{
			return;
		}
		String v = value == null ? "" : value.trim();
		if (part == 4)
		{
			v = v.toUpperCase();
		}
		String old = _values[part];
		if (old.equals(v))
		{
			return;
		}
		_values[part] = v;
		pathnameTextField.setText(getDSSPathname().pathname());
		firePropertyChange(PROPERTIES[part], old, v);
	}

	/**
	 * Puts a titled border around the part fields.
	 */
	public void setPartsPanelBorder(String title)
	{
		_partsPanel.setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * @return a new pathname made of the parts shown.
	 */
	public DSSPathname getDSSPathname()
	{
		for (int i = 0; i < 6; i++)
		{
			if (_fields[i] != null)
			{
				partChanged(i, _fields[i].getText());
			}
		}
		DSSPathname p = new DSSPathname();
		p.setAPart(_values[0]);
		p.setBPart(_values[1]);
		p.setCPart(_values[2]);
		p.setDPart(_values[3]);
		p.setEPart(_values[4]);
		p.setFPart(_values[5]);
		return p;
	}

	/**
	 * Shows the parts of a pathname; each part that changes fires its property change.
	 */
	public void setDSSPathname(DSSPathname pathname)
	{
		String[] parts = {pathname.aPart(), pathname.bPart(), pathname.cPart(), pathname.dPart(), pathname.ePart(), pathname.fPart()};
		for (int i = 0; i < 6; i++)
		{
			String v = parts[i] == null ? "" : parts[i];
			_updating = true;
			try
			{
				if (i == 4)
				{
					EPartComboBox.setSelectedItem(v);
				}
				else
				{
					_fields[i].setText(v);
				}
			}
			finally
			{
				_updating = false;
			}
			partChanged(i, v);
		}
		pathnameTextField.setText(getDSSPathname().pathname());
	}

	public void setDSSPathname(String pathname)
	{
		setDSSPathname(new DSSPathname(pathname == null ? "" : pathname));
	}

	public void setPathname(String pathname)
	{
		setDSSPathname(pathname);
	}

	/**
	 * Sets part E.
	 */
	public void setInterval(String ePart)
	{
		EPartComboBox.setSelectedItem(ePart);
		partChanged(4, ePart);
	}
}
