package hec2.ssp.model;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.datafilters.TimeSeriesDataFilter;

import rma.util.DoubleArray;
import rma.util.IntArray;

/**
 * Filter that filters out any days with too large a difference in elevation between them. This
 * signifies that they were reservoir pool elevations.
 */
public class StartingPoolStageElevationFilter implements TimeSeriesDataFilter
{
	/**
	 * Threshold in elevation units per day. A point whose slope to the next point is at least this
	 * starts or extends a pool.
	 */
	private final double _slope;
	/**
	 * Compared against whole days elapsed, after integer division of the minute difference.
	 */
	private final int _duration;

	/**
	 * Constructor
	 *
	 * @param slope The elevation change per day the filter should filter out.
	 * @param duration The duration of the frequency curve.
	 */
	public StartingPoolStageElevationFilter(double slope, int duration)
	{
		this._slope = slope;
		this._duration = duration;
	}

	/**
	 * @see hec2.ssp.model.datafilters.TimeSeriesDataFilter#filter(hec.io.TimeSeriesContainer)
	 */
	@Override
	public TimeSeriesContainer filter(TimeSeriesContainer data)
	{
		IntArray filteredTimes = new IntArray();
		DoubleArray filteredValues = new DoubleArray();

		double[] values = data.values;
		int[] times = data.times;

		// Nothing to filter
		if(times == null || times.length == 0 || values == null || values.length == 0)
		{
			// Returns the same container, not a copy.
			return data;
		}
		// The index of the current point in the arrays
		int count = 0;

		// Whether the current point lies within the duration of a pool. In this case the point
		// isn't included in the output unless it starts a pool
		boolean inPool = false;

		// Whether the current point starts a pool
		boolean startOfPool = true;

		// Whether the current point is still in the rise before a pool. This keeps the point
		// from being added a second time after the base value before the rise was output
		boolean stillInRise = false;

		// The start time of the current pool
		HecTime poolStart = null;
		// The start time of the previous pool
		HecTime previousPoolStart = null;

		HecTime hecTime = new HecTime();

		// count tracks the index of time so that the next value and time can be read.
		for(int time : times)
		{
			hecTime.set(time);

			double result;

			// Special case for the last time in the series
			if(times.length == count + 1)
			{
				// The last point has no successor, so its slope is taken as zero and it never
				// starts a pool.
				result = 0.0;
			}
			else
			{
				// Example: 100.0 then 103.0 with 720 minutes between them gives run 0.5 days and
				// result 6.0 per day.
				double rise = values[count + 1] - values[count];
				double runMinutes = (double) times[count + 1] - times[count];
				// Convert minutes to days
				double run = (runMinutes / 60 / 24);
				result = rise / run;

				// If the current elevation is a missing value, don't count the elevation difference.
				// The missing aren't being filtered out but will pollute the data in elevation if
				// included.
				if(values[count] == Double.NEGATIVE_INFINITY)
				{
					result = 0.0;
				}
			}

			// If a pool rise continues from the previous point, this isn't the first elevation
			// measurement in the data series and the previous point wasn't output, output the
			// previous point's elevation at the pool start time instead of this point.
			if(startOfPool && result >= _slope && count != 0 && stillInRise)
			{
				// Get down to the base flow of a storm before it starts rising
				double dblValue = values[count - 1];
				// poolStart is not null here. startOfPool can only stay true past the first point
				// if the previous point's slope reached _slope, and that also set poolStart to the
				// previous point's time.
				filteredTimes.add(poolStart.value());
				filteredValues.add(dblValue);

				// Keep from adding this start's point
				stillInRise = true;
			}
			else
			{
				stillInRise = false;
			}

			// If the day was a pool, show that we're in a pool elevation time period
			if(result >= _slope)
			{
				startOfPool = true;
				inPool = true;

				// There is now a new pool (excluding the rest of the brief increase in elevation)
				poolStart = new HecTime();
				poolStart.set(time);
			}
			else
			{
				startOfPool = false;
			}

			// Did we exceed the time after the pool we should still lump with it?
			if(inPool)
			{
				// Example with _duration 3: a point 3 days after poolStart stays in the pool,
				// because 3 <= 2 is false. A point 4 days after leaves it. A further steep point
				// resets poolStart, so a continuing rise keeps the pool open.
				int minutesSincePoolStart = (hecTime.value() - poolStart.value());
				int daysSincePoolStart = minutesSincePoolStart / 60 / 24;

				if(_duration <= (daysSincePoolStart - 1))
				{
					// Take it out of being in a pool and don't group this day with the previous pool
					inPool = false;
					startOfPool = false;
				}
			}

			// A new pool starting within the duration of the previous pool is lumped with it.
			if(startOfPool)
			{
				if(previousPoolStart != null)
				{
					int minutesSincePoolStart = (hecTime.value() - previousPoolStart.value());
					int daysSincePoolStart = minutesSincePoolStart / 60 / 24;

					// If this pool is still within the duration of the previous pool, it doesn't
					// start a new pool.
					if(_duration > (daysSincePoolStart - 1))
					{
						startOfPool = false;
					}
				}

				// Updated even when the new pool was just lumped into the previous one, so the
				// lumping window runs from the latest steep point.
				previousPoolStart = new HecTime();
				previousPoolStart.set(time);
			}

			// Don't filter out days that are in the normal elevation range or are the first day of
			// a pool elevation event
			if(!inPool || startOfPool)
			{
				if(!stillInRise)
				{
					double dblValue = values[count];

					filteredTimes.add(hecTime.value());
					filteredValues.add(dblValue);
				}
			}

			count++;
		}

		return buildTimeSeriesContainer(data, filteredTimes.toArray(), filteredValues.toArray());
	}
}
