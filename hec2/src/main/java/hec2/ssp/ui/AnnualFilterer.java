/*
 * Reduces a time series to one point per water year: the largest value in that year and the time
 * it occurred. The water year starts on a configurable month and day. A single pass gives each
 * sample a water-year number and saves the running maximum whenever that number goes up. The kept
 * points are then turned into a new container.
 */
package hec2.ssp.ui;

import com.google.common.flogger.FluentLogger;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;

import rma.util.DoubleArray;

/**
 * Filters a timeseries to its annual max (per water year).
 * It does this by checking every date within the time series and keeping the max value found
 * in each water year.
 */
public class AnnualFilterer implements TimeSeriesDataFilter
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	/**
	 * Only the month and day are kept; the year of the given time is ignored.
	 */
	private MonthDay _yearStartDate;

	/**
	 * Create an AnnualFilterer whose water year starts on the month and day of the given time.
	 */
	public AnnualFilterer( HecTime yearStartDate )
	{
		_yearStartDate = MonthDay.of( yearStartDate.month(), yearStartDate.day() );
		LOGGER.atConfig().log( "Created AnnualFilterer with Water Year Defintion of: %s", _yearStartDate );
	}

	@Override
	public TimeSeriesContainer filter( TimeSeriesContainer data )
	{
		LOGGER.atConfig().log( "Filtering TSC: %s", data );

		HecTimeArray times = data.getTimes();
		double[] values = data.getValues();
		LOGGER.atFine().log( "Times: %s", times );
		LOGGER.atFine().log( "Values: %s", values );

		int waterYearStartMonth = _yearStartDate.getMonthValue();
		int waterYearStartDay = _yearStartDate.getDayOfMonth();
		LOGGER.atConfig().log( "Filtering with water year Month: %s, Day: %s", waterYearStartMonth, waterYearStartDay );

		List<Long> filteredTimes = new ArrayList<>();
		DoubleArray filteredValues = new DoubleArray();

		double maxValue = Double.NEGATIVE_INFINITY;
		long maxValueTime = Long.MIN_VALUE;

		int currentWaterYear = 0;

		for( int i = 0; i < values.length; i++ ) {
			HecTime currentTime = times.elementAt( i );
			int calendarYear = currentTime.year();
			int calendarMonth = currentTime.month();
			int calendarDay = currentTime.day();
			LOGGER.atFiner().log( "Filtering Time: %s, %s, %s, %s", currentTime, calendarYear, calendarMonth, calendarDay );

			// A date on or after the start month and day belongs to the water year named by the
			// next calendar year. For example, with a 1 Oct start, 15 Oct 2020 gives 2021 and 30
			// Sep 2021 also gives 2021.
			int waterYear = calendarYear; // Assume it's this water year

			if( calendarMonth > waterYearStartMonth ) { // we're in the next water year
				++waterYear;
			}
			else if( calendarMonth == waterYearStartMonth && calendarDay >= waterYearStartDay ) { //  in next water year
				++waterYear;
			}

			LOGGER.atFiner().log( "Determined Water Year is: %s", waterYear );

			// New water year? add last max.
			if( waterYear > currentWaterYear && maxValue != Double.NEGATIVE_INFINITY ) {
					filteredTimes.add( maxValueTime );
					filteredValues.add( maxValue );
					LOGGER.atFine().log( "New value is in next water year. Saving values: %s: %s", maxValue, maxValueTime );
					maxValueTime = Long.MIN_VALUE;
					maxValue = Double.NEGATIVE_INFINITY;
			}

			currentWaterYear = waterYear;

			LOGGER.atFiner().log( "Current water year: %s", currentWaterYear );

			// Strict greater-than keeps the earliest time when the same maximum repeats within a
			// year.
			if( values[i] > maxValue ) {
				LOGGER.atFiner().log( "New max value: %s: %s", maxValue, maxValueTime );
				maxValue = values[i];
				maxValueTime =  currentTime.getMinutes();
			}
		}

		LOGGER.atConfig().log( "Checking last value add" );
		// The last water year has no later sample to trigger its save, so its maximum is added
		// here.
		if( maxValue != Double.NEGATIVE_INFINITY ) {
			filteredTimes.add( maxValueTime );
			filteredValues.add( maxValue );
			LOGGER.atConfig().log( "Added last value: %s: %s", maxValue, maxValueTime );
		}


		// Times were kept as minute counts and are rebuilt into HecTime objects for the new
		// container.
		HecTimeArray filteredHecTimes = new HecTimeArray( filteredTimes.size() );
		for( int i = 0; i < filteredTimes.size(); i++ ) {
			HecTime time = new HecTime();
			time.setMinutes( filteredTimes.get( i ) );
			filteredHecTimes.set( i, time );
		}

		return buildTimeSeriesContainer( data, filteredHecTimes.timeArray(), filteredValues.toArray() );
	}
}
