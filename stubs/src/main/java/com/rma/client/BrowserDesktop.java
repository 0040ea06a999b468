/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/**
 * The main window's desktop: internal-frame listeners added here hear every editor window on it,
 * those already there and those added later.
 */
public class BrowserDesktop extends JDesktopPane
{
	private final List<InternalFrameListener> _frameListeners = new ArrayList<>();

	public BrowserDesktop()
	{
		addContainerListener(new ContainerAdapter()
		{
			@Override
			public void componentAdded(ContainerEvent e)
			{
				Component c = e.getChild();
				if (c instanceof JInternalFrame)
				{
					for (InternalFrameListener l : _frameListeners)
					{
						((JInternalFrame) c).removeInternalFrameListener(l);
						((JInternalFrame) c).addInternalFrameListener(l);
					}
				}
			}
		});
	}

	public void addInternalFrameListener(InternalFrameListener listener)
	{
		_frameListeners.add(listener);
		for (JInternalFrame f : getAllFrames())
		{
			f.addInternalFrameListener(listener);
		}
	}
}
