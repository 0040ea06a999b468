package hec2.ssp.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;

/**
 * The filter steps correspond to the statistician's instructions on the
 * "Peaks Over Threshold" filter:
 * 
 * <pre>
 * The principle of selecting peaks above a threshold is simple - keep the largest flood in each 
 * winter/summer season that is above a particular value. In practice, however, several major decisions must be made.
 * 
 * A minimum threshold must be decided so that only flood peaks above this level are considered, i.e. Threshold (m3/s). 
 * Then, once peaks above the threshold have been selected the largest within a declustering interval period 
 * must be selected: 
 * 
 *      1. all peaks separated by less than a minimum interval are ignored, only the greatest peak in this interval is 
 *         kept - i.e., event duration (days). 
 *      2. Optionally, threshold level can be set from the observed data, i.e., Defined by Value (m3/s).  In this case,
 *         the largest event from each period of interest, i.e., year or year-half, must satisfy the following conditions:
 *         event peak > lowest (or smallest) non-zero annual/half-annual maximum, and event peak > max non-event peak 
 *         plus some differential - i.e., a distinguishing difference.  
 *         The definition of the minimum threshold level and the two conditions is intended to ensure that only the non-zero 
 *         floods included in the analysis are those that occur above any non-zero baseflow.
 * </pre>
 * 
 * <p>
 * If the percentage of peak filter criteria is -1 or -0.01, the filter does not test for percentage of peak. If the filter for percentage of peak 
 * is in use, provide a percentage value between 0 and 100.
 * </p>
 */
public class PeaksOverThresholdFilterer implements TimeSeriesDataFilter
{

    private static final Logger LOGGER = Logger.getLogger(PeaksOverThresholdFilterer.class.getName());

    private final double _minThresh;
    private final int _durationBetween;
    private final double _definedThresholdVal;
    private final double _differentialOfPeak;
    private final double _percentOfPeak;
    /**
     * Carry-over state for filterPeaksByConditionOnValueAfter, reset at the start of each pass.
     * Because these are fields, concurrent filter calls on one instance interfere with each other.
     */
    private boolean _retainPeak = false;
    private int _retainedPeakFilteredIndex = 0;


    /**
     * Initialize state for filtering Peaks Over Threshold. Construct with the
     * minimum threshold value, number of days between peaks, and the
     * optional filtering criteria.
     * 
     * @param minThresh
     *            the minimum peak threshold
     * @param durationBetween
     *            the time between peaks in days
     * @param definedThresholdVal
     *            the optional defined threshold value
     * @param differentialOfPeak
     *            the optional differential between the peak and the next
     *            maximum (may be in between peaks)
     * @param percentOfPeak
     *            the optional percentage of peak level between the peak and the
     *            next maximum (may be in between peaks)
     */
    public PeaksOverThresholdFilterer(double minThresh, int durationBetween, double definedThresholdVal, double differentialOfPeak, double percentOfPeak)
    {
        _minThresh = minThresh;
        _durationBetween = durationBetween;
        _definedThresholdVal = definedThresholdVal;
        _differentialOfPeak = differentialOfPeak;
        _percentOfPeak = percentOfPeak;
    }


    /**
     * Compute a filter percent of the last peak value
     * 
     * @param lastPeakValue
     *            the last peak value
     * @return the percent (filter value / 100) of the last peak
     */
    private double percentOfPeakPercentOf(double lastPeakValue)
    {
        // Example: a setting of 30 with a peak of 200 gives 60.
        return lastPeakValue * (_percentOfPeak / 100);
    }

