/*
 * Marks a tab's title with a trailing asterisk while a help panel inside that tab reports unsaved
 * changes, and can reset the tab titles to their plain names.
 */
package hec2.ssp.ui;

import com.rma.event.ModifiableListener;

import java.awt.Component;

import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.swing.RmaJTabbedPane;

public class AnalysisTabbedPane extends RmaJTabbedPane implements ModifiableListener
{
	private static final long serialVersionUID = 1L;

	@Override
	public void modifiedStateChanged( Modifiable modifiedPanel, boolean isModified )
	{
		if( !( modifiedPanel instanceof AbstractHelpPanel ) )
		{
			return;
		}

		AbstractHelpPanel tab = (AbstractHelpPanel)modifiedPanel;
		String tabName = tab.getTabname();
		for( int tabIndex = 0; tabIndex < getTabCount(); tabIndex++ )
		{
			// The panel that changed may be nested anywhere inside a tab, so each tab's component
			// is checked as an ancestor; only the first matching tab is retitled.
			if( SwingUtilities.isDescendingFrom( tab, getComponentAt( tabIndex ) ) )
			{
				setTitleAt( tabIndex, getModifiedTitle( tabName, isModified ) );
				return;
			}
		}
	}
	
	/**
	 * Only tabs whose direct component is a help panel are reset; any other tab keeps its current
	 * title.
	 */
	public void unmodifyAll()
	{
		for( int tabIndex = 0; tabIndex < getTabCount(); tabIndex++ )
		{
			Component component = getComponentAt( tabIndex );
			if( component instanceof AbstractHelpPanel ) 
			{
				String title = ((AbstractHelpPanel) component).getTabname();
				setTitleAt( tabIndex, title );
			}
		}
			
	}
	

	private String getModifiedTitle( String title, boolean modified )
	{
		return modified ? title + "*" : title;
	}
}
