package hec2.ssp.ui.dft;

import hec.geometry.Scale;
import hec.gfx2d.DefaultG2dGlyph;
import hec.gfx2d.Viewport;

/**
 * This glyph  enable options for Y2 Window for showing distribution fitting in histogram.
 */
public class DFTHistogramY2G2dGlyph extends DefaultG2dGlyph
{

	public DFTHistogramY2G2dGlyph( Viewport view, DFTHistogramY2G2dObject rc, Scale scl )
	{
		// Hides the legend through the base setter, since this class's own override discards the
		// call.
		super( view, rc, scl );
		// turn off the legend items
		super.setLegendItemsVisible(false);
	}

	/**
	 * Ignores every call, so the legend items hidden in the constructor stay hidden.
	 */
	@Override
	public void setLegendItemsVisible( boolean b )
	{
	    // legend items always stay hidden
	}

	public boolean isLegendItemsVisible()
	{
		return false;
	}
}
