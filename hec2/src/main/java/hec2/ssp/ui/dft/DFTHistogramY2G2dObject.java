package hec2.ssp.ui.dft;

import hec.gfx2d.DefaultG2dObject;
import hec.gfx2d.G2dGlyphFactory;

/**
 * This loads and Y2 Window for histogram for dynamically setting min and max
 * for showing distribution curves depending on the theoretical distribution
 * and empirical distribution
 *
 */
public class DFTHistogramY2G2dObject extends DefaultG2dObject
{

	static
	{
		// Loading the class registers it with the glyph factory, so this object is drawn by
		// DFTHistogramY2G2dGlyph.
		G2dGlyphFactory.addMapping(DFTHistogramY2G2dObject.class.getName(),
			DFTHistogramY2G2dGlyph.class.getName());
	}

	private int _xAxisType;

	public DFTHistogramY2G2dObject(int xAxisType)
	{
		_xAxisType = xAxisType;
	}

	/**
	 *
	 * @return double[] of X values.
	 */
	public double[] getXValues()
	{
		// Always a new empty array, never null.
		return new double[0];
	}

	public int getXAxisType()
	{
		return _xAxisType;
	}

	public String getYAxisName()
	{
		return "Count"; // on the right side
	}

}
