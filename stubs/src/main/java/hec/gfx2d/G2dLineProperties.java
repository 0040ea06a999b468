/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.Color;

/**
 * How one curve is drawn: line colour, width and dash pattern, point symbols, fill and step style.
 * Symbol types: 0 open square, 1 filled square, 2 open triangle, 3 filled triangle, 4 open
 * diamond, 5 filled diamond, 6 plus, 7 open circle, 8 filled circle, 9 cross, 10 star,
 * 11 filled downward triangle. Fill types: 0 none, 1 or 2 filled below the curve.
 */
public class G2dLineProperties implements Cloneable
{
	public static final float[] SOLID_STYLE_PATTERN = null;
	public static final float[] DASH_STYLE_PATTERN = {8f, 4f};
	public static final float[] DOT_STYLE_PATTERN = {2f, 3f};

	public String _label = "";
	public boolean _drawLine = true;
	public boolean _drawPoints;
	public boolean _drawOnDataPts;
	public Color _lineColor = Color.BLACK;
	public float _lineWidth = 1f;
	public float[] _lineStylePattern = SOLID_STYLE_PATTERN;
	public int _lineStepStyle;
	public int _symbolType = 7;
	public float _symbolSize = 7f;
	public Color _pointLineColor = Color.BLACK;
	public Color _pointFillColor;
	public int _fillType;
	public Color _fillColor = Color.LIGHT_GRAY;
	public int _fillTransparency;
	private Color _selectedSymbolLineColor = Color.RED;
	private int _selectedSymbolThickness = 2;

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(Color color)
	{
		_lineColor = color;
	}

	public void setLineWidth(float width)
	{
		_lineWidth = width;
	}

	public void setDrawLine(boolean drawLine)
	{
		_drawLine = drawLine;
	}

	public void setDrawPoints(boolean drawPoints)
	{
		_drawPoints = drawPoints;
	}

	public Color getPointLineColor()
	{
		return _pointLineColor;
	}

	public Color getSelectedSymbolLineColor()
	{
		return _selectedSymbolLineColor;
	}

	public void setSelectedSymbolLineColor(Color color)
	{
		_selectedSymbolLineColor = color;
	}

	public int getSelectedSymbolThickness()
	{
		return _selectedSymbolThickness;
	}

	public void setSelectedSymbolThickness(int thickness)
	{
		_selectedSymbolThickness = thickness;
	}

	public void setLinePattern(float[] pattern)
	{
		_lineStylePattern = pattern;
	}

	/**
	 * A copy with the same settings.
	 */
	@Override
	public G2dLineProperties clone()
	{
		try
		{
			G2dLineProperties p = (G2dLineProperties) super.clone();
			p._lineStylePattern = _lineStylePattern == null ? null : _lineStylePattern.clone();
			return p;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
