/*
 * Colors time steps that the peaks-over-threshold filter drops with PEAKSOVERTHRESHOLDCOLOR and
 * leaves null for the steps it keeps. All five settings go unchanged to
 * PeaksOverThresholdFilterer, and colors runs filter itself before comparing times through
 * timeToColor.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.model.PeaksOverThresholdFilterer;

import java.awt.Color;
import java.util.Map;

public class ColorPeaksOverThresholdFilter implements ColorTimeSeriesDataFilter
{

	private final PeaksOverThresholdFilterer _filterer;

	/**
	 * ColorMapDataFilterer passes -1.0 for the defined threshold, differential and percent options
	 * that are not in use.
	 */
	public ColorPeaksOverThresholdFilter( double minThresh, int durationBetween, double definedThresholdVal, double differentialOfPeak, double percentOfPeak)
	{
		_filterer = new PeaksOverThresholdFilterer( minThresh, durationBetween, definedThresholdVal, differentialOfPeak, percentOfPeak );
	}

	@Override
	public Map<Double, Color> colors( TimeSeriesContainer data )
	{
		TimeSeriesContainer filteredData = filter( data );
		return timeToColor( data, filteredData, DataFilterOptionColors.PEAKSOVERTHRESHOLDCOLOR.getColor() );
	}

	@Override
	public TimeSeriesContainer filter( TimeSeriesContainer data )
	{
		return _filterer.filter( data );
	}
}
