/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The pan tool: dragging moves the map with the pointer.
 */
public class PanMouseAdapter extends MapMouseAdapter
{
	private LocalPt _start;

	public PanMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	@Override
	public void abort()
	{
		_start = null;
		_canvas.setDragOffset(0, 0);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		_start = new LocalPt(e.getX(), e.getY());
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (_start != null)
		{
			_canvas.setDragOffset(e.getX() - _start.x, e.getY() - _start.y);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (_start == null)
		{
			return;
		}
		int dx = e.getX() - _start.x, dy = e.getY() - _start.y;
		_start = null;
		_canvas.setDragOffset(0, 0);
		if (dx != 0 || dy != 0)
		{
			_mapPanel.scale().pan(dx, dy);
			_mapPanel.paintMap();
		}
	}
}
