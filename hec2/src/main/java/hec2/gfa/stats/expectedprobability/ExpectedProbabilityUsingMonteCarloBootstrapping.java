/*
 * Computes expected-probability values by delegating to a BootstrapCurveFacade. compute wraps the
 * stored frequencies in exceedance-frequency ordinates and passes them, with the distribution,
 * fitting method and interval properties, to a new facade. It then sets the facade's log-space
 * mode and returns the facade's result. The object keeps only constructor inputs between calls and
 * never reports warnings.
 */
package hec2.gfa.stats.expectedprobability;

import hec2.gfa.model.DistributionType;
import hec2.ssp.model.BootstrapCurveFacade;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.ExceedanceFrequencyOrdinates;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;

/**
 * Computes Expected Probability using Monte Carlo Bootstrapping.
 *
 */
public class ExpectedProbabilityUsingMonteCarloBootstrapping implements ExpectedProbabilityComputer
{

    private final ConfidenceIntervalAndExpectedProbabilityProperties _properties;
    private final double[] _frequencies;
    private final AbstractContDist.FittingMethod _fittingMethod;
    private final ContDist _contDist;
    private final boolean _isDistributionInLog;

    public ExpectedProbabilityUsingMonteCarloBootstrapping(ConfidenceIntervalAndExpectedProbabilityProperties properties,
        double[] frequencies, DistributionType distributionType, ContDist contDist, boolean isDistributionInLog)
    {
        this._properties = properties;
        this._frequencies = frequencies;
        // Only the fitting method is kept from the distribution type, and it is resolved here, so
        // a null distributionType throws at construction rather than in compute.
        this._fittingMethod = distributionType.fittingMethod().getFittingMethod();
        this._contDist = contDist;
        this._isDistributionInLog = isDistributionInLog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] compute()
    {
        ExceedanceFrequencyOrdinates exceedanceFrequencyOrdinates = new ExceedanceFrequencyOrdinates(getFrequencies());
        // A new facade is built on each call, so no facade state carries over from one compute
        // call to the next.
        BootstrapCurveFacade distributionCurveFacade = new BootstrapCurveFacade(this._contDist, this._fittingMethod,this._properties,
            exceedanceFrequencyOrdinates);
        // The log-space flag is set before computeExpectedProbability is called, so the result
        // reflects whether the distribution is expressed in log space.
        distributionCurveFacade.setIsDistributionInLogSpace(this._isDistributionInLog);
        return distributionCurveFacade.computeExpectedProbability();
    }

    private double[] getFrequencies()
    {
        return this._frequencies;
    }

    /**
     * Warnings are not computed here.
     * @return Null
     */
    @Override
    public String getWarnings() {
        return null;
    }
}
