/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * The zoom tool: dragging a box with the left button zooms to the box, a left click zooms in by
 * two around the point and a right click zooms out by two.
 */
public class ZoomMouseAdapter extends MapMouseAdapter
{
	private LocalPt _start;

	public ZoomMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	@Override
	public void abort()
	{
		_start = null;
		_canvas.setRubberBand(null);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		_start = pressedButton1(e) ? new LocalPt(e.getX(), e.getY()) : null;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (_start != null)
		{
			_canvas.setRubberBand(box(_start, e));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		_canvas.setRubberBand(null);
		if (pressedButton3(e))
		{
			_mapPanel.scale().zoom(0.5, new LocalPt(e.getX(), e.getY()));
			_mapPanel.paintMap();
			return;
		}
		if (_start == null)
		{
			return;
		}
		Rectangle r = box(_start, e);
		_start = null;
		if (r.width < 5 || r.height < 5)
		{
			_mapPanel.scale().zoom(2.0, new LocalPt(e.getX(), e.getY()));
		}
		else
		{
			_mapPanel.scale().setViewRect(new LocalRect(r.x, r.y, r.width, r.height));
		}
		_mapPanel.paintMap();
	}

	private static Rectangle box(LocalPt start, MouseEvent e)
	{
		int x = Math.min(start.x, e.getX()), y = Math.min(start.y, e.getY());
		return new Rectangle(x, y, Math.abs(e.getX() - start.x), Math.abs(e.getY() - start.y));
	}
}
