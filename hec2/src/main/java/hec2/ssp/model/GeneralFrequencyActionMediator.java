/*
 * Routes events between the general frequency tabs. Each tab is stored through its own register
 * overload, and the event methods later act on those stored tabs. The graphical tab must be
 * registered before dataSampleTypeChanged is called, and the analytical tab before
 * yearSpecChanged, or the calls hit a null field.
 */
package hec2.ssp.model;

import com.google.common.flogger.FluentLogger;

import hec.io.TimeSeriesContainer;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.DataSampleType;
import hec2.ssp.ui.GeneralFreqAnalyticalTab;
import hec2.ssp.ui.GeneralFreqGeneralTab;
import hec2.ssp.ui.GeneralFreqGraphicalTab;
import hec2.ssp.ui.GeneralFreqOptionsTab;
import hec2.ssp.ui.PerceptionThresholdsPanel;

import java.time.MonthDay;

public class GeneralFrequencyActionMediator {

    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    private GeneralFreqGeneralTab _generalTab;
    private GeneralFreqOptionsTab _optionsTab;
    private GeneralFreqAnalyticalTab _analyticalTab;
    private GeneralFreqGraphicalTab _graphicalTab;

    /**
     * Gives the component this mediator so that its events come back here; the component itself is
     * not kept.
     */
    public void registerComponent(GeneralFrequencyListenerComponent comp) {
        comp.setActionMediator(this);
    }

    public void register(GeneralFreqGeneralTab generalFreqGeneralTab) {
        this._generalTab = generalFreqGeneralTab;
    }

    public void register(GeneralFreqOptionsTab generalFreqOptionsTab) {
        this._optionsTab = generalFreqOptionsTab;
    }

    public void register(GeneralFreqAnalyticalTab generalFreqAnalyticalTab) {
        this._analyticalTab = generalFreqAnalyticalTab;
    }

    public void register(GeneralFreqGraphicalTab generalFreqGraphicalTab) {
        this._graphicalTab = generalFreqGraphicalTab;

    }

    /**
     * Partial duration enables the axis-type choices. Annual maximum resets the axis and disables
     * them. Any other value, null included, only logs a warning and leaves the graph as it is.
     */
    public void dataSampleTypeChanged(DataSampleType dst) {
        if (dst == DataSampleType.PARTIAL_DURATION) {
            partialDurationStateChanged(true);
        } else if (dst == DataSampleType.ANNUAL_MAXIMUM) {
            partialDurationStateChanged(false);
        } else {
            LOGGER.atWarning().log("Unknown DataSampleType: " + dst );
        }

    }

    private void partialDurationStateChanged(final boolean enabled) {
        // The axis is set to normal probability before the choices are disabled, so the locked
        // graph shows that scale.
        if (!enabled) {
            _graphicalTab.setAxisType(AxisScaleType.NORMAL_PROBABILITY);
        }
        _graphicalTab.setAxisTypesEnabled(enabled);
    }


    public void yearSpecChanged(MonthDay newYearSpec, final TimeSeriesContainer tsc) {
        LOGGER.atFine().log("Year Spec changed, new year spec: %s, tsc: %s", newYearSpec, tsc);
        // Update the demarcation date and table model in the perception thresholds panel.
        final PerceptionThresholdsPanel perceptionThreshholdsPanel = _analyticalTab.getPerceptionThreshholdsPanel();
        perceptionThreshholdsPanel.setWaterYearDemarcationDate(newYearSpec);
        perceptionThreshholdsPanel.setModelTimeSeriesContainer(tsc);
    }



}
