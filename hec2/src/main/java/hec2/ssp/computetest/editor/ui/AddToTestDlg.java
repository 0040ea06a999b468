package hec2.ssp.computetest.editor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Shared part of the dialogs that add to the compute test what it does not hold yet: a header
 * over a scrolled list of choices, with OK (adds the chosen ones) and Cancel.
 */
@SuppressWarnings("serial")
abstract class AddToTestDlg extends RmaJDialog
{
	private ButtonCmdPanel _cmdPanel;
	private boolean _canceled = true;

	AddToTestDlg(Frame parent, boolean modal, String title)
	{
		super(parent, modal);
		setTitle(title);
	}

	/**
	 * Lays out the header, the scrolled choices and the buttons, then sizes the dialog and places
	 * it over the parent.
	 */
	void buildControls(JComponent header, JComponent choices, Dimension choicesSize, Frame parent)
	{
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(header, gbc);

		JScrollPane scroll = new JScrollPane(choices);
		scroll.setPreferredSize(choicesSize);
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(scroll, gbc);

		_cmdPanel = new ButtonCmdPanel(12);
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		addListeners();
		pack();
		setLocationRelativeTo(parent);
	}

	private void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					case 4: // Cancel
						_canceled = true;
						setVisible(false);
						break;
					case 8: // OK
						_canceled = !saveForm();
						setVisible(false);
						break;
				}
			}
		});
	}

	/**
	 * @return true unless the chosen entries were added with OK
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Adds the chosen entries.
	 * @return true if any was added
	 */
	abstract boolean saveForm();
}
