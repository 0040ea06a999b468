/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The text area shared by the text editor frame and dialog: it shows the text of the file named
 * by an Identifier, and saves it back when editable.
 */
class TextFilePanel extends JPanel
{
	private final JTextArea _textArea = new JTextArea();
	private final JScrollPane _scrollPane = new JScrollPane(_textArea);
	private File _file;
	private boolean _modified;

	TextFilePanel(Identifier id, boolean editable)
	{
		super(new BorderLayout());
		_textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		_textArea.setEditable(editable);
		_textArea.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			@Override
			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				_modified = true;
			}

			@Override
			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				_modified = true;
			}

			@Override
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}
		});
		add(_scrollPane, BorderLayout.CENTER);
		load(id);
	}

	/**
	 * Reads the file of the identifier into the text area.
	 *
	 * @return false if the file could not be read
	 */
	boolean load(Identifier id)
	{
		_file = id == null ? null : id.getFile();
		String text = "";
		boolean ok = true;
		if (_file != null && _file.isFile())
		{
			try
			{
				text = read(_file);
			}
			catch (IOException e)
			{
				text = "Cannot read " + _file.getPath() + ": " + e.getMessage();
				ok = false;
			}
		}
		_textArea.setText(text);
		_textArea.setCaretPosition(0);
		_modified = false;
		return ok;
	}

	private static String read(File f) throws IOException
	{
		byte[] bytes = Files.readAllBytes(f.toPath());
		try
		{
			return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
		}
		catch (java.nio.charset.CharacterCodingException e)
		{
			return new String(bytes, Charset.forName("ISO-8859-1"));
		}
	}

	/**
	 * Writes the text back to the file.
	 *
	 * @return false if there is no file or it could not be written
	 */
	boolean save()
	{
		if (_file == null)
		{
			return false;
		}
		try
		{
			Files.write(_file.toPath(), _textArea.getText().getBytes(StandardCharsets.UTF_8));
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot write " + _file.getPath() + ": " + e.getMessage(),
					"Save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	boolean isEditable()
	{
		return _textArea.isEditable();
	}

	boolean isModified()
	{
		return _modified && _textArea.isEditable();
	}

	File getFile()
	{
		return _file;
	}

	JTextArea getTextArea()
	{
		return _textArea;
	}

	void setEditorFont(Font font)
	{
		_textArea.setFont(font);
	}

	Font getEditorFont()
	{
		return _textArea.getFont();
	}

	void setDefaultSize(int width, int height)
	{
		_scrollPane.setPreferredSize(new Dimension(width, height));
	}
}
