package hec2.ssp.ui.dft;

import hec.geometry.Scale;
import hec.gfx2d.Viewport;

/**
 * Histogram glyph for time based histogram data sets.
 */
public class TimeBasedHistogramDataGlyph extends TabulableHistogramDataGlyph
{

	/**
	 * Draws as its parent does; the factory maps TimeBasedHistogramDataSetImpl to this glyph.
	 */
	public TimeBasedHistogramDataGlyph( Viewport view, TimeBasedHistogramDataSetImpl rc, Scale scl )
	{
		super( view, rc, scl );
	}

}
