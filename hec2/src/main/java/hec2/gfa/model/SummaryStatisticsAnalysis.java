package hec2.gfa.model;

import hec2.gfa.model.Correlation.SummaryStatistics;

/**
 * This interface is implemented by any analysis that produces
 * SummaryStatistics.
 */
public interface SummaryStatisticsAnalysis
{
    /**
     * Returns the summary statistics of the specified sample.
     * @param sampleCode - The sample code for the sample whose data you want to retrieve.
     * @return Summary statistics for the specified sample.
     */
    public SummaryStatistics getSummaryStatistics(String sampleCode);
}
