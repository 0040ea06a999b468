/*
 * Static factory that hides the two concrete expected-probability computers behind the
 * ExpectedProbabilityComputer interface. Each method hands its arguments straight to the matching
 * constructor and returns a new instance, so the caller picks the procedure by which method it
 * calls.
 */
package hec2.gfa.stats.expectedprobability;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.StatisticalMoments;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;

import rma.stats.ContDist;

public final class ExpectedProbabilityComputerFactory
{
	/**
	 * The private constructor stops the class from being instantiated, so only the static methods
	 * are used.
	 */
	private ExpectedProbabilityComputerFactory()
	{
	}

    public static ExpectedProbabilityComputer buildExpectedProbabilityComputerUsingB17Procedure(StatisticalMoments moments,
        double[] frequencies, DistributionType distributionType, int numberEvents, boolean useLogTransform)
    {
        return new ExpectedProbabilityUsingB17BProcedure(moments,frequencies, distributionType, numberEvents, useLogTransform);
    }

    public static ExpectedProbabilityComputer buildExpectedProbabilityComputerUsingMonteCarloBootstrapping(
        ConfidenceIntervalAndExpectedProbabilityProperties properties,
        double[] frequencies, DistributionType distributionType,
        ContDist contDist, boolean isDistributionInLog)
    {
        return new ExpectedProbabilityUsingMonteCarloBootstrapping(properties, frequencies, distributionType, contDist,
            isDistributionInLog);
    }
}
