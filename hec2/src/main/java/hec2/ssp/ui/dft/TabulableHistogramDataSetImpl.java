/*
 * Histogram data set whose bins can be shown as a table: bin centers give the x values, bin
 * frequencies give a single y curve, and getTabulateObject packs both with the given units and
 * data type into a paired data container. The static block maps this class to its glyph in the
 * glyph factory.
 */
package hec2.ssp.ui.dft;

import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.TabulateObjectProvider;
import hec.gfx2d.histogram.HistogramBin;
import hec.gfx2d.histogram.HistogramDataProvider;
import hec.gfx2d.histogram.HistogramDataSetImpl;
import hec.io.PairedDataContainer;

import java.util.List;

public class TabulableHistogramDataSetImpl extends HistogramDataSetImpl implements TabulateObjectProvider
{

	static
	{
		G2dGlyphFactory.addMapping( TabulableHistogramDataSetImpl.class.getName(),
									TabulableHistogramDataGlyph.class.getName() );
	}

	private final String _units;
	private final String _dataType;

	public TabulableHistogramDataSetImpl( HistogramDataProvider histogramProvider, String units, String dataType )
	{
		super( histogramProvider );
		_units = units;
		_dataType = dataType;
	}

	/**
	 * Get an array of x values (the bin centers).
	 *
	 * @return double[]
	 */
	public double[] getXValues()
	{
		List<HistogramBin> histogramBins = getHistogramBins();
		double[] binCenters = new double[histogramBins.size()];
		for( int i = 0; i < histogramBins.size(); i++ )
		{
			HistogramBin bin = histogramBins.get( i );
			// The center is half the bin width above its minimum: a bin from 10 to 20 gives 5 + 10
			// = 15.
			binCenters[i] = ( bin.getMax() - bin.getMin() ) / 2 + bin.getMin();
		}
		return binCenters;
	}

	public double[] getYValues( int curveNum )
	{
		// Only curve 0 exists; any other index returns null.
		if( curveNum != 0 )
		{
			return null;
		}
		List<HistogramBin> histogramBins = getHistogramBins();
		return histogramBins.stream().map( HistogramBin::getFrequency ).mapToDouble( Double::doubleValue ).toArray();
	}

	public Object getTabulateObject()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = getXValues();
		pdc.xunits = _units;
		pdc.xparameter = _dataType;
		pdc.numberOrdinates = pdc.xOrdinates.length;
		// The x and y arrays each come from their own read of the bins, with one entry per bin.
		pdc.yOrdinates = new double[][]{ getYValues( 0 ) };
		pdc.numberCurves = 1;
		pdc.labels = new String[]{ "Probability" };
		pdc.labelsUsed = true;
		return pdc;
	}
}
