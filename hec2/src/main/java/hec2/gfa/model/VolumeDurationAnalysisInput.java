package hec2.gfa.model;

import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.PerceptionThreshold;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAConst;

/**
 * Input for a volume-duration analysis. Every per-duration map is keyed by the duration, and the
 * entries of _dataList are matched to those keys through DurationDataSet.getDuration().
 */
public class VolumeDurationAnalysisInput extends FrequencyAnalysisInput {

    List<DurationDataSet> _dataList; // list of duration data corresponding
    // one to one to list of durations
    // selected for analysis

    Map<Integer, SkewParameters> _skewParameterMap;
    Map<Integer, UserStatistics> _userStatisticMap;
    Map<Integer, double[]> _graphicalOrdinateMap;

    Map<Integer, Double> _lowOutlierThresholdMap;
    Map<Integer, Double> _highThresholdMap;
    Map<Integer, EventList> _historicEventMap;
    private Map<Integer, DataValues> _dataValuesMap;
    private Map<Integer, List<PerceptionThreshold>> _perceptionThresholdMap;

    public List<DurationDataSet> getDurationData() {
        return _dataList;
    }

    /**
     * Fills blank regional skew rows with the station skew of the same duration. It runs only when
     * the skew type is WEIGHTED or REGIONAL, and it changes the SkewParameters objects held in the
     * map in place. A map entry whose duration has no data set is left unchanged.
     */
    public void updateSkewMapForEmptyRows() {
        SkewType skewType = getSkewType();
        if (skewType == SkewType.WEIGHTED || skewType == SkewType.REGIONAL) {
            for (Map.Entry<Integer, SkewParameters> skewEntry : getSkewParameterMap().entrySet()) {
                SkewParameters skewParam = skewEntry.getValue();
                DurationDataSet dataSet = getDurationDataSet(skewEntry.getKey());
                if (dataSet != null) {
                    fillRowWithStationSkewIfEmpty(skewParam, dataSet);
                }
            }
        }
    }

    /**
     * A row counts as empty only when both regional skew and its MSE are undefined; a row with one
     * of the two entered is kept as the user left it. If the data set has no sample statistics
     * yet, nothing is copied.
     */
    private void fillRowWithStationSkewIfEmpty(SkewParameters skewParam, DurationDataSet dataSet) {
        double regionalSkew = skewParam.getRegionalSkew();
        double regionalSkewMSE = skewParam.getRegionalSkewMSE();
        if (RMAConst.isUndefinedValue(regionalSkew) && RMAConst.isUndefinedValue(regionalSkewMSE)) {
            SampleStatistics sampleStats = dataSet.getSampleStatistics();
            if (sampleStats != null) {
                double stationSkew = sampleStats.getStationSkew();
                double stationSkewMSE = sampleStats.getStationSkewMSE();
                skewParam.setRegionalSkew(stationSkew);
                skewParam.setRegionalSkewMSE(stationSkewMSE);
            }
        }
    }

