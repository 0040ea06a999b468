/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.io.DssFileManagerImpl;

import hec.io.DSSIdentifier;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Saves a data container to a DSS file under a pathname the user may change.
 */
public class DssSaveAsDlg extends JDialog
{
	private final DataContainer _dc;
	private final JTextField _fileFld = new JTextField(40);
	private final JTextField _pathFld = new JTextField(40);
	private boolean _checkOverwrite = true;
	private boolean _canceled = true;

	public DssSaveAsDlg(Frame parent, DataContainer dc)
	{
		super(parent, "Save to DSS", true);
		_dc = dc;
		_fileFld.setText(dc.fileName == null ? "" : dc.fileName);
		_pathFld.setText(dc.fullName == null ? "" : dc.fullName);
		JPanel fields = new JPanel(new GridLayout(0, 1, 3, 3));
		fields.add(new JLabel("DSS file:"));
		fields.add(_fileFld);
		fields.add(new JLabel("Pathname:"));
		fields.add(_pathFld);
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton ok = new JButton("Save");
		ok.addActionListener(e ->
		{
			saveData();
			if (!_canceled)
			{
				setVisible(false);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e ->
		{
			_canceled = true;
			setVisible(false);
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * When true, saving over an existing record is confirmed first.
	 */
	public void setCheckOverwrite(boolean check)
	{
		_checkOverwrite = check;
	}

	/**
	 * Writes the container to the file and pathname of the fields.
	 */
	public void saveData()
	{
		String file = _fileFld.getText().trim();
		String path = _pathFld.getText().trim();
		if (file.isEmpty() || path.isEmpty())
		{
			_canceled = true;
			return;
		}
		if (_checkOverwrite && DssFileManagerImpl.getDssFileManager().exists(new DSSIdentifier(file, path)))
		{
			int opt = JOptionPane.showConfirmDialog(this, path + " exists. Replace it?", "Save",
					JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION)
			{
				_canceled = true;
				return;
			}
		}
		_dc.fileName = file;
		_dc.fullName = path;
		_canceled = DssFileManagerImpl.getDssFileManager().write(_dc) != 0;
	}

	/**
	 * @return true if nothing was saved
	 */
	public boolean canceled()
	{
		return _canceled;
	}
}
