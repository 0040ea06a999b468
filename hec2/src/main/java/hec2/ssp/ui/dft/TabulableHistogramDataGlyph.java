/*
 * Draws TabulableHistogramDataSetImpl data by passing the viewport, data set and scale straight to
 * HistogramDataGlyph.
 */
package hec2.ssp.ui.dft;

import hec.geometry.Scale;
import hec.gfx2d.Viewport;
import hec.gfx2d.histogram.HistogramDataGlyph;

/**
 * Histogram glyph for tabulable histogram data sets.
 */
public class TabulableHistogramDataGlyph extends HistogramDataGlyph
{

	public TabulableHistogramDataGlyph( Viewport view, TabulableHistogramDataSetImpl rc, Scale scl )
	{
		super( view, rc, scl );
	}

	
}