    /**
     * Filter the passed TimeSeriesContainer with the criteria provided in the
     * filter constructor.
     * 
     * @param data the data the data to filter using the peaks over threshold criteria
     * @return TimeSeriesContainer filtered with the peaks over threshold filter
     */
    @Override
    public TimeSeriesContainer filter(TimeSeriesContainer data)
    {
        // A null container gives null. A container without times is returned unfiltered.
        if (data == null) return null;
        // Convert data values to <HecTime,value> pairs
        HecTimeArray hecTimeArray = data.getTimes();
        if (data.getTimes() == null)
        {
            LOGGER.log(Level.WARNING, "Time Series Record {0} has no data. Peaks Over Threshold Filter cannot filter without data.", data.fullName);
            return data;
        }
        HecTime[] timeArray = hecTimeArray.timeArray();
        if (timeArray == null || timeArray.length == 0)
        {
            LOGGER.log(Level.FINE, "Time Series Record {0} has no data values. Peaks Over Threshold Filter cannot filter without data.",
                    data.fullName);
            return data;
        }
        // Sorted by time, so every later step can treat index order as time order. For a repeated
        // time, only the value put last is kept.
        NavigableMap<HecTime, Double> originalTimesValues = new TreeMap<>();
        for (int i = 0; i < data.values.length; i++)
            originalTimesValues.put(timeArray[i], data.values[i]);
        
        // Initially, Filter by values above the threshold, by duration, by percent or differential, then
        // Check if above minThresh, then check duration from other peaks.
        NavigableMap<HecTime, Double> peaksAboveThreshold = filterToPeaksAboveThreshold(originalTimesValues); // Filter peaks above the threshold
        // Order matters: duration grouping runs only on points already above the threshold, and
        // each later test sees only the peaks the earlier tests kept.
        NavigableMap<HecTime, Double> peaksSeparatedByDuration = filterPeaksByDuration(peaksAboveThreshold);  // Take largest peak in 'durationBetween' days
        
        
        
        NavigableMap<HecTime, Double> peaksBelowThreshold;
        // -1 means no defined threshold. The comparison is exact, so any other value, including
        // other negatives, turns the test on.
        if (_definedThresholdVal != -1)
        {
            peaksBelowThreshold = filterPeaksByConditionOnValueAfter(peaksSeparatedByDuration, originalTimesValues, this::doesPassMinimumThreshold);
        }
        else
        {
            peaksBelowThreshold = new TreeMap<HecTime, Double>(peaksSeparatedByDuration);
        }

        NavigableMap<HecTime, Double> differentialPeaks;
        // -1 turns the differential test off. The copy keeps each stage's map separate.
        if (_differentialOfPeak == -1)
        {
            differentialPeaks = new TreeMap<HecTime, Double>(peaksBelowThreshold);
        }
        else
        {
            differentialPeaks = filterPeaksByConditionOnValueAfter(peaksBelowThreshold, originalTimesValues, this::doesValuePassDifferentialOfPeak);
        }
        
        NavigableMap<HecTime, Double> percentPeaks;
        // Both -0.01 and -1 mean the percent of peak test is not used
        if (_percentOfPeak == -1 || _percentOfPeak == -0.01)
        {
            percentPeaks = new TreeMap<HecTime, Double>(differentialPeaks);
        } else
        {
            percentPeaks = filterPeaksByConditionOnValueAfter(differentialPeaks, originalTimesValues, this::doesValuePassPercent);
        }

        // Split times and values
        Set<HecTime> keySet = percentPeaks.keySet();
        // A TreeMap's keySet and values iterate in the same key order, so the two arrays stay
        // paired by index.
        HecTime[] timesArray = keySet.toArray(new HecTime[keySet.size()]);
        Collection<Double> values = percentPeaks.values();

        Double[] boxedValuesArray = values.toArray(new Double[values.size()]);
        double[] valuesArray = new double[boxedValuesArray.length];
        for (int valueIndex = 0; valueIndex < boxedValuesArray.length; valueIndex++)
        {
            valuesArray[valueIndex] = boxedValuesArray[valueIndex];
        }
        // build new filtered TimeSeriesContainer
        return buildTimeSeriesContainer(data, timesArray, valuesArray);
    }

