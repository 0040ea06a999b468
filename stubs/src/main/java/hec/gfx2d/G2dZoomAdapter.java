/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The zoom tool: dragging a box shows that part of the plot; a double click shows it all again.
 */
public class G2dZoomAdapter extends G2dMouseAdapter
{
	private final JPanel _g2dPanel;
	private int _x0 = -1;
	private int _y0;
	private int _x1;
	private int _y1;

	public G2dZoomAdapter(G2dPointerComponent component, JPanel g2dPanel)
	{
		_g2dPanel = g2dPanel;
	}

	@Override
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e) && e.getSource() instanceof Viewport)
		{
			_x0 = e.getX();
			_y0 = e.getY();
			_x1 = _x0;
			_y1 = _y0;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (_x0 < 0 || !(e.getSource() instanceof Viewport))
		{
			return;
		}
		Viewport vp = (Viewport) e.getSource();
		Graphics g = vp.getGraphics();
		g.setXORMode(Color.WHITE);
		drawBox(g);
		_x1 = e.getX();
		_y1 = e.getY();
		drawBox(g);
		g.setPaintMode();
		g.dispose();
	}

	private void drawBox(Graphics g)
	{
		g.drawRect(Math.min(_x0, _x1), Math.min(_y0, _y1), Math.abs(_x1 - _x0), Math.abs(_y1 - _y0));
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (_x0 < 0 || !(e.getSource() instanceof Viewport))
		{
			return;
		}
		Viewport vp = (Viewport) e.getSource();
		if (Math.abs(e.getX() - _x0) > 4 && Math.abs(e.getY() - _y0) > 4)
		{
			zoom(vp.getMasterAxis(0), _x0, e.getX());
			zoom(vp.getMasterAxis(1), _y0, e.getY());
		}
		_x0 = -1;
		vp.repaint();
	}

	private static void zoom(Axis axis, int p0, int p1)
	{
		double a = axis.l2w(p0);
		double b = axis.l2w(p1);
		axis.zoomIn(Math.min(a, b), Math.max(a, b));
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && _g2dPanel instanceof G2dPanel)
		{
			((G2dPanel) _g2dPanel).resetAllDataLimits();
		}
	}
}
