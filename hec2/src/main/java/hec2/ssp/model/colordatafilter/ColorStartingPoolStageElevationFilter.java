/*
 * Marks time steps that StartingPoolStageElevationFilter removes with STARTINGPOOLCELLCOLOR and
 * maps the kept ones to null, by filtering the data and comparing times through timeToColor.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.model.StartingPoolStageElevationFilter;

import java.awt.Color;
import java.util.Map;

public class ColorStartingPoolStageElevationFilter implements ColorTimeSeriesDataFilter
{
	private final StartingPoolStageElevationFilter _filterer;
	
	/**
	 * ColorMapDataFilterer passes the rate of rise as slope and the typical high pool duration as
	 * duration.
	 */
	public ColorStartingPoolStageElevationFilter( double slope, int duration )
	{
		_filterer = new StartingPoolStageElevationFilter( slope, duration );
	}

	@Override
	public Map<Double, Color> colors(TimeSeriesContainer data)
	{
		TimeSeriesContainer filteredData = filter(data);
		return timeToColor(data, filteredData, DataFilterOptionColors.STARTINGPOOLCELLCOLOR.getColor());
	}

	@Override
	public final TimeSeriesContainer filter( TimeSeriesContainer data )
	{
		return _filterer.filter( data );
	}
}
