/*
 * Keeps ordered lists of filters keyed by container class and runs each list as a chain. build
 * reads a DataFilterOptions and adds one filter per enabled option, for time series or for paired
 * data depending on its flag. filter then feeds each filter's output into the next. Lookup uses
 * the exact Class key, so callers must pass the same class that the filters were registered under.
 */
package hec2.ssp.model.datafilters;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.PeaksOverThresholdFilterer;
import hec2.ssp.model.StartingPoolStageElevationFilter;
import hec2.ssp.ui.AnnualFilterer;
import hec2.ssp.ui.PairedDataThresholdFilterer;
import hec2.ssp.ui.SeasonalFilterer;
import hec2.ssp.ui.TimeSeriesThresholdFilterer;
import hec2.ssp.ui.TimeWindowFilterer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFilterer
{
	private DataFilterOptions _dataFilterOptions;
	/**
	 * Each list keeps insertion order, which is the order in which filter applies the filters.
	 */
	private final Map<Class<?>, List<DataFilter<?>>> _filters = new HashMap<>();

	protected DataFilterer(DataFilterOptions options)
	{
		this._dataFilterOptions = options;
	}

	protected DataFilterOptions getDataFilterOptions()
	{
		return _dataFilterOptions;
	}

	<T extends DataContainer> void addFilter(Class<T> type, DataFilter<T> filter)
	{
		// The first filter for a type creates its list and later ones append to it, so a filter
		// added twice runs twice.
		List<DataFilter<?>> dataFilters = _filters.get(type);
		if (dataFilters == null)
		{
			dataFilters = new ArrayList<>();
			_filters.put(type, dataFilters);
		}
		dataFilters.add(filter);
	}

	public <T extends DataContainer> T filter(Class<T> type, T originalData)
	{
		List<DataFilter<?>> filters = _filters.get(type);
		// When no filters exist for the type, the original instance is returned unchanged rather
		// than a copy.
		T filteredData = originalData;
		if (filters != null)
		{
			for (DataFilter<?> filter : filters)
			{
				// The cast holds because addFilter only ever stores a DataFilter<T> under
				// Class<T>.
				@SuppressWarnings("unchecked")
				DataFilter<T> castedFilter = (DataFilter<T>) filter;
				filteredData = castedFilter.filter(filteredData);
			}
		}
		return filteredData;
	}

	/**
	 * Builds a filterer holding a filter for each option enabled in {@code filterOptions}.
	 */
	public static DataFilterer build(DataFilterOptions filterOptions, boolean isTimeSeries)
	{
		DataFilterer dataFilterer = new DataFilterer(filterOptions);

		// Time series filters are added in a fixed order: time window, season, threshold, duration
		// averaging, peaks over threshold, annual maximums, then starting pool. Each one runs on
		// the previous one's output.
		if (isTimeSeries)
		{
			if (filterOptions.isFilterByTimeWindow())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class
						, new TimeWindowFilterer(filterOptions.getStartDate(), filterOptions.getEndDate()));
			}

			if (filterOptions.isFilterBySeason())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class
						, new SeasonalFilterer(filterOptions.getSeasonStartDate(), filterOptions.getSeasonEndDate()));
			}

			if (filterOptions.isFilterByMinThreshold() || filterOptions.isFilterByMaxThreshold())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new TimeSeriesThresholdFilterer(
						filterOptions.isFilterByMinThreshold(), filterOptions.getMinThreshold(),
						filterOptions.isFilterByMaxThreshold(), filterOptions.getMaxThreshhold()));
			}

			if (filterOptions.getDurationFilterProperties() != null &&
				filterOptions.getDurationFilterProperties().shouldAverageDataOverDuration())
			{
				// The duration filter gets its own copy of the properties, so later edits to the
				// options do not change a filterer that is already built.
				dataFilterer.addFilter(TimeSeriesContainer.class, new DurationDataFilter(new DurationFilterProperties(filterOptions.getDurationFilterProperties())));
			}

			if (filterOptions.isFilterByPartialDuration())
			{
				// A disabled partial-duration criterion is passed as -1 in place of its stored
				// value. For example, with only percent of peak enabled, the defined threshold and
				// the differential both become -1.
				double definedThresholdValue = filterOptions.getDefinedThresholdValue();
				if (!filterOptions.isUseDefinedThreshold())
					definedThresholdValue = -1;

				double differentialOfPeak = filterOptions.getDifferentialOfPeakValue();
				if (!filterOptions.isUseDifferentialOfPeak())
					differentialOfPeak = -1;

				double percentOfPeak = filterOptions.getPercentOfPeakValue();
				if (!filterOptions.isUsePercentOfPeak())
					percentOfPeak = -1;

				dataFilterer.addFilter(TimeSeriesContainer.class, new PeaksOverThresholdFilterer(
						filterOptions.getPeaksMinimumThresholdValue(), (int) filterOptions.getPeaksDurationBetween(),
						definedThresholdValue, differentialOfPeak, percentOfPeak));
			}

			if (filterOptions.isFilterByAnnualMaximums())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new AnnualFilterer(filterOptions.getYearStartDate()));
			}

			if (filterOptions.isFilterByStartingPool())
			{
				dataFilterer.addFilter(TimeSeriesContainer.class, new StartingPoolStageElevationFilter(
						filterOptions.getRateOfRiseValue(), filterOptions.getTypicalHighPoolDurationValue()));
			}
		}
		else
		{
			// Paired data supports only the min/max threshold filter.
			if (filterOptions.isFilterByMinThreshold() || filterOptions.isFilterByMaxThreshold())
			{
				dataFilterer.addFilter(PairedDataContainer.class, new PairedDataThresholdFilterer(
						filterOptions.isFilterByMinThreshold(), filterOptions.getMinThreshold(),
						filterOptions.isFilterByMaxThreshold(), filterOptions.getMaxThreshhold()));
			}
		}

		return dataFilterer;
	}

	/**
	 * Creates an empty filterer with null options, so filter returns its input unchanged and
	 * getDataFilterOptions returns null.
	 */
	static DataFilterer build()
	{
		return new DataFilterer(null);
	}
}
