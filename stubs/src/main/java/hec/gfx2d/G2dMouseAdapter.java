/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * A mouse tool of a plot. The panel passes it the presses, clicks and drags on its viewports;
 * a tool made for one viewport listens on that viewport itself between init and abort.
 */
public class G2dMouseAdapter implements MouseListener, MouseMotionListener
{
	/** The viewport the tool works on, or null for a tool of the whole panel. */
	protected Viewport _viewport;

	public G2dMouseAdapter()
	{
	}

	/**
	 * Starts the tool.
	 */
	public void init()
	{
		if (_viewport != null)
		{
			_viewport.addMouseListener(this);
			_viewport.addMouseMotionListener(this);
			_viewport.setCursor(getCursor());
		}
	}

	/**
	 * Stops the tool.
	 */
	public void abort()
	{
		if (_viewport != null)
		{
			_viewport.removeMouseListener(this);
			_viewport.removeMouseMotionListener(this);
			_viewport.setCursor(Cursor.getDefaultCursor());
		}
	}

	Viewport getRegisteredViewport()
	{
		return _viewport;
	}

	/**
	 * The cursor shown while the tool is active.
	 */
	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}

	protected boolean pressedButton1(MouseEvent e)
	{
		return SwingUtilities.isLeftMouseButton(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}
}
