/*
 * Marks time steps that SeasonalFilterer removes with DATEVALUECOLOR and maps the kept ones to
 * null. colors filters the data itself, so a caller such as ColorMapDataFilterer that then calls
 * filter runs the season filter twice.
 */
package hec2.ssp.model.colordatafilter;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.ui.SeasonalFilterer;

import java.awt.Color;
import java.util.Map;

public class ColorSeasonalFilter implements ColorTimeSeriesDataFilter
{
	private final SeasonalFilterer _filterer;
	
	public ColorSeasonalFilter( HecTime startTime, HecTime endTime )
	{
		_filterer = new SeasonalFilterer( startTime, endTime );
	}
	
	@Override
	public Map<Double, Color> colors( TimeSeriesContainer data )
	{
		TimeSeriesContainer filteredData = filter( data );
		return timeToColor( data, filteredData, DataFilterOptionColors.DATEVALUECOLOR.getColor() );
	}

	@Override
	public final TimeSeriesContainer filter( TimeSeriesContainer data )
	{
		return _filterer.filter( data );
	}
}
