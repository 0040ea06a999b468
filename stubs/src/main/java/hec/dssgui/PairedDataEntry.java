/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window to enter paired data and save it to the DSS file of a {@link CombinedDataManager}:
 * the pathname, the units, and one line per ordinate holding x and then the y of each curve,
 * separated by blanks, commas or tabs.
 */
public class PairedDataEntry extends JFrame
{
	private final CombinedDataManager _dataManager;
	private final JTextField _pathField = new JTextField("/////////");
	private final JTextField _xUnitsField = new JTextField(8);
	private final JTextField _yUnitsField = new JTextField(8);
	private final JTextArea _values = new JTextArea(15, 40);

	public PairedDataEntry(Frame parent, CombinedDataManager dataManager)
	{
		super("Paired Data Entry");
		_dataManager = dataManager;
		JPanel top = new JPanel(new GridLayout(3, 2, 4, 4));
		top.add(new JLabel("Pathname (/A/B/X-Y/D/E/F/):"));
		top.add(_pathField);
		top.add(new JLabel("X units:"));
		top.add(_xUnitsField);
		top.add(new JLabel("Y units:"));
		top.add(_yUnitsField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		save.addActionListener(e -> saveData());
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		buttons.add(save);
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_values), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Writes the entered data.
	 * @return true when saved.
	 */
	public boolean saveData()
	{
		List<double[]> rows = new ArrayList<>();
		int curves = -1;
		try
		{
			for (String line : _values.getText().split("\\R"))
			{
				String t = line.trim();
				if (t.isEmpty())
				{
					continue;
				}
				String[] cells = t.split("[\\s,;]+");
				if (curves < 0)
				{
					curves = cells.length - 1;
				}
				if (cells.length - 1 != curves || curves < 1)
				{
					throw new NumberFormatException("every line needs x and the same number of y values");
				}
				double[] row = new double[cells.length];
				for (int i = 0; i < cells.length; i++)
				{
					row[i] = Double.parseDouble(cells[i]);
				}
				rows.add(row);
			}
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "The values cannot be read: " + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (rows.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "There are no values to save", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		DSSPathname path = new DSSPathname(_pathField.getText().trim());
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = path.pathname();
		pdc.watershed = path.aPart();
		pdc.location = path.bPart();
		pdc.version = path.fPart();
		String[] xy = path.cPart().split("-", 2);
		pdc.xparameter = xy[0];
		pdc.yparameter = xy.length > 1 ? xy[1] : "";
		pdc.xunits = _xUnitsField.getText().trim();
		pdc.yunits = _yUnitsField.getText().trim();
		pdc.numberOrdinates = rows.size();
		pdc.numberCurves = curves;
		pdc.xOrdinates = new double[rows.size()];
		pdc.yOrdinates = new double[curves][rows.size()];
		for (int i = 0; i < rows.size(); i++)
		{
			pdc.xOrdinates[i] = rows.get(i)[0];
			for (int c = 0; c < curves; c++)
			{
				pdc.yOrdinates[c][i] = rows.get(i)[c + 1];
			}
		}
		if (_dataManager == null || _dataManager.writeData(pdc) != 0)
		{
			JOptionPane.showMessageDialog(this, "Error in saving record: " + pdc.fullName, getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		JOptionPane.showMessageDialog(this, "Record saved: " + pdc.fullName, getTitle(), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}
}
