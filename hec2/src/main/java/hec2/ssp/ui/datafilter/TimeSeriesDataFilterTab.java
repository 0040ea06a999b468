package hec2.ssp.ui.datafilter;

import hec.heclib.util.HecTime;

/**
 *
 * Interface for time series data filter tabs
 */
public interface TimeSeriesDataFilterTab extends DataFilterTab {

    /**
     * Implementations may ignore this and the next two calls.
     */
    void setStartTime(HecTime time);

    void setEndTime(HecTime time);

    void setStageOrElev(boolean stageOrElevation);

    /**
     * True when applying this tab's filter yields IR data.
     */
    boolean willMakeDataIR();

}
