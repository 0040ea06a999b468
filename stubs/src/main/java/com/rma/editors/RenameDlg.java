/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import com.rma.model.Manager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a new name and description of a study element. On OK the new name must be non-empty
 * and, when a confirmation message is set, the user must confirm it.
 */
public class RenameDlg extends JDialog
{
	private final JTextField _nameFld = new JTextField(30);
	private final JTextField _descFld = new JTextField(30);
	private String _confirmationMessage;
	private boolean _canceled = true;
	private final String _oldName;

	/**
	 * @param parent the owner
	 * @param mgr the element renamed
	 * @param mgrType the kind of element, shown in the title
	 */
	public RenameDlg(Frame parent, Manager mgr, String mgrType)
	{
		super(parent, true);
		_oldName = mgr == null ? "" : mgr.getName();
		setTitle("Rename " + (mgrType == null ? "" : mgrType));
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addRow(panel, 0, "Current Name:", new JLabel(_oldName));
		addRow(panel, 1, "New Name:", _nameFld);
		addRow(panel, 2, "Description:", _descFld);
		_nameFld.setText(_oldName);
		_nameFld.selectAll();
		_descFld.setText(mgr == null || mgr.getDescription() == null ? "" : mgr.getDescription());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> okAction());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e ->
		{
			_canceled = true;
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	private static void addRow(JPanel panel, int row, String label, java.awt.Component comp)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 5);
		panel.add(comp, gbc);
	}

	private void okAction()
	{
		String name = getNewName();
		if (name.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please enter a name.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (_confirmationMessage != null && !name.equals(_oldName))
		{
			int opt = JOptionPane.showConfirmDialog(this, _confirmationMessage, getTitle(), JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		_canceled = false;
		setVisible(false);
	}

	/**
	 * @param message asked (yes or no) before the rename is accepted; null for none
	 */
	public void setRenameConfirmationMessage(String message)
	{
		_confirmationMessage = message;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getNewName()
	{
		return _nameFld.getText().trim();
	}

	public String getNewDescription()
	{
		return _descFld.getText().trim();
	}
}
