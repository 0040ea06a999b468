/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;

/**
 * How a label is drawn: text colour, background, fill pattern and border.
 */
public class G2dLabelDrawProp
{
	public Color textColor = Color.BLACK;
	public boolean drawBackground;
	public int fillPattern;
	public boolean drawBorder;
	public Color borderColor = Color.BLACK;
	public float borderWeight = 1f;
	public int borderStyle;
	private Color _backgroundColor = Color.WHITE;
	private float _alphaComposite = 1f;

	public Color getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setBackgroundColor(Color color)
	{
		_backgroundColor = color == null ? Color.WHITE : color;
	}

	public float getAlphaComposite()
	{
		return _alphaComposite;
	}

	public void setAlphaComposite(float alpha)
	{
		_alphaComposite = alpha;
	}

	public void setBackgroundFill(int fill)
	{
		fillPattern = fill;
	}

	public void setDrawBackground(boolean draw)
	{
		drawBackground = draw;
	}
}
