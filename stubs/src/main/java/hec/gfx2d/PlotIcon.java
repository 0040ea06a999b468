/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A small picture of a time series, for trees and lists.
 */
public class PlotIcon implements Icon
{
	private final Dimension _size;
	private TimeSeriesContainer _data;
	private Vector<Color> _colors = new Vector<>();
	private boolean _drawPoints;
	private int _pointSize = 2;

	public PlotIcon(Dimension size)
	{
		_size = new Dimension(size);
	}

	public void setData(TimeSeriesContainer data)
	{
		_data = data;
	}

	/**
	 * The first colour draws the line, the second the points.
	 */
	public void setColors(Vector<Color> colors)
	{
		_colors = colors == null ? new Vector<>() : colors;
	}

	public void setDrawPoints(boolean drawPoints)
	{
		_drawPoints = drawPoints;
	}

	public void setPointSize(int size)
	{
		_pointSize = Math.max(1, size);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (_data == null || _data.values == null || _data.times == null)
		{
			return;
		}
		int n = Math.min(_data.values.length, _data.times.length);
		double minV = Double.POSITIVE_INFINITY;
		double maxV = Double.NEGATIVE_INFINITY;
		double minT = Double.POSITIVE_INFINITY;
		double maxT = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < n; i++)
		{
			if (G2dData.isValid(_data.values[i]))
			{
				minV = Math.min(minV, _data.values[i]);
				maxV = Math.max(maxV, _data.values[i]);
				minT = Math.min(minT, _data.times[i]);
				maxT = Math.max(maxT, _data.times[i]);
			}
		}
		if (minV > maxV)
		{
			return;
		}
		int w = _size.width - 2;
		int h = _size.height - 2;
		Color line = _colors.isEmpty() ? Color.BLUE : _colors.get(0);
		Color point = _colors.size() > 1 ? _colors.get(1) : line;
		int lastX = 0;
		int lastY = 0;
		boolean have = false;
		for (int i = 0; i < n; i++)
		{
			if (!G2dData.isValid(_data.values[i]))
			{
				have = false;
				continue;
			}
			int px = x + 1 + (int) Math.round(maxT == minT ? w / 2.0 : (_data.times[i] - minT) / (maxT - minT) * w);
			int py = y + 1 + h - (int) Math.round(maxV == minV ? h / 2.0 : (_data.values[i] - minV) / (maxV - minV) * h);
			g.setColor(line);
			if (have)
			{
				g.drawLine(lastX, lastY, px, py);
			}
			if (_drawPoints)
			{
				g.setColor(point);
				g.fillRect(px - _pointSize / 2, py - _pointSize / 2, _pointSize, _pointSize);
			}
			lastX = px;
			lastY = py;
			have = true;
		}
	}

	@Override
	public int getIconWidth()
	{
		return _size.width;
	}

	@Override
	public int getIconHeight()
	{
		return _size.height;
	}
}
