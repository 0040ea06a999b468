/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square filled with a colour and outlined in black.
 */
public class ColorIcon implements Icon
{
	private static final int SIZE = 12;

	private final Color _color;

	public ColorIcon(Color color)
	{
		_color = color;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color old = g.getColor();
		if (_color != null)
		{
			g.setColor(_color);
			g.fillRect(x, y, SIZE, SIZE);
		}
		g.setColor(Color.BLACK);
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
		g.setColor(old);
	}

	@Override
	public int getIconWidth()
	{
		return SIZE;
	}

	@Override
	public int getIconHeight()
	{
		return SIZE;
	}
}