    /**
     * Filter the TreeMap of times to values for the largest values on either
     * side of the value. If filtering for values until existence of a larger
     * value on either side, then this method returns the values above the
     * threshold. However, we should consider if a group of points is on a ~plateau~
     * of values at or above the threshold. If a group of points are a plateau, 
     * then we should preserve the first point in the plateau but remove the other
     * points with the same value.
     * 
     * @param timesToValues 
     *              the TreeMap of values where each value has a time reference different from other values
     * @return NavigableMap&lt;HecTime, java.lang.Double&gt; with only the values above the threshold
     */
    private NavigableMap<HecTime, Double> filterToPeaksAboveThreshold(NavigableMap<HecTime, Double> timesToValues)
    {
        NavigableMap<HecTime, Double> filteredTimesToValues = new TreeMap<HecTime, Double>();
        List<HecTime> times = new ArrayList<HecTime>(timesToValues.keySet());
        List<Double> values = new ArrayList<Double>(timesToValues.values());
        int numberValues = values.size();
        // Starts at 1 because each point needs a predecessor, so the first point can never be a
        // peak. The last point is compared with negative infinity, so it counts when it rises
        // above its predecessor and the threshold.
        for (int i = 1; i < numberValues; i++)
        {
            // A point whose predecessor is not a valid value is skipped, so a rise right after
            // missing data is not taken as a peak.
            if (RMAConst.isValidValue(values.get(i - 1)))
            {
                double value = values.get(i), prevValue, nextValue;
                prevValue = values.get(i - 1);
                if (i == numberValues - 1)
                {
                    nextValue = Double.NEGATIVE_INFINITY; // no next value
                } else
                {
                    nextValue = values.get(i + 1);
                }
                if (isLocalMaxWithThresh(value, prevValue, nextValue))
                {
                    filteredTimesToValues.put(times.get(i), value);
                    
                } else if (isBeginningOfPlateauWithThresh(value, prevValue, nextValue))
                {
                    // On a plateau such as 5, 8, 8, 8, 6 only the first 8 is kept. For 5, 8, 8, 9
                    // none is kept, because the plateau keeps climbing.
                    if (isNextDifferentValueLower(values, i))
                    {
                        filteredTimesToValues.put(times.get(i), value); // Retain this point from the plateau
                    }
                }

            }
        }
        return filteredTimesToValues;
    }

    /**
     * Indicate whether the next different value is lower than our value.
     * 
     * @param values the List of values
     * @param currentIndex an index pointer into values
     * @return true if the next different value is lower, otherwise false
     */
    private boolean isNextDifferentValueLower(List<Double> values, int currentIndex)
    {
        double value = values.get(currentIndex);
        int numberValues = values.size();
        for (int i = currentIndex + 1; i < numberValues; i++)
        {
            double nextValue = values.get(i);
            if (nextValue > value)
            {
                return false;
            } else if (nextValue < value)
            {
                return true;
            }
        }
        // A plateau that runs to the end of the data counts as falling.
        return true; // All subsequent values are the same but are not more than the value in question
    }

    /**
     * Indicate whether the current value is the beginning of a "plateau"
     * 
     * @param value  
     *          the current value to test
     * @param prevValue 
     *          the previous value 
     * @param nextValue 
     *          the next value
     * 
     * @return true if the current value is a beginning of a plateau of values
     */
    private boolean isBeginningOfPlateauWithThresh(double value, double prevValue, double nextValue)
    {
        // Comparisons are strict, so a point equal to the threshold is never a peak.
        return (value > _minThresh && value > prevValue && value == nextValue);
    }

    /**
     * Indicate whether the current value is greater than the threshold and a local maximum.
     * 
     * @param value 
     *          the current value to test
     * @param prevValue 
     *          the previous value 
     * @param nextValue
     *          the next value
     * 
     * @return boolean true if the current value is a "local max" with the threshold
     */
    private boolean isLocalMaxWithThresh(double value, double prevValue, double nextValue)
    {
        // Strict on both sides; equal neighbours are handled by the plateau test instead.
        return (value > _minThresh && value > prevValue && value > nextValue);
    }

