package hec2.ssp.model;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.function.Predicate;

/**
 * A collection of predicates that filter data sets.
 *
 */
public class DataSetPredicates
{
	/**
	 * Case-insensitive substring match on the time series parameter; data that is not a time
	 * series never matches.
	 */
	public static Predicate<Data> isMatchingCPart(final String cpart)
	{
		return new Predicate<Data>()
		{
			@Override
			public boolean test(Data ds)
			{
				DataContainer dc = ds.getDataContainer();
				if (!(dc instanceof TimeSeriesContainer))
					return false;
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				return tsc.parameter.toLowerCase().contains(cpart.toLowerCase());
			}
		};
	}
	/**
	 * Non time series data also fails here, so this is not the exact opposite of isMatchingCPart.
	 */
	public static Predicate<Data> notMatchingCPart(final String cpart)
	{
		return new Predicate<Data>()
		{
			@Override
			public boolean test(Data ds)
			{
				DataContainer dc = ds.getDataContainer();
				if (!(dc instanceof TimeSeriesContainer))
					return false;
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				return ! tsc.parameter.toLowerCase().contains(cpart.toLowerCase());
			}
		};
	}
	


	/**
	 * Checks to see if the Data is a regular time series.
	 */
	public static Predicate<Data> notIrregular()
	{
		return new Predicate<Data>()
		{
			@Override
			public boolean test(Data ds) {
				DataContainer dc = ds.getDataContainer();
				if (!(dc instanceof TimeSeriesContainer))
					return false;
				TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
				// An interval of 0 marks an irregular time series.
				return tsc.interval != 0;
			}
		};
	}
	
	/**
	 * Creates a predicate used for filtering time series data sets based on
	 * whether the units of the time series contain the provided string.
	 * @param units Sub-string that the time series units should contain.
	 * @return A predicate (something that can be used to like a boolean function).
	 */
	public static Predicate<Data> isMatchingUnits(final String units)
	{
		return new Predicate<Data>()
		{
			@Override
			public boolean test(Data ds)
			{
				DataContainer dc = ds.getDataContainer();
				if (!(dc instanceof TimeSeriesContainer))
					return false;
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				// Case-insensitive substring match on the units; for example "cfs" matches "CFS".
				return tsc.units.toLowerCase().contains(units.toLowerCase());
			}
		};
	}
	
	
}
