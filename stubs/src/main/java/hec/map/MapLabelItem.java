/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A text label placed next to a point of a map view. The position is given like the keys of a
 * numeric keypad around the point (7 8 9 above, 4 5 6 level with it, 1 2 3 below; 6 is to the
 * right), offset pixels away. Labels with a lower level win when labels overlap.
 */
public class MapLabelItem
{
	private final String _text;
	private final float _level;
	private final Font _font;
	private final Color _color;
	private final Color _background;
	private final Rectangle _bounds;
	private final int _baseline;

	/**
	 * @param text the label
	 * @param x the local x of the point
	 * @param y the local y of the point
	 * @param position keypad position of the label around the point
	 * @param offset distance in pixels from the point
	 * @param level priority (lower wins)
	 * @param font the font, or null for the graphics' font
	 * @param color the text colour, or null for black
	 * @param background the colour of a box behind the text, or null for none
	 * @param g graphics used to measure the text
	 */
	public MapLabelItem(String text, int x, int y, int position, int offset, float level, Font font, Color color,
			Color background, Graphics g)
	{
		_text = text == null ? "" : text;
		_level = level;
		_font = font != null ? font : g.getFont();
		_color = color != null ? color : Color.BLACK;
		_background = background;
		FontMetrics fm = g.getFontMetrics(_font);
		int w = fm.stringWidth(_text), h = fm.getAscent() + fm.getDescent();
		int col = position <= 0 || position > 9 ? 1 : (position - 1) % 3;
		int row = position <= 0 || position > 9 ? 1 : 2 - (position - 1) / 3;
		int left = col == 0 ? x - offset - w : col == 1 ? x - w / 2 : x + offset;
		int top = row == 0 ? y - offset - h : row == 1 ? y - h / 2 : y + offset;
		_bounds = new Rectangle(left, top, w, h);
		_baseline = top + fm.getAscent();
	}

	public String getText()
	{
		return _text;
	}

	public float getLevel()
	{
		return _level;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(_bounds);
	}

	public void draw(Graphics g)
	{
		if (_background != null)
		{
			g.setColor(_background);
			g.fillRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
		}
		g.setFont(_font);
		g.setColor(_color);
		g.drawString(_text, _bounds.x, _baseline);
	}
}
