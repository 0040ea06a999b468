/*
 * Draws a non-exceedance bounds object as a rectangle in world coordinates. The constructor sets
 * up the inherited line with the object's colour, name and a closed five-point outline taken from
 * the object's bounds. Each draw strokes that outline, then fills the same points, mapped through
 * the current scale, with a translucent version of the line colour.
 */
package hec2.ssp.plot;

import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Gfx2dDrawUtil;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class NebPlotGlyph extends G2dGlyph 
{

	private double[] _xdata;
	private double[] _ydata;
	
	public NebPlotGlyph(Viewport viewport,	NebPlotObject nebPlotObject, Scale scl) 
	{
		super(viewport, nebPlotObject, scl);

		_line.setLineColor(nebPlotObject.getLineColor());
		_line.setFillColor(nebPlotObject.getLineColor());
		_line.setScale(scl);
		_line.setName(nebPlotObject.getName());
		_line.setGlyph(this);
		_line.clearLineData();
		
		_line.setFillType(this.getName());

		WorldRect bounds = nebPlotObject.getBounds();
		// The points run west-south, west-north, east-north, east-south and back to west-south.
		// The fifth point repeats the first, which closes the outline.
		_xdata = new double[5];
		_ydata = new double[5];
		_xdata[0] = bounds.w;
		_xdata[1] = bounds.w;
		_xdata[2] = bounds.e;
		_xdata[3] = bounds.e;
		_xdata[4] = bounds.w;
		_ydata[0] = bounds.s;
		_ydata[1] = bounds.n;
		_ydata[2] = bounds.n;
		_ydata[3] = bounds.s;
		_ydata[4] = bounds.s;

		_line.setLineData(_xdata, _ydata, 5);

	}

	@Override
	public void draw(Graphics g) 
	{

		Rectangle rect = getVisibleRect();
		_line.drawLine(g, rect);

		// The world points are converted on every draw, so the fill follows the scale in effect at
		// that moment.
		int[] xdata = new int[5];
		int[] ydata = new int[5];
		Scale scl = getScale();
		for (int i = 0; i < _xdata.length; i++)
		{
			xdata[i] = scl.e2x(_xdata[i]);
			ydata[i] = scl.n2y(_ydata[i]);
		}

		Color c = g.getColor();
		Color cc = _line.getLineColor();
		// The alpha value comes from the system property NebPlot.Transparency and defaults to 160.
		// Any value outside 0 to 255 also falls back to 160.
		int transparency = Integer.getInteger("NebPlot.Transparency", 160);
		
		if ((transparency < 0) || (transparency > 255))
		{
			transparency = 160;
		}
		
		cc = new Color(cc.getRed(), cc.getGreen(), cc.getBlue(), transparency);
		g.setColor(cc);
		Gfx2dDrawUtil.fillPolygonClipped(g, rect, xdata, ydata, 5);

		// The caller's colour is restored so that later drawing on the same Graphics is not
		// tinted.
		g.setColor(c);
	}
}
