/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Base of the mouse tools a {@link MapToolPanel} installs on a map canvas. A tool class needs a
 * public (MapPanel, MapCanvas) constructor; init is called when the tool is chosen and abort when
 * another one replaces it.
 */
public class MapMouseAdapter extends MouseAdapter
{
	protected MapPanel _mapPanel;
	protected MapCanvas _canvas;

	public MapMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		_mapPanel = panel;
		_canvas = canvas;
	}

	public void init()
	{
	}

	public void abort()
	{
	}

	/**
	 * The cursor shown on the canvas while the tool is chosen.
	 */
	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}

	protected boolean pressedButton1(MouseEvent e)
	{
		return SwingUtilities.isLeftMouseButton(e);
	}

	protected boolean pressedButton2(MouseEvent e)
	{
		return SwingUtilities.isMiddleMouseButton(e);
	}

	protected boolean pressedButton3(MouseEvent e)
	{
		return SwingUtilities.isRightMouseButton(e);
	}
}
