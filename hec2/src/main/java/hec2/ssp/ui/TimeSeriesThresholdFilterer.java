/*
 * Filters a time series against optional minimum and maximum thresholds. filter keeps points that
 * pass both bounds, while timesBelowMinimumThreshold and timesAboveMaximumThreshold return only
 * the times that fail one bound. Each path builds a list of DoublePredicate, ANDs them together,
 * and copies the matching time and value pairs into a new container through
 * buildTimeSeriesContainer. The comparisons are done by three-argument helpers, which get the
 * instance's used flag and threshold for that bound.
 */
package hec2.ssp.ui;

import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.ThresholdFilter;
import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoublePredicate;

import rma.util.DoubleArray;
import rma.util.IntArray;

public class TimeSeriesThresholdFilterer implements TimeSeriesDataFilter, ThresholdFilter {

  /**
   * Flags and thresholds are final and set only in the constructor, so one instance always applies
   * the same bounds.
   */
  private final boolean _isMinThresholdUsed;
  private final double  _minThreshold;
  private final boolean _isMaxThresholdUsed;
  private final double  _maxThreshold;

  public TimeSeriesThresholdFilterer(boolean isMinThresholdUsed,
                              double minThreshold,
                              boolean isMaxThresholdUsed,
                              double maxThreshold)
  {
    _isMinThresholdUsed = isMinThresholdUsed;
    _minThreshold = minThreshold;
    _isMaxThresholdUsed = isMaxThresholdUsed;
    _maxThreshold = maxThreshold;
  }

  @Override
  public TimeSeriesContainer filter(TimeSeriesContainer data) {
    List<DoublePredicate> filters = new ArrayList<>();
    // Both predicates must pass, so a value is kept only when it satisfies the maximum and the
    // minimum helper.
    filters.add(this::isBelowOrEqualMaximumThreshold);
    filters.add(this::isAboveOrEqualMinimumThreshold);
    return filter(data, filters);
  }

  private TimeSeriesContainer filter(TimeSeriesContainer data, List<DoublePredicate> filters) {
    int[] originalTimes = data.times;
    double[] originalValues = data.values;

    IntArray filteredTimes = new IntArray();
    DoubleArray filteredValues = new DoubleArray();
    // get() needs at least one predicate, and each caller in this class adds at least one.
    DoublePredicate combinedPredicate = filters.stream().reduce(DoublePredicate::and).get();

    // Values are read at the same index as times, so the two arrays are expected to have the same
    // length. Input order is kept.
    for (int i = 0; i < originalTimes.length; i++) {
      int time = originalTimes[i];
      double value = originalValues[i];

      if (combinedPredicate.test(value)) {
        filteredTimes.add(time);
        filteredValues.add(value);
      }
    }

    return buildTimeSeriesContainer(data, filteredTimes.toArray(), filteredValues.toArray());
  }

  public final int[] timesBelowMinimumThreshold(TimeSeriesContainer data) {
    List<DoublePredicate> filters = new ArrayList<>();
    filters.add(this::isBelowMinimumThreshold);
    TimeSeriesContainer filteredData = filter(data, filters);
    // Only the times are returned; the filtered values are discarded.
    return filteredData.times;
  }

  public final int[] timesAboveMaximumThreshold(TimeSeriesContainer data) {
    List<DoublePredicate> filters = new ArrayList<>();
    filters.add(this::isAboveMaximumThreshold);
    TimeSeriesContainer filteredData = filter(data, filters);
    return filteredData.times;
  }

  private boolean isAboveOrEqualMinimumThreshold(double value) {
    return isAboveOrEqualMinimumThreshold(value, _isMinThresholdUsed, _minThreshold);
  }

  private boolean isBelowOrEqualMaximumThreshold(double value) {
    return isBelowOrEqualMaximumThreshold(value, _isMaxThresholdUsed, _maxThreshold);
  }

  private boolean isBelowMinimumThreshold(double value) {
    return isBelowMinimumThreshold(value, _isMinThresholdUsed, _minThreshold);
  }

  private boolean isAboveMaximumThreshold(double value) {
    return isAboveMaximumThreshold(value, _isMaxThresholdUsed, _maxThreshold);
  }
}
