/*
 * Keeps the points of a time series whose times lie strictly between a start and an end HecTime,
 * and returns them in a new container built from the original through buildTimeSeriesContainer.
 */
package hec2.ssp.ui;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import rma.util.DoubleArray;
import rma.util.IntArray;

public class TimeWindowFilterer implements TimeSeriesDataFilter {
  private final HecTime _startTime;
  private final HecTime _endTime;

  public TimeWindowFilterer(HecTime startTime, HecTime endTime) {

    _startTime = startTime;
    _endTime = endTime;
  }

  @Override
  public TimeSeriesContainer filter(TimeSeriesContainer data) {
    HecTime startTime = _startTime;
    HecTime endTime = _endTime;

    int[] originalTimes = data.times;
    double[] originalValues = data.values;

    IntArray filteredTimes = new IntArray();
    DoubleArray filteredValues = new DoubleArray();

    // One HecTime is reused and reset from each point's integer time.
    HecTime currentTime = new HecTime();
    for (int i = 0; i < originalTimes.length; i++) {
      int time = originalTimes[i];
      currentTime.set(time);

      // Both bounds are exclusive, so a point exactly at the start or end time is dropped.
      if (startTime.lessThan(currentTime) && currentTime.lessThan(endTime)) {
        filteredTimes.add(time);
        filteredValues.add(originalValues[i]);
      }
    }

    return buildTimeSeriesContainer(data,
                                    filteredTimes.toArray(),
                                    filteredValues.toArray());
  }
}
