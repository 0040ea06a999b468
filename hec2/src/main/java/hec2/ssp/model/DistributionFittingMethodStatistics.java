/*
 * Holds one distribution's summary text and statistic text as a read-only record. The constructor
 * is private, so instances come only from the nested Builder. Set the distribution, summary and
 * statistic in any order, then call buildDistributionFittingMethodStatistics. Any field not set
 * before building is null.
 */
package hec2.ssp.model;

import hec2.ssp.model.dft.DFTDistributionTypes;

public class DistributionFittingMethodStatistics
{
    private final DFTDistributionTypes _distribution;
    private final String _summary;
    private final String _statistic;

    private DistributionFittingMethodStatistics(DFTDistributionTypes distribution, String summary, String statistic)
    {
        _distribution = distribution;
        _summary = summary;
        _statistic = statistic;
    }

    public DFTDistributionTypes getDistribution()
    {
        return _distribution;
    }

    public String getSummary()
    {
        return _summary;
    }

    public String getStatistic()
    {
        return _statistic;
    }

    /**
     * Each setter returns the builder for chaining. Building twice gives two separate objects
     * holding the same values.
     */
    public static class Builder
    {
        private DFTDistributionTypes _distribution;
        private String _summary;
        private String _statistic;

        public Builder setDistribution( DFTDistributionTypes distribution)
        {
            _distribution = distribution;
            return this;
        }
        public Builder setSummary( String summary )
        {
            _summary = summary;
            return this;
        }

        public Builder setStatistic( String statistic )
        {
            _statistic = statistic;
            return this;
        }

        public DistributionFittingMethodStatistics buildDistributionFittingMethodStatistics()
        {
            return new DistributionFittingMethodStatistics(_distribution, _summary, _statistic);
        }
    }
}