    /**
     * Linear search where the first data set with a matching duration wins. Returns null when the
     * list is null or holds no such duration.
     */
    private DurationDataSet getDurationDataSet(Integer duration) {
        DurationDataSet retval = null;
        if (_dataList != null) {
            for (int i = 0; i < _dataList.size(); i++) {
                if (_dataList.get(i).getDuration() == duration) {
                    retval = _dataList.get(i);
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * Sets the list of volume-duration data objects in this volume-duration
     * analysis. This list normally contains one volume- duration data object
     * for each duration analyzed.
     *
     * @param durationList list of volume-duration data objects
     */
    public void setDurationData(List<DurationDataSet> durationList) {
        _dataList = durationList;
    }

    /**
     * @return a Map with a duration as key holding the skew parameters for the
     * duration.
     */
    public Map<Integer, SkewParameters> getSkewParameterMap() {
        // Created on first use, so callers can put entries without a null check. A null passed to
        // the setter is replaced by a fresh empty map on the next get, and the same holds for the
        // other map getters below.
        if (_skewParameterMap == null) _skewParameterMap = new HashMap<>();
        return _skewParameterMap;
    }

    /**
     * Set the skew parameters map.
     *
     * @param map the map holding the skew parameters with the key being the
     * duration.
     * @see SkewParameters
     */
    public void setSkewParameterMap(Map<Integer, SkewParameters> map) {
        _skewParameterMap = map;
    }

    /**
     * @return a Map with a duration as a Key holding the user statistics for
     * the duration
     */
    public Map<Integer, UserStatistics> getUserStatisticMap() {
        if (_userStatisticMap == null) _userStatisticMap = new HashMap<>();
        return _userStatisticMap;

    }

    /**
     * Set the user statistics map.
     *
     * @param map the map holding the user statistics with the duration as a Key
     * @see UserStatistics
     */
    public void setUserStatisticMap(Map<Integer, UserStatistics> map) {
        _userStatisticMap = map;
    }

    /**
     * Get the graphical ordinate map with the duration as a key.
     *
     * @return hashmap containing the user graphical ordinates (double [])
     */
    public Map<Integer, double[]> getGraphicalOrdinateMap() {
        if (_graphicalOrdinateMap == null) _graphicalOrdinateMap = new HashMap<>();
        return _graphicalOrdinateMap;
    }

    /**
     * Set the graphical ordinates map.
     *
     * @param map the hashmap containing the user graphical ordinates (double []
     * )
     */
    public void setGraphicalOrdinateMap(Map<Integer, double[]> map) {
        _graphicalOrdinateMap = map;
    }

    /**
     * Get the high threshold map.
     *
     * @return hashmap containing the user's high thresholds (Double)
     */
    public Map<Integer, Double> getHighThresholdMap() {
        if (_highThresholdMap == null) _highThresholdMap = new HashMap<>();
        return _highThresholdMap;
    }

    /**
     * Set the high threshold map.
     *
     * @param map the hashmap containing the user's high thresholds (Double)
     */
    public void setHighThresholdMap(Map<Integer, Double> map) {
        _highThresholdMap = map;
    }

    /**
     * @return hashmap containing lists of Historic Events
     */
    public Map<Integer, EventList> getHistoricEventMap() {
        if (_historicEventMap == null) _historicEventMap = new HashMap<>();
        return _historicEventMap;
    }

    /**
     * Set the historic event list map.
     *
     * @param map the hashmap containing the user's historic event list
     */
    public void setHistoricEventMap(Map<Integer, EventList> map) {
        _historicEventMap = map;
    }

    /**
     * Get the low outlier map.
     *
     * @return hashmap user low outlier thresholds (Double)
     */
    public Map<Integer, Double> getLowOutlierThresholdMap() {
        if (_lowOutlierThresholdMap == null) _lowOutlierThresholdMap = new HashMap<>();
        return _lowOutlierThresholdMap;
    }

    /**
     * Set the low outlier threshold map.
     *
     * @param map the hashmap containing the low outlier threshold (Double)
     */
    public void setLowOutlierThresholdMap(Map<Integer, Double> map) {
        _lowOutlierThresholdMap = map;
    }

    /**
     * @return Map of perception thresholds (duration -> List of thresholds).
     */
    public Map<Integer, List<PerceptionThreshold>> getPerceptionThresholdMap() {
        if (_perceptionThresholdMap == null) {
            _perceptionThresholdMap = new HashMap<>();
        }
        return _perceptionThresholdMap;
    }

    /**
     * @param perceptionThresholdMap the Map of perception thresholds
     * (duration -> List of thresholds)
     */
    public void setPerceptionThresholdMap(Map<Integer, List<PerceptionThreshold>> perceptionThresholdMap) {
        this._perceptionThresholdMap = perceptionThresholdMap;
    }

    public Map<Integer, DataValues> getDataValuesMap() {
        if (_dataValuesMap == null) {
            _dataValuesMap = new HashMap<>();
        }
        return _dataValuesMap;
    }

    public void setDataValuesMap(Map<Integer, DataValues> dataValuesMap) {
        _dataValuesMap = dataValuesMap;
    }

}