    /**
     * Filter values to the maximum in 'durationBetween' days.
     *
     * @param timesToValues 
     *            the map from HecTime to values, where each value has a
     *            time reference different from other values
     * @return NavigableMap&lt;HecTime, java.lang.Double&gt; with the maximum of
     *         the values, each of which is separated by at least
     *         'durationBetween' days
     */
    private NavigableMap<HecTime, Double> filterPeaksByDuration(NavigableMap<HecTime, Double> timesToValues)
    {
        List<HecTime> times = new ArrayList<HecTime>(timesToValues.keySet());
        List<Double> values = new ArrayList<Double>(timesToValues.values());
        NavigableMap<HecTime, Double> filteredTimesValues = new TreeMap<HecTime, Double>();
        // Greedy: takes the largest remaining peak, then drops every peak within durationBetween
        // days on either side. The peak itself lies inside the removed range, so each pass shrinks
        // the lists and the loop ends.
        while (! values.isEmpty())
        {
            int startIndex = findIndexOfLargestPeak(values);
            int earliestIndex = findFirstIndexBeforeTime(times, startIndex, _durationBetween);
            int latestIndex = findFirstIndexAfterTime(times, startIndex, _durationBetween);
            filteredTimesValues.put(times.get(startIndex), values.get(startIndex));
            // Example with durationBetween 5: peaks on days 1, 3 and 10 valued 50, 80 and 40. Day
            // 3 wins, and the bounds are indexes -1 and 2, so days 1 and 3 are removed. Day 10
            // survives as a separate peak.
            removeValuesBetween(earliestIndex, latestIndex, times, values);
        }
        return filteredTimesValues;
    }

    /**
     * Remove the values of the passed lists from startIndex + 1 to endIndex -
     * 1, leaving only the values outside of this range.
     * 
     * @param startIndex
     *            index just before the earliest value to remove
     * @param endIndex
     *            index just after the latest value to remove
     * @param lists
     *            the lists of which values should be removed
     */
    private void removeValuesBetween(int startIndex, int endIndex, List<?>... lists)
    {
        int numLists = lists.length;
        // Removes from the highest index down, so earlier removals don't shift the indexes still
        // to be removed.
        for (int valueIndex = endIndex -1; valueIndex > startIndex; valueIndex--)
        {
            for (int listIndex = 0; listIndex < numLists; listIndex++)
                lists[listIndex].remove(valueIndex);
        }
    }

    /**
     * Find the index of the first time in the ordered list of times that
     * extends 'daysAfter' past the time at startIndex.
     * 
     * @param times
     *            the ordered list of times
     * @param startIndex
     *            the index of the time from which to search
     * @param daysAfter
     *            the number of days after the time at startIndex to search
     * @return the index of the first time in times that is greater than time in
     *         times at startIndex plus daysAfter. If no time exists greater
     *         than the time at startTime plus 'daysAfter', return times.size()
     */
    private int findFirstIndexAfterTime(List<HecTime> times, int startIndex, int daysAfter)
    {
        HecTime startTime = times.get(startIndex);
        // Cloned so adding days does not move the stored time.
        HecTime endTime = (HecTime) startTime.clone();
        endTime.addDays(daysAfter); // future time beyond which we need to search
        for (int i = startIndex + 1; i < times.size(); i++)
        {
            // Only strictly later times end the window, so a peak exactly durationBetween days
            // away is still removed.
            if (endTime.lessThan(times.get(i)))
                return i;
        }
        return times.size();
    }

