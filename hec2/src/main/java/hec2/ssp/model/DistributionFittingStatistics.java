/*
 * Groups the statistics from one fitting run: summaries of the filtered and original data,
 * per-distribution method statistics, the goodness-of-fit test results and the fitting method
 * used. The constructor fixes all five values, and the getters return them as given with no
 * copying or checks, so a null argument comes back as null.
 */
package hec2.ssp.model;

import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTests;

public class DistributionFittingStatistics
{

    private final DataStatisticsSummary _filteredDataStatistics;
    private final DataStatisticsSummary _originalDataStatistics;
    /**
     * The list is returned by reference, so whoever passed it in can still change the contents
     * seen through this object.
     */
    private final List<DistributionFittingMethodStatistics> _fittingMethodStatistics;
    private final GoodnessOfFittingTests _goodnessOfFittingTests;
    private final AbstractContDist.FittingMethod _fittingMethod;

    public DistributionFittingStatistics( DataStatisticsSummary filteredDataStatistics,
                                          DataStatisticsSummary originalDataStatistics,
                                          List<DistributionFittingMethodStatistics> fittingMethodStatistics,
                                          GoodnessOfFittingTests goodnessOfFittingTests,
                                          AbstractContDist.FittingMethod fittingMethod)
    {
        _filteredDataStatistics = filteredDataStatistics;
        _originalDataStatistics = originalDataStatistics;
        _fittingMethodStatistics = fittingMethodStatistics;
        _goodnessOfFittingTests = goodnessOfFittingTests;
        _fittingMethod = fittingMethod;
    }

    public DataStatisticsSummary getFilteredDataStatistics()
    {
        return _filteredDataStatistics;
    }

    public DataStatisticsSummary getOriginalDataStatistics()
    {
        return _originalDataStatistics;
    }

    public List<DistributionFittingMethodStatistics> getFittingMethodStatistics()
    {
        return _fittingMethodStatistics;
    }

    public GoodnessOfFittingTests getGoodnessOfFittingTests()
    {
        return _goodnessOfFittingTests;
    }

    public AbstractContDist.FittingMethod getFittingMethod()
    {
        return _fittingMethod;
    }
}
