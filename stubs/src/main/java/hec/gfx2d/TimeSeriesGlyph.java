/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;

import java.awt.event.MouseEvent;

/**
 * Draws a time series as a line over time.
 */
public class TimeSeriesGlyph extends G2dGlyph
{
	public TimeSeriesGlyph(Viewport viewport, TimeSeriesDataSet data, Scale scale)
	{
		super(viewport, data, scale);
	}

	/**
	 * The data point under the mouse, or null when the mouse is not on the line.
	 */
	public WorldPt findPoint(MouseEvent e)
	{
		if (e == null)
		{
			return null;
		}
		syncLines();
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		G2dLine line = getLine();
		if (line == null || !line.contains(pt))
		{
			return null;
		}
		LocalPt nearest = line.getNearestDataPt(pt);
		if (nearest == null || Math.abs(nearest.x - pt.x) > 6 || Math.abs(nearest.y - pt.y) > 6)
		{
			return null;
		}
		return new WorldPt(_scale.x2e(nearest.x), _scale.y2n(nearest.y));
	}
}
