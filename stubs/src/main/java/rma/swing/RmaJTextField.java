/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Text field that tracks whether its text was changed. A change marks the field modified, shows
 * it in the change colour (when one is set) and marks the enclosing form modified.
 */
public class RmaJTextField extends JTextField implements Modifiable, FormManagementListener
{
	private boolean _modifiable = true;
	private boolean _modified;
	private boolean _forwardModifiedEvents = true;
	private Color _changeColor;
	private Color _normalForeground;
	private final DocumentListener _docListener = new DocumentListener()
	{
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			textChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			textChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
			textChanged();
		}
	};

	public RmaJTextField()
	{
		this(null, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, columns);
	}

	public RmaJTextField(String text)
	{
		this(text, 0);
	}

	public RmaJTextField(String text, int columns)
	{
		super(text, columns);
		getDocument().addDocumentListener(_docListener);
	}

	@Override
	public void setDocument(Document doc)
	{
		Document old = getDocument();
		if (old != null && _docListener != null)
		{
			old.removeDocumentListener(_docListener);
		}
		super.setDocument(doc);
		if (doc != null && _docListener != null)
		{
			doc.addDocumentListener(_docListener);
		}
	}

	/**
	 * Called when the text changed; marks the field modified when it is modifiable.
	 */
	protected void textChanged()
	{
		if (_modifiable)
		{
			setModified(true);
		}
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		updateChangeColor();
		if (modified && _forwardModifiedEvents)
		{
			RMAUtil.setParentModified(this);
		}
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModifiable()
	{
		return _modifiable;
	}

	/**
	 * Whether a change also marks the enclosing form modified (on by default).
	 */
	public void setFowardModifiedEvents(boolean forward)
	{
		_forwardModifiedEvents = forward;
	}

	public boolean forwardModifiedEvents()
	{
		return _forwardModifiedEvents;
	}

	/**
	 * The text colour used while the field is modified; null for none.
	 */
	public void setChangeColor(Color color)
	{
		_changeColor = color;
		updateChangeColor();
	}

	private void updateChangeColor()
	{
		if (_changeColor == null)
		{
			return;
		}
		if (_modified)
		{
			if (_normalForeground == null)
			{
				_normalForeground = getForeground();
			}
			super.setForeground(_changeColor);
		}
		else if (_normalForeground != null)
		{
			super.setForeground(_normalForeground);
			_normalForeground = null;
		}
	}

	/**
	 * Empties the field.
	 */
	@Override
	public void clearPerformed()
	{
		setText("");
		setModified(false);
	}
}
