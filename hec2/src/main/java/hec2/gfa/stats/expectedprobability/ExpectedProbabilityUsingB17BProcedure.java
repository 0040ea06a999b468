package hec2.gfa.stats.expectedprobability;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.StatisticalMoments;
import hec2.gfa.stats.PearsonType3Distribution;
import hec2.gfa.stats.StudentsTDistribution;

import java.util.Arrays;

/**
 * Computes the Expected Probability using the B17B procedure and Bulletin 17.
 *
 */
public class ExpectedProbabilityUsingB17BProcedure implements ExpectedProbabilityComputer
{

    private final StatisticalMoments _moments;
    private final double[] _frequencies;
    private final DistributionType _distributionType;
    private final boolean _isUseLogTransform;
    private final int _numberEvents;

    public ExpectedProbabilityUsingB17BProcedure(StatisticalMoments moments, double[] frequencies, DistributionType distributionType,
        int numberEvents, boolean isUseLogTransform)
    {
        this._moments = moments;
        this._frequencies = frequencies;
        this._distributionType = distributionType;
        this._numberEvents = numberEvents;
        this._isUseLogTransform = isUseLogTransform;
    }

    /**
     * {@inheritDoc}
     *
     * Check is done for Expected Probability limits only using Pearson Type 3 Distribution here.
     */
    @Override
    public double[] compute()
    {
        double[] expectedValue = null;
        double mean = this._moments.getMean();
        double standardDeviation = this._moments.getStandardDeviation();
        double skew = this._moments.getSkew();
        double[] frequencies = this._frequencies;
        int numberPoints = frequencies.length;
        expectedValue = new double[numberPoints];
//      For Expected Probability limits only using Pearson Type 3 Distribution
        if (this._distributionType.equals(DistributionType.PEARSON3) && this._numberEvents > 0)
        {
            // The guard on _numberEvents keeps this at zero or more. A single event gives 0
            // degrees of freedom.
            int degreesOfFreedom = this._numberEvents - 1;
            for (int i = 0; i < numberPoints; i++)
            {
                // Frequencies arrive in percent, so 1.0 becomes 0.01.
                double probability = frequencies[i] / 100.;
                double tValue = StudentsTDistribution.getTvalue(degreesOfFreedom, probability);
                // The t value is scaled by sqrt((df + 2) / (df + 1)). For example, 10 events gives
                // df 9 and a factor of sqrt(11/10), about 1.049.
                double ak = (degreesOfFreedom + 2.) / (degreesOfFreedom + 1.);
                ak = tValue * Math.sqrt(ak);
                double pt3Dev = PearsonType3Distribution.getDeviate(ak, skew);
                double x = mean + pt3Dev * standardDeviation;
                // Here the moments describe log10 values, so x is taken back out of log space. For
                // example, 3.0 becomes 1000.
                if (this._isUseLogTransform)
                    x = Math.pow(10., x);
                expectedValue[i] = x;
            } // end for loop on probabilities
        } else
        { // if not Pearson Type 3 Distribution or, if there are no events
            // The array keeps one entry per frequency even when nothing is computed, so callers
            // can still index it by frequency.
            Arrays.fill(expectedValue, Double.NaN);
        }
        return expectedValue;
    }

    /**
     *  Warnings are not computed for ExpectedProbabilityUsingB17BProcedure
     * @return null
     */
    @Override
    public String getWarnings() {
        // This returns null, not a blank string.
        return null;
    }
}
