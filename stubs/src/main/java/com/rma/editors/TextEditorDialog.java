/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that shows, and optionally edits, a text file such as a compute log.
 */
public class TextEditorDialog extends JDialog
{
	private TextFilePanel _panel;

	/**
	 * @param parent the owner
	 * @param modal true for a modal dialog
	 * @param id names the file to show
	 * @param editable true to allow editing and saving
	 */
	public TextEditorDialog(Frame parent, boolean modal, Identifier id, boolean editable)
	{
		super(parent, modal);
		buildControls(id, editable);
	}

	public TextEditorDialog(Dialog parent, boolean modal, Identifier id, boolean editable)
	{
		super(parent, modal);
		buildControls(id, editable);
	}

	private void buildControls(Identifier id, boolean editable)
	{
		_panel = new TextFilePanel(id, editable);
		setTitle(_panel.getFile() != null ? _panel.getFile().getName() : (id == null ? "" : id.getPath()));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (editable)
		{
			JButton save = new JButton("Save");
			save.addActionListener(e -> _panel.save());
			buttons.add(save);
		}
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
	}

	/**
	 * Sets the size of the text area used when the dialog is packed.
	 */
	public void setDefaultSize(int width, int height)
	{
		_panel.setDefaultSize(width, height);
	}

	public void setEditorFont(Font font)
	{
		_panel.setEditorFont(font);
	}

	public Font getEditorFont()
	{
		return _panel.getEditorFont();
	}
}
