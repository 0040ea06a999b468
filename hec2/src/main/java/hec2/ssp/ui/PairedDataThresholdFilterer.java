/*
 * Filters a paired-data container by testing each y value of its first curve against optional
 * minimum and maximum thresholds, and keeps the matching x/y pairs in order. filter(data) keeps
 * values that pass both bound checks. The two times methods keep values outside one bound and
 * return only their x ordinates. Each comparison goes through a three-argument helper that
 * receives the use flag and threshold, and the result is assembled by buildPairedDataContainer
 * from the source container and the kept arrays.
 */
package hec2.ssp.ui;

import hec.io.PairedDataContainer;

import hec2.ssp.model.datafilters.PairedDataFilter;
import hec2.ssp.model.datafilters.ThresholdFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoublePredicate;

import rma.util.DoubleArray;

/**
 * All settings are final and fixed at construction, so one instance applies the same thresholds on
 * every call.
 */
public class PairedDataThresholdFilterer implements PairedDataFilter, ThresholdFilter
{
	private final double _maxThreshold;
	private final double _minThreshold;
	private final boolean _isMinThresholdUsed;
	private final boolean _isMaxThresholdUsed;

	public PairedDataThresholdFilterer(boolean isMinThresholdUsed, double minThreshold, 
									   boolean isMaxThresholdUsed, double maxThreshold)
	{
		_isMinThresholdUsed = isMinThresholdUsed;
		_isMaxThresholdUsed = isMaxThresholdUsed;
		_minThreshold = minThreshold;
		_maxThreshold = maxThreshold;
	}

	/**
	 * The two predicates are ANDed in the private filter, so a value is kept only if it passes
	 * both the maximum and the minimum check.
	 */
	@Override
	public PairedDataContainer filter(PairedDataContainer data)
	{
		List<DoublePredicate> filters = new ArrayList<>();

		filters.add(this::isBelowOrEqualMaximumThreshold);
		filters.add(this::isAboveOrEqualMinimumThreshold);

		return filter(data, filters);
	}

	/**
	 * Returns the x ordinates only, for example the times of values below the minimum. The
	 * filtered y values are dropped.
	 */
	public final double[] timesBelowMinimumThreshold(PairedDataContainer data)
	{
		List<DoublePredicate> filters = new ArrayList<>();
		filters.add(this::isBelowMinimumThreshold);

		PairedDataContainer filteredData = filter(data, filters);
		
		return filteredData.xOrdinates;
	}

	public final double[] timesAboveMaximumThreshold(PairedDataContainer data)
	{
		List<DoublePredicate> filters = new ArrayList<>();
		filters.add(this::isAboveMaximumThreshold);

		PairedDataContainer filteredData = filter(data, filters);
		
		return filteredData.xOrdinates;
	}

	/**
	 * Reads only yOrdinates[0], so any further curves are ignored, and the y array must be at
	 * least as long as the x array. reduce(...).get() needs a non-empty predicate list, which
	 * every caller in this class provides.
	 */
	private PairedDataContainer filter(PairedDataContainer data, List<DoublePredicate> filters)
	{
		double[] originalXOrdinates = data.xOrdinates;
		double[] originalYOrdinates = data.yOrdinates[0];
		
		DoubleArray filteredXOrdinates = new DoubleArray();
		DoubleArray filteredYOrdinates = new DoubleArray();

		DoublePredicate combinedPredicate = filters.stream()
												   .reduce(DoublePredicate::and)
												   .get();

		for(int i = 0; i < originalXOrdinates.length; ++i)
		{
			double xOrdinate = originalXOrdinates[i];
			double yOrdinate = originalYOrdinates[i];

			if(combinedPredicate.test(yOrdinate))
			{
				filteredXOrdinates.add(xOrdinate);
				filteredYOrdinates.add(yOrdinate);
			}
		}

		return buildPairedDataContainer(data, filteredXOrdinates.toArray(), filteredYOrdinates.toArray());
	}

	private boolean isAboveOrEqualMinimumThreshold(double value)
	{
		return isAboveOrEqualMinimumThreshold(value, _isMinThresholdUsed, _minThreshold);
	}

	private boolean isBelowOrEqualMaximumThreshold(double value)
	{
		return isBelowOrEqualMaximumThreshold(value, _isMaxThresholdUsed, _maxThreshold);
	}

	private boolean isBelowMinimumThreshold(double value)
	{
		return isBelowMinimumThreshold(value, _isMinThresholdUsed, _minThreshold);
	}

	private boolean isAboveMaximumThreshold(double value)
	{
		return isAboveMaximumThreshold(value, _isMaxThresholdUsed, _maxThreshold);
	}
}
