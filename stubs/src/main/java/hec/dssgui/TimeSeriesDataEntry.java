/* Stand-in for the outside DSS viewer library (hec.dssgui), written from the program's calls. */
package hec.dssgui;

import hec.dataTable.HecDataTable;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog to review and edit a time series (pathname, units, type and values) and save it to
 * the DSS file of a {@link CombinedDataManager}.
 */
public class TimeSeriesDataEntry extends JDialog
{
	private final CombinedDataManager _dataManager;
	private final TimeSeriesContainer _tsc;
	private final TimeSeriesPathnameEditor _pathEditor;
	private final JTextField _unitsField = new JTextField(10);
	private final JTextField _typeField = new JTextField(10);
	private final HecDataTable _table;

	public TimeSeriesDataEntry(Frame parent, CombinedDataManager dataManager, TimeSeriesContainer tsc)
	{
		super(parent, "Time Series Data Entry", false);
		_dataManager = dataManager;
		_tsc = tsc == null ? new TimeSeriesContainer() : tsc;
		_pathEditor = new TimeSeriesPathnameEditor(new DSSPathname(_tsc.fullName == null ? "" : _tsc.fullName));
		_table = new HecDataTable(this, true);
		buildControls();
		setSize(650, 550);
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		JPanel top = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_pathEditor.setPartsPanelBorder("Pathname");
		top.add(_pathEditor, gbc);
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		top.add(new JLabel("Units:"), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		_unitsField.setText(_tsc.units == null ? "" : _tsc.units);
		top.add(_unitsField, gbc);
		gbc.gridx = 2;
		gbc.weightx = 0;
		top.add(new JLabel("Type:"), gbc);
		gbc.gridx = 3;
		gbc.weightx = 1;
		_typeField.setText(_tsc.type == null ? "INST-VAL" : _tsc.type);
		top.add(_typeField, gbc);

		_table.setDateTimeAsTwoColumns(true);
		_table.setExtendable(true, 2);
		_table.setData(_tsc, true, 0);
		_table.setEditable(true);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		save.addActionListener(e -> {
			if (saveData())
			{
				setVisible(false);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(save);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Writes the edited series to the manager's file, asking first when the record exists.
	 * @return true when saved.
	 */
	public boolean saveData()
	{
		int[] error = new int[3];
		_table.updateContainers(error);
		if (error[0] >= 0)
		{
			JOptionPane.showMessageDialog(this, "Row " + (error[0] + 1) + " has a value but no valid date and time.", getTitle(),
				JOptionPane.WARNING_MESSAGE);
			return false;
		}
		DSSPathname path = _pathEditor.getDSSPathname();
		_tsc.fullName = path.pathname();
		_tsc.watershed = path.aPart();
		_tsc.location = path.bPart();
		_tsc.parameter = path.cPart();
		_tsc.version = path.fPart();
		_tsc.units = _unitsField.getText().trim();
		_tsc.type = _typeField.getText().trim();
		if (_tsc.numberValues == 0)
		{
			JOptionPane.showMessageDialog(this, "There are no values in the table", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_dataManager == null || !_dataManager.fileOpened())
		{
			JOptionPane.showMessageDialog(this, "No DSS file is open to save to.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_dataManager.recordExists(_tsc.fullName))
		{
			int opt = JOptionPane.showConfirmDialog(this, "Overwrite " + _tsc.fullName + "?", getTitle(), JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION)
			{
				return false;
			}
		}
		if (_dataManager.writeData(_tsc) != 0)
		{
			JOptionPane.showMessageDialog(this, "Error in saving record: " + _tsc.fullName, getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		_table.setDataChanged(false);
		return true;
	}
}
