/*
 * Builds and runs an ordered chain of color filters that report, for each time or x ordinate, the
 * color of the filter that removed it. build reads DataFilterOptions and registers filters per
 * container class. Time series can get time window, season, threshold, annual maximum,
 * peaks-over-threshold and starting pool filters; paired data gets only a threshold filter. filter
 * passes the data through the filters for the requested class in that order, each one seeing the
 * previous output, and merges their color maps. The last filtered container stays in _filteredData
 * for getFilteredData.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptions;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ColorMapDataFilterer
{

	private DataFilterOptions _dataFilterOptions;
	
	/**
	 * Filters are keyed by the exact class given to addFilter, and filter looks them up with that
	 * same class, so a subclass class finds none.
	 */
	private final Map<Class<?>, List<ColorDataFilter<?>>> _filters = new HashMap<>();

	/**
	 * Output of the last filter in the latest filter call whose class had filters. It stays null
	 * until such a call and is left unchanged by a call whose class has none.
	 */
	private DataContainer _filteredData;
	
	
	//****************************************************************
	// Constructor
	//****************************************************************
	protected ColorMapDataFilterer(DataFilterOptions options)
	{
		_dataFilterOptions = options;
	}
	
	protected DataFilterOptions getDataFilterOptions()
	{
		return _dataFilterOptions;
	}
	
	<T extends DataContainer> void addFilter(Class<T> type, ColorDataFilter<T> filter)
	{
		List<ColorDataFilter<?>> dataFilters = _filters.get(type);
		
		if(dataFilters == null)
		{
			dataFilters = new ArrayList<>();
			_filters.put(type, dataFilters);
		}
		
		dataFilters.add(filter);
	}
	
	/**
	 * Returns an empty map when type has no filters, and later maps overwrite earlier keys. For
	 * example, with times t1, t2, t3, a window filter removing t1 gives {t1:c1, t2:null, t3:null}.
	 * A season filter that then removes t3 gives {t2:null, t3:c2}, so the merged result is {t1:c1,
	 * t2:null, t3:c2}.
	 */
	@SuppressWarnings("unchecked")
	public <T extends DataContainer> Map<Double, Color> filter(Class<T> type, T originalData) 
	{
		List<ColorDataFilter<?>> filters = _filters.get(type);

		Map<Double, Color> allColorsForDates = new HashMap<Double, Color>();
		
		if (filters != null)
		{
			_filteredData = originalData;
			for(ColorDataFilter<?> filter : filters)
			{
				// The unchecked casts hold because addFilter only stores a ColorDataFilter<T>
				// under Class<T>.
				ColorDataFilter<T> castedFilter = (ColorDataFilter<T>) filter;
				Map<Double, Color> colorsForDates = castedFilter.colors((T) _filteredData);
				_filteredData = castedFilter.filter((T) _filteredData);
				allColorsForDates.putAll(colorsForDates);
			}
		}
		
		return allColorsForDates;
	}
	
	/**
	 * Throws NullPointerException for null options; isTimeSeries decides which filters can be
	 * registered, and the order of the checks below is the order the filters run.
	 */
	public static ColorMapDataFilterer build(DataFilterOptions filterOptions, boolean isTimeSeries)
	{
		Objects.requireNonNull(filterOptions);
		
		ColorMapDataFilterer dataFilterer = new ColorMapDataFilterer(filterOptions);
		
		if(isTimeSeries)
		{
			if(filterOptions.isFilterByTimeWindow())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorTimeWindowFilter(filterOptions.getStartDate(), filterOptions.getEndDate()));
			}
			
			if(filterOptions.isFilterBySeason())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorSeasonalFilter(filterOptions.getSeasonStartDate(), filterOptions.getSeasonEndDate()));
			}
			
			if(filterOptions.isFilterByMinThreshold() || filterOptions.isFilterByMaxThreshold())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorTimeSeriesThresholdFilter(
						filterOptions.isFilterByMinThreshold(), filterOptions.getMinThreshold(),
						filterOptions.isFilterByMaxThreshold(), filterOptions.getMaxThreshhold()));
			}
			
			if(filterOptions.isFilterByAnnualMaximums())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorAnnualMaximumFilter(filterOptions.getYearStartDate()));
			}
			
			// Peaks-over-threshold options that are not in use are passed as -1.0, and the
			// duration between peaks is cast to int, dropping any fraction.
			if(filterOptions.isFilterByPartialDuration())
			{
				double definedThresholdValue = filterOptions.getDefinedThresholdValue();
				if (!filterOptions.isUseDefinedThreshold())
				{
					definedThresholdValue = -1.0;
				}
				double differentialOfPeak = filterOptions.getDifferentialOfPeakValue();
				if (!filterOptions.isUseDifferentialOfPeak())
				{
					differentialOfPeak = -1.0;
				}
				double percentOfPeak = filterOptions.getPercentOfPeakValue();
				if (!filterOptions.isUsePercentOfPeak())
				{
					percentOfPeak = -1.0;
				}
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorPeaksOverThresholdFilter(
						(filterOptions.getPeaksMinimumThresholdValue()), 
						(int)filterOptions.getPeaksDurationBetween(), 
						 definedThresholdValue, 
						 differentialOfPeak,
						percentOfPeak
						));
			}
			
			if(filterOptions.isFilterByStartingPool())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new ColorStartingPoolStageElevationFilter(filterOptions.getRateOfRiseValue(), filterOptions.getTypicalHighPoolDurationValue()));
			}
		}
		else
		{
			if(filterOptions.isFilterByMinThreshold() || filterOptions.isFilterByMaxThreshold())
			{
				dataFilterer.addFilter(PairedDataContainer.class, new ColorPairedDataThresholdFilter(
						filterOptions.isFilterByMinThreshold(), filterOptions.getMinThreshold(),
						filterOptions.isFilterByMaxThreshold(), filterOptions.getMaxThreshhold()));
			}
		}
		
		return dataFilterer;
	}
	
	public DataContainer getFilteredData()
	{
		return _filteredData;
	}
}
