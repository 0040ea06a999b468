/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import rma.lang.Modifiable;

/**
 * Frame that keeps a modified flag and a list of the open frames of its kind. The last frame
 * activated is the top window.
 */
public class RmaJFrame extends JFrame implements Modifiable
{
	private static final List<RmaJFrame> OPEN_WINDOWS = new ArrayList<>();
	private static RmaJFrame _topWindow;

	private boolean _modified;
	private Dimension _defaultSize;
	private boolean _shownOnce;

	public RmaJFrame()
	{
		super();
		init();
	}

	public RmaJFrame(String title)
	{
		super(title);
		init();
	}

	public RmaJFrame(GraphicsConfiguration gc)
	{
		super(gc);
		init();
	}

	private void init()
	{
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				_topWindow = RmaJFrame.this;
			}

			@Override
			public void windowClosed(WindowEvent e)
			{
				if (_topWindow == RmaJFrame.this)
				{
					_topWindow = null;
				}
			}
		});
	}

	@Override
	public void removeNotify()
	{
		synchronized (OPEN_WINDOWS)
		{
			OPEN_WINDOWS.remove(this);
		}
		if (_topWindow == this)
		{
			_topWindow = null;
		}
		super.removeNotify();
	}

	/**
	 * The frames of this kind that are open (shown and not disposed).
	 */
	public static List<RmaJFrame> getOpenWindows()
	{
		synchronized (OPEN_WINDOWS)
		{
			return new ArrayList<>(OPEN_WINDOWS);
		}
	}

	/**
	 * The frame of this kind activated last that is still open, or null.
	 */
	public static RmaJFrame getTopWindow()
	{
		RmaJFrame top = _topWindow;
		if (top != null && top.isDisplayable())
		{
			return top;
		}
		return null;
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
	}

	/**
	 * The size the frame takes when it is first shown without a size of its own.
	 */
	public void setDefaultSize(int width, int height)
	{
		_defaultSize = new Dimension(width, height);
	}

	/**
	 * Centres the frame on the screen.
	 */
	public void setLocation()
	{
		Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(Math.max(0, (screen.width - getWidth()) / 2), Math.max(0, (screen.height - getHeight()) / 2));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && !_shownOnce)
		{
			_shownOnce = true;
			if (_defaultSize != null && (getWidth() <= 0 || getHeight() <= 0))
			{
				setSize(_defaultSize);
			}
			else if (getWidth() <= 0 || getHeight() <= 0)
			{
				pack();
			}
		}
		super.setVisible(visible);
		if (visible)
		{
			synchronized (OPEN_WINDOWS)
			{
				if (!OPEN_WINDOWS.contains(this))
				{
					OPEN_WINDOWS.add(this);
				}
			}
		}
	}

	/**
	 * Empties every form field of the frame.
	 */
	public void clearForm()
	{
		clearForm(getContentPane());
	}

	static void clearForm(Container c)
	{
		if (c == null)
		{
			return;
		}
		for (Component comp : c.getComponents())
		{
			if (comp instanceof Container)
			{
				clearForm((Container) comp);
			}
			if (comp instanceof FormManagementListener)
			{
				((FormManagementListener) comp).clearPerformed();
			}
		}
	}
}
