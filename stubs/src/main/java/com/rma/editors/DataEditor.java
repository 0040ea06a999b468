/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * An editor of a study element, shown as an internal window on the main window's desktop.
 */
public abstract class DataEditor extends JInternalFrame
{
	public DataEditor()
	{
		super("", true, true, true, true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Showing the editor puts it on the main window's desktop (once) and selects it.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		BrowserFrame frame = visible && getParent() == null ? Browser.getBrowserFrame() : null;
		if (frame != null && frame.getDesktop() != null)
		{
			if (getWidth() == 0 || getHeight() == 0)
			{
				pack();
			}
			// adds the editor to the desktop, then shows it through this method again
			frame.addEditorToDesktop(this, JLayeredPane.DEFAULT_LAYER.intValue());
			return;
		}
		super.setVisible(visible);
		if (visible)
		{
			try
			{
				if (isIcon())
				{
					setIcon(false);
				}
				setSelected(true);
			}
			catch (PropertyVetoException e)
			{
				// the desktop refused; the editor stays as it is
			}
		}
	}
}
