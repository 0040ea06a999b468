package hec2.ssp.model;

import hec.hecmath.computation.ComputationException;

import hec2.gfa.model.BootstrapCurveBuilder;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.stats.bootstrap.CombinedContainer;

/**
 * Facade to bootstrap curve wrapping.
 * Easy of use to compute expected probability or confidence limit  
 */
public class BootstrapCurveFacade
{
	private static final Logger LOGGER = Logger.getLogger(BootstrapCurveFacade.class.getName());

	private final ContDist _contDist;
	private final AbstractContDist.FittingMethod _fittingMethod;
	private final ConfidenceIntervalAndExpectedProbabilityProperties _confidenceIntervalProperties;
	private final FrequencyOrdinatesStrategy _fittingOrdinatesStrategy;
	private boolean _isDistributionInLog = false;

	public BootstrapCurveFacade(ContDist contDist, AbstractContDist.FittingMethod fittingMethod,
			ConfidenceIntervalAndExpectedProbabilityProperties confidenceIntervalProperties,
			FrequencyOrdinatesStrategy fittingOrdinatesStrategy)
	{
		_contDist = contDist;
		_fittingMethod = fittingMethod;
		_confidenceIntervalProperties = confidenceIntervalProperties;
		_fittingOrdinatesStrategy = fittingOrdinatesStrategy;
	}

	/**
	 * Indicate whether or not the distribution is in log space 
	 */
	public void setIsDistributionInLogSpace(boolean isDistributionInLog)
	{
		// Set this before computing. It controls both the log10 conversion of user-entered values
		// and the conversion of results back.
		_isDistributionInLog = isDistributionInLog;
	}
	
	/**
	 * Method which builds a combined container from the inputs
	 * @param forceUseExceedance - if the original fit was done with default source of exceedance probabilities
	 * 							   rather than the ones specified in _fittingOrdinatesStrategy we might want to force to use it
	 * @return A CombinedContainer wrapper for the bootstrapped data
	 * @throws ComputationException
	 */
	public CombinedContainer buildConfidenceLimitAndExpectedProbabilityCurve(boolean forceUseExceedance) throws ComputationException
	{
		// A new builder is made on each call, so nothing is cached between calls.
		return new BootstrapCurveBuilder().
				setLimitsProperties(_confidenceIntervalProperties).
				setUserDefinedExpectedProbabilityValues(getExpectedProbabilityValues()).
				setContDist(_contDist).
				setFittingMethod(_fittingMethod).setFittingOrdinatesStrategy(_fittingOrdinatesStrategy).
				buildCurve(forceUseExceedance);
	}
	
	/**
	 * Compute Expected probability
	 * @return xprob
	 */
	public double[] computeExpectedProbability() 
	{
		double[] expectedProbability;
		try
		{
			// Always uses forceUseExceedance false, both for building the curve and for the
			// ordinates where expected probability is read.
			expectedProbability = buildConfidenceLimitAndExpectedProbabilityCurve(false).
					getExpectedProbability(getFrequencyOrdinatesForCompute(false));
			if(_isDistributionInLog)
			{
				// Results are turned back from log10 space; for example, 3.0 becomes 1000.0.
				expectedProbability = convertDataToNonLogSpaceForDisplay(expectedProbability);
			}
		}
		catch (ComputationException e)
		{
			// On failure an empty array is returned, not null, so callers must handle length 0.
			expectedProbability = new double[0];
			LOGGER.log(Level.SEVERE, "Fail to compute expected probability.", e);
		}
		return expectedProbability;
	}

	private double[] getExpectedProbabilityValues()
	{
		// Stays null when user-entered ordinates are not selected.
		double[] userEnteredValues = null;
		if (_confidenceIntervalProperties.isExpectedProbCompOrdinatesUseUserEnteredValues())
		{
			userEnteredValues = _confidenceIntervalProperties.getExpectedProbUserEnteredValues();
			// Sorted ascending before the log transform; log10 keeps that order.
			Arrays.sort(userEnteredValues);
			if(_isDistributionInLog)
			{
				// log10 of 100 is 2.0. Zero gives -Infinity, and negative values give NaN.
				userEnteredValues = convertDataToLogSpaceForCompute(userEnteredValues);
			}
		}
		return userEnteredValues;
	}

	private double[] getFrequencyOrdinatesForCompute(boolean forceUseExceedance) 
	{
		return _fittingOrdinatesStrategy.getFrequencyOrdinatesForCompute(forceUseExceedance);
	}

	private static double[] convertDataToLogSpaceForCompute(double[] values)
	{
		return Arrays.stream(values).map(value -> Math.log10(value)).toArray();
	}

	private static double[] convertDataToNonLogSpaceForDisplay(double[] values) 
	{
		// Inverse of the log10 conversion: 2.0 maps back to 100.0.
		return Arrays.stream(values).map(logValue -> Math.pow(10, logValue)).toArray();
	}

}
