/*
 * Marks time steps that AnnualFilterer drops with DATEVALUECOLOR and maps the steps it keeps to
 * null. Years start at the date given to the constructor, and colors runs filter itself before
 * handing the original and the result to timeToColor.
 */
package hec2.ssp.model.colordatafilter;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.ui.AnnualFilterer;

import java.awt.Color;
import java.util.Map;

public class ColorAnnualMaximumFilter implements ColorTimeSeriesDataFilter
{

	private final AnnualFilterer _filterer;
	
	public ColorAnnualMaximumFilter( HecTime yearStartDate )
	{
		_filterer = new AnnualFilterer( yearStartDate);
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
