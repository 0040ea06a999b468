package hec2.ssp.model.datafilters;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

/**
 * This offers default definitions of common TimeSeriesContainer creation/utility functions for use in
 * filter classes.
 */
public interface TimeSeriesDataFilter extends DataFilter<TimeSeriesContainer> {
	/**
	 * Builds a new TimeSeriesContainer copying members from another one, filling basic date/time and values from the
	 * provided arguments.
	 *
	 * @param originalData basic template to use for the new container
	 * @param times times of the created object
	 * @param values values of the created object
	 * @return a TimeSeriesContainer built from the inputs
	 */
	default TimeSeriesContainer buildTimeSeriesContainer(TimeSeriesContainer originalData,
														 int[] times,
														 double[] values) {
		TimeSeriesContainer filteredData = new TimeSeriesContainer();
		// otherInfo is then assigned directly, so the new container and originalData refer to the
		// same otherInfo object.
		originalData.clone(filteredData);
		filteredData.otherInfo = originalData.otherInfo;
		// Copy so that later changes to the caller's array do not reach the container.
		filteredData.times = times.clone();

		int startTime = 0;
		HecTime startHecTime = new HecTime();

		int endTime = 0;
		HecTime endHecTime = new HecTime();

		// With no times, start and end both stay at 0 in the template's granularity.
		if (times != null && times.length > 0) {
			startTime = times[0];

			endTime = times[filteredData.times.length - 1];
		}

		// The ints are read with the granularity and Julian base date copied from originalData, so
		// times must use the same units.
		startHecTime.set(startTime, filteredData.timeGranularitySeconds, filteredData.julianBaseDate);
		endHecTime.set(endTime, filteredData.timeGranularitySeconds, filteredData.julianBaseDate);

		filteredData.setStartTime(startHecTime);
		filteredData.setEndTime(endHecTime);

		filteredData.values = values.clone();
		// numberValues follows values, not times; callers must pass arrays of equal length.
		filteredData.numberValues = values.length;

		return filteredData;
	}

	/**
	 * Builds a new TimeSeriesContainer copying members from another one, filling basic date/time and values from the
	 * provided arguments.
	 *
	 * @param originalData basic template to use for the new container
	 * @param times times of the target object
	 * @param values values of the target object
	 * @return a TimeSeriesContainer built from the inputs
	 */
	default TimeSeriesContainer buildTimeSeriesContainer(TimeSeriesContainer originalData,
														 HecTime[] times,
														 double[] values) {
		TimeSeriesContainer filteredData = new TimeSeriesContainer();
		originalData.clone(filteredData);
		filteredData.otherInfo = originalData.otherInfo;

		HecTimeArray timesArray = new HecTimeArray();
		timesArray.setSize(times.length);

		for (int timeIndex = 0; timeIndex < times.length; timeIndex++) {
			timesArray.set(timeIndex, times[timeIndex]);
		}

		// Empty values give empty values and times arrays, whatever times holds; set is never
		// called with nothing.
		if (values.length == 0) {
			filteredData.values = new double[0];
			filteredData.times = new int[0];
		} else {
			filteredData.set(values.clone(), timesArray);
		}
		return filteredData;
	}
}
