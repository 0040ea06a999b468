/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * A window that shows, and optionally edits, a text file such as an analysis report.
 */
public class TextEditorFrame extends JFrame
{
	private final TextFilePanel _panel;

	/**
	 * @param id names the file to show
	 * @param editable true to allow editing and saving
	 */
	public TextEditorFrame(Identifier id, boolean editable)
	{
		super();
		_panel = new TextFilePanel(id, editable);
		setTitle(_panel.getFile() != null ? _panel.getFile().getName() : (id == null ? "" : id.getPath()));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_panel, BorderLayout.CENTER);
		setJMenuBar(buildMenuBar(editable));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeAction();
			}
		});
		pack();
	}

	private JMenuBar buildMenuBar(boolean editable)
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		if (editable)
		{
			JMenuItem save = new JMenuItem("Save");
			save.setMnemonic('S');
			save.addActionListener(e -> _panel.save());
			file.add(save);
		}
		JMenuItem close = new JMenuItem("Close");
		close.setMnemonic('C');
		close.addActionListener(e -> closeAction());
		file.add(close);
		bar.add(file);
		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('E');
		JMenuItem copy = new JMenuItem("Copy");
		copy.addActionListener(e -> _panel.getTextArea().copy());
		edit.add(copy);
		JMenuItem all = new JMenuItem("Select All");
		all.addActionListener(e -> _panel.getTextArea().selectAll());
		edit.add(all);
		bar.add(edit);
		return bar;
	}

	/**
	 * Offers to save edits, then hides the window.
	 */
	private void closeAction()
	{
		if (_panel.isModified())
		{
			int opt = JOptionPane.showConfirmDialog(this, "Save changes to " + _panel.getFile().getName() + "?",
					getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			if (opt == JOptionPane.YES_OPTION && !_panel.save())
			{
				return;
			}
		}
		setVisible(false);
		dispose();
	}

	/**
	 * Sets the size of the text area used when the window is packed.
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
