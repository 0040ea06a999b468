/*
 * Looks up each statistic's check box and field pair by its parameter key. Adding an existing key
 * replaces the earlier pair, and get returns null for an unknown key.
 */
package hec2.ssp.ui;

import java.util.HashMap;
import java.util.Map;

class AdjustedStatisticsComponentsMap
{
    private final Map<String, AdjustedStatisticsComponents> _map;

    public AdjustedStatisticsComponentsMap()
    {
        _map = new HashMap<>();
    }

    void add(String adjustedStatisticsKey, AdjustedStatisticsComponents component)
    {
        _map.put(adjustedStatisticsKey, component);
    }

    AdjustedStatisticsComponents get(String adjustedStatisticsKey)
    {
        return _map.get(adjustedStatisticsKey);
    }

    void clear() { _map.clear(); }
}
