/*
 * Gathers the settings for a bootstrap confidence-limit computation through chained setters, each
 * returning the builder. buildCurve passes them all to the distribution's getConfidenceLimitCurves
 * and casts the result to a CombinedContainer. setLimitsProperties fills most fields from one
 * properties object in a single call. The distribution, fitting method and ordinates strategy have
 * their own setters. buildCurve reads the distribution and the strategy directly, so both must be
 * set before it runs.
 */
package hec2.gfa.model;

import hec.hecmath.computation.ComputationException;

import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.FrequencyOrdinatesStrategy;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.stats.bootstrap.CombinedContainer;

public class BootstrapCurveBuilder
{
	private double _lowerLimit;
	private double _upperLimit;
	private int _equivalentRecordLengthValues;
	private boolean _shouldBinComputeBeInLog;
	private double _zAlphaValue;
	private double _toleranceValue;
	private int _minimumIterationsValue;
	private int _maximumIterationsValue;
	private boolean _computeUntilConvergence;
	private ContDist _contDist;
	private AbstractContDist.FittingMethod _fittingMethod;
	private FrequencyOrdinatesStrategy _fittingOrdinatesStrategy;
	private double[] _userDefinedExpectedProbabilityValues;

	public BootstrapCurveBuilder setUserDefinedExpectedProbabilityValues(double[] userDefinedExpectedProbabilityValues)
	{
		_userDefinedExpectedProbabilityValues = userDefinedExpectedProbabilityValues;
		return this;
	}

	public BootstrapCurveBuilder setFittingOrdinatesStrategy(FrequencyOrdinatesStrategy fittingOrdinatesStrategy)
	{
		_fittingOrdinatesStrategy = fittingOrdinatesStrategy;
		return this;
	}

	public BootstrapCurveBuilder setContDist(ContDist contDist)
	{
		_contDist = contDist;
		return this;
	}

	public BootstrapCurveBuilder setFittingMethod(AbstractContDist.FittingMethod fittingMethod)
	{
		_fittingMethod = fittingMethod;
		return this;
	}

	public BootstrapCurveBuilder setzAlphaValue(double zAlphaValue)
	{
		_zAlphaValue = zAlphaValue;
		return this;
	}

	public BootstrapCurveBuilder setToleranceValue(double toleranceValue)
	{
		_toleranceValue = toleranceValue;
		return this;
	}

	public BootstrapCurveBuilder setMinimumIterationsValue(int minimumIterationsValue)
	{
		_minimumIterationsValue = minimumIterationsValue;
		return this;
	}

	public BootstrapCurveBuilder setMaximumIterationsValue(int maximumIterationsValue)
	{
		_maximumIterationsValue = maximumIterationsValue;
		return this;
	}

	public BootstrapCurveBuilder setComputeUntilConvergence(boolean computeUntilConvergence)
	{
		_computeUntilConvergence = computeUntilConvergence;
		return this;
	}


	public BootstrapCurveBuilder setLowerLimit(double lowerLimit)
	{
		_lowerLimit = lowerLimit;
		return this;
	}

	public BootstrapCurveBuilder setUpperLimit(double upperLimit)
	{
		_upperLimit = upperLimit;
		return this;
	}

	public BootstrapCurveBuilder setEquivalentRecordLengthValues(int equivalentRecordLengthValues)
	{
		_equivalentRecordLengthValues = equivalentRecordLengthValues;
		return this;
	}

	public BootstrapCurveBuilder setShouldBinComputeBeInLog(boolean shouldBinComputeBeInLog)
	{
		_shouldBinComputeBeInLog = shouldBinComputeBeInLog;
		return this;
	}

	/**
	 * Copies the limits, log-binning flag, record length, z-alpha, tolerance, iteration bounds and
	 * convergence flag from the properties. The fitting method, distribution, ordinates strategy
	 * and user-defined expected probabilities stay as they were.
	 */
	public BootstrapCurveBuilder setLimitsProperties(ConfidenceIntervalAndExpectedProbabilityProperties properties)
	{
		// The z-alpha and tolerance values are divided by 100 on the way in, so a stored 5 becomes
		// 0.05.
		setLowerLimit(properties.getLowerLimit())
				.setUpperLimit(properties.getUpperLimit())
				.setShouldBinComputeBeInLog(properties.isExpectedProbUseLog())
				.setEquivalentRecordLengthValues(properties.getEquivalentRecordLengthValue())
				.setzAlphaValue(properties.getZAlphaValue() / 100D)
				.setToleranceValue(properties.getToleranceValue() / 100D)
				.setMinimumIterationsValue(properties.getMinimumIterationsValue())
				.setMaximumIterationsValue(properties.getMaximumIterationsValue())
				.setComputeUntilConvergence(properties.isComputeUntilConvergence());
		return this;
	}

	public CombinedContainer buildCurve(boolean forceUseExceedance) throws ComputationException
	{
		int maximumValue;
		// Computing until convergence raises the iteration cap to Integer.MAX_VALUE, so the stored
		// maximum does not bound the run; the minimum is passed unchanged either way.
		if (_computeUntilConvergence)
		{
			maximumValue = Integer.MAX_VALUE;
		}
		else
		{
			maximumValue = _maximumIterationsValue;
		}
		// The limits go in as upper then lower. The strategy supplies the frequency ordinates at
		// call time, using the forceUseExceedance flag, so any change made to the strategy before
		// this call takes effect.
		return (CombinedContainer) _contDist.getConfidenceLimitCurves(_fittingMethod,
				_equivalentRecordLengthValues,
				new double[]{_upperLimit,_lowerLimit},
				_fittingOrdinatesStrategy.getFrequencyOrdinatesForCompute(forceUseExceedance) ,
				_userDefinedExpectedProbabilityValues,
				_shouldBinComputeBeInLog,
				_zAlphaValue,
				_toleranceValue,
				_minimumIterationsValue,
				maximumValue,
				true,
				true);
	}

}
