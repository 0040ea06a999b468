/*
 * Colors paired-data x ordinates by the threshold they break and filters through a
 * PairedDataThresholdFilterer built with the same settings. colors works from the filterer's lists
 * of ordinates above the maximum and below the minimum, not from filter output, so it does not
 * depend on filter having run.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.PairedDataContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.ui.PairedDataThresholdFilterer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ColorPairedDataThresholdFilter implements ColorPairedDataFilter
{
	private final PairedDataThresholdFilterer _filterer;
	
	public ColorPairedDataThresholdFilter(boolean isMinThresholdUsed, double minThreshold, boolean isMaxThresholdUsed,
			double maxThreshold)
	{
		_filterer = new PairedDataThresholdFilterer(isMinThresholdUsed, minThreshold, isMaxThresholdUsed, maxThreshold);
	}

	
	@Override
	public Map<Double, Color> colors( PairedDataContainer originalData )
	{
		double[] originalXOrdinates = originalData.xOrdinates;
		// Each entry is either a threshold Color or null when the ordinate is kept
		Color[] colors = new Color[originalXOrdinates.length];
		double[] xOrdinatesAboveMaximum = _filterer.timesAboveMaximumThreshold( originalData );
		double[] xOrdinatesBelowMinimum = _filterer.timesBelowMinimumThreshold( originalData );
		Map<Double, Color> xOrdinateToColor = new HashMap<>();
		
		for( int i = 0; i < originalXOrdinates.length; i++ )
		{
			double xOrdinate = originalXOrdinates[i];
			
			// An ordinate found in both lists gets the maximum color because that check comes
			// first; one found in neither maps to null.
			if( Arrays.stream( xOrdinatesAboveMaximum ).anyMatch(
					timeAboveMaximum -> xOrdinate == timeAboveMaximum) )
			{
				colors[i] = DataFilterOptionColors.MAXTHRESHOLDCELLCOLOR.getColor();
			}
			else if( Arrays.stream( xOrdinatesBelowMinimum ).anyMatch( 
					timeBelowMinimum -> xOrdinate == timeBelowMinimum ) )
			{
				colors[i] = DataFilterOptionColors.MINTHRESHOLDCELLCOLOR.getColor();
			}
			else
			{
				colors[i] = null;
			}
			
			// Duplicate x ordinates share one key, so the color of the last one wins.
			xOrdinateToColor.put( xOrdinate, colors[i] );
		}
		
		return xOrdinateToColor;
	}

	@Override
	public final PairedDataContainer filter( PairedDataContainer data )
	{
		return _filterer.filter( data );
	}

}
