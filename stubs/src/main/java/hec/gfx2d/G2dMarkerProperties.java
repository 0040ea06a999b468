/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * A marker line across a viewport at one value of an axis, with an optional label.
 * drawOnAxis 0 puts the line at an x value, 1 at a y value.
 */
public class G2dMarkerProperties implements Cloneable
{
	public double markerValue;
	public String markerLabel = "";
	public boolean drawLine = true;
	public boolean drawLabel;
	public int drawOnAxis;
	public int labelAlign;
	public Color lineColor = Color.BLACK;
	public float lineWidth = 1f;
	public float[] lineStylePattern = G2dLineProperties.SOLID_STYLE_PATTERN;
	private Font _labelFont;
	private int _labelPosition;

	public void setMarkerValue(double value)
	{
		markerValue = value;
	}

	public void setLineColor(Color color)
	{
		lineColor = color;
	}

	public void setLinePattern(float[] pattern)
	{
		lineStylePattern = pattern;
	}

	public Font getLabelFont()
	{
		return _labelFont;
	}

	public void setLabelFont(Font font)
	{
		_labelFont = font;
	}

	/**
	 * 0 puts the label before the line (left or below), 1 after it.
	 */
	public int getLabelPosition()
	{
		return _labelPosition;
	}

	public void setLabelPosition(int position)
	{
		_labelPosition = position;
	}

	G2dMarkerProperties copy()
	{
		try
		{
			return (G2dMarkerProperties) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
