/*
 * Time based variant of the tabulable histogram data set: its static block maps it to the time
 * based glyph, and it reports x axis type 2 while inheriting the bins and tabulation.
 */
package hec2.ssp.ui.dft;

import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.histogram.HistogramDataProvider;

public class TimeBasedHistogramDataSetImpl extends TabulableHistogramDataSetImpl
{
	static
	{
		G2dGlyphFactory.addMapping( TimeBasedHistogramDataSetImpl.class.getName(),
									TimeBasedHistogramDataGlyph.class.getName() );
	}

	public TimeBasedHistogramDataSetImpl(HistogramDataProvider histogramProvider, String units, String dataType)
	{
		super(histogramProvider, units, dataType);
	}


	/**
	 * Get the type of x axis.
	 *
	 * @return int
	 */
	public int getXAxisType()
	{
		return 2;
	}
}