    /**
     * Find the first index in times before startIndex whose time lies more
     * than 'daysBefore' before the time at startIndex.
     * 
     * @param times
     *            the ordered list of times for the data
     * @param startIndex
     *            the index of the time preceding the time corresponding to the
     *            found index
     * @param daysBefore
     *            the number of days before the time at startIndex to search
     * @return index of the first time before the time indexed by startIndex, or -1 if none
     */
    private int findFirstIndexBeforeTime(List<HecTime> times, int startIndex, int daysBefore)
    {
        HecTime startTime = times.get(startIndex);
        HecTime endTime = (HecTime) startTime.clone(); // must not modify original time
        endTime.subtractDays(daysBefore); // past time beyond which we need not search
        for (int i = startIndex - 1; i >= 0; i--)
        {
            // Same rule backwards: a time exactly daysBefore earlier is inside the window.
            if (endTime.greaterThan(times.get(i)))
                return i;
        }
        return -1;

    }

    /**
     * Find the index of the largest element in the passed list.
     * 
     * @param values
     *            the values in which to find the index should be a non-modifiable list
     * @return index of the largest value in values
     */
    private int findIndexOfLargestPeak(List<Double> values)
    {
        int maxIndex = -1;
        double maxValue = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < values.size(); i++)
        {
            double value = values.get(i);
            // The strict comparison keeps the earliest of equal largest values.
            if (value > maxValue)
            {
                maxValue = value;
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Filter the originalTimesValues for indexes associated with maxima at
     * values that satisfy the valueTest.
     * 
     * Each peak in filteredPeaks is tested against the original values from its time up to
     * the time of the next filtered peak using the valueTest predicate.
     *      
     * For each test, yes or no indicates whether to retain the value for the time (and filteredIndex) in scope.
     * We track whether to retain the peak in scope with a flag; for subsequent filteredIndex + 1 values,
     * we retain the filteredIndex value if the next value does not satisfy the valueTest predicate.
     *
     *   
     * @param filteredPeaks
     *          primed with filtered times values by duration between peaks
     * @param originalTimesValues
     *          original times values from the data
     * @param valueTest 
     *          predicate for the test to execute
     * @return NavigableMap&lt;HecTime, java.lang.Double&gt; with the peaks that satisfy the valueTest
     */
    private NavigableMap<HecTime, Double> filterPeaksByConditionOnValueAfter(NavigableMap<HecTime, Double> filteredPeaks,
            NavigableMap<HecTime, Double> originalTimesValues, BiPredicate<Double, Double> valueTest)
    {
        NavigableMap<HecTime, Double> filteredTimesToValues = new TreeMap<HecTime, Double>();
        List<HecTime> originalTimes = new ArrayList<HecTime>(originalTimesValues.keySet());
        List<Double> originalValues = new ArrayList<Double>(originalTimesValues.values());
        List<HecTime> filteredTimes = new ArrayList<HecTime>(filteredPeaks.keySet());
        List<Double> filteredValues = new ArrayList<Double>(filteredPeaks.values());
        // Start assuming no retain peak.
        _retainPeak = false;
        _retainedPeakFilteredIndex = 0;
        for (int filteredIndex = 0; filteredIndex < filteredValues.size(); filteredIndex++)
        {
            HecTime currentTime;
            double peak;
            // While a peak is carried over, it replaces the current peak. The scan then runs from
            // the carried peak's time to the next filtered peak, covering the stretch the current
            // peak would have used.
            if (_retainPeak)
            {
                currentTime = filteredTimes.get(_retainedPeakFilteredIndex);
                peak = filteredValues.get(_retainedPeakFilteredIndex);
            }
            else
            {
                currentTime = filteredTimes.get(filteredIndex);
                peak = filteredValues.get(filteredIndex);
            }
            // A new HecTime is undefined, so past the last peak the next time is unset and
            // nextPeak stays 0.
            HecTime nextTime = getOrElse(filteredIndex + 1, filteredTimes, new HecTime());
            double nextPeak = 0;
            if (nextTime.isDefined())
            {
                nextPeak = filteredValues.get(filteredIndex + 1);
            }
            int originalIndexOfCurrentFiltered = originalTimes.indexOf(currentTime);
            int originalIndexOfNextFiltered;
            if (nextTime.isDefined())
            {
                originalIndexOfNextFiltered = originalTimes.indexOf(nextTime);
            } else
            {
                // indicate one past the last value in times
                originalIndexOfNextFiltered = originalTimes.size();
            }

            // The scan includes the peak's own value and stops before the next filtered peak.
            // After the last peak it runs through the final original value.
            for (int originalIndex = originalIndexOfCurrentFiltered; originalIndex < originalIndexOfNextFiltered; originalIndex++)
            {
                double originalValueForTime = originalValues.get(originalIndex);
                // One passing value is enough to keep the peak. The first predicate argument is
                // the peak and the second is the original value.
                if (valueTest.test(peak, originalValueForTime))
                {
                    filteredTimesToValues.put(currentTime, peak);
                    _retainPeak = false;
                    _retainedPeakFilteredIndex = 0;
                    break;
                } else if (originalIndexOfNextFiltered - originalIndex == 1)
                {
                    if (peak > nextPeak)
                    {
                        // Once recorded, the carried index is kept while the carry continues, so a
                        // run of failures keeps testing the same earlier peak.
                        if (!_retainPeak)
                        {
                            _retainedPeakFilteredIndex = filteredIndex;
                        }
                        _retainPeak = true;
                    } else
                    {
                        _retainPeak = false;
                        _retainedPeakFilteredIndex = 0;
                    }
                }
            }
        }
        return filteredTimesToValues;
    }
    

    /**
     * Indicate the peak passes the minimum threshold test by indicating whether
     * the provided value is worth retaining in the collection of peaks within
     * the filter implementation.
     * 
     * @param peak 
     *          the value of the peak - the prior filtered max (peak)
     * @param valueAfterPeak 
     *          the value after the peak
     * 
     * @return true if value if returns true to the predicate of:
     *      value &lt; the defined filter threshold value
     */
    private boolean doesPassMinimumThreshold(double peak, double valueAfterPeak)
    {
        // Keeps the peak if the flow drops below the defined threshold before the next peak; the
        // peak value itself is not used.
        return valueAfterPeak < _definedThresholdVal;
    }

    /**
     * Indicate the value is worth retaining in the collection of filtered
     * values. A valueAfterPeak is worth retaining if the peak is more than the
     * Peak Difference value greater than the valueAfterPeak.
     * 
     * @param peak 
     *          the peak 
     * @param valueAfterPeak
     *          the value after the peak
     * @return true if value if returns true to the predicate of:
     *      (peak - valueAfterPeak) &gt; filter _differentialOfPeak
     */
    private boolean doesValuePassDifferentialOfPeak(double peak, double valueAfterPeak)
    {
        // Example: with a differential of 100 and a peak of 500, some value below 400 before the
        // next peak keeps it; exactly 400 does not.
        return (peak - valueAfterPeak) > _differentialOfPeak;
    }
    
    /**
     * Indicate the value is worth retaining in the collection of filtered values.
     * Returns true if value after peak is less than (peak - filter percent 
     * of peak).
     * 
     * @param peak 
     *          the peak who's percent of peak is to be tested
     * @param valueAfterPeak 
     *          the value after the peak
     * @return true if value if returns true to the predicate of:
     *      valueAfterPeak &lt; peak - filter percent of peak setting
     */
    private boolean doesValuePassPercent(double peak, double valueAfterPeak)
    {
        // Example: with 20 percent and a peak of 100, some value below 80 keeps the peak. The
        // percent is on a 0 to 100 scale.
        return valueAfterPeak < (peak - percentOfPeakPercentOf(peak));
    }
    
    /**
     * Select a list element by index, returning orElse if the index is out of range.
     * @param <T>
     *           the Class of the List elements
     * @param index 
     *           the index of the element of interest
     * @param list
     *           the List
     * @param orElse
     *           the element to return if the index is out of range
     * @return the element at the index or the orElse element if the index is out of range
     */
    private <T> T getOrElse(int index, List<T> list, T orElse)
    {
        if (index >= list.size() || index < 0)
        {
            return orElse;
        } else
        {
            return list.get(index);
        }
    }
}
