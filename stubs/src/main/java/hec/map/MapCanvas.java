/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * The drawing area (viewport) of a map panel. The glyphs are drawn into an off-screen image,
 * bottom glyph first, then the labels they queued; the image is redrawn after paintMap. The mouse
 * wheel zooms around the pointer whatever tool is chosen.
 */
public class MapCanvas extends JComponent
{
	private static final Logger LOGGER = Logger.getLogger(MapCanvas.class.getName());
	private static final String WGS84 = "GEOGCS[\"WGS 84\", DATUM[\"WGS_1984\", SPHEROID[\"WGS 84\", 6378137, 298.257223563]],"
			+ " PRIMEM[\"Greenwich\", 0], UNIT[\"degree\", 0.017453292519943295]]";
	/** Metres per screen pixel at 96 pixels per inch. */
	private static final double METRES_PER_PIXEL = 0.0254 / 96.0;

	private final MapPanel _panel;
	private BufferedImage _buffer;
	private volatile boolean _dirty = true;
	private final List<MapLabelItem> _labels = new ArrayList<MapLabelItem>();
	private int _dragX, _dragY;
	private Rectangle _rubberBand;
	private boolean _sized;

	public MapCanvas(MapPanel panel)
	{
		_panel = panel;
		setOpaque(true);
		setBackground(Color.WHITE);
		setToolTipText("");
		addMouseWheelListener(e -> {
			double factor = Math.pow(1.25, -e.getPreciseWheelRotation());
			_panel.scale().zoom(factor, new LocalPt(e.getX(), e.getY()));
			_panel.paintMap();
		});
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				sizeChanged();
			}
		});
	}

	private void sizeChanged()
	{
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
		{
			return;
		}
		MapScale scl = _panel.scale();
		scl.setViewSize(w, h);
		if (!_sized)
		{
			_sized = true;
			if (!scl.isWorldSet())
			{
				_panel.zoomToFullExtents();
			}
		}
		paintMap();
	}

	/**
	 * Marks the image as out of date and repaints.
	 */
	public void paintMap()
	{
		_dirty = true;
		repaint();
	}

	/**
	 * Queues a label to be drawn over the glyphs of the current drawing.
	 */
	public void addMapLabelItem(MapLabelItem item)
	{
		synchronized (_labels)
		{
			_labels.add(item);
		}
	}

	/**
	 * Graphics that draw into the off-screen image of the map.
	 */
	public Graphics getBufferedGraphics()
	{
		BufferedImage img = _buffer;
		if (img == null)
		{
			img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		}
		return img.createGraphics();
	}

	/**
	 * Shows the drawn map moved by dx, dy pixels (while a pan is being dragged).
	 */
	public void setDragOffset(int dx, int dy)
	{
		_dragX = dx;
		_dragY = dy;
		repaint();
	}

	/**
	 * Shows a zoom box, or none for null.
	 */
	public void setRubberBand(Rectangle r)
	{
		_rubberBand = r;
		repaint();
	}

	/**
	 * The map scale as the ratio of ground distance to screen distance (e.g. 24000 for 1:24000).
	 */
	public double computeMapScale()
	{
		MapScale scl = _panel.scale();
		LocalRect view = scl.getViewRect();
		WorldRect wr = scl.getWorldRect();
		double metres = wr.width();
		CoordinateReferenceSystem crs = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		if (crs != null)
		{
			try
			{
				Transform t = CRS.getDefault().findTransform(crs, CRS.getDefault().parseWkt(WGS84), true);
				double cn = (wr.n + wr.s) / 2;
				double[] xs = {wr.w, wr.e};
				double[] ys = {cn, cn};
				t.transform(xs, ys, 0, xs, ys, 0, 2);
				metres = greatCircle(xs[0], ys[0], xs[1], ys[1]);
			}
			catch (CRSException ex)
			{
				LOGGER.log(Level.FINE, "computeMapScale", ex);
			}
		}
		return metres / (Math.max(1, view.w) * METRES_PER_PIXEL);
	}

	private static double greatCircle(double lon1, double lat1, double lon2, double lat2)
	{
		double r = Math.PI / 180;
		double dlat = (lat2 - lat1) * r, dlon = (lon2 - lon1) * r;
		double a = Math.sin(dlat / 2) * Math.sin(dlat / 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		LocalPt lp = new LocalPt(e.getX(), e.getY());
		List<MapGlyph> glyphs = _panel.cloneCombinedGlyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			MapGlyph g = glyphs.get(i);
			if (!g.isShown())
			{
				continue;
			}
			try
			{
				String tip = g.getToolTipText(_panel.scale(g).lp2wp(lp), e);
				if (tip != null)
				{
					return tip;
				}
			}
			catch (RuntimeException ex)
			{
				LOGGER.log(Level.FINE, "tool tip", ex);
			}
		}
		return null;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
		{
			return;
		}
		if (!_sized)
		{
			sizeChanged();
		}
		if (_buffer == null || _buffer.getWidth() != w || _buffer.getHeight() != h)
		{
			_buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			_dirty = true;
		}
		if (_dirty)
		{
			_dirty = false;
			drawMap(_buffer);
		}
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		g.drawImage(_buffer, _dragX, _dragY, null);
		Rectangle r = _rubberBand;
		if (r != null)
		{
			g.setColor(Color.BLACK);
			g.drawRect(r.x, r.y, r.width, r.height);
		}
	}

	private void drawMap(BufferedImage img)
	{
		Graphics2D g = img.createGraphics();
		try
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			synchronized (_labels)
			{
				_labels.clear();
			}
			MapScale scl = _panel.scale();
			for (MapGlyph glyph : _panel.cloneCombinedGlyphList())
			{
				if (!glyph.isShown())
				{
					continue;
				}
				Graphics2D gg = (Graphics2D) g.create();
				try
				{
					glyph.draw(gg, scl);
				}
				catch (RuntimeException ex)
				{
					LOGGER.log(Level.WARNING, "Error drawing " + glyph.getClass().getName(), ex);
				}
				finally
				{
					gg.dispose();
				}
			}
			drawLabels(g);
		}
		finally
		{
			g.dispose();
		}
	}

	private void drawLabels(Graphics2D g)
	{
		List<MapLabelItem> labels;
		synchronized (_labels)
		{
			labels = new ArrayList<MapLabelItem>(_labels);
			_labels.clear();
		}
		labels.sort(Comparator.comparingDouble(MapLabelItem::getLevel));
		List<Rectangle> placed = new ArrayList<Rectangle>();
		for (MapLabelItem item : labels)
		{
			Rectangle b = item.getBounds();
			boolean free = true;
			for (Rectangle p : placed)
			{
				if (p.intersects(b))
				{
					free = false;
					break;
				}
			}
			if (free)
			{
				placed.add(b);
				item.draw(g);
			}
		}
	}
}
