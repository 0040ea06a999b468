/* Stand-in for the outside data library (hec.client), written from the program's calls. */
package hec.client;

import hec.io.Identifier;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows (and, when editable, edits) the text file of an identifier. The text area is in the
 * first grid row, so a caller may add buttons below it.
 */
public class TextEditorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextArea _text = new JTextArea(30, 90);
	private final boolean _editable;
	private Identifier _id;
	private String _loaded = "";

	public TextEditorPanel(Identifier id, boolean editable)
	{
		super(new GridBagLayout());
		_id = id;
		_editable = editable;
		_text.setEditable(editable);
		_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(_text), c);
	}

	/** Reads the file into the text area. */
	public void init()
	{
		reloadForm();
	}

	/** Shows the file of another identifier; returns whether it was read. */
	public boolean fillForm(Identifier id)
	{
		_id = id;
		return reloadForm();
	}

	/** Reads the file again; returns whether it was read. */
	public boolean reloadForm()
	{
		File file = file();
		if (file == null || !file.isFile())
		{
			_loaded = "";
			_text.setText("");
			return false;
		}
		try
		{
			_loaded = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			_text.setText(_loaded);
			_text.setCaretPosition(0);
			return true;
		}
		catch (IOException e)
		{
			_text.setText("Cannot read " + file + ": " + e.getMessage());
			return false;
		}
	}

	/** The selected text, or all of it when nothing is selected. */
	public String getSelectionBlock()
	{
		String selected = _text.getSelectedText();
		return selected == null || selected.isEmpty() ? _text.getText() : selected;
	}

	/** On closing, offers to save changed text of an editable file. */
	public void closeAction()
	{
		if (!_editable || _text.getText().equals(_loaded))
		{
			return;
		}
		File file = file();
		if (file == null)
		{
			return;
		}
		int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + file.getName() + "?", "Save",
			JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION)
		{
			try
			{
				Files.write(file.toPath(), _text.getText().getBytes(StandardCharsets.UTF_8));
				_loaded = _text.getText();
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, "Cannot save " + file + ": " + e.getMessage());
			}
		}
	}

	private File file()
	{
		if (_id == null)
		{
			return null;
		}
		return _id.getFile();
	}
}
