/* Stand-in for the plot library (hec.gfx2d.histogram), written from the program's calls. */
package hec.gfx2d.histogram;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws a histogram as filled bars from zero up to each bin's frequency.
 */
public class HistogramDataGlyph extends G2dGlyph
{
	public HistogramDataGlyph(Viewport viewport, HistogramDataSetImpl data, Scale scale)
	{
		super(viewport, data, scale);
	}

	@Override
	public void draw(Graphics g)
	{
		HistogramDataSetImpl data = (HistogramDataSetImpl) getG2dObject();
		Rectangle clip = getVisibleRect();
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.clipRect(clip.x, clip.y, clip.width, clip.height);
			G2dLineProperties p = curveProperties(0);
			Color fill = p._fillColor == null ? p._lineColor : p._fillColor;
			Color edge = p._lineColor == null ? Color.BLACK : p._lineColor;
			double base = Math.max(0, getScale().getAxis(1).getActMin());
			int y0 = getScale().n2y(base);
			for (HistogramBin bin : data.getHistogramBins())
			{
				int x0 = getScale().e2x(bin.getMin());
				int x1 = getScale().e2x(bin.getMax());
				int y1 = getScale().n2y(bin.getFrequency());
				int x = Math.min(x0, x1);
				int y = Math.min(y0, y1);
				int w = Math.abs(x1 - x0);
				int h = Math.abs(y1 - y0);
				if (p._fillType != 0 && fill != null)
				{
					g2.setColor(fill);
					g2.fillRect(x, y, w, h);
				}
				g2.setColor(edge);
				g2.drawRect(x, y, w, h);
			}
		}
		finally
		{
			g2.dispose();
		}
	}
}
