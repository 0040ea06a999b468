/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A line border of a colour, thickness and style (0 solid, 1 dashed, 2 dotted).
 */
public class G2dBorder implements Border
{
	private final Color _color;
	private final int _thickness;
	private final int _style;

	public G2dBorder(Color color, int thickness)
	{
		this(color, thickness, 0);
	}

	public G2dBorder(Color color, int thickness, int style)
	{
		_color = color == null ? Color.BLACK : color;
		_thickness = Math.max(0, thickness);
		_style = style;
	}

	public Color getLineColor()
	{
		return _color;
	}

	public int getThickness()
	{
		return _thickness;
	}

	public int getBorderStyle()
	{
		return _style;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		if (_thickness == 0)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			float[] pattern = _style == 1 ? G2dLineProperties.DASH_STYLE_PATTERN
				: _style == 2 ? G2dLineProperties.DOT_STYLE_PATTERN : null;
			g2.setStroke(G2dLine.stroke(_thickness, pattern));
			g2.setColor(_color);
			int h = _thickness / 2;
			g2.drawRect(x + h, y + h, width - _thickness, height - _thickness);
		}
		finally
		{
			g2.dispose();
		}
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return new Insets(_thickness, _thickness, _thickness, _thickness);
	}

	@Override
	public boolean isBorderOpaque()
	{
		return _style == 0;
	}
}
