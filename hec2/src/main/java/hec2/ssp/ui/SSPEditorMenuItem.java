package hec2.ssp.ui;

import hec2.ssp.editors.SSPDataEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Menu item containing a reference to an editor InternalFrame.
 * The text of the menu item is the same as the InternalFrame 
 * title.
 * 
 *
 */
public class SSPEditorMenuItem extends JMenuItem
{
	private SSPDataEditor _editor;
	private EditorFrameListener _listener;
	

	/**
	 * Constructs the menu item from an internal frame
	 */
	public SSPEditorMenuItem(SSPDataEditor editor)
	{
		// The text starts as the editor title and follows later "title" changes through the
		// listener.
		super(editor.getTitle());
		_editor = editor;		
		_listener = new EditorFrameListener();
		_editor.addPropertyChangeListener("title", _listener);
		_editor.addHierarchyListener(_listener);
	}
	
	/**
	 * @return associated Editor
	 */
	public SSPDataEditor getEditor()
	{
		return _editor;
	}
	
	/**
	 * Called when the associated internal frame is closed
	 */
	protected void windowClosed()
	{		
		// Once removed the item has no parent, so a second call does nothing.
		Component p = getParent();
		if(p != null)
			getParent().remove(this);
	}	

	class EditorFrameListener extends InternalFrameAdapter 
		implements HierarchyListener, PropertyChangeListener
	{
		/**
		 * @param e internal frame event
		 */
		public void internalFrameClosed(InternalFrameEvent e)
		{
			windowClosed();
		}

		// When showing changes, an editor that still has a size but is
		// no longer visible is treated as closed.
		public void hierarchyChanged(HierarchyEvent e)
		{
			Dimension d;
			// Only a change in showing state is handled. Other hierarchy changes are ignored.
			if( ( (e.getChangeFlags()) & HierarchyEvent.SHOWING_CHANGED) != 0) 
			{
				d = _editor.getSize();				
				if(d.height > 0 && !_editor.isVisible())
					windowClosed();
			}
		}

		/**
		 * @param evt property change event
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{			
			if("title".equals(evt.getPropertyName()))
				SSPEditorMenuItem.this.setText((String)evt.getNewValue());			
		}
		
	}
}
