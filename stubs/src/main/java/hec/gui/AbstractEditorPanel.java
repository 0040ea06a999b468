/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import hec.lang.NamedType;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import rma.lang.Modifiable;

/**
 * A page of an editor: it shows an object ({@link #fillPanel(NamedType)}) and writes the user's
 * edits back to it ({@link #savePanel(NamedType)}), and keeps a modified flag.
 */
public abstract class AbstractEditorPanel extends JPanel implements Modifiable
{
	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public AbstractEditorPanel()
	{
		super();
	}

	public AbstractEditorPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * @return the title of this page's tab.
	 */
	public abstract String getTabname();

	/**
	 * Shows the object in the page's fields.
	 */
	public abstract void fillPanel(NamedType dobj);

	/**
	 * Writes the page's fields to the object.
	 * @return false when the fields hold something that cannot be saved.
	 */
	public abstract boolean savePanel(NamedType dobj);

	/**
	 * Writes the page's fields to the object it shows.
	 * @return false when the fields hold something that cannot be saved.
	 */
	public boolean savePanel()
	{
		return savePanel(null);
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Marks the page modified or not; while modified events are ignored (the page is being
	 * filled), it does not become modified.
	 */
	@Override
	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
	}

	/**
	 * @param ignore true while the page is filled by the program, so its changes do not count as
	 *        edits
	 */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public boolean isIgnoringModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}
}
