/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.TSAxis;
import hec.geometry.WorldPt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws one data object in a viewport: a line for each of its curves, styled by the glyph's
 * properties, placed by its scale.
 */
public class G2dGlyph
{
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy HH:mm");

	protected Viewport _viewport;
	protected G2dObject _g2dObject;
	protected Scale _scale;
	/** The line of the first curve. */
	protected G2dLine _line;
	protected List<G2dLine> _lines = new ArrayList<>();
	private G2dGlyphDrawProp _drawProp = new G2dGlyphDrawProp();
	private boolean _legendItemsVisible = true;

	public G2dGlyph(Viewport viewport, G2dObject obj, Scale scale)
	{
		_viewport = viewport;
		_g2dObject = obj;
		_scale = scale;
		_line = newLine();
		_lines.add(_line);
	}

	private G2dLine newLine()
	{
		G2dLine line = new G2dLine();
		line.setScale(_scale);
		line.setGlyph(this);
		line.setName(getName());
		return line;
	}

	public G2dObject getG2dObject()
	{
		return _g2dObject;
	}

	public String getName()
	{
		return _g2dObject == null || _g2dObject.getName() == null ? "" : _g2dObject.getName();
	}

	public Scale getScale()
	{
		return _scale;
	}

	public Viewport getViewport()
	{
		return _viewport;
	}

	public G2dLine getLine()
	{
		return _line;
	}

	public G2dLine getLine(int curve)
	{
		syncLines();
		return curve >= 0 && curve < _lines.size() ? _lines.get(curve) : null;
	}

	public G2dGlyphDrawProp getProperties()
	{
		return _drawProp;
	}

	/**
	 * Sets the line properties of the curves, in curve order.
	 */
	public void setProperties(G2dGlyphDrawProp props)
	{
		if (props == null)
		{
			return;
		}
		_drawProp = props;
		for (int i = 0; i < _lines.size(); i++)
		{
			_lines.get(i).setProperties(curveProperties(i));
		}
	}

	/**
	 * The properties of curve i: its own, else those of the last curve given, else defaults.
	 */
	protected G2dLineProperties curveProperties(int curve)
	{
		List<G2dLineProperties> list = _drawProp.lineProperties;
		if (list.isEmpty())
		{
			G2dLineProperties p = new G2dLineProperties();
			list.add(p);
		}
		if (curve < list.size() && list.get(curve) != null)
		{
			return list.get(curve);
		}
		G2dLineProperties last = list.get(list.size() - 1);
		return last == null ? new G2dLineProperties() : last;
	}

	public void setLegendItemsVisible(boolean visible)
	{
		_legendItemsVisible = visible;
	}

	public boolean isLegendItemsVisible()
	{
		return _legendItemsVisible;
	}

	/**
	 * The plotting area of the viewport, in its pixels.
	 */
	public Rectangle getVisibleRect()
	{
		return _viewport == null ? new Rectangle() : _viewport.getPlotArea();
	}

	/**
	 * Makes one line for each curve of the object, holding its current values.
	 */
	protected void syncLines()
	{
		if (_g2dObject == null)
		{
			return;
		}
		int count = Math.max(1, _g2dObject.getCurveCount());
		while (_lines.size() < count)
		{
			G2dLine line = newLine();
			line.setProperties(curveProperties(_lines.size()));
			_lines.add(line);
		}
		double[] x = _g2dObject.getXValues();
		for (int i = 0; i < count; i++)
		{
			G2dLine line = _lines.get(i);
			line.setScale(_scale);
			double[] y = _g2dObject.getYValues(i);
			// objects that give no values draw their own lines, which are left as they are
			if (x != null && y != null)
			{
				line.setLineData(x, y, Math.min(x.length, y.length));
			}
		}
	}

	/**
	 * Whether curve i is to be drawn.
	 */
	protected boolean isCurveDrawn(int curve)
	{
		return !(_g2dObject instanceof G2dData) || ((G2dData) _g2dObject).isCurveDrawn(curve);
	}

	/**
	 * Legend entries of this glyph: curve label and properties, for each drawn, named curve with
	 * data.
	 */
	List<Object[]> getLegendItems()
	{
		List<Object[]> items = new ArrayList<>();
		if (!isLegendItemsVisible() || _g2dObject == null)
		{
			return items;
		}
		syncLines();
		int count = _g2dObject.getCurveCount();
		for (int i = 0; i < count; i++)
		{
			if (!isCurveDrawn(i))
			{
				continue;
			}
			if (_g2dObject.getXValues() != null && _g2dObject.getXValues().length == 0
				&& _g2dObject.getYValues(i) != null)
			{
				continue;
			}
			String label = _g2dObject instanceof G2dData ? ((G2dData) _g2dObject).getCurveLabel(i) : getName();
			G2dLineProperties p = i < _lines.size() ? _lines.get(i).getProperties() : curveProperties(i);
			if (p._label != null && !p._label.isEmpty())
			{
				label = p._label;
			}
			if (label == null || label.trim().isEmpty())
			{
				continue;
			}
			items.add(new Object[] {label, p});
		}
		return items;
	}

	public void draw(Graphics g)
	{
		if (_g2dObject == null)
		{
			return;
		}
		syncLines();
		Rectangle rect = getVisibleRect();
		int count = Math.max(1, _g2dObject.getCurveCount());
		for (int i = 0; i < count && i < _lines.size(); i++)
		{
			if (isCurveDrawn(i))
			{
				_lines.get(i).drawLine(g, rect);
			}
		}
	}

	/**
	 * Refreshes the lines from the given object.
	 */
	public void update(G2dObject obj, String message)
	{
		if (obj != null)
		{
			_g2dObject = obj;
		}
		syncLines();
	}

	/**
	 * The curve name and the values under the mouse, as "name [x, y]", when the mouse is on a
	 * drawn curve; otherwise null.
	 */
	public String getToolTipText(MouseEvent e)
	{
		if (e == null || _g2dObject == null)
		{
			return null;
		}
		syncLines();
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		int count = Math.max(1, _g2dObject.getCurveCount());
		for (int i = 0; i < count && i < _lines.size(); i++)
		{
			G2dLine line = _lines.get(i);
			if (isCurveDrawn(i) && line.contains(pt))
			{
				WorldPt wp = new WorldPt();
				if (line.getNearestLocation(pt, wp) == Double.NEGATIVE_INFINITY)
				{
					continue;
				}
				String label = _g2dObject instanceof G2dData ? ((G2dData) _g2dObject).getCurveLabel(i) : getName();
				return label + " [" + format(_scale.getAxis(0), wp.e) + ", " + format(_scale.getAxis(1), wp.n) + "]";
			}
		}
		return null;
	}

	static String format(Axis axis, double v)
	{
		if (axis instanceof TSAxis)
		{
			return TSAxis.toDateTime(v).format(DATE_FORMAT);
		}
		int digits = axis.getSigFig();
		return String.format("%." + digits + "f", v);
	}
}
