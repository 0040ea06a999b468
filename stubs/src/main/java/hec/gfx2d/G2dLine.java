/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;

/**
 * One drawn curve: world x-y values, the scale that places them, and the properties that style
 * them. Missing or unplaceable values break the line.
 */
public class G2dLine
{
	/** Pixels within which the mouse is on the line. */
	private static final int PICK_DISTANCE = 4;

	private double[] _x = new double[0];
	private double[] _y = new double[0];
	private int _count;
	private Scale _scale;
	private G2dLineProperties _props = new G2dLineProperties();
	private String _name = "";
	private G2dGlyph _glyph;
	private boolean _symbolsVisible;
	private double[] _selX;
	private double[] _selY;
	private int _selCount;
	private String _fillName;

	public G2dLine()
	{
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public void setScale(Scale scale)
	{
		_scale = scale;
	}

	public Scale getScale()
	{
		return _scale;
	}

	public void setGlyph(G2dGlyph glyph)
	{
		_glyph = glyph;
	}

	public G2dGlyph getGlyph()
	{
		return _glyph;
	}

	/**
	 * The properties themselves, so changes made to them show at the next draw.
	 */
	public G2dLineProperties getProperties()
	{
		return _props;
	}

	public void setProperties(G2dLineProperties props)
	{
		if (props != null)
		{
			_props = props;
		}
	}

	public Color getLineColor()
	{
		return _props._lineColor;
	}

	public void setLineColor(Color color)
	{
		_props._lineColor = color;
	}

	public void setFillColor(Color color)
	{
		_props._fillColor = color;
	}

	/**
	 * Names the fill; the fill itself is drawn by the glyph that owns the line.
	 */
	public void setFillType(String fillName)
	{
		_fillName = fillName;
	}

	public void setLineWidth(float width)
	{
		_props._lineWidth = width;
	}

	public void setSymbolsVisible(boolean visible)
	{
		_symbolsVisible = visible;
	}

	public void clearLineData()
	{
		_x = new double[0];
		_y = new double[0];
		_count = 0;
	}

	public void setLineData(double[] x, double[] y, int count)
	{
		clearLineData();
		addLineData(x, y, count);
	}

	/**
	 * Appends count points.
	 */
	public void addLineData(double[] x, double[] y, int count)
	{
		if (x == null || y == null)
		{
			return;
		}
		int n = Math.min(count, Math.min(x.length, y.length));
		double[] nx = new double[_count + n];
		double[] ny = new double[_count + n];
		System.arraycopy(_x, 0, nx, 0, _count);
		System.arraycopy(_y, 0, ny, 0, _count);
		System.arraycopy(x, 0, nx, _count, n);
		System.arraycopy(y, 0, ny, _count, n);
		_x = nx;
		_y = ny;
		_count += n;
	}

	public int getPointCount()
	{
		return _count;
	}

	/**
	 * Marks points to be drawn highlighted; null arrays clear the marks.
	 */
	public void setSelectedPoints(double[] x, double[] y, int count)
	{
		if (x == null || y == null || count <= 0)
		{
			_selX = null;
			_selY = null;
			_selCount = 0;
			return;
		}
		_selCount = Math.min(count, Math.min(x.length, y.length));
		_selX = x.clone();
		_selY = y.clone();
	}

	private boolean placeable(int i)
	{
		Axis xa = _scale.getAxis(0);
		Axis ya = _scale.getAxis(1);
		return G2dData.isValid(_x[i]) && G2dData.isValid(_y[i]) && xa.isValidValue(_x[i]) && ya.isValidValue(_y[i]);
	}

	/**
	 * Draws the line, its fill and its symbols, clipped to the rectangle.
	 */
	public void drawLine(Graphics g, Rectangle clip)
	{
		if (_scale == null || _count == 0)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			if (clip != null)
			{
				g2.clipRect(clip.x, clip.y, clip.width, clip.height);
			}
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			G2dLineProperties p = _props;
			if (p._fillType != 0 && clip != null)
			{
				fill(g2, clip);
			}
			if (p._drawLine)
			{
				g2.setColor(p._lineColor == null ? Color.BLACK : p._lineColor);
				g2.setStroke(stroke(p._lineWidth, p._lineStylePattern));
				g2.draw(path());
			}
			if (p._drawPoints || _symbolsVisible)
			{
				for (int i = 0; i < _count; i++)
				{
					if (placeable(i))
					{
						drawSymbol(g2, _scale.e2x(_x[i]), _scale.n2y(_y[i]), p, false);
					}
				}
			}
			if (_selCount > 0)
			{
				for (int i = 0; i < _selCount; i++)
				{
					if (G2dData.isValid(_selX[i]) && G2dData.isValid(_selY[i]))
					{
						drawSymbol(g2, _scale.e2x(_selX[i]), _scale.n2y(_selY[i]), p, true);
					}
				}
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	static Stroke stroke(float width, float[] pattern)
	{
		float w = width > 0 ? width : 1f;
		if (pattern == null || pattern.length == 0)
		{
			return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		}
		return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, pattern, 0f);
	}

	/**
	 * The polyline in pixels, broken at missing values, stepped when the step style is set.
	 */
	private Shape path()
	{
		Path2D.Double path = new Path2D.Double();
		boolean open = false;
		double lastY = 0;
		for (int i = 0; i < _count; i++)
		{
			if (!placeable(i))
			{
				open = false;
				continue;
			}
			double px = _scale.e2x(_x[i]);
			double py = _scale.n2y(_y[i]);
			if (!open)
			{
				path.moveTo(px, py);
				open = true;
			}
			else
			{
				if (_props._lineStepStyle == 1)
				{
					path.lineTo(px, lastY);
				}
				path.lineTo(px, py);
			}
			lastY = py;
		}
		return path;
	}

	/**
	 * Fills between the curve and the bottom of the clip rectangle.
	 */
	private void fill(Graphics2D g2, Rectangle clip)
	{
		Color c = _props._fillColor == null ? _props._lineColor : _props._fillColor;
		if (c == null)
		{
			return;
		}
		if (_props._fillTransparency > 0)
		{
			int alpha = Math.max(0, Math.min(255, 255 - _props._fillTransparency * 255 / 100));
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
		}
		g2.setColor(c);
		int base = clip.y + clip.height;
		Path2D.Double path = new Path2D.Double();
		boolean open = false;
		double firstX = 0;
		double lastX = 0;
		for (int i = 0; i <= _count; i++)
		{
			boolean ok = i < _count && placeable(i);
			if (!ok)
			{
				if (open)
				{
					path.lineTo(lastX, base);
					path.lineTo(firstX, base);
					path.closePath();
					open = false;
				}
				continue;
			}
			double px = _scale.e2x(_x[i]);
			double py = _scale.n2y(_y[i]);
			if (!open)
			{
				path.moveTo(px, base);
				path.lineTo(px, py);
				firstX = px;
				open = true;
			}
			else
			{
				path.lineTo(px, py);
			}
			lastX = px;
		}
		g2.fill(path);
	}

	/**
	 * Draws a point symbol centred on x, y.
	 */
	static void drawSymbol(Graphics2D g2, int x, int y, G2dLineProperties p, boolean selected)
	{
		int size = Math.max(3, Math.round(p._symbolSize));
		int h = size / 2;
		Color line = p._pointLineColor == null ? p._lineColor : p._pointLineColor;
		if (selected)
		{
			line = p.getSelectedSymbolLineColor();
			size += 4;
			h = size / 2;
		}
		Color fill = p._pointFillColor == null ? line : p._pointFillColor;
		g2.setStroke(new BasicStroke(selected ? p.getSelectedSymbolThickness() : 1f));
		int[] tx = {x - h, x, x + h};
		int[] ty = {y + h, y - h, y + h};
		int[] dx = {x - h, x, x + h, x};
		int[] dy = {y, y - h, y, y + h};
		switch (p._symbolType)
		{
			case 1:
				g2.setColor(fill);
				g2.fillRect(x - h, y - h, size, size);
				g2.setColor(line);
				g2.drawRect(x - h, y - h, size, size);
				break;
			case 2:
				g2.setColor(line);
				g2.drawPolygon(tx, ty, 3);
				break;
			case 3:
				g2.setColor(fill);
				g2.fillPolygon(tx, ty, 3);
				break;
			case 4:
				g2.setColor(line);
				g2.drawPolygon(dx, dy, 4);
				break;
			case 5:
				g2.setColor(fill);
				g2.fillPolygon(dx, dy, 4);
				break;
			case 6:
				g2.setColor(line);
				g2.drawLine(x - h, y, x + h, y);
				g2.drawLine(x, y - h, x, y + h);
				break;
			case 7:
				g2.setColor(line);
				g2.drawOval(x - h, y - h, size, size);
				break;
			case 8:
				g2.setColor(fill);
				g2.fillOval(x - h, y - h, size, size);
				g2.setColor(line);
				g2.drawOval(x - h, y - h, size, size);
				break;
			case 9:
				g2.setColor(line);
				g2.drawLine(x - h, y - h, x + h, y + h);
				g2.drawLine(x - h, y + h, x + h, y - h);
				break;
			case 10:
				g2.setColor(line);
				g2.drawLine(x - h, y, x + h, y);
				g2.drawLine(x, y - h, x, y + h);
				g2.drawLine(x - h, y - h, x + h, y + h);
				g2.drawLine(x - h, y + h, x + h, y - h);
				break;
			case 11:
				g2.setColor(fill);
				g2.fillPolygon(tx, new int[] {y - h, y + h, y - h}, 3);
				break;
			default:
				g2.setColor(line);
				g2.drawRect(x - h, y - h, size, size);
				break;
		}
	}

	/**
	 * Whether the pixel point is on the line (or on one of its points when no line is drawn).
	 */
	public boolean contains(LocalPt pt)
	{
		if (_scale == null || pt == null)
		{
			return false;
		}
		return pixelDistance(pt, null) <= PICK_DISTANCE + _props._lineWidth;
	}

	/**
	 * Distance in pixels from the point to the line; the nearest location on the line is put in
	 * nearest (world units) when given. Infinite when the line has no placeable point.
	 */
	private double pixelDistance(LocalPt pt, double[] nearest)
	{
		double best = Double.POSITIVE_INFINITY;
		double prevX = 0;
		double prevY = 0;
		boolean havePrev = false;
		for (int i = 0; i < _count; i++)
		{
			if (!placeable(i))
			{
				havePrev = false;
				continue;
			}
			double px = _scale.getAxis(0).w2l(_x[i]);
			double py = _scale.getAxis(1).w2l(_y[i]);
			double d = Math.hypot(pt.x - px, pt.y - py);
			if (d < best)
			{
				best = d;
				if (nearest != null)
				{
					nearest[0] = px;
					nearest[1] = py;
				}
			}
			if (havePrev && (_props._drawLine || !_props._drawPoints))
			{
				double vx = px - prevX;
				double vy = py - prevY;
				double len2 = vx * vx + vy * vy;
				if (len2 > 0)
				{
					double t = ((pt.x - prevX) * vx + (pt.y - prevY) * vy) / len2;
					t = Math.max(0, Math.min(1, t));
					double cx = prevX + t * vx;
					double cy = prevY + t * vy;
					d = Math.hypot(pt.x - cx, pt.y - cy);
					if (d < best)
					{
						best = d;
						if (nearest != null)
						{
							nearest[0] = cx;
							nearest[1] = cy;
						}
					}
				}
			}
			prevX = px;
			prevY = py;
			havePrev = true;
		}
		return best;
	}

	/**
	 * The nearest location on the line to the pixel point, in world units, put in wp; returns the
	 * distance in pixels, or negative infinity when the line has no points.
	 */
	public double getNearestLocation(LocalPt pt, WorldPt wp)
	{
		if (_scale == null || pt == null)
		{
			return Double.NEGATIVE_INFINITY;
		}
		double[] nearest = new double[2];
		double d = pixelDistance(pt, nearest);
		if (Double.isInfinite(d))
		{
			return Double.NEGATIVE_INFINITY;
		}
		if (wp != null)
		{
			wp.e = _scale.getAxis(0).l2w(nearest[0]);
			wp.n = _scale.getAxis(1).l2w(nearest[1]);
		}
		return d;
	}

	/**
	 * The data point nearest the pixel point, in pixels, or null when there is none.
	 */
	public LocalPt getNearestDataPt(LocalPt pt)
	{
		if (_scale == null || pt == null)
		{
			return null;
		}
		int best = nearestIndex(pt.x, pt.y, true);
		if (best < 0)
		{
			return null;
		}
		return new LocalPt(_scale.e2x(_x[best]), _scale.n2y(_y[best]));
	}

	/**
	 * The data point nearest the world point, or null when there is none. With xOnly the
	 * nearest in x alone is taken.
	 */
	public WorldPt getNearestDataPt(WorldPt pt, boolean xOnly)
	{
		if (_scale == null || pt == null)
		{
			return null;
		}
		double px = _scale.getAxis(0).w2l(pt.e);
		double py = _scale.getAxis(1).w2l(pt.n);
		int best = nearestIndex(px, py, !xOnly);
		if (best < 0)
		{
			return null;
		}
		return new WorldPt(_x[best], _y[best]);
	}

	private int nearestIndex(double px, double py, boolean useY)
	{
		int best = -1;
		double bestD = Double.POSITIVE_INFINITY;
		for (int i = 0; i < _count; i++)
		{
			if (!placeable(i))
			{
				continue;
			}
			double dx = _scale.getAxis(0).w2l(_x[i]) - px;
			double dy = useY ? _scale.getAxis(1).w2l(_y[i]) - py : 0;
			double d = dx * dx + dy * dy;
			if (d < bestD)
			{
				bestD = d;
				best = i;
			}
		}
		return best;
	}
}
