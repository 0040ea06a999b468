/*
 * Static lookup from a distribution type to the ordered, localized labels of its parameters. The
 * map is filled once, by the static initializer, when the class loads. The labels are resolved
 * through SSPI18n at that time. getParameters returns the stored array itself, so callers share
 * it, and it returns null for a type that was never registered. The null key and NONE both map to
 * the eight-label statistics set.
 */
package hec2.ssp.model;

import hec2.gfa.model.DistributionType;
import hec2.ssp.util.SSPI18n;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains distribution parameter definitions. To add a potential future distribution its parameters should be added to the collection.
 */
public class ParameterMap
{
    private static final String MEAN = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.Mean").getText();
    private static final String STD_DEV = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StdDev").getText();
    private static final String STATION_SKEW = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StationSkew").getText();
    private static final String REGIONAL_SKEW = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.RegionalSkew").getText();
    private static final String WEIGHTED_SKEW = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.WeightedSkew").getText();
    private static final String ADOPTED_SKEW = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.AdoptedSkew").getText();
    private static final String EMA_ESTIMATE_MSE = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.EmaEstimateMSE").getText();
    private static final String GB_CRITICAL_VALUE = SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.GBCriticalValue").getText();
    private static final String SHAPE0 = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape0").getText();
    private static final String SHAPE1 = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape1").getText();
    private static final String LOCATION = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Location").getText();
    private static final String LOCTN = "Loctn";
    private static final String SCALE = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Scale").getText();
    private static final String SHAPE = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape").getText();
            
    private static final String[] LOCATION_SCALE_SHAPE_GRP = new String[] {LOCATION, SCALE, SHAPE};
    private static final String[] LOCATION_SCALE_GRP = new String[] {LOCATION, SCALE};
    /**
     * A HashMap accepts a null key, which lets getParameters(null) return the statistics labels.
     */
    private static final Map<DistributionType, String[]> _parameterMap = new HashMap<>();
    
    /**
     * The static initializers run in textual order. This block sits after the label and map
     * fields, so they are already set when the map is filled; placed above them, it would see null
     * values.
     */
    static
    {
        addHeadersForEachDistribution();
    }
    
    /**
     * Private so that the class is used only through its static lookup.
     */
    private ParameterMap()
    {
    }
    
    /**
     * For example, a type with no put call in addHeadersForEachDistribution yields null, so
     * callers must handle a missing entry.
     */
    public static String[] getParameters(DistributionType type)
    {
        return _parameterMap.get(type);
    }
    
    private static void addHeadersForEachDistribution()
    {
        _parameterMap.put(null, createParamArray(MEAN, STD_DEV, STATION_SKEW, REGIONAL_SKEW, WEIGHTED_SKEW, ADOPTED_SKEW, EMA_ESTIMATE_MSE, GB_CRITICAL_VALUE));
        _parameterMap.put(DistributionType.NONE, createParamArray(MEAN, STD_DEV, STATION_SKEW, REGIONAL_SKEW, WEIGHTED_SKEW, ADOPTED_SKEW, EMA_ESTIMATE_MSE, GB_CRITICAL_VALUE));
        _parameterMap.put(DistributionType.BETA, createParamArray(SHAPE0, SHAPE1));
        _parameterMap.put(DistributionType.EXPONENTIAL, createParamArray(SCALE));
        _parameterMap.put(DistributionType.GAMMA, createParamArray(SHAPE, SCALE));
        // The generalized extreme value, generalized Pareto and generalized logistic entries share
        // one array instance, and Gumbel and logistic share another. A change made through one
        // returned array is seen by every type that shares it.
        _parameterMap.put(DistributionType.GENERALIZEDEXTREMEVALUE_L, LOCATION_SCALE_SHAPE_GRP);
        _parameterMap.put(DistributionType.GUMBEL, LOCATION_SCALE_GRP);
        _parameterMap.put(DistributionType.LOGISTIC, LOCATION_SCALE_GRP);
        _parameterMap.put(DistributionType.GENERALIZEDPARETO, LOCATION_SCALE_SHAPE_GRP);
        _parameterMap.put(DistributionType.GENERALIZEDLOGISTIC, LOCATION_SCALE_SHAPE_GRP);
        _parameterMap.put(DistributionType.PEARSON3, createParamArray(MEAN, STD_DEV, ADOPTED_SKEW));
        _parameterMap.put(DistributionType.PEARSON317C, createParamArray(MEAN, STD_DEV, ADOPTED_SKEW));
        _parameterMap.put(DistributionType.NORMAL, createParamArray(MEAN, STD_DEV));
    }

    /**
     * Returns the array Java builds for this varargs call, so each entry made through this method
     * gets its own array.
     */
    private static String[] createParamArray(String...params)
    {
        return params;
    }
    
}
